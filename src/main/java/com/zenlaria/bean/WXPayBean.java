/*
 * Holds the seven values of a WeChat payment request as text, each null until set. Nothing is
 * generated, formatted or checked here.
 */
package com.zenlaria.bean;

/**
 * The fields of a WeChat payment request.
 */
public class WXPayBean {
    private String appId;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword and cannot name a field, so that value is kept in packages.
     */
    private String packages;
    private String nonceStr;
    private String timeStamp;
    /**
     * sign is stored as given. Changing any other field after sign is set leaves sign unchanged,
     * because nothing here recomputes it.
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
