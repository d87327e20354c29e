/*
 * Carries a daily forecast result: an expiry timestamp, the list of per-day ForecastDailyPO
 * entries and two link strings, each read and written through plain accessors with no checks.
 */
package com.heytap.weather.vo.weather5;

import java.util.List;

public class ForecastDailySummaryVO {
    private long expire_time;

    /**
     * The setter keeps the caller's list reference as is, so later changes to that list show
     * through this object; the field stays null until set.
     */
    private List<ForecastDailyPO> daily_forcast;

    private String daily_ad_link;

    private String source_ad_link;

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public List<ForecastDailyPO> getDaily_forcast() {
        return daily_forcast;
    }

    public void setDaily_forcast(List<ForecastDailyPO> daily_forcast) {
        this.daily_forcast = daily_forcast;
    }

    public String getDaily_ad_link() {
        return daily_ad_link;
    }

    public void setDaily_ad_link(String daily_ad_link) {
        this.daily_ad_link = daily_ad_link;
    }

    public String getSource_ad_link() {
        return source_ad_link;
    }

    public void setSource_ad_link(String source_ad_link) {
        this.source_ad_link = source_ad_link;
    }
}
