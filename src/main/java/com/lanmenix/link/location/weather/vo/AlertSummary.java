/*
 * Holds a list of weather alerts together with a validity time and a home description, on top of
 * whatever the SDK's DataVO base carries.
 */
package com.lanmenix.link.location.weather.vo;

import com.heytap.weather.vo.weather5.DataVO;

import java.util.List;

public class AlertSummary extends DataVO {
    private long vaildTime;
    private String homeDes;
    private List<AlertVO> alerts;

    public long getVaildTime() {
        return vaildTime;
    }

    public void setVaildTime(long vaildTime) {
        this.vaildTime = vaildTime;
    }

    public String getHomeDes() {
        return homeDes;
    }

    public void setHomeDes(String homeDes) {
        this.homeDes = homeDes;
    }

    public List<AlertVO> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<AlertVO> alerts) {
        this.alerts = alerts;
    }
}
