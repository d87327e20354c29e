// Stand-in for the Tuya device cloud's infrared service (not served by any registry): answers the IR remote's requests from the state the stand-in keeps.
package com.tuya.smart.android.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The infrared requests of an IR blaster's remotes, answered in the cloud's JSON form from kept
 * state: the code library (remotes with their category, brand and key codes; empty until a remote
 * is added with {@link #addRemote}), and the remotes bound to a blaster, each a sub-device of the
 * blaster among the stand-in's devices, with its record, learned keys and data points. Requests of
 * other names get no answer here ({@link #answer} gives null).
 */
public final class InfraredCloud {
    /** The cloud's code for a remote id that the library does not hold (the match screen skips it). */
    static final String NO_REMOTE = "30001";

    /** Library entries by remote id: category, brand and key data. */
    private static final Map<Integer, JsonObject[]> LIBRARY = new LinkedHashMap<>();
    /** Records of the bound remotes by sub-device id, and their learned keys. */
    private static final Map<String, JsonObject> RECORDS = new HashMap<>();
    private static final Map<String, JsonArray> LEARNED = new HashMap<>();
    private static long bound;

    private InfraredCloud() {
    }

    /** A request that the kept state refuses (an unknown device or remote). */
    static final class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Adds a remote to the code library, each part in the cloud's JSON form: its category
     * ({"devTypeId", "productId"}), brand ({"brandId", "brandName", "alias", "pinyin"}) and key
     * data ({"remoteId", "devTypeId", "head", "keyCodeList": [{"key", "keyId", "keyName",
     * "compressPulse"}]}). A remote of the same id is replaced.
     */
    public static synchronized void addRemote(String category, String brand, String keyData) {
        JsonObject remote = JsonParser.parseString(keyData).getAsJsonObject();
        LIBRARY.put(remote.get("remoteId").getAsInt(), new JsonObject[] {
                JsonParser.parseString(category).getAsJsonObject(), JsonParser.parseString(brand).getAsJsonObject(), remote});
    }

    /** The answer to a request, or null when the request is not an infrared one of the remotes. */
    static synchronized JsonElement answer(ApiParams params) throws Refusal {
        Map<String, Object> post = params.getPostData();
        switch (params.getApiName()) {
            case "tuya.m.infrared.devtype.get":
                return distinct(0, "devTypeId", -1);
            case "tuya.m.infrared.brand.get":
                return distinct(1, "brandId", (Integer) post.get("devTypeId"));
            case "tuya.m.infrared.remoteid.get":
                return remoteIds((Integer) post.get("devTypeId"), (Integer) post.get("brandId"));
            case "tuya.m.infrared.keydata.get":
                JsonObject[] entry = LIBRARY.get((Integer) post.get("remoteId"));
                if (entry == null) {
                    throw new Refusal(NO_REMOTE, "no remote " + post.get("remoteId"));
                }
                return entry[2].deepCopy();
            case "tuya.m.infrared.data.bind":
                return new JsonPrimitive(bind(String.valueOf(post.get("gwId")),
                        JsonParser.parseString(String.valueOf(post.get("irDataJSON"))).getAsJsonObject(),
                        (String) post.get("productId")));
            case "tuya.m.infrared.record.get":
                JsonObject record = RECORDS.get(String.valueOf(post.get("devId")));
                if (record == null || device(String.valueOf(post.get("devId"))) == null) {
                    throw new Refusal("11001", "no remote device " + post.get("devId"));
                }
                return record.deepCopy();
            case "tuya.m.infrared.gateway.get":
                return subDevices(String.valueOf(post.get("gwId")));
            case "tuya.m.infrared.learn.get":
                JsonArray learned = LEARNED.get(String.valueOf(post.get("subDevId")));
                return learned == null ? new JsonArray() : learned.deepCopy();
            case "tuya.m.device.dp.report":
                return new JsonPrimitive(report(String.valueOf(post.get("devId")), String.valueOf(post.get("dps"))));
            default:
                return null;
        }
    }

    /** The library's categories (part 0) or brands (part 1) of a device type, each once. */
    private static JsonArray distinct(int part, String idName, int devTypeId) {
        Map<Integer, JsonObject> found = new LinkedHashMap<>();
        for (JsonObject[] entry : LIBRARY.values()) {
            if (devTypeId < 0 || entry[0].get("devTypeId").getAsInt() == devTypeId) {
                found.put(entry[part].get(idName).getAsInt(), entry[part]);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : found.values()) {
            list.add(item.deepCopy());
        }
        return list;
    }

    private static JsonArray remoteIds(int devTypeId, int brandId) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, JsonObject[]> entry : LIBRARY.entrySet()) {
            if (entry.getValue()[0].get("devTypeId").getAsInt() == devTypeId
                    && entry.getValue()[1].get("brandId").getAsInt() == brandId) {
                JsonObject index = new JsonObject();
                index.addProperty("remoteId", String.valueOf(entry.getKey()));
                list.add(index);
            }
        }
        return list;
    }

    private static DeviceBean device(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    /**
     * Binds a remote to the blaster gwId: a new sub-device of the blaster (addressed through the
     * blaster as its mesh, as the remote's calls do) with the record of irData (brandId, devTypeId,
     * rid, type, remoteName, areaId, spId) and, for a learned remote, its keys. Answers its id.
     */
    private static String bind(String gwId, JsonObject irData, String productId) throws Refusal {
        DeviceBean gateway = device(gwId);
        if (gateway == null) {
            throw new Refusal("11001", "no device " + gwId);
        }
        DeviceBean remote = new DeviceBean();
        remote.setDevId(gwId + "-ir" + (++bound));
        remote.setName(irData.has("remoteName") ? irData.get("remoteName").getAsString() : null);
        remote.setProductId(productId);
        remote.setParentDevId(gwId);
        remote.setMeshId(gwId);
        remote.setInfraredSubDev(true);
        TuyaHomeSdk.getDataInstance().addDevice(gateway.getHomeId(), remote);
        JsonObject record = new JsonObject();
        record.addProperty("devId", remote.getDevId());
        record.addProperty("devName", remote.getName());
        record.addProperty("gwId", gwId);
        record.addProperty("vender", "3");
        for (String name : new String[] {"brandId", "devTypeId", "type", "areaId", "spId"}) {
            if (irData.has(name)) {
                record.add(name, irData.get(name));
            }
        }
        if (irData.has("rid")) {
            record.add("remoteId", irData.get("rid"));
        }
        for (JsonObject[] entry : LIBRARY.values()) {
            if (irData.has("brandId") && entry[1].get("brandId").getAsInt() == irData.get("brandId").getAsInt()) {
                record.add("brandName", entry[1].get("brandName"));
            }
        }
        RECORDS.put(remote.getDevId(), record);
        if (irData.has("keys")) {
            JsonArray learned = new JsonArray();
            for (JsonElement element : irData.getAsJsonArray("keys")) {
                JsonObject code = element.getAsJsonObject();
                JsonObject key = new JsonObject();
                key.add("id", code.get("id"));
                key.addProperty("devId", remote.getDevId());
                key.addProperty("gwId", gwId);
                key.add("key", code.get("fkey"));
                key.add("keyId", code.get("fid"));
                key.add("keyName", code.get("fname"));
                key.add("compressPulse", code.get("pulse"));
                learned.add(key);
            }
            LEARNED.put(remote.getDevId(), learned);
        }
        return remote.getDevId();
    }

    /** The records of the blaster's sub-devices that are remotes. */
    private static JsonArray subDevices(String gwId) {
        final List<DeviceBean> subDevices = new ArrayList<>();
        TuyaHomeSdk.newGatewayInstance(gwId).getSubDevList(new ITuyaDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                subDevices.addAll(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        JsonArray list = new JsonArray();
        for (DeviceBean subDevice : subDevices) {
            JsonObject record = RECORDS.get(subDevice.getDevId());
            if (record != null) {
                list.add(record.deepCopy());
            }
        }
        return list;
    }

    /** A remote's data points as the app reports them (mode, temperature, fan, power). */
    private static boolean report(String devId, String dps) throws Refusal {
        DeviceBean remote = device(devId);
        if (remote == null) {
            throw new Refusal("11002", "device is not exist " + devId);
        }
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            JSONObject values = new JSONObject(dps);
            for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, values.get(key));
            }
        } catch (JSONException e) {
            throw new Refusal("11003", "bad dps: " + dps);
        }
        remote.putDps(map);
        return true;
    }
}
