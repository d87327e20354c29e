/*
 * Manages the users stored for a device under the current bound user by adding, updating, listing
 * and deleting them. Results go back as JSON text, ids or "true" through the callback. add assigns
 * an id and a role, and update merges fields into a stored user or falls back to add. getList
 * shapes the device's users for the panel, and delete removes a user together with rows keyed by
 * that user id in the other health tables.
 */
package com.tuya.smart.health.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.health.HealthDataBase;
import com.tuya.smart.health.api.HealthDataService;
import com.tuya.smart.health.bean.HealthRequest;
import com.tuya.smart.health.bean.user.UserInfo;
import com.tuya.smart.health.utils.Utils;
import com.tuya.smart.sdk.api.ITuyaUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 解析涂鸦App SDK 用户的信息
 */
public class UserParse {

    /**
     * Reads the nested "userInfo" JSON and stores it. A missing id is generated as a random UUID,
     * and the id is returned through onSuccess.
     */
    public static void add(String params, HealthDataService.HealthCallback callback) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        String temp = jsonObject.getString("userInfo");
        UserInfo userInfo = JSONObject.parseObject(temp, UserInfo.class);
        if (TextUtils.isEmpty(userInfo.id)) {
            userInfo.id = UUID.randomUUID().toString();
        }

        // 外层 devId 优先于 userInfo 中的 devId
        if (!TextUtils.isEmpty(jsonObject.getString("devId"))) {
            userInfo.devId = jsonObject.getString("devId");
        }

        //自动设置第一个用户为用户管理员
        int count = HealthDataBase.getInstance().getUserDao().count(userInfo.devId, Utils.getBindUser());
        // The first user for the device and bound user gets userType 1, and later users get 2.
        // getList treats 1 as the administrator.
        if (count == 0) {
            userInfo.userType = 1;
        } else {
            userInfo.userType = 2;
        }
        userInfo.bindUser = Utils.getBindUser();

        HealthDataBase.getInstance().getUserDao().insertUsers(userInfo);

        jsonObject.getJSONObject("userInfo").put("id", userInfo.id);
        L.d("health_data_center", "UserParse Add: " + JSONObject.toJSONString(userInfo));

