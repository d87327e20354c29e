/*
 * Retries an OkHttp request while the server answers 204, making at most three calls in all.
 * Between calls it pauses for the Retry-After seconds, or two seconds by default.
 */
package com.heytap.weather.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryCount = 0;
        // Only a 204 causes another call; any other status, including errors, is returned at once.
        while (response.code() == 204 && retryCount < 2) {
            retryCount++;
            int secondsToWaitBeforeRetry = 2;
            String retryAfterHeader = response.header("Retry-After");
            if (retryAfterHeader != null && !retryAfterHeader.isEmpty()) {
                try {
                    // A header of "5" gives a 5000 ms pause; a non-integer such as "soon" throws,
                    // is caught, and leaves the two-second default.
                    secondsToWaitBeforeRetry = Integer.parseInt(retryAfterHeader);
                } catch (RuntimeException ignored) {
                }
            }
            // A zero or negative Retry-After skips the pause and retries at once.
            if (secondsToWaitBeforeRetry > 0) {
                try {
                    Thread.sleep(TimeUnit.SECONDS.toMillis(secondsToWaitBeforeRetry));
                } catch (InterruptedException ignored) {
                    // Restores the interrupt flag for callers and returns the last 204 response
                    // instead of retrying.
                    Thread.currentThread().interrupt();
                    return response;
                }
            }
            response = chain.proceed(request);
        }
        return response;
    }
}
