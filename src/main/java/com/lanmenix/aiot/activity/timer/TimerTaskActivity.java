/*
 * Shows a device's timers in a list, loads them through the presenter on every start (and also on
 * resume on tablets), and switches between a browse mode and an edit mode in which rows are
 * selected and deleted. The presenter reports back through onTasksLoaded, onTasksEmpty,
 * onTaskDeleted and onOpenStatusUpdated, and each of these updates timerList, the same list
 * instance the adapter displays. Edit state is held in editMode and mirrored by which toolbar
 * icons are visible. Row taps, the add buttons and the chart icon open AddTimeTaskActivity or
 * TimerChartActivity with the device and the current timers as extras, and enabling a timer first
 * passes a conflict check in TimerUtils.
 */
package com.lanmenix.aiot.activity.timer;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.timer.adapter.TimingDataAdapter;
import com.lanmenix.aiot.activity.timer.presenter.TimeTaskPresenter;
import com.lanmenix.aiot.activity.timer.view.ITimeTaskView;
import com.lanmenix.aiot.contract.common.timer.RlTimer;
import com.lanmenix.aiot.contract.common.timer.RlTimerTask;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时任务页面
 */
public class TimerTaskActivity extends BaseActivity<TimeTaskPresenter> implements ITimeTaskView {
    private static final String TIMER_TASK_TAG = "TimerTaskActivity";
    private LinearLayout contentLayout;
    private TextView tipText;
    private ImageView rightIcon;
    private ImageView cancelIcon;
    private ImageView deleteIcon;
    private ImageView chartIcon;
    private ImageView editIcon;
    private TextView addTimingDataButton;
    private RecyclerView timerRecyclerView;
    private TextView backText;
    private LoadSir loadSir;
    private LoadService loadService;
    private TimingDataAdapter timingDataAdapter;

