/*
 * Empty class implementing IHelper; it declares no members of its own.
 */
package com.lanmenix.iot.common.statusbar;

class FlymeHelper implements IHelper {
}
