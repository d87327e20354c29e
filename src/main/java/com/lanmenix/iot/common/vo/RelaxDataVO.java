/*
 * Holds relax items recorded by one source device on a date, and can be Java-serialized and
 * cloned.
 */
package com.lanmenix.iot.common.vo;

import com.lanmenix.iot.common.bean.RelaxItemBean;

import java.io.Serializable;
import java.util.List;

public class RelaxDataVO extends BaseDetailVO implements Serializable, Cloneable {

    /**
     * Java serialization writes this list and its items too, so at runtime they must be
     * serializable.
     */
    private List<RelaxItemBean> datas;

    private String sourceMac;
    private String date;

    public List<RelaxItemBean> getDatas() {
        return datas;
    }

    public void setDatas(List<RelaxItemBean> datas) {
        this.datas = datas;
    }

    public String getSourceMac() {
        return sourceMac;
    }

    public void setSourceMac(String sourceMac) {
        this.sourceMac = sourceMac;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The printed labels relaxItemBeans and deviceMac differ from the field names datas and
     * sourceMac.
     */
    @Override
    public String toString() {
        return "RelaxDataVO{" +
                ", relaxItemBeans=" + datas +
                ", deviceMac='" + sourceMac + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
