/*
 * Holds one ordered dinner as text: the order and dinner ids, picture, title, time, price,
 * peopleNum and type, each null until set.
 */
package com.zenlaria.bean;

/**
 * One dinner the user ordered; time is epoch seconds as text.
 */
public class MyJoinDinnerBean {
    /**
     * orderId and dinnerId are independent values; nothing here ties one to the other or checks
     * that either is present.
     */
    private String orderId;
    private String dinnerId;
    private String pic;
    private String title;
    private String time;
    /**
     * price and peopleNum are not combined here, so any total is worked out by whoever reads this
     * bean.
     */
    private String price;
    private String peopleNum;
    /**
     * type is opaque text with no values defined here.
     */
    private String type;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
