/*
 * Holds one applicant's id, name, icon, number, phone, state and careType as text, plus the
 * boolean hidePhone. Every String field starts null and hidePhone starts false, and each setter
 * stores what it is given with no check or conversion.
 */
package com.zenlaria.bean;

/**
 * One applicant of a dinner, an element of ApplyDetailsBean.user. hidePhone is set on the client only.
 */
public class ApplyDetailsUserBean {
    private String userId;
    private String userName;
    private String userIcon;
    /**
     * userNum stays text, and Integer.parseInt(userNum) throws NumberFormatException on null or on
     * non-digit text such as "".
     */
    private String userNum;
    private String userPhone;
    private String userState;
    /**
     * careType values are not defined here; PeopleListBean and UserInfoBean keep a field of the
     * same name.
     */
    private String careType;
    private boolean hidePhone;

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

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getCareType() {
        return careType;
    }

    public void setCareType(String careType) {
        this.careType = careType;
    }

    public void setHidePhone(boolean hidePhone) {
        this.hidePhone = hidePhone;
    }
}
