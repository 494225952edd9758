/*
 * Carries a message's text and its time as plain strings with no parsing or checks, and either
 * stays null until its setter runs.
 */
package com.zenlaria.bean;

/**
 * One private message; time is epoch seconds as text.
 */
public class ChatDetailsBean {
    private String msg;
    private String time;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
