/*
 * Gson type token capturing ArrayList<JsonObject> for JsonUtils2.fromJsonList.
 */
package com.cylalia.ble.common;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class JsonObjectListToken extends TypeToken<ArrayList<JsonObject>> {

}
