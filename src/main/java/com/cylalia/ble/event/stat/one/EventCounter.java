/*
 * Tallies how many times each id is recorded, in one HashMap per instance, and serializes the
 * tallies with Gson.
 */
package com.cylalia.ble.event.stat.one;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明: 事件计数器
 */

public class EventCounter {

    private Map<String, Integer> counts;

    public EventCounter() {
        counts = new HashMap<String, Integer>();
    }


    public void clearCounts() {
        counts.clear();
    }

    //每个功能id---1 2 3 X
    public void increment(String id) {
        // The first call for an id stores 1 and later calls add one. So increment("a") twice, then
        // increment("b"), leaves a at 2 and b at 1.
        if (counts.containsKey(id)) {
            int num = counts.get(id) + 1;
            counts.put(id, num);
        } else {
            counts.put(id, 1);
        }
    }

    public String toJson() {
        // With nothing counted, this returns the text null rather than an empty JSON object.
        if (counts.size() == 0) {
            return "null";
        } else {
            return new Gson().toJson(counts);
        }
    }

}
