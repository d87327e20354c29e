// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
// Sharing, push, do-not-disturb, server and raw-request services of the device cloud, kept in memory.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.sdk.bean.push.PushType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Services {
    private Services() {
    }

    public static final class DeviceShare {
        private final Map<String, List<SharedUserInfoBean>> shares = new HashMap<>();

        public void inviteShare(String devId, String account, String countryCode, ITuyaResultCallback<Integer> callback) {
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (bean == null) {
                callback.onError(TuyaHomeSdk.NOT_FOUND, "device not found: " + devId);
                return;
            }
            if (account == null || account.isEmpty()) {
                callback.onError("PARAM_ILLEGAL", "no account to share with");
                return;
            }
            SharedUserInfoBean user = new SharedUserInfoBean();
            user.setHomeId(bean.getHomeId());
            user.setUserName(account);
            user.setMobile(account);
            // The real SDK sends the invitation through the cloud. This stub only records the
            // account in memory and reports the new id cut to an int as the member id.
            int memberId = (int) TuyaHomeSdk.newId();
            user.setMemeberId(memberId);
            synchronized (this) {
                List<SharedUserInfoBean> list = shares.get(devId);
                if (list == null) {
                    list = new ArrayList<>();
                    shares.put(devId, list);
                }
                list.add(user);
            }
            callback.onSuccess(memberId);
        }

        public void queryDevShareUserList(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
            List<SharedUserInfoBean> copy;
            synchronized (this) {
                List<SharedUserInfoBean> list = shares.get(devId);
                copy = list == null ? new ArrayList<SharedUserInfoBean>() : new ArrayList<>(list);
            }
            callback.onSuccess(copy);
        }

        public void disableDevShare(String devId, long memberId, IResultCallback callback) {
            synchronized (this) {
                List<SharedUserInfoBean> list = shares.get(devId);
                if (list != null) {
                    for (Iterator<SharedUserInfoBean> it = list.iterator(); it.hasNext(); ) {
                        if (it.next().getMemeberId() == memberId) {
                            it.remove();
                            TuyaHomeSdk.ok(callback);
                            return;
                        }
                    }
                }
            }
            TuyaHomeSdk.fail(callback, TuyaHomeSdk.NOT_FOUND, "not shared with member " + memberId);
        }

        /** Drops a device that another account shared with this one. */
        public void removeReceivedDevShare(String devId, IResultCallback callback) {
            TuyaHomeSdk.removeShared(devId, callback);
        }

        /** No other account sends invitations in this build, so none can be confirmed. */
        public void confirmShareInviteShare(int shareId, IResultCallback callback) {
            TuyaHomeSdk.fail(callback, TuyaHomeSdk.NOT_FOUND, "no invitation " + shareId);
        }
    }

    public static final class Push {
        private final Map<PushType, Boolean> status = new EnumMap<>(PushType.class);
        private String token;
        private String provider;

        public synchronized void setPushStatus(boolean open, ITuyaDataCallback<Boolean> callback) {
            for (PushType type : PushType.values()) {
                status.put(type, open);
            }
            callback.onSuccess(true);
        }

        public synchronized void setPushStatusByType(PushType type, boolean open, ITuyaDataCallback<Boolean> callback) {
            status.put(type, open);
            callback.onSuccess(true);
        }

        /**
         * This only keeps the token and provider in memory, whereas the real SDK registers them
         * with the cloud so pushes reach the phone.
         */
        public void registerDevice(String token, String provider, IResultCallback callback) {
            if (token == null || token.isEmpty()) {
                TuyaHomeSdk.fail(callback, "PARAM_ILLEGAL", "empty push token");
                return;
            }
            synchronized (this) {
                this.token = token;
                this.provider = provider;
            }
            TuyaHomeSdk.ok(callback);
        }
    }

    public static final class Message {
        private final List<DeviceAlarmNotDisturbVO> periods = new ArrayList<>();
        private boolean dndOn;

        public void getDNDList(ITuyaDataCallback<ArrayList<DeviceAlarmNotDisturbVO>> callback) {
            ArrayList<DeviceAlarmNotDisturbVO> copy;
            synchronized (this) {
                copy = new ArrayList<>(periods);
            }
            callback.onSuccess(copy);
        }

        public void getDeviceDNDSetting(ITuyaDataCallback<Boolean> callback) {
            boolean on;
            synchronized (this) {
                on = dndOn;
            }
            callback.onSuccess(on);
        }

        public void setDeviceDNDSetting(boolean open, ITuyaDataCallback<Boolean> callback) {
            synchronized (this) {
                dndOn = open;
            }
            callback.onSuccess(true);
        }

        /**
         * Periods live only in this object's list and are lost with it, whereas the real SDK
         * stores them in the cloud.
         */
        public void addDNDWithStartTime(String start, String end, String devIds, String loops, ITuyaDataCallback<Long> callback) {
            DeviceAlarmNotDisturbVO vo = new DeviceAlarmNotDisturbVO();
            vo.setId(TuyaHomeSdk.newId());
            fill(vo, start, end, devIds, loops);
            synchronized (this) {
                periods.add(vo);
            }
            callback.onSuccess(vo.getId());
        }

        public void modifyDNDWithTimerId(long id, String start, String end, String devIds, String loops,
                ITuyaDataCallback<Boolean> callback) {
            DeviceAlarmNotDisturbVO vo = find(id);
            if (vo == null) {
                callback.onError(TuyaHomeSdk.NOT_FOUND, "no do-not-disturb period " + id);
                return;
            }
            fill(vo, start, end, devIds, loops);
            callback.onSuccess(true);
        }

        public void removeDNDWithTimerId(long id, ITuyaDataCallback<Boolean> callback) {
            DeviceAlarmNotDisturbVO vo = find(id);
            if (vo == null) {
                callback.onError(TuyaHomeSdk.NOT_FOUND, "no do-not-disturb period " + id);
                return;
            }
            synchronized (this) {
                periods.remove(vo);
            }
            callback.onSuccess(true);
        }

        private synchronized DeviceAlarmNotDisturbVO find(long id) {
            for (DeviceAlarmNotDisturbVO vo : periods) {
                if (vo.getId() == id) {
                    return vo;
                }
            }
            return null;
        }

        private static void fill(DeviceAlarmNotDisturbVO vo, String start, String end, String devIds, String loops) {
            vo.setStartTime(start);
            vo.setEndTime(end);
            vo.setDevIds(devIds);
            vo.setLoops(loops);
        }
    }

    /** The device cloud is not reachable from this build (see Business). */
    public static final class Server {
        /**
         * This is always false in this stub, unlike the real SDK, which reports whether its server
         * connection is up.
         */
        public boolean isServerConnect() {
            return false;
        }
    }

    public static final class Request {
        public void requestWithApiName(String apiName, String version, Map<String, Object> postData, Class<?> type,
                ITuyaDataCallback callback) {
            // Every call fails here, whereas the real SDK sends the named API request to the cloud
            // and returns its parsed result.
            callback.onError("NETWORK_ERROR", "device cloud not reachable: " + apiName);
        }
    }
}
