/*
 * Adapts the app's infrared remote contract to the Tuya Optimus infrared SDK for air conditioners.
 * Each operation resolves the app Device to a Tuya DeviceBean, issues an asynchronous SDK request,
 * maps the SDK beans onto the Rl beans and reports through the caller's callback. The
 * air-conditioner category is kept in the singleton and persisted as JSON in preferences, and it
 * supplies the product and type ids. Most methods that need it and find it null call
 * queryCategory, then re-invoke themselves once it is stored. Failures are logged to the tuya log
 * directory and passed on with the SDK's error code and message.
 */
package com.lanmenix.aiot.vendor.tuya.accontrol;

import android.text.TextUtils;

import com.lanmenix.aiot.contract.accontroller.IInframedManager;
import com.lanmenix.aiot.contract.accontroller.bean.RlBrandBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInframedIndexBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlPulseBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredGateway;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredManager;
import com.tuya.smart.optimus.infrared.bean.AddInfraredDevBean;
import com.tuya.smart.optimus.infrared.bean.AddInfraredStudyBean;
import com.tuya.smart.optimus.infrared.bean.BrandBean;
import com.tuya.smart.optimus.infrared.bean.InfraredCategoryBean;
import com.tuya.smart.optimus.infrared.bean.InfraredIndexBean;
import com.tuya.smart.optimus.infrared.bean.InfraredLearnedBean;
import com.tuya.smart.optimus.infrared.bean.InfraredStudyCodeBean;
import com.tuya.smart.optimus.infrared.bean.InfraredSubDevBean;
import com.tuya.smart.optimus.infrared.bean.PulseBean;
import com.tuya.smart.optimus.infrared.bean.RemoteKeyDataBean;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 涂鸦红外管理者
 *
 */
class TuyaInframedManager implements IInframedManager {
    /**
     * Volatile so that a thread seeing a non-null reference in getInstance's unsynchronised first
     * check also sees the fully constructed object.
     */
    private static volatile TuyaInframedManager instance = null;
    /**
     * Null until it is restored in the constructor or fetched by queryCategory. Most methods treat
     * null as "not fetched yet" and trigger a fetch, but queryInframedIndex fails immediately
     * instead.
     */
    private InfraredCategoryBean category;
    /**
     * 空调devTypeId
     */
    private final int airconDevTypeId = 5;
    /**
     * The same "-1" code is also reported when a device bean cannot be resolved, paired there with
     * "device_bean_error" instead of this message.
     */
    private final String notFoundErrorCode = "-1";
    private final String notFoundMessage = "not found category air condition";
    /**
     * Preferences key for the category JSON, written by queryCategory and read back in the
     * constructor so a later process can skip the network fetch.
     */
    private final String categorySpKey = "key_airocon_infrared_category";


    /**
     * Private constructor, run once through getInstance, so SDK initialisation and category
     * restore each happen a single time per process.
     */
    private TuyaInframedManager() {
        // The SDK is initialised with the application context before any getManager call made by
        // this class.
        TuyaOptimusSdk.init(LibApp.getContext());
        String tuyaCategoryJson = SPUtils.get(categorySpKey, "");
        try {
            // Any parse exception is swallowed and leaves category null, so the first method that
            // needs it fetches the list from the SDK.
            category = GsonUtil.fromJson(tuyaCategoryJson, InfraredCategoryBean.class);
        } catch (Exception ignore) {
        }
    }

    /**
     * 获取实例 ,单例
     *
     * @return {@link TuyaInframedManager }
     */
    public static TuyaInframedManager getInstance() {
        if (instance == null) {
            synchronized (TuyaInframedManager.class) {
                // Re-checked inside the lock so that two threads which both passed the first check
                // do not each build an instance and initialise the SDK twice.
                if (instance == null) {
                    instance = new TuyaInframedManager();
                }
            }
        }

        return instance;
    }

