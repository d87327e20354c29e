/*
 * Shows the infrared keys an air-conditioner controller can learn, marks which ones already have a
 * stored pulse, and lets the user send a learned key or open StudyKeyActivity to learn one.
 * initData binds the device to StudyListPresenter. It then either loads learned keys for the
 * sub-device passed in the intent, or first queries all sub-devices to find the DIY one. Results
 * come back through the IStudyListView callbacks and are merged into a fixed default key list
 * cached in learnedKeys. That list feeds the adapter and is also handed to the learn screen. A
 * successful learn result sets keysChanged, which makes back navigation post an event and reopen
 * the main control screen.
 */
package com.lanmenix.iot.airconditionercontrol.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.main.AirConditionerControlMainActivity;
import com.lanmenix.iot.airconditionercontrol.activity.study.presenter.StudyListPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.study.view.IStudyListView;
import com.lanmenix.iot.airconditionercontrol.constant.AirConditionerConfig;
import com.lanmenix.iot.airconditionercontrol.weight.TitleView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习列表页
 */
public class StudyListActivity extends BaseActivity<StudyListPresenter> implements IStudyListView {
    private TitleView titleView;
    private RecyclerView recyclerView;

    private Device device;
    private RlInfraredSubDevBean subDevBean;

    /**
     * Cached default key list built once by buildDefaultKeys. The adapter shows this same instance
     * and it is passed to StudyKeyActivity, so each merge changes it in place.
     */
    ArrayList<RlInfraredLearnedBean> learnedKeys;

    private BaseQuickAdapter<RlInfraredLearnedBean, BaseViewHolder> keyAdapter;
    /**
     * When false, eight keys are offered instead of just the two power keys. The intent value,
     * default true, is replaced by the sub-device's own flag when one is passed in.
     */
    private boolean hasScreen;
    /**
     * Set once a learn screen returns RESULT_OK, and read by onBackPressed.
     */
    private boolean keysChanged;

