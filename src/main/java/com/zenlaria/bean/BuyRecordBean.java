/*
 * Carries a buy record: a buy count and income as text plus an array of DinnerRecord entries,
 * stored and returned as given.
 */
package com.zenlaria.bean;

public class BuyRecordBean {
    private String buyNum;
    /**
     * getData hands back this array itself, not a copy.
     */
    private DinnerRecord[] data;
    private String income;

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public DinnerRecord[] getData() {
        return data;
    }

    public void setData(DinnerRecord[] data) {
        this.data = data;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

}
