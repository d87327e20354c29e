/*
 * Groups blood-oxygen items, one domain object and a list of detail beans, on top of the inherited
 * CoutBean fields.
 */
package com.lanmenix.iot.common.vo;

import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.model.BloodOxgenDetailBean;
import com.lanmenix.iot.common.model.CoutBean;

import java.util.ArrayList;
import java.util.List;

public class BloodOxgenDetailVO extends CoutBean {

    /**
     * Both lists start empty rather than null, so their getters return an empty list until a
     * setter is called; setters replace the list outright and accept null.
     */
    private List<BloodOxgenItem> items = new ArrayList<>();
    private BloodOxgenDomain bloodOxgenDomain;
    private List<BloodOxgenDetailBean> detailBeans = new ArrayList<>();


    public List<BloodOxgenItem> getItems() {
        return items;
    }

    public void setItems(List<BloodOxgenItem> items) {
        this.items = items;
    }

    public BloodOxgenDomain getBloodOxgenDomain() {
        return bloodOxgenDomain;
    }

    public void setBloodOxgenDomain(BloodOxgenDomain bloodOxgenDomain) {
        this.bloodOxgenDomain = bloodOxgenDomain;
    }

    public List<BloodOxgenDetailBean> getDetailBeans() {
        return detailBeans;
    }

    public void setDetailBeans(List<BloodOxgenDetailBean> detailBeans) {
        this.detailBeans = detailBeans;
    }
}
