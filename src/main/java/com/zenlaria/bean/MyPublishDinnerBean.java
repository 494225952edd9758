/*
 * Holds one published dinner's id, picture, title, date, price and type as text, each null until
 * set.
 */
package com.zenlaria.bean;

/**
 * One dinner the host published; dinnerDate is epoch seconds as text.
 */
public class MyPublishDinnerBean {
    private String dinnerId;
    private String pic;
    private String title;
    /**
     * Because dinnerDate is in seconds, java.util.Date needs a factor of 1000: new
     * Date(Long.parseLong(dinnerDate) * 1000L) turns "1500000000" into 1500000000000 ms.
     */
    private String dinnerDate;
    private String price;
    /**
     * type values are not defined here, and the text is kept as given.
     */
    private String type;

    public String getDinnerId() {
        return dinnerId;
    }

    public void setDinnerId(String dinnerId) {
        this.dinnerId = dinnerId;
    }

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

    public String getDinnerDate() {
        return dinnerDate;
    }

    public void setDinnerDate(String dinnerDate) {
        this.dinnerDate = dinnerDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
