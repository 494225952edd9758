/*
 * Holds two counts, msgNum and notificationNum, as strings; the accessors store and return them
 * without parsing, and both are null until set.
 */
package com.zenlaria.bean;

public class NewMsgNumBean {
    private String msgNum;
    private String notificationNum;

    public String getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(String msgNum) {
        this.msgNum = msgNum;
    }

    public String getNotificationNum() {
        return notificationNum;
    }

    public void setNotificationNum(String notificationNum) {
        this.notificationNum = notificationNum;
    }


}