    /**
     * Read from the "target_device" extra; when it is absent the page finishes before the adapter
     * is built.
     */
    private Device device;
    /**
     * Holds the subscription of the conflict check, so it can be cut short on the first conflict
     * and disposed in onDestroy.
     */
    private Disposable disposable;
    /**
     * Replaced by the loaded task's list in onTasksLoaded and handed to the adapter as the same
     * instance, so selection flags set here show in the rows. It is cast to ArrayList for intent
     * extras and setNewInstance, so the list from the task must be an ArrayList.
     */
    private List<RlTimer> timerList = new ArrayList<>();
    /**
     * Time strings of every timer, rebuilt by prepareDateList just before each launch of
     * AddTimeTaskActivity.
     */
    private List<String> timerDateList = new ArrayList<>();
    /**
     * True when the selected count equals the list size; for an empty list 0 equals 0, so it
     * becomes true.
     */
    private boolean allSelected;
    /**
     * Overridden by the "extra_timer_task_NAME" extra and passed to every presenter load, delete
     * and update call.
     */
    private String timerTaskName = "timerTaskName";
    /**
     * Comes from the "extra_timer_show_chart" extra and decides whether the chart icon may be
     * shown.
     */
    private boolean showChart;
    // 最多能添加的定时条数
    private int maxTimerCount = 15;
    /**
     * While true, refreshTimerTasks skips reloading, so coming back to the page keeps the current
     * selections.
     */
    private boolean editMode = false;
    /**
     * Set by the first successful load and never cleared; until then exitEditMode keeps the edit
     * and chart icons hidden.
     */
    private boolean taskLoaded;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_timer_task_list;
    }

    /**
     * setupLoadSir must run after contentLayout is found, because it registers that layout with
     * LoadSir.
     */
    @Override
    public void initViews() {

        contentLayout = findViewById(R.id.fl_content_view);
        timerRecyclerView = findViewById(R.id.rv_timer_data);
        addTimingDataButton = findViewById(R.id.btn_add_timing_data);
        tipText = findViewById(R.id.tv_timer_tip);
        backText = findViewById(R.id.tv_back);
        rightIcon = findViewById(R.id.tv_right);
        cancelIcon = findViewById(R.id.tv_cancel);
        deleteIcon = findViewById(R.id.btn_delete_timing_data);
        chartIcon = findViewById(R.id.tv_chart);
        editIcon = findViewById(R.id.iv_edit);
        setupLoadSir();
        backText.setOnClickListener(this::onBackClick); //返回
        rightIcon.setOnClickListener(this::onSelectAllClick); //全选
        editIcon.setOnClickListener(this::onEditClick); //编辑
        chartIcon.setOnClickListener(this::onChartClick); //图表
        cancelIcon.setOnClickListener(this::onCancelClick); //取消
        addTimingDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked against the loaded list size before the add page opens.
                if (null != timerList && timerList.size() >= maxTimerCount) {
                    showToast(com.lanmenix.iot.common.R.string.realme_common_timer_task_max);
                    return;
                }
                openAddTimer();
            }
        }); //添加数据
        deleteIcon.setOnClickListener(this::onDeleteClick); //删除数据

    }


    private void onBackClick(View view) {
        finish();
    }

    private void onSelectAllClick(View view) {
        selectAll(!allSelected);
    }

    private void onEditClick(View view) {
        enterEditMode();
    }

    private void onChartClick(View view) {
        checkConflicts();
    }

    private void onCancelClick(View view) {
        exitEditMode();
    }

    private void onDeleteClick(View view) {
        confirmDelete();
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(),
                "target_device");

        // Without a device nothing can be loaded, so the page logs the error and closes.
        if (device == null) {
            LogUtil.errorAndSave("Intent device == null,return", LogPath.tuyaDir);
            finish();
            return;
        }
        if (getIntent().hasExtra("extra_timer_task_NAME")) {
            timerTaskName = IntentUtils.getStringExtra(getIntent(),
                    "extra_timer_task_NAME");
        }

        // The title is changed only when the extra is present; a null value falls back to the
        // default timer-task string.
        if (getIntent().hasExtra("extra_title_name")) {
            String deviceName = IntentUtils.getStringExtra(getIntent(),
                    "extra_title_name");
            if (deviceName == null) {
                deviceName = getString(com.lanmenix.iot.common.R.string.realme_common_timer_task);
            }
            backText.setText(deviceName);
        }

        showChart = IntentUtils.getBooleanExtra(getIntent(),
                "extra_timer_show_chart", false);

        // The presenter needs the device before loadTasks is called from onStart.
        mPresenter.setDevice(device);
        timingDataAdapter = new TimingDataAdapter(timerList);
        timerRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        timerRecyclerView.setAdapter(timingDataAdapter);
        ((SimpleItemAnimator) timerRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        timingDataAdapter.setOpenStatusListener(new TimingDataAdapter.TimingOpenStatusListener() {
            @Override
            public void onOpenStatusChanged(RlTimer rlTimer, boolean isOpen, int position) {
                // When the update is refused because of a conflict, the row is rebound from the
                // timer's data so the switch is redrawn from what is stored.
                if (!updateTimerEnable(rlTimer, isOpen)) {
                    timingDataAdapter.notifyItemChanged(position);
                }
            }
        });
        timingDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // In edit mode a tap flips the row's selection; otherwise it opens the edit page
                // with this timer as "timer_data".
                if (editMode) {
                    boolean isSelected = timingDataAdapter.getItem(position).isSelected();
                    timingDataAdapter.getItem(position).setSelected(!isSelected);
                    timingDataAdapter.notifyItemChanged(position);
                    updateSelectionState();
                } else {
                    prepareDateList();
                    RlTimer rlTimer = (RlTimer) adapter.getItem(position);
                    Intent intent = new Intent(TimerTaskActivity.this, AddTimeTaskActivity.class);
                    intent.putExtra("device", (TimerTaskActivity.this.device));
                    intent.putStringArrayListExtra("timer_date_list", (java.util.ArrayList) timerDateList);
                    intent.putExtra("timer_list", (java.util.ArrayList) timerList);
                    intent.putExtra("timer_data", rlTimer);
                    intent.putExtra("timer_task_name", timerTaskName);
                    TimerTaskActivity.this.startActivity(intent);
                }
            }
        });
        timingDataAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // enterEditMode clears every selection, so the pressed row has to be selected
                // after it, not before.
                if (!editMode) {
                    editMode = true;
                    enterEditMode();
                }
                timingDataAdapter.getItem(position).setSelected(true);
                timingDataAdapter.notifyItemChanged(position);
                updateSelectionState();
                return true;
            }
        });

    }

    /**
     * Recomputes the tip, the select-all state and the delete icon from the selection flags; for
     * example 3 of 3 selected sets allSelected and shows the delete icon, 0 selected hides it but
     * keeps its space.
     */
    private void updateSelectionState() {
        int selectedCount = countSelected();
        updateSelectionTip(selectedCount);
        if (selectedCount == timerList.size()) {
            allSelected = true;
        } else {
            allSelected = false;
        }
        rightIcon.setSelected(allSelected);
        deleteIcon.setVisibility(selectedCount > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tablets also reload on resume; on other devices the reload from onStart is the only one.
        if (PhoneInfoUtil.isTablet(TimerTaskActivity.this)) {
            refreshTimerTasks();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshTimerTasks();
    }

    /**
     * Runs only outside edit mode; exitEditMode resets the toolbar before the presenter is asked
     * for the timers.
     */
    private void refreshTimerTasks() {
        if (!editMode) {
            exitEditMode();
            mPresenter.loadTasks(timerTaskName);
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the cancel icon's visibility rather than editMode to decide whether back leaves
        // edit mode or closes the page.
        boolean edit = cancelIcon.getVisibility() == View.VISIBLE;
        if (edit) {
            exitEditMode();
        } else {
            finish();
        }
    }

    private void setupLoadSir() {
        // Registers contentLayout so the empty-state callback can replace it when there are no
        // timers.
        loadSir = new LoadSir
                .Builder()
                .addCallback(new WithoutTimerCallback())
                .build();
        loadService = loadSir.register(contentLayout);
    }

    private void enterEditMode() {
        // Clears every selection and sets the tip to zero selected; the add button is hidden and
        // the delete icon is INVISIBLE, so it keeps its space until something is selected.
        editMode = true;

        rightIcon.setSelected(false);
        rightIcon.setVisibility(View.VISIBLE);
        backText.setVisibility(View.GONE);
        cancelIcon.setVisibility(View.VISIBLE);

        editIcon.setVisibility(View.GONE);
        chartIcon.setVisibility(View.GONE);

        for (RlTimer timer : timerList) {
            timer.setSelected(false);
        }

        updateSelectionTip(0);

        timingDataAdapter.setEditMode(editMode);
        timingDataAdapter.notifyDataSetChanged();

        addTimingDataButton.setVisibility(View.GONE);
        deleteIcon.setVisibility(View.INVISIBLE);
    }

    private void exitEditMode() {
        // Selections are not cleared here, only in enterEditMode; the edit icon, and the chart
        // icon when showChart is set, return only after a successful load.
        editMode = false;

        rightIcon.setVisibility(View.GONE);
        cancelIcon.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);

        if (taskLoaded) {
            editIcon.setVisibility(View.VISIBLE);
            if (showChart) {
                chartIcon.setVisibility(View.VISIBLE);
            }
        }

        updateSelectionTip(0);

        timingDataAdapter.setEditMode(editMode);
        timingDataAdapter.notifyDataSetChanged();

        addTimingDataButton.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.GONE);
    }

    private void updateSelectionTip(int selectCount) {
        // The plural string is chosen by the count and then formatted again with the same count;
        // outside edit mode the general timing tip is shown instead.
        if (editMode) {
            String plurals = getResources().getQuantityString(
                    com.lanmenix.iot.common.R.plurals.realme_common_timer_task_select_num,
                    selectCount, selectCount);
            tipText.setText(String.format(plurals, selectCount));
        } else {
            tipText.setText(com.lanmenix.iot.common.R.string.realme_common_timing_tip);
        }
    }


    private void openAddTimer() {
        // Sends the same extras as a row tap except "timer_data", and rebuilds the time list first
        // so it matches timerList.
        prepareDateList();
        Intent intent = new Intent(this, AddTimeTaskActivity.class);
        intent.putExtra("device", this.device);
        intent.putStringArrayListExtra("timer_date_list", (ArrayList<String>) timerDateList);
        intent.putExtra("timer_task_name", timerTaskName);
        intent.putExtra("timer_list", (ArrayList<RlTimer>) timerList);
        startActivity(intent);
    }

    private void deleteSelectedTimers() {
        // Sends one delete request per selected timer; timerList is changed only later, when
        // onTaskDeleted reports each deletion.
        for (RlTimer timer : timerList) {
            if (timer.isSelected()) {
                mPresenter.deleteTask(timerTaskName,timer.getTimerId());
            }
        }
    }

    private void selectAll(boolean select) {
        // For example, with 4 timers and select true, every row is flagged, the tip shows 4 and
        // the delete icon becomes visible; with false the tip shows 0 and the icon is hidden.
        for (RlTimer timer : timerList) {
            timer.setSelected(select);
        }
        timingDataAdapter.notifyDataSetChanged();
        updateSelectionTip(select ? timerList.size() : 0);

        this.allSelected = select;
        rightIcon.setSelected(select);
        if (allSelected) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTasksEmpty() {
        // Resets the toolbar to browse mode and swaps the content for the empty layout, whose add
        // button opens the add page with the same extras as openAddTimer.
        cancelIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        chartIcon.setVisibility(View.GONE);
        editIcon.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
        editMode = false;
        timingDataAdapter.setEditMode(editMode);

        loadService.showCallback(WithoutTimerCallback.class);
        loadService.getLoadLayout().findViewById(R.id.btn_add_timer)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prepareDateList();
                        Intent intent = new Intent(TimerTaskActivity.this, AddTimeTaskActivity.class);
                        intent.putExtra("device", TimerTaskActivity.this.device);
                        intent.putStringArrayListExtra("timer_date_list",
                                (ArrayList<String>) timerDateList);
                        intent.putExtra("timer_task_name", timerTaskName);
                        intent.putExtra("timer_list", (ArrayList<RlTimer>) timerList);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onTasksLoaded(RlTimerTask task) {
        // The adapter receives the new list instance itself, so later selection and enable changes
        // on timerList reach the rows; the reload is only requested outside edit mode, so the
        // browse toolbar is restored here.
        taskLoaded = true;
        rightIcon.setVisibility(View.GONE);
        editIcon.setVisibility(View.VISIBLE);
        chartIcon.setVisibility(showChart ? View.VISIBLE : View.GONE);
        loadService.showSuccess();
        timerList = task.getTimerList();
        timingDataAdapter.setNewInstance((ArrayList<RlTimer>) timerList);
    }

    /**
     * 删除定时任务
     */
    private void confirmDelete() {

        // With nothing selected no dialog is shown; otherwise the message is a plural string built
        // from the selected count.
        int selectCount = countSelected();
        if (selectCount == 0) {
            return;
        }
        String deleteDesc = getResources().getQuantityString(
                com.lanmenix.iot.common.R.plurals.realme_common_delete_timer_desc, selectCount, selectCount);
        CommonDialog.Builder deleteDialogBuilder = new CommonDialog.Builder(this);
        deleteDialogBuilder
                .setTitle(com.lanmenix.iot.common.R.string.realme_common_tips)
                .setMessage((CharSequence) deleteDesc)
                .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion starts only when the positive button is pressed; cancel just closes the
                // dialog.
                deleteSelectedTimers();
                dialog.dismiss();
            }
        });

        deleteDialogBuilder.create().show();
    }

    /**
     * 把所有的定时时间列表提取出来
     */
    private void prepareDateList() {
        // Cleared first so the time list always matches timerList in size and order.
        timerDateList.clear();
        int count = timerList.size();
        for (int i = 0; i < count; i++) {
            RlTimer timer = timerList.get(i);
            timerDateList.add(timer.getTime());
        }
    }

    /**
     * Turning a timer on is refused with a toast if it would clash with another timer; turning it
     * off is never blocked. Returning true means only that the request was sent, since the stored
     * state changes in onOpenStatusUpdated.
     */
    private boolean updateTimerEnable(RlTimer rlTimer, boolean isEnable) {
        String timerId = rlTimer.getTimerId();
        if (isEnable) {
            if (TimerUtils.hasConflict(timerList, rlTimer)) {
                ToastUtil.showInAppContext(getString(R.string.link_timer_add_exists_fail));
                return false;
            }
        }
        mPresenter.updateOpenStatus(timerTaskName, device, timerId, isEnable);
        return true;
    }

    /**
     * 删除定时任务回调
     */
    @Override
    public void onTaskDeleted(String timerId) {
        // Removes the first timer with that id and animates its row away; an unknown id removes
        // nothing, but the success toast still shows.
        for (int i = 0; i < timerList.size(); i++) {
            RlTimer timer = timerList.get(i);
            if (timer.getTimerId().equals(timerId)) {
                timerList.remove(timer);
                timingDataAdapter.notifyItemRemoved(i);
                break;
            }
        }
        // An emptied list switches to the empty layout; otherwise the whole list is rebound.
        if (timerList.isEmpty()) {
            onTasksEmpty();
        } else {
            timingDataAdapter.notifyDataSetChanged();
        }
        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.delete_success));
        // After the last timer is removed the count is 0 and equals the size 0, so allSelected
        // becomes true.
        updateSelectionState();
    }

    @Override
    public void onOpenStatusUpdated(String timerId, boolean enable) {
        for (int i = 0; i < timerList.size(); i++) {
            RlTimer timer = timerList.get(i);
            if (timer.getTimerId().equals(timerId)) {
                // One-time timers ("0000000") get their date reset to the next trigger date, so
                // later conflict checks compare against the day it will actually fire; for example
                // "08:30" at 09:15 moves to tomorrow's date.
                if ("0000000".equals(timer.getLoops())) {
                    String nextDate = TimerUtils.nextTriggerDate(timer.getTime());
                    timer.setDate(nextDate);
                }
                timer.setEnable(enable);
                timingDataAdapter.notifyItemChanged(i);
                break;
            }
        }
        timingDataAdapter.notifyDataSetChanged();
    }

    /**
     * Counts the selection flags across timerList; used by the delete dialog and by the selection
     * state.
     */
    private int countSelected() {
        int selectCount = 0;
        for (RlTimer timer : timerList) {
            if (timer.isSelected()) {
                selectCount++;
            }
        }
        return selectCount;
    }

    @Override
    protected void onDestroy() {
        // Stops an unfinished conflict check so it cannot open a dialog or the chart after the
        // page is gone.
        if (null != disposable) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        super.onDestroy();
    }

    /**
     * 检查定时冲突，无冲突时打开图表页面
     */
    private void checkConflicts() {
        if (null == timerList) {
            return;
        }
        // Emits one Boolean per timer, computed on the computation scheduler, each checked against
        // the whole list, and handled on the main thread; the chart opens from onComplete only
        // when every timer passed.
        Observable.fromIterable(timerList)
                .map(this::isTimerConflict)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onConflictResult(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        openTimerChart();
                    }

                    // Disposing on the first conflict stops further results and onComplete, so the
                    // conflict dialog replaces opening the chart.
                    void onConflictResult(Boolean hasConflict) {
                        if (hasConflict) {
                            disposable.dispose();
                            showConflictDialog();
                        }
                    }
                });
    }

    /**
     * Wraps hasConflict so it fits the Function that map takes, which may throw.
     */
    private Boolean isTimerConflict(RlTimer timer) throws Exception {
        return TimerUtils.hasConflict(timerList, timer);
    }

    private void openTimerChart() {
        // Passes the device and all timers to the chart page.
        Intent intent = new Intent(this, TimerChartActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("timer_list", (ArrayList<RlTimer>) timerList);
        startActivity(intent);
    }

    private void showConflictDialog() {
        // Shown when at least one timer clashes; it only offers a confirm button that closes it.
        new CommonDialog.Builder(this)
                .setCancelable(true)
                .setTitle(com.lanmenix.iot.common.R.string.realme_common_tips)
                .setMessage(R.string.link_timer_exits_conflict)
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, (dialog, which) -> dialog.dismiss())
                .create().show();
    }
}
