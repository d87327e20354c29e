/*
 * Converts the app's settings models into watch SDK entities and sends them over BLE to the watch
 * that DeviceManager returns for a MAC. The outcome goes to an optional callback. Most push
 * methods follow one pattern: build the device entity field by field, make one asynchronous
 * WatchDevice call, then map onSuccess to onPushAck and onFailure to onPushError("fail").
 * pushDialPlate is the large exception. It builds watch-face resources either from a photo plus a
 * generated board JSON, or by unzipping a downloaded package, rewriting the JSON config, images
 * and ids inside its tar, and repacking it before calling installSurface. The class keeps no
 * fields, and every method looks up the device again by MAC, so calls do not depend on each other.
 */
package com.lanmenix.iot.bracelet.ralvalia.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.bracelet.contract.configs.PullDataConfig;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.ralvalia.DeviceManager;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.devices.CertificationInfo;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.domain.WeatherDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen.BloodOxygenWearState;
import com.lanmenix.iot.common.model.DeviceCertifications;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.IotConfigBean;
import com.lanmenix.iot.common.model.IotConfigsBean;
import com.lanmenix.iot.common.model.IotControlBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.model.dials.DiaStyleModel;
import com.lanmenix.iot.common.model.dials.DialBody;
import com.lanmenix.iot.common.model.dials.DialTransfEntity;
import com.lanmenix.iot.common.model.dials.ServerFace;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.model.sport.SportModeSort.SportModeSortItem;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotFeatureListFunction;
import com.lanmenix.iot.common.remotecontroller.IotFluctuateSetFunction;
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction;
import com.lanmenix.iot.common.remotecontroller.IotSwitchFunction;
import com.lanmenix.iot.common.remotecontroller.IotTextFunction;
import com.lanmenix.iot.common.sevice.MusicMsgBean;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ZipUtils;
import com.ralvalia.ble.common.model.entity.DoNotDisturbSetting;
import com.ralvalia.ble.common.model.entity.HeartRateSetting;
import com.ralvalia.ble.common.model.entity.Height;
import com.ralvalia.ble.common.model.entity.RaiseToWakeSetting;
import com.ralvalia.ble.common.model.entity.SitRemindSetting;
import com.ralvalia.ble.common.model.entity.WeatherInfo;
import com.ralvalia.ble.common.model.entity.Weight;
import com.ralvalia.ble.common.tar.RalvaliaTar;
import com.ralvalia.ble.common.utils.FileUtil;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.ExceptionUtils;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.adapter.model.entity.DeviceCertInfo;
import com.ralvalia.watch.adapter.model.entity.DeviceSurfaceInfo;
import com.ralvalia.watch.adapter.model.entity.DrinkWaterRemindSetting;
import com.ralvalia.watch.adapter.model.entity.IotAttributeSetFunction;
import com.ralvalia.watch.adapter.model.entity.IotConfig;
import com.ralvalia.watch.adapter.model.entity.IotConfig.IotDevice;
import com.ralvalia.watch.adapter.model.entity.IotConfigs;
import com.ralvalia.watch.adapter.model.entity.IotConfigsResult;
import com.ralvalia.watch.adapter.model.entity.IotControl;
import com.ralvalia.watch.adapter.model.entity.IotFluctuateFunction;
import com.ralvalia.watch.adapter.model.entity.IotFunction;
import com.ralvalia.watch.adapter.model.entity.MusicInfo;
import com.ralvalia.watch.adapter.model.entity.SpO2Setting;
import com.ralvalia.watch.adapter.model.entity.SpO2WearDetectSetting;
import com.ralvalia.watch.adapter.model.entity.SwitchSetting;
import com.ralvalia.watch.adapter.utils.ImgUtil;
import com.ralvalia.watch.protocol.pb.entity.PBProperty.LanguageParamPropVal.LANG_TYPE;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods. The callback argument may be null in every method, and each method
 * checks it before reporting a result.
 */
public class PushConfigHelper {
    /**
     * Unlike the other pushes, this one checks login first and issues four setters with null
     * callbacks. onPushAck therefore fires as soon as the calls are issued, not after the watch
     * confirms them. A device that is not logged in gets onPushError("fail") and nothing is sent.
     */
    public static void pushUserInfo(String mac, UserInfoDomain userInfoDomain, final IPushCallback callback) {
        WatchDevice watchDevice = DeviceManager.getInstance().getDevice(mac);
        if (watchDevice.isLogin()) {
            // Gender is inverted between the two models: app value 0 is sent as 1, app value 1 as
            // 0, and any other value as -1.
            int sex = -1;
            if (userInfoDomain.getGender() == 0) {
                sex = 1;
            } else if (userInfoDomain.getGender() == 1) {
                sex = 0;
            }
            watchDevice.setUserGender(sex, null);
            int[] birthday = new int[3];
            // The birthday is sent only when year, month and day are all positive. For example
            // 1990/0/15 skips the setUserBirthday call, so no birthday update goes out while
            // height and weight still do.
            if (userInfoDomain.getYear() > 0 && userInfoDomain.getMonth() > 0 && userInfoDomain.getDay() > 0) {
                birthday[0] = userInfoDomain.getYear();
                birthday[1] = userInfoDomain.getMonth();
                birthday[2] = userInfoDomain.getDay();
                watchDevice.setUserBirthday(birthday, null);
            }

            // Height and weight are sent on every logged-in call, in centimetres and kilograms,
            // with no range check, so a zero from the app is passed on unchanged.
            Height height = new Height();
            height.setHeight(userInfoDomain.getHeight());
            height.setUnit(Height.Unit.CM);
            watchDevice.setUserHeight(height, null);

            Weight weight = new Weight();
            weight.setWeight(userInfoDomain.getWeight());
            weight.setUnit(Weight.Unit.KG);
            watchDevice.setUserWeight(weight, null);

            // The acknowledgement carries no payload and is reported before any of the setters
            // above has completed.
            if (callback != null) {
                callback.onPushAck(null);
            }
        } else {
            if (callback != null) {
                callback.onPushError("fail");
            }
        }
    }

