/*
 * Lets the user pick a dial face for the connected device and push it to the device, inside
 * DialSetActivity. initData chooses the layout from the device name and its capabilities. A
 * multi-dial band gets an online tab and a local list. Other multi-dial devices get an online tab
 * and a photo dial page, where a picked or captured photo is cropped, layered with a time image
 * and synced with progress. Single-dial devices get only the local list. The syncing flag blocks
 * clicks and leaving while a photo sync runs, and photoPath holds the latest cropped file, deleted
 * when it is replaced or the view is destroyed.
 */
package com.lanmenix.iot.bracelet.dial;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.heytap.nearx.uikit.widget.progress.NearCircleProgressBar;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletFragment;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.detail.adapter.DialAdapter;
import com.lanmenix.iot.bracelet.detail.view.IDialCloudView;
import com.lanmenix.iot.bracelet.detail.view.SpacingItemDecoration;
import com.lanmenix.iot.bracelet.entity.BandDialType;
import com.lanmenix.iot.bracelet.entity.WatchDialType;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.dials.DiaStyleModel;
import com.lanmenix.iot.common.model.dials.ServerFaceList;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.widgets.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 主要负责表盘类型的选择区分： 普通区分(手环等)：（在线/本地）两种； 手机拍照区分（本地）
 */
public class DialTypeFragment extends BaseBraceletFragment<DialTypePresenter, IDialCloudView> implements View.OnClickListener, IDialCloudView, DialSetActivity.OnKeyPressListener {
    private static final String TAG = "DialTypeFragment";
    /**
     * File path of the most recent cropped photo; onCropResult deletes the previous file before
     * storing a new path, and onDestroyView deletes the last one.
     */
    String photoPath;
    NearCircleProgressBar loadingView;
    ConstraintLayout onlineContainer;
    ImageView networkErrorIcon;
    TextView networkErrorText, refreshView, loadingText;
    private RecyclerView onlineList, localList;
    private List<DiaStyleModel> onlineDials, localDials;
    private DialAdapter onlineAdapter, localAdapter;
    /**
     * Set only by initOnlineList from the presenter; on the single-dial path it keeps the int
     * default 0 when initLocalList reads it.
     */
    private int currentDialIndex;
    private TabLayout tabLayout;
    /**
     * syncing is set true when a photo sync starts and cleared by setSyncState; hasTopDate is true
     * only while the circle photo device's built-in images are in use, and a new photo clears it.
     */
    private boolean hasTopDate, syncing, multiDial, isBandDevice, isUranusDevice;
    /**
     * Values assigned in initData: 1 for a multi-dial band, 2 when the device reports localDial, 3
     * otherwise; composePreview rounds corners for 2 and crops to a circle for 3.
     */
    private int dialType;// 圆形/方形/圆矩形
    private View photoContainer;
    private TextView timeBottomView, timeTopView, cancelView, confirmView, previewTextView;
    private ImageView photoPreview;
    /**
     * sourceBitmap is the unshaped photo sent on sync, and previewBitmap is its rounded or
     * circular copy used only for display; topDateBitmap stays null unless the device supports a
     * top time position.
     */
    private Bitmap dateBitmap, topDateBitmap, previewBitmap, sourceBitmap;// 待合成的时间Bitmap

