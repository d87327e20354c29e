package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the function menu items shown on a wearable, in order.
 */
public class MenuList implements IConfig {
    public List<Integer> items = new ArrayList<>();

    @Override
    public String toString() {
        return "MenuList{items=" + items + '}';
    }
}
