package com.heytap.weather.exception;

/** A weather call that failed: a bad answer, a failed request, or a client not ready. */
public class CustomWeatherSdkException extends Exception {

    public CustomWeatherSdkException(String message) {
        super(message);
    }

    public CustomWeatherSdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