    private LayerDrawable previewDrawable;
    private Dialog takePhotoDialog;
    private TitleView titleView;
    private ProgressBar photoProgress;
    private DialSetActivity dialSetActivity;
    private static String avatarFileName = "/avatar.jpg";
    private static String tempFileName = "/temp.png";
    /**
     * Static, so the paths are shared by every instance; launchCamera replaces tempFile with a new
     * timestamped file on each capture.
     */
    private static File avatarFile, tempFile;
    /**
     * Each launcher's result is handled by the matching on...Result method: pick and camera
     * results both go into the crop screen, and the crop result updates the preview.
     */
    private ActivityResultLauncher pickPhotoLauncher, capturePhotoLauncher, cropLauncher;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_dial_type;
    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void initViews() {
        avatarFile = new File(LogPath.rootDir + "/pic" + avatarFileName);
        tempFile = new File(LogPath.rootDir + "/pic" + tempFileName);
        titleView = mRootView.findViewById(R.id.title_type);
        titleView.setLeftImgVisiable(true);
        tabLayout = mRootView.findViewById(R.id.tab_dial);
        onlineList = mRootView.findViewById(R.id.online_list);
        localList = mRootView.findViewById(R.id.self_list);
        photoContainer = mRootView.findViewById(R.id.photo_dial_container);
        photoContainer.setVisibility(View.GONE);
        photoPreview = photoContainer.findViewById(R.id.iv_photo_preview);
        cancelView = photoContainer.findViewById(R.id.cancelTv);
        confirmView = photoContainer.findViewById(R.id.confirmTv);
        timeBottomView = photoContainer.findViewById(R.id.tv_time_bottom);
        timeTopView = photoContainer.findViewById(R.id.tv_time_top);
        timeBottomView.setSelected(true);
        previewTextView = photoContainer.findViewById(R.id.tv_preview_text);
        photoProgress = photoContainer.findViewById(R.id.progress_photo);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        timeBottomView.setOnClickListener(this);
        timeTopView.setOnClickListener(this);
        titleView.setCenterText(getString(R.string.band_cloud_dial));
        loadingView = mRootView.findViewById(R.id.loadingView);
        onlineContainer = mRootView.findViewById(R.id.ctl_online_list);
        networkErrorIcon = mRootView.findViewById(R.id.iv_networkerror);
        networkErrorText = mRootView.findViewById(R.id.tv_networkerror);
        loadingText = mRootView.findViewById(R.id.tv_loading);
        refreshView = mRootView.findViewById(R.id.refresh);
        refreshView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // AndroidX requires registerForActivityResult to be called before the fragment reaches
        // STARTED, so registration is done here during setup, not when a button is tapped.
        registerActivityResults();
        syncing = false;
        dialSetActivity = (DialSetActivity) getActivity();
        if (dialSetActivity != null) {
            dialSetActivity.registerKeyListener(TAG, this);
        }
        // The band name is lowercased and compared with the Bluetooth name after hyphens become
        // spaces, so "A-B" matches a configured "a b".
        isBandDevice = WearGlobal.bandDeviceName.toLowerCase().equals(device.getBluetoothName().replace("-", " ").toLowerCase());
        isUranusDevice = device.getBluetoothName().equalsIgnoreCase(WearGlobal.uranusDeviceName) || device.getBluetoothName().equalsIgnoreCase(WearGlobal.uranusDeviceNameAlt);
        multiDial = BraceletDeviceHelper.getDeviceCapability(device.getMac()).multiDial;
        boolean localDial = BraceletDeviceHelper.getDeviceCapability(device.getMac()).localDial;
        // For a band, initOnlineList must run before initLocalList, because it sets
        // currentDialIndex, which the local adapter then uses as its selection.
        if (multiDial) {// 多表盘
            if (isBandDevice) {// 手环
                dialType = 1;
                initOnlineList();
                initLocalList(-1);
                // requireNonNull fails fast if the layout defines fewer than two tabs.
                Objects.requireNonNull(tabLayout.getTabAt(1)).setText(getString(R.string.my_dial));

            } else {
                // localDial picks 2, the square resources and rounded preview; otherwise 3, the
                // circle crop.
                dialType = localDial ? 2 : 3;
                initOnlineList();
                loadPhotoDialBitmaps();
                Objects.requireNonNull(tabLayout.getTabAt(1)).setText(getString(R.string.band_dial_photo));
            }
            tabLayout.setVisibility(View.VISIBLE);
        } else {// 本地表盘/单表盘
            localList.setVisibility(View.VISIBLE);
            // The adapter's third argument is -1 for a band and -2 otherwise, whereas the online
            // adapter receives dialType in that position.
            initLocalList(isBandDevice ? -1 : -2);
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void initOnlineList() {
        // 加载中
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        // Three-column grid with zero spacing; the list starts empty and is filled in place by
        // showData, so onlineAdapter keeps the same list instance.
        onlineList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        onlineList.addItemDecoration(new SpacingItemDecoration(0, 3, true, true));
        onlineDials = new ArrayList<>();
        onlineAdapter = new DialAdapter(getContext(), onlineDials, dialType);
        onlineList.setAdapter(onlineAdapter);
        mPresenter.loadDialList();
        currentDialIndex = mPresenter.getCurrentDialIndex();
        // Index 0 leaves the adapter's default selection untouched.
        if (currentDialIndex != 0) {
            onlineAdapter.setSelectedIndex(currentDialIndex);
        }
    }

    private void initLocalList(int lineIndex) {
        // Two columns when the presenter reports a selected dial, otherwise three; the same count
        // goes to the spacing decoration so gaps match the grid.
        int column = mPresenter.isDialSelected() ? 2 : 3;
        int spaceSize = getResources().getDimensionPixelOffset(R.dimen.sw_dp_12);
        localList.setLayoutManager(new GridLayoutManager(getContext(), column));
        localList.addItemDecoration(new SpacingItemDecoration(spaceSize, column, true, true));
        localDials = new ArrayList<>();
        // Only half of the enum's values become entries, numbered from 1: with 10 values, rows is
        // 5 and positions run 1 to 5.
        int length = isBandDevice ? BandDialType.values().length : WatchDialType.values().length;
        int rows = length / 2;
        for (int i = 1; i <= rows; i++) {
            DiaStyleModel styleModel = new DiaStyleModel();
            styleModel.setPos(i);
            if (isBandDevice) {// 手环
                // With a dial selected a band uses the upper half of the style indexes, so
                // position 1 maps to index 6 and position 5 to index 10.
                int index = mPresenter.isDialSelected() ? i + 5 : i;
                styleModel.setIndex(index);
                styleModel.setDialStyle(BandDialType.getDialStyleByIndex(index));
            } else {
                styleModel.setIndex(i);
                styleModel.setDialStyle(WatchDialType.getDialStyleByIndex(i));
            }
            localDials.add(styleModel);
        }
        localAdapter = new DialAdapter(getContext(), localDials, lineIndex);
        localAdapter.setSelectedIndex(currentDialIndex);// 设定显示的位置
        localList.setAdapter(localAdapter);
    }

    /**
     * 拍照表盘：背景/时间
     */
    private void loadPhotoDialBitmaps() {
        // Square resources are used for dialType 2 or for the configured square photo device name.
        boolean squareSupport = dialType == 2 || device.getBluetoothName().equalsIgnoreCase(WearGlobal.squarePhotoDeviceName);
        // 时间
        int dateId = squareSupport ? R.mipmap.square_date : R.mipmap.circle_date;
        dateBitmap = BitmapFactory.decodeResource(getResources(), dateId);// 待合成的
        int previewId = isUranusDevice ? R.mipmap.uranus_photo_select : (dialType == 2 ? R.mipmap.squre_photo_select : R.mipmap.circle_photo_default_bottom);// 预览的
        int res = device != null && WearGlobal.squarePhotoDeviceName.equalsIgnoreCase(device.bluetoothName) ? R.mipmap.circlr_photo_hw : previewId;
        Bitmap previewSource = BitmapFactory.decodeResource(getResources(), res);
        // Uranus devices scale the preview to 320 by 385 pixels; all others to 900 by 900, the
        // same size launchCrop asks the crop screen to output.
        if (isUranusDevice)
            previewSource = Bitmap.createScaledBitmap(previewSource, 320, 385, true);
        else
            previewSource = Bitmap.createScaledBitmap(previewSource, 900, 900, true);// 目标图片的缩放(默认)

        // The preview is composed before topDateBitmap is loaded, so the first preview always
        // layers dateBitmap.
        composePreview(previewSource);
        if (device != null && WearGlobal.circlePhotoDeviceName.equalsIgnoreCase(device.bluetoothName)) {// 圆形拍照表盘(支持上下两种)
            topDateBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.circle_date_top);
            hasTopDate = true;
        }

        // 时间上的图标：底部
        int timeStyleId = dialType == 2 ? R.drawable.bg_time_style_square : R.drawable.bg_time_style;
        // dialType 2 gets the square background with paddings 31, 14, 7, 6 dp (left, top, right,
        // bottom); other types get 0, 16, 0, 13 dp.
        int paddingLeft = dialType == 2 ? getResources().getDimensionPixelOffset(R.dimen.sw_dp_31) : getResources().getDimensionPixelOffset(R.dimen.sw_dp_0);
        int paddingRight = dialType == 2 ? getResources().getDimensionPixelOffset(R.dimen.sw_dp_7) : getResources().getDimensionPixelOffset(R.dimen.sw_dp_0);
        int paddingBottom = dialType == 2 ? getResources().getDimensionPixelOffset(R.dimen.sw_dp_6) : getResources().getDimensionPixelOffset(R.dimen.sw_dp_13);
        int paddingTop = dialType == 2 ? getResources().getDimensionPixelOffset(R.dimen.sw_dp_14) : getResources().getDimensionPixelOffset(R.dimen.sw_dp_16);
        int timeStyleRes = squareSupport ? R.mipmap.time_photo_black : R.mipmap.photo_dial_time;
        Drawable timeStyleDrawable = getResources().getDrawable(timeStyleRes);
        timeBottomView.setBackground(getResources().getDrawable(timeStyleId));
        timeBottomView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        timeBottomView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, timeStyleDrawable);
        timeTopView.setBackground(getResources().getDrawable(timeStyleId));
        timeTopView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        timeTopView.setCompoundDrawablesWithIntrinsicBounds(null, timeStyleDrawable, null, null);
        // Copying the asset files is handed to ThreadUtil.executeWithLifecycle together with this
        // fragment.
        ThreadUtil.executeWithLifecycle(this, this::copyConfigFiles);
    }

