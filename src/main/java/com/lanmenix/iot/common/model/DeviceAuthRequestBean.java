package com.lanmenix.iot.common.model;

import java.io.Serializable;

/** Body of the device auth-code update; nothing in the app builds one yet, so it has no fields. */
public class DeviceAuthRequestBean implements Serializable {
}
