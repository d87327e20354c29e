/*
 * Shows a panel dialog for choosing the purifier's fan mode: manual with three levels, auto,
 * sleep, or custom with ten levels. onCreate reads the starting state from the arguments. initView
 * then inflates the layout, creates a presenter bound to the device, finds the views, applies the
 * state and only then attaches listeners. Every user choice sends a command through that
 * presenter, except in select-only mode, and then notifies the optional OnLevelSelectListener.
 * setLevel can push new state in later. mLastCheckButton keeps at most one mode button shown as
 * selected.
 */
package com.lanmenix.aiot.airpurifier.ui.level;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.heytap.nearx.uikit.widget.NearButton;
import com.heytap.nearx.uikit.widget.panel.NearPanelFragment;
import com.heytap.nearx.uikit.widget.seekbar.NearSectionSeekBar;
import com.heytap.nearx.uikit.widget.seekbar.NearSeekBar;
import com.lanmenix.aiot.airpurifier.R;
import com.lanmenix.aiot.airpurifier.ui.main.AirPurifierMainPresenter;
import com.lanmenix.aiot.airpurifier.utils.AirPurifierStringUtils;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.airconditionercontrol.weight.verticalSeekBar.VerticalSeekBar;

/**
 * 风量设置弹出框
 */
public class LevelDialogFragment extends NearPanelFragment {
    private final String TAG = LevelDialogFragment.class.getSimpleName();

    /**
     * Bundle keys. ARG_SELECT is written only by the select-mode factory, and onCreate reads the
     * select flag and custom value only when that key is present.
     */
    private static String ARG_DEVICE = "device";

    private static String ARG_SELECT = "isOnlySelect";
    private static String ARG_LEVEL_MODE = "levelMode";
    private static String ARG_LEVEL_VALUE = "levelValue";
    private static String ARG_CUSTOM_VALUE = "customValue";

    /** 自定义风量档位最大值 */
    private final int CUSTOM_LEVEL_MAX = 10;

    /** 是否仅选择显示，不触发sdk操作 */
    private boolean mIsSelectMode;

    /** 默认为自动模式 */
    private int mLevelMode = 1;
    /**
     * Manual level from 1 to 3, which initManualStatus turns into a bar position.
     */
    private int mLevelValue;
    /**
     * Custom level from 1 to CUSTOM_LEVEL_MAX. It stays 0 when the first factory is used, until
     * initCustomStatus fills it in.
     */
    private int mCustomValue;

    private TextView mRbCustom;
    private TextView mRbManual;
    private TextView mRbAuto;
    private TextView mRbSleep;

    private NearSectionSeekBar mDiscreteSeekBar;
    private VerticalSeekBar mVerticalSeekBar;

    private NearButton mBtnCustomSave;

    private ConstraintLayout mClCustom;
    private ConstraintLayout mClManual;
    private TextView mTvArea;

    /**
     * The one mode button shown as selected. It is deselected before another is selected, and
     * clicking it again is ignored.
     */
    private TextView mLastCheckButton;
    private OnLevelSelectListener mListener;

    private Device mDevice;

    /**
     * Created in initView and detached in onDestroy. The dialog owns this instance rather than
     * sharing one with its host.
     */
    private AirPurifierMainPresenter mPresenter;

    /**
     * 结果回调接口
     */
    public interface OnLevelSelectListener {

        /** 手动模式下的风量设置 */
        void onManualLevelSelected(int levelMode, int value);
        /** 自动或睡眠模式 */
        void onPresetModeSelected(int levelMode);

        void onCustomLevelSelected(int value);
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment. State travels
     * only through the arguments set by newInstance.
     */
    public LevelDialogFragment() {}