    /**
     * Copies the two assets into separate top and bottom folders under dialPicDir, giving both
     * copies the same file name cfg_res.watch.
     */
    private void copyConfigFiles() {
        FileUtil.copyAssetToFile(getContext(), "cfg_res_top.watch", LogPath.dialPicDir + "/top/", "cfg_res.watch");
        FileUtil.copyAssetToFile(getContext(), "cfg_res_bottom.watch", LogPath.dialPicDir + "/bottom/", "cfg_res.watch");
    }

    @Override
    public void initEvents() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {// 在线
                    onlineContainer.setVisibility(View.VISIBLE);
                    if (isBandDevice) {// 手环
                        localList.setVisibility(View.GONE);
                    } else {
                        photoContainer.setVisibility(View.GONE);
                    }
                } else if (tab.getPosition() == 1) {// 本地/自定义
                    onlineContainer.setVisibility(View.GONE);
                    if (isBandDevice) {
                        localList.setVisibility(View.VISIBLE);
                    } else {
                        photoContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Either adapter can be null: initData creates the online one only for multi-dial devices
        // and the local one only for bands or single-dial devices.
        if (onlineAdapter != null) {
            onlineAdapter.setOnItemClickListener(this::onOnlineDialClick);
        }
        if (localAdapter != null) {
            localAdapter.setOnItemClickListener(this::onLocalDialClick);
        }
        photoPreview.setOnClickListener(this);
        titleView.setLeftClickListener(this::onBackClick);
    }

    /**
     * Taps are ignored while a photo sync runs; otherwise the chosen model gets a preview type, is
     * posted with event type 208, and the activity switches to DialDetailFragment.
     */
    private void onOnlineDialClick(int pos) {
        if (dialSetActivity != null && !syncing) {
            int previewDialType = dialType;
            // The square photo device always previews as type 2, whatever dialType initData chose.
            if (device.getBluetoothName().equalsIgnoreCase(WearGlobal.squarePhotoDeviceName)) {
                previewDialType = 2;
            }
            onlineDials.get(pos).setDialType(previewDialType);
            EventBusHelper.post(208, onlineDials.get(pos));
            dialSetActivity.switchFragment(TAG, DialDetailFragment.class.getSimpleName(), null);
        } // 跳转到表盘详情界面
    }

    private void onLocalDialClick(int pos) {
        syncDial(pos);
    }

    private void onBackClick(View rv) {
        onKeyPressed();
    }

    /**
     * Applies the whole photo page state in one call; callers pass every flag, and showProgress
     * sets the progress bar's visibility.
     */
    private void updatePhotoPreview(Drawable preview, Drawable confirmBg, int progress, String confirmText,
            boolean showPreviewText, boolean bottomSelected, boolean topSelected, boolean showCancel,
            boolean showConfirm, boolean confirmClickable, boolean confirmSelected, boolean showProgress) {
        photoPreview.setImageDrawable(preview);
        photoProgress.setProgress(progress);
        confirmView.setText(confirmText);
        previewTextView.setVisibility(showPreviewText ? View.VISIBLE : View.GONE);
        timeBottomView.setSelected(bottomSelected);
        timeTopView.setSelected(topSelected);
        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        confirmView.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        confirmView.setSelected(confirmSelected);
        confirmView.setBackground(confirmBg);
        confirmView.setClickable(confirmClickable);
        photoProgress.setVisibility(!showProgress ? View.GONE : View.VISIBLE);
    }

    /**
     * 合成预览
     */
    private void composePreview(Bitmap src) {
        // Returns before using getResources or getString if the fragment has no context.
        if (getContext() == null)
            return;
        sourceBitmap = src;
        if (dialType == 2) {
            previewBitmap = BitmapUtil.toRoundedBitmap(src, (float) getResources().getDimensionPixelOffset(R.dimen.sw_dp_23), getResources().getColor(com.lanmenix.iot.common.R.color.lib_common_bg));
        } else if (dialType == 3) {
            // Before layout, getWidth returns 0, so the sw_dp_178 dimension stands in as the
            // circle size.
            int radius = photoPreview.getWidth() == 0 ? getResources().getDimensionPixelSize(R.dimen.sw_dp_178) : photoPreview.getWidth();
            previewBitmap = BitmapUtil.toCircleBitmap(src, radius, getResources().getColor(com.lanmenix.iot.common.R.color.lib_common_bg));
        }
        // bottomStyle is 1 for the bottom time position and 0 for top; the top time image is
        // layered only if it exists and the bottom tab is not selected.
        int bottomStyle = timeBottomView.isSelected() ? 1 : 0;
        if (topDateBitmap != null && !timeBottomView.isSelected()) {// 有上下两种样式
            previewDrawable = BitmapUtil.createLayerDrawable(getContext(), previewBitmap, topDateBitmap, bottomStyle, isUranusDevice ? 3 : dialType == 3 ? 1 : -1);
        } else {
            previewDrawable = BitmapUtil.createLayerDrawable(getContext(), previewBitmap, dateBitmap, bottomStyle, isUranusDevice ? 3 : dialType == 3 ? 1 : -1);
        }
        Drawable syncBg = getResources().getDrawable(R.drawable.bg_tv_btn);
        // Resets the page for a new photo: progress 0, the sync label, both buttons shown and the
        // confirm button clickable and selected.
        updatePhotoPreview(previewDrawable, syncBg, 0, getString(R.string.sync_dial), false, timeBottomView.isSelected(), timeTopView.isSelected(), true, true, true, true, true);
    }

    /**
     * Does nothing unless the presenter reports a connection; a loading dialog is shown until
     * setSyncState dismisses it.
     */
    private void syncDial(int pos) {
        if (mPresenter.checkConnected()) {
            showLoadingDialog();
            int index = localAdapter.getSelectedIndex();
            if (isBandDevice) {
                // Band positions are 0-based while dial indexes start at 1, so position 0 syncs
                // index 1; other devices sync the adapter's selected index instead.
                index = pos + 1;// 普通本地表盘
            }
            mPresenter.syncDialPlate(localAdapter.getDials(), index, null, false);
        }
    }

    /**
     * Loading and error views are hidden even when data is null, in which case the current list
     * stays as it was.
     */
    @Override
    public void showData(Object data) {
        loadingView.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        networkErrorText.setVisibility(View.GONE);
        networkErrorIcon.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        if (data == null)
            return;
        onlineDials.clear();
        // data must be a List of ServerFaceList; each group's faceList is appended in order, so
        // the grid shows all groups as one flat list, and a null faceList is skipped.
        for (Object o : (List) data) {
            ServerFaceList em = (ServerFaceList) o;
            if (em.faceList != null) {
                onlineDials.addAll(em.faceList);
            }
            LogUtil.debugCallerAndSave("表盘类型：" + em.toString(), LogPath.dialLogDir);
            if (em.faceList != null && em.faceList.size() > 0) {
                for (int i = 0; i < em.faceList.size(); i++) {
                    LogUtil.debugCallerAndSave("表盘类型-----详细数据：" + em.faceList.get(i).toString(), LogPath.dialLogDir);
                }
            }
        }
        onlineAdapter.setDials(onlineDials);
        onlineAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(AGException e) {
        networkErrorText.setVisibility(View.VISIBLE);
        networkErrorIcon.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        showToast(getResources().getString(R.string.get_dial_error));
    }

    @Override
    public void showLoadComplete() {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * For dialType 2 the state is reset with a low-battery message that has 10 filled in; for
     * other types it goes through hideProgress and shows the failure message.
     */
    @Override
    public void hideLoading() {
        if (dialType == 2) {
            setSyncState(false);
            showToast(String.format(getString(R.string.band_sync_dial_fail_low_battery_tip), Integer.valueOf(10)));
        } else {
            hideProgress();
        }
    }

    /**
     * Reports success by relabelling the button as in use, leaving it unselected and not
     * clickable.
     */
    @Override
    public void showProgress() {
        setSyncState(true);
        showToast(getResources().getString(R.string.syn_success));
    }

    @Override
    public void hideProgress() {
        setSyncState(false);
        showToast(getResources().getString(R.string.syn_failed));
    }

    /**
     * Every path that ends a sync goes through here; syncing is cleared whatever sync is, so later
     * clicks and back presses are accepted again.
     */
    private void setSyncState(boolean sync) {
        confirmView.setText(getString(sync ? R.string.band_using : R.string.sync_dial));
        confirmView.setSelected(!sync);
        confirmView.setFocusable(!sync);
        confirmView.setClickable(!sync);
        confirmView.setBackground(getResources().getDrawable(R.drawable.bg_tv_btn));
        syncing = false;
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        // While a photo sync runs, every click in this fragment is ignored, including refresh and
        // the time position toggles.
        if (syncing)
            return;
        if (v.getId() == R.id.iv_photo_preview || v.getId() == R.id.cancelTv) {
            // The photo source dialog is built on first use and then reused; pickPhoto and
            // onTakePhotoClick dismiss it.
            if (takePhotoDialog == null) {
                takePhotoDialog = DialogUtil.showTakePhotoDialog(getActivity(), this::pickPhoto, this::onTakePhotoClick);
            }
            takePhotoDialog.show();
        } else if (v.getId() == R.id.confirmTv) {
            if (mPresenter.checkConnected()) {
                confirmView.setBackground(null);
                confirmView.setText(getString(R.string.sycning));
                photoProgress.setVisibility(View.VISIBLE);
                photoProgress.setProgress(0);
                // The dial index sent to the device encodes the time position: 100 for bottom, 101
                // for top.
                int index = timeBottomView.isSelected() ? 100 : 101;
                syncing = true;
                // With the built-in circle images, a bundled background matching the chosen
                // position is sent instead of a user photo.
                if (hasTopDate) {// 圆形拍照表盘
                    mPresenter.syncCustomDial(BitmapFactory.decodeResource(getResources(), timeBottomView.isSelected() ? R.mipmap.circle_photo_default_bottom : R.mipmap.circle_photo),
                            timeBottomView.isSelected() ? dateBitmap : topDateBitmap, index, progress -> {
                                updateSyncProgress(progress);
                            });
                } else {
                    // Because || binds before ?:, the top time image is sent only when it exists
                    // and the top position is chosen; otherwise dateBitmap is sent.
                    mPresenter.syncCustomDial(sourceBitmap, topDateBitmap == null || timeBottomView.isSelected() ? dateBitmap : topDateBitmap, index, progress -> {
                        updateSyncProgressLegacy(progress);
                    });
                }

            }
        } else if (v.getId() == R.id.tv_time_bottom) {// 底部样式
            timeBottomView.setSelected(true);
            timeTopView.setSelected(false);
            // With the built-in images a fixed picture is shown; otherwise the preview is layered
            // again, but only once a photo has been composed and the fragment is attached.
            if (hasTopDate) {
                photoPreview.setImageResource(R.mipmap.circle_photo_bottom);
            } else if (previewBitmap != null && getContext() != null) {
                previewDrawable = BitmapUtil.createLayerDrawable(getContext(), previewBitmap, dateBitmap, 1, isUranusDevice ? 3 : dialType == 3 ? 1 : -1);
                photoPreview.setImageDrawable(previewDrawable);
            }
        } else if (v.getId() == R.id.tv_time_top) {// 顶部样式
            timeBottomView.setSelected(false);
            timeTopView.setSelected(true);
            if (hasTopDate) {
                photoPreview.setImageResource(R.mipmap.circle_photo_top);
            } else if (previewBitmap != null && getContext() != null) {
                // The bottom view was just deselected, so this picks topDateBitmap when present
                // and falls back to dateBitmap.
                previewDrawable = BitmapUtil.createLayerDrawable(getContext(), previewBitmap, topDateBitmap == null || timeBottomView.isSelected() ? dateBitmap : topDateBitmap, 0, isUranusDevice ? 3 : dialType == 3 ? 1 : -1);
                photoPreview.setImageDrawable(previewDrawable);
            }

        } else if (v.getId() == R.id.refresh) {
            // Restores the loading state that showError replaced and asks the presenter for the
            // list again.
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            networkErrorText.setVisibility(View.GONE);
            networkErrorIcon.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            mPresenter.loadDialList();
        }
    }

    private void updateSyncProgress(int progress) {
        photoProgress.setProgress(progress);
    }

    private void updateSyncProgressLegacy(int progress) {
        photoProgress.setProgress(progress);
    }

    /**
     * The three launchers are stored untyped and launched with an Intent each; all use the plain
     * StartActivityForResult contract.
     */
    private void registerActivityResults() {
        pickPhotoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPickPhotoResult);
        capturePhotoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCameraResult);
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCropResult);
    }

