/*
 * Default tip text in three variants, filled by Gson from the JSON keys default_cn, default_en and
 * default_tw. Because @SerializedName renames the fields, the Java names differ from the keys in
 * the data.
 */
package com.lanmenix.iot.common.entity.guide;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GuideConfigTipDefaultContentBean implements Serializable {
    /**
     * Gson reads and writes only the annotated name, so a JSON key spelled defaultCn would leave
     * this field null.
     */
    @SerializedName("default_cn")
    private String defaultCn;
    @SerializedName("default_en")
    private String defaultEn;
    @SerializedName("default_tw")
    private String defaultTw;

    public String getDefaultCn() {
        return defaultCn;
    }

    public void setDefaultCn(String defaultCn) {
        this.defaultCn = defaultCn;
    }

    public String getDefaultEn() {
        return defaultEn;
    }

    public void setDefaultEn(String defaultEn) {
        this.defaultEn = defaultEn;
    }

    public String getDefaultTw() {
        return defaultTw;
    }

    public void setDefaultTw(String defaultTw) {
        this.defaultTw = defaultTw;
    }

    @Override
    public String toString() {
        // Prints all three variants quoted, and unset ones as 'null'.
        return "GuideConfigTipDefaultContentBean{" +
                "defaultCn='" + defaultCn + '\'' +
                ", defaultEn='" + defaultEn + '\'' +
                ", defaultTw='" + defaultTw + '\'' +
                '}';
    }
}
