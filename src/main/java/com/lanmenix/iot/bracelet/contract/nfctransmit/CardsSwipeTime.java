/*
 * Config pairing an AID with a list of empty SwipeTime entries; both fields start null.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit;

import com.lanmenix.iot.common.config.IConfig;

import java.util.List;

public class CardsSwipeTime implements IConfig {
    public static class SwipeTime{

    }

  List<SwipeTime> swipeTimeList;

    String aid;
}
