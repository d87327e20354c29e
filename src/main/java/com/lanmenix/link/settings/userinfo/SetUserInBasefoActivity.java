/*
 * Shared base for the user-info setup screens. It registers each screen on the event bus, creates
 * a MineInfoPresenter, reads the BLE device from the intent and maps the layout to the subclass's
 * layoutId. The view callbacks are empty defaults that subclasses override. startActionWithDevice
 * moves to the next step, and a bus message of type 1101 closes every registered screen.
 */
package com.lanmenix.link.settings.userinfo;

import android.content.Intent;
import android.os.Bundle;

import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.IntentUtils;

public abstract class SetUserInBasefoActivity extends BaseActivity implements
        IUserInfoManagerView {
    /**
     * This is the same object handed to BaseActivity, kept here with its concrete type so
     * subclasses can call its update methods.
     */
    MineInfoPresenter<IUserInfoManagerView> presenter;

    protected BleDevice device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public BasePresenter autoCreatePresenter() {
        presenter = new MineInfoPresenter<>();
        return presenter;
    }

    @Override
    public void initData() {
        // Subclasses that override initData must call super, so that device is set and setupViews
        // runs.
        device = (BleDevice) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        setupViews();
    }

    @Override
    public int getLayoutResID() {
        return layoutId();
    }


    public abstract int layoutId();

    public abstract void setupViews();

    @Override
    public void showUserInfo(UserVO info) {

    }

    @Override
    public void showHeadSetResult(String image) {

    }

    @Override
    public void showNameSetResult(boolean result) {

    }

    @Override
    public void showGenderSetResult(boolean result) {

    }

    @Override
    public void showBirthdaySetResult(boolean result) {

    }

    @Override
    public void showHeightSetResult(boolean result) {

    }

    @Override
    public void showWeightSetResult(boolean result) {

    }

    @Override
    public void showUnitSetResult(boolean result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void startActionWithDevice(String action, BleDevice device) {
        // Copying the current intent carries its extras, such as INTENT_DATA_KEY, into the next
        // step. Clearing the component lets the action resolve within this package.
        Intent intent = new Intent(getIntent());
        intent.setComponent(null);
        intent.setAction(action);
        intent.setPackage(getPackageName());
        intent.putExtra("KEY_DEVICE", device);
        startActivityForResult(intent, 1);
    }

    @Override
    public void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        switch (msg.getType()) {
            // TargetSettingActivity posts 1101 when setup completes, so each earlier screen still
            // on the bus finishes.
            case 1101:
                finish();
                break;
            default:
                break;
        }
    }
}
