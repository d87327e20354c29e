/*
 * Mutable data tree describing weather for one city, with no logic beyond getters and setters.
 * WeatherInfo holds a city name and a WeatherDetail. WeatherDetail holds two ints and two forecast
 * parts: SectionWeather, a list of items with a start time and an interval, and DailyWeather, a
 * list of per-day items with a first date. String getters return "" and list getters return an
 * empty list when unset, so callers can iterate without null checks. The getters for
 * WeatherDetail, SectionWeather and DailyWeather can still return null.
 */
package com.ralvalia.ble.common.model.entity;

import java.util.ArrayList;
import java.util.List;

public class WeatherInfo {

    private String cityName;
    /**
     * Null until set; callers must check before reading the nested forecast.
     */
    private WeatherDetail weatherDetail;

    /**
     * Each of the three cityName fields in this tree is stored separately, and nothing keeps them
     * in agreement.
     */
    public String getCityName() {
        return cityName != null ? cityName : "";
    }

    public WeatherDetail getWeatherDetail() {
        return weatherDetail;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setWeatherDetail(WeatherDetail weatherDetail) {
        this.weatherDetail = weatherDetail;
    }

    public static class WeatherDetail {
        /**
         * deviation and daylight are stored exactly as given; this class neither converts nor
         * validates them, and both default to 0.
         */
        private int deviation;
        private int daylight;
        private SectionWeather sectionWeather;
        private DailyWeather dailyWeather;

        public DailyWeather getDailyWeather() {
            return dailyWeather;
        }

        public int getDaylight() {
            return daylight;
        }

        public int getDeviation() {
            return deviation;
        }

        public SectionWeather getSectionWeather() {
            return sectionWeather;
        }

        public void setDailyWeather(DailyWeather dailyWeather) {
            this.dailyWeather = dailyWeather;
        }

        public void setDaylight(int daylight) {
            this.daylight = daylight;
        }

        public void setDeviation(int deviation) {
            this.deviation = deviation;
        }

        public void setSectionWeather(SectionWeather sectionWeather) {
            this.sectionWeather = sectionWeather;
        }

        /**
         * startTime and interval are kept next to items, but nothing here derives a time for an
         * item from them.
         */
        public static class SectionWeather {
            private String cityName;
            private int startTime;
            private int interval;
            private List<SectionItem> items;

            public String getCityName() {
                return cityName != null ? cityName : "";
            }

            public int getInterval() {
                return interval;
            }

            public List<SectionItem> getItems() {
                // When items is unset, each call returns a new empty list, so elements added to
                // that returned list are never stored; use setItems instead.
                return items != null ? items : new ArrayList<SectionItem>();
            }

            public int getStartTime() {
                return startTime;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public void setInterval(int interval) {
                this.interval = interval;
            }

            /**
             * Stores the caller's list reference, so later changes to that list show through
             * getItems.
             */
            public void setItems(List<SectionItem> items) {
                this.items = items;
            }

            public void setStartTime(int startTime) {
                this.startTime = startTime;
            }

            /**
             * One entry of the section series; every field defaults to 0 when unset, which getters
             * cannot tell apart from a real 0.
             */
            public static class SectionItem {
                private int type;
                private int temperature;
                private int humidity;
                private int uv;
                private int windSpeed;
                /**
                 * The sunrise and sunset times are longs, unlike the int fields around them, and
                 * are kept without unit conversion.
                 */
                private long sunriseTime;
                private long sunsetTime;

                public int getHumidity() {
                    return humidity;
                }

                public long getSunriseTime() {
                    return sunriseTime;
                }

                public long getSunsetTime() {
                    return sunsetTime;
                }

                public int getTemperature() {
                    return temperature;
                }

                public int getType() {
                    return type;
                }

                public int getUv() {
                    return uv;
                }

                public int getWindSpeed() {
                    return windSpeed;
                }

                public void setHumidity(int humidity) {
                    this.humidity = humidity;
                }

                public void setSunriseTime(long sunriseTime) {
                    this.sunriseTime = sunriseTime;
                }

                public void setSunsetTime(long sunsetTime) {
                    this.sunsetTime = sunsetTime;
                }

                public void setTemperature(int temperature) {
                    this.temperature = temperature;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setUv(int uv) {
                    this.uv = uv;
                }

                public void setWindSpeed(int windSpeed) {
                    this.windSpeed = windSpeed;
                }
            }
        }

        public static class DailyWeather {
            private String cityName;
            /**
             * Stored as an int with no conversion, like the date in each DailyItem.
             */
            private int firstDateTime;
            private List<DailyItem> items;

            public String getCityName() {
                return cityName != null ? cityName : "";
            }

            public int getFirstDateTime() {
                return firstDateTime;
            }

            public List<DailyItem> getItems() {
                // Same rule as SectionWeather.getItems: an unset list yields a new empty list on
                // every call, and additions to it are lost.
                return items != null ? items : new ArrayList<DailyItem>();
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public void setFirstDateTime(int firstDateTime) {
                this.firstDateTime = firstDateTime;
            }

            /**
             * Keeps the reference without copying, so the caller and this object share the list.
             */
            public void setItems(List<DailyItem> items) {
                this.items = items;
            }

            /**
             * One day's entry; nothing checks that minTemperature is not above maxTemperature.
             */
            public static class DailyItem {
                private int type;
                private int maxTemperature;
                private int minTemperature;
                private int date;
                /**
                 * Defaults to 0 when never set.
                 */
                private int aqi;

                public int getAqi() {
                    return aqi;
                }

                public int getDate() {
                    return date;
                }

                public int getMaxTemperature() {
                    return maxTemperature;
                }

                public int getMinTemperature() {
                    return minTemperature;
                }

                public int getType() {
                    return type;
                }

                public void setAqi(int aqi) {
                    this.aqi = aqi;
                }

                public void setDate(int date) {
                    this.date = date;
                }

                public void setMaxTemperature(int maxTemperature) {
                    this.maxTemperature = maxTemperature;
                }

                public void setMinTemperature(int minTemperature) {
                    this.minTemperature = minTemperature;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }
}
