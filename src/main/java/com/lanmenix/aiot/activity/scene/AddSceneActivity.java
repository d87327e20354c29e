/*
 * Drives a screen that creates or edits a scene: a trigger condition, an ordered list of up to 30
 * tasks, a name and an enabled switch, saved through the presenter. Its state comes from intent
 * extras, from a recommended scene if one is passed, or from an existing SceneBean. It is then
 * changed by results from the condition, task and geofence screens in onActivityResult. Saving
 * passes checks in a fixed order, builds a JSON map and hands it to the presenter. The presenter
 * answers through showScene, onSceneModified and the error callbacks. Geofence scenes also keep a
 * fence count, a fence-to-scene map in SharedPreferences and a fence store, and these stay in step
 * on create, delete and exit.
 */
package com.lanmenix.aiot.activity.scene;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.nearx.uikit.widget.edittext.NearEditText;
import com.lanmenix.aiot.R;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.db.data.deviceconfig.GeofenceDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.geofence.GeofenceHelper;
import com.lanmenix.iot.common.keepalive.KeepAliveHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.scene.SceneBean;
import com.lanmenix.iot.common.scene.SceneConditionBean;
import com.lanmenix.iot.common.scene.SceneRecommendBean;
import com.lanmenix.iot.common.scene.SceneTaskBean;
import com.lanmenix.iot.common.statusbar.StatusBarHelper;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.iot.common.widgets.recyclerview.SpacingItemDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view side of AddScenePresenter and as the drag listener for the task list. `tasks`
 * is the list the adapter shows and the list that gets saved, so every change to it must be
 * followed by an adapter notify call.
 */
