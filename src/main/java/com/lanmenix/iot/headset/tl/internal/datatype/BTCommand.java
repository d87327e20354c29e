/*
 * Empty class with no fields or methods, so it carries no behaviour.
 */
package com.lanmenix.iot.headset.tl.internal.datatype;

public class BTCommand {
}
