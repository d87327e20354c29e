/*
 * Holds one guide page: an image resource plus two strings.
 */
package com.lanmenix.aiot.airpurifier.ui.main;

class GuideBean {
    private int imageRes;
    private String title;
    private String tips;

    /**
     * The parameter order is image, tips, title, so the second argument is stored as tips.
     */
    public GuideBean(int imageRes, String tips, String title) {
        setImageRes(imageRes);
        setTips(tips);
        setTitle(title);
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int hello) {
        this.imageRes = hello;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String desc) {
        this.tips = desc;
    }
}
