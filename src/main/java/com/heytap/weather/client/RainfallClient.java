/*
 * Holds a single class-wide LRUCache, constructed with 20, that maps string keys to DataExpiredVO
 * rainfall entries.
 */
package com.heytap.weather.client;

import com.heytap.weather.cache.LRUCache;
import com.heytap.weather.vo.DataExpiredVO;

public class RainfallClient {
    /**
     * 降雨信息缓存
     */
    private static final LRUCache<String, DataExpiredVO> rainfallCache = new LRUCache<>(20);
}
