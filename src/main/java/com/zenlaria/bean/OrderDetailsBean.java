/*
 * Holds one order as twenty text fields: its code and type, the dinner's id, title and price, the
 * people count, the paid and deducted amounts, three times, the address with lat and lng, the
 * host's contact fields and a complaint flag. Every field is null until set, and each setter
 * stores its argument unchanged, so amounts and flags are neither parsed nor checked here.
 */
package com.zenlaria.bean;

/**
 * One order. The times are epoch seconds as text; the user fields are the host's.
 */
public class OrderDetailsBean {
    /**
     * orderCode and orderType are plain text, and the order types are not defined here.
     */
    private String orderCode;
    private String orderType;
    private String dinnerId;
    private String title;
    private String price;
    private String peopleNum;
    /**
     * payPrice, deductionPrice and isDeduction are stored apart from price and peopleNum. Nothing
     * here computes payPrice from them or checks that the amounts agree, so the figures shown are
     * exactly what was set.
     */
    private String payPrice;
    private String deductionPrice;
    private String isDeduction;
    /**
     * Each of these times needs multiplying by 1000 for java.util.Date, e.g. "1500000000" seconds
     * becomes 1500000000000 ms. An unset time stays null, and Long.parseLong(null) throws
     * NumberFormatException.
     */
    private String createTime;
    private String payTime;
    private String dinnerStartTime;
    private String dinnerAddress;
    /**
     * lat and lng are text; Double.parseDouble turns them into numbers and throws
     * NullPointerException on null and NumberFormatException on "".
     */
    private String lat;
    private String lng;
    private String userId;
    private String userName;
    private String userIcon;
    private String userPhone;
    /**
     * isComplaint is a text flag whose values are not defined here; testing it with equals on a
     * constant stays false on null rather than throwing.
     */
    private String isComplaint;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getDinnerId() {
        return dinnerId;
    }

    public void setDinnerId(String dinnerId) {
        this.dinnerId = dinnerId;
    }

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

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getDeductionPrice() {
        return deductionPrice;
    }

    public void setDeductionPrice(String deductionPrice) {
        this.deductionPrice = deductionPrice;
    }

    public String getIsDeduction() {
        return isDeduction;
    }

    public void setIsDeduction(String isDeduction) {
        this.isDeduction = isDeduction;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getDinnerStartTime() {
        return dinnerStartTime;
    }

    public void setDinnerStartTime(String dinnerStartTime) {
        this.dinnerStartTime = dinnerStartTime;
    }

    public String getDinnerAddress() {
        return dinnerAddress;
    }

    public void setDinnerAddress(String dinnerAddress) {
        this.dinnerAddress = dinnerAddress;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getIsComplaint() {
        return isComplaint;
    }

    public void setIsComplaint(String isComplaint) {
        this.isComplaint = isComplaint;
    }
}
