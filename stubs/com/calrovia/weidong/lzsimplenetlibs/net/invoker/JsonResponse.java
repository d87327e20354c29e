// Stand-in for the scale vendor's small HTTP library (not served by any registry): a JSON reply
// {"code": 200, "msg": "...", "data": {...}} whose data each response class reads.
package com.calrovia.weidong.lzsimplenetlibs.net.invoker;

import com.calrovia.weidong.lzsimplenetlibs.net.exception.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponse {
    public static final int CODE_OK = 200;

    private int code;
    private String msg;

    /** Reads the envelope; a code other than 200 is refused, else the data goes to parseJsonData. */
    public void parse(String body) throws ProtocolException {
        try {
            JSONObject json = new JSONObject(body);
            code = json.optInt("code", -1);
            msg = json.optString("msg");
            if (code != CODE_OK) {
                throw new ProtocolException(code, msg);
            }
            parseJsonData(json.optJSONObject("data"));
        } catch (JSONException e) {
            throw new ProtocolException(-1, "not JSON: " + e.getMessage());
        }
    }

    protected abstract void parseJsonData(JSONObject data) throws ProtocolException;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
