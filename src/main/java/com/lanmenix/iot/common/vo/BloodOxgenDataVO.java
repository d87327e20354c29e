/*
 * Holds blood-oxygen readings and the date of the latest one on top of the inherited CoutBean
 * fields, which toString prints after its own.
 */
package com.lanmenix.iot.common.vo;

import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.model.CoutBean;

import java.util.List;

public class BloodOxgenDataVO extends CoutBean {
    private String lastDate;
    /**
     * Null until setBloodOxgenDatas is called; the list is stored as given.
     */
    private List<BloodOxgenItem> bloodOxgenDatas;

    public List<BloodOxgenItem> getBloodOxgenDatas() {
        return bloodOxgenDatas;
    }

    public void setBloodOxgenDatas(List<BloodOxgenItem> bloodOxgenDatas) {
        this.bloodOxgenDatas = bloodOxgenDatas;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }


    @Override
    public String toString() {
        return "BloodOxgenDataVO{" +
                "lastDate='" + lastDate + '\'' +
                ", bloodOxgenDatas=" + bloodOxgenDatas +
                ", minValue=" + minValue +
                ", maxValue=" + maxValue +
                ", avgValue=" + avgValue +
                ", count=" + count +
                '}';
    }


}
