/*
 * Screen that teaches one remote key at a time: it shows the finger guide for the key, starts
 * learning through the presenter, and runs a 30-second timeout with a progress bar. A captured
 * code arrives in showError, is stored in a learned-key bean and saved. onKeySaved then makes sure
 * a sub-device record exists, fetching it if needed, and fetches the learned list; showLearnedKeys
 * stores that list, sets it as the activity result and offers the next key. Failures and timeouts
 * show a retry dialog, and learning, timers and the guide stop in onStop and restart in onStart.
 */
package com.lanmenix.iot.airconditionercontrol.activity.study;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.study.presenter.ACLearnPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.study.view.IInfraredLearnView;
import com.lanmenix.iot.airconditionercontrol.constant.AirConditionerConfig;
import com.lanmenix.iot.airconditionercontrol.utils.AirconKeyUtils;
import com.lanmenix.iot.airconditionercontrol.weight.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StudyKeyActivity extends BaseActivity<ACLearnPresenter> implements IInfraredLearnView {
    private LearnGuideView guideView;
    private TitleView titleView;
    private TextView tipsView;
    private ProgressBar progressBar;

    private Device device;
    private Disposable timeoutDisposable;
    private Animator progressAnimator;

    /**
     * Decides where the key sequence ends (see isLastKey) and which screenType name is saved with
     * the sub-device.
     */
    private boolean hasScreen;
    private String screenType;

    /**
     * Guards against handling more than one captured code per timeout window; startTimeout resets
     * it.
     */
    private boolean keyReceived = false;
    /**
     * May be null when no sub-device came with the intent; showSubDev fills it.
     */
    private RlInfraredSubDevBean subDevBean;
    private CommonDialog dialog;
    /**
     * Keys already learned, possibly null; showError appends new beans here.
     */
    private ArrayList<RlInfraredLearnedBean> learnedKeys;
    /**
     * Mode number of the key being taught, kept in step with the guide by nextKey.
     */
    private int studyKey = 0;

    @Override
    public void finishPage() {
    }

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_aclearn;
    }

    @Override
    public void initViews() {
        super.initViews();
        guideView = findViewById(R.id.learnGuideView);
        titleView = findViewById(R.id.titleView);
        tipsView = findViewById(R.id.tv_learn_tips);
        progressBar = findViewById(R.id.progress);
    }

    @Override
    public void initData() {
        // The device extra is required because its name is read right away. The list and
        // sub-device extras may be absent, and the screen flag defaults to true.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        studyKey = IntentUtils.getIntExtra(getIntent(), "study_key", 0);
        hasScreen = IntentUtils.getBooleanExtra(getIntent(), "is_has_screen", true);
        learnedKeys = (ArrayList<RlInfraredLearnedBean>) IntentUtils.getSerializableExtra(getIntent(), "key_study_list");
        subDevBean = (RlInfraredSubDevBean) IntentUtils.getSerializableExtra(getIntent(), "key_bean");

        titleView.setTitleName(device.getShowName());
        mPresenter.bindDevice(device);
        mPresenter.registerDevStatusListener(device);
        screenType = hasScreen ? "hasScreen" : "noneScreen";
        String tips = String.format(getString(R.string.realme_aircon_study_key), AirconKeyUtils.getKeyName(this, studyKey));
        tipsView.setText(tips);
        titleView.setBackClickListener(this::onBackClicked);

        titleView.setRightOperationClickListener(this::onRightClicked);
        // Deferred via post because the guide places its animation from view positions and sizes,
        // which read as zero until the view is laid out.
        guideView.post(new Runnable() {
            @Override
            public void run() {
                guideView.setStudyMode(studyKey);
            }
        });

    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * On the last key this leaves the screen; otherwise it restarts learning and moves to the next
     * key without waiting for a result.
     */
    private void onRightClicked(View view) {

        if (isLastKey()) {
            onBackPressed();
        } else {
            mPresenter.startLearning();
            nextKey();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unregisterDevStatusListener(device);
    }

    /**
     * Stops learning, cancels the timeout and progress, and tears down the guide animations, so no
     * timer or animation callback runs while stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPresenterStudy();
        stopTimers();
        guideView.stopGuide();
    }

    /**
     * On the first start resumeGuide does nothing, because the guide's target is only set by the
     * posted setStudyMode.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.startLearning();
        guideView.resumeGuide();
    }

    private void stopPresenterStudy() {
        mPresenter.stopLearning();
    }

    /**
     * Here a loading request starts the 30-second timeout and progress bar instead of a spinner.
     */
    @Override
    public void showLoading() {
        startTimeout();

    }

    @Override
    public void hideLoading() {
        // Reports a network error rather than hiding a spinner.
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
    }

    /**
     * The code passed in is stored as the key's compressed pulse, and only the first call after
     * startTimeout is handled. An existing bean for the current mode's pulse key is updated in
     * place; otherwise a new bean with key id, pulse key and display name is appended, creating
     * the list if needed. Learning is stopped before the save.
     */
    @Override
    public void showError(String errorCode) {
        if (keyReceived) {
            return;
        }
        keyReceived = true;
        RlInfraredLearnedBean bean = findLearnedKey(guideView.getStudyMode());
        if (bean == null) {
            bean = new RlInfraredLearnedBean();
            bean.setCompressPulse(errorCode);
            bean.setKeyId(guideView.getStudyMode());
            bean.setKey(AirconKeyUtils.getPulseKey(guideView.getStudyMode()));
            bean.setKeyName(AirconKeyUtils.getKeyName(StudyKeyActivity.this, guideView.getStudyMode()));
            if (learnedKeys == null) {
                learnedKeys = new ArrayList<>();
            }
            learnedKeys.add(bean);
        }
        stopPresenterStudy();
        bean.setCompressPulse(errorCode);
        mPresenter.saveLearnedKey(screenType, subDevBean, bean);
        LogUtil.debugCallerAndSave("onStudyKey " + guideView.getStudyMode() + "  " + bean.getKeyId() + " " + bean.getKey() + " " + bean.getKeyName(), LogPath.logDir);


    }

    /**
     * Without a sub-device the presenter fetches it first, and showSubDev continues to the
     * learned-key fetch. With one, the cached config entry is replaced when it is absent or named
     * differently from screenType, then the list is fetched.
     */
    @Override
    public void onKeySaved(String devId) {
        if (subDevBean == null) {
            mPresenter.fetchSubDev(devId);
        } else {

            if (AirConditionerConfig.getInstance().subDev == null
                    || !AirConditionerConfig.getInstance().subDev.getDevName().equals(screenType)) {
                subDevBean.setDevName(screenType);
                AirConditionerConfig.getInstance().setSubDev(subDevBean);
            }
            mPresenter.fetchLearnedKeys(subDevBean.getDevId());
        }
    }

    /**
     * Save failure: a toast plus the retry dialog.
     */
    @Override
    public void showLearnResult(String code, String msg) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_fail);
        showTimeoutDialog();
    }

    /**
     * Final step of a successful learn: cache the list, return it to the caller and show the
     * success dialog.
     */
    @Override
    public void showLearnedKeys(List<RlInfraredLearnedBean> list) {
        progressBar.setMax(1000);
        saveResult(list);
        showSuccessDialog();
    }

    /**
     * Same failure path as showLearnResult.
     */
    @Override
    public void showKeyTip(String code, String msg) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_fail);
        showTimeoutDialog();
    }

    /**
     * Adopts the fetched sub-device under the current screenType name and makes it the config
     * entry. A previous entry with a different remote id is removed through the presenter before
     * the learned keys are fetched.
     */
    @Override
    public void showSubDev(RlInfraredSubDevBean subDevBean) {
        dismissLoadingDialog();
        subDevBean.setDevName(screenType);
        RlInfraredSubDevBean original = AirConditionerConfig.getInstance().subDev;
        this.subDevBean = subDevBean;

        AirConditionerConfig.getInstance().setSubDev(this.subDevBean);
        if (original != null && original.getRemoteId()!=this.subDevBean.getRemoteId()){
            mPresenter.removeSubDev(original);
        }
        mPresenter.fetchLearnedKeys(this.subDevBean.getDevId());
    }

    /**
     * Failure while fetching device data: a toast, and the loading dialog is closed.
     */
    @Override
    public void showDeviceInfo(String code, String msg) {
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_fail);
        dismissLoadingDialog();
    }

    /**
     * Starts a fresh 30-second window: clears keyReceived and cancels any earlier timer and
     * progress. On expiry it stops learning and shows the timeout dialog unless a code arrived.
     */
    private void startTimeout() {
        keyReceived = false;
        stopTimers();
        timeoutDisposable = Observable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        stopPresenterStudy();
                        if (!keyReceived) {
                            showTimeoutDialog();
                        }

                    }
                });
        // The bar animates from 0 to 900 of 1000 over the same 30 s, so at timeout it shows 90%,
        // not a full bar.
        progressBar.setMax(1000);
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 900);
        progressAnimator.setDuration(30000);
        progressAnimator.start();
    }

    /**
     * Disposes the timeout and cancels the progress animation; setting max to 0 empties the bar.
     */
    private void stopTimers() {
        if (timeoutDisposable != null) {
            if (!timeoutDisposable.isDisposed()) {
                timeoutDisposable.dispose();
            }
            timeoutDisposable = null;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressBar.setMax(0);
        }

    }


    /**
     * Cancel finishes the screen; retry only restarts learning and keeps the current key.
     */
    private void showTimeoutDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(StudyKeyActivity.this);
        builder.setMessage(R.string.realme_aircon_study_timeout)
                .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, (dialog1, which) -> {
                    dialog1.dismiss();
                    finish();
                })
                .setPositiveButton(R.string.realme_aircon_retry_now, (dialog12, which) -> {
                    dialog12.dismiss();
                    mPresenter.startLearning();
                });
        builder.create().show();
    }


    /**
     * Stops the timers and dismisses an earlier success dialog, so only one is shown. The dialog
     * is built non-cancelable: Complete closes the screen, and Next is added only when more keys
     * remain.
     */
    private void showSuccessDialog() {
        stopTimers();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(StudyKeyActivity.this);
        builder.setCancelable(false);
        builder.setMessage(R.string.realme_aircon_study_succ)
                .ignoreLegacyOption(Gravity.CENTER)
                .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_complete, (dialog12, which) -> {
                    dialog12.dismiss();
                    finish();
                });
        if (!isLastKey()) {
            builder.setPositiveButton(R.string.realme_aircon_next, (dialog12, which) -> {
                dialog12.dismiss();
                mPresenter.startLearning();
                nextKey();
            });
        }
        dialog = builder.create();
        dialog.show();
    }

    /**
     * With a screen the sequence ends at mode 1; without one it ends at mode 7, so starting at 0
     * covers keys 0-1 or 0-7.
     */
    public boolean isLastKey() {
        return hasScreen ? guideView.getStudyMode() == 1
                : guideView.getStudyMode() == guideView.modeCount;
    }

    /**
     * Advances the guide, wrapping 7 to 0, copies the new mode into studyKey and refreshes the tip
     * text.
     */
    private void nextKey() {
        guideView.nextMode();
        studyKey = guideView.getStudyMode();
        String tips = String.format(getString(R.string.realme_aircon_study_key), AirconKeyUtils.getKeyName(this, studyKey));
        tipsView.setText(tips);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showEmpty() {

    }

    /**
     * Stores the sub-device in config when none is cached or its remote id differs, clears the
     * cached remote key and caches the learned list. It then returns a copy as RESULT_OK under the
     * same key_study_list extra the screen was opened with.
     */
    private void saveResult(List<RlInfraredLearnedBean> list) {
        if (subDevBean!=null) {
            RlInfraredSubDevBean original = AirConditionerConfig.getInstance().subDev;
            if (original==null||original.getRemoteId() != subDevBean.getRemoteId()) {
                AirConditionerConfig.getInstance().setSubDev(subDevBean);
            }
        }
        AirConditionerConfig.getInstance().setRemoteKey(null);
        AirConditionerConfig.getInstance().setLearnedList(list);
        Intent intent = new Intent();
        // Copied into an ArrayList so it can be put as a Serializable extra, whatever List type
        // arrived.
        ArrayList<RlInfraredLearnedBean> list1 = new ArrayList<>();
        list1.addAll(list);
        intent.putExtra("key_study_list", list1);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Linear search by the pulse key for the given mode; returns null when the list is absent or
     * has no match.
     */
    private RlInfraredLearnedBean findLearnedKey(int mode) {

        String learningKey = AirconKeyUtils.getPulseKey(mode);
        if (learnedKeys == null) {
            return null;
        }
        for (RlInfraredLearnedBean bean : learnedKeys) {
            if (bean.getKey().equals(learningKey)) {
                return bean;
            }
        }
        return null;
    }
}
