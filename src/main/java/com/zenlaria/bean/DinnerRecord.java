/*
 * Holds one purchase as five text fields plus a showTime flag that starts false and changes only
 * through setIsShowTime.
 */
package com.zenlaria.bean;

/**
 * One purchase of a dinner; date is epoch seconds as text. showTime is set on the client only.
 */
public class DinnerRecord {
    /**
     * Because date is text, sorting records by it compares characters, so "999" sorts after
     * "1000"; convert with Long.parseLong before ordering.
     */
    private String date;
    private String dinnerName;
    private String buyName;
    /**
     * buyNum and price are separate texts, and nothing here multiplies them or checks that they
     * agree.
     */
    private String buyNum;
    private String price;
    private boolean showTime;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDinnerName() {
        return dinnerName;
    }

    public void setDinnerName(String dinnerName) {
        this.dinnerName = dinnerName;
    }

    public String getBuyName() {
        return buyName;
    }

    public void setBuyName(String buyName) {
        this.buyName = buyName;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setIsShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
