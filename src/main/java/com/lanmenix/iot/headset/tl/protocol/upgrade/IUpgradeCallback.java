/*
 * Declares a package-private interface with no methods.
 */
package com.lanmenix.iot.headset.tl.protocol.upgrade;

interface IUpgradeCallback {
}
