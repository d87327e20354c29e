/*
 * An empty public class that declares no fields or methods.
 */
package com.cylalia.ble.event.stat.one;

public class EventStatPlaceholder {

}
