/*
 * Holds a user's profile as fifteen text fields: name, icon, sex, birthday, profession, city and
 * phone, foodPreference, userStatus, fansNum and careNum, careType, becomeMasterTime,
 * goodReputation and healthCertificate. Every field starts null and each setter stores its
 * argument as is, so counts and dates are neither parsed nor validated here.
 */
package com.zenlaria.bean;

/**
 * A user's profile. userBirthday and becomeMasterTime are epoch seconds as text.
 */
public class UserInfoBean {
    private String userName;
    private String userIcon;
    private String userSex;
    /**
     * As seconds text, a birthday converts with new Date(Long.parseLong(userBirthday) * 1000L); a
     * birthday before 1970 is a negative number such as "-86400", which parseLong accepts.
     */
    private String userBirthday;
    private String userProfession;
    private String userCity;
    private String userPhone;
    private String foodPreference;
    private String userStatus;
    /**
     * fansNum and careNum are counts as text, so changing one means parse, adjust and format: "9"
     * becomes 9, then 10, then String.valueOf gives "10".
     */
    private String fansNum;
    private String careNum;
    /**
     * careType values are not defined here; ApplyDetailsUserBean and PeopleListBean keep a field
     * of the same name.
     */
    private String careType;
    private String becomeMasterTime;
    private String goodReputation;
    /**
     * Kept as text like the flags in DinnerAuthorIntroBean; compare it with equals on a constant
     * so a null value reads as false.
     */
    private String healthCertificate;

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

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public String getUserProfession() {
        return userProfession;
    }

    public void setUserProfession(String userProfession) {
        this.userProfession = userProfession;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getFoodPreference() {
        return foodPreference;
    }

    public void setFoodPreference(String foodPreference) {
        this.foodPreference = foodPreference;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getCareNum() {
        return careNum;
    }

    public void setCareNum(String careNum) {
        this.careNum = careNum;
    }

    public String getCareType() {
        return careType;
    }

    public void setCareType(String careType) {
        this.careType = careType;
    }

    public String getBecomeMasterTime() {
        return becomeMasterTime;
    }

    public void setBecomeMasterTime(String becomeMasterTime) {
        this.becomeMasterTime = becomeMasterTime;
    }

    public String getGoodReputation() {
        return goodReputation;
    }

    public void setGoodReputation(String goodReputation) {
        this.goodReputation = goodReputation;
    }

    public String getHealthCertificate() {
        return healthCertificate;
    }

    public void setHealthCertificate(String healthCertificate) {
        this.healthCertificate = healthCertificate;
    }
}
