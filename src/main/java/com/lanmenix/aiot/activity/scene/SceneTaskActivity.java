/*
 * Lets the user pick one task for a scene: an action on a device, a delay, or running a manual
 * scene, and hands it back to the caller. The chosen SceneTaskBean always goes back the same way:
 * it is put under "scene_task_bean" on this screen's own launching intent, returned with
 * RESULT_OK, and the screen finishes. The presenter supplies scene-capable devices, per-device
 * task lists and the server's scene list, each shown in a bottom-sheet picker whose listener ends
 * the screen. Custom lamp tasks take a detour through a separate lamp screen, whose result is
 * passed on in onActivityResult. The scene being edited (targetScene) marks devices and labels
 * already used, and an existing task in the intent reopens its matching picker.
 */
package com.lanmenix.aiot.activity.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialogFragment;
import com.lanmenix.aiot.R;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.scene.SceneBean;
import com.lanmenix.iot.common.scene.SceneTaskBean;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.Util;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建场景的任务详情
 *
 */
public class SceneTaskActivity extends BaseActivity<SceneTaskPresenter> implements ISceneTaskView {

    private RecyclerView deviceRecyclerView;
    private BaseQuickAdapter<DeviceDomain, BaseViewHolder> deviceAdapter;
    private ConstraintLayout delayTimeLayout;
    private ConstraintLayout executeManualLayout;
    private TextView delayTimeText;
    private TextView executeManualText;
    /**
     * Kept so onSharedDeviceLoaded can cancel the subscription after the first shared device
     * arrives, so the tip dialog opens only once per subscription.
     */
    Disposable sharedDeviceDisposable;
    private TextView emptyView;
    /**
     * Request code used when opening the lamp settings screen; onActivityResult does not check it
     * and relays any RESULT_OK result.
     */
    private final int requestCode = 100;
    /**
     * Scene being edited, read from the "target_device" extra; may be null, in which case no
     * device or label is marked as already selected.
     */
    private SceneBean targetScene;
    private LinearLayout devicesLayout;
    private TextView descText;
    private LinearLayout contentLayout;
    /**
     * Holds the entity_id of a manual-scene task passed in for editing; it is set just before the
     * scene list is reloaded.
     */
    private String pendingEntityId;

    @Override
    public void initViews() {
        super.initViews();
        emptyView = findViewById(R.id.tv_device_empty);
        setupTitleBar();
        initDeviceList();
        addDeviceFooter();
        initDelayTimeView();
        initExecuteManual();
        loadSceneDevices();
    }

    @Override
    public void initData() {
        handleIntent();
        checkSharedDeviceTips();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_activity_scene_task;
    }

