/*
 * Holds a notification's message, read flag and time as plain text.
 */
package com.zenlaria.bean;

/**
 * One notification; isRead null, "" or "0" means unread, time is epoch seconds as text.
 */
public class InformBean {
    private String msg;
    /**
     * An unread check must cover all three forms, e.g. TextUtils.isEmpty(isRead) ||
     * "0".equals(isRead); comparing with "0" alone misses null and "".
     */
    private String isRead;
    private String time;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