    /**
     * Without ARG_SELECT, select mode stays false, so every choice sends a command to the device.
     */
    public static LevelDialogFragment newInstance(Device device, int mode, int value) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DEVICE, device);
        args.putInt(ARG_LEVEL_MODE, mode);
        args.putInt(ARG_LEVEL_VALUE, value);
        LevelDialogFragment fragment = new LevelDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 无sdk操作
     */
    public static LevelDialogFragment newInstance(Device device, boolean isSelectMode, int mode, int value, int customValue) {
        // The custom value is stored here so that the custom bar opens at the saved level.
        Bundle args = new Bundle();
        args.putSerializable(ARG_DEVICE, device);
        args.putBoolean(ARG_SELECT, isSelectMode);
        args.putInt(ARG_LEVEL_MODE, mode);
        args.putInt(ARG_LEVEL_VALUE, value);
        args.putInt(ARG_CUSTOM_VALUE, customValue);
        LevelDialogFragment fragment = new LevelDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mDevice = (Device)arguments.get(ARG_DEVICE);
        // If the select flag is present but the custom value is missing, the custom level defaults
        // to CUSTOM_LEVEL_MAX, which is 10.
        if (arguments.containsKey(ARG_SELECT)) {
            mIsSelectMode = (boolean)arguments.get(ARG_SELECT);
            mCustomValue = arguments.getInt(ARG_CUSTOM_VALUE, CUSTOM_LEVEL_MAX);
        }
        // A missing mode defaults to 1 (auto) and a missing value to 1, the lowest manual level.
        mLevelMode = arguments.getInt(ARG_LEVEL_MODE, 1);
        mLevelValue = arguments.getInt(ARG_LEVEL_VALUE, 1);

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Inflated without a parent and then added to the panel's content view, so the panel base
        // class keeps its own frame around it.
        View levelView = LayoutInflater.from(getContext()).inflate(R.layout.aiot_airpurifier_fragment_level_dialog, null, false);
        ((ViewGroup)getContentView()).addView(levelView);

        mPresenter = new AirPurifierMainPresenter();
        // Binding uses the device from the arguments. The presenter's getMode and isConnected are
        // queried later for custom defaults and the offline check.
        mPresenter.bindDevice(mDevice);

        initLevelLayout(levelView);
        initManualLayout(levelView);
        initCustomLayout(levelView);

        // Runs after the three init*Layout calls so that its views exist. It also runs before
        // addSeekBarListener, so setting the starting progress does not reach the seek bar
        // listeners.
        initUIByDeviceStatus(mLevelMode, mLevelValue);

        addSeekBarListener();
        addGroupCheckListener();
    }

    /**
     * 设置显示模式、参数值
     *
     * @param mode 风量模式
     * @param value 参数值
     */
    public void setLevel(int mode, int value, int customValue) {
        // Writes the new values back into the arguments as well as the fields, so a later
        // onCreate, for example after recreation, reads them instead of the originals.
        LogUtil.debug(TAG, "initUIByDeviceStatus setlevel " + mode + value);
        mLevelMode = mode;
        mLevelValue = value;
        mCustomValue = customValue;

        Bundle arguments = getArguments();
        arguments.putInt(ARG_LEVEL_MODE, mode);
        arguments.putInt(ARG_LEVEL_VALUE, value);
        arguments.putInt(ARG_CUSTOM_VALUE, customValue);
        setArguments(arguments);

        // Before the fragment is added, the views may not exist yet. The stored values are applied
        // by initView instead.
        if (isAdded()) {
            initUIByDeviceStatus(mode, value);
        }
    }

    private void initUIByDeviceStatus(int mode, int value) {
        LogUtil.debug(TAG, "initUIByDeviceStatus " + mode + value);
        // Clears the previous selection first. A mode outside 0 to 3 leaves no button shown as
        // selected.
        if (mLastCheckButton != null) {
            mLastCheckButton.setSelected(false);
        }
        // Modes map as 0 manual, 1 auto, 2 sleep and 3 custom. Auto and sleep leave the manual and
        // custom panels as they were.
        switch (mode) {
            case 0:
                mRbManual.setSelected(true);
                mLastCheckButton = mRbManual;
                initManualStatus(value);
                break;
            case 1:
                mRbAuto.setSelected(true);
                mLastCheckButton = mRbAuto;
                break;
            case 2:
                mRbSleep.setSelected(true);
                mLastCheckButton = mRbSleep;
                break;
            case 3:
                mRbCustom.setSelected(true);
                mLastCheckButton = mRbCustom;
                initCustomStatus();
                break;
            default:
                break;
        }
    }

    private void initLevelLayout(View rootView) {
        mRbManual = rootView.findViewById(R.id.rb_manual);
        mRbAuto = rootView.findViewById(R.id.rb_auto);
        mRbSleep = rootView.findViewById(R.id.rb_sleep);
        mRbCustom = rootView.findViewById(R.id.rb_custom);
    }

