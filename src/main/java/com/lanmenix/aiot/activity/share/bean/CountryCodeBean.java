/*
 * Pairs a region display name with its dialling prefix; only the prefix can be read back.
 */
package com.lanmenix.aiot.activity.share.bean;

/**
 * @description: country code
 */
public class CountryCodeBean {
    private String code;

    private String name;
    public CountryCodeBean(String name,String code){
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

}
