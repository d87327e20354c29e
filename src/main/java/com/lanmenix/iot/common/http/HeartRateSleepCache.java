/*
 * Puts a process-wide memory cache in front of four AngleFitSdk requests. Each call builds a text
 * key from the request kind and its arguments. answerFromCache answers at once when the key is
 * stored; otherwise the request goes out with its callback wrapped by caching, which stores the
 * data before passing it on. Errors pass through untouched, so a failed ask is retried next time,
 * and nothing here removes an entry, so a stored answer stays for the life of the process.
 */
package com.lanmenix.iot.common.http;

import com.lanmenix.iot.common.model.ServerHr;
import com.lanmenix.iot.common.model.ServerSleep;
import com.lanmenix.iot.common.model.SportDetailBean;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the answers of the day and list requests of AngleFitSdk in memory, by request and its
 * arguments, so a second ask gives the first answer without a request. Only successes are kept.
 */
public class HeartRateSleepCache {
    /**
     * One shared instance, so every caller reads and fills the same map.
     */
    private static final HeartRateSleepCache INSTANCE = new HeartRateSleepCache();
    /**
     * Maps each key to the data of its first success; a null answer is stored too and is then
     * handed back as null without a request.
     */
    private final Map<String, Object> answers = new HashMap<>();

    public static HeartRateSleepCache getInstance() {
        return INSTANCE;
    }

    public void findHeartRate(String sourceMac, String date, ResultCallback<ServerHr> callback) {
        // The key hr|mac|date differs from the sleep key only by its prefix, so both kinds can
        // share one map.
        String key = "hr|" + sourceMac + "|" + date;
        if (!answerFromCache(key, callback)) {
            AngleFitSdk.getInstance().findHeartRate(sourceMac, date, caching(key, callback));
        }
    }

    public void findSleep(String sourceMac, String date, ResultCallback<ServerSleep> callback) {
        String key = "sleep|" + sourceMac + "|" + date;
        if (!answerFromCache(key, callback)) {
            AngleFitSdk.getInstance().findSleep(sourceMac, date, caching(key, callback));
        }
    }

    public void getSportList(String start, String lastId, String sourceMac, int pageSize,
                             ResultCallback<List<SportDetailBean>> callback) {
        // Every paging argument is in the key, so each page is kept apart; a page asked for again
        // after new sports arrive comes back exactly as first stored.
        String key = "sports|" + start + "|" + lastId + "|" + sourceMac + "|" + pageSize;
        if (!answerFromCache(key, callback)) {
            AngleFitSdk.getInstance().getSportList(start, lastId, sourceMac, pageSize, caching(key, callback));
        }
    }

    /** The store facts of a region: the region info in the phone's language. */
    public void getStoreInfo(String regionCode, ResultCallback<String> callback) {
        // The language is read on each call and is part of the key, so after the phone's language
        // changes, a region is fetched again.
        String language = Locale.getDefault().getLanguage();
        String key = "store|" + regionCode + "|" + language;
        if (!answerFromCache(key, callback)) {
            AngleFitSdk.getInstance().getRegionInfo(regionCode, language,
                    caching(key, callback));
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> boolean answerFromCache(String key, ResultCallback<T> callback) {
        // containsKey, rather than a null check on get, tells a stored null answer apart from a
        // missing one.
        if (!answers.containsKey(key)) {
            return false;
        }
        if (callback != null) {
            callback.success((T) answers.get(key));
        }
        return true;
    }

    private <T> ResultCallback<T> caching(String key, ResultCallback<T> callback) {
        return new ResultCallback<T>() {
            @Override
            public void success(T data) {
                // Locks the same monitor as the synchronized answerFromCache. Two asks for one key
                // made before the first answer arrives both go out, and the later success replaces
                // the earlier one.
                synchronized (HeartRateSleepCache.this) {
                    answers.put(key, data);
                }
                if (callback != null) {
                    callback.success(data);
                }
            }

            @Override
            public void error(AGException exception) {
                if (callback != null) {
                    callback.error(exception);
                }
            }
        };
    }
}