    private void setupTitleBar() {
        setTitle(com.lanmenix.iot.common.R.string.realme_common_task_select);
        commonTitleBarHelper.setLeftClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void initDeviceList() {
        devicesLayout = findViewById(R.id.ll_devices);
        descText = findViewById(R.id.tv_desc);
        deviceRecyclerView = findViewById(R.id.recyclerView);
        contentLayout = findViewById(R.id.ll);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        deviceAdapter = new BaseQuickAdapter<DeviceDomain, BaseViewHolder>(R.layout.aiot_item_scene_device) {
            @Override
            protected void convert(BaseViewHolder helper, DeviceDomain item) {
                bindDevice(helper, item);
            }

            protected void bindDevice(BaseViewHolder helper, DeviceDomain item) {
                GlideHelper.loadImage(getContext(), ImagePic.getDeviceImage(item.getName()), item.getImgUrl(),
                        (ImageView) helper.getView(R.id.iv));
                helper.setText(R.id.tv_name, item.getShowName());
                Device device = Util.toDevice(item);
                // Connection state drives the row look: connected devices are fully opaque with no
                // status icon, and disconnected ones are drawn at 30% alpha with the status icon
                // shown.
                boolean isConnected = mPresenter.isConnected(device);
                helper.getView(R.id.cl_layout).setAlpha(isConnected ? 1f : 0.3f);
                helper.getView(R.id.iv_status).setVisibility(isConnected ? View.GONE : View.VISIBLE);

                if ((TextUtils.equals(item.getName(), WearGlobal.SCENE_DESC_DEVICE_NAME) || TextUtils.equals(item.getName(),
                        WearGlobal.SCENE_DESC_DEVICE_NAME))) {
                    helper.setVisible(R.id.tv_desc, true);
                } else {
                    helper.setGone(R.id.tv_desc, true);
                }
                // Devices that already appear in the target scene's actions (matched by MAC) get
                // the "selected" label; all other rows clear it, because rows are recycled.
                if (isDeviceInScene(item.getMacAddress())) {
                    helper.setText(R.id.iv_arrow, R.string.aiot_scene_select);
                } else {
                    helper.setText(R.id.iv_arrow, "");
                }
            }
        };
        deviceRecyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The clicked row's device is turned into the task picker for that device.
                showSceneTaskSelector((DeviceDomain) deviceAdapter.getItem(position));
            }
        });
    }

    private void addDeviceFooter() {
        // Inflated with no parent, so the layout params must be set by hand: -1 and -2 are
        // MATCH_PARENT width and WRAP_CONTENT height.
        View footerView = getLayoutInflater().inflate(R.layout.layout_scene_device_footer, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        deviceAdapter.addFooterView(footerView);
    }

    /**
     * 延时任务
     */
    private void initDelayTimeView() {
        delayTimeLayout = findViewById(R.id.cl_delayTime);
        delayTimeText = findViewById(R.id.tv_delayTime);
        delayTimeLayout.setOnClickListener(this::onDelayTimeClicked);
    }

    private void onDelayTimeClicked(View v) {
        showDelayTimePicker((SceneTaskBean) null);
    }

    /**
     * 手动执行场景
     */
    private void initExecuteManual() {
        executeManualText = findViewById(R.id.tv_execute_manual);
        // When the "is_form_manual" extra is true, the manual-scene option is never made visible
        // or clickable; it is shown and wired only when the extra is absent or false.
        boolean isFormMain = IntentUtils.getBooleanExtra(getIntent(), "is_form_manual", false);
        if (!isFormMain) {
            executeManualLayout = findViewById(R.id.cl_execute_manual);
            executeManualLayout.setVisibility(View.VISIBLE);
            executeManualLayout.setOnClickListener(this::onExecuteManualClicked);
        }
    }

    private void onExecuteManualClicked(View v) {
        // The loading dialog stays up until the presenter calls back into showTaskMessage on
        // success or refreshTasks on failure, and both of those dismiss it.
        showLoadingDialog();
        mPresenter.loadSceneList();
    }

    private void loadSceneDevices() {
        // AutoDispose ties the subscription to this activity's lifecycle, so a load that finishes
        // after the screen closes does not touch views that are gone.
        mPresenter.getSceneSupportedDevices().as(AutoDisposeUtils.autoDispose(this)).subscribe(new Consumer<List<DeviceDomain>>() {
            @Override
            public void accept(List<DeviceDomain> value) throws Exception {
                showDevices(value);
            }

            public void showDevices(List<DeviceDomain> domains) throws Exception {
                // A null or empty list hides both the device section and the content area and
                // shows only the empty view.
                if (domains == null || domains.isEmpty()) {
                    //no device, should hide scene ui.
                    devicesLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                devicesLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // Replaces the adapter's data with the loaded list, which the presenter has
                // already sorted by device type.
                deviceAdapter.setNewInstance(domains);
            }
        });
    }

    private void showSceneTaskSelector(DeviceDomain item) {
        LogUtil.debugCallerAndSave("show scene list " + item.toString(), LogPath.logDir);
        Device device = Util.toDevice(item);
        // Null means the presenter found no common manager, or no scene manager for this device;
        // the tap is then only logged and no picker opens.
        List<SceneTaskBean> sceneTaskBeans = mPresenter.getSceneTasks(device);
        if (sceneTaskBeans == null) {
            LogUtil.saveVerbose("getSupportSceneTask is null " + device.toString());
            return;
        }
        SceneTaskSelectDialogFragment sceneTaskSelectDialogFragment = SceneTaskSelectDialogFragment.
                newInstance(device, (ArrayList<SceneTaskBean>) sceneTaskBeans, targetScene);
        final NearBottomSheetDialogFragment sceneTaskSelect = new NearBottomSheetDialogFragment();
        sceneTaskSelect.setMainPanelFragment(sceneTaskSelectDialogFragment);
        sceneTaskSelect.show(
                getSupportFragmentManager(),
                "fragment_scene_task");
        sceneTaskSelectDialogFragment.setOnSceneTaskSelectListener(new SceneTaskSelectDialogFragment.OnSceneTaskSelectListener() {
            @Override
            public void onTaskSelected(Device device, SceneTaskBean task) {
                LogUtil.debugCallerAndSave("scene select " + GsonUtil.toJson(task), LogPath.logDir);
                sceneTaskSelect.dismiss();
                // Custom tasks need further settings on another screen before they can be
                // returned; all other tasks are returned at once.
                if (task.isCustomSelectTaskType()) {
                    openCustomSceneSettings(device, task);
                } else {
                    // The screen's own launching intent is reused as the result data, so any
                    // extras the caller sent also come back with it.
                    Intent intent = getIntent();
                    intent.putExtra("scene_task_bean", task);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void openCustomSceneSettings(Device device, SceneTaskBean task) {
        // Only lamp devices have a custom settings screen; for any other device type nothing opens
        // and this screen stays up.
        if (device.getDeviceType() == DeviceType.LAMP) {
            ARouter.getInstance().build("/lamp/SceneLightSelectActivity")
                    .withSerializable("scene_task_bean", task)
                    .navigation(this, requestCode);
        }
    }

    /**
     * callback of loadSceneList
     */
    @Override
    public void showTaskMessage(String message) {
        dismissLoadingDialog();
        // An empty response is handled the same as a list with no manual scenes: a toast, and no
        // picker.
        if (StringUtil.isEmpty(message)) {
            showToast(R.string.aiot_scene_manual_none);
            return;
        }
        // 服务器返回的数据
        List<SceneBean> sceneBeans = GsonUtil.jsonToList(message, SceneBean[].class);
        List<SceneBean> sceneManualTaskBeans = new ArrayList<>();
        for (SceneBean sceneBean : sceneBeans) {
            // Only scenes whose type is 10 are offered in the manual-scene picker.
            if (sceneBean.getType() == 10) {
                sceneManualTaskBeans.add(sceneBean);
            }
        }
        if (sceneManualTaskBeans.size() == 0) {
            showToast(R.string.aiot_scene_manual_none);
            return;
        }
        showManualSceneSelector(sceneManualTaskBeans);
    }

    /**
     * 刷新任务失败
     */
    @Override
    public void refreshTasks() {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
    }

    private void showManualSceneSelector(List<SceneBean> sceneManualTaskBeans) {
        SceneManualSelectDialogFragment sceneManualSelectDialogFragment = SceneManualSelectDialogFragment.newInstance((ArrayList<SceneBean>) sceneManualTaskBeans,
                targetScene);
        final NearBottomSheetDialogFragment sceneManualSelect = new NearBottomSheetDialogFragment();
        sceneManualSelect.setMainPanelFragment(sceneManualSelectDialogFragment);
        sceneManualSelect.show(
                getSupportFragmentManager(),
                "fragment_scene_manual_task");
        sceneManualSelectDialogFragment.setOnSceneTaskSelectListener(sceneBean -> {
            LogUtil.debugCallerAndSave("scene select " + GsonUtil.toJson(sceneBean), LogPath.logDir);
            // Wraps the chosen scene into a task labelled with the "execute manual scene" string,
            // so it can be returned like any other task.
            SceneTaskBean task = SceneTaskBean.createBySceneBean(getString(R.string.aiot_scene_execute_manual_scene), sceneBean);
            Intent intent = getIntent();
            intent.putExtra("scene_task_bean", task);
            setResult(RESULT_OK, intent);
            finish();
            sceneManualSelect.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed lamp screen leaves this screen open so the user can choose again.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Passes on the task built by the lamp screen as this screen's own result.
        SceneTaskBean task = (SceneTaskBean) data.getSerializableExtra("scene_task_bean");
        Intent intent = getIntent();
        intent.putExtra("scene_task_bean", task);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void handleIntent() {
        // The "target_device" extra holds the SceneBean being edited, not a device.
        targetScene = (SceneBean) IntentUtils.getSerializableExtra(getIntent(), "target_device");
        // When the caller passes an existing task, the picker for that kind of task opens again:
        // the delay picker filled with the task, a fresh load of the manual scene list, or the
        // picker for the task's device.
        if (getIntent().hasExtra("scene_task_bean")) {
            SceneTaskBean selectedTask = (SceneTaskBean) IntentUtils.getSerializableExtra(getIntent(),
                    "scene_task_bean");
            if (selectedTask.isDelayTimeTask()) {
                showDelayTimePicker(selectedTask);
            } else if (selectedTask.isManualSceneTask()) {
                pendingEntityId = selectedTask.entity_id;
                showLoadingDialog();
                mPresenter.loadSceneList();
            } else if (selectedTask.isDeviceTask()) {
                handleDeviceTask(selectedTask);
            }
        }
        // Runs whether or not a task was passed in, so labels show what the scene already
        // contains.
        refreshTaskLabels();
    }

    private void handleDeviceTask(SceneTaskBean selectedTask) {
        // Only goes on if a device with the task's MAC is still stored; otherwise nothing opens.
        if (DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(selectedTask.mac)) {
            DeviceDomainDataSourceHelper.getInstance().loadOptionalByMac(selectedTask.mac).as(AutoDisposeUtils.autoDispose(getLifecycleOwner())).subscribe(deviceOptional -> onDeviceDomainLoaded(selectedTask, deviceOptional));
        }
    }

    private void onDeviceDomainLoaded(SceneTaskBean selectedTask, Optional<DeviceDomain> deviceOptional) throws Exception {
        if (deviceOptional.isPresent()) {
            DeviceDomain deviceDomain = deviceOptional.get();
            // Opens the device's task picker; for custom tasks the lamp settings screen is also
            // opened straight away with the existing task.
            showSceneTaskSelector(deviceDomain);
            if (selectedTask.isCustomSelectTaskType()) {
                openCustomSceneSettings(Util.toDevice(deviceDomain), selectedTask);
            }
        }
    }

    private boolean isDeviceInScene(String address) {
        if (targetScene == null) {
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // Matches on MAC against every action in the target scene; the first match is enough.
        for (SceneTaskBean task : targetScene.getActions()) {
            if (TextUtils.equals(task.mac, address)) {
                return true;
            }
        }
        return false;
    }

    private void showDelayTimePicker(SceneTaskBean selectedTask) {
        // A null task opens a blank picker for a new delay; an existing delay task opens it filled
        // with that task.
        SceneTimePickerDialogFragment sceneTimePickerDialogFragment = SceneTimePickerDialogFragment.Companion.newInstance(selectedTask);
        final NearBottomSheetDialogFragment sceneDelayTimeSelect = new NearBottomSheetDialogFragment();
        sceneDelayTimeSelect.setMainPanelFragment(sceneTimePickerDialogFragment);
        sceneDelayTimeSelect.show(
                getSupportFragmentManager(),
                "fragment_scene_delay_time_task");
        sceneTimePickerDialogFragment.setOnSceneDelayTimeListener(new SceneTimePickerDialogFragment.OnSceneDelayTimeListener() {
            @Override
            public void onCancel() {
                sceneDelayTimeSelect.dismiss();
            }

            @Override
            public void onConfirm(SceneTaskBean task) {
                LogUtil.debugCallerAndSave("scene select " + GsonUtil.toJson(task), LogPath.logDir);
                sceneDelayTimeSelect.dismiss();
                Intent intent = getIntent();
                intent.putExtra("scene_task_bean", task);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void refreshTaskLabels() {
        if (targetScene == null) {
            return;
        }
        if (targetScene.getActions() != null) {
            boolean hasDelayTime = false;
            boolean hasManual = false;
            for (SceneTaskBean selectedTask : targetScene.getActions()) {
                // Stops scanning once both kinds have been found. Because of the else-if, a single
                // task can set at most one of the two flags.
                if (hasDelayTime && hasManual) {
                    break;
                }
                if (!hasDelayTime && selectedTask.isDelayTimeTask()) {
                    hasDelayTime = true;
                } else if (!hasManual && selectedTask.isManualSceneTask()) {
                    hasManual = true;
                }
            }
            if (hasDelayTime) {
                // Labels are only ever set to "selected" here, never cleared, so they show what
                // the scene contained when the screen opened.
                delayTimeText.setText(R.string.aiot_scene_select);
            }
            if (hasManual) {
                executeManualText.setText(R.string.aiot_scene_select);
            }
        }
    }

    private void checkSharedDeviceTips() {
        // The stored flag is written only when the user confirms the dialog, so the tip comes back
        // on later visits until it is acknowledged.
        boolean has = SPUtils.get(this, "show_scene_shared_device_tips", false);
        if (has) {
            return;
        }
        subscribeSharedDeviceTips();
    }

    private void subscribeSharedDeviceTips() {
        sharedDeviceDisposable = mPresenter.observeSharedDevices().as(AutoDisposeUtils.autoDispose(this)).subscribe(this::onSharedDeviceLoaded);
    }

    private void onSharedDeviceLoaded(DeviceDomain deviceDomain) throws Exception {
        // Disposed on the first emission so further shared devices from the same stream do not
        // open more dialogs.
        sharedDeviceDisposable.dispose();
        showSharedDeviceDialog();
    }

    private void showSharedDeviceDialog() {
        // The dialog cannot be cancelled, so it can only be closed with the confirm button, which
        // also records that the tip was seen.
        new CommonDialog.Builder(this).setVertical(false).setCancelable(false).setMessage(com.lanmenix.iot.common.R.string
                .realme_common_shared_device_not_support_scene).setPositiveButton(getString(com.lanmenix.iot.common.R.string
                .realme_lamp_iknow), this::onSharedDeviceDialogConfirmed).create().show();
    }

    private void onSharedDeviceDialogConfirmed(DialogInterface dialog, int which) {
        SPUtils.put(this, "show_scene_shared_device_tips", true);
    }
}