    /**
     * Fetches all infrared categories and keeps the first one with devTypeId 5 in the shared field
     * and in preferences before reporting success. Callers re-invoke their own method from
     * onSuccess, and because category is then non-null, that second call proceeds instead of
     * fetching again.
     */
    private void queryCategory(IResultCallback callback) {
        // 获取涂鸦平台的红外分类
        TuyaOptimusSdk.getManager(ITuyaInfraredManager.class).getInfraredAddDeviceManager().getInfraredCategoryList(new ITuyaResultCallback<ArrayList<InfraredCategoryBean>>() {
            @Override
            public void onSuccess(ArrayList<InfraredCategoryBean> result) {
                handleCategories(result);
            }

            public void handleCategories(ArrayList<InfraredCategoryBean> result) {
                LogUtil.debugCallerAndSave(" queryCategory result succ ", LogPath.tuyaDir);
                // Stops at the first match. For example, a list with type ids [1, 5, 5] keeps the
                // element at index 1.
                for (int i = 0; i < result.size(); i++) {
                    if (result.get(i).getDevTypeId() == airconDevTypeId) {
                        category = result.get(i);
                        break;
                    }
                }
                // The field is not cleared before the loop, so this fails only when nothing
                // matched and no category was already held.
                if (category == null) {
                    callback.onFailure(notFoundErrorCode, notFoundMessage);
                    return;
                }

                String categoryJson = GsonUtil.toJson(category);
                LogUtil.debugCallerAndSave(" queryCategory result save category " + categoryJson, LogPath.tuyaDir);
                // Saved so the constructor can restore it in a later process without a network
                // round trip.
                SPUtils.put(categorySpKey, categoryJson);
                callback.onSuccess();
            }


            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave("queryCagegory result errorCode " + errorCode + " " +
                                               errorMessage,
                                           LogPath.tuyaDir);
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void queryBrands(Device device, IRlResultCallback<List<RlBrandBean>> callback) {
        ITuyaInfraredManager manager = TuyaOptimusSdk.getManager(ITuyaInfraredManager.class);
        // A category fetch failure is passed to the caller unchanged and no brand request is made.
        if (category == null) {
            queryCategory(new IResultCallback() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    callback.onFail(errorCode, errorMsg);
                }

                @Override
                public void onSuccess() {
                    // Re-entry after a successful fetch; category is now set, so this call goes
                    // straight to the brand request.
                    queryBrands(device, callback);
                }
            });
            return;
        }

        // 获取该类型所有品牌列表供用户选择
        manager.getInfraredAddDeviceManager().getInfraredBrandsList(getCountryCode(), category.getDevTypeId(), category.getProductId(), new ITuyaResultCallback<List<BrandBean>>() {
            @Override
            public void onSuccess(List<BrandBean> result) {
                handleBrands(result);
            }

            public void handleBrands(List<BrandBean> result) {
                LogUtil.debugCallerAndSave(" queryBrandList result " + GsonUtil.toJson(result),
                                           LogPath.tuyaDir);
                List<RlBrandBean> brandBeans = new ArrayList<>();

                // Maps one RlBrandBean per SDK brand in the same order; an empty SDK list yields
                // an empty result.
                for (int i = 0; i < result.size(); i++) {
                    RlBrandBean bean = new RlBrandBean();
                    BrandBean tuyaBack = result.get(i);
                    bean.setAlias(tuyaBack.getAlias());
                    bean.setBrandId(tuyaBack.getBrandId());
                    bean.setBrandName(tuyaBack.getBrandName());
                    bean.setPinyin(tuyaBack.getPinyin());
                    brandBeans.add(bean);
                }
                callback.onResult(brandBeans);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave("BrandBean result errorCode " + errorCode + " " +
                                               errorMessage,
                                           LogPath.tuyaDir);
                callback.onFail(errorCode, errorMessage);
            }
        });
    }

    /**
     * Lists the remote index entries for the category, forwarding index to the SDK unchanged. It
     * requires the category to be loaded already: when category is null it fails with the
     * not-found code and message instead of fetching.
     */
    @Override
    public void queryInframedIndex(Device device, int index,
                                   IRlResultCallback<List<RlInframedIndexBean>> callback) {
        if (category == null) {
            callback.onFail(notFoundErrorCode, notFoundMessage);
            return;
        }
        // 获取该类型所有索引(A,B,...)
        TuyaOptimusSdk.getManager(ITuyaInfraredManager.class).getInfraredAddDeviceManager().getInfraredIndexList(getCountryCode(), index, category.getDevTypeId(), new ITuyaResultCallback<List<InfraredIndexBean>>() {
            @Override
            public void onSuccess(List<InfraredIndexBean> result) {
                handleIndexes(result);
            }

            public void handleIndexes(List<InfraredIndexBean> result) {
                LogUtil.debugCallerAndSave(" queryBrandList result ", LogPath.tuyaDir);
                List<RlInframedIndexBean> indexBeans = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    RlInframedIndexBean bean = new RlInframedIndexBean();
                    // Only the SDK's remote id is kept, stored as the index name.
                    bean.setIndexName(result.get(i).getRemoteId());
                    indexBeans.add(bean);
                }
                callback.onResult(indexBeans);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave("BrandBean result index list " + index + " errorCode " +
                                               errorCode + " " + errorMessage,
                                           LogPath.tuyaDir);
                callback.onFail(errorCode, errorMessage);
            }
        });
    }

