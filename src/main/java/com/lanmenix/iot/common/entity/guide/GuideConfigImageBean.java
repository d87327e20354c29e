package com.lanmenix.iot.common.entity.guide;

import java.io.Serializable;
import java.util.List;

/**
 * One image of a device guide: its file name without suffix, and the languages it has a
 * localized file for (name_lang.png).
 */
public class GuideConfigImageBean implements Serializable {
    private String imageName;
    private List<String> languages;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    @Override
    public String toString() {
        return "GuideConfigImageBean{" +
                "imageName=" + imageName +
                ", languages=" + languages +
                '}';
    }
}
