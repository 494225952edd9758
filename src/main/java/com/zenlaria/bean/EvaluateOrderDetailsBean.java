/*
 * Holds the reviewed order's picture, title, start time, total price and people count, all as text
 * and null until set.
 */
package com.zenlaria.bean;

/**
 * The order being reviewed; startTime is epoch seconds as text.
 */
public class EvaluateOrderDetailsBean {
    private String pic;
    private String title;
    private String startTime;
    /**
     * allPrice is set directly rather than worked out from peopleNum or a unit price, so the total
     * shown is exactly the text the setter received.
     */
    private String allPrice;
    private String peopleNum;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }
}