    private void onPickPhotoResult(ActivityResult result) {
        // A cancelled pick leaves the current preview and files as they are.
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        Uri uri = result.getData().getData();
        launchCrop(uri);
    }

    private void onCameraResult(ActivityResult result) {
        // -1 is Activity.RESULT_OK; on any other result the crop screen is not opened.
        if (result.getResultCode() != -1) {
            return;
        }
        // Reads the file written by the camera at tempFile, the file launchCamera created for this
        // capture.
        Uri uri = Uri.fromFile(tempFile);
        launchCrop(uri);
    }

    private void onCropResult(ActivityResult result) {
        if (result.getResultCode() != -1) {
            return;
        }
        Intent data = result.getData();
        // A user photo replaces the built-in circle images, so confirm and the time toggles work
        // on sourceBitmap from here on.
        hasTopDate = false;
        // The previous crop is deleted before the new path is stored, so at most one cropped file
        // is kept.
        if (photoPath != null) {
            FileUtil.deleteFile(photoPath);
        }
        photoPath = IntentUtils.getStringExtra(data, "filePath");
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        composePreview(bitmap);
    }

    private void launchCrop(Uri uri) {
        Intent intent = new Intent(getContext(), ImageCropActivity.class);
        // Asks the crop screen for a 900 by 900 output, matching the default preview size from
        // loadPhotoDialBitmaps.
        intent.putExtra("outputX", 900);
        intent.putExtra("outputY", 900);
        intent.putExtra("uri", uri);
        cropLauncher.launch(intent);
    }

