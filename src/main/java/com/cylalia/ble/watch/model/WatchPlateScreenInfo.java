package com.cylalia.ble.watch.model;

/** The band's screen as its watch-face reply gives it; no field of it is read in the tree yet. */
public class WatchPlateScreenInfo {
}