        if (callback != null) {
            callback.onSuccess(userInfo.id);
        }
    }

    public static void update(String params, HealthDataService.HealthCallback callback) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        JSONObject object = jsonObject.getJSONObject("userInfo");
        // Without a userInfo object, the call fails with the message "userInfo is null" and code
        // -1.
        if (object == null) {
            if (callback != null) {
                callback.onFailure("userInfo is null", -1);
            }
            L.e("health_data_center", "userInfo is null");
            return;
        }
        String userId = object.getString("id");
        //1看数据库是否存在数据
        UserInfo oldInfo = HealthDataBase.getInstance().getUserDao().loadUserInfo(userId, Utils.getBindUser());

        JSONObject oldObject = JSONObject.parseObject(JSONObject.toJSONString(oldInfo));
        //存在则默认覆盖更新数据
        if (oldInfo != null) {

            // Only keys the stored user already has are overwritten, and other keys in the request
            // are ignored. Stored {userName:A, sex:1} with request {sex:2, foo:x} becomes
            // {userName:A, sex:2}.
            for (Map.Entry<String, Object> entry : object.entrySet()) {

                if (oldObject.containsKey(entry.getKey())) {
                    oldObject.remove(entry.getKey());
                    oldObject.put(entry.getKey(), entry.getValue());
                }
            }
            UserInfo userInfo = JSONObject.parseObject(JSONObject.toJSONString(oldObject), UserInfo.class);

            HealthDataBase.getInstance().getUserDao().updateUsers(userInfo);
            L.d("health_data_center", "UserParse update: " + JSONObject.toJSONString(oldInfo));
            if (callback != null) {
                // Reports the stored user's id.
                callback.onSuccess(oldInfo.id);
            }
        } else {
            L.w("health_data_center", "oldInfo is null insertUsers");
            // No stored user: falls back to add, which reports the id that add stored. A failure
            // from add is dropped.
            add(params, new HealthDataService.HealthCallback() {
                @Override
                public void onSuccess(String response) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(String error, int errorCode) {

                }
            });
        }
    }

    /**
     * Returns {"shareUsers":[],"panelUsers":[...]} for the device. A missing devId fails with the
     * message "devId is null" and code -1.
     */
    public static void getList(String params, HealthDataService.HealthCallback callback) {
        HealthRequest request = JSONObject.parseObject(params, HealthRequest.class);

        if (!TextUtils.isEmpty(request.devId)) {
            List<UserInfo> userInfoList = HealthDataBase.getInstance().getUserDao().loadUserForDevice(request.devId, Utils.getBindUser());

            L.i("health_data_center", "userInfoList size: " + userInfoList.size());
            for (UserInfo userDao : new ArrayList<>(userInfoList)) {

                // The loop runs over a copy, so removing from the list here does not disturb
                // iteration and later entries are still processed.
                if (userDao.id.equals("999999999")) {
                    // Users with that fixed id are left out of panelUsers.
                    userInfoList.remove(userDao);
                    continue;
                }
                //管理员优先使用账号名
                if (userDao.userType == 1) {
                    // Administrator entries show the account nickname when it is non-empty. The
                    // change is made on the loaded object only and is not saved.
                    ITuyaUser userInstance = Utils.getUserInstance();
                    if (userInstance != null && userInstance.getUser() != null) {
                        String nickName = userInstance.getUser().getNickName();
                        L.i("health_data_center", "getList userName:" + nickName);
                        if (!TextUtils.isEmpty(nickName)) {
                            userDao.userName = nickName;
                        }
                    }
                }
            }
            JSONObject object = new JSONObject();
            object.put("shareUsers", new JSONArray());
            // With no stored users, a default administrator entry is built from the signed-in
            // account but not stored, so its random id differs on each call. Without an account,
            // panelUsers is an empty array.
            if (userInfoList.size() == 0) {
                JSONArray array = new JSONArray();
                ITuyaUser iTyUser = Utils.getUserInstance();
                if (iTyUser != null && iTyUser.getUser() != null) {
                    //没有用户时，用当前账号生成一个默认管理员
                    User user = iTyUser.getUser();
                    JSONObject bindUser = new JSONObject();
                    bindUser.put("id", UUID.randomUUID().toString());
                    bindUser.put("bindUser", user.getUid());
                    String userName = user.getNickName();
                    // The name falls back from nickname to mobile, then to email.
                    if (TextUtils.isEmpty(userName)) {
                        if (!TextUtils.isEmpty(user.getMobile())) {
                            userName = user.getMobile();
                        } else {
                            userName = user.getEmail();
                        }
                    }
                    bindUser.put("userName", userName);
                    bindUser.put("userType", 1);
                    bindUser.put("sex", 1);
                    bindUser.put("status", 1);
                    array.add(bindUser);
                }
                object.put("panelUsers", array);
            } else {
                // Converting to JSON text and back turns the UserInfo list into a JSONArray of
                // plain objects.
                object.put("panelUsers", JSONArray.parseArray(JSONArray.toJSONString(userInfoList)));
            }

            L.d("health_data_center", JSONObject.toJSONString(object));
            if (callback != null) {
                callback.onSuccess(JSONObject.toJSONString(object));
            }
        } else {
            L.e("health_data_center", "devId is null");
            if (callback != null) {
                callback.onFailure("devId is null", -1);
            }
        }
    }

    public static void delete(String params, HealthDataService.HealthCallback callback) {
        HealthRequest request = JSONObject.parseObject(params, HealthRequest.class);
        // Removes the user row and the rows keyed by that user id in the scale, Bpg, Oxi and
        // common tables and their companion tables. An empty userId fails with the message "userId
        // is null" and code -1.
        if (!TextUtils.isEmpty(request.userId)) {
            HealthDataBase.getInstance().getUserDao().deleteUsers(request.userId);

            HealthDataBase.getInstance().getScaleDayDao().deleteUser(request.userId);
            HealthDataBase.getInstance().getScaleTrendDao().deleteUser(request.userId);

            HealthDataBase.getInstance().getBpgDao().deleteUser(request.userId);
            HealthDataBase.getInstance().getBpgAvgDao().deleteUser(request.userId);

            HealthDataBase.getInstance().getOxiAvgDao().deleteUser(request.userId);
            HealthDataBase.getInstance().getOxiDao().deleteUser(request.userId);

            HealthDataBase.getInstance().getCommonDao().deleteUser(request.userId);
            HealthDataBase.getInstance().getCommonDayDao().deleteUser(request.userId);
            HealthDataBase.getInstance().getCommonHourDao().deleteUser(request.userId);

            if (callback != null) {
                callback.onSuccess("true");
            }
        } else {
            L.e("health_data_center", "userId is null");
            if (callback != null) {
                callback.onFailure("userId is null", -1);
            }
        }
    }

}
