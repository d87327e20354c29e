/*
 * Shows and edits a lamp's countdown, a value in seconds sent to the device as data point "26". On
 * start it reads the device and switch state from the intent, creates the presenter, asks it for
 * the current countdown and draws the view from the cached value. The user can turn the countdown
 * on or off, pick a preset item or enter custom minutes in a wheel dialog, and each choice sends
 * "26" at once. When fresh data points arrive through onFailure, the activity reloads them, saves
 * the chosen preset or custom value through CountDownManager, and redraws.
 */
package com.lanmenix.iot.lamp.main.countdown;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.aiot.contract.lamp.bean.DeviceOtaInfo;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.bean.CountDownConfig;
import com.lanmenix.iot.common.widgets.wheel.TimeEntity;
import com.lanmenix.iot.lamp.config.ILampControllerView;
import com.lanmenix.iot.lamp.config.LampConfigManager;
import com.lanmenix.iot.lamp.config.LampControllerPresenter;
import com.lanmenix.iot.lamp.widget.LampTitleLayout;
import com.lanmenix.iot.lamp.widget.TimeDownItemView;
import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.iot.common.widgets.wheel.date.MinuteWheelNewView;

import java.util.List;

public class CountDownActivity extends BaseActivity<LampControllerPresenter> implements View.OnClickListener, ILampControllerView, TimeDownItemView.TimeDownItemClickListener {

    private Device device;
    private LampTitleLayout titleLayout;

    private LinearLayout timeItemsLayout;

    private CheckBox switchCheckBox;
    private WrapWinowHeightDialog minuteDialog;
    private LinearLayout containLayout;
    private TextView timeShowTextView;
    private TextView makeSureTextView;
    private TextView timeDownDescText;

    /**
     * Whether the lamp is currently on; it picks the turn-off or the turn-on wording for the
     * description and the dialog title.
     */
    private boolean switchOn;
    /**
     * Minutes last chosen on the wheel, kept between dialog openings; it starts at 1.
     */
    private int selectedMinute = 1;
    /**
     * In-memory copy of the preset index and custom value, changed by the UI and written to
     * storage only in applyTimeDown.
     */
    private CountDownConfig countDownConfig;
    private CountDownManager countDownManager;

    private void initTitleLayout(){
        titleLayout = findViewById(R.id.time_down_title_layout);
        titleLayout.setOnViewClickListener(new LampTitleLayout.OnViewClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            device = (Device) IntentUtils.getSerializableExtra(intent, "KEY_DEVICE");
            switchOn = IntentUtils.getBooleanExtra(intent, "isSwitchOn", false);
        }
        LogUtil.debug("LinkLamp", "CountDownActivity getData lampIsSwitch: " + switchOn +" deviceId: "+(device != null ? device.getDeviceId() : null));

        // Without a device no presenter is created and countDownConfig stays null, so the later
        // handlers have nothing to work with.
        if(device == null){
            return;
        }

        String countdownStr = LampConfigManager.getInstance().getDpValue("26");
        int countdown = 0;
        // A missing cached value counts as 0, which shows the countdown as off.
        if(countdownStr != null){
            countdown = Integer.parseInt(countdownStr);
        }

        mPersenter = new LampControllerPresenter(device);
        long lastUpdate = 0;
        // Passes the last update time only when the config cache is ready; otherwise it sends 0.
        boolean isReady = LampConfigManager.getInstance().isReady();
        if(isReady){
            lastUpdate = LampConfigManager.getInstance().getLastUpdate();
        }

        // The request is sent before the view is attached, so any reply is expected to arrive
        // after attachView has run.
        mPersenter.sendCountDown(device.getDeviceId(), lastUpdate);
        ((LampControllerPresenter) mPersenter).attachView(this);

        countDownManager = CountDownManager.getInstance();
        countDownConfig = countDownManager.getConfig();

        refreshTimeDownView(countdown);
    }

