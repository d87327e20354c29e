/*
 * Wraps an hourly forecast result as an expiry timestamp plus a list of ForecastHourlyPO entries;
 * the setter stores the given list reference itself, and the fields start as 0 and null.
 */
package com.heytap.weather.vo.weather5;

import java.util.List;

public class ForecastsHourlySummaryVO {
    private long expire_time;

    private List<ForecastHourlyPO> hourly_forcast;

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public List<ForecastHourlyPO> getHourly_forcast() {
        return hourly_forcast;
    }

    public void setHourly_forcast(List<ForecastHourlyPO> hourly_forcast) {
        this.hourly_forcast = hourly_forcast;
    }
}
