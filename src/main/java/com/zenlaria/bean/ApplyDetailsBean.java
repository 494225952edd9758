/*
 * Holds an apply-details record: two counts kept as text and a list of ApplyDetailsUserBean
 * entries, stored and read through plain accessors with no parsing or checks.
 */
package com.zenlaria.bean;

import java.util.List;

public class ApplyDetailsBean {
    private String                        applyPeopleNum;
    private String                        surplusPeopleNum;
    /**
     * The getter returns this same list reference, so changes a caller makes to it show up in this
     * bean.
     */
    private List<ApplyDetailsUserBean> user;

    public String getApplyPeopleNum() {
        return applyPeopleNum;
    }

    public void setApplyPeopleNum(String applyPeopleNum) {
        this.applyPeopleNum = applyPeopleNum;
    }

    public String getSurplusPeopleNum() {
        return surplusPeopleNum;
    }

    public void setSurplusPeopleNum(String surplusPeopleNum) {
        this.surplusPeopleNum = surplusPeopleNum;
    }

    public List<ApplyDetailsUserBean> getUser() {
        return user;
    }

    public void setUser(List<ApplyDetailsUserBean> user) {
        this.user = user;
    }


}
