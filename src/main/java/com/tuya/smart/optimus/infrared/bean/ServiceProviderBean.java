/*
 * Represents one service provider entry with its provider id, name, country code, category, type,
 * record id, status and timestamps. Each getter and setter only reads or writes the public field
 * of the same name.
 */
package com.tuya.smart.optimus.infrared.bean;

/**
 * 品牌服务的javabean
 */
public class ServiceProviderBean {
    /** 品牌id */
    public int spId;
    /** 服务商名称 */
    public String spName;
    /** 国家码 */
    public String countryCode;
    /** 品类id */
    public String vender;
    /** 类型 */
    public int type;
    /** id */
    public int id;
    /** 状态 */
    public int status;
    /** 创建时间 */
    public long gmtCreate;
    /** 修改时间 */
    public long gmtModified;

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * gmtCreate and gmtModified are raw longs kept as given, with no unit conversion.
     */
    public long getGmtCreate() {
        return gmtCreate;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    /**
     * id and spId are separate ints, and the class neither links nor validates them.
     */
    public int getId() {
        return id;
    }

    public int getSpId() {
        return spId;
    }

    public String getSpName() {
        return spName;
    }

    /**
     * status and type are raw ints with no meaning assigned in this class, and they read as 0 when
     * unset.
     */
    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getVender() {
        return vender;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }
}
