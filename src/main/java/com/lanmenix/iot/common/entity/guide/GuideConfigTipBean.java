/*
 * A single guide tip, made of a main content string, two string lists and a nested bean holding
 * the default texts. The setters store references directly and the getters return them unchanged,
 * so a list changed after setting is seen through this bean. Java serialization of the whole tip
 * also serializes the nested default-content bean.
 */
package com.lanmenix.iot.common.entity.guide;

import java.io.Serializable;
import java.util.List;

public class GuideConfigTipBean implements Serializable {
    private String guideContentMain;
    private List<String> guideContentParams;
    private List<String> guideContentClick;
    /**
     * Holds the per-language default strings that are read from the JSON keys default_cn,
     * default_en and default_tw.
     */
    private GuideConfigTipDefaultContentBean guideDefaultContent;

    public String getGuideContentMain() {
        return guideContentMain;
    }

    public void setGuideContentMain(String guideContentMain) {
        this.guideContentMain = guideContentMain;
    }

    public List<String> getGuideContentParams() {
        return guideContentParams;
    }

    public void setGuideContentParams(List<String> guideContentParams) {
        this.guideContentParams = guideContentParams;
    }

    public List<String> getGuideContentClick() {
        return guideContentClick;
    }

    public void setGuideContentClick(List<String> guideContentClick) {
        this.guideContentClick = guideContentClick;
    }

    public GuideConfigTipDefaultContentBean getGuideDefaultContent() {
        return guideDefaultContent;
    }

    public void setGuideDefaultContent(GuideConfigTipDefaultContentBean guideDefaultContent) {
        this.guideDefaultContent = guideDefaultContent;
    }

    @Override
    public String toString() {
        // The main content is wrapped in single quotes, so an unset value prints as 'null'; the
        // lists and the nested bean use their own toString.
        return "GuideConfigTipBean{" +
                "guideContentMain='" + guideContentMain + '\'' +
                ", guideContentParams=" + guideContentParams +
                ", guideContentClick=" + guideContentClick +
                ", guideDefaultContent=" + guideDefaultContent +
                '}';
    }
}
