/*
 * Shows one watch face from the server, lets the user edit its configurable controls with a live
 * preview, and pushes the result to the connected bracelet. Arguments are read in showEmpty,
 * initData asks the presenter for the face, and onDeployFace rebuilds the edit rows through
 * loadEditBeans, refreshViews and buildConfigs. Each selection goes through onItemSelected to
 * applyConfig and refreshPreview; both write into the shared transfEntity and redraw the preview
 * with Glide transformations. The confirm button calls applyControlPositions and syncDeviceInfo,
 * onDeployDevice checks the battery before uploadDial prepares, downloads and uploads the face,
 * and deployDial and onDeployProgress then lead to prepareDialTransfer. The syncing flag, set
 * through setSyncing, blocks new taps and selections for the whole transfer.
 */
package com.lanmenix.iot.bracelet.dial;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.FileProvider;
import androidx.core.util.Consumer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.heytap.weather.utils.Utils;
import com.lanmenix.iot.bracelet.base.BaseBraceletFragment;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.contract.model.DeviceDialsInfo;
import com.lanmenix.iot.bracelet.dial.model.ControlType;
import com.lanmenix.iot.bracelet.dial.model.DialEditBean;
import com.lanmenix.iot.bracelet.dial.model.DialLivaData;
import com.lanmenix.iot.bracelet.dial.model.config.CasioColorConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialBackgroundChangeConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialChangeConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialColorConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialShapeConfig;
import com.lanmenix.iot.bracelet.dial.model.config.DialTimeColorConfig;
import com.lanmenix.iot.bracelet.dial.model.config.HollowOrSolidConfig;
import com.lanmenix.iot.bracelet.dial.model.config.PointerSelectionConfig;
import com.lanmenix.iot.bracelet.dial.model.config.StripesNumberConfig;
import com.lanmenix.iot.bracelet.dial.model.config.TimePlaceConfig;
import com.lanmenix.iot.bracelet.dial.presenter.DialDeployPresenter;
import com.lanmenix.iot.bracelet.dial.presenter.DialSync;
import com.lanmenix.iot.bracelet.dial.transformation.BitmapTransformation;
import com.lanmenix.iot.bracelet.dial.transformation.CasioTransformation;
import com.lanmenix.iot.bracelet.dial.transformation.ColorFilterTransformation;
import com.lanmenix.iot.bracelet.dial.transformation.CropCircleTransformation;
import com.lanmenix.iot.bracelet.dial.transformation.DrawColorbgTransformation;
import com.lanmenix.iot.bracelet.dial.transformation.GreyPicTransform;
import com.lanmenix.iot.bracelet.dial.transformation.RoundedCornersTransformation;
import com.lanmenix.iot.bracelet.dial.transformation.StripesShowTransformation;
import com.lanmenix.iot.bracelet.dial.views.IDialDeployView;
import com.lanmenix.iot.bracelet.dial.widgets.DialConfigSelectLayout;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.dials.DialBody;
import com.lanmenix.iot.common.model.dials.DialTransfEntity;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the view contract for DialDeployPresenter and also OnItemChangeListener, because
 * every DialConfigSelectLayout row built in refreshViews is given this fragment as its listener
 * and reports picks back through onItemSelected.
 */
public class DialDeployFragment extends BaseBraceletFragment<DialDeployPresenter, IDialDeployView> implements IDialDeployView, DialConfigSelectLayout.OnItemChangeListener {
    /**
     * Optional firmware description from the arguments; initData passes its version to
     * fetchFaceAndDeploy, or null when it is absent.
     */
    DfuFirmwareBeanRes firmwareRes;
    /**
     * Set from the "data" argument in showEmpty and replaced in onDeployFace. initViews reads its
     * id without a check, so the argument must be present before the views are built.
     */
    ServerFaceBean serverFace;
    TextView nameText;
    TextView downloadTimeText;
    TextView sizeText;
    TextView descText;
    Group infoGroup;
    LinearLayout configLayout;
    ImageView photoView;
    private FrameLayout photoContainer;
    ImageView pointerView;
    ImageView dialView;
    /**
     * Path of the most recent cropped background image. The previous file is deleted when a new
     * crop arrives, and the last one is deleted in onDestroyView.
     */
    String imagePath;
    /**
     * Taken from the presenter in initViews; uploadDial and onDownloadComplete use it for the
     * download, the save path and both uploads.
     */
    private DialSync dialSync;
    /**
     * Collects every setting sent to the device. buildConfigs seeds defaults, and applyConfig, the
     * two build*Transformation methods and applyDialConfig overwrite fields as the user edits.
     */
    DialTransfEntity transfEntity = new DialTransfEntity();
    /**
     * Control types found on the face. buildConfigs, applyConfig and buildFilterTransformation use
     * contains checks to change behavior when certain controls appear together, for example
     * DIAL_SHAPE with DIAL_CHANGE.
     */
    List<ControlType> controlTypes = new ArrayList<>();
    /**
     * Maps a shape type, as a string, to the comma-joined image URLs parsed from a DIAL_CHANGE
     * value. applyConfig looks up the selected shape here to swap the DIAL_CHANGE row's images.
     */
    Map<String, String> changeValues = new HashMap<>();
    /**
     * One bean per editable control, sorted in loadEditBeans. When it is empty, refreshViews
     * treats the face as static and shows the info texts instead of edit rows.
     */
    List<DialEditBean> editBeans = new ArrayList<>();
    /**
     * -1 means a normal edit; a value of 0 or more restores each bean's saved position in
     * refreshViews and makes onDeployProgress wait for the presenter's surface callback. getDialId
     * returns it as is.
     */
    private Integer quickEdit = -1;
    private ProgressBar progressBar;
    private TextView confirmView;
    /**
     * True for the whole transfer. Only setSyncing writes it, so the loading dialog always follows
     * its value; the confirm listener and onItemSelected refuse input while it is true.
     */
    private boolean syncing;
    private CommonDialog replaceDialog;
    ImageView maskView;
    /**
     * Captured from maskView the first time getMaskBitmap runs and reused for every later upload.
     */
    private Bitmap maskBitmap;
    /**
     * Filled in initData; supplies the screen size for the preview ratio and isDeviceDial for
     * prepareDialTransfer.
     */
    DeviceCapability deviceCapability;
    /**
     * Control type value mapped to the selected position. Reset in loadEditBeans, filled by
     * onItemSelected, and handed to applyControlPositions before each sync.
     */
    private HashMap<Integer, Integer> dialPositions = new HashMap<>();
    /**
     * The checks run in a fixed order: network, then checkOtaRequired, then the syncing flag, then
     * the connection. checkOtaRequired therefore runs even while a sync is in progress.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtil.isNetworkConnected()) {
                showToast(R.string.link_restore_network);
                return;
            }
            // Stays false when serverFace is null, which makes the click stop at the connection
            // check below.
            boolean isFree = false;
            if (serverFace != null) {

                isFree = mPersenter.checkOtaRequired(serverFace, getActivity());
            }

            if (syncing) {
                showToast(com.lanmenix.iot.bracelet.R.string.sycning);
                return;
            }
            // Either failure only logs and returns, with no toast; any message for this case has
            // to come from the presenter's own checks.
            if (!mPersenter.checkConnected() || !isFree) {
                LogUtil.debugAndSave("device is not connect", LogPath.dialPath);
                return;
            }
            // Switches the button to the downloading state and sets syncing before any presenter
            // work, so a second tap is rejected by the syncing check above.
            showDownloadProgress(0);
            // Positions are handed over first so the presenter has them before syncDeviceInfo
            // starts the device query.
            mPersenter.applyControlPositions(serverFace, dialPositions);
            mPersenter.syncDeviceInfo();

        }
    };
    /**
     * Control id mapped to the body sent to the device. getOrCreateDialBody fills it and
     * collectDialBodies copies its values into transfEntity.
     */
    Map<Integer, DialBody> dialBodies = new HashMap<>();
    /**
     * Which ';'-separated segment of a DIAL_CHANGE value supplies the options. Set by the
     * DIAL_SHAPE case of buildConfigs.
     */
    private int shapeIndex = 0;
    /**
     * Photo-source dialog, created on the first background-change pick and shown again on later
     * picks.
     */
    private Dialog changeDialog;
    /**
     * Static, so the camera result branch of onActivityResult can still find the file the camera
     * wrote to. openCamera replaces it on every call.
     */
    private static File tempImageFile;
    /**
     * Gravity used for pointerView's layout params in refreshPreview; buildFilterTransformation
     * overwrites it from a TimePlaceConfig.
     */
    int pointerGravity = 17;

