/*
 * Describes a dinner's host with an id, a name, two picture fields and three status values, all
 * kept as text. Nothing is parsed or checked, so the flags hold whatever text was set, including
 * null before any setter runs.
 */
package com.zenlaria.bean;

/**
 * The host of a dinner. iscare and healthCertificate are "1" or "0".
 */
public class DinnerAuthorIntroBean {
    private String authorId;
    private String authorName;
    private String authorPic;
    private String pic;
    private String healthCertificate;
    /**
     * Because iscare is text, test it with "1".equals(iscare), which gives false for null instead
     * of throwing; healthCertificate works the same way.
     */
    private String iscare;
    private String state;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorPic() {
        return authorPic;
    }

    public void setAuthorPic(String authorPic) {
        this.authorPic = authorPic;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getHealthCertificate() {
        return healthCertificate;
    }

    public void setHealthCertificate(String healthCertificate) {
        this.healthCertificate = healthCertificate;
    }

    public String getIscare() {
        return iscare;
    }

    public void setIscare(String iscare) {
        this.iscare = iscare;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
