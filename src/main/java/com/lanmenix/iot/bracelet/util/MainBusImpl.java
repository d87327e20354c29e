/*
 * Keeps presenter cards in a private string-keyed map; the private constructor allows creation
 * only from within the class.
 */
package com.lanmenix.iot.bracelet.util;

import com.lanmenix.iot.bracelet.base.BasePresenterCard;

import java.util.HashMap;
import java.util.Map;

public class MainBusImpl implements MainBus {

    private Map<String, BasePresenterCard> cards = new HashMap<>();

    private MainBusImpl() {
    }

}
