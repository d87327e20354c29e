/*
 * Builds a task-center card: a progress strip, then grouped task rows, then an expand/collapse
 * arrow, all rebuilt from a TaskCenterBaseEntity. bindData removes every child and clears the
 * cached view lists. It then re-inflates the progress strip, appends one section per non-null task
 * list, fills the strip, and appends the drop-down row last. itemViews holds section headers and
 * task rows in display order, and entries from index 4 on stay hidden until toggleExpand shows
 * them. A row's button routes by flowStatus and taskType to the listener, a store route, a
 * permission dialog or a settings screen, while openSettingPending and glancePending carry a
 * request across a trip to settings so the next rebuild can report it.
 */
package com.rm.store.taskcenter.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.image.ImageManager;
import com.rm.base.util.AppUtils;
import com.rm.base.util.Utils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.RmDialog;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.taskcenter.model.entity.TaskCenterBaseDataEntity;
import com.rm.store.taskcenter.model.entity.TaskCenterBaseEntity;
import com.rm.store.taskcenter.model.entity.TaskMessageEntity;
import com.rm.store.toybrick.view.ToyBrickActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Vertical LinearLayout that must live in an Activity context, because navigation casts
 * getContext() to Activity; the listener is called directly from taps and from rebuilds, so it
 * should be set before bindData.
 */
public class InteractiveView extends LinearLayout {

    /**
     * Three milestone label TextViews; index 0..2 matches baseData entries 0..2, refilled by each
     * initProgressView and emptied by clearAll.
     */
    private final List<TextView> labelViews = new ArrayList<>();

    /**
     * Milestone count TextViews, parallel to labelViews, each showing the taskNums of the same
     * baseData entry.
     */
    private final List<TextView> textViews = new ArrayList<>();

    /**
     * Section headers and task rows in the order added; the progress strip and drop-down row are
     * never in it. Entries at index 4 and later are hidden while collapsed.
     */
    private final List<View> itemViews = new ArrayList<>();

    /**
     * clearAll does not reset this, so a rebuild through bindData keeps the current expanded or
     * collapsed state.
     */
    private boolean expand;// 是否展开任务项

    /**
     * Replaced on each addDropDown; toggleExpand removes and re-adds it so it stays below every
     * shown row.
     */
    private View dropDownView;

    /**
     * Hidden by bindProgress when baseData is null, which also hides the finished count.
     */
    private View progressRoot;// 进度view

    /**
     * Set by bindProgress to one of a few fixed steps between 0 and 100, not to a ratio of
     * completed to total.
     */
    private ProgressBar progressBar;// 进度条

    private TextView descriptionView;// 进度描述文本

    private TextView finishedView;

    /**
     * The three label layouts start GONE and become visible only when baseData has exactly three
     * entries.
     */
    private View labelLayout1;

    private View labelLayout2;

    private View labelLayout3;

    /**
     * Dots switch to the reached drawable when their milestone is met and otherwise keep the
     * drawable from the layout.
     */
    private ImageView progressDot1;

    private ImageView progressDot2;

    private ImageView progressDot3;

    /**
     * Set by onDialogConfirm just before leaving for notification settings; a later
     * createTaskItemView for a type-10 row clears it once notifications are enabled, firing
     * onNotificationClick a single time.
     */
    private boolean openSettingPending;// 等待开启消息推送授权

    /**
     * Set when a type-15 tap finds the lock-screen check failing and opens settings; cleared on a
     * later rebuild once isGlanceInstalled and isGlanceLockScreenEnabled both hold.
     */
    private boolean glancePending;// 等待设置 Glance 锁屏

    /**
     * Set to "0" only when baseData is non-empty; otherwise it keeps the layout text.
     */
    private TextView startTextView;// 这个起始0的文本

    /**
     * Kept across bindData calls; used by onTaskClick and by the pending-flag branches of
     * createTaskItemView.
     */
    private OnReceiveItemClickListener itemClickListener;

