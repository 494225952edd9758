/*
 * Holds two text values, hostpic and hoststate, and an impression array, each stored and returned
 * as given.
 */
package com.zenlaria.bean;

public class SomethingToSayBean {
    private String hostpic;
    private String hoststate;
    /**
     * getImpression returns this array itself, not a copy, so writing into it changes the bean; it
     * is null until set.
     */
    private String[] impression;

    public String[] getImpression() {
        return impression;
    }

    public void setImpression(String[] impression) {
        this.impression = impression;
    }

    public String getHostpic() {
        return hostpic;
    }

    public void setHostpic(String hostpic) {
        this.hostpic = hostpic;
    }

    public String getHoststate() {
        return hoststate;
    }

    public void setHoststate(String hoststate) {
        this.hoststate = hoststate;
    }
}
