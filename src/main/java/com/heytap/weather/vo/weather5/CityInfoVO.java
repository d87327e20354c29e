/*
 * Serializable holder of one city record: twelve string fields, mostly in _ln/_en pairs, plus
 * three transient strings (parentCityKey, supplementAdminArea, language). Every accessor stores or
 * returns the value as given, with no checks. Through Java serialization only the twelve
 * non-transient fields survive, and the transient three come back null.
 */
package com.heytap.weather.vo.weather5;

import java.io.Serializable;

public class CityInfoVO implements Serializable {

    private String lk;
    private String ln;
    private String en;
    private String rg_ln;
    private String rg_en;
    private String ct_ln;
    private String ct_en;
    private String at_ln;
    private String at_en;
    private String pc_ln;
    private String pc_en;
    /**
     * Kept as a plain string; nothing here parses or validates it.
     */
    private String tz;
    /**
     * This field and the next two are transient: a serialized copy drops them, so code reading
     * them after a round trip gets null and must set them again.
     */
    private transient String parentCityKey;
    private transient String supplementAdminArea;
    private transient  String language;

    /**
     * Although language is declared last, its accessors come first; like the other transient
     * values it lives only in the in-memory object.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLk() {
        return lk;
    }

    public void setLk(String lk) {
        this.lk = lk;
    }

    public String getLn() {
        return ln;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getRg_ln() {
        return rg_ln;
    }

    public void setRg_ln(String rg_ln) {
        this.rg_ln = rg_ln;
    }

    public String getRg_en() {
        return rg_en;
    }

    public void setRg_en(String rg_en) {
        this.rg_en = rg_en;
    }

    public String getCt_ln() {
        return ct_ln;
    }

    public void setCt_ln(String ct_ln) {
        this.ct_ln = ct_ln;
    }

    public String getCt_en() {
        return ct_en;
    }

    public void setCt_en(String ct_en) {
        this.ct_en = ct_en;
    }

    public String getAt_ln() {
        return at_ln;
    }

    public void setAt_ln(String at_ln) {
        this.at_ln = at_ln;
    }

    public String getAt_en() {
        return at_en;
    }

    public void setAt_en(String at_en) {
        this.at_en = at_en;
    }

    public String getPc_ln() {
        return pc_ln;
    }

    public void setPc_ln(String pc_ln) {
        this.pc_ln = pc_ln;
    }

    public String getPc_en() {
        return pc_en;
    }

    public void setPc_en(String pc_en) {
        this.pc_en = pc_en;
    }

    public String getTz() {
        return tz;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public String getParentCityKey() {
        return parentCityKey;
    }

    public void setParentCityKey(String parentCityKey) {
        this.parentCityKey = parentCityKey;
    }

    public String getSupplementAdminArea() {
        return supplementAdminArea;
    }

    public void setSupplementAdminArea(String supplementAdminArea) {
        this.supplementAdminArea = supplementAdminArea;
    }
}
