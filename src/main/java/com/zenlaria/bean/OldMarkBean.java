/*
 * Holds a past dinner's id, picture and state as text. All three are null until set, and the
 * possible state values are not defined here.
 */
package com.zenlaria.bean;

/**
 * One past dinner of a host.
 */
public class OldMarkBean {
    private String dinnerId;
    private String pic;
    private String state;

    public String getDinnerId() {
        return dinnerId;
    }

    public void setDinnerId(String dinnerId) {
        this.dinnerId = dinnerId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