public class AddSceneActivity extends BaseActivity<AddScenePresenter> implements IAddSceneView,
        SimpleItemTouchHelperCallBack.OnMoveListener {

    private LinearLayout addManualConditionLayout;
    private RelativeLayout conditionItemLayout;
    private RelativeLayout addConditionLayout, addTaskLayout;
    private LinearLayout continueAddLayout;
    private TextView firstStepIcon, secondStepIcon, otherStepIcon;
    private RecyclerView taskRecyclerView;
    private NearEditText sceneNameEdit;
    private ImageView conditionIcon, conditionDeleteIcon;
    private TextView conditionTitleView, conditionDescView;
    private ItemCommonToggleLayout enableToggle;
    private Button deleteButton;
    private SceneBean scene;
    private TitleView titleView;
    private boolean isFromManual;
    /**
     * Codes for startActivityForResult that onActivityResult branches on. Code 4 is also passed as
     * a literal to the fence editor in onConditionClick, and codes 200 and 1002 are used as bare
     * literals elsewhere.
     */
    private final int requestConditionCode = 1, requestTaskCode = 2, requestEditTaskCode = 3, requestGeofenceCode = 4;
    private CommonRecyclerViewAdapter<SceneTaskBean> taskAdapter;
    private SceneConditionBean condition;
    private long homeId;
    private String titleText;
    /**
     * True when the current condition is an arrive or leave geofence. It decides whether a
     * condition click opens the fence editor and whether save adds a "location" entry and checks
     * the fence limit.
     */
    private boolean isGeofenceCondition;
    /**
     * Id of the fence built or loaded for a new scene. showScene only writes and registers
     * geofenceDomain when its id still matches this value.
     */
    private String geofenceId;
    private GeofenceInfoDomain geofenceDomain;
    /**
     * Backing list of the task adapter, replaced by scene.getActions() when an existing or
     * recommended scene is opened.
     */
    private List<SceneTaskBean> tasks = new ArrayList<>();
    /**
     * When true, onDestroy removes geofenceDomain's fence and its stored record. It is cleared
     * once the fence belongs to a saved scene.
     */
    private boolean releaseGeofenceOnExit = true;
    /**
     * Allows the scene name to be filled in automatically only once, from the first task added
     * after a condition summary exists.
     */
    private boolean autoFillName = true;
    /**
     * Parts of the auto-filled name, joined as "condition - task", for example "Leave/Main St -
     * Lamp/On".
     */
    private String conditionSummary, taskSummary;
    private Device smartPlug;
    private boolean modified; // 该场景是否有修改
    /**
     * Pending 300 ms timer from delayNotifyDataChanged. It is held so a new drag or a new drop can
     * cancel it.
     */
    private Disposable delayDisposable;
    /**
     * Non-null only when the screen was opened with a "normal_data" recommendation. It also
     * selects the source string sent with createScene.
     */
    private SceneRecommendBean recommendScene;
    /**
     * Entity ids the presenter reports as still usable, refreshed on every isTaskListValid call
     * and read by isEntityAvailable.
     */
    List<String> validEntityIds;

    /**
     * Binds the views, reads the extras, and picks one of three layouts: manual scene, condition
     * scene with existing data, or a blank new scene. It also wires all the click and change
     * listeners.
     */
    @Override
    public void initViews() {
        StatusBarHelper.Companion.setStatusBarColor2(this, com.lanmenix.iot.common.R.color.home_detail_week_color);
        titleView = findViewById(R.id.title);
        addManualConditionLayout = findViewById(R.id.addManualCondition);
        conditionItemLayout = findViewById(R.id.conditionItem);
        conditionDeleteIcon = findViewById(R.id.conditionDelete);
        addConditionLayout = findViewById(R.id.addCondition);
        addTaskLayout = findViewById(R.id.addTask);
        sceneNameEdit = findViewById(R.id.sceneName);
        enableToggle = findViewById(R.id.enableStatus);
        // 场景条件
        conditionIcon = findViewById(R.id.conditionItemIv);
        conditionTitleView = findViewById(R.id.conditionItemTitle);
        conditionDescView = findViewById(R.id.conditionItemDescription);
        //继续添加任务
        continueAddLayout = findViewById(R.id.continueAdd);
        // 添加任务，两种情况：1.没有场景，初始添加；2.已有场景，编辑还可以继续添加。
        taskRecyclerView = findViewById(R.id.recyclerView);

        secondStepIcon = findViewById(R.id.secondIv);
        firstStepIcon = findViewById(R.id.firstIv);
        otherStepIcon = findViewById(R.id.otherIv);
        deleteButton = findViewById(R.id.delete);

        titleText = IntentUtils.getStringExtra(getIntent(), "extra_title_name");

        isFromManual = IntentUtils.getBooleanExtra(getIntent(), "is_form_manual", false);

        // The scene is null for a new scene. A scene id of 0 means it was built locally and not
        // yet saved.
        scene = (SceneBean) IntentUtils.getSerializableExtra(getIntent(), "target_device");

        titleView.setCenterText(titleText);
        titleView.setBackground(com.lanmenix.iot.common.R.color.home_detail_week_color);
        enableToggle.setBackground(com.lanmenix.iot.common.R.color.home_detail_week_color);
        Drawable drawable = AddSceneActivity.this.getDrawable(R.drawable.ic_scene_save);
        titleView.setRightDrawable(drawable);
        titleView.setRightImgVisiable(true);
        titleView.setLeftImgVisiable(true);
        titleView.setLeftClickListener(view -> AddSceneActivity.this.onBackClick(view));
        // A recommendation replaces any "target_device" scene and decides manual mode itself.
        // isFromManual is only taken from it when the presenter could build a scene.
        if (getIntent().hasExtra("normal_data")) {
            recommendScene = (SceneRecommendBean) IntentUtils.getSerializableExtra(getIntent(), "normal_data");
            scene = mPresenter.buildRecommendScene(recommendScene);
            if (scene != null) {
                isFromManual = recommendScene.isManual;
            }
            if (scene != null && scene.isGenfenceScene()) {
                // Geofence scenes are capped at 10, using a count stored in SharedPreferences. At
                // the cap this only warns here; the save path enforces the limit.
                int sceneCount = SPUtils.get(this,"sceneGeofenceCount",0);
                if (sceneCount >= 10) {
                    showToast(getContext().getResources()
                            .getQuantityString(R.plurals.aiot_scene_geofence_max, 10, 10));
                } else {
                    // The presenter is asked to load scenes only when the stored count is 0, so a
                    // count of 1 to 9 is used as it stands.
                    if (sceneCount == 0) {
                        mPresenter.loadScenes();
                    }
                }
            }
        }

        // Manual scenes have no condition step, so the manual marker is shown in place of the
        // condition picker and the enable switch is hidden.
        if (isFromManual) {
            addManualConditionLayout.setVisibility(View.VISIBLE);
            addConditionLayout.setVisibility(View.GONE);
            firstStepIcon.setSelected(true);
            enableToggle.setVisibility(View.GONE);
            if (scene != null) {
                addTaskLayout.setVisibility(View.GONE);
                taskRecyclerView.setVisibility(View.VISIBLE);
                tasks = scene.getActions();
                updateTaskVisibility();
                sceneNameEdit.setText(scene.getName());
                secondStepIcon.setSelected(true);
                otherStepIcon.setSelected(true);
                // A delete button is offered only for scenes that already exist on the server,
                // that is, with a non-zero id.
                if (scene.getId() != 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (scene != null) {
                //若scene不为空，初始化该任务bean中的内容
                addTaskLayout.setVisibility(View.GONE);
                taskRecyclerView.setVisibility(View.VISIBLE);
                tasks = scene.getActions();
                updateTaskVisibility();
                conditionItemLayout.setVisibility(View.VISIBLE);
                addConditionLayout.setVisibility(View.GONE);
                firstStepIcon.setSelected(true);
                secondStepIcon.setSelected(true);
                otherStepIcon.setSelected(true);
                // Must run after the condition views are visible; it fills their icon, title and
                // text and sets `condition` from the scene type.
                initConditionFromScene();
                // 场景名称
                sceneNameEdit.setText(scene.getName());
                // 启用状态
                enableToggle.setOpen(scene.getStatus() == 10);
                if (scene.getId() != 0L) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            } else {
                // 默认启用
                enableToggle.setOpen(true);
            }
            // Condition editing and removal are wired only for non-manual scenes, whose condition
            // row can be shown.
            conditionItemLayout.setOnClickListener(this::onConditionClick);
            conditionDeleteIcon.setOnClickListener(this::onConditionDeleteClick);
        }

        titleView.setRightClickListener(this::onSaveClick);
        // A scene with a saved id starts with save disabled; markSceneModified enables it after
        // the first change.
        titleView.setRightClickable(scene == null || scene.getId() == 0L);

        addConditionLayout.setOnClickListener(this::onAddConditionClick);
        addTaskLayout.setOnClickListener(this::onAddTaskClick);
        continueAddLayout.setOnClickListener(this::onContinueAddClick);
        deleteButton.setOnClickListener(this::onDeleteSceneClick);
        enableToggle.getSwitchButton().setOnCheckedChangeListener(this::onEnableChanged);
        sceneNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The third step marker follows whether the trimmed name is non-empty, so a name
                // of only spaces counts as empty.
                String name = s.toString().trim();
                if (StringUtil.isEmpty(name)) {
                    otherStepIcon.setSelected(false);
                } else {
                    otherStepIcon.setSelected(true);
                }
                // Any name other than the screen title marks the scene modified, including text
                // set by code such as the initial setText of the scene name.
                if (!titleText.equals(name)) {
                    markSceneModified();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Geofence conditions reopen the fence editor with geofenceDomain's id and action, and its
     * result comes back as requestGeofenceCode. Other conditions go to SceneConditionActivity with
     * the current condition.
     */
    private void onConditionClick(View v) {
        if (isGeofenceCondition) {
            if (geofenceDomain != null) {
                GeofenceHelper.openNamedEditFence(this, geofenceDomain.getId(), geofenceDomain.getAction(), 4, "/smartHome/SCENE_GEOFENCE_CALLBACK_IMPL");
            }
        } else {
            Intent intent = new Intent(AddSceneActivity.this, SceneConditionActivity.class);
            intent.putExtra("scene_condition_bean", condition);
            startActivityForResult(intent, requestConditionCode);
        }
    }

    private void onConditionDeleteClick(View v) {
        showDeleteConditionDialog();
    }

    /**
     * Checks run in this order and each one stops the save by returning: network, condition
     * present, task rules, non-empty name, keep-alive, then the geofence limit and location
     * permission.
     */
    private void onSaveClick(View view) {
        if (checkNetworkAvailable()) {
            return;
        }
        // A condition is required unless the scene is manual. This is judged by whether the
        // condition row is visible, which onDeleteConditionConfirm hides.
        if (conditionItemLayout.getVisibility() != View.VISIBLE && !isFromManual) {
            showToast(getString(com.lanmenix.iot.common.R.string.realme_common_add_scene_condition_tip));
            return;
        }
        if (!isSceneValid()) {
            return;
        }
        String sceneName = sceneNameEdit.getText().toString();
        if (StringUtil.isEmpty(sceneName)) {
            showToast(getString(com.lanmenix.iot.common.R.string.realme_common_add_scene_name_tip));
            return;
        }
        // Only the edit box is cut to 60 characters. saveScene reads the name again from the box,
        // so the cut name is the one sent.
        if (sceneName.length() > 60) {
            sceneNameEdit.setText(sceneName.substring(0, 60));
        }
        if (!checkKeepAlive()) {
            return;
        }
        if (isGeofenceCondition) {
            // A save with a geofence is refused at 10 stored geofence scenes. For example, a count
            // of 10 shows the limit toast and nothing is sent.
            int sceneCount = SPUtils.get(this, "sceneGeofenceCount", 0);
            if (sceneCount >= 10) {
                showToast(getContext().getResources()
                        .getQuantityString(R.plurals.aiot_scene_geofence_max, 10, 10));
                return;
            } else {
                if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions())) {
                    // Once permission is granted the callback goes straight to saveScene, because
                    // the earlier checks have already passed.
                    mPermissionHelper.request(PermissionConstant.getLocationPermissions(), () -> saveSceneAfterPermission());
                    return;
                }
            }
        }
        saveScene();
    }

    private void saveSceneAfterPermission() {
        saveScene();
    }

    private void onAddConditionClick(View v) {
        startActivityForResult(new Intent(AddSceneActivity.this, SceneConditionActivity.class), requestConditionCode);
    }

    private void onAddTaskClick(View v) {
        startActivityForResult(createTaskIntent(), requestTaskCode);
    }

    private void onContinueAddClick(View v) {
        // The cap of 30 matches updateTaskVisibility, which dims the "continue add" row at that
        // size while leaving it clickable.
        if (tasks.size() >= 30) {
            showToast(getString(R.string.aiot_add_task_max, 30));
        } else {
            startActivityForResult(createTaskIntent(), requestTaskCode);
        }
    }

    private void onDeleteSceneClick(View v) {
        if (checkNetworkAvailable()) {
            return;
        }
        showDeleteSceneDialog();
    }

    private void onEnableChanged(SwitchButton button, boolean checked) {
        markSceneModified();
    }

    /**
     * 判断场景是否合法
     */
    private boolean isSceneValid() {
        int taskSize = tasks.size();
        if (taskSize == 0) {
            showToast(getString(com.lanmenix.iot.common.R.string.realme_common_add_scene_task_tip));
            return false;
        }
        if (tasks.get(taskSize - 1).isDelayTimeTask()) {
            showToast(R.string.aiot_scene_task_delay_cannot_last);
            return false;
        }
        boolean lastDelay = false;
        // lastDelay holds whether the previous task was a delay, so a delay is rejected only when
        // it directly follows another delay.
        for (SceneTaskBean task : tasks) {
            if (task.isDelayTimeTask() && lastDelay) {
                showToast(R.string.aiot_scene_task_delay_cannot_consecutively);
                return false;
            }
            lastDelay = task.isDelayTimeTask();
        }
        // An invalid device shows a dialog offering to remove the invalid entries rather than a
        // plain toast.
        if (!isTaskListValid(tasks)) {
            showInvalidTaskDialog();
            return false;
        }
        return true;
    }

    private void showDeleteConditionDialog() {
        new CommonDialog.Builder(this).setMessage(com.lanmenix.iot.common.R.string.realme_common_scene_delete_task).setMessageGravity(1)
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, (dialog, which) -> AddSceneActivity.this.onDeleteConditionConfirm(dialog, which))
                .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, null).setCancelable(true).create().show();
    }

    /**
     * Only the layout is changed and `condition` keeps its value. The save check reads the row's
     * visibility, so hiding the row is what makes a new condition required.
     */
    private void onDeleteConditionConfirm(DialogInterface dialog, int which) {
        markSceneModified();
        conditionItemLayout.setVisibility(View.GONE);
        addConditionLayout.setVisibility(View.VISIBLE);
        firstStepIcon.setSelected(false);
    }

    /**
     * Returns true when there is no network, after showing a toast, so callers return as soon as
     * it is true.
     */
    private boolean checkNetworkAvailable() {
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(this);
        if (!isNetworkAvailable) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
        }
        return !isNetworkAvailable;
    }

    /**
     * For a scene that has not been passed in, only the flag changes, because save is already
     * enabled for new scenes. An existing scene also gets the filled save icon and a clickable
     * save button.
     */
    private void markSceneModified() {
        modified = true;
        if (scene != null) {
            Drawable drawable = AddSceneActivity.this.getDrawable(R.drawable.ic_scene_save_done);
            titleView.setRightDrawable(drawable);
            titleView.setRightClickable(true);
        }
    }

    /**********************************************
     * 删除场景对话框
     *********************************************/
    private void showDeleteSceneDialog() {
        new CommonDialog.Builder(this).setMessage(R.string.aiot_confirm_delete_scene).setMessageGravity(1)
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, (dialog, which) -> AddSceneActivity.this.deleteScene(dialog, which))
                .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, null).setCancelable(true).create().show();
    }

    /**
     * The presenter call uses status 40. Its success comes back through onSceneModified, where any
     * status other than 10 or 20 takes the delete branch.
     */
    private void deleteScene(DialogInterface dialog, int which) {
        showLoadingDialog();
        mPersenter.modifyScene(scene, 40);
    }

    /**
     * Resolves the home id and builds the task adapter over `tasks`, then attaches
     * ItemTouchHelper. The helper's callback reports moves and drag start and end back to this
     * activity.
     */
    @Override
    public void initData() {
        smartPlug = new Device();
        smartPlug.setDeviceType(DeviceType.SMART_OUTLET);
        smartPlug.setName("realme Smart Plug");
        homeId = mPersenter.getDeviceHandle(smartPlug);
        taskAdapter = new CommonRecyclerViewAdapter<SceneTaskBean>(this, R.layout.aiot_item_scene_task, tasks) {
            @Override
            protected void onBindItem(final CommonRecyclerViewHolder holder, SceneTaskBean item, int position) {
                // Device tasks load the device image and let the presenter fill the status views.
                // Manual-scene and delay tasks hide the device delete and status views and use a
                // fixed icon.
                if (item.isDeviceTask()) {
                    GlideHelper.loadImageWithPlaceholder(getContext(), com.lanmenix.iot.common.R.mipmap.realme_common_ic_device_default_image, item.icon,
                            (ImageView) holder.findView(R.id.deviceImg));
                    mPersenter.bindTaskItem(item, holder);
                } else {
                    holder.setVisible(R.id.deviceDelete, false);
                    holder.setVisible(R.id.iv_status, false);
                    ImageView taskImg = (ImageView) holder.findView(R.id.deviceImg);
                    int iconId = item.isManualSceneTask() ? R.drawable.aiot_scene_manual : R.drawable.ic_aiot_scene_task_delay;
                    taskImg.setImageDrawable(AddSceneActivity.this.getResources().getDrawable(iconId));
                }
                holder.setText(R.id.deviceShowName, item.deviceName == null ? "" : item.deviceName);
                holder.setText(R.id.sceneDeviceTaskName, item.actionName)
                        .setVisible(R.id.sceneDeviceTaskName, true);
                ImageView sceneTaskDeleteImg = (ImageView) holder.findView(R.id.sceneTaskDelete);
                ImageView sceneTaskSort = (ImageView) holder.findView(R.id.sceneTaskSort);
                ((ImageView) holder.findView(R.id.deviceDelete)).setOnClickListener(v -> onDeviceDeleteClick(position, v));
                sceneTaskDeleteImg.setOnClickListener(v -> onTaskDeleteClick(position, v));
                sceneTaskSort.setOnTouchListener((v, event) -> onSortTouch(holder, v, event));
            }

            private void onDeviceDeleteClick(int position, View v) {
                showDeleteTaskDialog(position, AddSceneActivity.this.getString(R.string.aiot_scene_device_deleted_tip));
            }

            private void onTaskDeleteClick(int position, View v) {
                showDeleteTaskDialog(position, AddSceneActivity.this.getString(com.lanmenix.iot.common.R.string.realme_common_scene_delete_condition));
            }

            // On touch-down the start and end animator sets are built for this row before dragging
            // starts, because onDragStarted and onDragEnded play them. Returning true takes every
            // touch on the handle.
            private boolean onSortTouch(CommonRecyclerViewHolder holder, View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dragHolder = holder;
                    startDragAnimation();
                    endDragAnimation();
                    itemTouchHelper.startDrag(holder);
                }
                return true;
            }
        };
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Adds 8dp spacing between the vertical task rows.
        taskRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources()
                .getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_8), RecyclerView.VERTICAL, false, true));
        taskRecyclerView.setAdapter(taskAdapter);
        taskAdapter.notifyDataSetChanged();
        // Dragging starts from the sort handle through startDrag, not from a long press on the
        // row.
        itemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallBack(this));
        itemTouchHelper.attachToRecyclerView(taskRecyclerView);
    }

    /**
     * Builds the request map: supplier, name, id for saved scenes, home id, the expanded action
     * list, and type 10 for manual or 30 otherwise. Type 30 scenes add their condition, or go
     * through the geofence condition path.
     */
    private void saveScene() {
        Map<String, Object> sceneMap = new HashMap<>();
        sceneMap.put("supplier", "tuya");
        sceneMap.put("name", sceneNameEdit.getText().toString());
        // Leaving out "id" makes the presenter call a create rather than an update of the stored
        // scene.
        if (scene != null && scene.getId() != 0) {
            sceneMap.put("id", scene.getId());
        }
        // A home id of 0 from initData is fetched again here before it is sent.
        if (homeId == 0) {
            homeId = mPresenter.getDeviceHandle(smartPlug);
        }
        sceneMap.put("homeId", homeId);
        // Merged task rows are split back into their parts, so the server receives one action for
        // each part.
        sceneMap.put("actions", expandMergedTasks(tasks));
        if (isFromManual) {
            sceneMap.put("type", 10);
        } else {
            sceneMap.put("type", 30);
            if (isGeofenceCondition) {
                sceneMap.put("location", GsonUtil.toJson(geofenceDomain));
            }
            // The single condition always gets order number 1.
            condition.setOrder_num(1);
            // Conditions with entity_type 3 need location permission and GPS turned on. The
            // presenter's loadGeofenceCondition finishes the request, so this path returns without
            // calling createScene.
            if (condition.entity_type == 3) {
                if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions())) {
                    mPermissionHelper.request(PermissionConstant.getLocationPermissions(), () -> saveSceneAfterBle(sceneMap));
                    return;
                } else {
                    if (checkBleEnabled()) {
                        showLoadingDialog();
                        mPersenter.loadGeofenceCondition(this, smartPlug, condition, sceneMap);
                    }
                }
                // Also reached when GPS is off. checkBleEnabled has opened settings, and the user
                // must press save again.
                return;
            } else {
                List<SceneConditionBean> conditions = new ArrayList<>();
                conditions.add(condition);
                sceneMap.put("conditions", conditions);
            }
        }
        showLoadingDialog();
        mPersenter.createScene(GsonUtil.toJson(sceneMap), condition, tasks, isFromManual, getSceneSource());
    }

    /**
     * Runs after the location permission is granted, with the map built before the prompt.
     */
    private void saveSceneAfterBle(Map<String, Object> sceneMap) {
        if (checkBleEnabled()) {
            showLoadingDialog();
            mPersenter.loadGeofenceCondition(this, smartPlug, condition, sceneMap);
        }
    }

    private void showDeleteTaskDialog(final int position, String showTip) {
        new CommonDialog.Builder(this).setMessage(showTip)
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, (dialog, which) -> AddSceneActivity.this.onDeleteTaskConfirm(position, dialog, which))
                .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, null).setCancelable(true).create().show();
    }

    /**
     * Removes by the position captured when the row was bound, then refreshes the list and the
     * add-task layout.
     */
    private void onDeleteTaskConfirm(int position, DialogInterface dialog, int which) {
        markSceneModified();
        tasks.remove(position);
        refreshTaskList();
    }

    @Override
    public void initEvents() {
        taskAdapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked task alone is checked. An unusable device shows the delete prompt
                // instead of opening the editor.
                SceneTaskBean taskBean = taskAdapter.getItem(position);
                List<SceneTaskBean> task = Arrays.asList(taskBean);
                if (!isTaskListValid(task)) { // 当前任务的设备或目标关系失效
                    showDeleteTaskDialog(position, getString(R.string.aiot_scene_device_deleted_tip));
                    return;
                }
                Intent taskIntent = createTaskIntent();
                taskIntent.putExtra("scene_task_bean", taskBean);
                // The position is returned with the edited task so the requestEditTaskCode branch
                // can replace the same entry.
                taskIntent.putExtra("position", position);
                startActivityForResult(taskIntent, requestEditTaskCode);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_activity_add_scene;
    }

    /**
     * Handles results in four groups: condition or geofence, new task, edited task, and the home
     * address picker (code 200). Any result other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // The condition row is shown even when data is null. In that case `condition` and the
        // summary keep their earlier values.
        if (requestCode == requestConditionCode || requestCode == requestGeofenceCode) {
            conditionItemLayout.setVisibility(View.VISIBLE);
            addConditionLayout.setVisibility(View.GONE);
            firstStepIcon.setSelected(true);
            if (data != null) {
                markSceneModified();
                // The "from_edit_geofence" extra chooses geofence mode, and a result from the
                // fence editor (code 4) is always treated as geofence.
                isGeofenceCondition = data.getBooleanExtra("from_edit_geofence", false);
                if (requestCode == requestGeofenceCode) {
                    isGeofenceCondition = true;
                }
                if (isGeofenceCondition) {
                    GeofenceInfoDomain geofenceInfo = data.getParcelableExtra("GeofenceInfo");
                    // The first fence result is taken as it is. A later edit keeps the enable
                    // state of the current fence and writes the new fence to the store.
                    if (geofenceDomain == null) {
                        geofenceDomain = geofenceInfo;
                    } else if (geofenceInfo != null) {
                        geofenceInfo.setIsEnable(geofenceDomain.getIsEnable());
                        geofenceDomain = geofenceInfo;
                        GeofenceDataSourceHelper.insertOrReplace(geofenceInfo).as(AutoDisposeUtils.autoDispose(this))
                                .subscribe();
                    }
                    applyGeofence(geofenceDomain);
                } else {
                    condition = (SceneConditionBean) data.getSerializableExtra("scene_condition_bean");
                    if (condition != null) {
                        // Entity type 3 shows the family address as the title, through
                        // loadFamilyAddress. The text becomes "name description" unless the
                        // description is the literal "condition", when only the name is used.
                        if (condition.entity_type == 3) {
                            conditionIcon.setImageResource(com.lanmenix.iot.common.R.drawable.realme_common_weather_change);
                            conditionDescView.setText(condition.conditionName);
                            loadFamilyAddress();
                            if (TextUtils.equals(condition.conditionDescription, "condition")) {
                                conditionDescView.setText(condition.conditionName);
                            } else {
                                conditionDescView.setText(String.format("%1$s %2$s", condition.conditionName, condition.conditionDescription));
                            }
                        } else if (condition.entity_type == 6) {
                            conditionIcon.setImageResource(com.lanmenix.iot.common.R.drawable.realme_common_time_change);
                            conditionTitleView.setText(getString(com.lanmenix.iot.common.R.string.ios_realme_outlet_timer));
                            conditionDescView.setText(condition.conditionName);
                        } else {
                            GlideHelper.loadImageWithPlaceholder(getContext(),
                                    com.lanmenix.iot.common.R.mipmap.realme_common_ic_device_default_image, condition.icon, conditionIcon);
                            conditionTitleView.setText(condition.deviceName);
                            conditionDescView.setText(condition.conditionName);
                        }
                        // The summary joins the title and the text shown on screen, for example
                        // "Timer/08:00" for a time condition.
                        conditionSummary = String.format("%1$s/%2$s", conditionTitleView.getText().toString(), conditionDescView.getText().toString());
                    }
                }
                // A condition chosen after a task rewrites the name as "condition - task", even
                // when the name was filled in automatically before.
                if (!StringUtil.isEmpty(taskSummary)) {
                    sceneNameEdit.setText(String.format("%1$s - %2$s", conditionSummary, taskSummary));
                    otherStepIcon.setSelected(true);
                }
            }
        } else if (requestCode == requestTaskCode) {
            addTaskLayout.setVisibility(View.GONE);
            taskRecyclerView.setVisibility(View.VISIBLE);
            secondStepIcon.setSelected(true);
            if (data == null) {
                return;
            }
            SceneTaskBean task = (SceneTaskBean) data.getSerializableExtra("scene_task_bean");
            if (task != null) {
                tasks.add(task);
                updateTaskVisibility();
                taskAdapter.notifyDataSetChanged();
                markSceneModified();
                // Name suggestions are only made for condition scenes. The task part is
                // "device/action", or just the device name when the action name is empty; for
                // example "Lamp" and "On" give "Lamp/On".
                if (!isFromManual) {
                    String taskName;
                    if (StringUtil.isEmpty(task.actionName)) {
                        taskName = task.deviceName;
                    } else {
                        taskName = String.format("%1$s/%2$s", task.deviceName, task.actionName);
                    }
                    // autoFillName turns false only once a condition summary exists, so tasks
                    // added before a condition keep updating taskSummary.
                    if (autoFillName) {
                        taskSummary = taskName;
                        if (!StringUtil.isEmpty(conditionSummary)) {
                            sceneNameEdit.setText(String.format("%1$s - %2$s", conditionSummary, taskName));
                            otherStepIcon.setSelected(true);
                            autoFillName = false;
                        }
                    }
                }
            }
        } else if (requestCode == requestEditTaskCode) {
            SceneTaskBean taskBean = (SceneTaskBean) data.getSerializableExtra("scene_task_bean");
            int position = data.getIntExtra("position", -1);
            // The edited task is set in the adapter's item list, and the position default of -1
            // skips the update when no position came back.
            if (taskBean != null && position != -1) {
                taskAdapter.getItems().set(position, taskBean);
                taskAdapter.notifyItemChanged(position);
            }
            markSceneModified();
        } else if (requestCode == 200) {
            if (data != null) {
                GeofenceInfoDomain domain = data.getParcelableExtra("GeofenceInfo");
                SPUtils.put(this, "FAMILY_ADDRESS", GsonUtil.toJson(domain), true);
                isGeofenceCondition = true;
                if (domain != null && isNewScene()) {
                    if (scene.isGenfenceScene()) {
                        conditionItemLayout.setVisibility(View.VISIBLE);
                        addConditionLayout.setVisibility(View.GONE);
                        firstStepIcon.setSelected(true);
                        // The new fence id is the current time in milliseconds. The radius of 400
                        // and the enable value of 1 are set here, and the action is 1 for arrive
                        // and 2 for leave.
                        GeofenceInfoDomain geofenceInfo = new GeofenceInfoDomain(String.valueOf(System.currentTimeMillis()), 1, "/smartHome/SCENE_GEOFENCE_CALLBACK_IMPL");
                        geofenceInfo.setAddress(domain.getAddress());
                        geofenceInfo.setCenterLa(domain.getCenterLa());
                        geofenceInfo.setCenterLo(domain.getCenterLo());
                        geofenceInfo.setIsEnable(1);
                        geofenceInfo.setRadius(400);
                        if (scene.isGenfenceSceneArrive()) {
                            geofenceInfo.setAction(1);
                        } else {
                            geofenceInfo.setAction(2);
                        }
                        LogUtil.debugCallerAndSave("get geofenceDomain fromHome" + GsonUtil.toJson(geofenceInfo), LogPath.locationDir);
                        // Stored so that showScene writes and registers this exact fence after the
                        // scene is created.
                        geofenceId = geofenceInfo.getId();
                        applyGeofence(geofenceInfo);
                    }
                }
            }
        }
    }

    /**
     * Fills the condition row from a loaded scene. Types 20 and 21 build the condition from the
     * leave or arrive fence; type 30 reads the first stored condition, which may itself be a
     * geofence.
     */
    private void initConditionFromScene() {
        switch (scene.getType()) {
            case 20:
                // 离开场景
                initLeaveGeofence();
                // 添加条件到本地
                condition = SceneConditionBean.createByGeofence("leaveHome", conditionTitleView.getText().toString(),
                        geofenceDomain != null ? geofenceDomain.getAddress() : "", "TGF1");
                break;
            case 21:
                initArriveGeofence();
                condition = SceneConditionBean.createByGeofence("goHome", conditionTitleView.getText().toString(),
                        geofenceDomain != null ? geofenceDomain.getAddress() : "", "TGF2");
                break;
            case 30:
                // Type 30 scenes are expected to have at least one condition; only the first is
                // used.
                condition = (SceneConditionBean) scene.getConditions().get(0);
                if (scene.isGenfenceSceneLeave()) {
                    initLeaveGeofence();
                } else if (scene.isGenfenceSceneArrive()) {
                    initArriveGeofence();
                } else {
                    isGeofenceCondition = false;
                    if (condition.entity_type == 3) {
                        conditionIcon.setImageResource(com.lanmenix.iot.common.R.drawable.realme_common_weather_change);
                        if (TextUtils.equals(condition.conditionDescription, "condition")) {
                            conditionDescView.setText(condition.conditionName);
                        } else {
                            conditionDescView.setText(String.format("%1$s %2$s", condition.conditionName, condition.conditionDescription));
                        }
                        loadFamilyAddress();
                    } else if (condition.entity_type == 6) {
                        conditionIcon.setImageResource(com.lanmenix.iot.common.R.drawable.realme_common_time_change);
                        conditionTitleView.setText(getString(com.lanmenix.iot.common.R.string.ios_realme_outlet_timer));
                        conditionDescView.setText(condition.conditionName);
                    } else {
                        GlideHelper.loadImageWithPlaceholder(getContext(),
                                com.lanmenix.iot.common.R.mipmap.realme_common_ic_device_default_image,
                                condition.icon, conditionIcon);
                        conditionTitleView.setText(condition.deviceName);
                        conditionDescView.setText(condition.conditionName);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the fence from the scene's location JSON. If a new scene has no fence,
     * checkGeofenceSet asks for an address and the rest is skipped. Otherwise the fence is kept
     * when the screen closes, and its enable flag follows scene status 10.
     */
    private void initArriveGeofence() {
        geofenceDomain = GsonUtil.fromJson(scene.getLocation(), GeofenceInfoDomain.class);
        if (!checkGeofenceSet()) {
            return;
        }
        releaseGeofenceOnExit = false;
        isGeofenceCondition = true;
        if (geofenceDomain != null) {
            geofenceDomain.setIsEnable(scene.getStatus() == 10 ? 1 : 0);
            conditionDescView.setText(geofenceDomain.getAddress());
        }
        conditionIcon.setImageResource(com.lanmenix.iot.common.R.drawable.realme_common_arrive_home);
        conditionTitleView.setText(getString(com.lanmenix.iot.common.R.string.realme_common_get_destination));
    }

    /**
     * Same as initArriveGeofence, but with the leave icon and title.
     */
    private void initLeaveGeofence() {
        geofenceDomain = GsonUtil.fromJson(scene.getLocation(), GeofenceInfoDomain.class);
        if (!checkGeofenceSet()) {
            return;
        }
        releaseGeofenceOnExit = false;
        isGeofenceCondition = true;
        if (geofenceDomain != null) {
            geofenceDomain.setIsEnable(scene.getStatus() == 10 ? 1 : 0);
            conditionDescView.setText(geofenceDomain.getAddress());
        }
        conditionIcon.setImageResource(com.lanmenix.iot.common.R.drawable.realme_common_leave_home);
        conditionTitleView.setText(getString(com.lanmenix.iot.common.R.string.realme_common_leave_destination));
    }

    /**
     * Applies only to unsaved scenes. Without a fence it resets the condition row and asks for a
     * home address, after location permission if needed, and returns false. With a fence it
     * records the fence id. Saved scenes always pass.
     */
    private boolean checkGeofenceSet() {
        if (isNewScene()) {
            if (geofenceDomain == null) {
                firstStepIcon.setSelected(false);
                conditionItemLayout.setVisibility(View.GONE);
                addConditionLayout.setVisibility(View.VISIBLE);
                if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions())) {
                    mPermissionHelper.request(PermissionConstant.getLocationPermissions(), () -> showFamilyAddressDialogAfterPermission());
                } else {
                    showFamilyAddressDialog();
                }
                return false;
            } else {
                geofenceId = geofenceDomain.getId();
            }
        }
        return true;
    }

    private void showFamilyAddressDialogAfterPermission() {
        showFamilyAddressDialog();
    }

    /**
     * Makes the fence the current condition. Action 1 builds the arrive condition ("goHome",
     * "TGF2"); any other action builds the leave condition ("leaveHome", "TGF1"). The summary uses
     * the fence address as its second part.
     */
    private void applyGeofence(GeofenceInfoDomain geofenceInfo) {
        if (geofenceInfo == null) {
            return;
        }
        geofenceDomain = geofenceInfo;
        if (geofenceInfo.getAction() == 1) {//到达
            conditionIcon.setImageResource(com.lanmenix.iot.common.R.drawable.realme_common_arrive_home);
            conditionTitleView.setText(getString(com.lanmenix.iot.common.R.string.realme_common_get_destination));
            conditionDescView.setText(geofenceDomain.getAddress());
            condition = SceneConditionBean.createByGeofence("goHome", conditionTitleView.getText().toString(),
                    geofenceDomain.getAddress(), "TGF2");
        } else {//离开
            conditionIcon.setImageResource(com.lanmenix.iot.common.R.drawable.realme_common_leave_home);
            conditionTitleView.setText(getString(com.lanmenix.iot.common.R.string.realme_common_leave_destination));
            conditionDescView.setText(geofenceDomain.getAddress());
            condition = SceneConditionBean.createByGeofence("leaveHome", conditionTitleView.getText().toString(),
                    geofenceDomain.getAddress(), "TGF1");
        }
        conditionSummary = String.format("%1$s/%2$s", conditionTitleView.getText().toString(), geofenceDomain.getAddress());
    }

    /**
     * The family address is stored as JSON under "FAMILY_ADDRESS". When it is empty, a generic
     * weather title is shown instead.
     */
    private void loadFamilyAddress() {
        String familyAddress = (String) SPUtils.get(this, "FAMILY_ADDRESS", "", true);
        if (StringUtil.isEmpty(familyAddress)) {
            conditionTitleView.setText(getString(com.lanmenix.iot.common.R.string.realme_common_scene_weather_change));
        } else {
            GeofenceInfoDomain domain = GsonUtil.fromJson(familyAddress, GeofenceInfoDomain.class);
            conditionTitleView.setText(domain.getAddress());
        }
    }

    /**
     * An unsaved scene that already has tasks shows the filled save icon whenever the screen
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tasks.size() > 0 && (scene == null || scene.getId() == 0)) {
            Drawable drawable = AddSceneActivity.this.getDrawable(R.drawable.ic_scene_save_done);
            titleView.setRightDrawable(drawable);
        }
    }

    /**
     * Success callback after create or update. For geofence scenes it binds the fence to the scene
     * id, then applies the enable switch, through a second status call if the stored status must
     * change.
     */
    @Override
    public void showScene(SceneBean sceneBean) {
        if (sceneBean.isGenfenceScene()) {
            //将domain和id绑定
            if (isNewScene()) {
                // Only the fence built for this new scene, matched by geofenceId, is stored and
                // registered; a fence that was edited later is skipped.
                if (geofenceDomain != null && TextUtils.equals(geofenceDomain.getId(), geofenceId)) {
                    GeofenceDataSourceHelper.insertOrReplace(geofenceDomain).as(AutoDisposeUtils.autoDispose(this))
                            .subscribe();
                    GeofenceHelper.editFence(this, geofenceDomain);
                    LogUtil.debugCallerAndSave("add geofenceDomain " + GsonUtil.toJson(geofenceDomain), LogPath.locationDir);
                }
            }
            // The fence now belongs to a saved scene, so onDestroy must not remove it.
            releaseGeofenceOnExit = false;
            String sceneMapping = (String) SPUtils.get(this, "SCENE_GEOFENCE_MAPPING", "", true);
            LogUtil.debugCallerAndSave("create geofenceScene succ: " + sceneBean.getId() + " domain:" + GsonUtil.toJson(geofenceDomain), LogPath.sportDir);
            if (geofenceDomain != null) {
                // The map in SharedPreferences is fence id to scene id as strings, for example
                // {"1690000000000":"42"}. It is created on first use and otherwise read, changed
                // and written back.
                if (StringUtil.isEmpty(sceneMapping)) {
                    Map<String, String> map = new HashMap<>();
                    map.put(geofenceDomain.getId(), String.valueOf(sceneBean.getId()));
                    SPUtils.put(this, "SCENE_GEOFENCE_MAPPING", GsonUtil.toJson(map), true);
                } else {
                    Map<String, String> map = GsonUtil.jsonToMap(sceneMapping);
                    map.put(geofenceDomain.getId(), String.valueOf(sceneBean.getId()));
                    SPUtils.put(this, "SCENE_GEOFENCE_MAPPING", GsonUtil.toJson(map), true);
                }
            }
            // The count goes up only when this save added a geofence scene, that is, a new scene
            // or one that was not a geofence scene before. Editing a geofence scene leaves it
            // unchanged.
            if (scene == null || scene.getId() == 0L || !scene.isGenfenceScene()) {
                int count4 = SPUtils.get(this,"sceneGeofenceCount",0);
                SPUtils.put(this,"sceneGeofenceCount",++count4);
            }
        } else {
            releaseGeofenceOnExit = true;
        }
        // Status 20 goes with the switch off and 10 with it on. A second modifyScene call is made
        // only when the wanted status differs from the scene's earlier status; otherwise the
        // screen finishes at once.
        if (!enableToggle.isChecked() && !isFromManual) {
            if (scene != null && scene.getStatus() == 20) {
                finishWithScene(sceneBean, 20);
            } else {
                mPersenter.modifyScene(sceneBean, 20);
            }
            // 关闭
        } else {
            // 若之前为关闭状态，需要重新打开
            if (scene != null && scene.getStatus() == 20) {
                mPersenter.modifyScene(sceneBean, 10);
            } else {
                finishWithScene(sceneBean, 10);
            }
        }
    }

    /**
     * Merges the returned tasks back into display rows and returns the scene with the given
     * status. isUpdateScene is set only when an existing scene was opened.
     */
    private void finishWithScene(SceneBean sceneBean, int status) {
        dismissLoadingDialog();
        sceneBean.mergeTask();
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_success);
        Intent intent = new Intent();
        sceneBean.setStatus(status);
        if (scene != null) {
            // 修改
            intent.putExtra("isUpdateScene", true);
        }
        intent.putExtra("target_device", sceneBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        dismissLoadingDialog();
        showToast(getResources().getString(com.lanmenix.iot.common.R.string.realme_common_save_fail) + " " + errorCode + " " + errorMsg);
    }

    /**
     * Status 10 or 20 ends a save. Any other status, such as 40 from deleteScene, ends a delete
     * and cleans up the fence data.
     */
    @Override
    public void onSceneModified(int status, SceneBean sceneBean) {
        dismissLoadingDialog();
        if (status == 20 || status == 10) {
            sceneBean.mergeTask();
            showToast(com.lanmenix.iot.common.R.string.realme_common_save_success);
            Intent intent = new Intent();
            if (status == 20) {
                sceneBean.setStatus(20);
                // A scene saved as disabled gets releaseGeofenceOnExit set, so onDestroy removes
                // its fence.
                releaseGeofenceOnExit = true;
            } else {
                sceneBean.setStatus(10);
            }
            if (scene != null) {
                // 修改
                intent.putExtra("isUpdateScene", true);
            }
            intent.putExtra("target_device", sceneBean);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast(com.lanmenix.iot.common.R.string.delete_success);
            if (scene != null && scene.isGenfenceScene()) {
                // The stored geofence count is lowered, but never below 0.
                int geofenceCount = SPUtils.get(this, "sceneGeofenceCount", 0);
                if (geofenceCount > 0) {
                    SPUtils.put(this, "sceneGeofenceCount", geofenceCount - 1);
                }
                // The fence is read from the scene as opened, then removed from the platform, the
                // fence store and the fence-to-scene map.
                GeofenceInfoDomain geoDomain = GsonUtil.fromJson(scene.getLocation(), GeofenceInfoDomain.class);
                if (geoDomain != null) {
                    GeofenceHelper.removeFenceById(geoDomain.getId());
                    // 删除 场景和围栏对应关系
                    GeofenceDataSourceHelper.deleteById(geoDomain.getId()).as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                            .subscribe();
                    String sceneMapping = (String) SPUtils.get(this, "SCENE_GEOFENCE_MAPPING", "", true);
                    if (!StringUtil.isEmpty(sceneMapping)) {
                        Map<String, String> map = GsonUtil.jsonToMap(sceneMapping);
                        map.remove(geoDomain.getId());
                        SPUtils.put(this, "SCENE_GEOFENCE_MAPPING", GsonUtil.toJson(map), true);
                    }
                }
            }
            Intent intent = new Intent();
            // The deleted scene as opened is returned, not the presenter's copy.
            intent.putExtra("target_device", scene);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showErrorWithId(int errorCode, String errorMsg, int errorTag) {
        dismissLoadingDialog();
        // A failure tagged 20 shows the save-failed text. Any other tag shows a different failure
        // text.
        if (errorTag == 20) {
            showToast(getResources().getString(com.lanmenix.iot.common.R.string.realme_common_save_fail) + " " + errorCode + " " + errorMsg);
        } else {
            showToast(getResources().getString(com.lanmenix.iot.common.R.string.link_share_accept_device_fail) + " " + errorCode + " "
                    + errorMsg);
        }
    }

    @Override
    public void showMessage(String type) {
        // The string passed in is used as the scene JSON for createScene. This completes the
        // geofence condition path started in saveScene.
        mPersenter.createScene(type, condition, tasks, isFromManual, getSceneSource());
    }

    @Override
    public void showCityError(String errCode, String errMsg) {
        dismissLoadingDialog();
        // Error code "0" means the family address is missing, so the address dialog is shown
        // instead of an error.
        if (errCode.equals("0")) {
            showFamilyAddressDialog();
        } else {
            showToast(getResources().getString(com.lanmenix.iot.common.R.string.realme_common_save_fail) + " " + errCode + " " + errMsg);
        }
    }

    private void showFamilyAddressDialog() {
        new CommonDialog.Builder(this).setTitle(com.lanmenix.iot.common.R.string.realme_common_tips)
                .setMessage(com.lanmenix.iot.common.R.string.realme_common_set_family_address_tip).setMessageGravity(1)
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, (dialog, which) -> AddSceneActivity.this.onOpenFamilyGeofence(dialog, which))
                .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, null).setCancelable(true).create().show();
    }

    /**
     * The home fence editor answers with request code 200, handled in onActivityResult.
     */
    private void onOpenFamilyGeofence(DialogInterface dialog, int which) {
        GeofenceHelper.openHomeFenceEdit(this, 200, "/link/FAMILY_GEOFENCE_CALLBACK_IMPL");
    }

    /**
     * Refreshes validEntityIds first. A device condition (entity_type 1) on a non-manual scene
     * fails if it is marked deleted or its entity is unavailable. The same two checks apply to
     * every device task, and non-device tasks are never rejected.
     */
    private boolean isTaskListValid(List<SceneTaskBean> tasks) {
        validEntityIds = mPresenter.getDeviceProperties(smartPlug);
        if (!isFromManual && condition != null && 1 == condition.entity_type) {
            if (condition.isDevDelMask) {
                return false;
            }
            if (!isEntityAvailable(condition.entity_id)) {
                return false;
            }
        }
        for (SceneTaskBean task : tasks) {
            if (task.isDeviceTask()) {
                if (task.isDevDelMask) {
                    return false;
                }
                if (!isEntityAvailable(task.entity_id)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 还原被合并的任务，并集中到一个列表
     */
    private List<SceneTaskBean> expandMergedTasks(List<SceneTaskBean> tasks) {
        List<SceneTaskBean> result = new ArrayList<>();
        for (SceneTaskBean task : tasks) {
            if (task.isMargeTask()) {
                result.addAll(task.getSplitTaskList());
            } else {
                result.add(task);
            }
        }
        return result;
    }

    /**
     * Removes the fence only while it is not tied to a saved, enabled scene. Unsaved fences, and
     * fences of scenes saved as disabled, are removed when the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (geofenceDomain != null && releaseGeofenceOnExit) {
            GeofenceHelper.removeFenceById(geofenceDomain.getId());
            // 删除 场景和围栏对应关系
            GeofenceDataSourceHelper.deleteById(geofenceDomain.getId()).as(AutoDisposeUtils.autoDispose(getLifecycleOwner())).subscribe();
        }
    }

    private void showEditTipDialog() {
        new CommonDialog.Builder(this).setMessage(getString(R.string.aiot_scene_edit_tip))
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, (dialog, which) -> AddSceneActivity.this.onEditTipConfirm(dialog, which))
                .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, null).setCancelable(true).create().show();
    }

    /**
     * Records the failed add with the presenter and closes without saving.
     */
    private void onEditTipConfirm(DialogInterface dialog, int which) {
        mPresenter.trackSceneAddFail(condition, tasks, isFromManual);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Only an existing scene with unsaved changes asks before leaving; new scenes close at
        // once.
        if (scene != null) {
            if (modified) {
                showEditTipDialog();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // A drop back in the same place does not count as a change.
        if (fromPosition != toPosition) {
            markSceneModified();
        }
        if (tasks.size() > 0) {
            // Taken out and reinserted, so the tasks between shift as in the notified move, also
            // when the positions are not adjacent.
            tasks.add(toPosition, tasks.remove(fromPosition));
            taskAdapter.notifyItemMoved(fromPosition, toPosition);
            // Both rows are rebound so their delete and sort listeners capture the new positions.
            // Without this, a delete after a drag would act on the position the row had at bind
            // time.
            taskAdapter.notifyItemChanged(fromPosition);
            taskAdapter.notifyItemChanged(toPosition);
        }
    }

    /**
     * Refreshes the whole list 300 ms after a drop. Any pending refresh is cancelled first, so
     * only the last drop triggers one, and the timer is disposed with the lifecycle.
     */
    private void delayNotifyDataChanged() {
        cancelDelayNotify();
        delayDisposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils
                        .autoDispose(getLifecycleOwner()))
                .subscribe(this::onDelayNotify);
    }

    /**
     * Runs on the main thread through observeOn, as adapter calls require.
     */
    private void onDelayNotify(Long aLong) throws Exception {
        LogUtil.saveWarn("item notifyChanged delay ");
        taskAdapter.notifyDataSetChanged();
    }

    private void cancelDelayNotify() {
        if (delayDisposable != null) {
            if (!delayDisposable.isDisposed()) {
                delayDisposable.dispose();
            }
            delayDisposable = null;
        }
    }

    @Override
    public void onDragStarted() {
        // A running settle animation is ended before the lift starts, so the two never play on the
        // same row at once.
        if (dragEndAnimator != null && dragEndAnimator.isRunning()) {
            dragEndAnimator.end();
        }
        dragStartAnimator.start();
        // Cancels a refresh left over from the previous drop, so it cannot rebind rows during this
        // drag.
        cancelDelayNotify();
    }

    @Override
    public void onDragEnded() {
        if (dragStartAnimator != null && dragStartAnimator.isRunning()) {
            dragStartAnimator.end();
        }
        // The settle animation plays before the delayed full refresh.
        dragEndAnimator.start();
        LogUtil.saveVerbose("item notify itemDrop");
        delayNotifyDataChanged();
    }

    private CommonRecyclerViewHolder dragHolder;
    private ItemTouchHelper itemTouchHelper;
    private AnimatorSet dragStartAnimator, dragEndAnimator;

    /**
     * Builds, but does not start, the lift animation for dragHolder: 300 ms, elevation from 0 to
     * 16 and scale from 1.0 to 1.1. onDragStarted starts it.
     */
    private void startDragAnimation() {
        if (dragHolder == null) {
            return;
        }
        dragStartAnimator = new AnimatorSet();
        ObjectAnimator eleVationAnim = ObjectAnimator.ofFloat(dragHolder.itemView, "elevation", 0, 16);
        eleVationAnim.setDuration(300);
        eleVationAnim.setInterpolator(PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1.0f));
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(dragHolder.itemView, "scaleX", 1.0f, 1.1f);
        scaleXAnim.setDuration(300);
        scaleXAnim.setInterpolator(PathInterpolatorCompat.create(0.15f, 0f, 0.0f, 1f));
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(dragHolder.itemView, "scaleY", 1.0f, 1.1f);
        scaleYAnim.setDuration(300);
        scaleYAnim.setInterpolator(PathInterpolatorCompat.create(0.15f, 0f, 0.0f, 1f));
        dragStartAnimator.play(scaleXAnim).
                with(scaleYAnim).with(eleVationAnim);
    }

    /**
     * Builds the reverse set, scale from 1.1 to 1.0 and elevation from 16 to 0. Duration and
     * interpolator are set on the whole set rather than on each animator.
     */
    private void endDragAnimation() {
        if (dragHolder == null) {
            return;
        }
        dragEndAnimator = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(dragHolder.itemView, "scaleX", 1.1f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(dragHolder.itemView, "scaleY", 1.1f, 1.0f);
        ObjectAnimator eleVationAnim = ObjectAnimator.ofFloat(dragHolder.itemView, "elevation", 16, 0);
        dragEndAnimator.setDuration(300);
        dragEndAnimator.setInterpolator(PathInterpolatorCompat.create(0.15f, 0f, 0.0f, 1f));
        dragEndAnimator.play(scaleXAnim).
                with(scaleYAnim).with(eleVationAnim);
    }

    private void showInvalidTaskDialog() {
        new CommonDialog.Builder(this).setMessage(R.string.aiot_scene_device_invalid_tip)
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, (dialog, which) -> AddSceneActivity.this.onInvalidConfirm(dialog, which))
                .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, null).setCancelable(true).create().show();
    }

    private void onInvalidConfirm(DialogInterface dialog, int which) {
        // The condition is checked before the tasks, and both use the entity list loaded by the
        // last isTaskListValid call.
        clearInvalidCondition();
        removeInvalidTasks();
    }

    private void clearInvalidCondition() {
        // Uses the same device-condition test as isTaskListValid.
        if (!isFromManual && condition != null && 1 == condition.entity_type) {
            if (condition.isDevDelMask || !isEntityAvailable(condition.entity_id)) {
                resetCondition();
            }
        }
    }

    private void resetCondition() {
        condition = null;
        // The name is cleared too, since an auto-filled name would include the removed condition.
        sceneNameEdit.setText(null);
        firstStepIcon.setSelected(false);
        addConditionLayout.setVisibility(View.VISIBLE);
        conditionItemLayout.setVisibility(View.GONE);
    }

    private void removeInvalidTasks() {
        // Removal through the iterator avoids a ConcurrentModificationException while walking
        // `tasks`.
        Iterator<SceneTaskBean> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            SceneTaskBean task = iterator.next();
            if (task.isDeviceTask() && (task.isDevDelMask || !isEntityAvailable(task.entity_id))) {
                iterator.remove();
            }
        }
        refreshTaskList();
    }

    private void refreshTaskList() {
        taskAdapter.notifyDataSetChanged();
        updateTaskVisibility();
    }

    /**
     * 动态修改任务展示ui，细分3种情况
     */
    private void updateTaskVisibility() {
        // No tasks shows the add-task row and unmarks step two. 30 or more shows "continue add"
        // dimmed to 0.4. Any other count shows it at full alpha.
        if (tasks.size() == 0) {
            addTaskLayout.setAlpha(1f);
            addTaskLayout.setVisibility(View.VISIBLE);
            continueAddLayout.setVisibility(View.GONE);
            secondStepIcon.setSelected(false);
        } else if (tasks.size() >= 30) {
            addTaskLayout.setVisibility(View.GONE);
            continueAddLayout.setVisibility(View.VISIBLE);
            continueAddLayout.setAlpha(0.4f);
        } else {
            addTaskLayout.setVisibility(View.GONE);
            continueAddLayout.setVisibility(View.VISIBLE);
            continueAddLayout.setAlpha(1f);
        }
    }

    private Intent createTaskIntent() {
        Intent intent = new Intent(this, SceneTaskActivity.class);
        //若之前没有场景，则需要将existtasks传到下一级activity中
        if (scene == null && tasks.size() > 0) {
            SceneBean sceneBean = new SceneBean();
            sceneBean.setActions(tasks);
            intent.putExtra("target_device", sceneBean);
        } else {
            intent.putExtra("target_device", scene);
        }
        intent.putExtra("is_form_manual", isFromManual);
        return intent;
    }

    /**
     * A null list means no check has run, so everything is available. An empty list makes every
     * entity unavailable, and an empty id always passes. For example, a list of ["a"] accepts "a"
     * and "", and rejects "b".
     */
    private boolean isEntityAvailable(String entityId) {
        if (validEntityIds == null) {
            return true;
        }
        if (validEntityIds.isEmpty()) {
            return false;
        }
        if (TextUtils.isEmpty(entityId)) {
            return true;
        }
        return validEntityIds.contains(entityId);
    }

    private boolean checkBleEnabled() {
        // Checks GPS, not Bluetooth. When GPS is off it opens the location settings with code
        // 1002, and onActivityResult has no branch for that code, so the save does not resume.
        if (!BleHelper.isGpsEnabled(this)) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1002);
            return false;
        }
        return true;
    }

    private boolean isNewScene() {
        // True for a scene object that has no server id yet, such as one built from a
        // recommendation.
        return scene != null && scene.getId() == 0L;
    }

    private String getSceneSource() {
        if (recommendScene == null) {
            return "my_scene_manual_set";
        } else {
            return "scene_recommend";
        }
    }

    /**
     * Only conditions that are outside conditions for "watchCondition" need the keep-alive flag.
     * Without it, the keep-alive dialog is shown and the save stops; the user must press save
     * again after enabling it.
     */
    private boolean checkKeepAlive() {
        if (condition == null) {
            return true;
        }
        if (!condition.isOutsideCondition("watchCondition")) {
            return true;
        }
        boolean isAlive = SPUtils.get("KEEP_ALIVE_CREAT_SCENE_FLAG", false);
        if (!isAlive) {
            showKeepAliveDialog(getContext());
        } else {
            return true;
        }
        return false;
    }

    private void showKeepAliveDialog(Context context) {
        new CommonDialog.Builder(context).setCancelable(true).setTitle(getString(R.string.set_protect))
                .setMessage(getString(R.string.realme_common_scene_alive_tips))
                .setNegativeButton(com.lanmenix.iot.common.R.string.cancel, null)
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_go_set, (dialog, which) -> enableKeepAlive(context, dialog, which)).create().show();
    }

    /**
     * Sets the flag before starting keep-alive, so the next checkKeepAlive passes at once.
     */
    private static void enableKeepAlive(Context context, DialogInterface dialog, int which) {
        SPUtils.put("KEEP_ALIVE_CREAT_SCENE_FLAG", true);
        KeepAliveHelper.startKeepAlive(context, DeviceType.BAND);
    }

}
