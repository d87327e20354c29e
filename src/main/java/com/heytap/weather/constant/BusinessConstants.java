package com.heytap.weather.constant;

/** Names of the weather methods and the client's return codes. */
public class BusinessConstants {

    /** The methods that the weather service lists; the value is the method's name there. */
    public enum RequestMethodEnum {
        LOCATION("location"),
        WEATHERDATA("weatherData"),
        HOTCITY("hotCity");

        private final String value;

        RequestMethodEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** What a call reports beside its data. */
    public static class SdkReturnCode {
        public static final int SUCCESS = 0;
        /** The data came back, but refreshing the method list failed. */
        public static final int UPDATEMETHODERROR = 1;
        /** The data came back, but refreshing the data version failed. */
        public static final int UPDATEVERSIONERROR = 2;
    }
}