    public void setOnItemClickListener(OnReceiveItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Events leaving this view: claimable flow ids, and completion of the lock-screen or
     * notification setup.
     */
    public interface OnReceiveItemClickListener {
        /**
         * Receives the tapped row's flowIdList only when its flowStatus is 1 and the list is
         * non-null.
         */
        void onReceiveFlowIds(List<Long> flowIds);

        /**
         * Fired on a type-15 tap when both lock-screen checks pass, or on the rebuild that clears
         * glancePending.
         */
        void onGlanceClick();

        /**
         * Fired on a type-10 tap when notifications are already on, or on the rebuild that clears
         * openSettingPending.
         */
        void onNotificationClick();
    }

    /**
     * Every constructor runs initView, so the progress strip exists even before the first
     * bindData.
     */
    public InteractiveView(Context context) {
        super(context);
        initView();
    }

    public InteractiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InteractiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // While still in a constructor no parent has assigned params, so the null branch normally
        // creates fresh full-width, wrap-content params.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        // 第1行：进度view
        initProgressView();
    }

    private void initProgressView() {
        // Inflated with attachToRoot false and added explicitly at the end, which after clearAll
        // makes it the first child, above every section.
        progressRoot = LayoutInflater.from(getContext()).inflate(R.layout.store_item_task_center_progress_view, this, false);
        progressBar = progressRoot.findViewById(R.id.pb_crow_progress_time);
        labelLayout1 = progressRoot.findViewById(R.id.label_layout_1);
        labelLayout2 = progressRoot.findViewById(R.id.label_layout_2);
        labelLayout3 = progressRoot.findViewById(R.id.label_layout_3);
        progressDot1 = progressRoot.findViewById(R.id.iv_progress_dot_1);
        progressDot2 = progressRoot.findViewById(R.id.iv_progress_dot_2);
        progressDot3 = progressRoot.findViewById(R.id.iv_progress_dot_3);
        // The add order fixes indices 0, 1, 2 to milestones 1, 2, 3; bindProgress indexes these
        // lists by baseData position.
        labelViews.add(progressRoot.findViewById(R.id.tv_progress_label_1));
        labelViews.add(progressRoot.findViewById(R.id.tv_progress_label_2));
        labelViews.add(progressRoot.findViewById(R.id.tv_progress_label_3));
        // Filled in the same order as labelViews so the two lists stay parallel.
        textViews.add(progressRoot.findViewById(R.id.tv_progress_text_1));
        textViews.add(progressRoot.findViewById(R.id.tv_progress_text_2));
        textViews.add(progressRoot.findViewById(R.id.tv_progress_text_3));
        // Hidden here because a fresh strip must not show empty milestones unless bindProgress
        // finds exactly three.
        labelLayout1.setVisibility(View.GONE);
        labelLayout2.setVisibility(View.GONE);
        labelLayout3.setVisibility(View.GONE);
        descriptionView = progressRoot.findViewById(R.id.tv_description);
        finishedView = progressRoot.findViewById(R.id.tv_finished);
        startTextView = progressRoot.findViewById(R.id.tv_progress_text_start);

        addView(progressRoot);
    }

    /**
     * 每组任务
     *
     * @param list  list
     * @param title 标题
     */
    private void addSection(List<TaskMessageEntity> list, String title) {
        LinearLayout dailyTasksLayout = new LinearLayout(getContext());

        LinearLayout.LayoutParams dailyTasksLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dailyTasksLayout.setLayoutParams(dailyTasksLayoutParams);

        dailyTasksLayout.setOrientation(VERTICAL);
        // The header joins itemViews before its rows, so it counts toward the four entries that
        // stay visible when collapsed.
        View headerView = createHeaderView(title);
        itemViews.add(headerView);
        // addView 分组标题
        if (itemViews.size() > 4) {
            // Only entries whose position in itemViews is 4 or more follow the expand state; the
            // first four always show. Example: a day header plus three rows fill indices 0 to 3,
            // so the week header at index 4 is hidden while collapsed.
            if (isExpand()) {
                headerView.setVisibility(VISIBLE);
            } else {
                headerView.setVisibility(GONE);
            }
        }
        addView(headerView);

        int size = list.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            TaskMessageEntity taskMessageEntity = list.get(i);
            // A null return means a type-15 task with isGlanceInstalled false; such rows are
            // neither added nor counted.
            View view = createTaskItemView(taskMessageEntity);
            if (view != null) {
                count++;
                addView(view);
                itemViews.add(view);
                // Same cutoff as for the header, tested after this row has been appended.
                if (itemViews.size() > 4) {
                    if (isExpand()) {
                        view.setVisibility(VISIBLE);
                    } else {
                        view.setVisibility(GONE);
                    }
                }
            }
        }