    /**
     * Request code for StudyKeyActivity; onActivityResult compares against the same literal 11.
     */
    private final int requestCode = 11;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_activity_study_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.titleView);
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        // key_bean may be absent, and that absence selects the sub-device lookup path further
        // down.
        subDevBean = (RlInfraredSubDevBean) IntentUtils.getSerializableExtra(getIntent(), "key_bean");
        hasScreen = IntentUtils.getBooleanExtra(getIntent(), "is_has_screen", true);
        (keyAdapter = new BaseQuickAdapter<RlInfraredLearnedBean, BaseViewHolder>(R.layout.realme_aircon_adapter_item_study_key, null) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, RlInfraredLearnedBean rlInfraredLearnedBean) {
                this.bindItem(baseViewHolder, rlInfraredLearnedBean);
            }

            // A key counts as learned when its compressed pulse is non-empty. For example, an
            // empty pulse shows the go-learn text, marks the status view selected and hides the
            // send button. Any pulse shows the already-learned text and reveals the send button.
            protected void bindItem(BaseViewHolder holder, RlInfraredLearnedBean item) {
                holder.setText(R.id.tv_name, item.getKeyName())
                        .setImageResource(R.id.iv_image, getKeyIcon(item.getKey()));
                boolean hasLearned = !TextUtils.isEmpty(item.getCompressPulse());
                holder.getView(R.id.tv_status).setSelected(!hasLearned);
                holder.setText(R.id.tv_status, hasLearned ?
                        R.string.realme_aircon_already_learn : R.string.realme_aircon_go_learn);
                holder.setGone(R.id.tv_send, !hasLearned);
            }
        }).addChildClickViewIds(R.id.tv_send);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(keyAdapter);

        // The presenter needs the device before either fetch, since it resolves its infrared
        // manager from it.
        mPresenter.bindDevice(device);
        // With a known sub-device, its screen flag is applied before keys load, so the default key
        // set built during the merge has the right size; otherwise showSubDevs picks the
        // sub-device later.
        if (subDevBean != null) {
            hasScreen = subDevBean.isHasScreen();
            showLoadingDialog();
            mPresenter.fetchLearnedKeys(subDevBean.getDevId());
        } else {
            showLoadingDialog();
            mPresenter.fetchSubDevs();
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // The back arrow goes through onBackPressed, so the reopen logic there applies to it as
        // well as to the system back key.
        titleView.setBackClickListener(this::onBackClicked);
        keyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // 如果没有网络不允许学习
                if (checkNetwork()) {
                    // checkNetwork returns true when offline, after showing a toast, so learning
                    // is not started.
                    return;
                }
                // Reuses the incoming extras, so the learn screen also receives KEY_DEVICE and the
                // other values this screen was opened with.
                Bundle bundle = getIntent().getExtras();
                RlInfraredLearnedBean bean = keyAdapter.getData().get(i);
                // The id comes from the key string via getKeyId, not from the bean's stored keyId.
                bundle.putInt("study_key", getKeyId(bean.getKey()));
                bundle.putBoolean("is_has_screen", hasScreen);
                bundle.putSerializable("key_bean", subDevBean);
                bundle.putSerializable("key_study_list", learnedKeys);
                // The result returns to onActivityResult with request code 11.
                startActivityForResult(StudyKeyActivity.class, requestCode, bundle);
            }
        });
        keyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.tv_send) {
                    // Sends the item's stored pulse; for the power keys the presenter also
                    // attaches a JSON state command.
                    mPresenter.sendPowerCommand(keyAdapter.getData().get(i));
                    // 发送后刷新该项
                    keyAdapter.notifyItemChanged(i);
                }
            }
        });
    }

    private void onBackClicked(View v) {
        this.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed learn leaves both the list and keysChanged untouched.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 11) {
            keysChanged = true;
            // The learn screen returns its updated key list under the same extra name it was
            // given.
            List<RlInfraredLearnedBean> list = (List<RlInfraredLearnedBean>) data.getSerializableExtra("key_study_list");
            if (list != null) {
                mergeLearnedKeys(list);
            }
            // Later learns use the sub-device held in the shared AirConditionerConfig instance
            // rather than the one loaded here.
            subDevBean = AirConditionerConfig.getInstance().subDev;
        }
    }

    /**
     * Takes the first DIY sub-device and loads its keys, leaving the loading dialog up until
     * showLearnedList or showDelete dismisses it. With no DIY sub-device, including an empty list,
     * it falls through to show the defaults.
     */
    @Override
    public void showSubDevs(List<RlInfraredSubDevBean> data) {
        for (RlInfraredSubDevBean subDevBean : data) {
            if (subDevBean.isDiySubDev()) {
                this.subDevBean = subDevBean;
                mPresenter.fetchLearnedKeys(subDevBean.getDevId());
                return;
            }
        }
        dismissLoadingDialog();
        // With no sub-device there is nothing to merge, so the default keys are shown as they
        // stand.
        keyAdapter.setNewInstance(buildDefaultKeys());
        keyAdapter.notifyDataSetChanged();
    }

    @Override
    public void addSubDev(RlInfraredSubDevBean data) {

    }

    @Override
    public void updateStatus(String code, String message) {

    }

    /**
     * Called when the sub-device query fails; shows the generic loading-failure toast.
     */
    @Override
    public void showStatus(String code, String message) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_data_fail);
    }

    @Override
    public void showLearnedList(List<RlInfraredLearnedBean> data) {
        dismissLoadingDialog();
        // The dialog is dismissed here because both load paths end in this call on success.
        mergeLearnedKeys(data);
    }

    /**
     * Called when the learned-key query fails; shows the same toast as showStatus.
     */
    @Override
    public void showDelete(String code, String message) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_data_fail);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showRename(String code, String message) {

    }

    /**
     * For each default key, copies pulse, id and device id from the first entry in list that the
     * bean's equals treats as equal, then replaces the adapter data. Default keys with no match
     * keep whatever they already held, and entries with no default counterpart are not shown.
     * Because buildDefaultKeys returns the cached list, copied values persist across later merges.
     */
    private void mergeLearnedKeys(List<RlInfraredLearnedBean> list) {
        List<RlInfraredLearnedBean> keys = buildDefaultKeys();
        for (int i = 0; i < keys.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                RlInfraredLearnedBean s = keys.get(i);
                if (s.equals(list.get(j))) {
                    RlInfraredLearnedBean d = list.get(j);
                    keys.get(i).setCompressPulse(d.getCompressPulse());
                    keys.get(i).setId(d.getId());
                    keys.get(i).setDevId(d.getDevId());
                    // Stops at the first match, so later duplicates in list are ignored.
                    break;
                }
            }
        }
        keyAdapter.setNewInstance(keys);
        keyAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the list once and returns the same instance afterwards, so hasScreen at the first
     * call fixes its size. That gives two power keys when true, and eight keys with ids 1 to 7
     * when false.
     */
    private List<RlInfraredLearnedBean> buildDefaultKeys() {
        if (learnedKeys == null) {
            learnedKeys = new ArrayList<>();
            // 开机键与关机键
            RlInfraredLearnedBean bean = new RlInfraredLearnedBean();
            bean.setKey("power_off");
            bean.setKeyId(1);
            bean.setKeyName(getString(com.lanmenix.iot.common.R.string.realme_common_close));
            learnedKeys.add(bean);

            bean = new RlInfraredLearnedBean();
            bean.setKey("power_on");
            // Both power keys share key id 1.
            bean.setKeyId(1);
            bean.setKeyName(getString(com.lanmenix.iot.common.R.string.realme_common_open));
            learnedKeys.add(bean);
            if (!hasScreen) {
                bean = new RlInfraredLearnedBean();
                bean.setKey("wind_speed");
                bean.setKeyName(getString(R.string.realme_aircon_speed));
                bean.setKeyId(2);
                learnedKeys.add(bean);

                bean = new RlInfraredLearnedBean();
                bean.setKey("mode");
                bean.setKeyId(3);
                bean.setKeyName(getString(R.string.realme_aircon_mode));
                learnedKeys.add(bean);

                bean = new RlInfraredLearnedBean();
                bean.setKey("temperature_down");
                bean.setKeyName(getString(R.string.realme_aircon_temper_reduce));
                bean.setKeyId(4);
                learnedKeys.add(bean);

                bean = new RlInfraredLearnedBean();
                bean.setKey("temperature_up");
                bean.setKeyName(getString(R.string.realme_aircon_temper_add));
                bean.setKeyId(5);
                learnedKeys.add(bean);

                bean = new RlInfraredLearnedBean();
                bean.setKey("ud_wind_mode_swing");
                bean.setKeyName(getString(R.string.realme_aircon_sweep_ver));
                bean.setKeyId(6);
                learnedKeys.add(bean);

                bean = new RlInfraredLearnedBean();
                bean.setKey("lr_wind_mode_swing");
                bean.setKeyName(getString(R.string.realme_aircon_sweep_hor));
                bean.setKeyId(7);
                learnedKeys.add(bean);
            }
        }
        return learnedKeys;
    }

    /**
     * Maps a key string to its study icon, and unknown keys give 0. The temperature-down icon
     * comes from mipmap while the others are drawables.
     */
    private int getKeyIcon(String key) {
        switch (key) {
            case "power_off":
                return R.drawable.realme_aircon_study_power_off;
            case "power_on":
                return R.drawable.realme_aircon_study_power_on;
            case "wind_speed":
                return R.drawable.realme_aircon_study_speed_img;
            case "mode":
                return R.drawable.realme_aircon_study_mode_img;
            case "temperature_down":
                return R.mipmap.realme_aircon_study_tem_reduce_img;
            case "temperature_up":
                return R.drawable.realme_aircon_study_tem_add_img;
            case "ud_wind_mode_swing":
                return R.drawable.realme_aircon_study_sweep_ver_img;
            case "lr_wind_mode_swing":
                return R.drawable.realme_aircon_study_sweep_hor_img;
            default:
                return 0;
        }
    }

    /**
     * Gives the id sent to the learn screen, from power_on as 1 up to lr_wind_mode_swing as 7. Any
     * other string, power_off included, yields 0.
     */
    private int getKeyId(String key) {
        switch (key) {
            case "power_on":
                return 1;
            case "wind_speed":
                return 2;
            case "mode":
                return 3;
            case "temperature_down":
                return 4;
            case "temperature_up":
                return 5;
            case "ud_wind_mode_swing":
                return 6;
            case "lr_wind_mode_swing":
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Returns true when no network is available, after showing a network-error toast, so callers
     * return on true.
     */
    private boolean checkNetwork() {
        boolean available = NetworkUtil.isNetworkAvailable(this);
        if (!available) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
        }
        return !available;
    }

    @Override
    public void onBackPressed() {
        // After any successful learn, posts event 8001 and opens the main control screen with this
        // screen's extras before this screen closes.
        if (keysChanged) {
            EventBusHelper.post(8001);
            startActivity(AirConditionerControlMainActivity.class,
                    getIntent().getExtras());
        }
        super.onBackPressed();
    }

}
