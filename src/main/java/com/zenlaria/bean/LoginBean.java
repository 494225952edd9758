/*
 * Holds the session id together with the user's name, icon and status, all as text and null until
 * set.
 */
package com.zenlaria.bean;

/**
 * The signed-in user, filled from ConfigManager. A null cookiesId means logged out.
 */
public class LoginBean {
    /**
     * Only null marks logged out, so setCookiesId("") would still count as signed in; clearing a
     * session means setting null.
     */
    private String cookiesId;
    private String userName;
    private String userIcon;
    private String userStatus;

    public String getCookiesId() {
        return cookiesId;
    }

    public void setCookiesId(String cookiesId) {
        this.cookiesId = cookiesId;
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

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