    @Override
    public void initViews() {
        initTitleLayout();

        containLayout = findViewById(R.id.contain_layout);
        timeShowTextView = findViewById(R.id.time_show_text_view);
        timeDownDescText = findViewById(R.id.time_down_desc_text);
        switchCheckBox = findViewById(R.id.turn_on_off_checkbox);

        initTimeItems();

        initListeners();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_timer_down_layout;
    }

    private void initTimeItems() {
        timeItemsLayout = findViewById(R.id.time_linear_layout);
        TimeDownItemView itemView1 = findViewById(R.id.ten_item_view);
        TimeDownItemView itemView2 = findViewById(R.id.tewnty_item_view);
        TimeDownItemView itemView3 = findViewById(R.id.thirty_item_view);
        TimeDownItemView itemView4 = findViewById(R.id.sixty_item_view);

        itemView1.setItemClickListener(this);
        itemView2.setItemClickListener(this);
        itemView3.setItemClickListener(this);
        itemView4.setItemClickListener(this);
    }

    @Override
    public void onTimeDownItemClick(int position) {
        timeShowTextView.setText("");
        int childCount = timeItemsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TimeDownItemView childAt = (TimeDownItemView) timeItemsLayout.getChildAt(i);
            if (i == position) {
                timeShowTextView.setVisibility(View.INVISIBLE);
                checkTimeItem(position);

                countDownConfig.setTimeDownIndex(position);
                countDownConfig.setTimeDownSelfDefine(false);
                LogUtil.debug("LinkLamp", "CountActivity itemChooseClick sendDpValue: ");
                mPersenter.sendDpValue("26", childAt.getMinutes() * 60);
            }
        }
    }

    private void initListeners() {
        ConstraintLayout customConst = findViewById(R.id.self_define_layout);
        customConst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMinuteDialog(switchOn, selectedMinute);//默认选中上次选择的时间,如果是第一次默认为1分钟
            }
        });

        switchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reacts only to a press on the switch, so the setChecked call in
                // refreshTimeDownView does not send the countdown again.
                if (!compoundButton.isPressed()) {
                    return;
                }
                if (b) {
                    LogUtil.debug("LinkLamp", "CountActivity checkBox setOnCheckedChangeListener 打开倒计时 sendDpValue: ");
                    containLayout.setVisibility(View.VISIBLE);
                    timeDownDescText.setVisibility(View.VISIBLE);
                    //默认选中第一个时间
                    countDownConfig.setTimeDownIndex(0);
                    int childCount = timeItemsLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        TimeDownItemView childAt = (TimeDownItemView) timeItemsLayout.getChildAt(i);
                        if (i == 0) {
                            childAt.setCheckBoxState(true);
                            //将count down的DP值发送给灯
                            mPersenter.sendDpValue("26", 600);
                        } else {
                            childAt.setCheckBoxState(false);
                        }
                    }
                } else {
                    LogUtil.debug("LinkLamp", "CountActivity checkBox setOnCheckedChangeListener 关闭倒计时 sendDpValue: ");
                    containLayout.setVisibility(View.INVISIBLE);
                    timeDownDescText.setVisibility(View.GONE);
                    // Zero seconds turns the countdown off on the device.
                    mPersenter.sendDpValue("26", 0);
                }
            }
        });
    }

    private void showMinuteDialog(boolean b, int defaultTime) {
        minuteDialog = new WrapWinowHeightDialog(this, com.lanmenix.iot.common.R.style.dialog);
        minuteDialog.setContentView(R.layout.window_time_dwon_layout);
        Window window = minuteDialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        minuteDialog.setCancelable(true);
        WindowManager.LayoutParams wLayoutParams = window.getAttributes();
        // The factor 1.0 makes the dialog as wide as the default display.
        wLayoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 1.0F);
        final TextView chooseTimeTextView = minuteDialog.findViewById(R.id.choose_time_text_view);
        if(b){
            chooseTimeTextView.setText(getString(R.string.realme_lamp_set_auto_turn_off_lamp));
        }else{
            chooseTimeTextView.setText(getString(R.string.realme_lamp_set_auto_turn_on_lamp));
        }
        TextView hourTextView = minuteDialog.findViewById(R.id.hour_text_view);
        // The hour column always shows 0, so the custom time covers minutes only.
        hourTextView.setText("0  " + getString(R.string.realme_lamp_hour_str));
        MinuteWheelNewView mCountDownMinuteWheelView = (MinuteWheelNewView) minuteDialog.findViewById(R.id.count_down_minute_wheel_view);
        mCountDownMinuteWheelView.setSelectedMinute(defaultTime);
        mCountDownMinuteWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<TimeEntity>() {
            @Override
            public void onItemSelected(WheelView<TimeEntity> wheelView, TimeEntity timeEntity, int i) {
                int minuteInt = timeEntity.getValue();
                LogUtil.debug("LampCountDown", "onItemSelected minuteInt: " + minuteInt);
                // Only remembered here; nothing is sent until the confirm button is pressed.
                selectedMinute = minuteInt;
            }
        });
        TextView cancelTextView = minuteDialog.findViewById(R.id.cancel_text_view);
        cancelTextView.setOnClickListener(this);
        makeSureTextView = minuteDialog.findViewById(R.id.make_sure_text_view);
        makeSureTextView.setOnClickListener(this);

        mCountDownMinuteWheelView.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {

            @Override
            public void onScrollStarted(int i) {
            }

            @Override
            public void onScrollFinished(int i) {
            }

            @Override
            public void onScrollStateChanged(int i) {
                // Enables the confirm button only while the reported scroll state is 0, so it
                // cannot be pressed while the wheel reports any other state.
                boolean isChoosedHourIndex = (i == 0);
                minuteDialog.findViewById(R.id.make_sure_text_view).setEnabled(isChoosedHourIndex);
            }

            @Override
            public void onValueChanged(int i, int i1) {

            }
        });

        if (!minuteDialog.isShowing()){
            minuteDialog.show();
        }
    }

    @Override
    public void showOtaInfo(DeviceOtaInfo otaInfo) {
    }

    @Override
    public void showDpKeys(List<String> dpValue) {
        LogUtil.debug("LinkLamp", "CountActivity sendValueSuccess dpValue" + dpValue);
    }

    @Override
    public void onResult(String errorCode, String timeSeconds) {
        LogUtil.debug("LinkLamp", "CountActivity code: " + errorCode + " error : " + timeSeconds);
    }

    @Override
    public void onFailure(String timeSeconds) {
        LogUtil.debug("LinkLamp", "CountDownActivity updateTheDpValue timeSeconds: " + timeSeconds);
        int countDown = 0;
        boolean lampIsSwitched = false;
        LampConfigManager.getInstance().loadDpValues(timeSeconds);
        String countdownStr = LampConfigManager.getInstance().getDpValue("26");
        String lampSwitch = LampConfigManager.getInstance().getDpValue("20");
        // Only the exact string "true" counts as on; null or any other value means off.
        if("true".equals(lampSwitch)){
            lampIsSwitched = true;
        }else{
            lampIsSwitched = false;
        }
        switchOn = lampIsSwitched;
        // An empty or missing countdown becomes 0.
        if(!TextUtils.isEmpty(countdownStr)){
            countDown = Integer.parseInt(countdownStr);
        }
        applyTimeDown(countDown);
        refreshTimeDownView(countDown);
    }

    /**
     * A zero countdown saves a fresh default config, clearing the stored preset or custom choice.
     * Any other value records the seconds and saves the in-memory config with the user's latest
     * choice.
     */
    private void applyTimeDown(int countDown) {
        if(countDown == 0){
            CountDownConfig config = new CountDownConfig();
            countDownManager.saveConfig(config);
        }else{
            countDownManager.setTimeSeconds(countDown);
            countDownManager.saveConfig(countDownConfig);
        }
    }

    @Override
    public void onPowerStateChange(String errorCode, boolean b) {
    }

    @Override
    public void onPowerStateFailure(String errorCode, boolean b) {

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.cancel_text_view) {
            if (minuteDialog != null) {
                minuteDialog.dismiss();
            }
        } else if (vId == R.id.make_sure_text_view) {
            if (minuteDialog != null) {
                minuteDialog.dismiss();
            }
            confirmMinuteSelection();
        }
    }

    /**
     * Despite its name, mSECONDS holds minutes. For example, 25 shows 25 minutes, clears the
     * preset checks, and sends and stores 1500 seconds.
     */
    private void confirmMinuteSelection() {
        LogUtil.debug("LinkLamp", "setMakeSureButton  mMinute: " + this.selectedMinute);
        int mSECONDS = selectedMinute;
        timeShowTextView.setVisibility(View.VISIBLE);
        timeShowTextView.setText(formatMinuteText(mSECONDS * 60));
        clearTimeItemChecks();

        countDownConfig.setTimeDownSelfDefine(true);
        countDownConfig.setSecondValue(mSECONDS * 60);

        LogUtil.debug("LinkLamp", "CountDownActivity setMakeSureButton sendDpValue: ");
        mPersenter.sendDpValue("26", mSECONDS * 60);
    }

    private void refreshTimeDownView(int countDown) {
        // Setting the switch here does not trigger a send, because the listener ignores changes
        // that are not pressed.
        switchCheckBox.setChecked(countDown != 0);
        if(countDown == 0){
            containLayout.setVisibility(View.INVISIBLE);
            timeDownDescText.setVisibility(View.GONE);
            countDownConfig.setTimeDownSelfDefine(false);
        }else{
            containLayout.setVisibility(View.VISIBLE);
            timeDownDescText.setVisibility(View.VISIBLE);
            String descString;
            if(switchOn){
                // 3600 is special-cased because 3600 % 3600 gives 0; it shows 60 minutes. Other
                // values use the minutes within the hour, so 1500 shows 25.
                if(countDown == 3600){
                    descString = String.format(getString(R.string.realme_lamp_minute_after_turn_off), countDown/60);
                }else{
                    descString = String.format(getString(R.string.realme_lamp_minute_after_turn_off), countDown % 3600 / 60);
                }
            }else{
                if(countDown == 3600){
                    descString = String.format(getString(R.string.realme_lamp_minute_after_turn_on), countDown/60);
                }else{
                    descString = String.format(getString(R.string.realme_lamp_minute_after_turn_on), countDown % 3600/60);
                }
            }
            timeDownDescText.setText(descString);

            // Reads the stored config rather than countDownConfig, so the last saved choice
            // decides between custom text and the preset check.
            CountDownConfig config = countDownManager.getConfig();
            if(config.isTimeDownSelfDefine()){
                int second = config.getSecondValue();
                timeShowTextView.setVisibility(View.VISIBLE);
                timeShowTextView.setText(formatMinuteText(second));
                clearTimeItemChecks();
            }else{
                timeShowTextView.setVisibility(View.INVISIBLE);
                int timeDownIndex = config.getTimeDownIndex();
                checkTimeItem(timeDownIndex);
            }
        }
    }

    private String formatMinuteText(int second) {
        // Minutes within the hour: 1500 gives 25, and 3600 would give 0, so it is forced to 60.
        // Values above an hour wrap, so 5400 gives 30.
        int minute = second % 3600/60;
        if(second == 3600){
            minute = 60;
        }
        return String.format(getString(R.string.realme_lamp_timecount_format_str), minute);
    }

    /**
     * Checks the child at index and clears every other one. An index outside the children's range
     * clears them all.
     */
    private void checkTimeItem(int index){
        int childCount = timeItemsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TimeDownItemView childAt = (TimeDownItemView) timeItemsLayout.getChildAt(i);
            if (i == index) {
                childAt.setCheckBoxState(true);
            } else {
                childAt.setCheckBoxState(false);
            }
        }
    }

    private void clearTimeItemChecks() {
        int childCount = timeItemsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TimeDownItemView childAt = (TimeDownItemView) timeItemsLayout.getChildAt(i);
            childAt.setCheckBoxState(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPersenter != null) {
            // After the base teardown, the presenter is asked to connect again.
            mPersenter.connect();
        }
    }

}
