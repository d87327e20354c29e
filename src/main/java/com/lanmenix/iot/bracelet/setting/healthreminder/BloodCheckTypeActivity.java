/*
 * Shows the blood-oxygen check switch and the wear-detection switch for the current device, filled
 * in initData from the settings cached by DeviceConfigPresenterCard. Turning blood-oxygen checking
 * on first asks for confirmation in a dialog. Each switch then pushes its edited bean through
 * LongSitPresent, and the result callback leaves the switch at the new value on success or sets it
 * back on failure. The wear switch is shown only when the device capability reports wear
 * detection. Leaving by the title back button or the system back key returns RESULT_OK.
 */
package com.lanmenix.iot.bracelet.setting.healthreminder;

import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.databinding.LxSpActivityBloodCheckBinding;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.detail.view.ILongSitView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

@CreatePresenter(presenter = LongSitPresent.class)
public class BloodCheckTypeActivity extends BaseBraceletActivity<LongSitPresent, ILongSitView> implements ILongSitView {
    /**
     * Cached settings beans, changed in place before each push, so they hold the last requested
     * value whatever the push result was.
     */
    private BloodOxygenCheckBen bloodOxygenCheck;
    private BloodOxygenCheckBen.BloodOxygenWearState wearState;
    private LxSpActivityBloodCheckBinding binding;

    @Override
    public int getLayoutResID() {
        // No layout id is given here: the content view comes from the view binding inflated in
        // initContentView.
        return 0;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        binding = LxSpActivityBloodCheckBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initViews() {
        binding.tvTitle.setCenterText(getString(R.string.band_health_blood_title));
    }

    @Override
    public void initData() {
        super.initData();
        bloodOxygenCheck = DeviceConfigPresenterCard.getInstance(device).getBloodOxygenCheck();
        binding.bloodoxygenCheck.setOpen(bloodOxygenCheck.isOpen());
        wearState = DeviceConfigPresenterCard.getInstance(device).getBloodOxygenWearState();
        binding.bandWearingstate.setOpen(wearState.isWearCheck());
        // Capability is fetched asynchronously, and the visibility update is handed to
        // ThreadUtil.execute instead of touching the view inside the callback.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                .fetchCapability(device, false, (DeviceCapability capability) -> ThreadUtil.execute(()->{
                    if (capability.isWearDetection) {
                        binding.bandWearingstate.setVisibility(View.VISIBLE);
                    } else {
                        binding.bandWearingstate.setVisibility(View.GONE);
                    }
                }));
    }

    @Override
    public void initEvents() {
        binding.tvTitle.setLeftClickListener(v -> finishWithResult());
        // Switching on is not applied at once: the confirm button applies it, and the cancel
        // button flips the switch back off. Switching off shows the loading dialog and applies
        // right away.
        binding.bloodoxygenCheck.setOnToggleListener((v, on) -> {
            if (on) {
                final CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
                builder.setVertical(false);
                builder.setTitle(com.lanmenix.iot.common.R.string.realme_common_tips);
                builder.setMessage(R.string.watch_battery_life_tips);
                builder.setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure,
                        (dialog, which) -> {
                            dialog.dismiss();
                            applyBloodOxygenSetting(true);
                        });
                builder.setNegativeButton(com.lanmenix.iot.common.R.string.cancel,
                        (dialog, which) -> {
                            dialog.dismiss();
                            binding.bloodoxygenCheck.setOpen(false);
                        });
                CommonDialog mClickDialog = builder.create();
                if (!mClickDialog.isShowing()) {
                    mClickDialog.show();
                }
            } else {
                showLoadingDialog();
                applyBloodOxygenSetting(false);
            }
        });
        binding.bandWearingstate.setOnToggleListener((v, on) -> {
            showLoadingDialog();
            // The bean is updated before the push, and the switch is then set from the push
            // result.
            wearState.setWearCheck(on);
            // On success the switch shows the requested value; on failure it returns to the
            // opposite value, which is the state before the tap.
            mPresenter.setBloodOxygenWearState(wearState, isSuccess -> ThreadUtil.execute(() -> {
                if (isSuccess) {
                    binding.bandWearingstate.setOpen(on);
                }else{
                    binding.bandWearingstate.setOpen(!on);
                }
            }));
        });
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Success hook for the presenter: it closes the loading dialog and shows the sync-success
     * toast.
     */
    @Override
    public void showSitReminder() {
        ThreadUtil.execute(() -> {
            dismissLoadingDialog();
            ToastUtil.showInAppResource(R.string.syn_success);
        });
    }

    @Override
    public void showTip(String tip) {
        ThreadUtil.execute(() -> {
            dismissLoadingDialog();
            ToastUtil.showInAppResource(R.string.syn_failed);
        });
    }

    /**
     * Sends the blood-oxygen on/off state to the device with an interval chosen by Bluetooth name.
     * Either of the two WearGlobal names gets Special, even when turning off. Any other device
     * gets Default when on and Close when off. For example, an unlisted device with isOn false
     * sends Close's value with open set to false.
     */
    private void applyBloodOxygenSetting(boolean isOn) {
        DeviceManagerAnchorUtil.reportBloodOxygenCheck(isOn);
        showLoadingDialog();
        bloodOxygenCheck.setOpen(isOn);
        BloodOxygenCheckBen.OxygenValue stateValue = BloodOxygenCheckBen.OxygenValue.Default;
        if (WearGlobal.talbeToWatch.equalsIgnoreCase(device.getBluetoothName()) || WearGlobal.idoWatchSecondary.equalsIgnoreCase(device.getBluetoothName())) {
            stateValue = BloodOxygenCheckBen.OxygenValue.Special;
        } else {
            if(!isOn){
                stateValue = BloodOxygenCheckBen.OxygenValue.Close;
            }
        }
        bloodOxygenCheck.setInterval(stateValue.getValue);
        mPresenter.setBloodOxygenCheck(bloodOxygenCheck, isSuccess -> {
            ThreadUtil.execute(() -> {
                if (isSuccess) {
                    binding.bloodoxygenCheck.setOpen(isOn);
                }else{
                    binding.bloodoxygenCheck.setOpen(!isOn);
                }
            });
        });
    }
}
