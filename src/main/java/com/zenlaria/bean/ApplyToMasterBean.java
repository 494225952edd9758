/*
 * Wraps a single text field, title, which stays null until setTitle runs.
 */
package com.zenlaria.bean;

/**
 * One dish title of a menu, built on the client.
 */
public class ApplyToMasterBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
