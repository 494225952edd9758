/*
 * Holds the full detail record of one dinner: title, times, status and state, people limits,
 * price, address with lat and lng, counts, a collect marker, the applicant list and the picture
 * list. Every scalar is kept as a String, so numbers, times and coordinates reach callers as raw
 * text and must be parsed where used. Accessors only store and return values; nothing checks that
 * the min count is below the max or that the end time follows the start.
 */
package com.zenlaria.bean;

import java.util.List;

public class DinnerDetailsBean {
    /**
     * Separate from the dinner-prefixed time fields below, with its own accessors; it is not
     * derived from dinnerTime or dinnerEndTime.
     */
    private String            times;

    /**
     * Stays null until setApplyPeople is called, and getApplyPeople returns that same list, so
     * edits made by a caller change this bean.
     */
    private List<ApplyPeopleListBean> applyPeople;
    private String                    createCookiesId;
    private String                    dinnerApplyNum;
    private String                    msgNum;
    /**
     * Same sharing rule as applyPeople: the stored list is returned directly, and it may be null
     * or empty.
     */
    private List<String>              dinnerPicList;
    private String                    dinnerTitle;
    private String                    dinnerTime;
    private String                    dinnerEndTime;
    private String                    dinnerStatus;
    /**
     * Min and max are independent strings; comparing them needs both parsed, since comparing the
     * text would put "10" before "9".
     */
    private String                    dinnerPeopleNumMax;
    private String                    dinnerAddress;
    private String                    dinnerPeopleNumMin;
    private String                    dinnerPrice;
    /**
     * Both coordinates are text; parse them to numbers before use, and expect null if either
     * setter was never called.
     */
    private String                    lat;
    private String                    lng;
    private String                    dinnerState;
    /**
     * A String rather than a boolean, so any test on it is a string comparison, and it starts as
     * null, not false.
     */
    private String                    isCollect;

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public List<ApplyPeopleListBean> getApplyPeople() {
        return applyPeople;
    }

    public void setApplyPeople(List<ApplyPeopleListBean> applyPeople) {
        this.applyPeople = applyPeople;
    }

    public String getCreateCookiesId() {
        return createCookiesId;
    }

    public void setCreateCookiesId(String createCookiesId) {
        this.createCookiesId = createCookiesId;
    }

    public String getDinnerApplyNum() {
        return dinnerApplyNum;
    }

    public void setDinnerApplyNum(String dinnerApplyNum) {
        this.dinnerApplyNum = dinnerApplyNum;
    }

    public String getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    public List<String> getDinnerPicList() {
        return dinnerPicList;
    }

    public void setDinnerPicList(List<String> dinnerPicList) {
        this.dinnerPicList = dinnerPicList;
    }

    public String getDinnerTitle() {
        return dinnerTitle;
    }

    public void setDinnerTitle(String dinnerTitle) {
        this.dinnerTitle = dinnerTitle;
    }

    public String getDinnerTime() {
        return dinnerTime;
    }

    public void setDinnerTime(String dinnerTime) {
        this.dinnerTime = dinnerTime;
    }

    public String getDinnerEndTime() {
        return dinnerEndTime;
    }

    public void setDinnerEndTime(String dinnerEndTime) {
        this.dinnerEndTime = dinnerEndTime;
    }

    public String getDinnerStatus() {
        return dinnerStatus;
    }

    public void setDinnerStatus(String dinnerStatus) {
        this.dinnerStatus = dinnerStatus;
    }

    public String getDinnerPeopleNumMax() {
        return dinnerPeopleNumMax;
    }

    public void setDinnerPeopleNumMax(String dinnerPeopleNumMax) {
        this.dinnerPeopleNumMax = dinnerPeopleNumMax;
    }

    public String getDinnerAddress() {
        return dinnerAddress;
    }

    public void setDinnerAddress(String dinnerAddress) {
        this.dinnerAddress = dinnerAddress;
    }

    public String getDinnerPeopleNumMin() {
        return dinnerPeopleNumMin;
    }

    public void setDinnerPeopleNumMin(String dinnerPeopleNumMin) {
        this.dinnerPeopleNumMin = dinnerPeopleNumMin;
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

    public String getDinnerState() {
        return dinnerState;
    }

    public void setDinnerState(String dinnerState) {
        this.dinnerState = dinnerState;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }


}
