/*
 * Groups a page count and buy and dinner counts, all as text, with an array of Dinner entries;
 * nothing is parsed or checked, so callers convert numbers themselves.
 */
package com.zenlaria.bean;

public class DinnerAnalysisBean {
    private String allPage;
    private String buyNum;
    /**
     * Null until setData is called; the getter returns the stored array itself.
     */
    private Dinner[] data;
    private String dinnerNum;

    public String getAllPage() {
        return allPage;
    }

    public void setAllPage(String allPage) {
        this.allPage = allPage;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public Dinner[] getData() {
        return data;
    }

    public void setData(Dinner[] data) {
        this.data = data;
    }

    public String getDinnerNum() {
        return dinnerNum;
    }

    public void setDinnerNum(String dinnerNum) {
        this.dinnerNum = dinnerNum;
    }


}