    /**
     * Asks the watch to sync its clock. The false flag is passed straight to syncTime, and the
     * logged milliseconds only serve as a trace of when the push was requested.
     */
    public static void pushTime(String mac, final IPushCallback callback) {
        BleLogger.i("PushConfigHelper", "pushTime time=" + System.currentTimeMillis());
        DeviceManager.getInstance().getDevice(mac).syncTime(false, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void t) {
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e("PushConfigHelper", "syncTime onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    /**
     * Only cmdType 2 does real work. Types 1, 5 and 3 only log, and any other type does nothing;
     * none of these call the callback. For type 2 only the first entry of getDialPlateData() is
     * used, and only when it is a ServerFace; its dial type then selects the photo path or the zip
     * package path. Results arrive through IOTACallback: onStage with a percentage, onComplete on
     * install, or onErrorCode(-1) for each reported failure.
     */
    public static void pushDialPlate(final Context context, String mac, DialPlateConfig<?> dialPlateConfig, final IOTACallback callback) {
        BleLogger.i("PushConfigHelper", "pushDialPlate dialPlateConfig:" + GsonUtil.toJson(dialPlateConfig));
        int cmdType = dialPlateConfig.getCmdType();
        if (cmdType == 1) {//获取表盘信息
            BleLogger.i("PushConfigHelper", "pushDialPlate GET_DIAL_INFO");
        } else if (cmdType == 5) {//设置表盘
            BleLogger.i("PushConfigHelper", "pushDialPlate TYPE_SET_DIAL");
        } else if (cmdType == 2) {//增加单个表盘(只能一个一个传)
            BleLogger.i("PushConfigHelper", "pushDialPlate TYPE_ADD_DIAL");
            // An empty dial list returns without any callback, so the caller gets neither
            // completion nor an error.
            if (dialPlateConfig.getDialPlateData().isEmpty()) {
                return;
            }
            DiaStyleModel diaStyleModel = dialPlateConfig.getDialPlateData().get(0);
            if (diaStyleModel instanceof ServerFace) {
                final ServerFace serverFace = (ServerFace) diaStyleModel;
                BleLogger.i("PushConfigHelper", "pushDialPlate serverFace:" + GsonUtil.toJson(serverFace));
                DeviceSurfaceInfo.Surface surface = new DeviceSurfaceInfo.Surface();
                // Static or dynamic is decided once here. Both branches install this same Surface
                // object; the photo path reaches it through the alias deviceSurfaceInfo.
                surface.setSurfaceType(
                        serverFace.isStaticDeviceFace() ? DeviceSurfaceInfo.Surface.SurfaceType.STATIC :
                                DeviceSurfaceInfo.Surface.SurfaceType.DYNAMIC);
                if (serverFace.getDialType() == DialTransfEntity.DialType.CLOUD_PHOTO.getType()) {//拍照表盘
                    BleLogger.i("PushConfigHelper", "pushDialPlate phone dial");
                    // The photo path needs getBitmaps() to be non-empty here and later also reads
                    // index 1. The list must therefore hold at least two bitmaps: index 0 is
                    // scaled for the BMP resource, and index 1 is layered over it for the preview.
                    if (serverFace.getBitmaps().isEmpty()) {
                        if (callback != null) {
                            callback.onErrorCode(-1);
                        }
                        return;
                    }

                    final DeviceSurfaceInfo.Surface deviceSurfaceInfo = surface;
                    // The faces already installed are fetched first so the new photo face can be
                    // given an id larger than theirs. Everything below runs inside this callback.
                    DeviceManager.getInstance().getDevice(mac).getSurfaceList(new AsyncBleCallback<DeviceSurfaceInfo, BleError>() {
                        @Override
                        public void onSuccess(DeviceSurfaceInfo deviceSurfaceInfo2) {
                            List<DeviceSurfaceInfo.Surface> list = deviceSurfaceInfo2.getSurfaceList();
                            List<Integer> ids = new ArrayList<>();
                            for (DeviceSurfaceInfo.Surface iSurface : list) {
                                // Only ids above 65536 take part in choosing the next id; lower
                                // ids are ignored whatever their value.
                                if (iSurface.getId() > 65536) {
                                    ids.add(iSurface.getId());
                                }
                            }

                            int layout = 1;
                            int offsetX = 0;
                            int surfaceId;
                            if (!ids.isEmpty()) {
                                // Sorts ascending so that the last element is the largest id. Both
                                // values are positive ints, so the difference o1 - o2 cannot
                                // overflow and its sign gives the order.
                                Collections.sort(ids, new Comparator<Integer>() {
                                    @Override
                                    public int compare(Integer o1, Integer o2) {
                                        if (o1 - o2 > 0) {
                                            return 1;
                                        } else if (o1 - o2 < 0) {
                                            return -1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });

                                // The new id is the largest plus one. With existing ids 65537 and
                                // 65540 the face gets 65541; with none above 65536 it gets 65537.
                                int last = ids.get(ids.size() - 1);
                                surfaceId = last + 1;
                            } else {
                                surfaceId = 65537;
                            }

                            // Face index 100 gives layout 1 with an overlay x offset of -1, and
                            // index 101 gives layout 4 with offset 0. Any other index keeps the
                            // defaults of layout 1 and offset 0.
                            if (serverFace.getIndex() == 100) {
                                layout = 1;
                                offsetX = -1;
                            } else if (serverFace.getIndex() == 101) {//四边形
                                layout = 4;
                                offsetX = 0;
                            }
                            // Seconds since the epoch serve both as bg_id in the board JSON and as
                            // the name of the BMP resource, so the two values are identical.
                            int nowTime = (int) (System.currentTimeMillis() / 1000);
                            // Template board descriptor. Only id, bg_id and layout are replaced
                            // below; the template's own layout of 4 is overwritten, and every
                            // other field is sent as written.
                            final String boardJson = "{\"author\":\"ryeex\",\"bgcolor\":0,\"bg_id\":" + nowTime +
                                    ",\"filltype\":0,\"fontcolor\":16777215,\"id\":1,\"layout\":4,\"model\":\"ryeex.band.brandy.v1\",\"name\":\"ryeex.surface.flowers\",\"type\":2,\"version\":1}";
                            String newBoardJson = "";
                            // If parsing or a put fails, newBoardJson stays empty, and the check
                            // below reports onErrorCode(-1) instead of installing.
                            try {
                                JSONObject jsonObject = new JSONObject(boardJson);
                                jsonObject.put("id", surfaceId);
                                jsonObject.put("bg_id", nowTime);
                                jsonObject.put("layout", layout);
                                newBoardJson = jsonObject.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            BleLogger.i("PushConfigHelper", "pushDialPlate boardJson:" + newBoardJson);
                            if (TextUtils.isEmpty(newBoardJson)) {
                                if (callback != null) {
                                    callback.onErrorCode(-1);
                                }
                                return;
                            }
                            // Three resources are sent in this order: the board JSON, the first
                            // bitmap scaled to 320 by 320 as BMP, and a 224 by 224 preview of both
                            // bitmaps composed together.
                            deviceSurfaceInfo.setId(surfaceId);
                            List<DeviceSurfaceInfo.Surface.Resource> resources = new ArrayList<>();
                            DeviceSurfaceInfo.Surface.Resource resourceJson = new DeviceSurfaceInfo.Surface.Resource();//json
                            resourceJson.setType(DeviceSurfaceInfo.Surface.Resource.Type.JSON);
                            // getBytes() uses the platform default charset, which is UTF-8 on
                            // Android.
                            resourceJson.setBytes(newBoardJson.getBytes());
                            resources.add(resourceJson);

                            DeviceSurfaceInfo.Surface.Resource resourcePng = new DeviceSurfaceInfo.Surface.Resource();//照片
                            resourcePng.setType(DeviceSurfaceInfo.Surface.Resource.Type.BMP);
                            resourcePng.setName(String.valueOf(nowTime));
                            resourcePng.setBytes(DialUtil.scaledPngBytes(serverFace.getBitmaps().get(0), 320.0F, 320.0F));
                            resources.add(resourcePng);

                            // The preview layers bitmap 1 over bitmap 0, using the x offset chosen
                            // from the face index above; -1 is passed as the last argument of
                            // createLayerDrawable.
                            Drawable drawable = BitmapUtil.createLayerDrawable(context, serverFace.getBitmaps().get(0),
                                    serverFace.getBitmaps().get(1), offsetX, -1);
                            Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);

                            DeviceSurfaceInfo.Surface.Resource resourceView = new DeviceSurfaceInfo.Surface.Resource();//原始图片
                            resourceView.setType(DeviceSurfaceInfo.Surface.Resource.Type.VIEW);
                            resourceView.setName("view");
                            resourceView.setBytes(DialUtil.scaledPngBytes(bitmap, 224.0F, 224.0F));
                            resources.add(resourceView);

                            deviceSurfaceInfo.setResources(resources);

                            BleLogger.d("PushConfigHelper", "pushDialPlate deviceSurfaceInfo:" + GsonUtil.toJson(deviceSurfaceInfo));
                            // Installation reports its progress as a fraction. Multiplying by 100
                            // and truncating turns 0.425 into stage 42.
                            DeviceManager.getInstance().getDevice(mac).installSurface(deviceSurfaceInfo, new AsyncBleCallback<Void, BleError>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    BleLogger.i("PushConfigHelper", "installSurface onSuccess");
                                    if (callback != null) {
                                        callback.onComplete();
                                    }
                                }

                                @Override
                                public void onFailure(BleError bleError) {
                                    BleLogger.e("PushConfigHelper", "installSurface onFailure:" + bleError);
                                    if (callback != null) {
                                        callback.onErrorCode(-1);
                                    }
                                }

                                @Override
                                public void onProgress(float v) {
                                    if (callback != null) {
                                        callback.onStage((int) (v * 100));
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFailure(BleError bleError) {
                            if (callback != null) {
                                callback.onErrorCode(-1);
                            }
                        }
                    });

                } else if (serverFace.getDialType() == DialTransfEntity.DialType.CLOUD_NEW.getType() || serverFace.getDialType() == DialTransfEntity.DialType.LOCAL_SQUARE.getType()) {//zip后台
                    // Cloud and local-square faces arrive as a .zip on disk. The archive is
                    // extracted beside itself into a folder named after the file without its
                    // extension, for example /x/abc.zip into /x/abc.
                    BleLogger.i("PushConfigHelper", "pushDialPlate cloud dial zip filePath=" + serverFace.filePath);
                    // A path that is empty or does not end in .zip falls to the final else and
                    // gets onErrorCode(-1).
                    if (!TextUtils.isEmpty(serverFace.filePath) && serverFace.filePath.endsWith(".zip")) {
                        File tarFile = new File(serverFace.filePath);
                        // lastIndexOf keeps any inner dots, so a.b.zip extracts into folder a.b.
                        String path = tarFile.getName().substring(0, tarFile.getName().lastIndexOf("."));
                        File file = new File(tarFile.getParent(), path);
                        // A folder left over from an earlier run is deleted first, so only files
                        // from this archive are listed below.
                        if (file.exists()) {
                            FileUtil.deleteDirectory(file.getAbsolutePath());
                        }
                        BleLogger.i("PushConfigHelper", "pushDialPlate unzip:" + file.getAbsolutePath());
                        ZipUtils.unzip(tarFile.getAbsolutePath(), file.getAbsolutePath());

                        // If the extraction left no files, or the folder cannot be listed, the
                        // zip's parent directory is removed with everything in it and the push
                        // fails.
                        File[] files = file.listFiles();
                        if (files == null || files.length <= 0) {
                            FileUtil.deleteDirectory(file.getParent(), true);
                            if (callback != null) {
                                callback.onErrorCode(-1);
                            }
                            return;
                        }
                        List<DeviceSurfaceInfo.Surface.Resource> resources = new ArrayList<>();
                        // nowTime and legacy only matter for packages without a tar. nowTime is
                        // read from board.json's bg_id and later names the BMP resource, and
                        // legacy marks that the version 1 layout was seen.
                        int nowTime = 0;
                        boolean legacy = false;
                        // The extracted top-level files decide the package format. The first .tar
                        // found is rewritten and ends the loop through the break below, while
                        // files of the older layout are collected one by one. Directories are
                        // skipped.
                        for (File iFile : files) {
                            BleLogger.i("PushConfigHelper", "pushDialPlate Resource file=" + iFile.getAbsolutePath());
                            if (!iFile.isDirectory()) {
                                if (iFile.getName().endsWith(".tar")) {
                                    BleLogger.i("PushConfigHelper", "pushDialPlate tarFile:" + iFile.getAbsolutePath());
                                    if (iFile.getName().endsWith(".tar")) {//tar包
                                        DeviceSurfaceInfo.Surface.Resource resourceNew = new DeviceSurfaceInfo.Surface.Resource();
                                        // A tar package marks the surface as version 2; the legacy
                                        // path instead sets version 1 after the loop.
                                        surface.setVersion(2);
                                        resourceNew.setType(DeviceSurfaceInfo.Surface.Resource.Type.TAR);
                                        // The tar is expanded next to itself. Its content is read
                                        // below from a folder named like the tar up to the first
                                        // dot.
                                        RalvaliaTar.unTar(iFile.getAbsolutePath(), iFile.getParent());
                                        String fileName = iFile.getName();
                                        // The name is cut at the first dot, so pkg_305.tar gives
                                        // folder pkg_305, and pkg_305.v2.tar gives the same
                                        // folder.
                                        String tarDirName = fileName.substring(0, fileName.indexOf("."));//文件夹名字
                                        // Only a folder name containing an underscore is rewritten
                                        // and repacked. The part after the first underscore is the
                                        // old id, and it names the config JSON inside the folder.
                                        if (tarDirName.contains("_")) {
                                            String[] split = tarDirName.split("_");
                                            String oldId = null;
                                            String newId = null;
                                            // For pkg_305 the old id is 305, and the config read
                                            // below is pkg_305/305.json. A name such as pkg_
                                            // yields no old id and fails.
                                            if (split.length > 1) {
                                                oldId = split[1];
                                            }
                                            if (TextUtils.isEmpty(oldId)) {
                                                BleLogger.e("PushConfigHelper", "pushDialPlate oldId is null");
                                                FileUtil.deleteDirectory(file.getParent(), true);
                                                if (callback != null) {
                                                    callback.onErrorCode(-1);
                                                }
                                                return;
                                            }
                                            // A non-positive server id fails before the config is
                                            // edited. Otherwise the new surface id is the server
                                            // id plus 1000, so id 25 becomes 1025; the config, the
                                            // folder and the surface all use this value.
                                            if (serverFace.getId() <= 0) {
                                                BleLogger.e("PushConfigHelper", "pushDialPlate newId invalid");
                                                FileUtil.deleteDirectory(file.getParent(), true);
                                                if (callback != null) {
                                                    callback.onErrorCode(-1);
                                                }
                                                return;
                                            }
                                            int newSurfaceId = serverFace.getId() + 1000;
                                            newId = String.valueOf(newSurfaceId);
                                            surface.setId(newSurfaceId);

                                            // The expanded folder holds preview/, res/ and app/
                                            // plus the old-id config. Only preview/ and res/ are
                                            // moved into the repacked tar; app/ supplies the
                                            // source images and position data read below.
                                            String dir = iFile.getParent() + File.separator + tarDirName + File.separator;
                                            String dirPreview = dir + "preview" + File.separator;
                                            String dirRes = dir + "res" + File.separator;

                                            String dirApp = dir + "app" + File.separator;
                                            String dirJson = dir + oldId + ".json";
                                            File fileJson = new File(dirJson);
                                            if (!fileJson.exists()) {
                                                BleLogger.e("PushConfigHelper", "pushDialPlate configFile not exist path=" + dirJson);
                                                FileUtil.deleteDirectory(file.getParent(), true);
                                                if (callback != null) {
                                                    callback.onErrorCode(-1);
                                                }
                                                return;
                                            }
                                            // An empty config file is treated like a missing one:
                                            // cleanup, then onErrorCode(-1).
                                            String json = FileUtil.readTxtFromFile(fileJson.getAbsolutePath());
                                            if (TextUtils.isEmpty(json)) {
                                                BleLogger.e("PushConfigHelper", "pushDialPlate json is null");
                                                FileUtil.deleteDirectory(file.getParent(), true);
                                                if (callback != null) {
                                                    callback.onErrorCode(-1);
                                                }
                                                return;
                                            }
                                            JSONObject configJson = null;
                                            try {
                                                configJson = new JSONObject(json);
                                                // The id and name inside "basic" must match the new
                                                // surface id. Id 1025 gets the name
                                                // "ralvalia.watchface.1025". A config without "basic"
                                                // is passed on with its ids unchanged.
                                                if (configJson.has("basic")) {
                                                    JSONObject basic = configJson.getJSONObject("basic");
                                                    basic.put("id", newSurfaceId);
                                                    basic.put("name", "ralvalia.watchface." + newSurfaceId);
                                                    configJson.put("basic", basic);
                                                }

                                            } catch (JSONException e) {
                                                // A parse failure leaves configJson null, which the
                                                // next check turns into cleanup and onErrorCode(-1).
                                                BleLogger.e("PushConfigHelper", "pushDialPlate configJson="+json);
                                                BleLogger.e("PushConfigHelper", "pushDialPlate JSONException:" + ExceptionUtils.getStackMessage(e));
                                            }
                                            if (configJson == null) {
                                                BleLogger.e("PushConfigHelper", "pushDialPlate configJson is null");
                                                FileUtil.deleteDirectory(file.getParent(), true);
                                                if (callback != null) {
                                                    callback.onErrorCode(-1);
                                                }
                                                return;
                                            }

                                            // Per-dial customisation runs only when the face is a
                                            // DialTransfEntity. Any other ServerFace is repacked
                                            // with just the id change made above.
                                            if (serverFace instanceof DialTransfEntity) { // 数据解析成dialEntity
                                                DialTransfEntity dialEntity = (DialTransfEntity) serverFace;
                                                // When bitmaps exist, the preview is rebuilt from
                                                // them. Old dev.ryfb and dev.png are deleted, and
                                                // the last bitmap is scaled to 222 by 222, filled
                                                // black behind, overlaid centred with the
                                                // dial_view_bd.png asset at that asset's own size,
                                                // and written as dev.ryfb. An IOException is only
                                                // logged, and the package goes on without the new
                                                // preview.
                                                if (dialEntity.getBitmaps() != null && !dialEntity.getBitmaps().isEmpty()) {
                                                    String dialViewRyfbFile = dirPreview + "dev.ryfb";
                                                    String dialViewPngFile = dirPreview + "dev.png";
                                                    FileUtil.deleteFile(dialViewRyfbFile);
                                                    FileUtil.deleteFile(dialViewPngFile);
                                                    try {
                                                        AssetManager assetManager = context.getResources().getAssets();
                                                        if (assetManager != null) {
                                                            InputStream stream = assetManager.open("dial_view_bd.png");
                                                            Bitmap coverBitmap;
                                                            try {
                                                                coverBitmap = BitmapFactory.decodeStream(stream);
                                                            } finally {
                                                                // The asset stream is closed in finally, so it is
                                                                // released even when decoding throws.
                                                                stream.close();
                                                            }
                                                            // get(size - 1) takes the last bitmap, while the
                                                            // background branch below uses the first one.
                                                            Bitmap scaledBitmap = DialUtil.scaleBitmap(dialEntity.getBitmaps().get(dialEntity.getBitmaps().size() - 1), 222.0F, 222.0F);
                                                            scaledBitmap = DialUtil.fillBackground(scaledBitmap, 0xff000000);
                                                            scaledBitmap = DialUtil.overlayCentered(scaledBitmap, coverBitmap, coverBitmap.getWidth(), coverBitmap.getHeight());

                                                            ImgUtil.convertRyfb(scaledBitmap, dialViewRyfbFile);
                                                            if (scaledBitmap != null) {
                                                                scaledBitmap.recycle();
                                                            }
                                                        }
                                                    } catch (IOException e) {
                                                        BleLogger.e("PushConfigHelper", "IOException:" + ExceptionUtils.getStackMessage(e));
                                                    }
                                                }


                                                // Each dial body edits files in res/ or the shared
                                                // configJson in place, so a later body sees the
                                                // edits made by earlier ones.
                                                for (DialBody dialBody : dialEntity.getListDialBody()) {
                                                    BleLogger.i("PushConfigHelper", "pushDialPlate dialBody=" + dialBody.getClass().getName());
                                                    if (dialBody instanceof DialTransfEntity.DialBg) {
                                                        final DialTransfEntity.DialBg dialBg = (DialTransfEntity.DialBg) dialBody;
                                                        // The background image is written to
                                                        // res/img_<layer>.ryfb, so layer 0 gives
                                                        // res/img_0.ryfb. Any old file of that name is
                                                        // deleted first, so the existence check further down
                                                        // reflects this run only.
                                                        String imageName = "img_" + dialBody.layer;
                                                        String pngFile = dirRes + imageName + ".ryfb";
                                                        FileUtil.deleteFile(pngFile);
                                                        File pngFile2 = new File(pngFile);
                                                        File bg_file1 = new File(dirApp + "bg_1.png");
                                                        // If the package ships app/bg_1.png, it is decoded
                                                        // at about 320 by 320, given colorBg behind its
                                                        // pixels and masked with the dial_bg_bd.png asset.
                                                        // Otherwise the first app bitmap is used instead.
                                                        if (bg_file1.exists()) {
                                                            Bitmap bitmapBg = BitmapUtil.decodeSampledFile(dirApp + "bg_1.png", 320, 320);
                                                            // A mutable ARGB copy is needed because a Canvas
                                                            // cannot draw into an immutable bitmap such as one
                                                            // decoded from a file.
                                                            Bitmap mutableBitmap = bitmapBg.copy(Bitmap.Config.ARGB_8888, true);
                                                            // 创建一个新的图像，大小与原始图片相同
                                                            Canvas canvas = new Canvas(mutableBitmap);
                                                            // 设置遮罩层的颜色
                                                            Paint paint = new Paint();
                                                            paint.setAntiAlias(true);

                                                            // DST_OVER places the solid colour behind what is
                                                            // drawn, so transparent areas of bg_1.png take
                                                            // colorBg while opaque pixels keep their colours.
                                                            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
                                                                    dialBg.colorBg, PorterDuff.Mode.DST_OVER);
                                                            paint.setColorFilter(colorFilter);
                                                            BitmapShader bitmapShader = new BitmapShader(bitmapBg, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                                                            paint.setShader(bitmapShader);
                                                            // 将图像画到画布上
                                                            canvas.drawBitmap(bitmapBg, 0, 0, paint);

                                                            // The masked result is written only when
                                                            // maskBitmapWithAsset returns a bitmap. When it
                                                            // returns null no file is written, and the config
                                                            // edit below is then skipped.
                                                            Bitmap bg = DialUtil.maskBitmapWithAsset(context, mutableBitmap, "dial_bg_bd.png");
                                                            if (bg != null) {
                                                                ImgUtil.convertRyfb(bg, pngFile);
                                                                bitmapBg.recycle();
                                                                bg.recycle();
                                                            }
                                                        } else {
                                                            // Without bg_1.png the background comes from the
                                                            // first bitmap. If getBitmaps() is empty, no image
                                                            // is written and the config stays unchanged, because
                                                            // the file check below fails.
                                                            if (!dialEntity.getBitmaps().isEmpty()) {
                                                                Bitmap bitmapBg = DialUtil.scaleBitmap(dialEntity.getBitmaps().get(0), 320.0F, 320.0F);
                                                                // existScale 0 adds a scale overlay from app/:
                                                                // dialShape 0 uses scale_circle.png, dialShape 1
                                                                // uses scale_round.png, and any other shape adds
                                                                // none. A non-zero existScale skips the overlay.
                                                                if (dialBg.existScale == 0) {
                                                                    if (dialBg.dialShape == 0) {
                                                                        String circle = dirApp + "scale_circle.png";
                                                                        Bitmap circleBitmap = BitmapUtil.decodeSampledFile(circle, 320, 320);
                                                                        bitmapBg = DialUtil.layerBitmaps(context, bitmapBg, circleBitmap);
                                                                    } else if (dialBg.dialShape == 1) {
                                                                        String round = dirApp + "scale_round.png";
                                                                        Bitmap roundBitmap = BitmapUtil.decodeSampledFile(round, 320, 320);
                                                                        bitmapBg = DialUtil.layerBitmaps(context, bitmapBg, roundBitmap);
                                                                    }
                                                                }

                                                                // The image is filled black behind before masking,
                                                                // so its transparent parts become black in the
                                                                // written image.
                                                                bitmapBg = DialUtil.fillBackground(bitmapBg, 0xff000000);
                                                                Bitmap bg = DialUtil.maskBitmapWithAsset(context, bitmapBg, "dial_bg_bd.png");

                                                                if (bg != null) {
                                                                    ImgUtil.convertRyfb(bg, pngFile);
                                                                    bg.recycle();
                                                                }
                                                            }
                                                        }
                                                        // 根据 item_type 判断是否为表盘背景
                                                        if (pngFile2.exists()) {
                                                            // Only once the new image exists is the config
                                                            // pointed at it. The first item with layer 0 has its
                                                            // old .png and .ryfb deleted from res/. If that item
                                                            // also has item_type "image" and a label, its img is
                                                            // set to the new name, such as img_0. The search
                                                            // stops at that first layer-0 item in either case.
                                                            if (configJson.has("layout")) {
                                                                try {
                                                                    JSONObject layout = configJson.getJSONObject("layout");
                                                                    JSONArray items = layout.getJSONArray("items");
                                                                    for (int theIndex = 0; theIndex < items.length(); theIndex++) {
                                                                        JSONObject jsonObject = items.getJSONObject(theIndex);
                                                                        if (jsonObject.has("layer")) {
                                                                            int layer = jsonObject.getInt("layer");
                                                                            if (layer == 0) {
                                                                                // getString throws when the layer-0 item has no img;
                                                                                // the catch below logs the error and the layout
                                                                                // stays as it was.
                                                                                String img = jsonObject.getString("img");
                                                                                FileUtil.deleteFile(dirRes + img + ".png");
                                                                                FileUtil.deleteFile(dirRes + img + ".ryfb");
                                                                                if (jsonObject.has("item_type")) {
                                                                                    if (jsonObject.has("label")) {
                                                                                        if (TextUtils.equals(jsonObject.getString("item_type"), "image")) { // 表盘背景
                                                                                            jsonObject.put("img", imageName);
                                                                                            // layout is the same object already held in
                                                                                            // configJson, so this put only stores the same
                                                                                            // reference again; the change to jsonObject is
                                                                                            // already visible through configJson.
                                                                                            configJson.put("layout", layout);
                                                                                        }
                                                                                    }
                                                                                }

                                                                                if (jsonObject.has("item_type") && jsonObject.has("label")) {
                                                                                    if (TextUtils.equals(jsonObject.getString("item_type"), "image")) { // 表盘背景
                                                                                        jsonObject.put("img", imageName);
                                                                                        configJson.put("layout", layout);
                                                                                    }
                                                                                }
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                } catch (JSONException e) {
                                                                    BleLogger.e("PushConfigHelper", ExceptionUtils.getStackMessage(e));
                                                                }

                                                            }
                                                        }
                                                    } else if (dialBody instanceof DialTransfEntity.DialPoint) {
                                                        //当指针表的时候过滤指针
                                                        if (((DialTransfEntity.DialPoint) dialBody).timetype == 1) {//指针表置空指针
                                                            if (configJson.has("layout")) {
                                                                try {
                                                                    JSONObject layout = configJson.getJSONObject("layout");
                                                                    JSONArray items = layout.getJSONArray("items");
                                                                    int size = items.length();
                                                                    // Items are removed while iterating. After each
                                                                    // removal both size and the index step back by one,
                                                                    // so the item that slid into this slot is examined
                                                                    // next. For items [hour_hand, min_hand, date], both
                                                                    // hands are removed and date stays.
                                                                    for (int theIndex = 0; theIndex < size; theIndex++) {
                                                                        JSONObject jsonObject = items.getJSONObject(theIndex);
                                                                        if (jsonObject.has("label")) {
                                                                            String label = jsonObject.getString("label");
                                                                            if (TextUtils.equals(label, "hour_hand") || TextUtils.equals(label, "min_hand") ||
                                                                                    TextUtils.equals(label, "sec_hand")) {//时分秒针
                                                                                items.remove(theIndex);
                                                                                size--;
                                                                                theIndex--;
                                                                            }
                                                                        }
                                                                    }

                                                                } catch (JSONException e) {
                                                                    BleLogger.e("PushConfigHelper", ExceptionUtils.getStackMessage(e));
                                                                }

                                                            }

                                                        }
                                                    } else if (dialBody instanceof DialTransfEntity.DialImageNumber) {
                                                        DialTransfEntity.DialImageNumber dialImageNumber = (DialTransfEntity.DialImageNumber) dialBody;
                                                        String color = null;
                                                        if (dialImageNumber.timePosition > -1) { // 表盘数字
                                                            // A colorBg of 0 leaves color null, and the font
                                                            // colours in the config are then left untouched.
                                                            if (dialImageNumber.colorBg != 0) {
                                                                color = DialUtil.colorToHex(dialImageNumber.colorBg);
                                                                BleLogger.i("PushConfigHelper", "pushDialPlate timeColor=" + color + " dialImageNumber.colorBg=" + dialImageNumber.colorBg);
                                                            }
                                                            // app/position.json maps a group key, built from
                                                            // timePosition by DialUtil.toDigitString, to a list
                                                            // of items. The keys of each item are copied onto
                                                            // the config item with the same label.
                                                            String positionJson = dirApp + "position.json";

                                                            if (new File(positionJson).exists()) {
                                                                String jsonFile = FileUtil.readTxtFromFile(positionJson);
                                                                try {
                                                                    JSONObject jsonObject = new JSONObject(jsonFile);
                                                                    // If position.json has no entry for this group,
                                                                    // nothing is changed.
                                                                    String group = DialUtil.toDigitString(dialImageNumber.timePosition);
                                                                    if (jsonObject.has(group)) {
                                                                        JSONObject groupJson = jsonObject.getJSONObject(group);
                                                                        if (groupJson.has("items")) {
                                                                            JSONArray nodes = groupJson.getJSONArray("items");
                                                                            // getJSONObject throws when the config has no
                                                                            // layout. The catch below logs it, and the loop goes
                                                                            // on with the remaining dial bodies.
                                                                            JSONObject layout = configJson.getJSONObject("layout");
                                                                            JSONArray items = layout.getJSONArray("items");

                                                                            for (int i = 0; i < nodes.length(); i++) { // 遍历position item
                                                                                JSONObject node = nodes.getJSONObject(i);
                                                                                String label = node.getString("label");
                                                                                // Every key of the position node overwrites the same
                                                                                // key in the matching config item, label included.
                                                                                // The font colour is then replaced only when the
                                                                                // item already has font.color. Only the first config
                                                                                // item with that label is changed.
                                                                                for (int theIndex = 0; theIndex < items.length(); theIndex++) { // 遍历config  item
                                                                                    JSONObject jsonObject1 = items.getJSONObject(theIndex);
                                                                                    if (jsonObject1.has("label")) {
                                                                                        if (TextUtils.equals(label, jsonObject1.getString("label"))) {
                                                                                            Iterator<String> iterator = node.keys();
                                                                                            while (iterator.hasNext()) {
                                                                                                String key = iterator.next();
                                                                                                jsonObject1.put(key, node.get(key));
                                                                                            }

                                                                                            if (!TextUtils.isEmpty(color)) {
                                                                                                if (jsonObject1.has("font")) {
                                                                                                    JSONObject font = jsonObject1.getJSONObject("font");
                                                                                                    if (font.has("color")) {
                                                                                                        font.put("color", color);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            break;
                                                                                        }
                                                                                    }

                                                                                }

                                                                            }

                                                                        }
                                                                    }
                                                                } catch (JSONException e) {
                                                                    BleLogger.e("PushConfigHelper", ExceptionUtils.getStackMessage(e));
                                                                }
                                                            }
                                                        } else {// 表盘时分针
                                                            // A missing or unreadable app/ folder ends the push
                                                            // with onErrorCode(-1).
                                                            File[] list = new File(dirApp).listFiles();
                                                            if (list == null) {// 该文件不应为null
                                                                if (callback != null) {
                                                                    callback.onErrorCode(-1);
                                                                }
                                                                return;
                                                            }
                                                            String indexStr = null;
                                                            String solid = "solid_";/** 实心 **/
                                                            String ring = "hollow_";/** 空心 **/
                                                            // isAirCore selects the prefix hollow_ or solid_.
                                                            // Every app/ image whose name starts with that
                                                            // prefix is recoloured and saved into res/.
                                                            if (dialImageNumber.isAirCore) { // 是否空心
                                                                indexStr = ring;
                                                            } else {
                                                                indexStr = solid;
                                                            }
                                                            for (File filePng : list) {
                                                                if (filePng.getName().startsWith(indexStr)) {
                                                                    Bitmap bitmapLayer = BitmapUtil.loadBitmap(filePng.getAbsolutePath());
                                                                    Bitmap combinedBitmap = bitmapLayer.copy(Bitmap.Config.ARGB_8888, true);
                                                                    Canvas canvas = new Canvas(combinedBitmap);
                                                                    Paint mPaint = new Paint();
                                                                    mPaint.setAntiAlias(true);
                                                                    // SRC_IN replaces the colour of the drawn pixels
                                                                    // with colorBg while keeping their alpha, so each
                                                                    // image becomes a single-colour shape.
                                                                    PorterDuffColorFilter filter = new PorterDuffColorFilter(
                                                                            dialImageNumber.colorBg, PorterDuff.Mode.SRC_IN
                                                                    );
                                                                    mPaint.setColorFilter(filter);
                                                                    BitmapShader bitmapShader = new BitmapShader(bitmapLayer, Shader.TileMode.CLAMP,
                                                                            Shader.TileMode.CLAMP);
                                                                    mPaint.setShader(bitmapShader);
                                                                    canvas.drawBitmap(bitmapLayer, 0, 0, mPaint);
                                                                    // Each file keeps its app/ name in res/, so
                                                                    // app/solid_3.png is saved as res/solid_3.png.
                                                                    BitmapUtils.saveBitmap(combinedBitmap, new File(dirRes + filePng.getName()));
                                                                    bitmapLayer.recycle();
                                                                    combinedBitmap.recycle();
                                                                }
                                                            }

                                                            // Builds ten names, prefix0 to prefix9 (for example
                                                            // solid_0 to solid_9), and sets that array as img on
                                                            // every item labelled hour or min. The names are
                                                            // built from the prefix, not read from the files
                                                            // copied above.
                                                            JSONArray imgJson = new JSONArray();
                                                            for (int i = 0; i < 10; i++) {
                                                                imgJson.put(indexStr + i);
                                                            }
                                                            if (configJson.has("layout")) {
                                                                try {
                                                                    JSONObject layout = configJson.getJSONObject("layout");
                                                                    JSONArray items = layout.getJSONArray("items");
                                                                    for (int jj = 0; jj < items.length(); jj++) {
                                                                        JSONObject jsonObject = items.getJSONObject(jj);
                                                                        if (jsonObject.has("label")) {
                                                                            String label = jsonObject.getString("label");
                                                                            if (TextUtils.equals(label, "hour") || TextUtils.equals(label, "min")) { // 时分针
                                                                                jsonObject.put("img", imgJson);
                                                                            }

                                                                        }
                                                                    }
                                                                } catch (JSONException e) {
                                                                    BleLogger.e("PushConfigHelper", ExceptionUtils.getStackMessage(e));
                                                                }
                                                            }

                                                        }
                                                    }
                                                }
                                            }

                                            // The repacked folder is named with the new id, so
                                            // pkg_305 becomes pkg_1025. Any older folder of that
                                            // name is removed first. preview/ and res/ are then
                                            // moved into it, and the edited config is written as
                                            // <newId>.json, for example 1025.json.
                                            String newTarDirName = split[0] + "_" + newId;
                                            String newTarDirName2 = iFile.getParent() + File.separator + newTarDirName;
                                            FileUtil.deleteDirectory(newTarDirName2);
                                            File newTarDir = new File(newTarDirName2);
                                            newTarDir.mkdirs();
                                            new File(dirPreview).renameTo(new File(newTarDir, "preview"));
                                            new File(dirRes).renameTo(new File(newTarDir, "res"));
                                            json = configJson.toString();
                                            // Android's org.json escapes each / as \/ in toString.
                                            // This replacement turns them back, so a value such as
                                            // res/img_0 is written with a plain slash.
                                            json = json.replaceAll("\\\\/", "/");
                                            FileUtil.writeString(newTarDirName2 + File.separator + newSurfaceId + ".json", json);
                                            // newTarDir was just created by mkdirs, so this check
                                            // fails only if that creation did not take effect.
                                            if (!newTarDir.exists()) {
                                                BleLogger.e("PushConfigHelper", "pushDialPlate newTar file not exist");
                                                FileUtil.deleteDirectory(file.getParent(), true);
                                                if (callback != null) {
                                                    callback.onErrorCode(-1);
                                                }
                                                return;
                                            }

                                            // The tar is written beside the folder as
                                            // <newName>.tar, such as pkg_1025.tar. The true flag
                                            // is passed unchanged to RalvaliaTar.tar.
                                            String newTarFilePath = newTarDir.getParent() + File.separator + newTarDirName + ".tar";
                                            BleLogger.i("PushConfigHelper", "pushDialPlate newTarFile=" + newTarFilePath);
                                            RalvaliaTar.tar(newTarDirName2, newTarFilePath, true);

                                            resourceNew.setName(newTarDirName);
                                            // The whole tar is read into memory to become the
                                            // resource bytes, and the resource is named after the
                                            // new folder.
                                            resourceNew.setBytes(FileUtil.readBytes(newTarFilePath));
                                        }
                                        resources.add(resourceNew);
                                    }
                                    if (resources.isEmpty()) {
                                        FileUtil.deleteDirectory(file.getParent(), true);
                                        if (callback != null) {
                                            callback.onErrorCode(-1);
                                        }
                                        return;
                                    }
                                    // Only the first tar in the listing is used; files listed
                                    // after it are not examined.
                                    break;
                                } else {
                                    // Files other than a tar form the version 1 layout. board.json
                                    // supplies the id and bg_id and is sent unchanged as the JSON
                                    // resource, Local.png becomes a 320 by 320 BMP, and Thumb.png
                                    // becomes a 224 by 224 preview. Any other name adds nothing
                                    // but still sets legacy.
                                    String boardJson = "";
                                    legacy = true;
                                    if (iFile.getName().equalsIgnoreCase("board.json")) {
                                        String fileJson = FileUtil.readTxtFromFile(iFile.getAbsolutePath());
                                        boardJson = fileJson;
                                        try {
                                            // A JSON error is only printed. A missing id leaves
                                            // the surface id unset and nowTime at 0, while a
                                            // missing bg_id leaves the id unset too, because setId
                                            // comes after both reads. The raw text is still sent.
                                            JSONObject jsonObject = new JSONObject(fileJson);
                                            int surfaceId = jsonObject.getInt("id");
                                            nowTime = jsonObject.getInt("bg_id");
                                            surface.setId(surfaceId);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        DeviceSurfaceInfo.Surface.Resource resourceJson = new DeviceSurfaceInfo.Surface.Resource();//json
                                        resourceJson.setType(DeviceSurfaceInfo.Surface.Resource.Type.JSON);

                                        resourceJson.setBytes(boardJson.getBytes());
                                        resources.add(resourceJson);
                                    } else if (iFile.getName().equalsIgnoreCase("Local.png")) {//表盘
                                        DeviceSurfaceInfo.Surface.Resource resourcePng = new DeviceSurfaceInfo.Surface.Resource();//照片
                                        resourcePng.setType(DeviceSurfaceInfo.Surface.Resource.Type.BMP);
                                        resourcePng.setName("bmp");
                                        resourcePng.setBytes(DialUtil.scaledPngFromPath(iFile.getAbsolutePath(), 320.0F, 320.0F));
                                        resources.add(resourcePng);
                                    } else if (iFile.getName().equalsIgnoreCase("Thumb.png")) {//原始图片
                                        DeviceSurfaceInfo.Surface.Resource resourceView = new DeviceSurfaceInfo.Surface.Resource();//原始图片
                                        resourceView.setType(DeviceSurfaceInfo.Surface.Resource.Type.VIEW);
                                        resourceView.setName("view");
                                        resourceView.setBytes(DialUtil.scaledPngFromPath(iFile.getAbsolutePath(), 224.0F, 224.0F));
                                        resources.add(resourceView);
                                    }
                                }
                            }
                        }
                        // A legacy package must yield exactly three resources. A zip holding
                        // board.json and Local.png but no Thumb.png fails here with
                        // onErrorCode(-1).
                        if (legacy) {
                            if (resources.size() != 3) {
                                if (callback != null) {
                                    callback.onErrorCode(-1);
                                }
                                return;
                            }
                            surface.setVersion(1);
                            // The first BMP resource is renamed to the bg_id from board.json, so
                            // its name equals the board's bg_id, as in the photo path.
                            for (DeviceSurfaceInfo.Surface.Resource iResource : resources) {
                                if (iResource.getType() == DeviceSurfaceInfo.Surface.Resource.Type.BMP) {
                                    iResource.setName(String.valueOf(nowTime));
                                    break;
                                }
                            }
                        }
                        surface.setResources(resources);
                        final File finalFile = file;
                        // Both outcomes remove the zip's parent directory, including the zip and
                        // all extracted and repacked files, before reporting. A retry therefore
                        // needs the package on disk again.
                        DeviceManager.getInstance().getDevice(mac).installSurface(surface, new AsyncBleCallback<Void, BleError>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                BleLogger.i("PushConfigHelper", "installSurface onSuccess");
                                FileUtil.deleteDirectory(finalFile.getParent(), true);
                                if (callback != null) {
                                    callback.onComplete();
                                }
                            }

                            @Override
                            public void onFailure(BleError bleError) {
                                BleLogger.e("PushConfigHelper", "installSurface onFailure:" + bleError);
                                FileUtil.deleteDirectory(finalFile.getParent(), true);
                                if (callback != null) {
                                    callback.onErrorCode(-1);
                                }
                            }

                            @Override
                            public void onProgress(float v) {
                                if (callback != null) {
                                    callback.onStage((int) (v * 100));
                                }
                            }
                        });
                    }
                    else {
                        if (callback != null) {
                            callback.onErrorCode(-1);
                        }
                    }

                }
            }
        } else if (cmdType == 3) {//删除指定表盘
            BleLogger.i("PushConfigHelper", "pushDialPlate pushDialDeleteConfig");
        }
    }

    /**
     * Copies the sit-reminder window and interval field by field. The noon rest window is enabled
     * only when getNoontimeRestOnOff() is exactly 1, and its times are copied whether or not it is
     * enabled.
     */
    public static void pushLongSit(String mac, LongSit longSit, final IPushCallback callback) {
        BleLogger.d("PushConfigHelper", "pushLongSit longSit:" + GsonUtil.toJson(longSit));
        SitRemindSetting sitRemindSetting = new SitRemindSetting();
        sitRemindSetting.setEnable(longSit.isOnOff());
        sitRemindSetting.setStartTimeHour(longSit.getStartHour());
        sitRemindSetting.setStartTimeMinute(longSit.getStartMinute());
        sitRemindSetting.setEndTimeHour(longSit.getEndHour());
        sitRemindSetting.setEndTimeMinute(longSit.getEndMinute());
        sitRemindSetting.setTimeThreshold(longSit.getInterval());
        sitRemindSetting.setForbidEnable(longSit.getNoontimeRestOnOff() == 1);
        sitRemindSetting.setForbidStartTimeHour(longSit.getNoontimeRestStartHour());
        sitRemindSetting.setForbidStartTimeMinute(longSit.getNoontimeRestStartMinute());
        sitRemindSetting.setForbidEndTimeHour(longSit.getNoontimeRestEndHour());
        sitRemindSetting.setForbidEndTimeMinute(longSit.getNoontimeRestEndMinute());
        DeviceManager.getInstance().getDevice(mac).setSitRemindSetting(sitRemindSetting, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.d("PushConfigHelper", "setSitRemindSetting onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.d("PushConfigHelper", "setSitRemindSetting onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    /**
     * Detection is enabled exactly when the interval differs from HeartCheckBean.OFF. The interval
     * is sent even when it equals OFF, together with the min and max thresholds.
     */
    public static void pushHeartRate(String mac, HeartCheckBean heartCheckBean, final IPushCallback callback) {
        BleLogger.i("PushConfigHelper", "pushHeartRate heartCheckBean: " + GsonUtil.toJson(heartCheckBean));
        HeartRateSetting heartRateSetting = new HeartRateSetting();
        heartRateSetting.setEnable(heartCheckBean.getInterval() != HeartCheckBean.OFF);
        heartRateSetting.setInterval(heartCheckBean.getInterval());
        heartRateSetting.setMax(heartCheckBean.getMax());
        heartRateSetting.setMin(heartCheckBean.getMin());
        DeviceManager.getInstance().getDevice(mac).setHeartRateDetect(heartRateSetting, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.d("PushConfigHelper", "setHeartRateDetect onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.d("PushConfigHelper", "setHeartRateDetect onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    public static void pushDoNotDisturb(String mac, DoNotDisturb doNotDisturb, final IPushCallback callback) {
        DoNotDisturbSetting doNotDisturbSetting = new DoNotDisturbSetting();
        // An enabled setting becomes TIMING mode with a single start/end window. A disabled one
        // sends DISABLE and sets no durations.
        if (doNotDisturb.getOnOFf()) {
            doNotDisturbSetting.setMode(DoNotDisturbSetting.DndMode.TIMING);
            List<DoNotDisturbSetting.DndDuration> durations = new ArrayList<>();
            DoNotDisturbSetting.DndDuration dndDuration = new DoNotDisturbSetting.DndDuration();
            dndDuration.setStartTimeHour(doNotDisturb.getStartHour());
            dndDuration.setStartTimeMinute(doNotDisturb.getStartMinute());
            dndDuration.setEndTimeHour(doNotDisturb.getEndHour());
            dndDuration.setEndTimeMinute(doNotDisturb.getEndMinute());
            durations.add(dndDuration);
            doNotDisturbSetting.setDurations(durations);
        } else {
            doNotDisturbSetting.setMode(DoNotDisturbSetting.DndMode.DISABLE);
        }

        DeviceManager.getInstance().getDevice(mac).setDeviceDoNotDisturb(doNotDisturbSetting, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.d("PushConfigHelper", "setDeviceDoNotDisturb onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.d("PushConfigHelper", "setDeviceDoNotDisturb onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    public static void pushRaiseToWake(String mac, UpHandGesture upHandGesture, final IPushCallback callback) {
        RaiseToWakeSetting raiseToWakeSetting = new RaiseToWakeSetting();
        // Only onOff == 1 enables raise-to-wake with its time window; any other value disables it
        // and leaves the times unset.
        if (upHandGesture.onOff == 1) {
            raiseToWakeSetting.setEnable(true);
            raiseToWakeSetting.setStartTimeHour(upHandGesture.startHour);
            raiseToWakeSetting.setStartTimeMinute(upHandGesture.startMinute);
            raiseToWakeSetting.setEndTimeHour(upHandGesture.endHour);
            raiseToWakeSetting.setEndTimeMinute(upHandGesture.endMinute);
        } else {
            raiseToWakeSetting.setEnable(false);
        }

        DeviceManager.getInstance().getDevice(mac).setDeviceRaiseToWake(raiseToWakeSetting, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.d("PushConfigHelper", "setDeviceRaiseToWake onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.d("PushConfigHelper", "setDeviceRaiseToWake onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    public static void pushMusic(String mac, MusicMsgBean musicMsgBean, final IPushCallback callback) {
        // musicMsgBean must not be null, because the log line calls toString on it before anything
        // else runs.
        BleLogger.i("PushConfigHelper", "pushMusic MusicMsgBean:" + musicMsgBean.toString());
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setTitle(musicMsgBean.getTitle());
        musicInfo.setAlbum(musicMsgBean.getAlbum());
        musicInfo.setArtist(musicMsgBean.getArtist());
        musicInfo.setDuration(musicMsgBean.getDuration());
        musicInfo.setCurrentVolume(musicMsgBean.getCurrentVolume());
        musicInfo.setMaxVolume(musicMsgBean.getMaxVolume());
        musicInfo.setPlayTime(musicMsgBean.getPlayTime());
        // Play states 0, 2 and 3 map to STOP, PLAY and PAUSE. State 1 and any other value leave
        // the play state unset on MusicInfo.
        if (musicMsgBean.getPlayState() == 0) {
            musicInfo.setPlayState(MusicInfo.PlayState.STOP);
        } else if (musicMsgBean.getPlayState() == 2) {
            musicInfo.setPlayState(MusicInfo.PlayState.PLAY);
        } else if (musicMsgBean.getPlayState() == 3) {
            musicInfo.setPlayState(MusicInfo.PlayState.PAUSE);
        }
        DeviceManager.getInstance().getDevice(mac).pushMusicInfo(musicInfo, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.i("PushConfigHelper", "pushMusicInfo onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e("PushConfigHelper", "pushMusicInfo onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    /**
     * Builds one section entry for the current conditions and one daily entry per forecast day,
     * dated from local midnight today. Only a null domain is rejected; it gets onPushError with a
     * message instead of "fail".
     */
    public static void pushWeather(String mac, final WeatherDomain weatherDomain, final IPushCallback callback) {
        if (weatherDomain == null) {
            if (callback != null) {
                callback.onPushError("weatherDomain is null");
            }
            return;
        }
        BleLogger.i("PushConfigHelper", "pushWeather weatherDomain");
        String cityName = weatherDomain.getCity();
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setCityName(cityName);
        WeatherInfo.WeatherDetail weatherDetail = new WeatherInfo.WeatherDetail();
        WeatherInfo.WeatherDetail.SectionWeather sectionWeather = new WeatherInfo.WeatherDetail.SectionWeather();
        sectionWeather.setCityName(cityName);
        // The section covers one day, 24 * 3600 = 86400 seconds, and holds a single item.
        sectionWeather.setInterval(24 * 3600);

        // The calendar is moved to local midnight today. Milliseconds are not cleared, but
        // dividing by 1000 drops them. This instant is both the section start and the first daily
        // date, and the forecast loop below advances it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        sectionWeather.setStartTime((int) (calendar.getTimeInMillis() / 1000));
        WeatherInfo.WeatherDetail.SectionWeather.SectionItem sectionItem = new WeatherInfo.WeatherDetail.SectionWeather.SectionItem();
        List<WeatherInfo.WeatherDetail.SectionWeather.SectionItem> sectionItemList = new ArrayList<>();
        sectionItem.setTemperature(weatherDomain.getTemp());
        int uv = weatherDomain.getUvIndex();
        sectionItem.setUv(uv);
        sectionItem.setHumidity(weatherDomain.getHumidity());
        sectionItem.setWindSpeed(weatherDomain.getWindSpeed());
        // Sunrise and sunset arrive in milliseconds and are sent in seconds.
        sectionItem.setSunriseTime(weatherDomain.getSunriseTime() / 1000);
        sectionItem.setSunsetTime(weatherDomain.getSunsetTime() / 1000);
        sectionItemList.add(sectionItem);
        sectionWeather.setItems(sectionItemList);
        weatherDetail.setSectionWeather(sectionWeather);

        WeatherInfo.WeatherDetail.DailyWeather dailyWeather = new WeatherInfo.WeatherDetail.DailyWeather();
        dailyWeather.setFirstDateTime((int) (calendar.getTimeInMillis() / 1000));
        dailyWeather.setCityName(cityName);
        List<WeatherInfo.WeatherDetail.DailyWeather.DailyItem> dailyItemList = new ArrayList<>();

        // The weather type, today flag and max and min temperature arrays are indexed together, so
        // the other three must be at least as long as getWeatherType(). A today entry also sets
        // the section's weather type and keeps the current date; each other entry first moves the
        // date one day forward. With flags [true, false, false], the dates are midnight today,
        // plus one day and plus two days.
        for (int i = 0; i < weatherDomain.getWeatherType().length; i++) {
            if (weatherDomain.getIsToday()[i]) {
                sectionItem.setType(mapWeatherCode(weatherDomain.getWeatherType()[i]));
            } else {
                calendar.add(Calendar.DATE, 1);
            }
            WeatherInfo.WeatherDetail.DailyWeather.DailyItem dailyItem = new WeatherInfo.WeatherDetail.DailyWeather.DailyItem();
            dailyItem.setDate((int) (calendar.getTimeInMillis() / 1000));
            dailyItem.setType(mapWeatherCode(weatherDomain.getWeatherType()[i]));
            dailyItem.setMaxTemperature(weatherDomain.getMaxTemps()[i]);
            dailyItem.setMinTemperature(weatherDomain.getMinTemps()[i]);
            dailyItemList.add(dailyItem);
        }

        dailyWeather.setItems(dailyItemList);
        weatherDetail.setDailyWeather(dailyWeather);
        weatherInfo.setWeatherDetail(weatherDetail);

        DeviceManager.getInstance().getDevice(mac).updateWeatherInfo(weatherInfo, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.i("PushConfigHelper", "updateWeatherInfo onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e("PushConfigHelper", "updateWeatherInfo onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    /**
     * Converts the app's weather code to the watch's code through fixed ranges and single values.
     * A code not listed, such as 13, 15, 32, 34, 40 to 44, 51 to 53, 62, 63, 0 or anything above
     * 67, falls through to the final return.
     */
    private static int mapWeatherCode(int weatherCode) {
        if (weatherCode == 1) return 31;// 晴
        if (weatherCode >= 2 && weatherCode <= 5) return 3;// 多云
        if (weatherCode >= 6 && weatherCode <= 7) return 7;// 阴
        if (weatherCode >= 8 && weatherCode <= 9) return 8;// 阵雨
        if (weatherCode >= 10 && weatherCode <= 11) return 9;// 雷阵雨
        if (weatherCode == 12) return 10;// 雷阵雨伴有冰雹
        if (weatherCode == 14) return 11;// 阵雪
        if (weatherCode == 16) return 12;// 阵性雨夹雪
        if (weatherCode == 17) return 19;// 大到暴雨
        if (weatherCode == 18) return 33;// 特大暴雨
        if (weatherCode == 19) return 34;// 冻雨，
        if (weatherCode == 20) return 35;// 沙尘暴
        if (weatherCode == 21) return 36;// 小雨-中雨，
        if (weatherCode == 22) return 4;//中雨，
        if (weatherCode == 23) return 5;//中雨-大雨，
        if (weatherCode == 24) return 37;//大雨-暴雨，
        if (weatherCode == 25) return 38;//大雪-暴雪，
        if (weatherCode == 26) return 32;//浮尘象限里，
        if (weatherCode >= 27 && weatherCode <= 28) return 13;// 扬沙
        if (weatherCode >= 29 && weatherCode <= 30) return 14;// 强沙尘暴
        if (weatherCode == 31) return 15;// 雾雨
        if (weatherCode == 33) return 16;// 霾
        if (weatherCode >= 35 && weatherCode <= 36) return 17;// 雾霾
        if (weatherCode == 37) return 6;// 热
        if (weatherCode >= 38 && weatherCode <= 39) return 18;// 冷
        if (weatherCode == 45) return 20;//雨加雹
        if (weatherCode >= 46 && weatherCode <= 47) return 21;// 暴雪
        if (weatherCode == 48) return 45;//风
        if (weatherCode == 49) return 22;//雨夹雪
        if (weatherCode == 50) return 25;//台风
        if (weatherCode >= 54 && weatherCode <= 55) return 0;//雷阵雨页哟给冰雹
        if (weatherCode == 56) return 1;//小雨
        if (weatherCode == 57) return 46;//中雪
        if (weatherCode == 58) return 47;//大雪
        if (weatherCode == 59) return 2;// 毛毛雨/细雨
        if (weatherCode == 60) return 39;//飑
        if (weatherCode == 61) return 40;//冰雹
        if (weatherCode == 64) return 41;//冰针
        if (weatherCode == 65) return 42;//冰粒
        if (weatherCode == 66) return 43;//晴转冰雹
        if (weatherCode == 67) return 44;//晴转雪
        return 1; // 默认小雨
    }

    /**
     * Same field-by-field copy as pushLongSit, but into the drink-water entity. The rest window is
     * enabled only by a value of exactly 1.
     */
    public static void pushDrinkWaterReminder(String mac, DrinkWaterReminderBean drinkWaterReminderBean, final IPushCallback callback) {
        BleLogger.d("PushConfigHelper", "pushDrinkWaterReminder drinkWaterReminderBean:" + GsonUtil.toJson(drinkWaterReminderBean));
        DrinkWaterRemindSetting drinkWaterRemindSetting = new DrinkWaterRemindSetting();
        drinkWaterRemindSetting.setEnable(drinkWaterReminderBean.isOnOff());
        drinkWaterRemindSetting.setStartTimeHour(drinkWaterReminderBean.getStartHour());
        drinkWaterRemindSetting.setStartTimeMinute(drinkWaterReminderBean.getStartMinute());
        drinkWaterRemindSetting.setEndTimeHour(drinkWaterReminderBean.getEndHour());
        drinkWaterRemindSetting.setEndTimeMinute(drinkWaterReminderBean.getEndMinute());
        drinkWaterRemindSetting.setInterval(drinkWaterReminderBean.getInterval());
        drinkWaterRemindSetting.setForbidEnable(drinkWaterReminderBean.getNoontimeRestOnOff() == 1);
        drinkWaterRemindSetting.setForbidStartTimeHour(drinkWaterReminderBean.getNoontimeRestStartHour());
        drinkWaterRemindSetting.setForbidStartTimeMinute(drinkWaterReminderBean.getNoontimeRestStartMinute());
        drinkWaterRemindSetting.setForbidEndTimeHour(drinkWaterReminderBean.getNoontimeRestEndHour());
        drinkWaterRemindSetting.setForbidEndTimeMinute(drinkWaterReminderBean.getNoontimeRestEndMinute());
        DeviceManager.getInstance().getDevice(mac).setDrinkWaterRemindSetting(drinkWaterRemindSetting, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.d("PushConfigHelper", "setDrinkWaterRemindSetting onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.d("PushConfigHelper", "setDrinkWaterRemindSetting onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    public static void pushUnits(String mac, Units units, final IPushCallback callback) {
        BleLogger.d("PushConfigHelper", "pushUnits units:" + GsonUtil.toJson(units));
        com.ralvalia.watch.adapter.model.entity.Units unitsData = new com.ralvalia.watch.adapter.model.entity.Units();
        // Each unit code maps 1 and 2 to the two options. Any other value leaves that unit unset
        // in the entity sent to the watch.
        if (units.dist == 1) {
            unitsData.setDistance(com.ralvalia.watch.adapter.model.entity.Units.DistanceType.KM);
        } else if (units.dist == 2) {
            unitsData.setDistance(com.ralvalia.watch.adapter.model.entity.Units.DistanceType.MILE);
        }
        if (units.temp == 1) {
            unitsData.setTemperature(com.ralvalia.watch.adapter.model.entity.Units.TemperatureType.C);
        } else if (units.temp == 2) {
            unitsData.setTemperature(com.ralvalia.watch.adapter.model.entity.Units.TemperatureType.F);
        }
        if (units.weight == 1) {
            unitsData.setWeight(com.ralvalia.watch.adapter.model.entity.Units.WeightType.KG);
        } else if (units.weight == 2) {
            unitsData.setWeight(com.ralvalia.watch.adapter.model.entity.Units.WeightType.LB);
        }
        DeviceManager.getInstance().getDevice(mac).setUnitSetting(unitsData, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.d("PushConfigHelper", "setUnitSetting onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.d("PushConfigHelper", "setUnitSetting onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
        // The same Units object also carries the language, which is sent in a second request
        // issued without waiting for the first. Its result is only logged, so the callback
        // reflects the unit request alone.
        DeviceManager.getInstance().getDevice(mac).setDeviceLanguage(convertLanguage(units), new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.i("PushConfigHelper", "setDeviceLanguage onSuccess");
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e("PushConfigHelper", "setDeviceLanguage onFailure:" + bleError);
            }
        });
    }

    public static void pushGoal(String mac, GoalDomain goalDomain, final IPushCallback callback) {
        BleLogger.d("PushConfigHelper", "pushGoldSetting goalDomain:" + GsonUtil.toJson(goalDomain));
        // A step goal of -1 is rejected without contacting the watch; any other value, including
        // 0, is sent as the target.
        if (goalDomain.getNumSteps() == -1) {
            if (callback != null) {
                callback.onPushError("fail");
            }
            return;
        }
        DeviceManager.getInstance().getDevice(mac).setTargetStep(goalDomain.getNumSteps(), new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.d("PushConfigHelper", "setTargetStep onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.d("PushConfigHelper", "setTargetStep onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    public static void pushSwitchSetting(String mac, SwitchConfig switchConfig, final IPushCallback callback) {
        BleLogger.d("PushConfigHelper", "pushSwitchSetting switchConfig:" + GsonUtil.toJson(switchConfig));
        List<SwitchSetting> switchSettingList = new ArrayList<>();
        if (switchConfig == null) {
            if (callback != null) {
                callback.onPushError("fail");
            }
            return;
        }
        SwitchSetting switchSetting = new SwitchSetting();
        // Only MUSIC_CONTROL and CAMERA_CONTROL are sent, each as a one-item list. Any other
        // switch type is acknowledged with onPushAck without contacting the watch.
        switch (switchConfig.getType()) {
            case MUSIC_CONTROL:
                switchSetting.setType(SwitchSetting.Type.MUSIC_CONTROL);
                break;
            case CAMERA_CONTROL:
                switchSetting.setType(SwitchSetting.Type.CAMERA_CONTROL);
                break;
            default:
                if (callback != null) {
                    callback.onPushAck(null);
                }
                return;
        }
        switchSetting.setEnable(switchConfig.isON());
        switchSettingList.add(switchSetting);

        DeviceManager.getInstance().getDevice(mac).setSwitchSetting(switchSettingList, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.d("PushConfigHelper", "setSwitchSetting onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.d("PushConfigHelper", "setSwitchSetting onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    public static void pushIotConfigMulti(String mac, IotConfigsBean iotConfigsBean, final IPushCallback callback) {
        BleLogger.i("PushConfigHelper", "push iot pushConfigMulti iotConfigsBean:" + GsonUtil.toJson(iotConfigsBean));

        IotConfigs iotConfigs = new IotConfigs();
        List<IotControllerConfig> configList = iotConfigsBean.getConfigs();
        List<IotDevice> iotDeviceList = new ArrayList<>();
        // Each controller config becomes one IotDevice in the same order, and the whole list goes
        // out in one request. The watch's IotConfigsResult is passed to onPushAck as its payload.
        for (IotControllerConfig iotControllerConfig : configList) {
            IotDevice iotDevice = toIotDevice(iotControllerConfig);
            iotDeviceList.add(iotDevice);
        }
        iotConfigs.setIotDevices(iotDeviceList);
        DeviceManager.getInstance().getDevice(mac).pushIotDeviceMulti(iotConfigs, new AsyncBleCallback<IotConfigsResult, BleError>() {
            @Override
            public void onSuccess(IotConfigsResult iotConfigsResult) {
                BleLogger.i("PushConfigHelper", "setConfigMulti onSuccess");
                if (callback != null) {
                    callback.onPushAck(iotConfigsResult);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e("PushConfigHelper", "setConfigMulti onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    public static void pushIotConfigSingle(String mac, IotConfigBean iotConfigBean, final IPushCallback callback) {
        BleLogger.i("PushConfigHelper", "push iot pushConfigSingle iotConfigBean:" + GsonUtil.toJson(iotConfigBean));

        IotConfig iotConfig = new IotConfig();
        // Status 1, 2 and 3 map to ADD, UPDATE and REMOVE. Anything else fails before sending. The
        // device is converted by the same toIotDevice that pushIotConfigMulti uses.
        if (iotConfigBean.getStatus() == 1) {
            iotConfig.setStatus(IotConfig.Status.ADD);
        } else if (iotConfigBean.getStatus() == 2) {
            iotConfig.setStatus(IotConfig.Status.UPDATE);
        } else if (iotConfigBean.getStatus() == 3) {
            iotConfig.setStatus(IotConfig.Status.REMOVE);
        } else {
            BleLogger.e("PushConfigHelper", "setConfigSingle error: status is error");
            if (callback != null) {
                callback.onPushError("fail");
            }
            return;
        }
        IotControllerConfig iotControllerConfig = iotConfigBean.getConfig();
        IotDevice iotDevice = toIotDevice(iotControllerConfig);
        iotConfig.setIotDevice(iotDevice);

        DeviceManager.getInstance().getDevice(mac).pushIotDeviceSingle(iotConfig, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.i("PushConfigHelper", "setConfigSingle onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e("PushConfigHelper", "setConfigSingle onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    public static void pushIotControl(String mac, IotControlBean iotControlBean, final IPushCallback callback) {
        BleLogger.i("PushConfigHelper", "push iot syncConfigDeviceStatus iotControlBean:" + GsonUtil.toJson(iotControlBean));
        IotControl iotControl = new IotControl();
        // The target id is the MAC of getReceiverDevice(), while mac selects the watch the command
        // is sent through. The function is converted by toIotFunction, which returns null for a
        // type it does not handle.
        String senderMac = iotControlBean.getReceiverDevice().getMac();
        iotControl.setDeviceId(senderMac);
        IotFunction iotFunction = toIotFunction(iotControlBean.getIotFunction());
        iotControl.setFunction(iotFunction);

        DeviceManager.getInstance().getDevice(mac).pushIotDeviceStatus(iotControl, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.i("PushConfigHelper", "syncConfigDeviceStatus onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e("PushConfigHelper", "syncConfigDeviceStatus onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    /**
     * The device MAC becomes the id, the show name becomes the display name and getName() becomes
     * the icon name. A device type outside the listed cases leaves the type unset. At most the
     * first eight functions are converted, and functions toIotFunction returns null for are
     * dropped, so a device can end up with fewer than eight.
     */
    private static IotDevice toIotDevice(IotControllerConfig iotControllerConfig) {
        IotDevice iotDevice = new IotDevice();
        iotDevice.setId(iotControllerConfig.getDevice().getMac());
        iotDevice.setName(iotControllerConfig.getDevice().getShowName());
        iotDevice.setIconName(iotControllerConfig.getDevice().getName());

        switch (iotControllerConfig.getDevice().getDeviceType()) {
            case UNKNOWN:
                iotDevice.setType(IotConfig.DeviceType.UNKNOWN);
                break;
            case HEADSET:
                iotDevice.setType(IotConfig.DeviceType.HEADSET);
                break;
            case BAND:
                iotDevice.setType(IotConfig.DeviceType.BAND);
                break;
            case WATCH:
                iotDevice.setType(IotConfig.DeviceType.WATCH);
                break;
            case SMART_SCALE:
                iotDevice.setType(IotConfig.DeviceType.SMART_SCALE);
                break;
            case LAMP:
                iotDevice.setType(IotConfig.DeviceType.LAMP);
                break;
            case SMART_OUTLET:
                iotDevice.setType(IotConfig.DeviceType.SMART_OUTLET);
                break;
            case AC_CONTROL:
                iotDevice.setType(IotConfig.DeviceType.AC_CONTROL);
                break;
            case CAMERA:
                iotDevice.setType(IotConfig.DeviceType.CAMERA);
                break;
            default:
                break;
        }

        List<IotFunction> iotFunctionList = new ArrayList<>();
        List<com.lanmenix.iot.common.remotecontroller.IotFunction> functionList = iotControllerConfig.getIotFunctions();
        if (functionList != null) {
            for (int i = 0; i < functionList.size(); i++) {
                if (i >= 8) {
                    //只取8个
                    break;
                }
                com.lanmenix.iot.common.remotecontroller.IotFunction function = functionList
                        .get(i);
                IotFunction devFunction = toIotFunction(function);
                if (devFunction != null) {
                    iotFunctionList.add(devFunction);
                }
            }
        }
        iotDevice.setFunctions(iotFunctionList);
        return iotDevice;
    }

    /**
     * Switches on the app function type and casts to the matching subclass, so the object's class
     * must agree with getType(). A SWITCH whose name enum is "ONLINE" becomes an online flag
     * rather than an on/off switch. A current value of exactly 1 means online or on. Types not
     * handled here return null.
     */
    private static IotFunction toIotFunction(com.lanmenix.iot.common.remotecontroller.IotFunction function) {
        switch (function.getType()) {
            case SWITCH:
                if (TextUtils.equals(function.getFunctionNameEnum(), "ONLINE")) {
                    IotOnlineFunction onlineFunction = (IotOnlineFunction) function;
                    com.ralvalia.watch.adapter.model.entity.IotOnlineFunction iotFunction = new com.ralvalia.watch.adapter.model.entity.IotOnlineFunction();
                    iotFunction.setName(onlineFunction.getFunctionName());
                    iotFunction.setNameEnum(onlineFunction.getFunctionNameEnum());
                    iotFunction.setType(IotFunction.Type.ONLINE);
                    boolean isOnline = onlineFunction.getCurrentValue() == 1;
                    iotFunction.setOnline(isOnline);
                    return iotFunction;
                } else {
                    IotSwitchFunction switchFunction = (IotSwitchFunction) function;
                    com.ralvalia.watch.adapter.model.entity.IotSwitchFunction iotFunction = new com.ralvalia.watch.adapter.model.entity.IotSwitchFunction();
                    iotFunction.setName(switchFunction.getFunctionName());
                    iotFunction.setNameEnum(switchFunction.getFunctionNameEnum());
                    iotFunction.setType(IotFunction.Type.ON_OFF);
                    boolean isOn = switchFunction.getCurrentValue() == 1;
                    iotFunction.setEnable(isOn);
                    return iotFunction;
                }
            case TEXT:
                IotTextFunction textFunction = (IotTextFunction) function;
                com.ralvalia.watch.adapter.model.entity.IotTextFunction iotFunction = new com.ralvalia.watch.adapter.model.entity.IotTextFunction();
                iotFunction.setName(textFunction.getFunctionName());
                iotFunction.setNameEnum(textFunction.getFunctionNameEnum());
                iotFunction.setType(IotFunction.Type.TEXT);
                iotFunction.setText(textFunction.getText());
                return iotFunction;
            case FEATURE_LIST:
                IotFeatureListFunction featureFunction = (IotFeatureListFunction) function;
                IotAttributeSetFunction iotAttr = new IotAttributeSetFunction();
                iotAttr.setName(featureFunction.getFunctionName());
                iotAttr.setNameEnum(featureFunction.getFunctionNameEnum());
                iotAttr.setType(IotFunction.Type.ATTRIBUTE_SET);
                iotAttr.setSelectedIndex(featureFunction.getCurrentValue());
                List<IotAttributeSetFunction.Attribute> iotAttributes = new ArrayList<>();
                // Names and values are paired by index up to getNames().size(), so values must be
                // at least as long. For example, names [Low, High] need two values. If either list
                // is null, an empty attribute list is sent.
                if (featureFunction.getNames() != null && featureFunction.getValues() != null) {
                    for (int i = 0; i < featureFunction.getNames().size(); i++) {
                        IotAttributeSetFunction.Attribute attribute = new IotAttributeSetFunction.Attribute();
                        attribute.setName(featureFunction.getNames().get(i));
                        attribute.setValue(featureFunction.getValues().get(i));
                        iotAttributes.add(attribute);
                    }
                }
                iotAttr.setAttributes(iotAttributes);
                return iotAttr;
            case FLUCTUATE_SET:
                IotFluctuateSetFunction fluctuateFunction = (IotFluctuateSetFunction) function;
                IotFluctuateFunction iotFluctuate = new IotFluctuateFunction();
                iotFluctuate.setName(fluctuateFunction.getFunctionName());
                iotFluctuate.setNameEnum(fluctuateFunction.getFunctionNameEnum());
                iotFluctuate.setType(IotFunction.Type.FLUCTUATE);
                iotFluctuate.setCurrentValue(fluctuateFunction.getCurrentValue());
                iotFluctuate.setMaxValue(fluctuateFunction.getMaxValue());
                iotFluctuate.setMinValue(fluctuateFunction.getMinValue());
                iotFluctuate.setStepValue(fluctuateFunction.getStepValue());
                return iotFluctuate;
        }
        return null;
    }

    /**
     * Maps the app's numeric language code to the watch enum and logs the result. Unlisted codes,
     * including 0, 2, 23, 30 and 45, fall back to ENGLISH, and codes 33 and 46 both map to HEBREW.
     */
    public static LANG_TYPE convertLanguage(Units units) {
        LANG_TYPE lang;
        switch (units.language) {
            case 1: //中文简体(Simplified Chinese)
                lang = LANG_TYPE.CHINESE;
                break;
            case 3: // French
                lang = LANG_TYPE.FRENCH;
                break;
            case 4: //German
                lang = LANG_TYPE.GERMAN;
                break;
            case 5: //Italian
                lang = LANG_TYPE.ITALIAN;
                break;
            case 6: //Spanish
                lang = LANG_TYPE.SPANISH;
                break;
            case 7: //Japanese
                lang = LANG_TYPE.JAPANESE;
                break;
            case 8: //Polish
                lang = LANG_TYPE.POLISH;
                break;
            case 9: //Czech
                lang = LANG_TYPE.CZECH;
                break;
            case 10: //Romanian
                lang = LANG_TYPE.ROMANIAN;
                break;
            case 11: //Lithuanian
                lang = LANG_TYPE.LITHUANIAN;
                break;
            case 12: //Dutch
                lang = LANG_TYPE.DUTCH;
                break;
            case 13: //Sloveni
                lang = LANG_TYPE.SLOVENIAN;
                break;
            case 14: //Hungarian
                lang = LANG_TYPE.HUNGARIAN;
                break;
            case 15: //Russian
                lang = LANG_TYPE.RUSSIAN;
                break;
            case 16: //Ukrainian
                lang = LANG_TYPE.UKRAINIAN;
                break;
            case 17: //Slovak
                lang = LANG_TYPE.SLOVAK;
                break;
            case 18: //Danish
                lang = LANG_TYPE.DANISH;
                break;
            case 19: //Croatian
                lang = LANG_TYPE.CROATIAN;
                break;
            case 20: //Indonesian
                lang = LANG_TYPE.INDONESIAN;
                break;
            case 22: //Hindi
                lang = LANG_TYPE.HINDI;
                break;
            case 24: //Turkish
                lang = LANG_TYPE.TURKISH;
                break;
            case 25: //Thai
                lang = LANG_TYPE.THAI;
                break;
            case 26: //Vietnamese
                lang = LANG_TYPE.VIETNAMESE;
                break;
            case 27: //Burmese
                lang = LANG_TYPE.BURMESE;
                break;
            case 28: //Philippine
                lang = LANG_TYPE.FILIPINO;
                break;
            case 29: //中文繁體（Traditional Chinese）
                lang = LANG_TYPE.CHINESE_TRADITIONAL;
                break;
            case 21: //한국어(Korean)
                lang = LANG_TYPE.KOREAN;
                break;
            case 46: //עברית(Hebrew)
            case 33: //עברית(Hebrew)
                lang = LANG_TYPE.HEBREW;
                break;
            case 31: //العربية(Arabic)
                lang = LANG_TYPE.ARABIC;
                break;
            case 32: //Melayu(Malay)
                lang = LANG_TYPE.MALAY;
                break;
            case 34: //اردو(Urdu)
                lang = LANG_TYPE.URDU;
                break;
            case 35: //ខ្មែរ(Cambodian)
                lang = LANG_TYPE.KHMER;
                break;
            case 36: //नेपाली(Nepali)
                lang = LANG_TYPE.NEPALI;
                break;
            case 37: //Bengali
                lang = LANG_TYPE.BENGALI;
                break;
            case 38: //Serbian
                lang = LANG_TYPE.SERBIAN;
                break;
            case 39: //Bulgarian
                lang = LANG_TYPE.BULGARIAN;
                break;
            case 40: //Greek
                lang = LANG_TYPE.GREEK;
                break;
            case 41: //Albanian
                lang = LANG_TYPE.ALBANIAN;
                break;
            case 42: //Montenegrin
                lang = LANG_TYPE.MONTENEGRIN;
                break;
            case 43: //Macedonian
                lang = LANG_TYPE.MACEDONIAN;
                break;
            case 44: //Bosnia
                lang = LANG_TYPE.BOSNIA;
                break;
            case 47: //Portuguese
                lang = LANG_TYPE.PORTUGUESE;
                break;
            default: //English
                lang = LANG_TYPE.ENGLISH;
                break;
        }
        BleLogger.i("PushConfigHelper", "convertDeviceLanguage language:" + units.language + "-->" + lang);
        return lang;
    }

    public static void pullDeviceConfig(String mac, PullDataConfig pullDataConfig, final IPushCallback callback) {
        BleLogger.i("PushConfigHelper", "pullDeviceConfig Type=" + pullDataConfig.getmType());
        // Only LONG_SIT and DRINK_WATER are read; any other type returns without a callback. The
        // acknowledgement payload is just the setting's enable flag as a Boolean, not the whole
        // setting.
        if (PullDataConfig.DataType.LONG_SIT == pullDataConfig.getmType()) {
            DeviceManager.getInstance().getDevice(mac).getSitRemindSetting(new AsyncBleCallback<SitRemindSetting, BleError>() {
                @Override
                public void onSuccess(SitRemindSetting sitRemindSetting) {
                    BleLogger.i("PushConfigHelper", "pullDeviceConfig getSitRemindSetting onSuccess:" + sitRemindSetting);
                    if (callback != null) {
                        callback.onPushAck(sitRemindSetting.isEnable());
                    }
                }

                @Override
                public void onFailure(BleError bleError) {
                    BleLogger.e("PushConfigHelper", "pullDeviceConfig getSitRemindSetting onFailure:" + bleError);
                    if (callback != null) {
                        callback.onPushError("fail");
                    }
                }
            });
        } else if (PullDataConfig.DataType.DRINK_WATER == pullDataConfig.getmType()) {
            DeviceManager.getInstance().getDevice(mac).getDrinkWaterRemindSetting(new AsyncBleCallback<DrinkWaterRemindSetting, BleError>() {
                @Override
                public void onSuccess(DrinkWaterRemindSetting drinkWaterRemindSetting) {
                    BleLogger.i("PushConfigHelper", "pullDeviceConfig getDrinkWaterRemindSetting onSuccess:" + drinkWaterRemindSetting);
                    if (callback != null) {
                        callback.onPushAck(drinkWaterRemindSetting.isEnable());
                    }
                }

                @Override
                public void onFailure(BleError bleError) {
                    BleLogger.e("PushConfigHelper", "pullDeviceConfig getDrinkWaterRemindSetting onFailure:" + bleError);
                    if (callback != null) {
                        callback.onPushError("fail");
                    }
                }
            });
        }
    }

    public static void pushCertifications(String mac, DeviceCertifications deviceCertifications, final IPushCallback callback) {
        BleLogger.i("PushConfigHelper", "pushCertifications");
        // Only certifications with getEnable() == 1 are sent, as key/value pairs. If none are
        // enabled, an empty list is still pushed.
        if (deviceCertifications.getCertifications() == null) {
            if (callback != null) {
                callback.onPushError("fail");
            }
            return;
        }
        List<DeviceCertInfo> deviceCertInfos = new ArrayList<>();
        for (CertificationInfo certificationInfo : deviceCertifications.getCertifications()) {
            if (certificationInfo.getEnable() == 1) {
                DeviceCertInfo deviceCertInfo = new DeviceCertInfo();
                deviceCertInfo.setKey(certificationInfo.getKey());
                deviceCertInfo.setValue(certificationInfo.getValue());
                deviceCertInfos.add(deviceCertInfo);
            }
        }

        DeviceManager.getInstance().getDevice(mac).setDeviceCertInfo(deviceCertInfos, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.i("PushConfigHelper", "setDeviceCertInfo onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e("PushConfigHelper", "setDeviceCertInfo onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    public static void pushSportList(String mac, SportModeSort sport, final IPushCallback callback) {
        // The items are copied into a new list, because sorting the list returned by Arrays.asList
        // would reorder sport.items itself.
        List<SportModeSortItem> sportModeSortItems = new ArrayList<>(Arrays.asList(sport.items));

        // Items are ordered by ascending index, so the watch receives the sports in the user's
        // chosen order.
        Collections.sort(sportModeSortItems, new Comparator<SportModeSortItem>() {
            @Override
            public int compare(SportModeSortItem o1, SportModeSortItem o2) {
                return o1.index - o2.index;
            }
        });

        BleLogger.i("PushConfigHelper", "pushSportList sort: " + GsonUtil.toJson(sportModeSortItems));

        // Each app sport type is converted to a remote id. Types with no remote id (-1) are
        // written to the sport log and left out, so the list sent can be shorter than the input.
        List<Integer> sportList = new ArrayList<>();
        for (SportModeSortItem item : sportModeSortItems) {
            int sportType = RySportUtil.toRemoteSportId(item.type);
            if (sportType != -1) {
                sportList.add(sportType);
            } else {
                LogUtil.debugAndSave("sport not support item.type=" + item.type, LogPath.sportDir);
            }
        }

        DeviceManager.getInstance().getDevice(mac).setSportList(sportList, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.i("PushConfigHelper", "setSportList onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e("PushConfigHelper", "setSportList onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    public static void pushSpO2AutoDetect(String mac, BloodOxygenCheckBen bloodOxygenCheckBen, final IPushCallback callback) {
        BleLogger.i("PushConfigHelper", "pushSpO2AutoDetect");
        SpO2Setting spO2Setting = new SpO2Setting();
        // The enable flag and interval are copied as given, with no range check.
        spO2Setting.setEnable(bloodOxygenCheckBen.isOpen());
        spO2Setting.setInterval(bloodOxygenCheckBen.getInterval());

        DeviceManager.getInstance().getDevice(mac).setSpO2AutoDetect(spO2Setting, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.i("PushConfigHelper", "setSpO2AutoDetect onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e("PushConfigHelper", "setSpO2AutoDetect onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }

    public static void pushSpO2WearDetect(String mac, BloodOxygenWearState bloodOxygenWearState, final IPushCallback callback) {
        BleLogger.i("PushConfigHelper", "pushSpO2WearDetect");
        SpO2WearDetectSetting spO2WearDetectSetting = new SpO2WearDetectSetting();
        // Only the wear-check flag is sent; the watch call is the same whether it is on or off.
        spO2WearDetectSetting.setEnable(bloodOxygenWearState.isWearCheck());

        DeviceManager.getInstance().getDevice(mac).setSpO2WearDetect(spO2WearDetectSetting, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void aVoid) {
                BleLogger.i("PushConfigHelper", "setSpO2WearDetect onSuccess");
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e("PushConfigHelper", "setSpO2WearDetect onFailure:" + bleError);
                if (callback != null) {
                    callback.onPushError("fail");
                }
            }
        });
    }
}
