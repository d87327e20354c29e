/*
 * Plain mutable holder of one city record: an int id and seven string fields, each with a matching
 * getter and setter that store the value as given, null included. Unlike CityInfoVO it does not
 * implement Serializable and has no transient fields.
 */
package com.heytap.weather.vo.weather5;

public class CityInfo {

    /**
     * Reads 0 until setId is called, since int fields default to zero.
     */
    private int id;
    private String lk;
    private String ln;
    private String en;
    private String admin_en;
    private String cy_en;
    private String tz_en;
    private String plk;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getAdmin_en() {
        return admin_en;
    }

    public void setAdmin_en(String admin_en) {
        this.admin_en = admin_en;
    }

    public String getCy_en() {
        return cy_en;
    }

    public void setCy_en(String cy_en) {
        this.cy_en = cy_en;
    }

    public String getTz_en() {
        return tz_en;
    }

    public void setTz_en(String tz_en) {
        this.tz_en = tz_en;
    }

    public String getPlk() {
        return plk;
    }

    public void setPlk(String plk) {
        this.plk = plk;
    }


}
