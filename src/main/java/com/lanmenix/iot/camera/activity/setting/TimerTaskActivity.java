/*
 * Shows one device's timers of a single timing type, and lets the user add, open, switch on or
 * off, and bulk-delete them. initData reads the device and the type from the intent, gives the
 * device to the presenter and sets the title. Every onResume asks the presenter to reload, and the
 * presenter answers through showEmptyView or onTimerListLoaded; the second builds a new
 * TimerAdapter over the returned list. Edit mode is entered from the title's edit action or by a
 * long press. Selection lives in each Timer's selected flag, and deletes are sent one per selected
 * timer, each confirmed by onTimerDeleted.
 */
package com.lanmenix.iot.camera.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lanmenix.aiot.contract.camera.bean.Timer;
import com.lanmenix.aiot.contract.camera.bean.TimerListBean;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.adapter.TimerAdapter;
import com.lanmenix.iot.camera.activity.setting.view.TimerTaskView;
import com.lanmenix.iot.camera.activity.setting.present.TimeWarningTaskPresenter;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.camera.widget.loadSirCallback.WithoutTimerCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.utils.IntentExtras;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时任务 、 定时预警 、 定时录制
 * 根据不同类型需要更新title name
 */
public class TimerTaskActivity extends BasicCameraSettingActivity<TimeWarningTaskPresenter> implements TimerTaskView {
    /**
     * Shown in normal mode; in edit mode it is hidden and editLayout, with its cancel and
     * select-all texts, takes its place.
     */
    private TitleView titleView;
    private RelativeLayout editLayout;
    private TextView cancelEditText;
    private TextView selectAllText;
    private TextView tipText;
    private LinearLayout contentLayout;
    private LoadSir loadSir;
    private LoadService loadService;
    private RecyclerView recyclerView;
    private Button addButton;
    private TextView deleteButton;
    /**
     * Last state passed to updateActionButtons: 1 for normal mode, 2 for edit mode.
     */
    private int mode;
    private TimerAdapter adapter;
    private Device device;
    /**
     * Picks the title and the switch task-name key: 1, 2 or 3, and 1 when the intent has no value.
     */
    private int timingDataType;
    /**
     * True when the select-all text currently reads as "cancel select all"; both the click handler
     * and updateSelectionState write it.
     */
    private boolean allSelected = false;
    /**
     * Starts empty so the selection loops and getTimeList work before the first load;
     * bindTimerList replaces it with the loaded list and hands that list to the adapter.
     */
    private List<Timer> timers = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.realme_camera_activity_time_switch;
    }

    @Override
    public void initData() {
        // Kept for the presenter, the switch calls and every intent that opens
        // AddTimeTaskActivity.
        device = (Device) IntentExtras.getExtra(getIntent(), "device_item");
        mPresenter.setDevice(device);
        timingDataType = IntentExtras.getIntExtra(getIntent(), "timing_data_type", 1);
        // setTitleByType writes to titleView, so this relies on initViews having already run.
        setTitleByType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume means coming back from the add or edit screen shows the changed
        // list.
        loadTimerTasks();
    }

    private void loadTimerTasks() {
        // The type is set before every load, so the presenter fetches the matching kind of timer.
        mPresenter.setTimingDataType(timingDataType);
        mPresenter.loadTimers();
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_title_view);
        editLayout = findViewById(R.id.rl_edit_timer_task_layout);
        cancelEditText = findViewById(R.id.tv_cancel_timer_task);
        selectAllText = findViewById(R.id.tv_select_all_task);
        tipText = findViewById(R.id.tv_timer_tip);
        contentLayout = findViewById(R.id.fl_content_view);
        recyclerView = findViewById(R.id.rv_timer_data);
        addButton = findViewById(R.id.btn_add_timing_data);
        deleteButton = findViewById(R.id.btn_delete_timing_data);

        // LoadSir has to wrap contentLayout before showEmptyView can show its callback.
        initLoadSir();
        updateActionButtons(1);

        titleView.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalMode();
            }
        });
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negated flag is passed first and then stored: from false, every timer is
                // selected and the flag becomes true.
                selectAllTimers(!allSelected);
                allSelected = !allSelected;
            }
        });
    }

    /**
     * set to the normal mode
     */
    private void showNormalMode() {
        // Leaving edit mode also clears every selection through setAdapterEditMode(false) and
        // brings back the generic tip.
        titleView.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        setAdapterEditMode(false);
        updateActionButtons(1);
        updateTipText(1, 0);
    }

    /**
     * set to the edit mode to delete time
     */
    private void showEditMode() {
        // While the base class reports busy, the screen stays in normal mode.
        if (isBusy()) {
            return;
        }
        titleView.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        setAdapterEditMode(true);
        updateActionButtons(2);
        updateTipText(2, 0);
    }

    /**
     * Sets the same flag on every loaded timer, then redraws all rows.
     */
    private void selectAllTimers(boolean status) {
        for (Timer timer : timers) {
            timer.setSelected(status);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Both listeners are rebound on each call, and the add listener captures this state: in state
     * 1 it opens the add screen, in state 2 it deletes the selected timers. State 1 hides the
     * delete button and restores the add button's text, colour and background. State 2 only hides
     * the add button and leaves the delete button's visibility to updateSelectionState.
     */
    private void updateActionButtons(int state) {
        mode = state;
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBusy()) {
                    return;
                }
                switch (state) {
                    case 1:
                        openAddTask();
                        break;
                    case 2:
                        deleteSelectedTimers();
                        break;
                    default:
                        break;
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBusy()) {
                    return;
                }
                showDeleteDialog();
            }
        });

        switch (state) {
            case 1:
                addButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                addButton.setText(R.string.realme_camera_continue_add);
                addButton.setTextColor(Color.WHITE);
                addButton.setBackground(getDrawable(R.drawable.realme_camera_shape_add_timer));
                break;
            case 2:
                addButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void updateTipText(int state, int num) {
        switch (state) {
            case 1:
                tipText.setText(R.string.realme_camera_timing_tip);
                break;
            case 2:
                // num serves as both the plural selector and the format argument: with 3 selected,
                // the plural form for 3 is chosen and 3 is inserted into it.
                String message = getResources().getQuantityString(
                        R.plurals.realme_camera_timer_task_select_num,
                        num,
                        num);
                tipText.setText(message);
                break;
            default:
                break;
        }
    }

    /**
     * The add screen receives the type, the device and the times of all current timers.
     */
    private void openAddTask() {
        if (reachedMaxTimers()) {
            return;
        }

        Intent intent = new Intent(this, AddTimeTaskActivity.class);
        intent.putExtra("timing_data_type", timingDataType);
        intent.putExtra("device_item", device);
        intent.putStringArrayListExtra("timing_data", (ArrayList<String>) getTimeList());
        startActivity(intent);
    }

    /**
     * When the adapter holds 15 or more rows, shows a toast with "15" as its format argument and
     * returns true, so the caller stops.
     */
    private boolean reachedMaxTimers() {
        // The adapter is null until the first list loads, so the empty screen always passes.
        if (adapter != null && adapter.getItemCount() >= 15) {
            ToastUtil.showInAppContext(getString(R.string.realme_camera_max_timer_num, "15"));
            return true;
        }
        return false;
    }

    /**
     * Cancel only closes the dialog; OK runs onDeleteConfirmed.
     */
    private void showDeleteDialog() {
        new CommonDialog.Builder(this)
                .setCancelable(true)
                .setMessage(getString(com.lanmenix.iot.common.R.string.realme_lamp_remove_timer_task))
                .setMessageGravity(Gravity.CENTER)
                .setNegativeButton(R.string.realme_camera_cancel, null)
                .setNegativeColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onDeleteConfirmed(dialog, which))
                .setPositiveColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                .create()
                .show();
    }

    /**
     * delete selected tasks
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        // The dialog and the button index are not used.
        deleteSelectedTimers();
    }

    /**
     * Sends one presenter delete per selected timer and leaves the list untouched; each row is
     * removed later, in onTimerDeleted.
     */
    private void deleteSelectedTimers() {
        for (Timer timer : timers) {
            if (timer.isSelected()) {
                mPresenter.deleteTimer(timer.getTimerId());
            }
        }
    }

    /**
     * Selections are cleared whether edit mode is turned on or off, so edit mode always starts
     * with nothing selected; the adapter is null before the first load.
     */
    private void setAdapterEditMode(boolean status) {
        for (Timer timer : timers) {
            timer.setSelected(false);
        }

        if (adapter != null) {
            adapter.setAllSelected(status);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化load-sir
     */
    private void initLoadSir() {
        // WithoutTimerCallback is the only callback registered, and it supplies the empty screen.
        loadSir = new LoadSir.Builder().addCallback(new WithoutTimerCallback()).build();
        loadService = loadSir.register(contentLayout);
    }

    @Override
    public void showEmptyView() {
        // Forces normal mode and hides the edit action, since an empty list has nothing to edit.
        showNormalMode();
        titleView.setRightOperationVisible(View.GONE);
        loadService.showCallback(WithoutTimerCallback.class);
        // The empty layout's own add button repeats openAddTask's checks and extras.
        loadService.getLoadLayout().findViewById(R.id.btn_add_timer)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reachedMaxTimers()) {
                    return;
                }
                Intent intent = new Intent(TimerTaskActivity.this, AddTimeTaskActivity.class);
                intent.putExtra("timing_data_type", timingDataType);
                intent.putExtra("device_item", device);
                intent.putStringArrayListExtra("timing_data", (ArrayList<String>) getTimeList());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onTimerListLoaded(TimerListBean timerListBean) {
        // Switches from the empty layout back to the content.
        loadService.showSuccess();
        setupEditButton();
        bindTimerList(timerListBean);
    }

    private void setupEditButton() {
        titleView.setRightOperationVisible(View.VISIBLE);
        titleView.setRightOperationName(R.string.realme_camera_edit_data);
        titleView.setRightOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditMode();
            }
        });
    }

    private void bindTimerList(TimerListBean timerListBean) {
        // Each load builds a new adapter and new listeners over the new list, and sets a new
        // layout manager.
        timers = timerListBean.getTimers();
        adapter = new TimerAdapter(timers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnTimerSwitchListener(new TimerAdapter.OnTimerSwitchListener() {
            @Override
            public void onTimerSwitchChanged(Timer timer, boolean isChecked) {
                TimerTaskActivity.this.onTimerSwitchChanged(timer, isChecked);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Uses the activity's adapter field, because the parameter shadows it.
                if (TimerTaskActivity.this.adapter.isEditMode()) {
                    AppCompatCheckBox cb = view.findViewById(R.id.ck_item_select);
                    cb.toggle();
                } else {
                    final Intent intent = new Intent(TimerTaskActivity.this, AddTimeTaskActivity.class);
                    intent.putExtra("timing_data_type", timingDataType);
                    intent.putExtra("device_item", device);
                    intent.putStringArrayListExtra("timing_data", (ArrayList<String>) getTimeList());
                    // The tapped Timer goes under "timer_id", so the add screen opens that timer;
                    // its time is still included in "timing_data".
                    intent.putExtra("timer_id", (Timer) adapter.getItem(position));
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press enters edit mode if needed, then toggles the pressed row; returning
                // true consumes the press.
                if (!TimerTaskActivity.this.adapter.isEditMode()) {
                    showEditMode();
                }
                AppCompatCheckBox cb = view.findViewById(R.id.ck_item_select);
                cb.toggle();
                return true;
            }
        });

        adapter.setOnSelectionChangedListener(new TimerAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                updateSelectionState();
            }
        });
    }

    /**
     * With 2 of 5 selected: the tip shows 2, the label reads select all, allSelected is false and
     * delete is shown. With 5 of 5, the label switches to cancel and allSelected becomes true.
     */
    private void updateSelectionState() {
        int selectedCount = 0;
        for (Timer timer : timers) {
            if (timer.isSelected()) {
                selectedCount++;
            }
        }
        updateTipText(2, selectedCount);
        // An empty list counts as fully selected (0 == 0).
        if (selectedCount == timers.size()) {
            selectAllText.setText(R.string.realme_camera_cancel_selected_all);
            allSelected = true;
        } else {
            selectAllText.setText(R.string.realme_camera_selected_all);
            allSelected = false;
        }
        if (selectedCount != 0) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the times in list order, and an empty list when there are no timers.
     */
    private List<String> getTimeList() {
        List<String> timeList = new ArrayList<>();
        for (int i = 0, num = timers.size(); i < num; i++) {
            timeList.add(timers.get(i).getTime());
        }
        return timeList;
    }

    /**
     * 监听开启/关闭定时
     */
    private void onTimerSwitchChanged(Timer timer, boolean isOpen) {
        // The timer id is sent as the task name; a type other than 1 to 3 sends nothing.
        final String taskName = timer.getTimerId();
        switch (timingDataType) {
            case 1:
                mPresenter.switchTimer("timer_task_name", device, taskName, isOpen);
                break;
            case 2:
                mPresenter.switchTimer("warning_timer_task_name", device, taskName, isOpen);
                break;
            case 3:
                mPresenter.switchTimer("record_timer_task_name", device, taskName, isOpen);
                break;
        }
    }

    /**
     * 根据类型调整title name
     */
    private void setTitleByType() {
        // Any other type leaves the layout's default title.
        switch (timingDataType) {
            case 1:
                titleView.setTitleName(com.lanmenix.iot.common.R.string.realme_common_timer_task);
                break;
            case 2:
                titleView.setTitleName(R.string.realme_camera_timed_alarm);
                break;
            case 3:
                titleView.setTitleName(R.string.realme_camera_timing_record);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimerDeleted(String timeId) {
        // Removes only the first timer whose id matches, then stops the loop so the iteration goes
        // no further after the removal. An unknown id removes nothing, but the refresh and the
        // toast still run.
        for (Timer timer : timers) {
            if (timer.getTimerId().equals(timeId)) {
                timers.remove(timer);
                break;
            }
        }

        // When the last timer goes, the empty view is shown, which also leaves edit mode, and the
        // select-all state is reset. Otherwise the selected count, the select-all label and the
        // delete button are refreshed.
        if (timers.isEmpty()) {
            showEmptyView();
            selectAllText.setText(R.string.realme_camera_selected_all);
            allSelected = false;
        } else {
            adapter.notifyDataSetChanged();
            updateSelectionState();
        }
        // Shown once for each deletion callback.
        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.delete_success));
    }
}
