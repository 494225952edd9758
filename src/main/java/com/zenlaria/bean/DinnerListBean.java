/*
 * Holds one entry of a dinner list: id, picture, title, state, time, price, location, address and
 * counts as text, plus a history marker and a boolean for showing the address. Values pass through
 * unchanged; the address flag is the only primitive, so it reads false until set.
 */
package com.zenlaria.bean;

public class DinnerListBean {
    private String dinnerId;
    private String dinnerPic;
    private String dinnerTitle;
    private String dinnerState;
    private String dinnerTime;
    private String dinnerPrice;
    /**
     * Coordinates are kept as text; callers parse them before any arithmetic, and each is null
     * until its setter runs.
     */
    private String lat;
    private String lng;
    private String dinnerAddress;
    private String msgNum;
    /**
     * Both counts are strings, so changing one means parsing it, adjusting the number and setting
     * it back as text.
     */
    private String collectNum;
    /**
     * Unlike isShowAddress, this marker is text, so a check on it is a string comparison and it
     * starts as null.
     */
    private String isHistoryDinner;
    /**
     * Primitive boolean: isShowAddress() returns false unless setIsShowAddress(true) has been
     * called.
     */
    private boolean isShowAddress;

    /**
     * The getter is named after the field, while the setter is setIsShowAddress; anything that
     * matches accessors by name must use these exact forms.
     */
    public boolean isShowAddress() {
        return isShowAddress;
    }

    public void setIsShowAddress(boolean isShowAddress) {
        this.isShowAddress = isShowAddress;
    }

    public String getIsHistoryDinner() {
        return isHistoryDinner;
    }

    public void setIsHistoryDinner(String isHistoryDinner) {
        this.isHistoryDinner = isHistoryDinner;
    }

    public String getDinnerId() {
        return dinnerId;
    }

    public void setDinnerId(String dinnerId) {
        this.dinnerId = dinnerId;
    }

    public String getDinnerPic() {
        return dinnerPic;
    }

    public void setDinnerPic(String dinnerPic) {
        this.dinnerPic = dinnerPic;
    }

    public String getDinnerTitle() {
        return dinnerTitle;
    }

    public void setDinnerTitle(String dinnerTitle) {
        this.dinnerTitle = dinnerTitle;
    }

    public String getDinnerState() {
        return dinnerState;
    }

    public void setDinnerState(String dinnerState) {
        this.dinnerState = dinnerState;
    }

    public String getDinnerTime() {
        return dinnerTime;
    }

    public void setDinnerTime(String dinnerTime) {
        this.dinnerTime = dinnerTime;
    }

    public String getDinnerPrice() {
        return dinnerPrice;
    }

    public void setDinnerPrice(String dinnerPrice) {
        this.dinnerPrice = dinnerPrice;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDinnerAddress() {
        return dinnerAddress;
    }

    public void setDinnerAddress(String dinnerAddress) {
        this.dinnerAddress = dinnerAddress;
    }

    public String getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

}
