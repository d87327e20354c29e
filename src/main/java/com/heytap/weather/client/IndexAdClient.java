/*
 * Holds a single class-wide LRUCache, constructed with 20, mapping string keys to DataExpiredVO
 * entries.
 */
package com.heytap.weather.client;

import com.heytap.weather.cache.LRUCache;
import com.heytap.weather.vo.DataExpiredVO;

public class IndexAdClient {
    private static LRUCache<String, DataExpiredVO> indexAdCache = new LRUCache<String, DataExpiredVO>(20);

}
