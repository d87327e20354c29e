/*
 * Holds one guide page: an image resource id, a title string resource id and that page's tip
 * texts. The constructor copies the varargs tips into a new ArrayList, and calling it with no tips
 * gives an empty list. setTips stores the given list itself.
 */
package com.lanmenix.iot.cleanrobot.activity.guide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GuideBean {

    private List<String> tips;
    /**
     * 图片
     */
    private int imageRes;

    /**
     * 文字提示
     */
    private int titleRes;

    public GuideBean(int imageRes, int titleRes, String... tips) {
        setImageRes(imageRes);
        setTitleRes(titleRes);
        List<String> tipList = new ArrayList<>();
        Collections.addAll(tipList, tips);
        setTips(tipList);
    }

    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