        // 没有任务，不显示标题
        if (count == 0) {
            // A section with no shown rows drops its header from both itemViews and the layout, so
            // the next section's header takes over its index.
            itemViews.remove(headerView);
            removeView(headerView);
        }
    }

    /**
     * Full rebuild in a fixed order: clearAll must run before initProgressView refills the label
     * lists, and sections must exist before addDropDown counts itemViews. bindProgress runs at the
     * end of bindTaskSections.
     */
    public void bindData(TaskCenterBaseEntity taskCenterBaseEntity) {
        // 1. 清空所有
        clearAll();
        // 2. 设置任务
        initProgressView();
        // With a null entity or a null weekTaskMessageEntity, no sections are added and
        // bindProgress is skipped, so the fresh strip keeps its layout defaults.
        bindTaskSections(taskCenterBaseEntity);
        // 3. 展开收起
        addDropDown();
    }

    /**
     * Sections go in a fixed order: day, week, once, repeat. A null list skips its section, while
     * an empty list adds its header and then removes it again.
     */
    private void bindTaskSections(TaskCenterBaseEntity taskCenterBaseEntity) {
        if (taskCenterBaseEntity == null) {
            return;
        }
        if (taskCenterBaseEntity.weekTaskMessageEntity == null) {
            return;
        }
        List<TaskMessageEntity> dayTask = taskCenterBaseEntity.weekTaskMessageEntity.dayTask;
        if (dayTask != null) {
            addSection(dayTask, getResources().getString(R.string.store_task_receive_day_tasks));
        }

        List<TaskMessageEntity> weekTasks = taskCenterBaseEntity.weekTaskMessageEntity.weekTasks;
        if (weekTasks != null) {
            addSection(weekTasks, getResources().getString(R.string.store_task_receive_week_tasks));
        }

        List<TaskMessageEntity> onceTasks = taskCenterBaseEntity.weekTaskMessageEntity.onceTasks;
        if (onceTasks != null) {
            addSection(onceTasks, getResources().getString(R.string.store_task_receive_once_tasks));
        }

        List<TaskMessageEntity> repeatTasks = taskCenterBaseEntity.weekTaskMessageEntity.repeatTasks;
        if (repeatTasks != null) {
            addSection(repeatTasks, getResources().getString(R.string.store_task_receive_repeat_tasks));
        }

        bindProgress(taskCenterBaseEntity);

    }

    /**
     * Reached only after bindTaskSections has checked weekTaskMessageEntity for null. completedNum
     * and totalTaskNum are numeric strings, and a non-numeric value throws NumberFormatException
     * out of bindData.
     */
    private void bindProgress(TaskCenterBaseEntity taskCenterBaseEntity) {
        if (taskCenterBaseEntity == null || taskCenterBaseEntity.weekTaskMessageEntity.baseData == null) {
            progressRoot.setVisibility(GONE);
            return;
        }
        List<TaskCenterBaseDataEntity> baseData = taskCenterBaseEntity.weekTaskMessageEntity.baseData;
        int completedNum = Integer.parseInt(taskCenterBaseEntity.weekTaskMessageEntity.completedNum);//完成任务数量
        int totalTaskNum = Integer.parseInt(taskCenterBaseEntity.weekTaskMessageEntity.totalTaskNum);//总任务数量

        finishedView.setText(String.format(getResources().getString(R.string.store_task_center_finished), completedNum, totalTaskNum));

        // i is the milestone count. Any non-empty list sets the description, but labels and bar
        // progress are filled only when i is exactly 3.
        int i = baseData.size();
        if (i == 0) {
            descriptionView.setVisibility(GONE);
        } else {

            String goldCoinTotal = taskCenterBaseEntity.weekTaskMessageEntity.integralTotal;//金币总数
            String growthTotal = taskCenterBaseEntity.weekTaskMessageEntity.growthTotal;//经验值总数

            String exchangeCoinLabel = String.format(getResources().getString(R.string.store_task_center_progressbar_coins), goldCoinTotal);

            String experiencePointsLabel = String.format(getResources().getString(R.string.store_task_center_progressbar_growth_label), growthTotal);


            StringBuilder stringBuilder = new StringBuilder();

            // Both totals non-zero gives the coin label plus growth text, only coins gives the
            // coin label, only growth gives experiencePointsLabel, and both "0" clears the text.
            // The test compares strings with the literal "0", so only that exact text counts as
            // zero.
            if (!(goldCoinTotal.equals("0") || growthTotal.equals("0"))) {
                stringBuilder.append(String.format(getResources().getString(R.string.store_task_center_progressbar_description), exchangeCoinLabel)).append(String.format(getResources().getString(R.string.store_task_center_progressbar_growth), growthTotal));
                descriptionView.setText(stringBuilder.toString());
            } else if (!goldCoinTotal.equals("0")) {
                stringBuilder.append(String.format(getResources().getString(R.string.store_task_center_progressbar_description), exchangeCoinLabel));
                descriptionView.setText(stringBuilder.toString());
            } else if (!growthTotal.equals("0")) {
                stringBuilder.append(String.format(getResources().getString(R.string.store_task_center_progressbar_description), experiencePointsLabel));
                descriptionView.setText(stringBuilder);
            } else {
                descriptionView.setText("");
            }
            startTextView.setText("0");

        }

        if (i == 3) {

            for (int j = 0; j < i; j++) {
                // awardType 1 formats a coin label, 2 an experience-points label, and any other
                // value leaves the label blank; taskIntegral is the amount shown.
                String label = baseData.get(j).awardType == 1 ? String.format(getContext().getString(R.string.store_task_center_coins), baseData.get(j).taskIntegral) : baseData.get(j).awardType == 2 ? String.format(getContext().getString(R.string.store_task_center_progressbar_experience_points), baseData.get(j).taskIntegral) : "";
                labelViews.get(j).setText(label);
                textViews.get(j).setText(baseData.get(j).taskNums);
            }

            labelLayout1.setVisibility(VISIBLE);
            labelLayout2.setVisibility(VISIBLE);
            labelLayout3.setVisibility(VISIBLE);

            // Thresholds are tested from the third down to the first, so completedNum lands in the
            // highest milestone whose taskNums it reaches, assuming ascending taskNums.
            String taskNums1 = baseData.get(0).taskNums;
            String taskNums2 = baseData.get(1).taskNums;
            String taskNums3 = baseData.get(2).taskNums;

            // Bar steps: 0 with nothing done, 15 below the first, 30 at the first, 45 past the
            // first, 60 at the second, 75 past the second, 90 at the third, 95 past it, 100 when
            // all tasks are done. Example: thresholds 3, 6, 10 with completedNum 7 fail the first
            // test, pass 7 >= 6 and 7 > 6, giving 75.
            if (completedNum >= Integer.parseInt(taskNums3)) {
                // Reached milestones get white text, the _nor background and the filled dot.
                // Unreached ones are not reset here; they show the layout defaults only because
                // bindData inflated a fresh strip.
                labelViews.get(0).setTextColor(getResources().getColor(R.color.white));
                labelViews.get(1).setTextColor(getResources().getColor(R.color.white));
                labelViews.get(2).setTextColor(getResources().getColor(R.color.white));
                labelLayout1.setBackgroundResource(R.drawable.store_task_center_label_nor);
                labelLayout2.setBackgroundResource(R.drawable.store_task_center_label_nor);
                labelLayout3.setBackgroundResource(R.drawable.store_task_center_label_nor);
                ImageManager.getInstance().loadResource(getContext(), R.drawable.store_common_oval28_ff882c, progressDot1);
                ImageManager.getInstance().loadResource(getContext(), R.drawable.store_common_oval28_ff882c, progressDot2);
                ImageManager.getInstance().loadResource(getContext(), R.drawable.store_common_oval28_ff882c, progressDot3);
                // The all-done check comes first, so completedNum equal to both taskNums3 and
                // totalTaskNum gives 100, not 90.
                if (totalTaskNum == completedNum) {
                    progressBar.setProgress(100);
                } else if (completedNum > Integer.parseInt(taskNums3)) {
                    progressBar.setProgress(95);
                } else {
                    progressBar.setProgress(90);
                }
            } else if (completedNum >= Integer.parseInt(taskNums2)) {
                labelViews.get(0).setTextColor(getResources().getColor(R.color.white));
                labelViews.get(1).setTextColor(getResources().getColor(R.color.white));
                labelLayout1.setBackgroundResource(R.drawable.store_task_center_label_nor);
                labelLayout2.setBackgroundResource(R.drawable.store_task_center_label_nor);
                ImageManager.getInstance().loadResource(getContext(), R.drawable.store_common_oval28_ff882c, progressDot1);
                ImageManager.getInstance().loadResource(getContext(), R.drawable.store_common_oval28_ff882c, progressDot2);
                if (completedNum > Integer.parseInt(taskNums2)) {
                    progressBar.setProgress(75);
                } else {
                    progressBar.setProgress(60);
                }
            } else if (completedNum >= Integer.parseInt(taskNums1)) {
                labelViews.get(0).setTextColor(getResources().getColor(R.color.white));
                labelLayout1.setBackgroundResource(R.drawable.store_task_center_label_nor);
                ImageManager.getInstance().loadResource(getContext(), R.drawable.store_common_oval28_ff882c, progressDot1);
                if (completedNum > Integer.parseInt(taskNums1)) {
                    progressBar.setProgress(45);
                } else {
                    progressBar.setProgress(30);
                }
            } else {
                if (completedNum != 0) {
                    progressBar.setProgress(15);
                } else {
                    progressBar.setProgress(0);
                }
            }
        }

    }

    /**
     * 创建每项任务视图
     */
    private View createTaskItemView(TaskMessageEntity taskMessageEntity) {
        // Builds the whole row before the final check, which returns null for a type-15 task when
        // isGlanceInstalled is false.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.store_item_task_center_interactive, this, false);

        TextView title = item.findViewById(R.id.tv_title);
        TextView description = item.findViewById(R.id.tv_description);
        TextView toFinish = item.findViewById(R.id.tv_to_finish);
        TextView completionSchedule = item.findViewById(R.id.tv_completion_schedule);

        title.getPaint().setFakeBoldText(true);

        // Only the India region applies the shared title, body and caption sizes; elsewhere those
        // keep the layout sizes. The button size is chosen separately for China and other regions.
        if (RegionHelper.get().isIndia()) {
            title.setTextSize(TextSizeConstants.TITLE);
            description.setTextSize(TextSizeConstants.BODY);
            completionSchedule.setTextSize(TextSizeConstants.CAPTION);
        }

        if (RegionHelper.get().isChina()) {
            toFinish.setTextSize(TextSizeConstants.BUTTON);
        } else {
            toFinish.setTextSize(TextSizeConstants.BODY);
        }

        title.setText(taskMessageEntity.taskName);

        description.setText(taskMessageEntity.taskDesc);

        ImageView cover = item.findViewById(R.id.iv_cover);

        ImageManager.getInstance().load(getContext(), taskMessageEntity.taskImage, cover);

        // flowStatus 1 wins and offers the claim. Otherwise a non-empty flowId marks the task
        // completed and disables the button, so its click listener never reaches onTaskClick.
        if (taskMessageEntity.flowStatus == 1) {
            toFinish.setText(getResources().getString(R.string.store_task_center_grab_prize));
        } else if (!TextUtils.isEmpty(taskMessageEntity.flowId)) {
            toFinish.setText(getResources().getString(R.string.store_task_center_completed));
            toFinish.setEnabled(false);
            toFinish.setTextColor(getResources().getColor(R.color.store_color_999999));
            toFinish.setBackgroundResource(R.drawable.store_common_radius100_f2f2f2);
        } else if (taskMessageEntity.taskType == 10 && isNotificationEnabled() && openSettingPending) {
            itemClickListener.onNotificationClick();
            openSettingPending = false;
        } else if (taskMessageEntity.taskType == 15 && glancePending && isGlanceInstalled() && isGlanceLockScreenEnabled()) {
            itemClickListener.onGlanceClick();
            glancePending = false;
        }

        // completionTimes must parse as an int; 0 leaves completionSchedule as the layout set it,
        // while any other value shows it with that count.
        int times = Integer.parseInt(taskMessageEntity.completionTimes);

        if (times != 0) {
            completionSchedule.setVisibility(VISIBLE);
            completionSchedule.setText(String.format(getContext().getString(R.string.store_task_receive_complete_times), taskMessageEntity.completionTimes));
        }

        toFinish.setOnClickListener(v -> {
            onTaskClick(taskMessageEntity, v);
        });

        // Glance 任务在未安装 Glance 时不显示
        return taskMessageEntity.taskType != 15 || isGlanceInstalled() ? item : null;
    }

    /**
     * A claimable row only reports flowIdList, so a null list makes the tap do nothing. Other rows
     * dispatch on taskType, and types without a case, such as 2 and 14, are ignored.
     */
    private void onTaskClick(final TaskMessageEntity taskMessageEntity, View view) {
        if (taskMessageEntity.flowStatus == 1) {
            if (taskMessageEntity.flowIdList != null) {
                itemClickListener.onReceiveFlowIds(taskMessageEntity.flowIdList);
            }
        } else {
            switch (taskMessageEntity.taskType) {
                case 1:
                    // browseType is compared as text: "1" opens a store route with resource, "2"
                    // opens ToyBrickActivity, and other values do nothing.
                    String type = String.valueOf(taskMessageEntity.browseType);
                    if (type.equals("1")) {
                        startStoreActivity("1", taskMessageEntity.resource);
                    } else if (type.equals("2")) {
                        String resource = taskMessageEntity.resource;
                        ToyBrickActivity.start((Activity) getContext(), resource);
                    }
                    break;
                case 3:
                    startStoreActivity("1", RmStoreEnvHelper.getInstance().getSignHomeUrl());
                    break;
                case 4:
                    startStoreActivity("1", RmStoreEnvHelper.getInstance().getSignUrl());
                    break;
                case 5:
                    // A row bound to a single SPU opens it directly with route type "3"; otherwise
                    // the task tab opens. Types 7, 12 and 13 follow the same rule.
                    if (taskMessageEntity.isOnlySpu()) {
                        startStoreActivity("3", taskMessageEntity.getFirstSpu());
                    } else {
                        openTaskTab();
                    }
                    break;
                case 6:
                    startStoreActivity("2", "8");
                    break;
                case 7:
                    if (taskMessageEntity.isOnlySpu()) {
                        startStoreActivity("3", taskMessageEntity.getFirstSpu());
                    } else {
                        openTaskTab();
                    }
                    break;
                case 8:
                    openTaskTab();
                    break;
                case 9:
                    openTaskTab();
                    break;
                case 10:// 无通知权限：打开通知权限提示框
                    // Already enabled means the setup is done, so the listener is told at once and
                    // no dialog is shown.
                    if (isNotificationEnabled()) {
                        itemClickListener.onNotificationClick();
                        break;
                    }

                    RmDialog rmDialog = new RmDialog(getContext());

                    rmDialog.refreshView(getResources().getString(R.string.store_task_center_open_permission), getResources().getString(R.string.store_cancel), getResources().getString(R.string.store_task_center_open_now));

                    // Cancel only dismisses; confirm also sets openSettingPending and leaves for
                    // notification settings.
                    rmDialog.setOnCancelClickListener(view1 -> onDialogCancel(rmDialog, view1));

                    rmDialog.setOnConfirmClickListener(view12 -> onDialogConfirm(rmDialog, view12));

                    rmDialog.show();
                    break;
                case 11:
                    openTaskTab();
                    break;
                case 12:
                    if (taskMessageEntity.isOnlySpu()) {
                        startStoreActivity("3", taskMessageEntity.getFirstSpu());
                    } else {
                        openTaskTab();
                    }
                    break;
                case 13:
                    if (taskMessageEntity.isOnlySpu()) {
                        startStoreActivity("3", taskMessageEntity.getFirstSpu());
                    } else {
                        openTaskTab();
                    }
                    break;
                case 15:
                    // When either check fails, glancePending is set before openGlanceSettings so
                    // the rebuild after returning can report success.
                    if (isGlanceInstalled() && isGlanceLockScreenEnabled()) {
                        itemClickListener.onGlanceClick();
                    } else {
                        glancePending = true;
                        openGlanceSettings();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static void onDialogCancel(RmDialog rmDialog, View view1) {
        rmDialog.cancel();
    }

    /**
     * The flag is set before navigation so that the rebuild after returning can see the newly
     * granted permission.
     */
    private void onDialogConfirm(RmDialog rmDialog, View view1) {
        rmDialog.cancel();
        openSettingPending = true;
        RmStoreActivityStartHelper.getInstance().openNotificationSettings((Activity) getContext());
    }

    /**
     * Passes type and value through unchanged, with empty third and fourth route parameters.
     */
    private void startStoreActivity(String type, String value) {
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), type, value, "", "");
    }

    /**
     * Route "2" with value "0" and a JSON extra selecting tabPosition 0.
     */
    private void openTaskTab() {
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), "2", "0", "{\"tabPosition\":0}", "");
    }

    /**
     * The arrow reflects expand at build time, so a rebuild while expanded shows the up arrow.
     */
    private View createDropDownView() {
        View dropDownView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_task_center_drop_down, this, false);
        ImageView ivDropDown = dropDownView.findViewById(R.id.iv_drop_down);
        // 根据展开状态设置箭头方向
        if (isExpand()) {
            ImageManager.getInstance().loadResource(getContext(), R.drawable.store_ic_arrow_up, ivDropDown);
        } else {
            ImageManager.getInstance().loadResource(getContext(), R.drawable.store_ic_arrow_down, ivDropDown);
        }

        ivDropDown.setOnClickListener(view -> toggleExpand(ivDropDown, view));
        return dropDownView;
    }

    /**
     * Collapsing hides itemViews entries from index 4 on; expanding shows all of them. The
     * ImageView is passed in so its arrow can be flipped.
     */
    private void toggleExpand(ImageView ivDropDown, View view) {
        if (isExpand()) {
            // 如果当前状态是展开，切换到收起状态
            for (int i = 0; i < itemViews.size(); i++) {
                // Same index-4 cutoff that addSection uses while building.
                if (i > 3) {
                    View view1 = itemViews.get(i);
                    view1.setVisibility(GONE);
                }
            }
            ImageManager.getInstance().loadResource(getContext(), R.drawable.store_ic_arrow_down, ivDropDown);
            setIsExpand(false);
        } else {
            // 如果当前状态是收起，切换到展开状态
            removeView(dropDownView);
            // Removing the drop-down row first and adding it back after the loop keeps it the last
            // child.
            for (int i = 0; i < itemViews.size(); i++) {
                View view1 = itemViews.get(i);
                view1.setVisibility(VISIBLE);
            }
            addView(dropDownView);
            ImageManager.getInstance().loadResource(getContext(), R.drawable.store_ic_arrow_up, ivDropDown);
            setIsExpand(true);
        }
    }

    private View createHeaderView(String title) {
        LinearLayout layout = new LinearLayout(getContext());
        // Header row is 24dp tall with margins of 16dp left, 10dp right, 20dp top and 0dp bottom.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_24));
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_0);
        layout.setLayoutParams(layoutParams);

        TextView titleView = new TextView(getContext());
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleViewParams.gravity = Gravity.CENTER_VERTICAL;
        titleViewParams.weight = 1;
        titleView.setLayoutParams(titleViewParams);

        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(TextSizeConstants.HEADLINE);
        titleView.setTextColor(getResources().getColor(R.color.black));
        titleView.setText(title);
        layout.addView(titleView);
        return layout;
    }

    /**
     * 清空所有
     */
    private void clearAll() {
        // The lists must be cleared along with the children, because initProgressView appends to
        // labelViews and textViews; otherwise indices 0 to 2 would still point at the detached old
        // strip.
        labelViews.clear();
        textViews.clear();
        itemViews.clear();
        removeAllViews();
    }

    /**
     * 添加收起展开
     */
    private void addDropDown() {
        // The row is always added. With four or fewer itemViews entries nothing can be hidden, so
        // it is hidden and a 16dp spacer goes below instead.
        dropDownView = createDropDownView();
        addView(dropDownView);
        if (itemViews.size() <= 4) {
            dropDownView.setVisibility(GONE);
            addSpacer();
        }
    }

    /**
     * 添加spacer
     */
    private void addSpacer() {
        View spacer = new View(getContext());
        spacer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_16)));
        addView(spacer);
    }

    public boolean isExpand() {
        return expand;
    }

    public void setIsExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * Reads the app-wide notification switch through the application context from Utils.getApp.
     */
    private boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
    }

    /**
     * 判断Glance应用是否已安装
     */
    private boolean isGlanceInstalled() {
        // Returns false outside India without probing packages. Elsewhere it is true if any of the
        // three packages resolves; getPackageInfo throws when a package is absent, so each probe
        // has its own try block.
        if (!RegionHelper.get().isIndia()) {
            return false;
        }

        boolean result = false;

        try {
            getContext().getPackageManager().getPackageInfo("com.glance.lockscreenRealmeLite", 0);
            result = true;
        } catch (Exception ignored) {
        }

        try {
            getContext().getPackageManager().getPackageInfo("com.glance.lockscreenRealme", 0);
            result = true;
        } catch (Exception ignored) {
        }

        try {
            getContext().getPackageManager().getPackageInfo("com.glance.internet", 0);
            result = true;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 判断Glance是否已开启锁屏功能
     */
    private boolean isGlanceLockScreenEnabled() {
        // First reads a system property through reflection on SystemProperties.get, and a value of
        // 1 returns true. A failure, blank or non-numeric value leaves 0 and falls through to a
        // Settings.System integer, which must also be 1; a missing setting throws and stays 0.
        int glancePSysEnable = 0;
        int glanceSysEnable = 0;

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            Object result = get.invoke(c, "persist.sys.glance.lockscreen");
            String value = result == null ? "" : result.toString();
            glancePSysEnable = !TextUtils.isEmpty(value) ? Integer.parseInt(value) : 0;
        } catch (Exception ignored) {
        }

        if (glancePSysEnable == 1) {
            return true;
        }

        try {
            glanceSysEnable = Settings.System.getInt(Utils.getApp().getContentResolver(), "oplus_customize_pictorial_enable_play");
        } catch (Exception ignored) {

        }

        return glanceSysEnable == 1;
    }

    /**
     * 跳转设置应用Glance的界面
     */
    private void openGlanceSettings() {
        // Probes the same three packages in order, and a later hit overwrites the earlier, so the
        // last installed one in the list supplies the package and page.
        String version = "";
        String page = "";
        String glancePackageName = "";

        try {
            getContext().getPackageManager().getPackageInfo("com.glance.lockscreenRealmeLite", 0);
            glancePackageName = "com.glance.lockscreenRealmeLite";
            page = "com.glance.app.ui.SettingActivity";
        } catch (Exception ignored) {
        }

        try {
            getContext().getPackageManager().getPackageInfo("com.glance.lockscreenRealme", 0);
            glancePackageName = "com.glance.lockscreenRealme";
            page = "com.glance.lockscreenRealme.ui.SettingActivity";
        } catch (Exception ignored) {
        }

        try {
            getContext().getPackageManager().getPackageInfo("com.glance.internet", 0);
            glancePackageName = "com.glance.internet";
            try {
                version = AppUtils.getAppVersionName("com.glance.internet");
                version = version != null ? version : "";
                // Lexicographic string comparison with "2.1": "2.0.5" and an empty version sort
                // before it and pick the first class name, while "2.1" and "10.0" pick the second.
                page = "2.1".compareTo(version) > 0 ? "com.glance.internet.ui.SettingActivity" : "com.glance.app.ui.SettingActivity";
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }

        // Launches only when both a package and a page were found and the intent resolves, so an
        // absent activity leads to no launch instead of an exception.
        if (!TextUtils.isEmpty(glancePackageName) && !TextUtils.isEmpty(page)) {
            try {
                Intent intent = new Intent();
                intent.setClassName(glancePackageName, page);
                if (intent.resolveActivity(Utils.getApp().getPackageManager()) != null) {
                    ((Activity) getContext()).startActivity(intent);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
