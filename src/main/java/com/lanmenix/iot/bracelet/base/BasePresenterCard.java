/*
 * An empty interface with no members for implementers to provide.
 */
package com.lanmenix.iot.bracelet.base;

public interface BasePresenterCard {
}
