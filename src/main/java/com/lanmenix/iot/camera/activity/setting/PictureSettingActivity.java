/*
 * Shows and edits one device's picture settings: rotation, picture quality, night vision,
 * anti-flicker, image rectification and, for camera devices only, a shimmer switch. initData
 * writes to the rows that initViews finds, so it relies on initViews having run first. initData
 * takes the device from the intent, binds it to the presenter and fills each row's value text from
 * presenter getters and one stored preference. Most rows open a bottom list dialog, and the chosen
 * position is mapped to a presenter setter. The presenter reports values back through the
 * IPictureSettingView callbacks, which redraw the same texts.
 */
package com.lanmenix.iot.camera.activity.setting;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.main.dialog.ClaritySelectedDialog;
import com.lanmenix.iot.camera.activity.setting.present.PictureSettingPresenter;
import com.lanmenix.iot.camera.activity.setting.view.IPictureSettingView;
import com.lanmenix.iot.camera.dialog.BottomPushDialog;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.utils.ImageRectifierHelper;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SharePreferenceUtils;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;

import java.util.Arrays;
import java.util.List;

/**
 * 图片设置页面
 */
public class PictureSettingActivity extends BasicCameraSettingActivity<PictureSettingPresenter> implements IPictureSettingView {

    private TitleView titleView;
    //拍照照片方向
    private ItemCommonLayout rotateItem;
    //拍照照片质量
    private ItemCommonLayout qualityItem;
    //夜视设置
    private ItemCommonLayout nightSeeItem;
    //防闪烁
    private ItemCommonLayout antiFlickerItem;
    //影像校正
    private ItemCommonToggleLayout imageRectifyToggle;
    /**
     * Shimmer switch row. It is looked up and made visible only for camera devices, so it stays
     * null for other devices.
     */
    private ItemCommonToggleLayout shimmerToggle;
    /**
     * The bottom dialog shown most recently. All list rows share it so that their selection
     * handlers can dismiss whichever dialog is open.
     */
    private BottomPushDialog pushDialog;
    private Device device;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_camera_activity_picture_setting;
    }


    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "device_item");
        mPresenter.bindDevice(device);
        // The rectify switch state is kept per device by ImageRectifierHelper, not by the
        // presenter.
        imageRectifyToggle.setOpen(ImageRectifierHelper.getInstance(this).isRectifySwitchOn(device));
        refreshValueTexts();
        // Only devices that CameraUtils counts as cameras get the shimmer row and its listener.
        if (CameraUtils.isCameraDevice(device.getName())){
            initShimmerToggle();
        }
    }

    /**
     * Fills every value text from current data. The rotation text follows the presenter's toggle
     * flag, and the anti-flicker text follows the presenter's mode.
     */
    private void refreshValueTexts() {
        boolean isOpen = mPresenter.isToggleOn();
        int photoQuality = mPresenter.getQuality();
        // The picture quality code is read from shared preferences under a key that depends on
        // format and user. Code 2 shows normal, 4 shows high, and any other value, including an
        // unset one, shows auto.
        int pictureQuality = SharePreferenceUtils.getInt(getPictureQualityKey());
        if (isOpen) {
            rotateItem.setValueText(this.getString(R.string.realme_camera_picture_rotate_180));
        } else {
            rotateItem.setValueText(this.getString(R.string.realme_camera_picture_no_rotate));
        }
        switch (pictureQuality) {
            case 2:
                qualityItem.setValueText(this.getString(R.string.realme_camera_picture_normal_quality));
                break;
            case 4:
                qualityItem.setValueText(this.getString(R.string.realme_camera_picture_high_quality));
                break;
            default:
                qualityItem.setValueText(this.getString(R.string.realme_camera_picture_auto_quality));
        }
        // Night vision codes: 0 shows auto, 1 shows off and 2 shows on. Any other value leaves the
        // previous text.
        switch (photoQuality) {
            case 0://夜视设置
                nightSeeItem.setValueText(this.getString(R.string.realme_camera_picture_auto_quality));
                break;
            case 1:
                nightSeeItem.setValueText(this.getString(R.string.realme_camera_close));
                break;
            case 2:
                nightSeeItem.setValueText(this.getString(R.string.realme_camera_open));
                break;
            default:
        }
        int photoCount = mPresenter.getMode();//防闪烁
        refreshAntiFlickerText(photoCount);

    }

    /**
     * Code 1 shows 50 Hz and code 2 shows 60 Hz. Every other code, including 0, shows the off
     * text.
     */
    private void refreshAntiFlickerText(int photoCount) {
        switch (photoCount) {
            case 1:
                antiFlickerItem.setValueText(this.getString(R.string.realme_camera_anti_flicker_value_50_hz));
                break;
            case 2:
                antiFlickerItem.setValueText(this.getString(R.string.realme_camera_anti_flicker_value_60_hz));
                break;
            default:
                antiFlickerItem.setValueText(this.getString(R.string.realme_camera_close));
        }
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title_view);
        rotateItem = findViewById(R.id.il_picture_rotate);
        qualityItem = findViewById(R.id.il_picture_quality);
        nightSeeItem = findViewById(R.id.il_night_see);
        bindAntiFlickerClick();
        bindImageRectify();
        bindClickListeners();
    }

    private void bindAntiFlickerClick() {
        antiFlickerItem = findViewById(R.id.il_anti_flicker);
        antiFlickerItem.setOnClickListener(v -> onAntiFlickerClicked(v));
    }

    private void onAntiFlickerClicked(View view) {
        // With no network the list is not opened, and any dialog still referenced is dismissed.
        if (checkNetworkUnavailable()) {
            if (pushDialog != null) pushDialog.dismiss();
            return;
        }
        pushDialog = showPushDialog(Arrays.asList(getResources().getStringArray(R.array.realme_camera_anti_flicker_value)));
        pushDialog.setOnItemClickListener((adapter1, view1, position) -> onAntiFlickerItemSelected(adapter1, view1, position));
    }

    private void onAntiFlickerItemSelected(BaseQuickAdapter adapter1, View view1, int position) {
        // List position 0 sends level 1 and position 1 sends level 2. These are the codes that
        // refreshAntiFlickerText shows as 50 Hz and 60 Hz. Other positions send nothing but still
        // close the dialog.
        switch (position) {
            case 1:
                mPresenter.setQualityLevel(2);
                break;
            case 0:
                mPresenter.setQualityLevel(1);
                break;
            default:
        }
        pushDialog.dismiss();
    }

    private void bindImageRectify() {
        imageRectifyToggle = findViewById(R.id.il_image_rectify);
        imageRectifyToggle.setOnToggleListener((button, isOpen) -> onImageRectifyToggled(button, isOpen));
    }

    private void onImageRectifyToggled(SwitchButton button, boolean isOpen) {
        // Saved straight through ImageRectifierHelper for this device, with no network check and
        // no presenter call.
        ImageRectifierHelper.getInstance(this).setRectifySwitch(device, isOpen);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void bindClickListeners() {
        titleView.setBackButtonClickListener(v -> onBackClicked(v));
        rotateItem.setOnClickListener(v -> onPictureRotateClicked(v));
        qualityItem.setOnClickListener(v -> onQualityClicked(v));
        nightSeeItem.setOnClickListener((v) -> onNightSeeClicked(v));
    }

    private void onPictureRotateClicked(View view) {
        // Unlike the other list rows, rotation opens its dialog without a network check. The check
        // runs when an item is picked.
        pushDialog = showPushDialog(Arrays.asList(getResources().getStringArray(R.array.realme_camera_picture_rotate)));
        pushDialog.setOnItemClickListener((adapter1, view1, position) -> onRotateItemSelected(adapter1, view1, position));
    }

    private void onRotateItemSelected(BaseQuickAdapter adapter1, View view1, int position) {
        if (checkNetworkUnavailable()) {
            pushDialog.dismiss();
            return;
        }
        // Position 1 turns the toggle on, which the texts show as a 180-degree rotation. Position
        // 0 turns it off, which shows as no rotation.
        switch (position) {
            case 1:
                mPresenter.setToggle(true);
                break;
            case 0:
                mPresenter.setToggle(false);
                break;
            default:
        }
        pushDialog.dismiss();
    }

    private void onQualityClicked(View view) {
        // The dialog works on the current main camera proxy. Its listener only updates the quality
        // text here.
        ClaritySelectedDialog dialog =
            new ClaritySelectedDialog(mActivity, MainCameraVOHelper.getInstance().getProxy());
        dialog.setClaritySelectedListener(clarity -> refreshQualityText(clarity));
        dialog.show();
    }

    private void refreshQualityText(int clarity) {
        // Accepts 2 as normal, 4 as high and 99 as auto. Unlike refreshValueTexts, any other
        // clarity leaves the text unchanged instead of showing auto.
        switch (clarity) {
            case 2:
                qualityItem.setValueText(this.getString(R.string.realme_camera_picture_normal_quality));
                break;
            case 4:
                qualityItem.setValueText(this.getString(R.string.realme_camera_picture_high_quality));
                break;
            case 99:
                qualityItem.setValueText(this.getString(R.string.realme_camera_picture_auto_quality));
                break;
            default:
        }
    }

    private void onNightSeeClicked(View view) {
        if (checkNetworkUnavailable()) {
            if (pushDialog != null) pushDialog.dismiss();
            return;
        }
        pushDialog = showPushDialog(Arrays.asList(getResources().getStringArray(R.array.realme_camera_picture_setting)));
        pushDialog.setOnItemClickListener((adapter1, view1, position) -> onNightSeeItemSelected(adapter1, view1, position));
    }

    private void onNightSeeItemSelected(BaseQuickAdapter adapter1, View view1, int position) {
        // Positions 1 and 2 are sent swapped: position 1 sends 2, which setPhotoQuality shows as
        // on, and position 2 sends 1, which shows as off. Position 0 sends 0 (auto).
        switch (position) {
            case 2:
                mPresenter.setMode(1);
                break;
            case 1:
                mPresenter.setMode(2);
                break;
            case 0:
                mPresenter.setMode(0);
                break;
            default:
        }
        pushDialog.dismiss();
    }

    private void initShimmerToggle() {
        shimmerToggle = findViewById(R.id.il_basic_shimmer);
        shimmerToggle.setVisibility(View.VISIBLE);
        // The starting state of the switch comes from the presenter's isSupported result for this
        // device.
        shimmerToggle.setOpen(mPresenter.isSupported(device));
        shimmerToggle.setOnToggleListener((button, isOpen) -> onShimmerToggled(button, isOpen));
    }

    private void onShimmerToggled(SwitchButton button, boolean isOpen) {
        if (checkNetworkUnavailable()) {
            // With no network the switch is set back to its previous state and nothing is sent to
            // the device.
            shimmerToggle.setOpen(!isOpen);
            return;
        }
        mPresenter.applyToDevice(device, isOpen);
    }

    private String getPictureQualityKey() {
        // Joins the presenter's format, the user id and a fixed suffix, so each format and user
        // pair keeps its own stored quality.
        return mPresenter.getFormat() + BusImpl.getInstance().getUserId() + "picture_quality_type";
    }

    /**
     * Builds and shows the dialog, then returns it so the caller can store it in pushDialog and
     * attach the item listener.
     */
    private BottomPushDialog showPushDialog(List<String> list) {
        BottomPushDialog pushDialog = new BottomPushDialog(this, list);
        pushDialog.show();
        return pushDialog;
    }

    @Override
    public void setPhotoSize(String size) {
    }

    /**
     * The count reported by the presenter drives the anti-flicker text through the same mapping
     * that refreshValueTexts uses.
     */
    @Override
    public void setPhotoCount(int count) {
        refreshAntiFlickerText(count);
    }

    @Override
    public void setPhotoQuality(int quality) {
        switch (quality) {
            case 2: {//夜视设置
                nightSeeItem.setValueText(this.getString(R.string.realme_camera_open));
                break;
            }
            case 1: {
                nightSeeItem.setValueText(this.getString(R.string.realme_camera_close));
                break;
            }
            case 0: {
                nightSeeItem.setValueText(this.getString(R.string.realme_camera_picture_auto_quality));
                break;
            }
        }
    }

    @Override
    public void setWatermarkEnabled(boolean enabled) {
        if (enabled) {
            rotateItem.setValueText(this.getString(R.string.realme_camera_picture_rotate_180));
        } else {
            rotateItem.setValueText(this.getString(R.string.realme_camera_picture_no_rotate));
        }
    }

    @Override
    public void setPhotoPath(String path) {
    }
}
