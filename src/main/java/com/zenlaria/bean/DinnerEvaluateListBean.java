/*
 * Holds one review as strings: the author's id, name and icon, the text, a grade and a time, plus
 * a list of picture strings.
 */
package com.zenlaria.bean;

import java.util.List;

/**
 * One review of a dinner; grade is an integer as text, time epoch seconds as text.
 */
public class DinnerEvaluateListBean {
    private String userId;
    private String userName;
    private String userIcon;
    private String content;
    private String time;
    /**
     * Turning grade into a number needs Integer.parseInt, which throws on null or on non-digit
     * text.
     */
    private String grade;
    /**
     * setPicList keeps the caller's list object rather than a copy, so later changes to that list
     * show here; the field is null, not empty, until set.
     */
    private List<String> picList;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }
}
