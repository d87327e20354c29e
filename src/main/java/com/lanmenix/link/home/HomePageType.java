package com.lanmenix.link.home;

/**
 * The bottom tabs of MainActivity.
 */
public enum HomePageType {
    MAIN,
    SHOP,
    USER,
    COLDPLAY,
    HEALTH,
    SPORT
}