    /**
     * A failure to launch the picker is logged, and the dialog is dismissed whether or not the
     * launch succeeded.
     */
    private void pickPhoto(View view) {
        try {
            Intent observeIntent = new Intent(Intent.ACTION_PICK);
            observeIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            pickPhotoLauncher.launch(observeIntent);
        } catch (Exception e) {
            LogUtil.debugAndSave("mSelectPhoto--->" + e.getMessage(),
                    LogPath.logDir);
        }
        takePhotoDialog.dismiss();
    }

    private void onTakePhotoClick(View view) {
        if (getActivity() == null) {
            return;
        }
        // The dialog is closed before the permission request; the camera opens only through the
        // granted callback.
        takePhotoDialog.dismiss();
        mPermissionHelper.request(new String[]{"android.permission.CAMERA"}, this::onCameraPermissionGranted);
    }

    private void onCameraPermissionGranted() {
        launchCamera();
    }

    private void launchCamera() {
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        int currentApi = Build.VERSION.SDK_INT;
        // Each capture gets a new file named after the current time in milliseconds, replacing the
        // shared static tempFile.
        tempFile = new File(LogPath.rootDir + "/pic", System.currentTimeMillis() + "_temp.png.");
        // Below Android 7.0 a plain file Uri is passed to the camera.
        if (currentApi < Build.VERSION_CODES.N) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            capturePhotoLauncher.launch(cameraIntent);
        } else {
            Uri uri;
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
            // From Android 9 the app's FileProvider (authority is the package name plus
            // .fileprovider) supplies a content Uri with read access granted; on Android 7 and 8 a
            // MediaStore entry pointing at the file is inserted instead.
            if (currentApi >= Build.VERSION_CODES.P) {
                uri = FileProvider.getUriForFile(LibApp.getContext(), LibApp.getContext().getPackageName() + ".fileprovider", tempFile);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                if (getActivity() == null) {
                    return;
                }
                // If the fragment is detached on that path, the method returns without launching
                // the camera.
                uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            capturePhotoLauncher.launch(cameraIntent);
        }
    }

    /**
     * Event type 207 carries a Bitmap that becomes the new photo and drops the built-in images;
     * type 401 during a photo sync ends it through hideProgress.
     */
    @Override
    public void handleMessage(BaseMessage event) {
        int id = event.getType();
        if (id == 207) {
            hasTopDate = false;
            Bitmap bmp = (Bitmap) event.getData();
            composePreview(bmp);
        } else if (id == 401) {
            if (syncing) {
                hideProgress();
            }
        }
    }

    /**
     * Shared by the hardware back key, routed here by DialSetActivity under TAG, and the title
     * bar's back button; while syncing it shows a toast and keeps the activity open.
     */
    @Override
    public void onKeyPressed() {
        if (dialSetActivity != null) {
            if (syncing) {
                showToast(R.string.sycning);
            } else {
                dialSetActivity.finish();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the last cropped photo so it does not outlive the view.
        if (photoPath != null) {
            FileUtil.deleteFile(photoPath);
        }
    }
}
