// Stand-in for the push SDK's message (the SDK is not served by a registry): the raw JSON of a
// push and its "custom" payload.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String custom;
    private final JSONObject raw;

    public UMessage(JSONObject raw) throws JSONException {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        this.custom = body == null ? null : body.optString("custom", null);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
