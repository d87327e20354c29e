/*
 * Adds nothing to OnSettingListener, so an instance reacts only as the base class does.
 */
package com.lanmenix.iot.bracelet.calrovia;

import com.calrovia.plugin.ble.OnSettingListener;

class EmptySettingListener extends OnSettingListener {
}
