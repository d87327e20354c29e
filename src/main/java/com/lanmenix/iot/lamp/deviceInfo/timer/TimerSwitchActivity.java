/*
 * Shows the lamp's timer list and lets the user switch timers on or off, open one for editing, add
 * new ones, and batch-delete a selection through LampTimerPresenter. initData uses recyclerView,
 * which initViews looks up, so initViews must run first. initData then resolves the device id,
 * creates and attaches the presenter, and wires the adapter. onStart reloads the list whenever the
 * title bar is visible, which means edit mode is off. timers is the adapter's backing list and is
 * copied into the static sharedTimers after each load, toggle or finished batch delete. Edit mode
 * rests on each timer's selectDelete flag, while selectedTimers and deleteCount track one batch of
 * delete requests whose replies arrive one timer at a time.
 */
package com.lanmenix.iot.lamp.deviceInfo.timer;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.aiot.contract.lamp.bean.LampTimer;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.lamp.config.LampConfig;
import com.lanmenix.iot.lamp.widget.LampTitleLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity for managing timer switch settings of the lamp
 * Provides timer list display, creation, editing and deletion
 */
public class TimerSwitchActivity extends BaseActivity<LampTimerPresenter>
        implements LampTimerView {

    /**
     * Static, so it outlives this instance. It mirrors timers after each change, is emptied in
     * onDestroy, and is visible to other classes in this package.
     */
    static List<LampTimer> sharedTimers = new ArrayList<>();

    // UI Components
    private TextView addTimerButton;
    private TextView continueAddButton;
    private LampTitleLayout titleLayout;
    private RecyclerView recyclerView;
    private RelativeLayout bottomLayout;
    private RelativeLayout noTimerLayout;
    private TextView notifyText;
    private TextView deleteButton;

    // Timer list data
    private List<LampTimer> timers = new ArrayList<>();
    /**
     * Built around the timers list object itself, so every in-place change to timers needs a
     * notify call before it shows on screen.
     */
    private LampTimerAdapter adapter;
    /**
     * Set in initData to either the numeric id as text or the plain device id. Every presenter
     * call from this screen and every add/edit screen it opens receives it.
     */
    private String deviceId;

    // Edit mode components
    private View editLayout;
    private TextView selectAllButton;
    /**
     * Toggled by toggleSelectAll and recomputed by refreshSelectionView. It decides the select-all
     * label and whether the next select-all click selects or clears.
     */
    private boolean allSelected = false; // Whether all items are selected
    /**
     * Counts delete successes in the current batch; reset to 0 when a batch starts and once it
     * equals selectedTimers.size().
     */
    private int deleteCount = 0;
    /**
     * Snapshot of the timers chosen for the current delete batch; its size is the number of
     * replies onRemoveSuccess waits for.
     */
    private List<LampTimer> selectedTimers = new ArrayList<>();
    private CommonDialog deleteDialog;

    @Override
    public void initData() {
        // The loading dialog stays up until a load, error or status reply dismisses it.
        showLoadingDialog();
        // Get device info
        if (LampConfig.getInstance().useNumericId()) {
            // Concatenating with "" turns the numeric id into text; for example, 42 becomes "42".
            deviceId = "" + LampConfig.getInstance().getNumericId();
        } else {
            deviceId = LampConfig.getInstance().getDeviceId();
        }
        Logger.logWithTag("TimerSwitchActivity", "TimerSwitchActivity getData deviceId: " + deviceId);

        // Initialize presenter
        Device device = LampConfig.getInstance().getDevice();
        // With no configured device, a placeholder carrying only a name is built so the presenter
        // and its model can still be created.
        if (device == null) {
            device = new Device();
            device.setName("realme LED Smart Bulb");
        }
        mPersenter = new LampTimerPresenter(device);
        // Attaching is needed for getView() in the presenter's callbacks to reach this activity.
        mPersenter.attachView(this);
        // Setup adapter
        adapter = new LampTimerAdapter(timers, this);
        // recyclerView was looked up in initViews, so this line needs initViews to have run
        // already.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Setup adapter listeners
        bindAdapterListener();
    }

    /**
     * Bind adapter callback listeners
     */
    private void bindAdapterListener() {
        adapter.setListener(new LampTimerAdapter.AdapterListener() {
            @Override
            public void onItemLongClick(LampTimer lampTimer, int position) {
                // Enter delete mode
                setEditMode(true);
                // setEditMode clears every selection flag, so the long-pressed timer is marked
                // after it. In the other order nothing would stay selected.
                lampTimer.setSelectDelete(true);
                adapter.notifyItemChanged(position);
                updateSelectedCount();
                // setEditMode had greyed and disabled the button; it is turned back on because
                // exactly one timer is now selected.
                deleteButton.setAlpha(1.0f);
                deleteButton.setEnabled(true);
            }

            @Override
            public void onSelectionChanged() {
                refreshSelectionView();
            }

            @Override
            public void onSwitchClick(LampTimer lampTimer) {
                // Toggle timer ON/OFF state
                String timerId = lampTimer.getmTimerId();
                String timerName = lampTimer.getmTimerName();
                showLoadingDialog();
                Logger.logWithTag("TimerSwitchActivity", "TimerSwitchActivity timer.ismIsOpen(): " +
                        lampTimer.ismIsOpen() + ", timerId: " + timerId);
                Logger.logWithTag("TimerSwitchActivity", "TimerSwitchActivity 更新定时器: " + !lampTimer.ismIsOpen());
                // The request carries the inverted current state. The timer's own flag is not
                // changed here; toggleTimerState flips it only when onRefreshSuccess arrives.
                mPersenter.updateTimerStatus(timerName, deviceId, timerId, !lampTimer.ismIsOpen());
            }

            @Override
            public void onItemClick(LampTimer lampTimer) {
                // Edit timer
                if (adapter.isEditMode()) {
                    return;
                }
                Intent intent = new Intent(TimerSwitchActivity.this, AddTimerActivity.class);
                // The timer goes in as an Intent extra, which needs LampTimer to be Serializable
                // or Parcelable for this call to compile.
                intent.putExtra("lampTimer", lampTimer);
                intent.putExtra("isEdit", true);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
            }
        });
    }

    /**
     * Refresh selection view
     */
    private void refreshSelectionView() {
        int selectedCount = 0;
        for (LampTimer timer : timers) {
            if (timer.isSelectDelete()) {
                selectedCount++;
            }
        }

        Logger.logWithTag("TimerSwitchActivity", "setTheSelectedTimerView selectNum: " + selectedCount);
        // Update delete button state
        if (selectedCount == 0) {
            deleteButton.setAlpha(0.6f);
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setAlpha(1.0f);
            deleteButton.setEnabled(true);
        }

        // Update selected count text and select all button text
        String text = getResources().getQuantityString(R.plurals
                .realme_common_timer_task_select_num,
                selectedCount, selectedCount, selectedCount);
        notifyText.setText(text);
        // When every timer is selected, the button offers to clear the selection. For example, 3
        // of 3 selected sets allSelected to true, while 2 of 3 sets it to false.
        if (selectedCount == timers.size()) {
            allSelected = true;
            selectAllButton.setText(getString(R.string.realme_common_cancel_selected_all));
        } else {
            allSelected = false;
            selectAllButton.setText(getString(R.string.realme_common_all_select));
        }
    }

    /**
     * Set edit/delete mode
     *
     * @param edited True to enter edit mode, false to exit
     */
    private void setEditMode(boolean edited) {
        if (edited) {
            // INVISIBLE keeps the title bar's space. onStart and onBackPressed read its visibility
            // to tell whether edit mode is on.
            titleLayout.setVisibility(View.INVISIBLE);
            editLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setAlpha(0.6f);
            deleteButton.setEnabled(false);
            continueAddButton.setVisibility(View.INVISIBLE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            continueAddButton.setVisibility(View.VISIBLE);
        }
        // Flags are cleared on both entry and exit, so each edit session starts with nothing
        // marked.
        for (LampTimer timer : timers) {
            timer.setSelectDelete(false);
        }
        adapter.setEditMode(edited);
        // A full refresh is used because every row's selection and edit look can change at once.
        adapter.notifyDataSetChanged();
        if (!edited) {
            notifyText.setText(getString(R.string.realme_common_timing_tip));
            // Leaving edit mode also resets the select-all flag and its label.
            if (allSelected) {
                // The label is reset only when it currently shows the clear-all text.
                allSelected = false;
                selectAllButton.setText(getString(R.string.realme_common_all_select));
            }
        } else {
            String text = getResources().getQuantityString(R.plurals.realme_common_timer_task_select_num,
                    0, 0, 0);
            notifyText.setText(text);
        }
    }

    private void deleteTimerById(String timerId, String timerName) {
        // Each call is a separate request, and its completion comes back on its own through
        // onRemoveSuccess.
        mPersenter.deleteTimer(timerName, deviceId, timerId);
    }

    @Override
    public void initViews() {
        initTitleLayout();

        addTimerButton = findViewById(com.lanmenix.iot.lamp.R.id.add_timer_switch_btn);
        addTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TimerSwitchActivity.this, AddTimerActivity.class);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
            }
        });

        continueAddButton = findViewById(com.lanmenix.iot.lamp.R.id.continue_add_timer_switch_btn);
        continueAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at 30 timers. For example, with 30 loaded the toast appears and no
                // screen opens. The first-add button above is made visible by
                // updateButtonsVisibility only when the count is 0.
                if (timers.size() >= 30) {
                    ToastUtil.showInAppContext(getString(R.string.realme_common_timer_task_max));
                    return;
                }
                // Records the current count in the TimerCounter singleton before the add screen
                // opens.
                TimerCounter.getInstance().setTimerCount(timers.size());

                Intent intent = new Intent(TimerSwitchActivity.this, AddTimerActivity.class);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
            }
        });

        noTimerLayout = findViewById(com.lanmenix.iot.lamp.R.id.no_timer_task_layout);
        recyclerView = findViewById(com.lanmenix.iot.lamp.R.id.task_recycler_view);
        notifyText = findViewById(com.lanmenix.iot.lamp.R.id.timer_notify_text_view);
        bottomLayout = findViewById(com.lanmenix.iot.lamp.R.id.bottom_relative_layout);

        initEditViews();
    }

    /**
     * Initialize edit mode views
     */
    private void initEditViews() {
        editLayout = findViewById(com.lanmenix.iot.lamp.R.id.edit_timer_task_layout);
        View cancelButton = findViewById(com.lanmenix.iot.lamp.R.id.cancel_timer_task_text_view);
        selectAllButton = findViewById(com.lanmenix.iot.lamp.R.id.select_all_task_text_view);
        deleteButton = findViewById(com.lanmenix.iot.lamp.R.id.delete_timer_data_text_view);

        // Button listeners
        deleteButton.setOnClickListener(this::onDeleteClick);
        selectAllButton.setOnClickListener(this::onSelectAllClick);
        cancelButton.setOnClickListener(this::onCancelEditClick);
    }

    /**
     * Handle delete button click
     */
    private void onDeleteClick(View v) {
        showDeleteConfirm();
    }

    /**
     * Handle select all button click
     */
    private void onSelectAllClick(View v) {
        toggleSelectAll();
    }

    /**
     * Handle cancel edit button click
     */
    private void onCancelEditClick(View v) {
        setEditMode(false);
    }

    /**
     * Delete selected timers
     */
    private void deleteSelectedTimers() {
        // Clearing both here starts a fresh batch, so counts from an earlier batch cannot carry
        // over.
        selectedTimers.clear();
        deleteCount = 0;
        for (LampTimer timer : timers) {
            if (timer.isSelectDelete()) {
                selectedTimers.add(timer);
            }
        }

        showLoadingDialog();
        // The loop runs over the snapshot rather than timers, because onRemoveSuccess removes
        // entries from timers as replies arrive.
        for (LampTimer timer : selectedTimers) {
            deleteTimerById(timer.getmTimerId(), timer.getmTimerName());
        }
    }

    /**
     * Show delete confirmation dialog
     */
    private void showDeleteConfirm() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        // Neither the back key nor an outside touch closes the dialog, so the user must choose one
        // of the two buttons.
        builder.setCancelable(false);
        builder.setMessage(R.string.realme_lamp_remove_timer_task).setType(1);

        builder.setPositiveButton(R.string.realme_common_sure, this::onConfirmDelete);
        builder.setNegativeButton(R.string.realme_common_cancel, this::onCancelDelete);

        deleteDialog = builder.create();
        deleteDialog.setDismissible(false);
        deleteDialog.show();
    }

    /**
     * Handle delete confirmation
     */
    private void onConfirmDelete(DialogInterface dialog, int which) {
        deleteDialog.dismiss();
        // The field is cleared so that each confirmation builds a new dialog.
        deleteDialog = null;
        deleteSelectedTimers();
    }

    /**
     * Handle delete cancellation
     */
    private void onCancelDelete(DialogInterface dialog, int which) {
        deleteDialog.dismiss();
        deleteDialog = null;
    }

    /**
     * Toggle select all state
     */
    private void toggleSelectAll() {
        for (LampTimer timer : timers) {
            // Every timer gets the opposite of the current flag: false selects all and true clears
            // all. The flag itself flips only at the end, after the labels have been set from its
            // old value.
            timer.setSelectDelete(!allSelected);
        }
        String text;
        if (!allSelected) {
            // Selecting everything makes the count equal to the list size; for example, 5 timers
            // give a count of 5.
            text = getResources().getQuantityString(R.plurals.realme_common_timer_task_select_num,
                    timers.size(), timers.size(), timers.size());
            notifyText.setText(text);
            selectAllButton.setText(getString(R.string.realme_common_cancel_selected_all));
            deleteButton.setAlpha(1.0f);
            deleteButton.setEnabled(true);
        } else {
            text = getResources().getQuantityString(R.plurals.realme_common_timer_task_select_num,
                    0, 0, 0);
            notifyText.setText(text);
            selectAllButton.setText(getString(R.string.realme_common_all_select));
            deleteButton.setAlpha(0.6f);
            deleteButton.setEnabled(false);
        }
        allSelected = !allSelected;
        adapter.notifyDataSetChanged();
    }

    /**
     * Update selected count display
     */
    private void updateSelectedCount() {
        int count = 0;
        for (LampTimer timer : timers) {
            if (timer.isSelectDelete()) {
                count++;
            }
        }

        // Counts the same way as refreshSelectionView but only rewrites the counter text, leaving
        // the buttons to the caller.
        String text = getResources().getQuantityString(
                R.plurals.realme_common_timer_task_select_num, count, count);
        notifyText.setText(text);
    }

    @Override
    public int getLayoutResID() {
        return com.lanmenix.iot.lamp.R.layout.activity_timer_switch;
    }

    /**
     * Initialize title layout
     */
    private void initTitleLayout() {
        titleLayout = findViewById(com.lanmenix.iot.lamp.R.id.timer_switch_tool_layout);
        titleLayout.setOnViewClickListener(new LampTitleLayout.OnViewClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onEditClick() {
                setEditMode(true);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A visible title bar means edit mode is off. In edit mode no reload is started, so a
        // fresh list cannot overwrite the current selections.
        boolean isShowNetState = titleLayout.getVisibility() == View.VISIBLE;
        // mPersenter is still null until initData has created it.
        if (mPersenter != null && isShowNetState) {
            mPersenter.loadTimers(deviceId);
        }
    }

    @Override
    public void onDescLoaded(String descStr) {
        // The add result is only logged; the list is reloaded by onStart instead.
        Logger.logWithTag("TimerSwitchActivity", "TimerSwitchActivity descStr: " + descStr);
    }

    @Override
    public void onError(String descStr, String empty, String errorMsg) {
        dismissLoadingDialog();
        Logger.logWithTag("TimerSwitchActivity", "TimerSwitchActivity onError: " +
                empty + " errorMsg: " + errorMsg + ", descStr" + descStr);
        // Only a failed switch toggle shows a toast; other failures just close the dialog and log.
        if (descStr.equals("updateTimerTaskStatusOnOrOff")) {
            dismissLoadingDialog();
            ToastUtil.showInAppResource(R.string.realme_common_save_fail);
        }
    }

    @Override
    public void onRefreshSuccess() {
        Logger.logWithTag("TimerSwitchActivity", "refreshTimerStateSuccess: ");
        dismissLoadingDialog();
        // The local state changes only after the device confirmed the new state.
        toggleTimerState();
    }

    @Override
    public void onRemoveSuccess(String prarms) {
        // Called once for each deleted timer. For example, with 3 selected, the first two replies
        // only remove their timer and raise deleteCount to 1 and 2. The third makes it 3, which
        // equals size, and runs the end-of-batch steps.
        int size = selectedTimers.size();
        deleteCount++;
        for (Iterator<LampTimer> iterator = timers.iterator(); iterator.hasNext(); ) {
            LampTimer timer = iterator.next();
            // Every entry with the returned id is removed through the iterator, which allows
            // removal while looping.
            if (timer.getmTimerId().equals(prarms)) {
                iterator.remove();
            }
        }
        Logger.logWithTag("TimerSwitchActivity", "removeTimerSuccess size: " + size + " mCount: " + deleteCount);
        if (size == deleteCount) {
            dismissLoadingDialog();
            ToastUtil.showInAppResource(R.string.delete_success);
            deleteCount = 0;
            Logger.logWithTag("TimerSwitchActivity", "removeTimerSuccess data.size(): " + timers.size());
            // When the list is empty, the adapter leaves edit mode and the empty screen is shown.
            if (timers.size() == 0) {
                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
                showEmptyState();
            } else {
                // Otherwise edit mode stays on, with all flags cleared and the counter back at
                // zero.
                for (LampTimer timer : timers) {
                    timer.setSelectDelete(false);
                }
                adapter.notifyDataSetChanged();
                String text = getResources().getQuantityString(R.plurals.realme_common_timer_task_select_num,
                        0, 0, 0);
                notifyText.setText(text);
                deleteButton.setAlpha(0.6f);
                deleteButton.setEnabled(false);
            }
            // The shared copy is updated once per batch, not after each reply.
            syncSharedTimers();
        }
    }

    /**
     * Show empty state when no timers
     */
    private void showEmptyState() {
        editLayout.setVisibility(View.INVISIBLE);
        // Making the title bar visible again means onStart reloads on the next start and back
        // finishes the screen.
        titleLayout.setVisibility(View.VISIBLE);
        // Passing 0 shows the add button and the empty layout, hides the edit entry in the title
        // bar, and dismisses the loading dialog.
        updateButtonsVisibility(0);
        notifyText.setText(getString(R.string.realme_common_timing_tip));
        notifyText.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
    }

    /**
     * Sync shared timer data
     */
    private void syncSharedTimers() {
        sharedTimers.clear();
        sharedTimers.addAll(timers);
    }

    /**
     * Toggle timer state from adapter
     */
    private void toggleTimerState() {
        // Uses the row position the adapter recorded for the tapped switch. Removing the same
        // object and inserting it again at pos leaves the list order unchanged.
        int pos = adapter.getSwitchPosition();
        LampTimer timer = timers.get(pos);
        timer.setmIsOpen(!timer.ismIsOpen());
        timers.remove(pos);
        timers.add(pos, timer);

        updateNotifyVisibility();
        adapter.notifyDataSetChanged();
        syncSharedTimers();
    }

    @Override
    public void onTimersLoaded(List<LampTimer> data) {
        int taskCount = data.size();
        Logger.logWithTag("TimerSwitchActivity", "responseAddTimerByDevId size: " + taskCount);
        // In edit mode the buttons are left as they are, so the edit layout is not disturbed.
        if (!adapter.isEditMode()) {
            updateButtonsVisibility(taskCount);
        }

        setTimerList(data);
    }

    /**
     * Update button visibility based on timer count
     */
    private void updateButtonsVisibility(int count) {
        // Dismissing here means every list load closes the loading dialog.
        dismissLoadingDialog();
        if (count == 0) {
            addTimerButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            continueAddButton.setVisibility(View.INVISIBLE);
            noTimerLayout.setVisibility(View.VISIBLE);
            // With no timers, the title bar's right-hand entry is hidden so edit mode cannot be
            // entered.
            titleLayout.setRightTextViewVisible(View.INVISIBLE);
        } else {
            addTimerButton.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            continueAddButton.setVisibility(View.VISIBLE);
            noTimerLayout.setVisibility(View.INVISIBLE);
            titleLayout.setRightTextViewVisible(View.VISIBLE);
        }
    }

    /**
     * Update timer list and refresh UI
     */
    private void setTimerList(List<LampTimer> timers) {
        // Copying into the existing list, rather than replacing the field, keeps the adapter bound
        // to the list object it was built with.
        this.timers.clear();
        this.timers.addAll(timers);
        updateNotifyVisibility();

        // This loop reads the parameter, which shadows the field of the same name.
        for (LampTimer timer : timers) {
            Logger.logWithTag("TimerSwitchActivity", "setTheDataToList: " +
                    timer.toString() + "  value: " + timer.getmValue());
        }

        adapter.notifyDataSetChanged();

        syncSharedTimers();
    }

    /**
     * Update notification text visibility
     */
    private void updateNotifyVisibility() {
        // The counter text is hidden whenever the list is empty.
        if (timers.size() == 0) {
            notifyText.setVisibility(View.GONE);
        } else {
            notifyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a second press while the title bar is visible closes
        // the screen.
        boolean isShowNetState = titleLayout.getVisibility() == View.VISIBLE;
        if (isShowNetState) {
            finish();
        } else {
            // Exit edit mode
            setEditMode(false);
        }
    }

    @Override
    protected void onDestroy() {
        // After the base cleanup, the static list is emptied so no timers outlive this screen.
        super.onDestroy();
        // Clean up shared timer data
        sharedTimers.clear();
    }

    @Override
    public void setEditable(boolean editable) {

    }
}
