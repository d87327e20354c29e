/*
 * Captures the generic type HashMap<String, MyDeviceRus> as a TypeToken so Gson can deserialize
 * JSON into that map at runtime.
 */
package com.lanmenix.iot.common.api.rus;

import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.model.rus.headset.MyDeviceRus;

import java.util.HashMap;

class MyDeviceRusMapTypeToken extends TypeToken<HashMap<String, MyDeviceRus>> {
}
