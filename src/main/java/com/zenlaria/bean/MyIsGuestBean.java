/*
 * Holds three values as text, an evaluate-order count, expend and integral, each stored and
 * returned unchanged by its accessors.
 */
package com.zenlaria.bean;

public class MyIsGuestBean {

    /**
     * All three start null, and none is parsed here, so callers convert them before any
     * arithmetic.
     */
    private String evaluateOrderNum;
    private String expend;
    private String integral;

    public String getEvaluateOrderNum() {
        return evaluateOrderNum;
    }

    public void setEvaluateOrderNum(String evaluateOrderNum) {
        this.evaluateOrderNum = evaluateOrderNum;
    }

    public String getExpend() {
        return expend;
    }

    public void setExpend(String expend) {
        this.expend = expend;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

}
