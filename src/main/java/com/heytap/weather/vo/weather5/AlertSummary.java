/*
 * Carries a list of AlertVO items with a long vaildTime and a homeDes string, extending DataVO.
 * Plain getters and setters read and write each field.
 */
package com.heytap.weather.vo.weather5;

import java.util.List;

public class AlertSummary extends DataVO {
    private long vaildTime;
    private String homeDes;
    /**
     * Null until setAlerts is called; the setter keeps the caller's list reference.
     */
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