    private void initManualLayout(View rootView) {
        mDiscreteSeekBar = rootView.findViewById(R.id.nxsb_level);
        mClManual = rootView.findViewById(R.id.cl_level);
        // A max of 2 gives positions 0 to 2, which the +1 in the listeners turns into levels 1 to
        // 3.
        mDiscreteSeekBar.setMax(2);
        int colorNormal = ContextCompat.getColor(getContext(), com.lanmenix.iot.common.R.color.common_theme_blue);
        int colorProgress = ContextCompat.getColor(getContext(), com.lanmenix.iot.common.R.color.color_E5E5E5);
        mDiscreteSeekBar.setThumbColor(ColorStateList.valueOf(colorNormal));
        mDiscreteSeekBar.setProgressColor(ColorStateList.valueOf(colorProgress));
        mDiscreteSeekBar.setSeekBarBackgroundColor(ColorStateList.valueOf(colorProgress));
    }

    private void initCustomLayout(View rootView) {
        mClCustom = rootView.findViewById(R.id.cl_custom);
        mVerticalSeekBar = rootView.findViewById(R.id.verticalSeekBar);
        mBtnCustomSave = rootView.findViewById(R.id.btn_save);
        mTvArea = rootView.findViewById(R.id.tv_area);

        // A max of CUSTOM_LEVEL_MAX - 1 gives positions 0 to 9 for levels 1 to 10. For example,
        // position 4 saves as level 5.
        mVerticalSeekBar.setMax(CUSTOM_LEVEL_MAX - 1);
        mBtnCustomSave.setOnClickListener(v -> {
            //在通知服务端之后在调用listener回调
            int value = mVerticalSeekBar.getProgress() + 1;
            // Updating mCustomValue makes later non-user progress changes snap back to this newly
            // saved level. Hiding the button then waits for the next drag.
            mCustomValue = value;
            if (!mIsSelectMode) {
                mPresenter.setPurifyLevel(value);
            }
            if (mListener != null) {
                mListener.onCustomLevelSelected(value);
            }

            mBtnCustomSave.setVisibility(View.INVISIBLE);
        });
    }

