/*
 * Holds one bill entry's title, ptime, price and ptype as text, each null until set.
 */
package com.zenlaria.bean;

/**
 * One bill entry; ptime is epoch seconds as text.
 */
public class PriceBillBean {
    private String title;
    private String ptime;
    /**
     * price is text, so sums over entries need parsing first, e.g. new BigDecimal("1.10").add(new
     * BigDecimal("2.20")) gives 3.30.
     */
    private String price;
    /**
     * ptype values are not defined here.
     */
    private String ptype;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }
}
