/*
 * Declares an empty package-private class with no members or constants.
 */
package com.lanmenix.iot.bracelet.talbeto;

class TouchWatchConstants {
}
