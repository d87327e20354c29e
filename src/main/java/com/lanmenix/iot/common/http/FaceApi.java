/*
 * Sends the watch-face requests through BaseApi's request helpers and hands each answer to the
 * caller's ResultCallback. The list call parses the JSON array itself and turns an empty answer
 * into an empty list. Sync and upload post JSON bodies to a url the caller supplies, while the
 * records call posts a form to the fixed app host.
 */
package com.lanmenix.iot.common.http;

import com.lanmenix.iot.common.model.ServerFaceList;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/** Dial (watch face) requests of AngleFitSdk: list, sync and upload at the caller's url, and the records. */
public class FaceApi extends BaseApi {
    public static final String FACE_RECORDS_PATH = "api/face/records/get";

    public void getFaceList(String url, ResultCallback<List<ServerFaceList>> callback) {
        // Wraps the caller's callback so the raw string is parsed here; with a null callback both
        // branches do nothing, but the request still runs.
        requestGet(url, new ResultCallback<String>() {
            @Override
            public void success(String result) {
                if (callback != null) {
                    callback.success(isEmpty(result) ? new ArrayList<>()
                            : GsonUtil.fromJsonArray(result, ServerFaceList[].class));
                }
            }

            @Override
            public void error(AGException e) {
                if (callback != null) {
                    callback.error(e);
                }
            }
        }, true);
    }

    public void syncFace(String url, long id, ResultCallback<String> callback) {
        JSONObject body = new JSONObject();
        try {
            // For id 42 the posted body is {"id":42}.
            body.put("id", id);
        } catch (JSONException ignored) {
        }
        postJson(body.toString(), url, callback, true);
    }

    public void uploadFaces(List<ServerFaceBean> faces, String url, ResultCallback<String> callback) {
        // The list goes inside ServerData's datas field, so the posted JSON is an object holding
        // the array, not a bare array.
        AngleFitSdk.ServerData data = new AngleFitSdk.ServerData();
        data.datas = faces;
        postJson(GsonUtil.toJson(data), url, callback, true);
    }

    public void getFaceRecords(String start, String end, int pageId, int pageSize, String language, ResultCallback callback) {
        FormBody body = new FormBody.Builder()
                .add("start", start)
                .add("end", end)
                .add("pageId", String.valueOf(pageId))
                .add("pageSize", String.valueOf(pageSize))
                .add("language", language)
                .build();
        // Unlike the other calls, the url here is not the caller's but ErrorCodes.APP_HOST
        // followed by FACE_RECORDS_PATH, so the host string has to end with a slash for the path
        // to join correctly.
        postRequest(body, ErrorCodes.APP_HOST + FACE_RECORDS_PATH, callback, true);
    }
}
