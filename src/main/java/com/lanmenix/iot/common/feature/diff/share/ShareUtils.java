/*
 * An empty class that declares no fields or methods.
 */
package com.lanmenix.iot.common.feature.diff.share;

public class ShareUtils {

}
