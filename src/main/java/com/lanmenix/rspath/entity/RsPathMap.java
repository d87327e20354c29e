/*
 * Gathers event parameters on one backing map through chained put or addParam calls, which store
 * alike; a repeated key keeps its last value.
 */
package com.lanmenix.rspath.entity;

import java.util.HashMap;

/**
 * The parameters of a tracked event.
 */
public class RsPathMap {
    private final HashMap<String, String> map = new HashMap<>();

    public RsPathMap put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public RsPathMap addParam(String key, String value) {
        map.put(key, value);
        return this;
    }

    /**
     * The live map itself: later puts show in it, unlike the copy that build returns.
     */
    public HashMap<String, String> getMap() {
        return map;
    }

    public HashMap<String, String> build() {
        return new HashMap<>(map);
    }

    public HashMap<String, String> toMap() {
        return build();
    }
}
