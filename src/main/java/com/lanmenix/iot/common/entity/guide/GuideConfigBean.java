/*
 * The root of a guide configuration, holding a list of image entries and a list of tip entries.
 * Both lists are null until set, and the setters store the given references without copying them.
 */
package com.lanmenix.iot.common.entity.guide;

import java.io.Serializable;
import java.util.List;

public class GuideConfigBean implements Serializable {

    private List<GuideConfigImageBean> guideImages;
    private List<GuideConfigTipBean> guideTips;

    public List<GuideConfigImageBean> getGuideImages() {
        return guideImages;
    }

    public void setGuideImages(List<GuideConfigImageBean> guideImages) {
        this.guideImages = guideImages;
    }

    public List<GuideConfigTipBean> getGuideTips() {
        return guideTips;
    }

    public void setGuideTips(List<GuideConfigTipBean> guideTips) {
        this.guideTips = guideTips;
    }

    @Override
    public String toString() {
        // String concatenation prints an unset list as "null" and otherwise uses each element's
        // own toString.
        return "GuideConfigBean{" +
                "guideImages=" + guideImages +
                ", guideTips=" + guideTips +
                '}';
    }
}
