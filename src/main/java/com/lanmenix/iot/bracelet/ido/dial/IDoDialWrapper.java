/*
 * Drives watch-face work for the bracelet through the static BLEManager API: building and
 * installing a photo dial, reading the installed dials, and deleting, applying and reordering
 * them. The query methods share one pattern: register a one-shot IdoWatchPlateCallBack, then call
 * BLEManager.getDialPlateParam(), and let the callback unregister itself once it has answered.
 * Dials are matched by the digits that IdoUtil.parseDigits pulls out of the watch-side name, and
 * the name prefixes mark a dial as static, dynamic or local. Installing goes setDialFace →
 * installDialFace → (optional deleteDial) → transferDialFile, which sends the zip in the
 * background.
 */
package com.lanmenix.iot.bracelet.ido.dial;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.model.DeviceDialsInfo;
import com.lanmenix.iot.bracelet.ido.IdoUtil;
import com.lanmenix.iot.bracelet.ido.callback.IdoConfigCallback;
import com.lanmenix.iot.bracelet.ido.callback.IdoWatchPlateCallBack;
import com.lanmenix.iot.bracelet.ido.utils.IdoHelpUtils;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IResultCallback.IResultData;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.dials.DialBody;
import com.lanmenix.iot.common.model.dials.DialTransfEntity;
import com.lanmenix.iot.common.model.dials.ServerFace;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.callback.SettingCallBack;
import com.cylalia.ble.protocol.model.WatchDialOrder;
import com.cylalia.ble.watch.WatchPlateSetConfig;
import com.cylalia.ble.watch.callback.WatchPlateCallBack;
import com.cylalia.ble.watch.model.DialPlateParam;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: Ido手环表盘
 */

public class IDoDialWrapper {
    public static final String TAG = IDoDialWrapper.class.getSimpleName();

    /**
     * Prefixes are tested with contains, not startsWith, so a prefix anywhere in a watch-side name
     * counts; setDialFace builds names such as "static_12" so that getDialPlateInfo later counts
     * them as static.
     */
    public static String STATIC_PREFIX = "static_";
    public static String DYNAMIC_PREFIX = "dynamic_";
    public static String LOCAL_PREFIX = "local_";

