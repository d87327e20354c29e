/*
 * Builds the dial center screen. It reads the device capability and the firmware bean from the
 * intent, passes the device and bean to the presenter, then adds one fragment to frag_container
 * based on the capability flags. Multi-dial devices get a gallery fragment whose type depends on
 * screen width and local dial support. Other devices hide the dial tab and get a list fragment
 * that receives a JSON list of built-in dial styles. The back key and the title's left button both
 * finish the activity, but only the back key also reports RESULT_OK.
 */
package com.lanmenix.iot.bracelet.detail.setting.dial;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.presenter.DialCenterPresenter;
import com.lanmenix.iot.bracelet.detail.presenter.DialPresenterHelper;
import com.lanmenix.iot.bracelet.detail.view.DialCenterView;
import com.lanmenix.iot.bracelet.entity.BandDialType;
import com.lanmenix.iot.bracelet.entity.WatchDialType;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.DiaStyleModel;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentExtras;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表盘中心
 */
public class DialCenterActivity extends BaseMvpActivity<DialCenterPresenter, DialCenterView> implements DialCenterView {

    TitleView titleView;
    /**
     * 设备能力
     */
    DeviceCapability deviceCapability;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.lx_activity_dial_center;
    }

    @Override
    public void setupViews() {
        final int type;
        // The capability is read before any branching, because every fragment choice below depends
        // on its multiDial, isGalleryDialSupport, screen_width and localDial fields.
        deviceCapability = DeviceContract.getDeviceCapability();
        // The firmware bean comes from the intent under OtaHelper.extraBean and is passed
        // unchanged to the presenter's init.
        DfuFirmwareBeanRes dfuFirmwareBeanRes = (DfuFirmwareBeanRes) IntentExtras.getParcelableExtra(getIntent(), OtaHelper.extraBean);
        titleView = findViewById(R.id.title);
        titleView.setCenterText(getString(R.string.band_cloud_dial));
        titleView.setRightString("\u7f16\u8f91");
        titleView.setLeftClickListener(this::onLeftClick);
        final DialListFragment dialListFragment;
        final DialGalleryFragment dialGalleryFragment;
        // A single transaction is opened here. Each branch below adds, shows and commits exactly
        // one fragment on it.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This call is made only for its side effect; the returned value is not kept.
        DialPresenterHelper.getInstance();
        BleDevice bleDevice = DeviceContract.getBleDevice();
        // init runs before isDisplayModeDefault is queried in the branches below.
        mPersenter.init(bleDevice, dfuFirmwareBeanRes);
        if (deviceCapability.multiDial) {
            if (deviceCapability.isGalleryDialSupport) {
                // A screen width of 320 selects gallery type 5. Any other width gives type 2 when
                // the device has local dials and type 3 otherwise.
                if (deviceCapability.screen_width == 320) {
                    type = 5;
                    dialGalleryFragment = DialGalleryFragment.newInstance(type);
                    transaction.add(R.id.frag_container, dialGalleryFragment, DialGalleryFragment.class.getSimpleName());
                    transaction.show(dialGalleryFragment);
                    transaction.commit();
                } else {
                    type = deviceCapability.localDial ? 2 : 3;
                    dialGalleryFragment = DialGalleryFragment.newInstance(type);
                    transaction.add(R.id.frag_container, dialGalleryFragment, DialGalleryFragment.class.getSimpleName());
                    transaction.show(dialGalleryFragment);
                    transaction.commit();
                }
            } else {
                // Multi-dial devices without gallery support get gallery type 1.
                type = 1;
                dialGalleryFragment = DialGalleryFragment.newInstance(type);
                final boolean displayModeDefault = mPersenter.isDisplayModeDefault();
                int spacing = getResources().getDimensionPixelOffset(R.dimen.sw_dp_12);
                List<DiaStyleModel> diaStyleModels = new ArrayList<>();
                for (int i = 1; i <= BandDialType.values().length / 2; i++) {
                    DiaStyleModel model = new DiaStyleModel();
                    model.setPos(i);
                    int index;
                    if (mPresenter.isDisplayModeDefault()) {
                        index = i + 5;
                    } else {
                        index = i;
                    }
                    model.setIndex(index);
                    model.setDialStyle(BandDialType.getDialStyleByIndex(index));
                    diaStyleModels.add(model);
                }
                transaction.add(R.id.frag_container, dialGalleryFragment, DialGalleryFragment.class.getSimpleName());
                transaction.show(dialGalleryFragment);
                transaction.commit();
            }
        } else {
            // Devices without multi-dial support hide the dial tab and show a list fragment
            // instead of the gallery.
            findViewById(R.id.tab_dial).setVisibility(View.GONE);
            int type2 = -1;
            final int spanCount2;
            // The grid uses two columns when the presenter reports the default display mode, and
            // three otherwise.
            final int displayModeDefault = mPersenter.isDisplayModeDefault() ? 2 : 3;
            spanCount2 = displayModeDefault;
            final int spacing = getResources().getDimensionPixelOffset(R.dimen.sw_dp_12);
            List<DiaStyleModel> diaStyleModels = new ArrayList<>();
            // i runs from 1 to half the number of BandDialType constants, using integer division.
            // For example, ten constants produce five models with pos 1 to 5, and eleven constants
            // also produce five.
            for (int i = 1; i <= BandDialType.values().length / 2; i++) {
                DiaStyleModel model = new DiaStyleModel();
                model.setPos(i);
                if (!deviceCapability.isGalleryDialSupport) {
                    int index;
                    // For band dials in the default display mode, the index is shifted by 5, so
                    // pos 1 maps to dial style index 6. In the other mode, pos and index are
                    // equal.
                    if (mPresenter.isDisplayModeDefault()) {
                        index = i + 5;
                    } else {
                        index = i;
                    }
                    model.setIndex(index);
                    model.setDialStyle(BandDialType.getDialStyleByIndex(index));
                } else {
                    // Gallery-capable devices take their styles from WatchDialType with index
                    // equal to pos and no shift.
                    model.setIndex(i);
                    model.setDialStyle(WatchDialType.getDialStyleByIndex(i));
                }
                diaStyleModels.add(model);
            }
            // The list type is -1 for band-style lists and -2 for gallery-capable devices. type3
            // keeps whichever value was chosen.
            if (deviceCapability.isGalleryDialSupport) {
                type2 = -2;
            }
            final int type3 = type2;
            final List<DiaStyleModel> diaStyleModels2 = diaStyleModels;
            // The models are serialized to JSON for the fragment, and the category id is fixed at
            // -1L.
            dialListFragment = DialListFragment.newInstance(type3, spanCount2, spacing, -1L, GsonUtil.toJson(diaStyleModels2));
            transaction.add(R.id.frag_container, dialListFragment, DialListFragment.class.getSimpleName());
            transaction.show(dialListFragment);
            transaction.commit();
        }
    }

    private void onLeftClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK when the user leaves with the back key. The left title
        // button finishes without setting a result.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
