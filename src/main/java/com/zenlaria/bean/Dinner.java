/*
 * Plain holder for four text values about one dinner; it is the element type of
 * DinnerAnalysisBean's data array.
 */
package com.zenlaria.bean;

public class Dinner {
    /**
     * These fields are public, so code can read or write them directly as well as through the
     * accessors, and both routes see the same value.
     */
    public String buyNum;
    public String collect;
    public String dinnerName;
    public String scan;

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getDinnerName() {
        return dinnerName;
    }

    public void setDinnerName(String dinnerName) {
        this.dinnerName = dinnerName;
    }

    public String getScan() {
        return scan;
    }

    public void setScan(String scan) {
        this.scan = scan;
    }

}
