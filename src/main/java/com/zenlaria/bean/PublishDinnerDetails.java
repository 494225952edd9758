/*
 * Holds a dinner's title, start and end times, people limits, price, state and a list of menu
 * lines. Like DinnerDetailsBean it keeps every scalar as a String, but it has menuDetails where
 * that bean has address, location and applicant data. Nothing is converted or validated here.
 */
package com.zenlaria.bean;

import java.util.List;

public class PublishDinnerDetails {
    private String       dinnerTitle;
    private String       dinnerTime;
    private String       dinnerEndTime;
    /**
     * Min and max are separate strings; nothing here ensures min does not exceed max, so a check
     * has to parse both.
     */
    private String       dinnerPeopleNumMin;
    private String       dinnerPeopleNumMax;
    private String       dinnerPrice;
    private String       dinnerState;
    /**
     * The getter returns this list itself, so adding a menu line through it changes this bean; it
     * is null until setMenuDetails runs.
     */
    private List<String> menuDetails;

    public String getDinnerTitle() {
        return dinnerTitle;
    }

    public void setDinnerTitle(String dinnerTitle) {
        this.dinnerTitle = dinnerTitle;
    }

    public String getDinnerTime() {
        return dinnerTime;
    }

    public void setDinnerTime(String dinnerTime) {
        this.dinnerTime = dinnerTime;
    }

    public String getDinnerEndTime() {
        return dinnerEndTime;
    }

    public void setDinnerEndTime(String dinnerEndTime) {
        this.dinnerEndTime = dinnerEndTime;
    }

    public String getDinnerPeopleNumMin() {
        return dinnerPeopleNumMin;
    }

    public void setDinnerPeopleNumMin(String dinnerPeopleNumMin) {
        this.dinnerPeopleNumMin = dinnerPeopleNumMin;
    }

    public String getDinnerPeopleNumMax() {
        return dinnerPeopleNumMax;
    }

    public void setDinnerPeopleNumMax(String dinnerPeopleNumMax) {
        this.dinnerPeopleNumMax = dinnerPeopleNumMax;
    }

    public String getDinnerPrice() {
        return dinnerPrice;
    }

    public void setDinnerPrice(String dinnerPrice) {
        this.dinnerPrice = dinnerPrice;
    }

    public String getDinnerState() {
        return dinnerState;
    }

    public void setDinnerState(String dinnerState) {
        this.dinnerState = dinnerState;
    }

    public List<String> getMenuDetails() {
        return menuDetails;
    }

    public void setMenuDetails(List<String> menuDetails) {
        this.menuDetails = menuDetails;
    }


}
