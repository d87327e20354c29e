/*
 * Mutable holder that groups a user's weather settings, timezone settings and temperature unit.
 * The two nested static classes carry the weather and timezone parts. String getters return "" in
 * place of null. The nested config objects and temperatureType are returned as stored, so they
 * stay null until a setter runs.
 */
package com.ralvalia.ble.common.model.entity;

public class UserConfig {

    /**
     * Null until setWeatherConfig is called; the getter does not substitute a default.
     */
    private WeatherConfig weatherConfig;
    private TimezoneConfig timezoneConfig;
    private TemperatureType temperatureType;

    public TemperatureType getTemperatureType() {
        return temperatureType;
    }

    public TimezoneConfig getTimezoneConfig() {
        return timezoneConfig;
    }

    public WeatherConfig getWeatherConfig() {
        return weatherConfig;
    }

    public void setTemperatureType(TemperatureType temperatureType) {
        this.temperatureType = temperatureType;
    }

    public void setTimezoneConfig(TimezoneConfig timezoneConfig) {
        this.timezoneConfig = timezoneConfig;
    }

    public void setWeatherConfig(WeatherConfig weatherConfig) {
        this.weatherConfig = weatherConfig;
    }

    @Override
    public String toString() {
        return "UserConfig{" +
                "weatherConfig=" + weatherConfig +
                ", timezoneConfig=" + timezoneConfig +
                ", temperatureType=" + temperatureType +
                '}';
    }

    /**
     * Only two units exist; toString prints the constant name, F or C.
     */
    public enum TemperatureType {
        F, C
    }

    /**
     * Weather settings: an auto flag plus a city and an id, whose getters turn null into "".
     */
    public static class WeatherConfig {

        /**
         * Defaults to false when never set.
         */
        private boolean auto;
        private String city;
        private String id;

        public String getCity() {
            return city != null ? city : "";
        }

        public String getId() {
            return id != null ? id : "";
        }

        public boolean isAuto() {
            return auto;
        }

        public void setAuto(boolean auto) {
            this.auto = auto;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            // Prints the raw fields, so an unset city shows as null here even though getCity
            // returns "".
            return "WeatherConfig{" +
                    "auto=" + auto +
                    ", city='" + city + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    /**
     * Timezone settings: an auto flag, an int offset and a city; no conversion or range check is
     * applied to offset.
     */
    public static class TimezoneConfig {

        private boolean auto;
        /**
         * Defaults to 0, which cannot be told apart from an offset explicitly set to 0.
         */
        private int offset;
        private String city;

        public String getCity() {
            return city != null ? city : "";
        }

        public int getOffset() {
            return offset;
        }

        public boolean isAuto() {
            return auto;
        }

        public void setAuto(boolean auto) {
            this.auto = auto;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        @Override
        public String toString() {
            // Like WeatherConfig.toString, this shows null for an unset city rather than "".
            return "TimezoneConfig{" +
                    "auto=" + auto +
                    ", city='" + city + '\'' +
                    ", offset=" + offset +
                    '}';
        }
    }
}
