/*
 * Shows the device's timer groups in a list and lets the user add, open, delete and switch them on
 * or off. The device arrives as the "KEY_DEVICE" extra, and the presenter loads the groups each
 * time the screen starts. Results come back through the view callbacks, which replace or edit the
 * one timerGroups list that the adapter also displays. Turning a group on is a chain of callbacks:
 * any group already on is switched off first, then the chosen group is switched on. Each step
 * updates the local list only when the presenter reports success.
 */
package com.lanmenix.aiot.airpurifier.ui.timer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.lanmenix.aiot.airpurifier.R;
import com.lanmenix.aiot.airpurifier.ui.timer.adapter.AirPurifierTimerAdapter;
import com.lanmenix.aiot.airpurifier.ui.timer.presenter.AirPurifierTimerListPresenter;
import com.lanmenix.aiot.airpurifier.ui.timer.view.IAirPurifierTimerListView;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimerGroup;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.CallbackUtils;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AirPurifierTimerListActivity extends BaseActivity<AirPurifierTimerListPresenter>
        implements IAirPurifierTimerListView {
    private static final String TAG = "AirPurifierTimerListActivity";

    private Device device;

    private TextView emptyTipsView;
    private RecyclerView recyclerView;
    private AirPurifierTimerAdapter adapter;

    private List<RlAirPurifierTimerGroup> timerGroups = new ArrayList<>();
    /**
     * Key under which timer groups are loaded and saved; it is passed both to the presenter and to
     * the detail screen.
     */
    private String timerTaskName = "timerTaskName";
    /**
     * Adding is refused once the list holds this many groups.
     */
    private int maxTimerCount = 15;
    /**
     * Used for both the add and the edit launch; onActivityResult reloads on RESULT_OK without
     * checking it.
     */
    private final int requestCode = 11;

    @Override
    public int getLayoutResID() {
        return R.layout.aiot_airpurifier_activity_timer_list;
    }

    @Override
    public void initViews() {
        // With no device the screen cannot work, so it closes; the return skips building views
        // that would never be used.
        this.device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        if (device == null) {
            LogUtil.errorAndSave("Intent device == null,return", LogPath.TUYA_DIR);
            finish();
            return;
        }

        initTitleBar();
        initRecyclerView();
        emptyTipsView = findViewById(R.id.tv_empty_tips);
        // Stays up until showTimerGroups, showEmptyState or showLoadError dismisses it.
        showLoadingDialog();
    }

    @Override
    public void initData() {
        mPresenter.bindDevice(device);
    }

    private void initTitleBar() {
        initLayout(1);
        commonTitleBarHelper.setLeftIconRes(R.mipmap.aiot_airpurifier_ic_timer_add);
        commonTitleBarHelper.setRightClickListener(this::onAddClick);
        commonTitleBarHelper.setLeftClickListener(this::onBackClick);
        setTitle(R.string.aiot_airpurifier_timer_task);
    }

    private void onAddClick(View view) {
        // Counts the groups currently held, so with 15 loaded the add screen is not opened.
        if (timerGroups.size() >= maxTimerCount) {
            showToast(com.lanmenix.iot.common.R.string.realme_common_timer_task_max);
            return;
        }

        navigateToAddTimer();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);

        // The adapter starts on the same list object as timerGroups, so edits to the field's list
        // are what the rows show.
        adapter = new AirPurifierTimerAdapter(timerGroups);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);

        adapter.setTimingOpenStatusListener(this::onTimerSwitchChanged);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener parameter named adapter hides the field, hence the qualified
                // access; returning true consumes the long press.
                showDeleteDialog((RlAirPurifierTimerGroup) AirPurifierTimerListActivity.this.adapter.getItem(position));
                return true;
            }
        });
    }


    private void onTimerSwitchChanged(RlAirPurifierTimerGroup group, boolean isChecked, int pos) {
        // A false result means no request was sent. Rebinding the row then puts the switch back to
        // the group's unchanged enable flag.
        boolean result = switchTimerEnable(group, isChecked);
        if (!result) {
            adapter.notifyItemChanged(pos);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openTimerDetail((RlAirPurifierTimerGroup) this.adapter.getItem(position));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the detail screen, so the list is
        // refreshed from the presenter each time.
        mPresenter.loadTimerGroups(timerTaskName);
    }

    private void navigateToAddTimer() {
        Intent intent = new Intent(this, AirPurifierTimerDetailActivity.class);
        intent.putExtra("KEY_DEVICE", device);
        intent.putExtra("timer_task_name", timerTaskName);
        // Passes the first enabled group, or null when none is on, so the detail screen knows
        // which timer is active.
        intent.putExtra("enableTask", findEnabledTimer());
        startActivityForResult(intent, requestCode);
    }

    public void openTimerDetail(RlAirPurifierTimerGroup group) {
        Intent intent = new Intent(this, AirPurifierTimerDetailActivity.class);
        intent.putExtra("KEY_DEVICE", device);
        intent.putExtra("timer_data", (group));
        intent.putExtra("enableTask", findEnabledTimer());
        startActivityForResult(intent, requestCode);
    }

    private void showDeleteDialog(final RlAirPurifierTimerGroup group) {

        int groupCount = 1;

        // The count of 1 selects the singular form and also fills the number in the text.
        String message = getResources().getQuantityString(com.lanmenix.iot.common.R.plurals.realme_common_delete_timer_desc, groupCount, 1);

        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        CommonDialog commonDialog = builder.setTitle(com.lanmenix.iot.common.R.string.realme_common_tips)
                .setMessage(message)
                .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the presenter is asked to delete here; the row goes away when
                        // removeTimerGroup is called back.
                        mPresenter.deleteTimerGroup(group);
                        dialog.dismiss();
                    }
                })
                .create();
        commonDialog.show();
    }

    /**
     * Returns true once the request chain has started, not when it succeeds; the outcome arrives
     * later in onEnableUpdated.
     */
    private boolean switchTimerEnable(final RlAirPurifierTimerGroup group, boolean enable) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_loading_network_error));
            return false;
        }

        showLoadingDialog();
        disableEnabledTimer(enable, result -> handleEnableResult(group, enable, result));

        return true;
    }

    private void handleEnableResult(RlAirPurifierTimerGroup group, boolean enable, Boolean result) {
        // When switching off the previously enabled group fails, the chosen group is left
        // unchanged. The full rebind resets every switch to its model state.
        if (!result) {
            showToast(com.lanmenix.iot.common.R.string.link_share_accept_device_fail);
            adapter.notifyDataSetChanged();
            dismissLoadingDialog();
            return;
        }

        // Reached only after any other enabled group has been switched off, so at most one group
        // is turned on at a time.
        mPresenter.setTimerGroupEnabled(group, enable, r -> onEnableUpdated(group, enable, r));
    }

    private void onEnableUpdated(RlAirPurifierTimerGroup group, boolean enable, Boolean result) {
        if (result) {
            updateTimerEnableState(group, enable);
        } else {
            showToast(com.lanmenix.iot.common.R.string.link_share_accept_device_fail);
            adapter.notifyDataSetChanged();
        }
        dismissLoadingDialog();
    }

    // Only one timer may be enabled at a time, so the currently enabled one is switched off first.
    private void disableEnabledTimer(boolean newTaskEnabled, Consumer<Boolean> consumer) {
        // Turning a group off needs no preparation, so the chain continues at once with success.
        if (!newTaskEnabled) {
            CallbackUtils.accept(consumer, true);
            return;
        }

        RlAirPurifierTimerGroup enabledTimer = findEnabledTimer();
        if (enabledTimer == null) {
            CallbackUtils.accept(consumer, true);
            return;
        }

        // Example: A is on and the user turns on B. A is switched off here, and B is switched on
        // only after this callback reports success.
        mPresenter.setTimerGroupEnabled(enabledTimer, false, result -> onOtherTimerDisabled(enabledTimer, consumer, result));
    }

    private void onOtherTimerDisabled(RlAirPurifierTimerGroup group, Consumer consumer, Boolean result) {
        // The local flag changes only when the device accepted the change; the result is forwarded
        // either way so the caller can stop.
        if (result) {
            updateTimerEnableState(group, false);
        }
        CallbackUtils.accept(consumer, result);
    }

    /**
     * Scans in list order and returns the first group whose flag is on, or null.
     */
    private RlAirPurifierTimerGroup findEnabledTimer() {
        for (RlAirPurifierTimerGroup otherTimer : timerGroups) {
            if (otherTimer.isEnable()) {
                return otherTimer;
            }
        }

        return null;
    }

    @Override
    public void showEmptyState() {
        dismissLoadingDialog();
        recyclerView.setVisibility(View.GONE);
        emptyTipsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTimerGroups(ArrayList<RlAirPurifierTimerGroup> timerGroups) {
        dismissLoadingDialog();
        emptyTipsView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // From here the adapter and this field share the newly delivered list, so the later remove
        // and enable updates act on the displayed rows.
        this.timerGroups = timerGroups;
        adapter.setNewInstance(timerGroups);
    }

    @Override
    public void showLoadError() {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_net_error);
    }

    @Override
    public void removeTimerGroup(RlAirPurifierTimerGroup group) {
        for (int i = 0; i < timerGroups.size(); i++) {
            RlAirPurifierTimerGroup others = timerGroups.get(i);
            // Matches by id rather than by reference, because the group passed in may be a
            // different object from the one in the list; only the first match is removed.
            if (TextUtils.equals(group.getTimerGroupId(), others.getTimerGroupId())) {
                timerGroups.remove(i);
                break;
            }
        }

        // When the last group is deleted, the empty view replaces the list instead of refreshing
        // it.
        if (timerGroups.isEmpty()) {
            showEmptyState();
        } else {
            adapter.notifyDataSetChanged();
        }

        // The toast is shown even if no group with that id was found.
        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.delete_success));
    }

    public void updateTimerEnableState(RlAirPurifierTimerGroup group, boolean enable) {
        LogUtil.saveVerbose("update timer enable " + group.getTimerGroupId());
        for (int i = 0; i < timerGroups.size(); i++) {
            RlAirPurifierTimerGroup others = timerGroups.get(i);
            // Updates the list's own instance and rebinds just that row; the rebind also sets the
            // switch state without firing the listener.
            if (TextUtils.equals(group.getTimerGroupId(), others.getTimerGroupId())) {
                others.setEnable(enable);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful save or delete on the detail screen triggers another load; a cancel
        // leaves the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            mPresenter.loadTimerGroups(timerTaskName);
        }
    }
}