    /**
     * Fetches the key data for one remote id against the resolved Tuya device. The device bean is
     * checked before the category, so a missing device fails without any network call.
     */
    @Override
    public void queryRemoteKey(Device device, int remoteId,
                               IRlResultCallback<RlRemoteKeyBean> callback) {
        ITuyaInfraredManager manager =
            TuyaOptimusSdk.getManager(ITuyaInfraredManager.class);
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        if (deviceBean == null) {
            callback.onFail(notFoundErrorCode, "device_bean_error");
            return;
        }

        if (category == null) {
            queryCategory(new IResultCallback() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    callback.onFail(errorCode, errorMsg);
                }

                @Override
                public void onSuccess() {
                    // The device id is captured before the fetch and reused once the category is
                    // available.
                    queryRemoteKeyByDevId(deviceBean.getDevId(), remoteId, callback);
                }
            });
            return;
        }

        queryRemoteKeyByDevId(deviceBean.getDevId(), remoteId, callback);
    }

    /**
     * Requires category to be non-null; both call sites reach it only after the null check or a
     * successful fetch.
     */
    private void queryRemoteKeyByDevId(String devId, int remoteId,
                                       IRlResultCallback<RlRemoteKeyBean> callback) {
        TuyaOptimusSdk.getManager(ITuyaInfraredManager.class).getInfraredAddDeviceManager().getInfraredRemoteKeyDataList(getCountryCode(), devId, category.getDevTypeId(), remoteId, new ITuyaResultCallback<RemoteKeyDataBean>() {
            @Override
            public void onSuccess(RemoteKeyDataBean result) {
                handleRemoteKey(result);
            }

            public void handleRemoteKey(RemoteKeyDataBean result) {
                LogUtil.debugCallerAndSave(" queryRemoteKeyList result ", LogPath.tuyaDir);

                RlRemoteKeyBean bean = new RlRemoteKeyBean();
                bean.setRemoteId(result.getRemoteId());
                bean.setDevTypeId(result.getDevTypeId());
                bean.setHead(result.getHead());
                bean.setIsSingleAir(result.getIsSingleAir());
                // Each SDK pulse is copied by convertPulses, which needs a non-null key code list.
                bean.setKeyCodeList(convertPulses(result.getKeyCodeList()));
                callback.onResult(bean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave("BrandBean result by remoteId " + remoteId + "  errorCode " + errorCode + " " + errorMessage,
                                           LogPath.tuyaDir);
                callback.onFail(errorCode, errorMessage);
            }
        });
    }

    /**
     * Synchronous: returns the SDK's DP string for the given codes, or null when the device bean
     * cannot be resolved. It does not need the category.
     */
    @Override
    public String encodeRemoteCommand(Device device, List<String> codes, String code,
                                      boolean activateNow) {
        DeviceBean bean = TuyaDeviceHelper.getDeviceBean2(device);
        if (bean == null) {
            return null;
        }
        return TuyaOptimusSdk.getManager(ITuyaInfraredManager.class).newInfraredDeviceInstance
            (bean.getDevId()).changeInfraredCodeDpString(codes, code, activateNow);
    }


    /**
     * Publishes infrared codes to the device, ensuring the category first. On success it also
     * reports mapValue as the sub-device's DP state through setSubDeviceName.
     */
    @Override
    public void sendInfraredCommand(Device device, List<String> keyCodes, String code,
                                    boolean activateNow, String mapValue,
                                    IResultCallback callback) {
        if (category == null) {
            queryCategory(new IResultCallback() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    callback.onFailure(errorCode, errorMsg);
                }

                @Override
                public void onSuccess() {
                    // Re-entry with identical arguments after the category is stored; the device
                    // bean is resolved only on this pass.
                    sendInfraredCommand(device, keyCodes, code, activateNow, mapValue,
                                        callback);
                }
            });
            return;
        }

        DeviceBean bean = TuyaDeviceHelper.getDeviceBean2(device);
        if (bean == null) {
            callback.onFailure(notFoundErrorCode, "device_bean_error");
            return;
        }

        TuyaOptimusSdk.getManager(ITuyaInfraredManager.class).newInfraredDeviceInstance(bean.getDevId()).publishInfraredCode(keyCodes, code, activateNow, new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.debugCallerAndSave("publishInfraredCode errorCode " + errorCode + " " +
                                               errorMsg,
                                           LogPath.tuyaDir);
                callback.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                LogUtil.debugCallerAndSave("publishInfraredCode succ " + mapValue + " head:" +
                                               code + " study:" + activateNow,
                                           LogPath.tuyaDir);
                // The caller is told of success before the DP report is sent; that report runs on
                // its own and only logs its outcome, so its failure does not reach this callback.
                callback.onSuccess();
                setSubDeviceName(device, mapValue);
            }
        });
    }

    /**
     * Needs only a resolvable device bean, not the category. stopLearning is the matching exit
     * call.
     */
    @Override
    public void resetInfrared(Device device, IResultCallback callback) {
        // 开启学习
        DeviceBean bean = TuyaDeviceHelper.getDeviceBean2(device);
        if (bean == null) {
            callback.onFailure(notFoundErrorCode, "device_bean_error");
            return;
        }
        TuyaOptimusSdk.getManager(ITuyaInfraredManager.class).newInfraredDeviceInstance(bean.getDevId()).startStudy(new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave("startStudy errorCode " + errorCode + " " + errorMessage,
                                           LogPath.tuyaDir);
                callback.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                LogUtil.debugCallerAndSave("startStudy succ", LogPath.tuyaDir);
                callback.onSuccess();
            }
        });
    }

    @Override
    public void stopLearning(Device device, IResultCallback callback) {
        // Exits study mode on the device; like resetInfrared, it needs no category.
        ITuyaInfraredManager mgr = TuyaOptimusSdk.getManager(ITuyaInfraredManager.class);

        DeviceBean bean = TuyaDeviceHelper.getDeviceBean2(device);
        if (bean == null) {
            callback.onFailure(notFoundErrorCode, "device_bean_error");
            return;
        }
        mgr.newInfraredDeviceInstance(bean.getDevId()).exitStudy(new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave("exitStudy errorCode " + errorCode + " " + errorMessage,
                                           LogPath.tuyaDir);
                callback.onFailure(errorCode, errorMessage);
            }

            // Success is logged and then reported to callback.
            @Override
            public void onSuccess() {
                LogUtil.debugCallerAndSave("exitStudy succ", LogPath.tuyaDir);
                callback.onSuccess();
            }
        });


    }

    /**
     * Registers a brand-matched remote for the device and reports the SDK's result string. The
     * device bean is resolved before the category is ensured.
     */
    @Override
    public void matchBrandKey(Device device, RlBrandBean brand, RlRemoteKeyBean remoteKeyData,
                              IRlResultCallback<String> callback) {
        ITuyaInfraredManager mgr =
            TuyaOptimusSdk.getManager(ITuyaInfraredManager.class);
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        if (deviceBean == null) {
            callback.onFail(notFoundErrorCode, "device_bean_error");
            return;
        }

        if (category == null) {
            queryCategory(new IResultCallback() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    callback.onFail(errorCode, errorMsg);
                }

                @Override
                public void onSuccess() {
                    matchBrandKey(device, brand, remoteKeyData, callback);
                }
            });
            return;
        }

        // The request combines the category's product id, the fixed air-conditioner type id, the
        // chosen brand, the remote id from the key data and the gateway's device id.
        AddInfraredDevBean addDevBean = new AddInfraredDevBean();
        addDevBean.setCountryCode(getCountryCode());
        addDevBean.setProductId(category.getProductId());
        addDevBean.setDevTypeId(airconDevTypeId);
        addDevBean.setBrandId(brand.getBrandId());
        addDevBean.setRemoteId(remoteKeyData.getRemoteId());
        // The brand name is used both as the device name and as the remote name.
        addDevBean.setName(brand.getBrandName());
        addDevBean.setRemoteName(brand.getBrandName());
        addDevBean.setDevId(deviceBean.getDevId());
        addDevBean.setIPTV(false);
        mgr.getInfraredAddDeviceManager().addInfraredRemote(addDevBean,
                                                            new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleRemoteAdded(result);
            }

            public void handleRemoteAdded(String result) {
                LogUtil.debugCallerAndSave("add remote succ " + result, LogPath.tuyaDir);
                callback.onResult(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave(
                    "add remote fail " + errorCode + " msg:" + errorMessage, LogPath.tuyaDir);
                callback.onFail(errorCode, errorMessage);
            }
        });
    }

    /**
     * Creates a learned remote on the device from the learned codes and reports the new sub-device
     * id from the SDK. The device bean is checked before the category is ensured.
     */
    @Override
    public void addLearnedSubDevice(Device device, RlInfraredSubDevBean subDev, String name, List<RlInfraredLearnedBean> codeBeans, IRlResultCallback<String> callack) {
        ITuyaInfraredManager mgr =
            TuyaOptimusSdk.getManager(ITuyaInfraredManager.class);
        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        if (deviceBean == null) {
            callack.onFail(notFoundErrorCode, "device_bean_error");
            return;
        }

        if (category == null) {
            queryCategory(new IResultCallback() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    callack.onFail(errorCode, errorMsg);
                }

                @Override
                public void onSuccess() {
                    addLearnedSubDevice(device, subDev, name, codeBeans, callack);
                }
            });
            return;
        }

        AddInfraredStudyBean studyBean = new AddInfraredStudyBean();
        studyBean.setProductId(category.getProductId());
        studyBean.setDevTypeId(category.getDevTypeId());
        studyBean.setDevId(deviceBean.getDevId());
        studyBean.setDevName(name);
        // The type is set to 1 here and in addStudyRemote.
        studyBean.setType(1);
        studyBean.setRemoteName(name);
        // With no existing sub-device, a new remote id is the current time in seconds; for
        // example, 1700000000123 ms becomes 1700000000. Otherwise the sub-device's remote id is
        // reused.
        if (subDev == null) {
            studyBean.setRemoteId(System.currentTimeMillis() / 1000);
        } else {
            studyBean.setRemoteId(subDev.getRemoteId());
        }

        List<InfraredStudyCodeBean> keyCodes = new ArrayList<>();
        // Codes with a null or empty compressed pulse are skipped. For example, entries A, B(""),
        // C send only A and C, and an empty input list sends no codes.
        for (int i = 0; i < codeBeans.size(); i++) {
            if (!TextUtils.isEmpty(codeBeans.get(i).getCompressPulse())) {
                InfraredStudyCodeBean codeBean = new InfraredStudyCodeBean();
                codeBean.setCompressPulse(codeBeans.get(i).getCompressPulse());
                codeBean.setKey(codeBeans.get(i).getKey());
                codeBean.setKeyName(codeBeans.get(i).getKeyName());
                codeBean.setKeyId(codeBeans.get(i).getKeyId());
                keyCodes.add(codeBean);
            }
        }

        studyBean.setKeyCodeList(keyCodes);
        mgr.getInfraredAddDeviceManager().addInfraredStudy(studyBean,
                                                           new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String subDevId) {
                handleStudyAdded(subDevId);
            }

            public void handleStudyAdded(String subDevId) {
                LogUtil.debugCallerAndSave("addInfraredStudy succ " + subDevId, LogPath.tuyaDir);
                callack.onResult(subDevId);
            }


            @Override
            public void onError(String errorCode, String errorMessage) {
                // On failure the whole request bean is written as JSON to the warn log, alongside
                // the tuya log entry.
                LogUtil.saveWarn("tuya addInfraredStudy errorCode " + errorCode + " " + errorMessage + " studyBean:" + GsonUtil.toJson(studyBean));
                LogUtil.debugCallerAndSave("addInfraredStudy errorCode " + errorCode + " " + errorMessage, LogPath.tuyaDir);
                callack.onFail(errorCode, errorMessage);
            }
        });
    }

    /**
     * Like addLearnedSubDevice, but the request is filled from an existing sub-device, so subDev
     * must be non-null because its getters are called without a check. A resolvable device bean is
     * still required, but the request's devId comes from subDev.
     */
    public void addStudyRemote(Device device, RlInfraredSubDevBean subDev, RlRemoteKeyBean
        remoteKeyData, List<RlInfraredLearnedBean> codeBeans, IRlResultCallback<String> callack) {
        ITuyaInfraredManager mgr = TuyaOptimusSdk.getManager(ITuyaInfraredManager.class);

        DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        if (deviceBean == null) {
            callack.onFail(notFoundErrorCode, "device_bean_error");
            return;
        }


        if (category == null) {
            queryCategory(new IResultCallback() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    callack.onFail(errorCode, errorMsg);
                }

                @Override
                public void onSuccess() {
                  addStudyRemote(device, subDev, remoteKeyData, codeBeans, callack);
                }
            });
            return;
        }

        AddInfraredStudyBean bean = new AddInfraredStudyBean();
        bean.setProductId(category.getProductId());
        bean.setRemoteName(subDev.getDevName());
        bean.setDevId(subDev.getDevId());
        bean.setBrandId(subDev.getBrandId());
        bean.setBrandName(subDev.getBrandName());
        // The remote id is set only when key data is supplied; otherwise the bean keeps whatever
        // default it has.
        if (remoteKeyData != null) {
            bean.setRemoteId(remoteKeyData.getRemoteId());
        }
        bean.setDevTypeId(category.getDevTypeId());

        bean.setDevName(subDev.getDevName());
        bean.setType(1);

        List<InfraredStudyCodeBean> keyCodes = new ArrayList<>();
        for (int i = 0; i < codeBeans.size(); i++) {
            RlInfraredLearnedBean learnCodeBean = codeBeans.get(i);
            if (!TextUtils.isEmpty(learnCodeBean.getCompressPulse())) {
                InfraredStudyCodeBean codeBean = new InfraredStudyCodeBean();
                codeBean.setCompressPulse(learnCodeBean.getCompressPulse());
                codeBean.setKey(learnCodeBean.getKey());
                codeBean.setKeyName(learnCodeBean.getKeyName());
                codeBean.setKeyId(learnCodeBean.getKeyId());
                // An id of 0 is treated as "no pulse id". Any other id is cast to int and sent as
                // the pulse id, so the SDK can tie the code to an existing learned pulse.
                if (learnCodeBean.getId() != 0) {
                    codeBean.setPulseId((int) learnCodeBean.getId());
                }
                keyCodes.add(codeBean);
            }
        }

        bean.setKeyCodeList(keyCodes);
        mgr.getInfraredAddDeviceManager().addInfraredStudy(bean,
                                                           new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String subDevId) {
                handleStudyAdded(subDevId);
            }

            public void handleStudyAdded(String subDevId) {
                // Success is written to the warn log as well as the tuya log.
                LogUtil.saveWarn("tuya addInfraredStudy  succ subDevId " + subDevId);
                LogUtil.debugCallerAndSave("addInfraredStudy succ " + subDevId, LogPath.tuyaDir);
                callack.onResult(subDevId);
            }


            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.saveWarn("tuya addInfraredStudy errorCode " + errorCode + " " + errorMessage + "  studyBean:" + GsonUtil.toJson(bean));
                LogUtil.debugCallerAndSave("addInfraredStudy errorCode " + errorCode + " " + errorMessage, LogPath.tuyaDir);
                callack.onFail(errorCode, errorMessage);
            }
        });
    }

    /**
     * Reads the learned codes of the remote identified by devId directly. It needs no device bean
     * or category, and maps each SDK entry to one RlInfraredLearnedBean in order.
     */
    @Override
    public void queryLearnedKeys(Device device, String devId,
                                 IRlResultCallback<List<RlInfraredLearnedBean>> callback) {
        TuyaOptimusSdk.getManager(ITuyaInfraredManager.class).newInfraredDeviceInstance(devId).getStudyInfraredInfo(new ITuyaResultCallback<ArrayList<InfraredLearnedBean>>() {
            @Override
            public void onSuccess(ArrayList<InfraredLearnedBean> infraredLearneds) {
                handleLearned(infraredLearneds);
            }

            public void handleLearned(ArrayList<InfraredLearnedBean> infraredLearneds) {
                LogUtil.debugCallerAndSave(
                    "getStudyInfraredInfo succ " + GsonUtil.toJson(infraredLearneds), LogPath.tuyaDir);

                List<RlInfraredLearnedBean> learnedBeans = new ArrayList<>();
                for (InfraredLearnedBean infraredLearned : infraredLearneds) {
                    RlInfraredLearnedBean bean = new RlInfraredLearnedBean();
                    bean.setCompressPulse(infraredLearned.getCompressPulse());
                    bean.setId(infraredLearned.getId());
                    bean.setDevId(infraredLearned.getDevId());
                    bean.setKey(infraredLearned.getKey());
                    bean.setKeyId(infraredLearned.getKeyId());
                    bean.setKeyName(infraredLearned.getKeyName());
                    bean.setRepeat(infraredLearned.getRepeat());
                    bean.setStatus(infraredLearned.getStatus());
                    bean.setVender(infraredLearned.getVender());
                    bean.setGwId(infraredLearned.getGwId());
                    learnedBeans.add(bean);
                }
                callback.onResult(learnedBeans);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave("getStudyInfraredInfo errorCode " + errorCode + " " + errorMessage, LogPath.tuyaDir);
                callback.onFail(errorCode, errorMessage);
            }
        });
    }

    /**
     * Resolves the gateway's Tuya device id from the app device and delegates the sub-device
     * listing to queryGatewaySubDevices.
     */
    @Override
    public void querySubDevices(Device device, IRlResultCallback<List<RlInfraredSubDevBean>> callback) {
        DeviceBean bean = TuyaDeviceHelper.getDeviceBean2(device);
        if (bean == null) {
            callback.onFail(notFoundErrorCode, "device_bean_error");
            return;
        }
        queryGatewaySubDevices(device, bean.getDevId(), callback);
    }

    /**
     * Lists the remote sub-devices of the gateway with id gwId. A null manager or gateway is
     * reported as not-found, and each of those two early returns tolerates a null callback.
     */
    public void queryGatewaySubDevices(Device device, String gwId,
                                       IRlResultCallback<List<RlInfraredSubDevBean>> callback) {
        ITuyaInfraredManager manager = TuyaOptimusSdk.getManager(ITuyaInfraredManager.class);
        if (manager == null) {
            if (callback != null) {
                callback.onFail(notFoundErrorCode, notFoundMessage);
            }
            LogUtil.debugCallerAndSave("manager is null return", LogPath.tuyaDir);
            return;
        }
        // 获取子设备(遥控器)列表
        ITuyaInfraredGateway gateway =
            manager.newInfraredGatewayInstance(gwId);
        if (gateway == null) {
            if (callback != null) {
                callback.onFail(notFoundErrorCode, notFoundMessage);
            }
            LogUtil.debugCallerAndSave("gateway is null return", LogPath.tuyaDir);
            return;
        }
        gateway.getGatewaySubDevListInfraredInfo(new ITuyaResultCallback<ArrayList<InfraredSubDevBean>>() {
            @Override
            public void onSuccess(ArrayList<InfraredSubDevBean> result) {
                handleSubDevs(result);
            }

            public void handleSubDevs(ArrayList<InfraredSubDevBean> result) {
                LogUtil.debugCallerAndSave("gateway subDev list " + GsonUtil.toJson(result), LogPath.tuyaDir);

                List<RlInfraredSubDevBean> subDevs = new ArrayList<>();
                // Each SDK sub-device is converted by convertSubDev, keeping the SDK order.
                for (InfraredSubDevBean subDev : result) {
                    subDevs.add(convertSubDev(subDev));
                }
                callback.onResult(subDevs);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.errorAndSave("gateway subDev list fail " + errorCode + " mesg:" + errorMsg, LogPath.tuyaDir);
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Queries one sub-device in two sequential steps. The home data lookup by devId must succeed
     * before the remote's infrared info is requested, and a failure in either step is reported
     * with that step's code. The gateway's device bean must resolve before anything is sent.
     */
    @Override
    public void querySubDevice(Device device, String devId,
                               IRlResultCallback<RlInfraredSubDevBean> callback) {
        DeviceBean dev = TuyaDeviceHelper.getDeviceBean2(device);
        if (dev == null) {
            callback.onFail(notFoundErrorCode, "device_bean_error");
            return;
        }

        TuyaHomeSdk.getDataInstance().queryDev(devId, new ITuyaDataCallback<DeviceBean>() {

            @Override
            public void onSuccess(DeviceBean result) {
                handleDevice(result);
            }

            public void handleDevice(DeviceBean result) {
                // 获取遥控器的基本信息
                TuyaOptimusSdk.getManager(ITuyaInfraredManager.class).newInfraredDeviceInstance(devId).getInfraredInfo(new ITuyaResultCallback<InfraredSubDevBean>() {
                    @Override
                    public void onSuccess(InfraredSubDevBean result) {
                        handleSubDev(result);
                    }

                    public void handleSubDev(InfraredSubDevBean result) {
                        LogUtil.debugCallerAndSave("querySubDev result " + GsonUtil.toJson(result),
                                                   LogPath.tuyaDir);
                        // The reported bean is built from getInfraredInfo's result, not from the
                        // queryDev result.
                        callback.onResult(convertSubDev(result));
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtil.debugCallerAndSave(
                            "querySubDev fail getInfraredInfo " + devId + " error:" + errorCode + " msg:" + errorMsg,
                            LogPath.tuyaDir);
                        callback.onFail(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

                LogUtil.debugCallerAndSave(
                    "querySubDev fail by query dev " + devId + " error:" + errorCode + " msg:" + errorMsg,
                    LogPath.tuyaDir);
                callback.onFail(errorCode, errorMsg);
            }
        });

    }

    /**
     * Fire-and-forget removal: it returns silently when dev is null or no Tuya device is found for
     * its id, and the outcome is only logged.
     */
    @Override
    public void deleteSubDevice(Device device, RlInfraredSubDevBean dev) {
        if (dev == null) {
            return;
        }
        ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDeviceById(dev.getDevId());
        if (tuyaDevice == null) {
            return;
        }
        tuyaDevice.removeDevice(new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.debugCallerAndSave(
                    "removeSubDev dev " + dev.getDevId() + " error:" + errorCode + " msg:" + errorMsg,
                    LogPath.tuyaDir);
            }

            @Override
            public void onSuccess() {
                LogUtil.debugCallerAndSave(
                    "removeSubDev dev " + dev.getDevId() + dev.getDevName(), LogPath.tuyaDir);
            }
        });
        // Called right after the removal request is issued, without waiting for its result.
        tuyaDevice.unRegisterDevListener();

    }

    /**
     * Reports mapValue as DP data on the sub-device held by AirconDataManager's control for this
     * device's MAC. An empty mapValue or a missing sub-device is only logged, and the report's own
     * result is only logged.
     */
    @Override
    public void setSubDeviceName(Device device, String mapValue) {
        if (TextUtils.isEmpty(mapValue)) {
            LogUtil.debugCallerAndSave("reportDps fail, mapValue is null " + device.getDeviceId(),
                                       LogPath.tuyaDir);
            return;
        }
        // The target is the control's current sub-device, looked up by MAC address rather than
        // derived from the device argument.
        RlInfraredSubDevBean dev = AirconDataManager.getInstance()
                                                    .getControl(device.getMac())
                                                    .getSubDevice();
        if (dev == null) {
            LogUtil.debugCallerAndSave("reportDps fail, device subDevi is null " + device.getDeviceId(), LogPath.tuyaDir);
            return;
        }


        TuyaOptimusSdk.getManager(ITuyaInfraredManager.class).newInfraredDeviceInstance(dev.getDevId()).reportDeviceDps(mapValue, new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.debugCallerAndSave("reportDps  fail devId " + dev.getDevId() + "  errorCode:" + errorCode + " mesg:" + errorMsg, LogPath.tuyaDir);
            }

            @Override
            public void onSuccess() {
                LogUtil.debugCallerAndSave("reportDps success " + dev.getDevId(), LogPath.tuyaDir);
            }
        });

    }

    /**
     * Copies key, key id, key name and both pulse forms one-to-one in order; an empty list gives
     * an empty result.
     */
    private List<RlPulseBean> convertPulses(List<PulseBean> result) {
        List<RlPulseBean> pulseBeans = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            PulseBean bean = result.get(i);
            RlPulseBean pulseBean = new RlPulseBean();
            pulseBean.setKey(bean.getKey());
            pulseBean.setKeyId(bean.getKeyId());
            pulseBean.setKeyName(bean.getKeyName());
            pulseBean.setOriPulse(bean.getOriPulse());
            pulseBean.setCompressPulse(bean.getCompressPulse());
            pulseBeans.add(pulseBean);
        }

        return pulseBeans;
    }

    /**
     * Field-by-field copy of an SDK sub-device into the app bean, with no filtering or defaults.
     */
    private RlInfraredSubDevBean convertSubDev(InfraredSubDevBean subRemote) {
        RlInfraredSubDevBean bean = new RlInfraredSubDevBean();
        bean.setAreaId(subRemote.getAreaId());
        bean.setBrandId(subRemote.getBrandId());
        bean.setBrandName(subRemote.getBrandName());
        bean.setDevId(subRemote.getDevId());
        bean.setDevName(subRemote.getDevName());
        bean.setDevTypeId(subRemote.getDevTypeId());
        bean.setDevTypeName(subRemote.getDevTypeName());
        bean.setExts(subRemote.getExts());
        bean.setStatus(subRemote.getStatus());
        bean.setGwId(subRemote.getGwId());
        bean.setGmtCreate(subRemote.getGmtCreate());
        bean.setGmtModified(subRemote.getGmtModified());
        bean.setRemoteId(subRemote.getRemoteId());
        bean.setUid(subRemote.getUid());
        bean.setSpId(subRemote.getSpId());
        bean.setStandardDp(subRemote.isStandardDp());
        bean.setId(subRemote.getId());
        bean.setType(subRemote.getType());
        return bean;
    }

    /**
     * Chooses the region code sent with the brand, index, key and add requests. A current user
     * with phone code "86" yields "CN"; phone code "1", or no user at all, yields "US".
     */
    private String getCountryCode() {
        User user = FamilyManager.getInstance().getCurrentUser();
        if (user != null) {
            if (user.getPhoneCode().equals("86")) {
                return "CN";
            }
        }
        return "US";
    }

}
