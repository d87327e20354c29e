/*
 * Steps through the infrared code indexes of the chosen brand to find one that works the user's
 * air conditioner. initData asks the presenter for the brand's index list, and showInframedIndexes
 * queries the remote key of the first index. Each showRemoteKey, or a "30001" key error, advances
 * currentIndex. For each key, a three-second countdown sends power pulses (turn-on mode); once the
 * user confirms, a second countdown sends a mode pulse (control mode). Confirming that result
 * saves the sub-device and opens MatchSuccActivity, while running out of indexes opens
 * MatchErrorActivity; isTurnOnMode decides what the ok and retry buttons do.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.aiot.contract.accontroller.bean.RlBrandBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInframedIndexBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.presenter.MatchAirConditionPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.view.IMatchView;
import com.lanmenix.iot.airconditionercontrol.constant.AirConditionerConfig;
import com.lanmenix.iot.airconditionercontrol.utils.AirconKeyUtils;
import com.lanmenix.iot.airconditionercontrol.weight.CloseAirConditionDialog;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.IntentUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description ----正在匹配
 */
public class MatchAirConditionActivity extends BaseActivity<MatchAirConditionPresenter> implements IMatchView {
    private TextView tv_title;
    private LinearLayout ll_title;
    private ImageView iv_aircon;
    private TextView tv_operation;
    private TextView tv_operation_result;
    private TextView tv_add;
    private TextView tv_no;
    private TextView tv_ok;
    private TextView tv_retry;
    private ConstraintLayout cl_match;
    private TextView tv_count_down;
    private TextView tv_count_down_tip;
    private ConstraintLayout cl_countdown;
    private ImageView iv_progress_bg;
    private final int maxCount = 3;
    private Device device;
    private RlBrandBean brandBean;
    private List<RlInframedIndexBean> inframedIndexList;
    /**
     * Once a key has arrived, this is both the 1-based number of the current candidate and the
     * 0-based position of the next index to query.
     */
    private int currentIndex = 0;
    private CloseAirConditionDialog closeDialog;
    private Disposable countDownDisposable;
    /**
     * True while the power countdown is the current step and false once the control match starts;
     * the ok and retry handlers branch on it.
     */
    private boolean isTurnOnMode;
    private RlRemoteKeyBean remoteKeyBean;
    /**
     * Sub-device stored in the config before this match, captured in initData and compared in
     * showSubDevice.
     */
    private RlInfraredSubDevBean lastSubDev;
    private Disposable saveDisposable;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_match_air_condition;
    }

    @Override
    public void initViews() {
        tv_title = findViewById(R.id.tv_title);
        ll_title = findViewById(R.id.ll_title);
        iv_aircon = findViewById(R.id.iv_aircon);
        tv_operation = findViewById(R.id.tv_operation);
        tv_operation_result = findViewById(R.id.tv_operation_result);
        tv_add = findViewById(R.id.tv_add);
        tv_no = findViewById(R.id.tv_no);
        tv_ok = findViewById(R.id.tv_ok);
        tv_retry = findViewById(R.id.tv_retry);
        cl_match = findViewById(R.id.cl_match);
        tv_count_down = findViewById(R.id.tv_count_down);
        tv_count_down_tip = findViewById(R.id.tv_count_down_tip);
        cl_countdown = findViewById(R.id.cl_countdown);
        iv_progress_bg = findViewById(R.id.iv_progress_bg);
        setStatusBarTransparent();

    }

    /**
     * 设置沉浸式状态栏效果
     */
    private void setStatusBarTransparent() {
        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //需要内容全屏显示
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏颜色透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        brandBean = (RlBrandBean) IntentUtils.getParcelableExtra(getIntent(), "inframed_brand");
        // Both extras are required; if either is missing the screen closes without querying
        // anything.
        if (null == device || brandBean == null) {
            finish();
        } else {
            mPresenter.setDevice(device);
            // The dialog is closed again by showInframedIndexes on an empty list, or by
            // showRemoteKey, showRemoteKeyError or showError.
            showLoadingDialog();
            mPresenter.queryInframedIndex(brandBean.getBrandId());
            // Read here, before showSubDevice replaces the config's sub-device with the new one.
            lastSubDev = AirConditionerConfig.getInstance().subDev;
        }

    }

    @Override
    public void initEvents() {
        super.initEvents();
        ll_title.setOnClickListener(this::onBackClicked);
        tv_ok.setOnClickListener(this::onOkClicked);
        tv_no.setOnClickListener(this::onNoClicked);
        tv_retry.setOnClickListener(this::onRetryClicked);

    }

    /**
     * 返回
     *
     * @param view
     */
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * ok
     *
     * @param view
     */
    private void onOkClicked(View view) {
        if (isTurnOnMode) {//开关模式
            startControlMatch();
        } else { //控制模式
            showLoadingDialog();
            // The result comes back through showControlResult on success or showMatchError on
            // failure.
            mPresenter.matchRemoteKey(brandBean, remoteKeyBean);
        }
    }

    /**
     * no
     *
     * @param view
     */
    private void onNoClicked(View view) {
        // currentIndex already points past the key just tried, so this queries the following
        // index.
        tryNextMatch();
    }

    /**
     * retry
     *
     * @param view
     */
    private void onRetryClicked(View view) {
        if (isTurnOnMode) {//开关模式
            startTurnOnCountdown(remoteKeyBean);
        } else { //控制模式
            //重新匹配
            startControlMatch();
        }
    }

    private void showCloseDialog() {
        // Because showRemoteKey tests this field for null to spot the first key, creating the
        // dialog also marks the first key as handled.
        if (null == closeDialog) {
            closeDialog = new CloseAirConditionDialog(this);
            closeDialog.setOnAddAirConditionListener(new CloseAirConditionDialog.OnAddAirConditionListener() {
                @Override
                public void onConfirm() {
                    closeDialog.dismiss();
                    finish();
                }

                @Override
                public void onCancel() {
                    // Cancel keeps the screen open and starts the power countdown for the current
                    // key.
                    closeDialog.dismiss();
                    startTurnOnCountdown(remoteKeyBean);
                }
            });
        }
        closeDialog.show();
    }

    @Override
    public void showInframedIndexes(List<RlInframedIndexBean> indexesLists) {
        inframedIndexList = indexesLists;
        // Example: with 5 indexes the title gets 1 and 5, because currentIndex + 1 is used; the
        // plural form follows the list size.
        currentIndex = 0;
        if (inframedIndexList != null && inframedIndexList.size() != 0) {
            String title = getResources().getQuantityString(R.plurals.realme_aircon_match_count,
                    inframedIndexList.size(), currentIndex + 1, inframedIndexList.size());
            tv_title.setText(title);
            mPresenter.queryRemoteKey(inframedIndexList.get(currentIndex).getIndexName());
        } else {
            // On a null or empty list only the toast appears; the screen stays open with nothing
            // queried.
            dismissLoadingDialog();
            showToast(R.string.realme_aircon_brand_empty);
        }
    }

    @Override
    public void showError(String errorCode, String errorMsg) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
    }

    @Override
    public void showRemoteKey(RlRemoteKeyBean remoteKey) {
        dismissLoadingDialog();
        remoteKeyBean = remoteKey;
        // Incremented before the title is built, so the second key moves it from 1 to 2 and the
        // title reads 2 of N.
        currentIndex++;
        String title = getResources().getQuantityString(R.plurals.realme_aircon_match_count,
                inframedIndexList.size(), currentIndex, inframedIndexList.size());
        tv_title.setText(title);
        // Only the first key received goes through the close dialog and reveals the ok, no and
        // retry buttons. Later keys start the countdown directly.
        if (closeDialog == null) {//第一个的时候弹出弹窗
            showCloseDialog();
            tv_ok.setVisibility(View.VISIBLE);
            tv_no.setVisibility(View.VISIBLE);
            tv_retry.setVisibility(View.VISIBLE);
        } else {
            startTurnOnCountdown(remoteKeyBean);
        }
    }

    @Override
    public void showRemoteKeyError(String errorCode, String errorMes) {
        dismissLoadingDialog();
        if ("30001".equals(errorCode)) {//没有遥控器
            showToast(R.string.realme_aircon_remote_not_exists);
            // The missing index still counts as tried, so the title and the next query both move
            // forward.
            currentIndex++;
            String title = getResources().getQuantityString(R.plurals.realme_aircon_match_count,
                    inframedIndexList.size(), currentIndex, inframedIndexList.size());
            tv_title.setText(title);
            String operation = String.format(getString(R.string.realme_aircon_match_on), currentIndex);
            tv_operation.setText(operation);
            if (closeDialog == null) {
                // The buttons are not shown yet, so the next index is queried directly.
                tryNextMatch();
            }
        } else {
            // Other errors leave currentIndex unchanged, so retry or no works from the same
            // position.
            showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
        }
    }

    @Override
    public void showControlResult(String devId) {
        // A successful control match yields a device id; the sub-device details come back through
        // showSubDevice or showSubDevError.
        mPresenter.queryInfraredSubDev(devId);
    }

    @Override
    public void showMatchError(String errorCode, String errorMes) {
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_fail);
        dismissLoadingDialog();
    }

    @Override
    public void showSubDevice(RlInfraredSubDevBean subDev) {
        //保存
        disposeSaveTask();
        // The config writes and presenter calls run on the computation scheduler; the result comes
        // back on the main thread and the subscription follows the activity's lifecycle through
        // AutoDispose.
        saveDisposable = Observable.just(subDev)
                .flatMap(new Function<RlInfraredSubDevBean, ObservableSource<RlInfraredSubDevBean>>() {
                    @Override
                    public ObservableSource<RlInfraredSubDevBean> apply(RlInfraredSubDevBean subDev) throws Exception {
                        subDev.setDevName(brandBean.getBrandName());
                        AirConditionerConfig.getInstance().setSubDev(subDev);
                        AirConditionerConfig.getInstance().setRemoteKey(remoteKeyBean);
                        // The learned list is cleared because the matched remote key replaces what
                        // was stored before.
                        AirConditionerConfig.getInstance().setLearnedList(null);
                        mPresenter.applyControlParams();
                        mPresenter.saveDeviceKey(device, subDev.getDevId());
                        // When this match produced a different sub-device from the one stored
                        // before, the earlier one is passed to addSubDevice.
                        if (lastSubDev != null && !subDev.getDevId().equals(lastSubDev.getDevId())) {
                            mPresenter.addSubDevice(lastSubDev);
                        }
                        return Observable.just(subDev);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(new Consumer<RlInfraredSubDevBean>() {
                    @Override
                    public void accept(RlInfraredSubDevBean subDevBean) throws Exception {
                        dismissLoadingDialog();
                        startActivity(MatchSuccActivity.class, getIntent().getExtras());
                        finish();
                    }
                });
    }

    @Override
    public void showSubDevError(String errorCode, String errorMes) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_fail);
    }

    @Override
    protected void onDestroy() {
        // Both subscriptions are disposed so neither touches views or the presenter after the
        // activity is gone.
        cancelCountDown();
        disposeSaveTask();
        super.onDestroy();
    }

    /**
     * 开始接通电源倒计时
     *
     * @param remoteKey
     */
    private void startTurnOnCountdown(RlRemoteKeyBean remoteKey) {
        cl_countdown.setVisibility(View.VISIBLE);
        cl_match.setVisibility(View.GONE);
        // Any running countdown is stopped first so that two timers never send pulses.
        cancelCountDown();
        tv_count_down_tip.setText(R.string.realme_aircon_match_countdown_on);
        startRotateAnimation();
        // intervalRange(0, 4, 0, 1 s) emits 0, 1, 2, 3 at one-second steps, so the text shows 3,
        // 2, 1, 0 and the last tick sends the power pulses with the passed key.
        countDownDisposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tv_count_down.setText(String.valueOf(3 - aLong));
                        if (aLong == 3) {//倒计时完成，执行发射
                            cl_countdown.setVisibility(View.GONE);
                            cl_match.setVisibility(View.VISIBLE);
                            mPresenter.sendPowerPulses(device, brandBean, remoteKey);
                        }
                    }
                });

        // From here ok moves on to the control match and retry repeats this power countdown.
        isTurnOnMode = true;
        remoteKey.testPrint();
        // currentIndex is the 1-based number of the key under test.
        String operationText = String.format(getString(R.string.realme_aircon_match_on), currentIndex);
        tv_operation.setText(operationText);
        tv_operation_result.setText(R.string.realme_aircon_match_on_result);
        tv_no.setText(R.string.realme_aircon_no_turn_on);
        tv_ok.setText(R.string.realme_aircon_has_turn_on);
    }

    /**
     * 开始控制匹配
     */
    private void startControlMatch() {
        isTurnOnMode = false;
        cancelCountDown();
        cl_countdown.setVisibility(View.VISIBLE);
        cl_match.setVisibility(View.GONE);
        tv_count_down_tip.setText(R.string.realme_aircon_match_countdown_control);
        startRotateAnimation();
        // Same 3-2-1-0 timer; the last tick sends a mode pulse using the remoteKeyBean field.
        countDownDisposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tv_count_down.setText(String.valueOf(3 - aLong));
                        if (aLong == 3) {//倒计时完成，执行发射
                            mPresenter.sendModePulse(device, remoteKeyBean);
                            cl_countdown.setVisibility(View.GONE);
                            cl_match.setVisibility(View.VISIBLE);
                        }
                    }
                });

        String operationText = String.format(getString(R.string.realme_aircon_match_control), currentIndex);
        tv_operation.setText(operationText);

        String operationResult = getString(R.string.realme_aircon_match_control_result);
        if (!AirconKeyUtils.isCelsius()) {
            // When the unit is not Celsius, the 24 degree text in the string is swapped for the
            // formatted temperature.
            operationResult = operationResult.replace("24℃", AirconKeyUtils.formatTemper(this, 24));
        }
        tv_operation_result.setText(operationResult);
        tv_no.setText(R.string.realme_aircon_no_equlas);
        tv_ok.setText(R.string.realme_aircon_equlas);
    }

    /**
     * 尝试下一个匹配
     */
    private void tryNextMatch() {
        // Example: with 3 indexes and currentIndex 3 every index has been tried, so the error
        // screen opens with is_match_error set to true.
        if (currentIndex < inframedIndexList.size()) {
            showLoadingDialog();
            mPresenter.queryRemoteKey(inframedIndexList.get(currentIndex).getIndexName());
        } else {
            Bundle bundle = getIntent().getExtras();
            bundle.putBoolean("is_match_error", true);
            startActivity(MatchErrorActivity.class, bundle);
            finish();
        }

    }

    private void cancelCountDown() {
        if (countDownDisposable != null) {
            if (!countDownDisposable.isDisposed()) {
                countDownDisposable.dispose();
            }
            // Nulling the field makes later calls do nothing until a new countdown is stored.
            countDownDisposable = null;
        }
    }

    private void disposeSaveTask() {
        if (saveDisposable != null) {
            if (!saveDisposable.isDisposed()) {
                saveDisposable.dispose();
            }
            saveDisposable = null;
        }
    }

    /**
     * 旋转动画
     */
    private void startRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A repeat count of 3 gives four one-second turns, roughly covering the countdown.
        rotateAnimation.setRepeatCount(3);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        iv_progress_bg.startAnimation(rotateAnimation);
    }
}
