/*
 * Screen for making the connected device signal its location. On load it shows a downloaded guide
 * image when a guide config with an image URL is cached for this Bluetooth name, and a bundled
 * image chosen by that name otherwise. It also relabels the screen for a few named models. Tapping
 * the find text checks the connection and then starts the find through the presenter.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.detail.view.FindDeviceView;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.device.DeviceGuildConfigs;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.TitleView;

public class FindDeviceActivity extends BaseBraceletActivity<FindDevicePresenter, FindDeviceView> implements
        View.OnClickListener, FindDeviceView {

    TitleView titleView;
    TextView findTextView;
    ImageView deviceImage;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_find_device_layout;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.titleview);
        findTextView = findViewById(R.id.tv_find);

        titleView.setCenterText(getString(R.string.band_search_wristband));
        deviceImage = findViewById(R.id.iv_device);
    }

    @Override
    public void initData() {
        super.initData();
        // The guide config is cached as JSON under a key built from the Bluetooth name. A missing
        // config, or one with no image URL, falls back to the bundled image.
        DeviceGuildConfigs deviceGuildConfigs = GsonUtil.fromJson(SPUtils.get("deviceGuideConfig_" +
                device.getBluetoothName(), ""), DeviceGuildConfigs.class);
        if((deviceGuildConfigs != null) && !TextUtils.isEmpty(deviceGuildConfigs.guideImageUrl)) {
            GlideHelper.loadImage(this, deviceGuildConfigs.guideImageUrl, deviceImage);
        } else{
            // FIT_CENTER is set only for the bundled image; the remote image keeps the view's own
            // scale type.
            deviceImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            deviceImage.setImageResource(ImagePic.getImageByName(device.getBluetoothName()));
        }
        findViewById(R.id.tv_find).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkConnected returns false nothing more happens here: no find is started
                // and no toast is shown.
                if (mPresenter.checkConnected()) {
                    mPersenter.startFindDevice(device);
                    ToastUtil.showInAppResource(R.string.band_search_wristband_tips);
                }
            }
        });
        // These device names switch the title and the find text to the watch wording.
        if ("Deeprio Vidaa Max".equals(device.getName()) || WearGlobal.idoWatchSecondary.equals(device.getName()) || WearGlobal.talbeToWatch.equals(device.getName())) {
            titleView.setCenterText(getString(R.string.search_watch));
            findTextView.setText(getString(R.string.search_watch));

        }
    }


    @Override
    public void initEvents() {
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes, because this screen has no setting to save.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

}
