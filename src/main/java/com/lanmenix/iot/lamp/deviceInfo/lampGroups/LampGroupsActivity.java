/*
 * Screen that lists lamps with checkboxes. Depending on whether LampConfigManager reports
 * isReady(), it either creates a new group from the checked lamps or updates the members of an
 * existing group. initData decides the mode and sets up the list and the presenter. onStart then
 * asks the presenter for the device list, and onGroupInfoLoaded rebuilds the shared groupEntities
 * list, pre-checking current members in group mode. The right title action opens the naming dialog
 * in create mode, or sends the checked ids in group mode. Successful results of both paths arrive
 * at onGroupCreated, which finishes the screen.
 */
package com.lanmenix.iot.lamp.deviceInfo.lampGroups;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.aiot.contract.lamp.bean.LampGroupDevice;
import com.lanmenix.aiot.contract.lamp.bean.LampGroupDeviceInfo;
import com.lanmenix.aiot.manager.lamp.LampDeviceManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.bean.LampGroupEntity;
import com.lanmenix.iot.lamp.config.LampConfigManager;
import com.lanmenix.iot.lamp.widget.LampTitleLayout;

import java.util.ArrayList;
import java.util.List;

public class LampGroupsActivity extends BaseActivity<LampGroupPresenter> implements View.OnClickListener, ILampGroupView {
    private TextView descTextView;
    private LampsListAdapter groupsAdapter;
    /**
     * Holds the RecyclerView itself, not an adapter; groupsAdapter is the adapter.
     */
    private RecyclerView adapter;
    private WrapWinowHeightDialog createDialog;
    private LampTitleLayout titleLayout;
    private ImageView clearImage;
    private EditText nameEditText;
    /**
     * Set by the latest onGroupInfoLoaded and sent with createGroup; it stays 0 until the first
     * load arrives.
     */
    private long homeId;
    private String groupName;
    private String productId;
    /**
     * Member ids of the group being edited. It stays null in create mode or when no group device
     * is found, which leaves every lamp unchecked.
     */
    private List<String> groupDeviceIds;
    private boolean isGroupMode;
    /**
     * The same list instance is handed to LampsListAdapter, so clearing and refilling it here
     * changes what the adapter shows once notified.
     */
    private List<LampGroupEntity> groupEntities = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        // mPersenter is only created in initData, so this guards a start before that has run.
        if (mPersenter != null) {
            if (isGroupMode) {
                // The id from getLastUpdate() is the group whose members are being edited; create
                // mode passes -1 as the group id instead.
                long groupId = LampConfigManager.getInstance().getLastUpdate();
                LogUtil.debug("LampGroup", "LampGroupsActivity onStart groupId: " + groupId);
                mPersenter.queryGroupInfo(productId, groupId);
            } else {
                mPersenter.queryGroupInfo(productId, -1);
            }
        }
    }

    @Override
    public void initViews() {
        initTitleLayout();
        descTextView = findViewById(R.id.lamp_groups_desc_text_view);
        adapter = findViewById(R.id.lamps_recycler_view);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_lamp_groups;
    }

    @Override
    public void initData() {
        // The loading dialog stays until onGroupInfoLoaded or onError dismisses it.
        showLoadingDialog();
        isGroupMode = LampConfigManager.getInstance().isReady();
        Device device = LampConfigManager.getInstance().getDevice();
        if (isGroupMode) {
            long groupId = LampConfigManager.getInstance().getLastUpdate();
            LampGroupDevice groupDevice = LampDeviceManager.getInstance().getLampGroupDevice(device, groupId);
            if (groupDevice != null) {
                groupDeviceIds = groupDevice.getDeviceIds();
            }
            titleLayout.setDescTextView(getString(R.string.realme_lamp_group_manage_str));
        } else {
            titleLayout.setDescTextView(getString(R.string.realme_lamp_group_create_str));
        }
        groupsAdapter = new LampsListAdapter(this, groupEntities);
        adapter.setLayoutManager(new LinearLayoutManager(this));
        adapter.setAdapter(groupsAdapter);
        initAdapterListener();

        // Created after the adapter is ready so a load result can be shown. attachView is needed
        // before the callbacks' getView() checks let results through.
        mPersenter = new LampGroupPresenter(device);
        mPersenter.attachView(this);

        productId = IntentUtils.getStringExtra(getIntent(), "productId");
        LogUtil.debug("LampGroup", "LampGroupsActivity productId: " + productId);
    }

    private void initAdapterListener() {
        groupsAdapter.setCheckListener(new LampsListAdapter.LampChooseCheckListener() {
            @Override
            public void onCheckChanged(List<LampGroupEntity> entityList) {
                if (entityList != null) {
                    // The right title action is enabled only when two or more lamps are checked,
                    // so one checked lamp leaves it disabled. It changes only on taps, since the
                    // adapter calls this listener only from item clicks.
                    if (entityList.size() >= 2) {
                        titleLayout.setRightTextViewEnable(true);
                    } else {
                        titleLayout.setRightTextViewEnable(false);
                    }

                }
            }
        });
    }

    private void initTitleLayout() {
        titleLayout = (LampTitleLayout) findViewById(R.id.lamp_group_title_layout);
        titleLayout.setOnViewClickListener(new LampTitleLayout.OnViewClickListener() {
            @Override
            public void onBackClick() {
                LampGroupsActivity.this.finish();
            }

            @Override
            public void onRightClick() {
                if (!isGroupMode) {
                    showCreateGroupDialog();
                } else {
                    addSelectedDevices();
                }

            }
        });
    }

    private void addSelectedDevices() {
        List<LampGroupEntity> checkedEntityList = groupsAdapter.getCheckedEntities();
        List<String> deviceIds = new ArrayList<>();
        for (LampGroupEntity entity : checkedEntityList) {
            deviceIds.add(entity.getDeviceIdStr());
        }
        // Nothing is sent when no lamp is checked; otherwise the checked ids go to the group from
        // getLastUpdate().
        if (deviceIds.size() > 0) {
            long groupId = LampConfigManager.getInstance().getLastUpdate();
            mPersenter.addDevicesToGroup(groupId, deviceIds);
        }

    }

    private void showCreateGroupDialog() {
        Device device = LampConfigManager.getInstance().getDevice();
        // With 20 or more groups only a toast is shown and no dialog opens; at 19 groups the
        // dialog opens.
        if (mPersenter.getGroupCount(device) >= 20) {
            showToast(com.lanmenix.iot.common.R.string.realme_common_group_num_max);
            return;
        }
        // Clearing the name stops a name typed in an earlier dialog from being reused if nothing
        // is typed this time.
        groupName = null;
        createDialog = new WrapWinowHeightDialog(this, com.lanmenix.iot.common.R.style.dialog);
        createDialog.setContentView(R.layout.window_create_lamp_group_layout);
        createDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        createDialog.setCancelable(true);
        WindowManager windowManager = getWindowManager();
        // Multiplying by 1.0f leaves the display width unchanged, so the dialog's width is set to
        // the full display width.
        double width = windowManager.getDefaultDisplay().getWidth() * 1.0f;
        WindowManager.LayoutParams params = createDialog.getWindow().getAttributes();
        params.width = (int) width;

        clearImage = createDialog.findViewById(R.id.input_group_name_image_view);
        clearImage.setOnClickListener(this);
        nameEditText = createDialog.findViewById(R.id.lamp_group_name_edittext);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon shows only while the trimmed text is non-empty, so input of
                // spaces alone hides it.
                String editableText = charSequence.toString().trim();
                if (!TextUtils.isEmpty(editableText)) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // groupName holds the trimmed text, so a name of only spaces becomes empty and is
                // rejected in createGroup.
                groupName = editable.toString().trim();

            }
        });

        TextView cancel = createDialog.findViewById(R.id.cancel_text_view);
        TextView makeSure = createDialog.findViewById(R.id.make_sure_text_view);
        cancel.setOnClickListener(this);
        makeSure.setOnClickListener(this);
        if (!createDialog.isShowing()) {
            createDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.input_group_name_image_view) {
            if (nameEditText != null) {
                nameEditText.setText("");
            }
        } else if (id == R.id.cancel_text_view) {
            if (createDialog != null) {
                createDialog.dismiss();
            }
        } else if (id == R.id.make_sure_text_view) {
            if (createDialog == null) {
                return;
            }
            // The dialog closes before the name is checked, so an empty name closes it and shows a
            // toast, and the dialog must be reopened.
            createDialog.dismiss();
            createGroup();
        }
    }

    private void createGroup() {
        if (TextUtils.isEmpty(groupName)) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.rename_empty_tips));
            return;
        }

        List<String> deviceIds = new ArrayList<>();
        List<LampGroupEntity> checkedEntityList = groupsAdapter.getCheckedEntities();
        for (LampGroupEntity entity : checkedEntityList) {
            deviceIds.add(entity.getDeviceIdStr());
        }
        if (mPersenter != null) {
            mPersenter.createGroup(homeId, productId, groupName, deviceIds);
        }

    }

    @Override
    public void onGroupInfoLoaded(long homeId,
                                  List<LampGroupDeviceInfo> groupDeviceInfos) {
        dismissLoadingDialog();
        this.homeId = homeId;
        // Each load replaces the whole list rather than merging, so repeated onStart queries do
        // not duplicate rows.
        groupEntities.clear();
        LogUtil.debug("LampGroup", "onResponseGroupInfoSuccess homeId: " + homeId);
        for (LampGroupDeviceInfo deviceInfo : groupDeviceInfos) {
            LogUtil.debug("LampGroup", "onResponseGroupInfoSuccess deviceInfo.toString(): " + deviceInfo.toString());
            LampGroupEntity groupEntity = new LampGroupEntity(deviceInfo.getLampName(), deviceInfo.getDeviceId());
            // Pre-checking applies only in group mode, by matching device ids against the group's
            // current members.
            if (isGroupMode
                    && groupDeviceIds != null
                    && groupDeviceIds.contains(deviceInfo.getDeviceId())) {
                groupEntity.setChecked(true);
            }
            groupEntity.setIconUrl(deviceInfo.getIconUrl());
            groupEntities.add(groupEntity);
        }
        groupsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String descStr, String errorCode, String error) {
        dismissLoadingDialog();
        LogUtil.debugCallerAndSave("descStr : " + descStr + ", errorCode: " + errorCode + ", error: " + error,
                LogPath.tuyaDir);
        // Every failure, whether from a query, a creation or a member update, shows this same
        // toast after the details are logged.
        ToastUtil.showInAppContext(getString(R.string.realme_lamp_create_group_fail_desc));
    }

    @Override
    public void onGroupCreated(long result) {
        // A positive result is used as both the device id and the mac of a new Device marked as a
        // group, which is posted on the event bus with code 98. For example, result 1234 gives an
        // id and mac of "1234".
        if (result > 0) {
            LogUtil.debug("LampGroup", "onAddNewGroupSuccess result : " + result);
            Device deviceInfo = new Device();
            deviceInfo.setDeviceId(result + "");
            deviceInfo.setMac(result + "");
            deviceInfo.setDeviceType(DeviceType.LAMP);
            deviceInfo.setName("realme LED Smart Bulb");
            deviceInfo.setShowName(groupName);
            deviceInfo.setGroup(true);
            deviceInfo.setBindTime(DateUtil.formatGmtCompact(System.currentTimeMillis()));
            EventBusHelper.post(98, deviceInfo);
            ToastUtil.showInAppContext(getString(R.string.realme_lamp_create_group_success_desc));
        } else if (result == 0) {
            LogUtil.debug("LampGroup", "refresh Lamp group success");
        }
        // The screen closes for every result, whether positive, zero or negative.
        finish();
    }
}
