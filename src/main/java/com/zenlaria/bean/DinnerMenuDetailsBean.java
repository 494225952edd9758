/*
 * Pairs one picture string with a list of dish names. The list is the very object passed to
 * setMenuDetails, and both fields are null until set.
 */
package com.zenlaria.bean;

import java.util.List;

/**
 * The menu of a dinner: dish names and one picture.
 */
public class DinnerMenuDetailsBean {
    private String pic;
    private List<String> menuDetails;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<String> getMenuDetails() {
        return menuDetails;
    }

    public void setMenuDetails(List<String> menuDetails) {
        this.menuDetails = menuDetails;
    }
}
