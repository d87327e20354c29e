// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.api.service;

import com.tuya.smart.api.router.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

/** Runs page routes through the registered interceptors, in order. */
public class RedirectService extends MicroService {
    private final List<UrlInterceptor> interceptors = new ArrayList<>();

    public interface UrlInterceptor {
        void forUrlBuilder(UrlBuilder urlBuilder, InterceptorCallback callback);
    }

    public interface InterceptorCallback {
        void onContinue(UrlBuilder urlBuilder);

        void interceptor(String reason);
    }

    public synchronized void registerUrlInterceptor(UrlInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /** Returns true when an interceptor took the route. */
    public boolean redirect(UrlBuilder urlBuilder) {
        final boolean[] taken = new boolean[1];
        List<UrlInterceptor> list;
        synchronized (this) {
            list = new ArrayList<>(interceptors);
        }
        for (UrlInterceptor interceptor : list) {
            interceptor.forUrlBuilder(urlBuilder, new InterceptorCallback() {
                @Override
                public void onContinue(UrlBuilder builder) {
                }

                @Override
                public void interceptor(String reason) {
                    taken[0] = true;
                }
            });
            if (taken[0]) {
                return true;
            }
        }
        return false;
    }
}
