/*
 * Holds one listed user's id, name, icon and careType as text, each null until its setter runs.
 */
package com.zenlaria.bean;

/**
 * One user in a follow or fans list.
 */
public class PeopleListBean {
    private String userId;
    private String userName;
    private String userIcon;
    /**
     * careType values are not defined here; ApplyDetailsUserBean and UserInfoBean keep a field of
     * the same name, also as text.
     */
    private String careType;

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

    public String getCareType() {
        return careType;
    }

    public void setCareType(String careType) {
        this.careType = careType;
    }
}
