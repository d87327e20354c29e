/*
 * Holds one message passed between JavaScript and Java. A request uses handlerName, data and
 * callbackId, and a reply uses responseId and responseData. toJson turns one message into a JSON
 * string, and parseMessages turns a JSON array string into a list of messages. responseData is
 * read back as plain text and re-parsed by toJson as a JSON value.
 */
package com.rm.base.jsbridge;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * js 与 java 交互的消息
 */
public class Message {

    /**
     * 返回id
     */
    private String responseId;
    /**
     * 返回数据
     */
    private String responseData;
    /**
     * 返回接口调用id
     */
    private String callbackId;
    /**
     * 请求数据
     */
    private String data;
    /**
     * 请求接口名称
     */
    private String handlerName;

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            // JSONObject.put with a null value leaves the key out, so unset fields are absent from
            // the output.
            jo.put("callbackId", getCallbackId());
            jo.put("data", getData());
            jo.put("handlerName", getHandlerName());
            String reData = getResponseData();
            // Null or empty responseData is put as is: null drops the key, and "" stays an empty
            // string.
            if (TextUtils.isEmpty(reData)) {
                jo.put("responseData", reData);
            } else {
                // The text is parsed so that a reply such as {"ok":1} is embedded as a nested
                // object, not as a quoted string. Malformed text throws JSONException.
                jo.put("responseData", new JSONTokener(reData).nextValue());
            }
            jo.put("responseId", getResponseId());
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers must handle a null result.
        return null;
    }

    /**
     * 解析json数据为自定义实体
     *
     * @param jsonStr
     * @return
     */
    public static List<Message> parseMessages(String jsonStr) {
        // If an element fails to parse, the loop stops and the list keeps only the messages read
        // before it.
        List<Message> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                Message message = new Message();
                JSONObject object = jsonArray.getJSONObject(i);
                // Absent keys become null. getString turns a non-string value, such as an object
                // in responseData, into its JSON text, which toJson later parses back.
                message.setHandlerName(object.has("handlerName") ? object.getString("handlerName") : null);
                message.setCallbackId(object.has("callbackId") ? object.getString("callbackId") : null);
                message.setResponseData(object.has("responseData") ? object.getString("responseData") : null);
                message.setResponseId(object.has("responseId") ? object.getString("responseId") : null);
                message.setData(object.has("data") ? object.getString("data") : null);
                list.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
