/*
 * Holds four values as text: publishDinnerNum, integral, income and isBindingWX, each null until
 * its setter runs.
 */
package com.zenlaria.bean;

/**
 * The host's own summary.
 */
public class MyIsMasterBean {
    private String publishDinnerNum;
    private String integral;
    /**
     * income is text, and new java.math.BigDecimal(income) gives an exact amount but throws on
     * null or on text that is not a number.
     */
    private String income;
    private String isBindingWX;

    public String getPublishDinnerNum() {
        return publishDinnerNum;
    }

    public void setPublishDinnerNum(String publishDinnerNum) {
        this.publishDinnerNum = publishDinnerNum;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getIsBindingWX() {
        return isBindingWX;
    }

    public void setIsBindingWX(String isBindingWX) {
        this.isBindingWX = isBindingWX;
    }
}