    private static IDoDialWrapper INSTANCE;

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static IDoDialWrapper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new IDoDialWrapper();
        }
        return INSTANCE;
    }

    /**
     * Builds a photo dial from the dial package at dialInfo's file path and installs it, reporting
     * -1 through the callback on every failure path. If the first DialBody is a DialImageNumber,
     * its colorBg and converted time position replace the defaults (position 1 and the entity's
     * time color). For example, an app position of 6 becomes 5, which makes findPreviewPath pick
     * the "big" preview file.
     */
    public void setDialFace(final BleDevice bleDevice, final ServerFace dialInfo, DialTransfEntity dialFileEntity, IOTACallback callback) {
        List<DialBody> listDialBody = dialFileEntity.getListDialBody();
        int timePos = 1, timeColorColor = dialFileEntity.getTimeColor();
        if (listDialBody != null && listDialBody.size() > 0) {
            DialBody dialBody = listDialBody.get(0);
            if (dialBody instanceof DialTransfEntity.DialImageNumber) {
                DialTransfEntity.DialImageNumber dialImageNumber = (DialTransfEntity.DialImageNumber) dialBody;
                timeColorColor = dialImageNumber.colorBg;
                timePos = convertDialType(dialImageNumber.timePosition);
            }
        }
        // Null here means the package could not be unzipped or held fewer than two entries, so
        // there is nothing to patch.
        String filePath = findPreviewPath(timePos, dialInfo.getFilePath());
        if (null == filePath) {
            if (null != callback) {
                callback.onErrorCode(-1);
            }
            return;
        }

        List<Bitmap> bitmaps = dialFileEntity.getBitmaps();
        // both the background (index 0) and the preview (index 1) are needed
        if (bitmaps == null || bitmaps.size() < 2) {
            if (null != callback) {
                callback.onErrorCode(-1);
            }
            return;
        }
        // Keeps the trailing slash, e.g. ".../unzip/small.png" gives ".../unzip/", so the new PNGs
        // are written next to the preview file and end up inside the zip built below.
        String rootDir = filePath.substring(0, filePath.lastIndexOf("/") + 1);
        String bgImgPath = rootDir + System.currentTimeMillis() + "bgImgUrl.png";
        String preImgPath = rootDir + System.currentTimeMillis() + "preImgUrl.png";
        // Fixed target sizes: the background is scaled to 240x286, and the preview is scaled and
        // masked to 184x214.
        Bitmap bgBitmap = Bitmap.createScaledBitmap(bitmaps.get(0), 240, 286, true);
        Bitmap preBitmap = createMaskedBitmap(bitmaps.get(1), 184, 214);
        IdoHelpUtils.saveBitmap(bgBitmap, bgImgPath);
        IdoHelpUtils.saveBitmap(preBitmap, preImgPath);
        // A return of 0 is treated as success; any other value ends with -1 and nothing is sent to
        // the watch.
        if (BLEManager.changePhotoCloudPlatePara(filePath, preImgPath, bgImgPath, timePos, timeColorColor) == 0) {
            try {
                String zipFullPath = filePath.substring(0, filePath.lastIndexOf("/"));
                // Zips using the preview file path and its directory; the resulting archive is
                // then addressed as "<dir>/wallpaper.zip".
                IdoHelpUtils.zipFolder(filePath, zipFullPath, "wallpaper.zip");
                zipFullPath = zipFullPath + "/wallpaper.zip";
                String realName;
                // An id of 0 keeps the dial's own name; otherwise the name becomes "static_<id>",
                // e.g. id 12 gives "static_12".
                if (dialInfo.id == 0) {
                    realName = dialInfo.name;
                } else {
                    realName = STATIC_PREFIX + dialInfo.id;
                }
                installDialFace(dialInfo.getmTargetFace(), zipFullPath, realName, callback);
            } catch (Exception e) {
                e.printStackTrace();
                if (null != callback) {
                    callback.onErrorCode(-1);
                }
            }
        } else {
            if (null != callback) {
                callback.onErrorCode(-1);
            }
        }
    }

    /**
     * Scales the source to width×height, loads the "camera_face_mask.png" asset scaled to the same
     * size, and composes the two with SRC_OVER. If any step throws, the exception is swallowed and
     * the original, unscaled input bitmap is returned instead.
     */
    private Bitmap createMaskedBitmap(Bitmap bitmap, int width, int height) {

        try {
            Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, width, height, true);
            AssetManager assetManager = LibApp.getContext().getAssets();
            InputStream bmf = assetManager.open("camera_face_mask.png");
            Bitmap bitmap2 = BitmapFactory.decodeStream(bmf);
            bmf.close();
            bitmap2 = Bitmap.createScaledBitmap(bitmap2, width, height, true);
            Xfermode xf = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

            bitmap = BitmapUtil.composeWithXfermode(bitmap2, bitmap1, xf);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Asks the watch for its dial list and converts the reply into a DeviceDialsInfo. The callback
     * unregisters itself first, so only one reply is handled. A null reply gives onError(-1).
     */
    public void getDialPlateInfo(final BleDevice bleDevice, final IResultData resultData) {
        BLEManager.registerWatchOperateCallBack(new IdoWatchPlateCallBack() {
            @Override
            public void onGetDialPlateParam(DialPlateParam watchPlateFileInfo) {
                super.onGetDialPlateParam(watchPlateFileInfo);
                BLEManager.unregisterWatchOperateCallBack(this);
                DeviceDialsInfo dialsInfo = new DeviceDialsInfo();
                if (null == watchPlateFileInfo) {
                    LogUtil.i(TAG, "watchPlateFileInfo为空");
                    if (null != resultData) {
                        resultData.onError(-1);
                    }
                    return;
                }
                LogUtil.debugAndSave(TAG + "onGetDialPlateParam===" + watchPlateFileInfo.toString(), LogPath.dialLogDir);

                int dialFileLength = null == watchPlateFileInfo.item ? 0 : watchPlateFileInfo.item.size();
                // One slot is added to the cloud count for the total, e.g. cloud_watch_num 3 gives
                // 3 static slots, 0 dynamic slots and 4 in total.
                int maxSupportNum = watchPlateFileInfo.cloud_watch_num + 1;
                dialsInfo.setDynamicFaceSupportCount(0);
                dialsInfo.setStaticFaceSupportCount(watchPlateFileInfo.cloud_watch_num);
                dialsInfo.setmTotalFaceSupportCount(maxSupportNum);
                // This value stays only when the watch lists no items; otherwise it is overwritten
                // with the counted dynamic dials below.
                dialsInfo.setDynamicFaceInstallCount(1);
                dialsInfo.setCurrentDial(IdoUtil.parseDigits(watchPlateFileInfo.now_show_watch_name));
                if (dialFileLength == 0) {
                    if (null != resultData) {
                        dialsInfo.setStaticFaceInstallCount(0);
                        resultData.onResult(dialsInfo);
                    }
                    return;
                }
                DialPlateParam.PlateFileInfo fileInfo;
                String realName;
                int staticCounter = 0, dynamicCounter = 0;
                for (int i = 0; i < dialFileLength; i++) {
                    fileInfo = watchPlateFileInfo.item.get(i);
                    realName = fileInfo.name;
                    // Names with no digits give -1 and are skipped, so they count as neither
                    // static nor dynamic and are not added.
                    int dialIdCloud = IdoUtil.parseDigits(realName);
                    if (dialIdCloud != -1) {
                        ServerFaceBean cloudDialInfo = new ServerFaceBean();
                        // A name with neither prefix leaves the static flag at the bean's default
                        // and adds to neither counter.
                        if (realName.contains(STATIC_PREFIX)) {
                            cloudDialInfo.setStaticDeviceFace(true);
                            staticCounter++;
                        } else if (realName.contains(DYNAMIC_PREFIX)) {
                            dynamicCounter++;
                            cloudDialInfo.setStaticDeviceFace(false);
                        }
                        // "local_" names fill the system dial id, all others the user face id;
                        // e.g. "static_12" gives faceUserId 12, "local_1" gives systemDialId 1.
                        if (realName.contains(LOCAL_PREFIX)) {
                            cloudDialInfo.setSystemDialId(dialIdCloud);
                        } else {
                            cloudDialInfo.setFaceUserId(dialIdCloud);
                        }
                        cloudDialInfo.setId(dialIdCloud);
                        cloudDialInfo.setSelected(watchPlateFileInfo.now_show_watch_name.equals(fileInfo.name));
                        cloudDialInfo.setIndex(dialIdCloud);
                        // A parsed id of 1 is also recorded as a preserved face index.
                        if (dialIdCloud == 1) {
                            dialsInfo.addPreservedFaceIndex(dialIdCloud);
                        }
                        dialsInfo.addDial(cloudDialInfo);
                    }
                }
                dialsInfo.setStaticFaceInstallCount(staticCounter);
                dialsInfo.setDynamicFaceInstallCount(dynamicCounter);
                if (null != resultData) {
                    resultData.onResult(dialsInfo);
                }

            }
        });
        BLEManager.getDialPlateParam();

    }

    /**
     * Deletes in two round trips. First, the dial list reply is searched for a name whose digits
     * equal cloudId and that name is sent to deleteWatchPlate. The callback stays registered so
     * that onDeletePlate can report true or false and unregister it.
     */
    public void deleteDial(final long cloudId, final IResultData resultData) {
        BLEManager.registerWatchOperateCallBack(new IdoWatchPlateCallBack() {
            @Override
            public void onDeletePlate(boolean success) {
                super.onDeletePlate(success);

                BLEManager.unregisterWatchOperateCallBack(this);
                if (null != resultData) {
                    if (success) {
                        resultData.onResult(true);
                    } else {
                        resultData.onError(false);
                    }
                }
            }

            @Override
            public void onGetDialPlateParam(DialPlateParam watchPlateFileInfo) {
                super.onGetDialPlateParam(watchPlateFileInfo);
                // With no list to search, the result is onResult(1) rather than an error, so
                // installDialFace goes on to transfer the file.
                if (watchPlateFileInfo == null || watchPlateFileInfo.item == null) {
                    if (null != resultData) {
                        BLEManager.unregisterWatchOperateCallBack(this);
                        resultData.onResult(1);
                    }
                    return;
                }

                String realDialName = "";
                // The first name whose digits match wins; parseDigits' int result is widened to
                // long for the comparison.
                for (DialPlateParam.PlateFileInfo plateFileInfo : watchPlateFileInfo.item) {
                    long id = IdoUtil.parseDigits(plateFileInfo.name);
                    if (id == cloudId) {
                        realDialName = plateFileInfo.name;
                        break;
                    }
                }

                // An empty name means no dial matched; the callback is then unregistered here,
                // because no delete reply will arrive.
                if (!TextUtils.isEmpty(realDialName)) {
                    BLEManager.deleteWatchPlate(realDialName);
                } else {
                    BLEManager.unregisterWatchOperateCallBack(this);
                    if (null != resultData) {
                        resultData.onError("手表没有此表盘id");
                    }
                }
            }
        });
        BLEManager.getDialPlateParam();

    }

    /**
     * 应用表盘
     */
    public void applyDial(long cloudId, final IResultData resultData) {
        // Same two-step pattern as deleteDial, ending with setWatchPlate and onSetPlate; the
        // cloudIndex in the reply is not used.
        BLEManager.registerWatchOperateCallBack(new IdoWatchPlateCallBack() {
            @Override
            public void onSetPlate(boolean success, int cloudIndex) {
                super.onSetPlate(success, cloudIndex);
                BLEManager.unregisterWatchOperateCallBack(this);
                if (null != resultData) {
                    if (success) {
                        resultData.onResult(true);
                    } else {
                        resultData.onError(false);
                    }
                }
            }

            @Override
            public void onGetDialPlateParam(DialPlateParam watchPlateFileInfo) {
                super.onGetDialPlateParam(watchPlateFileInfo);
                if (watchPlateFileInfo == null || watchPlateFileInfo.item == null) {
                    BLEManager.unregisterWatchOperateCallBack(this);
                    if (null != resultData) {
                        resultData.onResult(1);
                    }
                    return;
                }
                String realDialName = "";
                for (DialPlateParam.PlateFileInfo plateFileInfo : watchPlateFileInfo.item) {
                    long id = IdoUtil.parseDigits(plateFileInfo.name);
                    if (id == cloudId) {
                        realDialName = plateFileInfo.name;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(realDialName)) {
                    BLEManager.setWatchPlate(realDialName);
                } else {
                    BLEManager.unregisterWatchOperateCallBack(this);
                    if (null != resultData) {
                        resultData.onError("手表没有此表盘id");
                    }
                }

            }
        });
        BLEManager.getDialPlateParam();
    }

    /**
     * Reorders the dials on the watch to follow the order of the given list.
     */
    public void sortDials(BleDevice bleDevice, final List<ServerFaceBean> cloudServerFaces, final IResultData resultData) {
        // An empty or null list is answered with onResult(1) without contacting the watch.
        if (cloudServerFaces == null || cloudServerFaces.size() < 1) {
            if (null != resultData) {
                resultData.onResult(1);
            }
            return;
        }

        // Both containers are created outside the callback and filled when the dial list arrives.
        final WatchDialOrder watchDialOrder = new WatchDialOrder();

        final List<WatchDialOrder.WatchDialInfo> watchDialInfoList = new ArrayList<>();

        BLEManager.registerWatchOperateCallBack(new IdoWatchPlateCallBack() {
            @Override
            public void onGetDialPlateParam(DialPlateParam watchPlateFileInfo) {
                BLEManager.unregisterWatchOperateCallBack(this);
                if (watchPlateFileInfo == null || watchPlateFileInfo.item == null) {
                    BLEManager.unregisterWatchOperateCallBack(this);
                    if (null != resultData) {
                        resultData.onResult(1);
                    }
                    return;
                }
                for (int index = 0; index < cloudServerFaces.size(); index++) {
                    ServerFaceBean dialFace = cloudServerFaces.get(index);
                    // The system dial id is used when non-zero, otherwise the user face id.
                    long dialId = dialFace.getSystemDialId() == 0 ? dialFace.getFaceUserId() : dialFace.getSystemDialId();
                    for (DialPlateParam.PlateFileInfo plateFileInfo : watchPlateFileInfo.item) {
                        if (dialId == IdoUtil.parseDigits(plateFileInfo.name)) {
                            WatchDialOrder.WatchDialInfo dialInfo = new WatchDialOrder.WatchDialInfo();
                            // The sort number is the position in the caller's list, so faces
                            // missing on the watch leave gaps: for [A, B, C] with B absent, A gets
                            // 0, C gets 2 and the count is 2.
                            dialInfo.sort_number = index;
                            dialInfo.name = plateFileInfo.name;
                            watchDialInfoList.add(dialInfo);
                            break;
                        }
                    }
                }
                watchDialOrder.sort_item_numb = watchDialInfoList.size();
                watchDialOrder.p_sort_item = watchDialInfoList;
                // The order result comes through IdoConfigCallback for WATCH_DIAL_ORDER,
                // registered before the order is sent so that the reply is not missed.
                BLEManager.registerSettingCallBack(new IdoConfigCallback(resultData, SettingCallBack.SettingType.WATCH_DIAL_ORDER));
                BLEManager.setWatchDialOrder(watchDialOrder);
            }
        });
        BLEManager.getDialPlateParam();

    }


    /**
     * Sends a zipped dial file to the watch from a background task, with isOnlyTranslateWatchFile
     * set. The watch SDK listener is mapped onto the callback: start → onStart, progress →
     * onStage, success → onComplete, failure → the error code is logged and onErrorCode(-1) is
     * reported.
     */
    public static void transferDialFile(final String filePath, final String uniqueId, final IOTACallback callback) {
        LogUtil.debug(TAG, "dial transferDialFile filePath= " + filePath + "\t\tmDialName==" + uniqueId);
        AsyncTaskUtil asyncTaskUtil = new AsyncTaskUtil(new AsyncTaskUtil.AsyncTaskCallBackAdapter() {
            @Override
            public Object doInBackground(String... strings) {
                File wallpaper = new File(filePath);
                WatchPlateSetConfig watchPlateSetConfig = new WatchPlateSetConfig();
                watchPlateSetConfig.filePath = wallpaper.getAbsolutePath();
                watchPlateSetConfig.uniqueID = uniqueId;
                watchPlateSetConfig.isOnlyTranslateWatchFile = true;
                watchPlateSetConfig.stateListener = new WatchPlateCallBack.IAutoSetPlateCallBack() {
                    @Override
                    public void onStart() {
                        if (null != callback) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onProgress(int i) {
                        if (null != callback) {
                            callback.onStage(i);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (null != callback) {
                            callback.onComplete();

                        }
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        LogUtil.debugAndSave("transferDialFile onFailed =>  " + errorCode, LogPath.bleSdkDir);
                        if (null != callback) {
                            callback.onErrorCode(-1);
                            LogUtil.debugAndSave("transferDialFile onError => -1 ", LogPath.bleSdkDir);

                        }
                    }
                };
                try {
                    LogUtil.debug(TAG, "dial startSetPlateFileToWatch = " + watchPlateSetConfig.toString());
                    BLEManager.startSetPlateFileToWatch(watchPlateSetConfig);
                } catch (Exception error) {
                    if (null != callback) {
                        callback.onErrorCode(-1);
                    }
                }
                return null;
            }
        });
        // The string argument is not read by doInBackground; it only starts the task.
        asyncTaskUtil.execute("");
    }

    /**
     * 寻找预览图地址
     */
    private String findPreviewPath(int timePosition, String zipFilePath) {
        String unzipDir = IdoHelpUtils.unzipFile(zipFilePath);
        String defaultPath = zipFilePath;
        File unzipFile = new File(unzipDir);
        if (unzipFile.exists() && unzipFile.isDirectory()) {
            File[] preFiles = unzipFile.listFiles();
            if (preFiles != null && preFiles.length >= 2) {
                String fileUri;
                for (File preFile : preFiles) {
                    fileUri = preFile.getAbsolutePath();
                    // The test runs on the full absolute path, so a parent directory containing
                    // "big" or "small" also matches.
                    if ((timePosition == 5 && fileUri.contains("big") || (timePosition != 5 && fileUri.contains("small")))) {
                        defaultPath = fileUri;
                        break;
                    }
                }
            } else {
                defaultPath = null;
            }
        } else {
            defaultPath = null;
        }
        return defaultPath;
    }

    /**
     * With no cloud face, the file is sent directly. Otherwise the existing dial is deleted first,
     * using the user face id when non-zero, else the system dial id. Any delete result, including
     * onResult(1) when the watch gives no list, leads to the transfer. A delete error, such as no
     * matching dial on the watch, reports -1 and sends nothing.
     */
    public void installDialFace(ServerFaceBean cloudFaceInfo, final String localDialFilePath, final String dialName, final IOTACallback callback) {
        if (cloudFaceInfo == null) {
            transferDialFile(localDialFilePath, dialName, callback);
        } else {
            final ServerFaceBean finalServerDialInfo = cloudFaceInfo;
            // remove the existing dial before transferring the new file
            deleteDial(finalServerDialInfo.getFaceUserId() == 0 ? finalServerDialInfo.getSystemDialId() : finalServerDialInfo.getFaceUserId(), new IResultData() {
                @Override
                public void onError(Object msg) {
                    if (null != callback) {
                        callback.onErrorCode(-1);
                    }
                }

                @Override
                public void onResult(Object result) {
                    transferDialFile(localDialFilePath, dialName, callback);

                }
            });
        }
    }

    // Maps the app's time position to the watch's time position code.
    private int convertDialType(int originType) {
        // Positions 1–4 map to 2, 3, 4 and 1, position 6 maps to 5, and anything else, including 5
        // itself, falls back to 1.
        int targetType = 1;
        switch (originType) {
            case 1:
                targetType = 2;
                break;
            case 2:
                targetType = 3;
                break;
            case 3:
                targetType = 4;
                break;
            case 4:
                targetType = 1;
                break;
            case 6:
                targetType = 5;
                break;
            default:
                break;

        }
        return targetType;
    }
}
