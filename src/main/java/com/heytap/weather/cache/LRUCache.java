package com.heytap.weather.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that keeps at most its capacity of entries, dropping the least recently used first. */
public class LRUCache<K, V> extends LinkedHashMap<K, V> {

    private final int capacity;

    public LRUCache(int capacity) {
        super(16, 0.75f, true);
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > capacity;
    }
}
