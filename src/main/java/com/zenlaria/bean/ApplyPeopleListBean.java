/*
 * Pairs a user id with that user's icon as two text fields, both null until set, with nothing
 * tying them together beyond this object.
 */
package com.zenlaria.bean;

/**
 * One avatar in DinnerDetailsBean.applyPeople.
 */
public class ApplyPeopleListBean {
    private String userIcon;
    private String userId;

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
