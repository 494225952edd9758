/*
 * Holds a voucher's title, price and time as unparsed text. price is never turned into a number
 * here, and every field is null until set.
 */
package com.zenlaria.bean;

/**
 * One voucher; time is epoch seconds as text.
 */
public class BonusListBean {
    private String title;
    private String price;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