    private View.OnClickListener pickImageListener = v -> onPickImageClick(v);

    /**
     * Opens the system image picker; request code 200 routes the chosen image to the crop screen
     * in onActivityResult.
     */
    private void onPickImageClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        this.startActivityForResult(intent, 200);
        this.changeDialog.dismiss();
    }


    private View.OnClickListener cameraListener = v -> onCameraClick(v);

    /**
     * Closes the dialog first, then asks for camera permission; openCamera is passed to
     * mPermissionHelper as the callback for the grant.
     */
    private void onCameraClick(View v) {
        if (this.getActivity() == null) {
            return;
        }
        this.changeDialog.dismiss();
        (this.mPermissionHelper).request(new String[]{Manifest.permission.CAMERA}, () -> this.openCamera());
    }

    /**
     * Picks how the output Uri is made by SDK level: below 24 a plain file Uri, 28 and up a
     * FileProvider Uri with read permission granted, and 24 to 27 a MediaStore row. For example,
     * on SDK 26 without storage permission it requests that permission and returns, and
     * onCameraPermissionResult continues the capture.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        int currentVersion = Build.VERSION.SDK_INT;
        // A new timestamped file under LogPath.rootDir plus "/pic" for every capture; request code
        // 100 later reads it back through Uri.fromFile.
        tempImageFile = new File(LogPath.rootDir + "/pic", System.currentTimeMillis() + "_temp.png.");
        if (currentVersion < 24) {
            Uri uri = Uri.fromFile(this.tempImageFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            this.startActivityForResult(cameraIntent, 100);
        } else {
            // The DATA column points the MediaStore row at tempImageFile, so the camera output
            // lands in the same file the crop step reads.
            ContentValues contentValues = new ContentValues(1);
            Uri uri;
            contentValues.put(MediaStore.Images.Media.DATA, this.tempImageFile.getAbsolutePath());
            // The FileProvider authority is the package name plus ".fileprovider" and must match a
            // provider declared for the app, or getUriForFile throws.
            if (currentVersion >= 28) {
                uri = FileProvider.getUriForFile(LibApp.getContext(), LibApp.getContext().getPackageName() + ".fileprovider", this.tempImageFile);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                if (this.getActivity() == null) {
                    return;
                }
                // Inserting into external MediaStore on these versions needs storage permission,
                // so the insert waits for the permission callback.
                if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getStoragePermissions())) {
                    PermissionUtil.requestWithCallback(this.mPermissionHelper, PermissionConstant.getStoragePermissions(), (result) -> this.onCameraPermissionResult(contentValues, cameraIntent, result));
                    return;
                }
                uri = this.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            this.startActivityForResult(cameraIntent, 100);
        }
    }

    /**
     * Continues the 24 to 27 camera path after the storage permission request. Only a true result
     * inserts the row and starts the camera; a denial ends the flow with nothing shown.
     */
    private void onCameraPermissionResult(ContentValues contentValues, Intent cameraIntent, Boolean result) {
        if (result) {
            LogUtil.saveVerbose("PermissionCallBack--->bleResult:success !!!");
            Uri uri = this.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            this.startActivityForResult(cameraIntent, 100);
        }
    }


    /**
     * Fragments are recreated by the system through a public no-argument constructor, so all
     * inputs go through newInstance arguments.
     */
    public DialDeployFragment() {
    }

    /**
     * The argument keys here must match the ones showEmpty reads. quickEdit is unboxed by putInt,
     * so passing null throws a NullPointerException.
     */
    public static DialDeployFragment newInstance(ServerFaceBean faceBean, DfuFirmwareBeanRes firmwareRes, BleDevice device, Integer quickEdit) {
        DialDeployFragment fragment = new DialDeployFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", faceBean);
        args.putParcelable(OtaHelper.extraBean, firmwareRes);
        args.putSerializable("KEY_DEVICE", device);
        args.putInt("quickEdit", quickEdit);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResID() {
        return com.lanmenix.iot.bracelet.R.layout.lx_fragment_dial_deploy;
    }

    /**
     * showEmpty runs first because the last two lines read serverFace, which only exists once the
     * arguments have been parsed.
     */
    @Override
    public void initViews() {
        showEmpty();
        nameText = (TextView) findViewById(com.lanmenix.iot.bracelet.R.id.tv_name);
        downloadTimeText = (TextView) findViewById(com.lanmenix.iot.bracelet.R.id.tv_download_time);
        sizeText = (TextView) findViewById(com.lanmenix.iot.bracelet.R.id.tv_dial_size);
        descText = (TextView) findViewById(com.lanmenix.iot.bracelet.R.id.tv_desc);
        infoGroup = (Group) findViewById(com.lanmenix.iot.bracelet.R.id.group_dial_text);
        photoView = (ImageView) findViewById(com.lanmenix.iot.bracelet.R.id.iv_dial_photo);
        dialView = (ImageView) findViewById(com.lanmenix.iot.bracelet.R.id.iv_dial_dial);
        pointerView = (ImageView) findViewById(com.lanmenix.iot.bracelet.R.id.iv_dial_pointer);
        maskView = (ImageView) findViewById(com.lanmenix.iot.bracelet.R.id.iv_dial_mask);
        configLayout = (LinearLayout) findViewById(com.lanmenix.iot.bracelet.R.id.ll_configedit);
        photoContainer = (FrameLayout) findViewById(com.lanmenix.iot.bracelet.R.id.ct_dial_photo);
        // Starts with no edit rows; refreshViews adds one DialConfigSelectLayout per control
        // later.
        configLayout.removeAllViews();
        confirmView = (TextView) findViewById(com.lanmenix.iot.bracelet.R.id.confirmTv);
        progressBar = (ProgressBar) findViewById(com.lanmenix.iot.bracelet.R.id.progress_photo);
        confirmView.setOnClickListener(confirmClickListener);
        dialSync = mPersenter.getDialSync();
        // The face id is a long on ServerFaceBean and is cast to int for the transfer entity.
        transfEntity.setId((int) serverFace.getId());
        transfEntity.setStaticDeviceFace(serverFace.isStaticDeviceFace());
    }

    /**
     * True when refreshViews found editable controls and marked the entity as CLOUD_NEW; static
     * faces use LOCAL_SQUARE.
     */
    private boolean isCloudNew(DialTransfEntity transfEntity) {
        return transfEntity.getDialType() == DialTransfEntity.DialType.CLOUD_NEW.getType();
    }

    /**
     * Runs after the battery check. The stream emits the file name once, switches to the download
     * progress stream, and is disposed with the lifecycle owner. Progress updates the button, an
     * error resets it, and completion continues in onDownloadComplete.
     */
    void uploadDial() {
        // Edited faces use the face name and static faces the id, for example a static face with
        // id 1024 gives "1024.zip".
        String fileName = isCloudNew(transfEntity) ? serverFace.getName() + ".zip" : serverFace.getId() + ".zip";
        LogUtil.debugAndSave("dialUpload start", LogPath.dialPath);
        Observable.<String>create(emitter -> prepareDialFile(fileName, emitter))
                .concatMap(emitted -> requestDialDownload(fileName, emitted))
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(progress -> onUploadProgress(progress),
                        error -> onUploadError(error),
                        () -> onDownloadComplete(fileName));
    }

    /**
     * For an edited face the order matters: the preview bitmaps are captured from the views first,
     * then applyAllConfigs fills dialBodies from the current rows, and collectDialBodies copies
     * them into transfEntity. A static face only needs its name.
     */
    private void prepareDialFile(String fileName, ObservableEmitter emitter) throws Exception {
        if (isCloudNew(transfEntity)) {
            captureDialBitmaps();
            applyAllConfigs();
            collectDialBodies();
        } else {
            transfEntity.setName(serverFace.getName());
        }
        // Sets syncing before emitting, so no selection can change the entity while the download
        // runs.
        setSyncing(true);
        emitter.onNext(fileName);
        emitter.onComplete();
    }

    /**
     * The emitted value is not used; the file name, face id and link URL alone define the
     * download.
     */
    private ObservableSource<Integer> requestDialDownload(String fileName, String emitted) throws Exception {
        return dialSync.downloadFile(fileName, (int) serverFace.getId(), serverFace.getLinkUrl());
    }

    private void onUploadProgress(Integer progress) throws Exception {
        LogUtil.debugAndSave("dialUpload " + progress, LogPath.dialPath);
        showDownloadProgress(progress);
    }

    /**
     * Resets the button through showSyncResult(false), which also clears syncing so the user can
     * retry.
     */
    private void onUploadError(Throwable error) throws Exception {
        LogUtil.debugAndSave("dialUpload " + error, LogPath.dialPath);
        showSyncResult(false);
        ToastUtil.showInAppResource(R.string.lib_device_update_faild);
    }

    /**
     * Resolves where the zip was saved, then branches on dial type. A static face goes straight to
     * deployDial. An edited face first uploads the background image, then the entity, and deploys
     * with the returned image URL.
     */
    private void onDownloadComplete(String fileName) throws Exception {
        LogUtil.debugAndSave("dialUpload 下载完成", LogPath.dialPath);
        String filePath = dialSync.getSavePath((int) serverFace.getId(), fileName);
        transfEntity.setFilePath(filePath);
        if (transfEntity.getDialType() == DialTransfEntity.DialType.CLOUD_NEW.getType()) {
            boolean result = false;
            // The flag passed to uploadBgImage is true when any control has controlId 13; the loop
            // does not stop early, but extra matches do not change the result.
            if (serverFace.getDeviceFaceTemplateControlList() != null) {
                for (ServerFaceBean.DeviceFaceTemplateControl templateControl : serverFace.getDeviceFaceTemplateControlList()) {
                    if (templateControl.controlId == 13) {
                        result = true;
                    }
                }
            }
            boolean finalResult = result;
            LogUtil.debugAndSave("dialUpload 上传图片 -->" + finalResult, LogPath.dialPath);
            // Each step runs only after the previous one emits: the background upload, then
            // handleBackgroundResult, then uploadDialEntity. The chain is disposed with the view
            // lifecycle.
            dialSync.uploadBgImage(transfEntity, finalResult)
                    .concatMap(r -> handleBackgroundResult(r))
                    .concatMap(r -> uploadDialEntity(r))
                    .as(AutoDisposeUtils.autoDispose(getViewLifecycleOwner()))
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        public void onSuccess(String url) {
                            LogUtil.debugAndSave("dialUpload succ url" + url, LogPath.dialPath);
                            transfEntity.setImageUrl(url);
                            serverFace.setImageUrl(url);
                            // Switches the button to the syncing state at zero progress before
                            // deployment starts.
                            onDialIndexChanged(0);
                            mPersenter.deployDial(serverFace);
                            Bundle params = new Bundle();
                            params.putString("dial_type", serverFace.getTypeName());
                            params.putLong("dial_id", serverFace.getId());
                            // The device name is sent as the device id in the statistics event.
                            params.putString("device_id", device.getName());

                            StatisticsHelper.Companion.getApi().onEvent("health", "dial_download", params);
                        }

                        @Override
                        public void onFailed(int code, String error) {
                            LogUtil.debugAndSave("dialUpload fail url" + error, LogPath.dialPath);
                            showSyncResult(false);
                            ToastUtil.showInAppResource(R.string.lib_device_update_faild);
                        }
                    });
        } else {
            // Static faces need no uploads; the downloaded file path is already stored in
            // transfEntity.
            LogUtil.debugAndSave("dialUpload 静态表盘同步", LogPath.dialPath);
            mPersenter.deployDial(serverFace);
        }
    }

    /**
     * A successful result stores the uploaded background URL on serverFace and passes the result
     * on. A failure becomes an error, so uploadDialEntity is skipped and the error goes to the
     * observer.
     */
    private ObservableSource<NetResult> handleBackgroundResult(NetResult r) throws Exception {
        if (r.isSuccess()) {
            serverFace.setBackgroundUrl((String) r.data);
            return Observable.just(r);
        } else {
            LogUtil.debugAndSave("dialUpload fail--->" + r.message, LogPath.dialPath);
            return Observable.error(new Exception(r.message));
        }
    }

    /**
     * The background result is ignored here; only transfEntity is uploaded.
     */
    private ObservableSource<NetResult<String>> uploadDialEntity(NetResult r) throws Exception {
        return dialSync.uploadDial(transfEntity);
    }

    /**
     * Skipped once the fragment is detached. Off the main looper it hands the call to
     * ThreadUtil.execute, which re-enters this method through showSyncProgressOnUi; on the main
     * looper it shows the syncing text and the progress value.
     */
    @Override
    public void onDialIndexChanged(int value) {
        if (!isAdded()) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtil.execute(() -> showSyncProgressOnUi(value));
        } else {
            confirmView.setBackground(null);
            confirmView.setText(getString(com.lanmenix.iot.bracelet.R.string.sycning));
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(value);
        }
    }

    private void showSyncProgressOnUi(int value) {
        onDialIndexChanged(value);
    }

    /**
     * Builds the two bitmaps sent with an edited face: index 0 is the photo view alone, and index
     * 1 is the whole preview container combined with the mask using PorterDuff DST_OUT. Drawing
     * caches are switched off again afterwards.
     */
    private void captureDialBitmaps() {
        List<Bitmap> bitmapItems = new ArrayList<>();
        photoView.setDrawingCacheEnabled(true);
        photoContainer.setDrawingCacheEnabled(true);
        Bitmap photoBitmap = Bitmap.createBitmap(photoView.getDrawingCache());
        bitmapItems.add(photoBitmap);
        Bitmap dialBitmap = Bitmap.createBitmap(photoContainer.getDrawingCache());
        Bitmap maskSrcOut = BitmapUtil.composeWithXfermode(getMaskBitmap(), dialBitmap, new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapItems.add(maskSrcOut);
        transfEntity.setBitmaps(bitmapItems);
        photoView.setDrawingCacheEnabled(false);
        photoContainer.setDrawingCacheEnabled(false);
    }

    /**
     * The mask image is chosen in initData from the screen size, so this capture reflects the mask
     * that was set when the first upload ran.
     */
    private Bitmap getMaskBitmap() {
        if (maskBitmap == null) {
            maskView.setDrawingCacheEnabled(true);
            maskBitmap = Bitmap.createBitmap(maskView.getDrawingCache());
            maskView.setDrawingCacheEnabled(false);
        }
        return maskBitmap;
    }

    /**
     * Called for every download progress value; each call sets syncing again and shows the
     * downloading text.
     */
    void showDownloadProgress(int progress) {
        confirmView.setBackground(null);
        setSyncing(true);
        confirmView.setText(getString(com.lanmenix.iot.bracelet.R.string.downloading));
        progressBar.setProgress(progress);
    }

    /**
     * The only writer of syncing, which keeps the loading dialog in step with the flag.
     */
    void setSyncing(boolean syncing) {
        this.syncing = syncing;
        if (syncing) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * Reads the arguments without showing anything. Each read is wrapped on its own, so a failing
     * parcel is logged and the remaining fields are still read; quickEdit falls back to -1.
     */
    void showEmpty() {
        Bundle args = this.getArguments();
        if (args != null) {
            try {
                serverFace = args.getParcelable("data");
            } catch (Exception e) {
                LogUtil.debugAndSave("DialDeployFragment " + e.getMessage(), LogUtil.tagSuffix);
            }
            try {
                firmwareRes = args.getParcelable(OtaHelper.extraBean);
            } catch (Exception e) {
                LogUtil.debugAndSave("DialDeployFragment " + e.getMessage(), LogUtil.tagSuffix);
            }
            try {
                quickEdit = args.getInt("quickEdit", -1);
            } catch (Exception e) {
                LogUtil.debugAndSave("DialDeployFragment " + e.getMessage(), LogUtil.tagSuffix);
            }
        }

    }


    /**
     * Turns one control's raw value into its list of options, usually one per comma-separated
     * entry, and seeds transfEntity from the first entry as the default. For example,
     * STRIPES_Number with "4,8,12" gives three options with numbers 4, 8 and 12 and sets the
     * stripe number to 4. Unknown types return null and refreshViews skips them.
     */
    List<DialConfig> buildConfigs(ControlType controlId, String value, int position) {
        // Outside quick edit the shape index starts from the first option
        if (quickEdit < 0) {
            // The reset runs on every call, so outside quick edit DIAL_CHANGE always reads segment
            // 0 even after DIAL_SHAPE stored a position. In quick edit it keeps the position of
            // the last DIAL_SHAPE bean processed.
            shapeIndex = 0;
        }
        List<DialConfig> configs = new ArrayList<>();
        String[] values;
        switch (controlId) {
            case HOLLOW_SOLID:
                // Each entry is an image URL; the first becomes the background, with timetype 0
                // and air core on.
                values = value.split(",");
                for (int i = 0; i < values.length; i++) {
                    configs.add(new HollowOrSolidConfig(values[i], controlId.getType()));
                }
                transfEntity.setImageBgUrl(values[0]);
                transfEntity.setTimetype(0);
                transfEntity.setAirCore(true);
                break;
            case STRIPES_ANGLE:
                values = value.split(",");

                for (int i = 0; i < values.length; i++) {
                    // Angle options carry number 0. applyConfig and buildTransformation rely on
                    // that zero to tell angle options from count options.
                    configs.add(new StripesNumberConfig(0, Util.parseIntSafe(values[i]), controlId.getType()));
                }

                transfEntity.setAngle(Util.parseIntSafe(values[0]));
                break;
            case STRIPES_Number:
                values = value.split(",");
                for (int i = 0; i < values.length; i++) {
                    configs.add(new StripesNumberConfig(Util.parseIntSafe(values[i]), 0, controlId.getType()));
                }
                transfEntity.setStripesNumber(Util.parseIntSafe(values[0]));
                break;
            case DIAL_CHANGE:
                // With a shape control present, the value has the form
                // "type:url,url;type:url,url". Example "1:a.png,b.png;2:c.png,d.png" with
                // shapeIndex 1 stores both segments in changeValues, adds options c.png and d.png,
                // and sets dialUrl to c.png.
                if (this.controlTypes.contains(ControlType.DIAL_SHAPE)) {
                    changeValues.clear();
                    String[] texts = value.split(";");
                    for (int i = 0; i < texts.length; i++) {
                        // Every segment must contain ':'; without it indexOf returns -1 and
                        // substring throws StringIndexOutOfBoundsException.
                        int end = texts[i].indexOf(":");
                        String dialId = texts[i].substring(0, end);
                        String values2 = texts[i].substring(end + 1);
                        String[] valueList = values2.split(",");
                        changeValues.put(dialId, values2);
                        // Every segment is still stored in changeValues before this check, so a
                        // later shape change can swap to its images.
                        if (i != shapeIndex) {
                            continue;
                        }
                        for (int j = 0; j < valueList.length; j++) {
                            configs.add(new DialChangeConfig(valueList[j], controlId.getType()));
                        }
                        // The first image of the chosen segment becomes the overlay that
                        // refreshPreview loads into dialView.
                        dialUrl = valueList[0];
                    }
                } else {
                    values = value.split(",");
                    for (int i = 0; i < values.length; i++) {
                        configs.add(new DialChangeConfig(values[i], controlId.getType()));
                    }
                    dialUrl = values[0];
                }
                break;
            case DIAL_SHAPE:
                // Stores the bean's position for the DIAL_CHANGE case; each option carries the
                // face background URL and its parsed shape type.
                this.shapeIndex = position;
                values = value.split(",");
                for (int i = 0; i < values.length; i++) {
                    configs.add(new DialShapeConfig(serverFace.getBackgroundUrl(), Util.parseIntSafe(values[i]), controlId.getType()));
                }
                break;
            case BACKGROUND_COLOR:
                values = value.split(",");

                for (int i = 0; i < values.length; i++) {
                    // An entry such as "#FF0000#0000FF" is a gradient: the last '#' is at index 7,
                    // so the start color is "#FF0000" and the end color is "#0000FF". A single
                    // "#00FF00" has its last '#' at index 0 and becomes a plain color.
                    int type = values[i].lastIndexOf("#");
                    if (type > 0) {
                        configs.add(new DialColorConfig(values[i].substring(0, type), values[i].substring(type)));
                    } else {
                        configs.add(new DialColorConfig(values[i], controlId.getType()));
                    }

                }
                // The end color is set only when the first entry is a gradient. Color.parseColor
                // throws IllegalArgumentException for a malformed color string.
                if (values[0].lastIndexOf("#") > 0) {

                    transfEntity.setEndcolorBg(Color.parseColor(((DialColorConfig) configs.get(0)).getEndcolor()));
                }
                transfEntity.setColorBg(Color.parseColor(((DialColorConfig) configs.get(0)).getColorstring()));
                break;
            case BACKGROUND_CHANGE:
                // A single option that opens the photo dialog; the photo view switches to
                // FIT_CENTER so picked images are shown whole.
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                configs.add(new DialBackgroundChangeConfig(controlId.getType()));
                break;
            case POINTER_SELECTION:
                values = value.split(",");
                for (int i = 0; i < values.length; i++) {
                    configs.add(new PointerSelectionConfig(values[i], controlId.getType()));
                }
                // As in the HOLLOW_SOLID case, the first URL becomes the background, but
                // refreshViews overwrites it with the face background after all rows are built.
                transfEntity.setImageBgUrl(values[0]);
                transfEntity.setTimetype(0);
                transfEntity.setAirCore(true);
                break;
            case TIME_PLACE:
                values = value.split(",");
                for (int i = 0; i < values.length; i++) {
                    // The parsed entry is the first constructor argument and the second is 0.
                    configs.add(new TimePlaceConfig(Util.parseIntSafe(values[i]), 0, controlId.getType()));
                }
                break;
            case CASIO_COLOR:
                values = value.split(",");
                for (int i = 0; i < values.length; i++) {
                    configs.add(new CasioColorConfig(values[i], controlId.getType()));
                }
                // The first entry's color becomes the entity background color.
                transfEntity.setColorBg(Color.parseColor(values[0]));
                break;
            case TIME_COLOR:
                // No default is written here; buildFilterTransformation sets the time color from
                // the selected option during the preview.
                values = value.split(",");
                for (String valu : values) {
                    configs.add(new DialTimeColorConfig(valu, controlId.getType()));
                }
                break;
            default:
                return null;
        }
        return configs;
    }

    /**
     * Two modes. With no edit beans the face is static: it shows the face image and texts, marks
     * the button as in use if the device already has this face, and sets LOCAL_SQUARE. Otherwise
     * it marks CLOUD_NEW, adds one row per bean with options and draws the preview.
     */
    void refreshViews() {
        if (editBeans.size() == 0) {
            Glide.with(getContext()).load(serverFace.getImageUrl()).into(photoView);
            // The stored info can be null, and then the button stays enabled.
            DeviceDialsInfo dialsInfo = DialLivaData.getByKey(device.getMac()).getInfo();
            confirmView.setBackgroundResource(com.lanmenix.iot.bracelet.R.drawable.bg_tv_btn);
            confirmView.setSelected(true);
            confirmView.setClickable(true);
            if (dialsInfo != null) {
                for (ServerFaceBean faceBean : dialsInfo.getInstallDials()) {
                    // Matching by id against the installed faces; a match disables the button with
                    // the in-use text.
                    if (faceBean.getId() == serverFace.getId()) {
                        confirmView.setText(getString(com.lanmenix.iot.bracelet.R.string.band_using));
                        confirmView.setSelected(false);
                        confirmView.setFocusable(false);
                        confirmView.setClickable(false);
                        confirmView.setBackground(this.getResources().getDrawable(com.lanmenix.iot.bracelet.R.drawable.bg_tv_btn));
                        break;
                    }
                }
            }
            infoGroup.setVisibility(View.VISIBLE);
            nameText.setText(serverFace.getName());
            downloadTimeText.setText(String.format(getString(com.lanmenix.iot.bracelet.R.string.band_download_times), serverFace.getDownloadCount()));
            // Integer division, so a size of 5000 is shown as 4.
            sizeText.setText(String.format(getString(com.lanmenix.iot.bracelet.R.string.dowload_size), serverFace.getSize() / 1024));
            descText.setText(serverFace.getDescription());
            transfEntity.setDialType(DialTransfEntity.DialType.LOCAL_SQUARE.getType());
            return;
        }
        transfEntity.setDialType(DialTransfEntity.DialType.CLOUD_NEW.getType());
        // The face's own pointer is the starting value; a pointer or time-place option can replace
        // it in refreshPreview.
        pointerUrl = serverFace.getPointerUrl();
        for (DialEditBean editBean : editBeans) {
            List<DialConfig> configs = buildConfigs(editBean.getControlId(), editBean.getValue(), editBean.getPosition());
            if (configs != null) {
                // In quick edit the saved position is applied silently (isShow false, so no photo
                // dialog opens); the position must be less than the option count or configs.get
                // throws IndexOutOfBoundsException.
                if (quickEdit >= 0) {
                    applyConfig(configs.get(editBean.getPosition()), editBean.getPosition(), false);
                } else {
                    /*以第0个位置为默认样式*/
                    editBean.setPosition(0);
                }
                // The row starts on the bean's position, which outside quick edit is 0 and so
                // matches the defaults buildConfigs seeded.
                configLayout.addView(new DialConfigSelectLayout(getContext(), configs, editBean.getPosition(), editBean.getControlId(), this));
            }
        }

        // Runs after all rows, so the face background replaces any image URL the HOLLOW_SOLID or
        // POINTER_SELECTION cases seeded.
        transfEntity.setImageBgUrl(serverFace.getBackgroundUrl());
        transfEntity.setCategoryId((int) serverFace.getCategoryId());
        refreshPreview();
    }


    /**
     * 选项改变
     */
    @Override
    public void onItemSelected(DialConfig config, int position, ControlType controlType) {
        // Rejected while syncing. Otherwise the position is recorded for applyControlPositions,
        // the option is applied with isShow true so a background-change pick opens the photo
        // dialog, and the preview is redrawn.
        LogUtil.saveVerbose(" position=" + position + " " + config);
        if (syncing) {
            showToast(com.lanmenix.iot.bracelet.R.string.sycning);
            return;
        }
        dialPositions.put(controlType.getType(), position);
        applyConfig(config, position, true);
        refreshPreview();
    }

    @Override
    public void initData() {
        // Local dials are loaded only when the Bluetooth name equals WearGlobal.talbeToWatch,
        // ignoring case; the face fetch always runs, with the firmware version or null.
        super.initData();
        DialSync.getInstance(device);
        if (WearGlobal.talbeToWatch.equalsIgnoreCase(device.getBluetoothName())) {
            mPersenter.loadLocalDial(device);
        }
        if (firmwareRes == null) {
            mPersenter.fetchFaceAndDeploy(serverFace, null);
        } else {
            mPersenter.fetchFaceAndDeploy(serverFace, firmwareRes.getVersion());
        }
        // Four known screen sizes set the preview ratio and the matching mask. For example, 320 by
        // 385 gives the ratio "320:385". A zero width or any other size keeps the layout's own
        // ratio and mask.
        deviceCapability = BraceletDeviceHelper.getDeviceCapability(device.getMac());
        if (deviceCapability.screen_width != 0) {
            if (deviceCapability.screen_height == 385 && deviceCapability.screen_width == 320) {

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) photoContainer.getLayoutParams();
                params.dimensionRatio = deviceCapability.screen_width + ":" + deviceCapability.screen_height;
                photoContainer.setLayoutParams(params);
                photoContainer.requestLayout();
                maskView.setImageResource(com.lanmenix.iot.bracelet.R.drawable.band_dial_mask_uranus);


            } else if (deviceCapability.screen_height == 320 && deviceCapability.screen_width == 167) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) photoContainer.getLayoutParams();
                params.dimensionRatio = deviceCapability.screen_width + ":" + deviceCapability.screen_height;
                photoContainer.setLayoutParams(params);
                photoContainer.requestLayout();
                maskView.setImageResource(com.lanmenix.iot.bracelet.R.drawable.band_dial_mask_louis);

            } else if (deviceCapability.screen_height == 286 && deviceCapability.screen_width == 240) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) photoContainer.getLayoutParams();
                params.dimensionRatio = deviceCapability.screen_width + ":" + deviceCapability.screen_height;
                photoContainer.setLayoutParams(params);
                photoContainer.requestLayout();
                maskView.setImageResource(com.lanmenix.iot.bracelet.R.drawable.band_dial_mask_torres);

            } else if (deviceCapability.screen_height == 448 && deviceCapability.screen_width == 368) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) photoContainer.getLayoutParams();
                params.dimensionRatio = deviceCapability.screen_width + ":" + deviceCapability.screen_height;
                photoContainer.setLayoutParams(params);
                photoContainer.requestLayout();
                maskView.setImageResource(com.lanmenix.iot.bracelet.R.drawable.band_dial_mask_owen);
            }
        }
    }

    /**
     * The progress callbacks post their UI work through ThreadUtil.execute instead of touching
     * views directly.
     */
    @Override
    public void onLoadStart() {
        ThreadUtil.execute(() -> showSyncingText());
    }

    private void showSyncingText() {
        confirmView.setText(com.lanmenix.iot.bracelet.R.string.sycning);
    }

    @Override
    public void onDeployFace(ServerFaceBean face) {
        // A new face replaces the current one and the edit rows are rebuilt from it.
        serverFace = face;
        loadEditBeans();
    }

    @Override
    public void onLoadComplete() {
        // Shows the success toast and marks the button as in use, which also clears syncing.
        ThreadUtil.execute(() -> showSyncSuccess());
    }

    private void showSyncSuccess() {
        showToast(getResources().getString(com.lanmenix.iot.bracelet.R.string.syn_success));
        showSyncResult(true);
    }

    @Override
    public Integer getDialId() {
        return quickEdit;
    }

    @Override
    public void onSaveSuccess() {
        // Shows the syn_failed toast and resets the button to its sync state. The replace dialog's
        // cancel path, request code 400 without a face, and event 401 during a sync all call this.
        ThreadUtil.execute(() -> showSyncFailed());
    }

    private void showSyncFailed() {
        showToast(getResources().getString(com.lanmenix.iot.bracelet.R.string.syn_failed));
        showSyncResult(false);
    }

    @Override
    public void onSaveFailed() {
        // Shows the low-battery tip with a threshold of 10 and resets the button.
        ThreadUtil.execute(() -> showLowBatteryTip());
    }

    private void showLowBatteryTip() {
        showSyncResult(false);
        showToast(String.format(getString(com.lanmenix.iot.bracelet.R.string.band_sync_dial_fail_low_battery_tip), 10));
    }


    @Override
    public void onDeployProgress(int progress) {
        // The received value overwrites the transfer entity's id before the transfer is prepared.
        transfEntity.setId(progress);
        // A normal edit prepares the transfer at once with replace false. In quick edit the
        // preparation waits for the presenter's surface callback and then runs 1000 ms later on
        // the main thread.
        if (quickEdit < 0) {
            mPersenter.prepareDialTransfer(transfEntity, serverFace, false, deviceCapability.isDeviceDial, deviceCapability);
        } else {
            mPersenter.setSurface(new Consumer() {
                @Override
                public void accept(Object o) {
                    ThreadUtil.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPersenter.prepareDialTransfer(transfEntity, serverFace, false, deviceCapability.isDeviceDial, deviceCapability);
                        }
                    }, 1000);

                }
            });

        }
    }

    @Override
    public void onDeployDevice(DeviceInfo info) {
        ThreadUtil.execute(() -> checkBatteryAndUpload(info));
    }

    private void checkBatteryAndUpload(DeviceInfo info) {
        // A battery of 9 stops here with the tip; 10 or more continues to uploadDial.
        if (info.getBattery() < 10) {
            showSyncResult(false);
            showToast(String.format(getString(com.lanmenix.iot.bracelet.R.string.band_sync_dial_fail_low_battery_tip), 10));
            return;
        }
        uploadDial();
    }

    @Override
    public void onDeleteSuccess() {

        // Leads to a dialog that cannot be cancelled; the user must either replace an installed
        // face or cancel the sync.
        showReplaceDialog();
    }

    private void showReplaceDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(R.string.realme_face_full_replace_str)
                .setNegativeButton(R.string.realme_common_cancel, (dialog, which) -> this.onCancelDialog(dialog, which))
                .setPositiveButton(R.string.realme_common_replace, (dialog, which) -> this.onReplaceDialog(dialog, which));
        this.replaceDialog = builder.create();
        this.replaceDialog.show();
    }

    private void onCancelDialog(DialogInterface dialog, int which) {

        // Cancelling resets the button, then asks the presenter to delete the dial with the
        // entity's id.
        this.replaceDialog.dismiss();
        this.onSaveSuccess();
        this.mPresenter.deleteDial(this.transfEntity.getId());
    }

    private void onReplaceDialog(DialogInterface dialog, int which) {

        // The list opens before the dialog closes; its answer returns through request code 400.
        this.openDialList();
        this.replaceDialog.dismiss();
    }

    private void openDialList() {

        Intent intent = new Intent(this.getActivity(), DialMyListActivity.class);
        intent.setAction(Intent.ACTION_PICK);
        intent.putExtra("data", serverFace);
        intent.putExtra("KEY_DEVICE", device);
        // Sends the installed faces so the picker can offer one to replace. getInfo() is used
        // without a null check here.
        List<ServerFaceBean> listDialBody = DialLivaData.getByDevice(device).getInfo().getInstallDials();
        intent.putParcelableArrayListExtra("localData", new ArrayList<>(listDialBody));
        this.startActivityForResult(intent, 400);
    }

    /**
     * Kept as Object so Glide's load accepts them. Null means refreshPreview leaves that view
     * untouched.
     */
    private Object pointerUrl;
    private Object dialUrl;

    /**
     * Applies one selected option to transfEntity and the preview state. isShow is true only for
     * user changes from onItemSelected; refreshViews passes false when restoring a quick-edit
     * position.
     */
    void applyConfig(DialConfig config, int position, Boolean isShow) {
        // Only some branches write to transfEntity; others change the rows, pointerUrl or open the
        // photo dialog. DialTimeColorConfig does nothing here because buildFilterTransformation
        // handles it.
        if (config instanceof DialColorConfig) {
            DialColorConfig config1 = (DialColorConfig) config;
            /** 为了保存显示的背景色 **/
            transfEntity.setColorBg(Color.parseColor(config1.getColorstring()));
            if (!TextUtils.isEmpty(config1.getEndcolor())) {
                transfEntity.setEndcolorBg(Color.parseColor(config1.getEndcolor()));
            }
        } else if (config instanceof DialShapeConfig) {
            // Only matters when a DIAL_CHANGE row exists: the chosen shape's images replace that
            // row's option URLs. For shape type 2 with "c.png,d.png" stored, a two-option row gets
            // c.png and d.png.
            if (controlTypes.contains(ControlType.DIAL_CHANGE)) {
                for (int n = 0; n < configLayout.getChildCount(); n++) {
                    DialConfigSelectLayout childview = (DialConfigSelectLayout) configLayout.getChildAt(n);
                    if (childview.getControlId() == ControlType.DIAL_CHANGE) {
                        // The key is the shape type as a string, matching how buildConfigs stored
                        // the segments; an unknown type leaves the row as it is.
                        String values = changeValues.get("" + ((DialShapeConfig) config).getType());
                        if (Utils.isEmpty(values)) {
                            continue;
                        }
                        String imge[] = values.split(",");
                        // A count mismatch ends the whole method, so later rows are not updated
                        // either.
                        if (imge.length != childview.getDatas().size()) {
                            return;
                        }
                        for (int i = 0; i < childview.getDatas().size(); i++) {
                            ((DialChangeConfig) childview.getDatas().get(i)).setUrl(imge[i]);
                        }
                        childview.refreshAdapter();
                    }
                }
            }
        } else if (config instanceof CasioColorConfig) {
            CasioColorConfig config1 = (CasioColorConfig) config;
            transfEntity.setColorBg(Color.parseColor(config1.getColorstring()));
        } else if (config instanceof DialTimeColorConfig) {

        } else if (config instanceof HollowOrSolidConfig) {
            transfEntity.setImageBgUrl(((HollowOrSolidConfig) config).getUrl());
            // Position 0 means air core; any other position turns it off.
            transfEntity.setAirCore(position == 0 ? true : false);
        } else if (config instanceof PointerSelectionConfig) {
            // Only the preview pointer changes here; applyDialConfig later stores the position as
            // the device pointer type.
            pointerUrl = ((PointerSelectionConfig) config).getUrl();

        } else if (config instanceof StripesNumberConfig) {
            StripesNumberConfig config1 = (StripesNumberConfig) config;
            // Number 0 marks an angle option, per buildConfigs, so only one of the two fields
            // changes.
            if (config1.getNumber() == 0) {
                transfEntity.setAngle(config1.getAngle());
            } else {
                transfEntity.setStripesNumber(config1.getNumber());
            }
        } else if (config instanceof DialBackgroundChangeConfig) {
            // The dialog opens only on a user pick when no sync is running, never while quick-edit
            // positions are being restored.
            if (!this.syncing && isShow) {
                if (this.changeDialog == null) {
                    this.changeDialog = DialogUtil.showTakePhotoDialog(this.getActivity(), this.pickImageListener, this.cameraListener);
                }
                this.changeDialog.show();
            }
        }
    }

    void refreshPreview() {
        // Selections can arrive before initViews has found the layout; then there is nothing to
        // draw.
        if (configLayout == null) {
            return;
        }
        // Two lists are built: one for the background photo and one for the pointer view. Both
        // build methods also update transfEntity, pointerUrl, dialUrl and pointerGravity, so every
        // redraw refreshes the entity as well.
        List<BitmapTransformation> bitmapTransformations = new ArrayList();
        List<BitmapTransformation> filterBitmapTransformations = new ArrayList();
        for (int i = 0; i < configLayout.getChildCount(); i++) {
            DialConfigSelectLayout childview = (DialConfigSelectLayout) configLayout.getChildAt(i);
            DialConfig config = childview.getSelectDialConfig();
            // The row's current selection and position are read back from the row itself, not from
            // dialPositions.
            int position = childview.getOldposition();
            BitmapTransformation bitmapTransformation = buildTransformation(config, position);
            BitmapTransformation filterBitmapTransformation = buildFilterTransformation(config, position);
            if (bitmapTransformation != null) {
                bitmapTransformations.add(bitmapTransformation);
            }
            if (filterBitmapTransformation != null) {
                filterBitmapTransformations.add(filterBitmapTransformation);
            }

        }


        // BitmapTransformation defines its own order, so the photo transformations are not applied
        // in row order.
        Collections.sort(bitmapTransformations);
        // The old request is cleared first so an earlier load cannot finish over the new preview.
        Glide.with(getContext()).clear(photoView);
        if (bitmapTransformations.size() == 0) {
            Glide.with(getContext()).load(transfEntity.getImageBgUrl()).into(photoView);
        } else {
            MultiTransformation transformations = new MultiTransformation(bitmapTransformations);
            RequestBuilder<Drawable> requestOptions = Glide.with(getContext()).load(transfEntity.getImageBgUrl());

            requestOptions.apply(RequestOptions.bitmapTransform(transformations)).into(photoView);
        }


        // The pointer takes two-thirds of the container width, for example 200 px in a 300 px
        // container, placed with pointerGravity.
        if (pointerUrl != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pointerView.getLayoutParams());
            params.gravity = pointerGravity;
            params.width = photoContainer.getWidth() * 2 / 3;

            pointerView.setLayoutParams(params);
            if (filterBitmapTransformations.size() == 0) {
                Glide.with(getContext()).clear(pointerView);
                // Collapsing the pointer view before reloading lets it lay out again with the new
                // params.
                pointerView.layout(0, 0, 0, 0);
                RequestBuilder<Drawable> requestOptions = Glide.with(getContext()).load(pointerUrl).centerInside();
                requestOptions.into(pointerView);
            } else {

                MultiTransformation filtertransformations = new MultiTransformation(filterBitmapTransformations);
                Glide.with(getContext()).clear(pointerView);
                pointerView.layout(0, 0, 0, 0);
                // Only the filtered branch removes the pointer's background resource.
                pointerView.setBackgroundResource(0);


                RequestBuilder<Drawable> requestOptions = Glide.with(getContext()).load(pointerUrl).centerInside();
                requestOptions.apply(RequestOptions.bitmapTransform(filtertransformations)).into(pointerView);
            }
        }
        // The overlay from a DIAL_CHANGE option is loaded as it is, with no transformation.
        if (dialUrl != null) {
            Glide.with(getContext()).clear(dialView);
            RequestBuilder<Drawable> requestOptions = Glide.with(getContext()).load(dialUrl).centerInside();
            requestOptions.into(dialView);
        }
        // Every redraw resets the confirm button to its sync text and enables it.
        Drawable drawable = this.getResources().getDrawable(com.lanmenix.iot.bracelet.R.drawable.bg_tv_btn);
        confirmView.setText(com.lanmenix.iot.bracelet.R.string.sync_dial);
        confirmView.setBackground(drawable);
        confirmView.setSelected(true);
        confirmView.setClickable(true);
    }

    BitmapTransformation buildTransformation(DialConfig config, int position) {
        // Returns the background photo transformation for one selected option, or null when none
        // applies; some branches also update transfEntity.
        if (config instanceof DialChangeConfig) {
            DialChangeConfig config1 = (DialChangeConfig) config;
            return null;
        } else if (config instanceof DialColorConfig) {
            // A plain background color is drawn only when timetype is -1 and there is no end
            // color. The HOLLOW_SOLID and POINTER_SELECTION cases of buildConfigs set timetype to
            // 0, which turns it off.
            if (transfEntity.getTimetype() == -1 && transfEntity.getEndcolorBg() == 0) {
                return new DrawColorbgTransformation(Color.parseColor(((DialColorConfig) config).getColorstring()));
            }
            return null;
        } else if (config instanceof CasioColorConfig) {
            // Also resets the background to the face's own image, which replaces a picked photo
            // path while this option is present.
            transfEntity.setImageBgUrl(serverFace.getBackgroundUrl());
            return new CasioTransformation(Color.parseColor(((CasioColorConfig) config).getColorstring()));
        } else if (config instanceof DialShapeConfig) {
            // Stores the shape position; type 1 gives a circle crop and any other type gives
            // rounded corners with the sw_dp_7 radius.
            transfEntity.setDialShape(position);
            if (((DialShapeConfig) config).getType() == 1) {
                return new CropCircleTransformation();
            } else {
                int dialRadius = (int) getResources().getDimension(com.lanmenix.iot.bracelet.R.dimen.sw_dp_7);
                return new RoundedCornersTransformation(dialRadius, 0);
            }
        } else if (config instanceof DialTimeColorConfig) {

        } else if (config instanceof HollowOrSolidConfig) {
            // The time color is split into red, green and blue; for example 0xFF3366 gives 255, 51
            // and 102, and the alpha byte is dropped.
            int color = transfEntity.getTimeColor();
            transfEntity.setImageBgUrl(((HollowOrSolidConfig) config).getUrl());

            return new GreyPicTransform((color & 0xff0000) >> 16, (color & 0x00ff00) >> 8, (color & 0x0000ff));
        } else if (config instanceof StripesNumberConfig) {
            // Angle options draw nothing. Count options draw stripes using the stripe number and
            // angle currently stored in the entity, with the start color reused as the end color
            // when the end color is 0.
            if (((StripesNumberConfig) config).getNumber() == 0) {
                return null;
            }
            return new StripesShowTransformation(transfEntity.getStripesNumber(), (int) transfEntity.getAngle(), transfEntity.getColorBg(), transfEntity.getEndcolorBg() == 0 ? transfEntity.getColorBg() : transfEntity.getEndcolorBg());
        }
        return null;
    }


    BitmapTransformation buildFilterTransformation(DialConfig config, int position) {
        // Handles the pointer view and the overlay. Most branches only update state and return
        // null; only a time color produces a tint.
        if (config instanceof DialChangeConfig) {
            dialUrl = ((DialChangeConfig) config).getUrl();
            return null;
        } else if (config instanceof DialTimeColorConfig) {
            transfEntity.setTimeColor(Color.parseColor(((DialTimeColorConfig) config).getColorstring()));
            // With a HOLLOW_SOLID control the time color is used by GreyPicTransform on the photo
            // instead, so the pointer gets no tint.
            if (controlTypes.contains(ControlType.HOLLOW_SOLID)) {
                return null;
            }
            return new ColorFilterTransformation(Color.parseColor(((DialTimeColorConfig) config).getColorstring()));
        } else if (config instanceof TimePlaceConfig) {
            // The option's time place becomes the pointer gravity, and its type is stored as the
            // time position sent to the device.
            pointerGravity = ((TimePlaceConfig) config).getTimePlace();
            transfEntity.setTimePosition(((TimePlaceConfig) config).getType());
            pointerUrl = ((TimePlaceConfig) config).getTimeImage();
            return null;
        } else if (config instanceof PointerSelectionConfig) {
            pointerUrl = ((PointerSelectionConfig) config).getUrl();
        }
        return null;
    }

    void loadEditBeans() {
        // The position map is reset on every rebuild, so positions from the previous face do not
        // carry over.
        dialPositions = new HashMap<>();
        // A missing face shows the failure toast and leaves the rows as they were.
        if (serverFace == null) {
            showToast(getString(com.lanmenix.iot.bracelet.R.string.lx_dialog_device_setFaild));
            return;
        }
        confirmView.setVisibility(View.VISIBLE);
        editBeans.clear();
        // Parameters without an image URL and controls without a value are skipped. Parameter
        // beans keep the builder's default position, while control beans use their saved
        // configPos.
        if (serverFace.getDeviceFaceTemplateParameterList() != null) {
            for (ServerFaceBean.DeviceFaceTemplateParameter templateControl : serverFace.getDeviceFaceTemplateParameterList()) {
                if (TextUtils.isEmpty(templateControl.imageUrl)) {
                    continue;
                }
                editBeans.add(new DialEditBean.Builder()
                        .id(templateControl.id)
                        .controlId(ControlType.getByValue((int) templateControl.controlId))
                        .value(templateControl.imageUrl)
                        .priority(mPersenter.toDeviceUnit(templateControl.controlId))
                        .build());

                controlTypes.add(ControlType.getByValue((int) templateControl.controlId));
            }
        }
        if (serverFace.getDeviceFaceTemplateControlList() != null) {
            for (ServerFaceBean.DeviceFaceTemplateControl templateControl : serverFace.getDeviceFaceTemplateControlList()) {
                if (TextUtils.isEmpty(templateControl.value)) {
                    continue;
                }
                editBeans.add(new DialEditBean.Builder()
                        .id(templateControl.id)
                        .controlId(ControlType.getByValue((int) templateControl.controlId))
                        .value(templateControl.value)
                        .priority(mPersenter.toDeviceUnit(templateControl.controlId))
                        .position(templateControl.configPos)
                        .build());

                controlTypes.add(ControlType.getByValue((int) templateControl.controlId));
            }

        }
        // DialEditBean defines the order; it sets the row order and the order in which
        // buildConfigs sees DIAL_SHAPE and DIAL_CHANGE.
        Collections.sort(editBeans);
        refreshViews();

    }

    private void showSyncResult(boolean success) {
        // Callbacks can arrive after the fragment is detached; then no view is touched.
        if (!isAdded()) {
            return;
        }
        // Success shows the in-use text and disables the button; failure shows the sync text and
        // enables it again.
        confirmView.setText(getString(success ? com.lanmenix.iot.bracelet.R.string.band_using : com.lanmenix.iot.bracelet.R.string.sync_dial));
        confirmView.setSelected(!success);
        confirmView.setFocusable(!success);
        confirmView.setClickable(!success);
        confirmView.setBackground(this.getResources().getDrawable(com.lanmenix.iot.bracelet.R.drawable.bg_tv_btn));
        // Clears syncing, which also dismisses the loading dialog.
        setSyncing(false);
        dismissLoadingDialog();
    }

    @Subscribe
    public void onEvent(BaseMessage<Bitmap> message) {
        // Only type 401 acts, and only during a sync, which onSaveSuccess then ends; 207 and any
        // other type are ignored.
        switch (message.getType()) {
            case 207:
                break;
            case 401:
                if (syncing) {
                    this.onSaveSuccess();
                }
                break;
            default:
                break;
        }
    }

    public boolean isSyncing() {
        return syncing;
    }

    private void applyAllConfigs() {
        // Reads each row's current selection, so the device bodies match the preview the user last
        // saw.
        for (int i = 0; i < configLayout.getChildCount(); i++) {
            DialConfigSelectLayout view = (DialConfigSelectLayout) configLayout.getChildAt(i);
            applyDialConfig(view.getSelectDialConfig(), view.getOldposition());
        }
    }

    private void applyDialConfig(DialConfig config, int position) {
        // Maps each option type to a body kind: colors, shape, overlay and background change use
        // DialBg; time color, air core and time place use DialImageNumber; pointers use DialPoint;
        // stripes use DialLine. Several values come from transfEntity, so they reflect the last
        // preview redraw.
        LogUtil.debugAndSave("dialConfig" + config, LogPath.dialPath);
        if (config instanceof DialColorConfig) {
            DialColorConfig config1 = (DialColorConfig) config;
            int controlId = config1.getControlId();
            DialBody dialBody = getOrCreateDialBody(new DialTransfEntity.DialBg(0), controlId);
            if (dialBody instanceof DialTransfEntity.DialBg) {
                DialTransfEntity.DialBg dialBg = (DialTransfEntity.DialBg) dialBody;
                dialBg.colorBg = Color.parseColor(config1.getColorstring());
                if (!TextUtils.isEmpty(config1.getEndcolor())) {
                    dialBg.endcolorBg = Color.parseColor(config1.getEndcolor());
                }
            }
        } else if (config instanceof DialShapeConfig) {
            int controlId = ((DialShapeConfig) config).getControlId();
            DialBody dialBody = getOrCreateDialBody(new DialTransfEntity.DialBg(0), controlId);
            if (dialBody instanceof DialTransfEntity.DialBg) {
                ((DialTransfEntity.DialBg) dialBody).dialShape = transfEntity.getDialShape();
            }
        } else if (config instanceof DialChangeConfig) {
            int controlId = ((DialChangeConfig) config).getControlId();
            DialBody dialBody = getOrCreateDialBody(new DialTransfEntity.DialBg(0), controlId);
            if (dialBody instanceof DialTransfEntity.DialBg) {
                ((DialTransfEntity.DialBg) dialBody).existScale = position;
            }
        } else if (config instanceof DialTimeColorConfig) {
            int controlId = ((DialTimeColorConfig) config).getControlId();
            DialBody dialBody = getOrCreateDialBody(new DialTransfEntity.DialImageNumber(0), controlId);
            if (dialBody instanceof DialTransfEntity.DialImageNumber) {
                transfEntity.setTimeColor(Color.parseColor(((DialTimeColorConfig) config).getColorstring()));
                ((DialTransfEntity.DialImageNumber) dialBody).colorBg = transfEntity.getTimeColor();
            }
        } else if (config instanceof HollowOrSolidConfig) {
            int controlId = ((HollowOrSolidConfig) config).getControlId();
            DialBody dialBody = getOrCreateDialBody(new DialTransfEntity.DialImageNumber(0), controlId);
            if (dialBody instanceof DialTransfEntity.DialImageNumber) {
                ((DialTransfEntity.DialImageNumber) dialBody).isAirCore = transfEntity.isAirCore();
            }
        } else if (config instanceof PointerSelectionConfig) {
            int controlId = ((PointerSelectionConfig) config).getControlId();
            DialBody dialBody = getOrCreateDialBody(new DialTransfEntity.DialPoint(0), controlId);
            if (dialBody instanceof DialTransfEntity.DialPoint) {
                ((DialTransfEntity.DialPoint) dialBody).timetype = position;
            }
        } else if (config instanceof StripesNumberConfig) {
            int controlId = ((StripesNumberConfig) config).getControlId();
            DialBody dialBody = getOrCreateDialBody(new DialTransfEntity.DialLine(0), controlId);
            if (dialBody instanceof DialTransfEntity.DialLine) {
                DialTransfEntity.DialLine dialLine = (DialTransfEntity.DialLine) dialBody;
                dialLine.lineNumber = transfEntity.getStripesNumber();
                dialLine.angle = transfEntity.getAngle();
            }
        } else if (config instanceof TimePlaceConfig) {
            int controlId = ((TimePlaceConfig) config).getControlId();
            DialBody dialBody = getOrCreateDialBody(new DialTransfEntity.DialImageNumber(0), controlId);
            if (dialBody instanceof DialTransfEntity.DialImageNumber) {
                ((DialTransfEntity.DialImageNumber) dialBody).timePosition = transfEntity.getTimePosition();
            }
        } else if (config instanceof CasioColorConfig) {
            CasioColorConfig config1 = (CasioColorConfig) config;
            int controlId = config1.getControlId();
            DialBody dialBody = getOrCreateDialBody(new DialTransfEntity.DialBg(0), controlId);
            if (dialBody instanceof DialTransfEntity.DialBg) {
                ((DialTransfEntity.DialBg) dialBody).colorBg = Color.parseColor(config1.getColorstring());
            }
        } else if (config instanceof DialBackgroundChangeConfig) {
            // A background-change option sets the body color to -1.
            int controlId = ((DialBackgroundChangeConfig) config).getControlId();
            DialBody dialBody = getOrCreateDialBody(new DialTransfEntity.DialBg(0), controlId);
            if (dialBody instanceof DialTransfEntity.DialBg) {
                ((DialTransfEntity.DialBg) dialBody).colorBg = -1;
            }
        }
    }

    private DialBody getOrCreateDialBody(DialBody obj, int controlId) {
        // Bodies are matched by exact class name, whatever their control id. For example, a color
        // with control id 5 creates a DialBg under 5; a shape with control id 6 then finds that
        // same body and nothing is stored under 6.
        for (Map.Entry<Integer, DialBody> entry : dialBodies.entrySet()) {
            DialBody dialBody = entry.getValue();
            String nameTarget = dialBody.getClass().getName();
            String nameSource = obj.getClass().getName();
            LogUtil.debugAndSave("dial assem nameTarget" + nameTarget + "_nameSource=" + nameSource, LogPath.dialPath);
            if (nameTarget.equals(nameSource)) {
                return dialBody;
            }
        }
        // Reached only when no body of that class exists. If this control id already holds a body
        // of another class, it is returned unchanged and the caller's instanceof check skips the
        // update.
        DialBody dialBody = this.dialBodies.get(controlId);
        // The body created depends only on the class of obj; its constructor value is not used.
        // New bodies are DialBg(0), DialImageNumber(1), DialPoint(3), DialNumber(2) and
        // DialLine(1).
        if (obj instanceof DialTransfEntity.DialBg) {
            if (dialBody == null) {
                this.dialBodies.put(controlId, (DialBody) new DialTransfEntity.DialBg(0));
            }
            return this.dialBodies.get(controlId);
        }
        if (obj instanceof DialTransfEntity.DialImageNumber) {
            if (dialBody == null) {

                this.dialBodies.put(controlId, (DialBody) new DialTransfEntity.DialImageNumber(1));
            }
        } else if (obj instanceof DialTransfEntity.DialPoint) {
            if (dialBody == null) {

                this.dialBodies.put(controlId, (DialBody) new DialTransfEntity.DialPoint(3));
            }
        } else if (obj instanceof DialTransfEntity.DialNumber) {
            if (dialBody == null) {

                this.dialBodies.put(controlId, (DialBody) new DialTransfEntity.DialNumber(2));
            }
        } else if (obj instanceof DialTransfEntity.DialLine) {
            if (dialBody == null) {
                this.dialBodies.put(controlId, (DialBody) new DialTransfEntity.DialLine(1));
            }
        }
        return this.dialBodies.get(controlId);
    }

    private void collectDialBodies() {
        // The list follows HashMap iteration order, not the order in which bodies were created.
        Set entrys = this.dialBodies.entrySet();
        List<DialBody> bodys = new ArrayList<>();
        Iterator iterator = entrys.iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, DialBody> entry = (Map.Entry) iterator.next();
            bodys.add(entry.getValue());
        }
        this.transfEntity.setListDialBody(bodys);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes tie the steps together: 100 is the camera and 200 the gallery, both of
        // which open the crop screen as 300; 300 stores the cropped file; 400 is the
        // installed-face picker.
        switch (requestCode) {
            case 100:
                if (resultCode == -1) {
                    // The crop output size is the photo view's current size, so the cropped image
                    // fills the preview.
                    ARouter.getInstance().build("/bracelet/ACTION__IMAGE_CLIP").withParcelable("uri", Uri.fromFile(tempImageFile)).withInt("outputX", this.photoView.getWidth()).withInt("outputY", this.photoView.getHeight()).withTransition(0, 0).navigation(this.getActivity(), 300);
                }
                break;
            case 200:
                if (resultCode == -1 && data != null && data.getData() != null) {
                    ARouter.getInstance().build("/bracelet/ACTION__IMAGE_CLIP").withParcelable("uri", data.getData()).withInt("outputX", this.photoView.getWidth()).withInt("outputY", this.photoView.getHeight()).withTransition(0, 0).navigation(this.getActivity(), 300);
                }
                break;
            case 300:
                if (resultCode == -1 && data != null) {
                    // The previous crop is deleted before the new path replaces it, so only one
                    // file exists at a time.
                    if (this.imagePath != null) {
                        FileUtil.deleteFile(this.imagePath);
                    }
                    this.imagePath = IntentUtils.getStringExtra(data, "filePath");
                    this.transfEntity.setImageBgUrl(this.imagePath);
                    this.refreshPreview();
                }
                break;
            // The result code is not checked; no chosen face, including a cancelled picker, takes
            // the delete path.
            case 400:

                ServerFaceBean targetFace = null;
                if (data != null) {
                    targetFace = (ServerFaceBean) data.getParcelableExtra("replace_index");
                }
                // A chosen face becomes the replace target and the transfer is prepared again with
                // replace true.
                if (targetFace != null) {
                    transfEntity.setmTargetFace(targetFace);
                    mPersenter.prepareDialTransfer(transfEntity, serverFace, true, deviceCapability.isDeviceDial, deviceCapability);
                } else {
                    onSaveSuccess();
                    mPresenter.deleteDial(transfEntity.getId());
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the last cropped image when the view goes away; the camera's temporary file is
        // not deleted here.
        if (this.imagePath != null) {
            FileUtil.deleteFile(this.imagePath);
        }
    }
}