    private void addSeekBarListener() {
        mDiscreteSeekBar.setOnSeekBarChangeListener(new NearSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(NearSeekBar nearSeekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(NearSeekBar nearSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(NearSeekBar nearSeekBar) {
                // Example: the thumb released at position 2 gives level 3, so setMode(3) is called
                // and the listener receives (0, 3), where 0 is the manual mode number.
                int value = mDiscreteSeekBar.getProgress() + 1;
                if (!mIsSelectMode) {
                    mPresenter.setMode(value);
                }
                if(mListener != null) {
                    mListener.onManualLevelSelected(0, value);
                }
            }
        });

        mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A drag by the user reveals the save button and updates the tip. A programmatic
                // change to an unsaved level snaps back. That setProgress call re-enters this
                // method with the saved position, which then shows the tip. Example: saved level
                // 5, code sets 7, snaps to 4, and the re-entry shows the tip for 5.
                if(fromUser) {
                    mBtnCustomSave.setVisibility(View.VISIBLE);
                } else if (progress != mCustomValue - 1){
                    //滚回之前存在的档位，代表取消保存
                    mVerticalSeekBar.setProgress(mCustomValue - 1);
                    return;
                }
                setCustomLevelAreaTips(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void addGroupCheckListener() {
        // One handler serves all four mode buttons. It blocks clicks only when there is neither
        // network nor a device connection, and it ignores repeat taps on the current button so
        // that no command is resent.
        View.OnClickListener onClickListener = v -> {
            int id = v.getId();
            if (isNetowrkFailAndOffline()) {
                return;
            }
            if (mLastCheckButton != null) {
                if (mLastCheckButton == v) {
                    // 点击相同的按钮，忽略
                    return;
                }
                mLastCheckButton.setSelected(false);
            }
            v.setSelected(true);
            mLastCheckButton = (TextView)v;

            if (id == R.id.rb_custom) {
                onCheckCustomMode();
            } else if (id == R.id.rb_manual) {
                onCheckManualMode();
            } else if (id == R.id.rb_auto) {
                onCheckAutoMode();
            } else {
                onCheckSleepMode();
            }
        };

        mRbManual.setOnClickListener(onClickListener);
        mRbSleep.setOnClickListener(onClickListener);
        mRbCustom.setOnClickListener(onClickListener);
        mRbAuto.setOnClickListener(onClickListener);
    }

    private void onCheckCustomMode() {
        initCustomStatus();
        if (!mIsSelectMode) {
            // 3 matches the custom case in initUIByDeviceStatus. The listener then receives the
            // presenter's getMode result, not mCustomValue.
            mPresenter.setFanSpeed(3);
        }
        if (mListener != null) {
            mListener.onCustomLevelSelected(mPresenter.getMode());
        }
    }

    private void onCheckManualMode() {
        mClManual.setVisibility(View.VISIBLE);
        mClCustom.setVisibility(View.GONE);

        // Sends the level the manual bar already shows; for example, position 0 sends level 1.
        int value = mDiscreteSeekBar.getProgress() + 1;
        if (!mIsSelectMode) {
            mPresenter.setMode(value);
        }
        if (mListener != null) {
            mListener.onManualLevelSelected(0, value);
        }
    }

    private void onCheckAutoMode() {
        mClCustom.setVisibility(View.GONE);
        mClManual.setVisibility(View.GONE);
        if (!mIsSelectMode) {
            // Sends 1 and reports mode 1, the same number as the auto case in
            // initUIByDeviceStatus. Sleep below uses 2 in the same way.
            mPresenter.setFanSpeed(1);
        }
        if (mListener != null) {
            mListener.onPresetModeSelected(1);
        }
    }

    private void onCheckSleepMode() {
        mClCustom.setVisibility(View.GONE);
        mClManual.setVisibility(View.GONE);

        if (!mIsSelectMode) {
            mPresenter.setFanSpeed(2);
        }
        if (mListener != null) {
            mListener.onPresetModeSelected(2);
        }
    }
    /**
     * 手动模式初始化
     * @param mode 手动档位
     */
    private void initManualStatus(int mode) {
        mClManual.setVisibility(View.VISIBLE);
        mClCustom.setVisibility(View.GONE);
        // Level 1 maps to position 0, level 2 to position 1 and level 3 to position 2. An unknown
        // value leaves the bar where it is.
        switch (mode) {
            case 1:
                mDiscreteSeekBar.setProgress(0);
                break;
            case 2:
                mDiscreteSeekBar.setProgress(1);
                break;
            case 3:
                mDiscreteSeekBar.setProgress(2);
                break;
            default:
                break;
        }
    }

    /**
     * 自定义风量模式状态
     */
    private void initCustomStatus() {
        // Shows only the custom panel. Example: with mCustomValue 6, the bar goes to position 5
        // and the tip shows the range for level 6.
        mClManual.setVisibility(View.GONE);
        mClCustom.setVisibility(View.VISIBLE);
        if (mCustomValue == 0) {
            // 0 表示没设置过
            mCustomValue = mPresenter.getMode();
        }

        mVerticalSeekBar.setProgress(mCustomValue - 1);
        setCustomLevelAreaTips(mCustomValue);
    }

    private void setCustomLevelAreaTips(int value) {
        LogUtil.saveVerbose("---------- " + value);
        // getLevelRange yields two numbers, used as the first and second arguments of the tip
        // string.
        int[] range = AirPurifierStringUtils.getLevelRange(value);
        String area = getString(R.string.aiot_airpurifier_custom_level_tips, range[0], range[1]);
        mTvArea.setText(area);
    }

    /**
     * Shows the network error toast and returns true when no network is available; otherwise it
     * returns false with no toast.
     */
    private boolean showNetErrorToast() {
        boolean isConnect = NetworkUtil.isNetworkAvailable(getContext());
        if (!isConnect) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
        }
        return !isConnect;
    }


    /**
     * 是否网络异常且设备不在局域网一起
     */
    private boolean isNetowrkFailAndOffline() {
        // Both conditions must hold. With network available, or with the presenter reporting a
        // connection, the click goes through.
        if (!NetworkUtil.isNetworkAvailable(getContext()) && !mPresenter.isConnected()) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
            return true;
        }
        return false;
    }


    /**
     * The listener may be left null. Every notification checks for null first.
     */
    public void setOnLevelSelectListener(OnLevelSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only after initView has run, so the dialog can be destroyed without
        // one.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
