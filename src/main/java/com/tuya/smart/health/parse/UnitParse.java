/*
 * Stores and reads per-device display units for the current bound user, with one database row per
 * unit name. set takes a flat JSON object of unit names to values and updates or inserts each
 * entry. get builds the same flat object back from the stored rows.
 */
package com.tuya.smart.health.parse;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.health.HealthDataBase;
import com.tuya.smart.health.api.HealthDataService;
import com.tuya.smart.health.bean.HealthRequest;
import com.tuya.smart.health.bean.unit.UnitData;
import com.tuya.smart.health.utils.Utils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 单位存取
 */
public class UnitParse {
    public static void set(String params, HealthDataService.HealthCallback callback) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        addUnitData(jsonObject);
        if (callback != null) {
            callback.onSuccess("true");
        }
    }

    /**
     * Every key except those containing devId becomes a unit row. A stored match on device, bound
     * user and name keeps its unitId and is updated. Otherwise the row is inserted with a new
     * random unitId.
     */
    public static void addUnitData(JSONObject jsonObject) {
        String devId = jsonObject.getString("devId");
        Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            // The test uses contains, not equals, so any key with devId anywhere in it is skipped.
            if (key.contains("devId")) {
                continue;
            }
            UnitData unitData = new UnitData();
            unitData.unitId = UUID.randomUUID().toString();
            unitData.devId = devId;
            unitData.unitName = entry.getKey();
            // Non-string values, such as numbers, leave unitValue unset.
            if (entry.getValue() != null && entry.getValue() instanceof String) {

                unitData.unitValue = (String) entry.getValue();
            }
            unitData.bindUser = Utils.getBindUser();


            UnitData unit = HealthDataBase.getInstance().getUnitDao().getUnit(devId, Utils.getBindUser(), entry.getKey());

            if (unit != null && unit.unitName != null) {
                L.d("health_data_center", "updateUnit:" + JSONObject.toJSONString(unitData));
                unitData.unitId = unit.unitId;
                HealthDataBase.getInstance().getUnitDao().updateUnit(unitData);
            } else {
                L.d("health_data_center", "insertUnit:" + JSONObject.toJSONString(unitData));
                HealthDataBase.getInstance().getUnitDao().insertUnit(unitData);
            }
        }
    }

    public static void get(String params, HealthDataService.HealthCallback callback) {
        HealthRequest healthRequest = JSONObject.parseObject(params, HealthRequest.class);
        JSONObject unit = getUnit(healthRequest.devId);

        String response = JSONObject.toJSONString(unit);
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    /**
     * If two stored rows share a unitName, the later one overwrites the earlier one in the result
     * object.
     */
    public static JSONObject getUnit(String devId) {
        List<UnitData> unitDataList = HealthDataBase.getInstance().getUnitDao().getUnitList(devId, Utils.getBindUser());
        L.i("health_data_center", "unitList size:" + unitDataList.size());

        JSONObject object = new JSONObject();
        for (UnitData unitData : unitDataList) {
            object.put(unitData.unitName, unitData.unitValue);
        }
        return object;
    }
}
