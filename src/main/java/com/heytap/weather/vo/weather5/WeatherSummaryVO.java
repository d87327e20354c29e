/*
 * Groups the four parts of one city's weather, each a serializable bean of its own, so the whole
 * summary can be serialized in one piece. Any part may be null when unset.
 */
package com.heytap.weather.vo.weather5;

import java.io.Serializable;

/** The weather of one city: current conditions (obw), daily (dfw) and hourly (hfw) forecasts, air quality (aq). */
public class WeatherSummaryVO implements Serializable {

    private ObserveVO obw;
    private DailyForecastVO dfw;
    private HourlyForecastVO hfw;
    private AirqualityVO aq;

    public ObserveVO getObw() {
        return obw;
    }

    public void setObw(ObserveVO obw) {
        this.obw = obw;
    }

    public DailyForecastVO getDfw() {
        return dfw;
    }

    public void setDfw(DailyForecastVO dfw) {
        this.dfw = dfw;
    }

    public HourlyForecastVO getHfw() {
        return hfw;
    }

    public void setHfw(HourlyForecastVO hfw) {
        this.hfw = hfw;
    }

    public AirqualityVO getAq() {
        return aq;
    }

    public void setAq(AirqualityVO aq) {
        this.aq = aq;
    }

    @Override
    public String toString() {
        // The four part classes have no toString of their own, so each prints in the default
        // class-and-hash form, or as null.
        return "WeatherSummaryVO{obw=" + obw + ", dfw=" + dfw + ", hfw=" + hfw + ", aq=" + aq + "}";
    }
}
