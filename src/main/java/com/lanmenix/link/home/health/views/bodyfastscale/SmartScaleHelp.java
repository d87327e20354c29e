/*
 * Static helpers behind the smart scale home card. They keep a JSON set of MAC strings and a
 * per-user bound flag in shared preferences. They fetch store link info for the scale and cache it
 * as a JSON string that showBindDialog later reads, and parseScaleCardData turns the server's
 * weight JSON into BodyFatScaleCardData. fetchScaleCardData needs a logged-in user with a numeric
 * ID and a device domain, such as one from getBoundScaleDomain, and hands the parsed data to a
 * consumer; network failures are only logged.
 */
package com.lanmenix.link.home.health.views.bodyfastscale;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.R;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.bodyfatscale.WeightDataApiHelper;
import com.lanmenix.iot.common.api.commodity.CommodityApiHelper;
import com.lanmenix.iot.common.bean.CommodityDetailsLinkBean;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.dynamic.StoreManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.devices.DeviceManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartScaleHelp {
    /**
     * Stores the set as JSON; a null serialisation is stored as an empty string, which
     * getDummyCardMacs reads back as null.
     */
    public static void saveDummyCardMacs(Context context, Set<String> macs) {
        Set<String> value = macs;
        String macsStr = GsonUtil.toJson(value);
        if (macsStr == null) {
            macsStr = "";
        }
        SPUtils.put(context, "SCALE_DUMMY_CARD_MAC_STR", macsStr);
    }

    /**
     * Gson returns null for an empty string, so with nothing saved this returns null rather than
     * an empty set, and callers check for that.
     */
    public static Set<String> getDummyCardMacs(Context context) {
        String macsStr = SPUtils.get(context, "SCALE_DUMMY_CARD_MAC_STR", "");
        return new Gson().fromJson(macsStr, new TypeToken<Set<String>>() {
        }.getType());
    }

    /**
     * Does nothing when no set was ever saved.
     */
    public static void removeDummyCardMac(Context context, String mac) {
        Set<String> dummyCardMacs = getDummyCardMacs(context);
        if (dummyCardMacs == null) return;
        dummyCardMacs.remove(mac);
        saveDummyCardMacs(context, dummyCardMacs);
    }

    /**
     * Starts a new set when none was saved; adding a MAC that is already present leaves the set
     * unchanged but still rewrites it.
     */
    public static void addDummyCardMac(Context context, String mac) {
        Set<String> dummyCardMacs = getDummyCardMacs(context);
        if (dummyCardMacs == null) {
            dummyCardMacs = new HashSet<>();
        }
        dummyCardMacs.add(mac);
        saveDummyCardMacs(context, dummyCardMacs);
    }


    /**
     * Asks the commodity service for the scale's product entry. Results go to handleUrlResult;
     * errors are only logged and leave any cached value in place.
     */
    public static void fetchScaleUrlInfo(Context context) {
        CommodityApiHelper.Companion.queryDeviceGoods(Arrays.asList("realme Smart Scale")).subscribe(result -> handleUrlResult(context, result),
                e -> {
                    logUrlError(e);
                });
    }

    /**
     * Caches the returned JSON string under LINK_SMART_SCALE_URL_INFO, or removes the cache on
     * failure or null data, so a failed or empty reply clears any older link.
     */
    private static void handleUrlResult(Context context, NetResult result) throws Exception {
        if (result.isSuccess()) {
            LogUtil.debugAndSave("onSuccess_result+" + (String) result.data, LogPath.homeCardDir);
            if (result.data == null) {
                SPUtils.remove("LINK_SMART_SCALE_URL_INFO");
            } else {
                SPUtils.put(context, "LINK_SMART_SCALE_URL_INFO", (String) result.data);
            }
        } else {
            SPUtils.remove("LINK_SMART_SCALE_URL_INFO");
            LogUtil.debugAndSave("onFailed_errMsg=" + result.describe(), LogPath.homeCardDir);
        }
    }

    private static void logUrlError(Throwable e) throws Exception {
        LogUtil.debugAndSave("onFailed_errMsg=" + e.getMessage(), LogPath.homeCardDir);
    }

    /**
     * Builds a centred dialog that offers to bind a scale. Binding looks the device up by name and
     * opens the device search for it.
     */
    public static void showBindDialog(String source, Activity context) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_go_to_bind_layout, null);
        TextView cancelTv = root.findViewById(R.id.cancelTv);
        TextView goBindTv = root.findViewById(R.id.goBindTv);
        String region = SPUtils.get(context, "local_region", "");
        String urlInfo = SPUtils.get(context, "LINK_SMART_SCALE_URL_INFO", "");
        LogUtil.debugAndSave("onSuccess_result" + urlInfo, LogPath.homeCardDir);
        List<CommodityDetailsLinkBean> urlInfoList = GsonUtil.jsonToList(urlInfo, CommodityDetailsLinkBean[].class);
        // The learn-more entry appears only if the cached link info parses to at least one item
        // with a non-empty url. Tapping it records a statistics event with the given source, opens
        // the store page for that item's deviceName and closes the dialog.
        if (urlInfoList.size() > 0) {
            CommodityDetailsLinkBean linkBean = urlInfoList.get(0);
            if (!TextUtils.isEmpty(linkBean.url)) {
                TextView tvLearnMore = root.findViewById(R.id.learnMoreTv);
                String learnMore = context.getString(R.string.learn_more);
                // Appends the arrow only when the localised text lacks one, so it is not doubled.
                if (!learnMore.contains(">")) {
                    learnMore = learnMore + ">";
                }
                tvLearnMore.setText(learnMore);
                tvLearnMore.setVisibility(View.VISIBLE);
                tvLearnMore.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("fictious_click_ID", "bodyfat_scale");
                    bundle.putString("source", source);
                    StatisticsHelper.Companion.getApi().onEvent("health", "know_more_click", bundle);
                    StoreManager.openStoreShop(context, linkBean.deviceName, false);
                    dialog.dismiss();
                });
            }

        }
        cancelTv.setOnClickListener(view -> {
            dialog.dismiss();
        });
        goBindTv.setOnClickListener(view -> {
            Device type = DeviceManager.findDeviceByName(LibApp.getContext(), "realme Smart Scale");
            DeviceManager.navigateToSearchDeviceType(context, type);
            dialog.dismiss();
        });
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.create();
        dialog.show();
    }

    /**
     * Returns null for empty input, or when the top-level JSON or its required weightList array
     * fails to parse. Only the first three entries are kept, matching the three slots of
     * BodyFatChart. If an entry fails to parse, the entries read before it are kept and the result
     * is still returned.
     */
    public static BodyFatScaleCardData parseScaleCardData(String json) {
        BodyFatScaleCardData result = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jSONObject = new JSONObject(json);
                String userName = jSONObject.optString("userName");
                // The unit is read once at the top level and copied into every entry.
                int unit = jSONObject.optInt("unit");
                boolean sampleData = jSONObject.optBoolean("sampleData");
                String headImg = jSONObject.optString("headImg");
                JSONArray weightList = jSONObject.getJSONArray("weightList");
                result = new BodyFatScaleCardData();
                result.setSampleData(sampleData);
                result.setUserName(userName);
                result.setHeadImg(headImg);
                int maxSize = 3;
                if (weightList.length() < maxSize) {
                    maxSize = weightList.length();
                }
                result.getWeightList().clear();
                for (int i = 0; i < maxSize; i++) {
                    JSONObject json_arr = (JSONObject) weightList.get(i);
                    long measurementDate = json_arr.optLong("measurementDate");
                    // optDouble yields NaN when the weight is missing.
                    double weight = json_arr.optDouble("weight");
                    double fat = 0D;
                    // Body fat comes from the label with index 2 and is stored as a fraction, so a
                    // labelValue of 23.5 becomes 0.235. Without that label it stays 0, and the
                    // chart then puts the fill point on chartBottom.
                    if (json_arr.has("labelList")) {
                        JSONArray labelList = json_arr.getJSONArray("labelList");
                        for (int j = 0; j < labelList.length(); j++) {
                            JSONObject labelObj = labelList.getJSONObject(j);
                            int index = labelObj.optInt("index");
                            if (index == 2) {
                                double val = labelObj.optDouble("labelValue");
                                fat = val / 100;
                                break;
                            }
                        }
                    }
                    WeightInfo weightInfo = new WeightInfo();
                    weightInfo.setUnit(unit);
                    weightInfo.setMeasurementDate(measurementDate);
                    weightInfo.setWeight(weight);
                    weightInfo.setBodyFat((float) fat);
                    result.getWeightList().add(weightInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.debugAndSave("parsingWeightJson:" + e.getMessage(), LogPath.homeCardDir);
            }
        }
        return result;
    }


    public static boolean isSmartScaleBound() {
        return DeviceManager.hasDeviceOfType(DeviceType.SMART_SCALE);
    }

    /**
     * Per-user flag in shared preferences, keyed by the user ID; isScaleBound reads the same key
     * and defaults to false.
     */
    public static void markScaleBound(String userId) {
        SPUtils.put(LibApp.getContext(), "BIND_SMART_SCALE_" + userId, true);
    }

    public static boolean isScaleBound(String userId) {
        return SPUtils.get(LibApp.getContext(), "BIND_SMART_SCALE_" + userId, false);
    }

    /**
     * blockingFirst blocks the calling thread until the scale device source emits its first list;
     * this returns the first device, or null when the list is null or empty.
     */
    public static DeviceDomain getBoundScaleDomain() {
        List<DeviceDomain> deviceDomains = DeviceDomainDataSourceHelper.getInstance().loadScaleDevices().blockingFirst();
        return (deviceDomains == null || deviceDomains.size() <= 0) ? null : deviceDomains.get(0);
    }

    /**
     * Returns silently when there is no user ID or no login. The ID must be numeric, since
     * Long.parseLong throws otherwise, and deviceDomain must be non-null for its MAC address. The
     * consumer is called only when parsing succeeds; on failure the error is only logged.
     */
    public static void fetchScaleCardData(Consumer<BodyFatScaleCardData> consumer, DeviceDomain deviceDomain) {
        LogUtil.debugAndSave("getScaleCardData: onSuccess", LogPath.homeCardDir);
        String strUid = BusImpl.getInstance().getUserId();
        if (TextUtils.isEmpty(strUid) || !CacheHelper.isLoggedIn()) {
            LogUtil.debugAndSave("未查询到用户ID，或用户未登录， return ", LogPath.homeCardDir);
            return;
        }
        long uid = Long.parseLong(strUid);
        WeightDataApiHelper.INSTANCE.getWeightData(uid, deviceDomain.getMacAddress()).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is taken to be the raw JSON string.
                String json = (String) data;
                handleCardData(json);
            }

            public void handleCardData(String json) {
                LogUtil.debugAndSave("getScaleCardData: onSuccess", LogPath.homeCardDir);
                BodyFatScaleCardData dta = parseScaleCardData(json);
                if (consumer != null && dta != null) {
                    consumer.accept(dta);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtil.debugAndSave("getScaleCardData：onFailed--->errMsg:" + errMsg, LogPath.homeCardDir);
            }
        });
    }
}
