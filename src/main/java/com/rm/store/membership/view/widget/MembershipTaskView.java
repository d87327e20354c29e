/*
 * Shows a task section: a title with a "more" link, and a rounded container holding up to two day
 * tasks and one repeat task. setData rebuilds the whole view on each call. Each row's button
 * either posts a bus event, opens a route, or sends the user to notification or lock-screen app
 * settings. Two flags remember that the user was sent to settings. When a later setData builds a
 * task of type 10 or 15, createTaskView checks whether the permission or switch is now on and
 * posts the matching event once. Type 15 rows are dropped when isGlanceInstalled is false, and the
 * section hides when no row remains.
 */
package com.rm.store.membership.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.lanmenix.iot.common.utils.AppUtil;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.util.AppUtils;
import com.rm.base.util.Utils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.RmDialog;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.membership.model.entity.MembershipTaskMessageEntity;
import com.rm.store.taskcenter.model.entity.TaskMessageEntity;
import com.rm.store.taskcenter.view.TaskCenterActivity;
import com.rm.store.toybrick.view.ToyBrickActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分首页 - 积分任务
 */
public class MembershipTaskView extends LinearLayout {

    private LinearLayout taskContainer;
    /**
     * A working list that every setData refills; only that call reads it.
     */
    private final List<TaskMessageEntity> tasks = new ArrayList<>();
    // 跳转通知设置后，等待通知权限开启
    private boolean awaitingPermissionResult;
    /**
     * Set when a type 15 click opens the lock-screen app settings. Cleared once createTaskView
     * finds the switch turned on.
     */
    private boolean awaitingGlanceResult;

    public MembershipTaskView(Context context) {
        super(context);
        initView();
    }

    public MembershipTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MembershipTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 加载积分首页-积分任务布局
     */
    private void initView() {
        // Existing params keep their other fields, and only width and height are overwritten.
        LayoutParams containerParams = (LayoutParams) getLayoutParams();
        if (containerParams == null) {
            containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            containerParams.width = LayoutParams.MATCH_PARENT;
            containerParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(containerParams);
        setOrientation(VERTICAL);

        // The container is created here but only attached in setData, after its rows are added.
        addTitleView();
        createContainer();
    }

    private void addTitleView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_item_membership_task_title, this, false);
        view.findViewById(R.id.tv_more).setOnClickListener(v -> {
            onMoreClick(v);
        });
        addView(view);
    }

    private void onMoreClick(View v) {
        TaskCenterActivity.start((Activity) getContext());
    }

    private void createContainer() {
        // Creates a fresh container on every call. setData calls it again after removeAllViews, so
        // old rows are never reused.
        taskContainer = new LinearLayout(getContext());
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        taskContainer.setLayoutParams(containerParams);
        taskContainer.setBackgroundResource(R.drawable.store_common_radius8_white);
        taskContainer.setOrientation(VERTICAL);
    }

    /**
     * Counts only rows actually added. createTaskView returns null for type 15 tasks when the app
     * check fails.
     */
    private int addTaskViews(List<TaskMessageEntity> tasks) {
        int validList = 0;
        for (int i = 0; i < tasks.size(); i++) {
            View taskView = createTaskView(tasks.get(i));
            if (taskView != null) {
                validList++;
                taskContainer.addView(taskView);
            }
        }
        return validList;
    }

    /**
     * 设置数据
     */
    public void setData(MembershipTaskMessageEntity messageEntity) {
        // Also removes the title, container and spacer. They are added back below only when there
        // are tasks.
        removeAllViews();
        tasks.clear();
        if (messageEntity == null) {
            setVisibility(View.GONE);
            return;
        }

        createContainer();

        // Takes at most the first two day tasks and then the first repeat task. For example, five
        // day tasks and two repeat tasks give three rows.
        if (messageEntity.dayTask != null) {
            List<TaskMessageEntity> dayTasks = messageEntity.dayTask;
            int dayTaskSize = dayTasks.size();
            if (dayTaskSize > 0) {
                tasks.add(dayTasks.get(0));
                if (dayTaskSize != 1) {
                    tasks.add(dayTasks.get(1));
                }
            }
        }

        if (messageEntity.repeatTasks != null) {
            List<TaskMessageEntity> repeatTasks = messageEntity.repeatTasks;
            if (repeatTasks.size() > 0) {
                tasks.add(repeatTasks.get(0));
            }
        }

        if (tasks.size() == 0) {
            setVisibility(View.GONE);
        } else {
            addTitleView();
            int validList = addTaskViews(tasks);
            addView(taskContainer);
            addSpacer();
            // Tasks can all be filtered out, and then the section hides even though the title and
            // container were added.
            setVisibility(validList == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 创建item 布局
     **/
    private View createTaskView(TaskMessageEntity entity) {
        // Passes this as the parent for layout params, but attachToRoot is false, so the row is
        // not yet attached.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_item_task_center_interactive, this, false);
        // 任务名称
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // 任务描述
        TextView tvDescription = view.findViewById(R.id.tv_description);
        // 前往完成
        TextView tvToFinish = view.findViewById(R.id.tv_to_finish);
        // 完成进度
        TextView tvCompletionSchedule = view.findViewById(R.id.tv_completion_schedule);

        tvTitle.setText(entity.taskName);
        tvDescription.setText(entity.taskDesc);
        ImageView cover = view.findViewById(R.id.iv_cover);
        ImageManager.getInstance().loadWithSize(getContext(), entity.taskImage, cover, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);

        // 按地区设置按钮字号
        if (RegionHelper.get().isChina()) {
            tvToFinish.setTextSize(TextSizeConstants.TEXT_SIZE_CN);
        } else {
            tvToFinish.setTextSize(TextSizeConstants.TEXT_SIZE_DEFAULT);
        }

        // flowStatus 1 means a reward is waiting to be claimed. A non-empty flowId means the task
        // is done, and the button becomes disabled and grey. Otherwise the task is open and may be
        // closing a pending trip to settings.
        if (entity.flowStatus == 1) {
            // 设置文案：领取积分
            tvToFinish.setText(getResources().getString(R.string.store_task_center_grab_prize));
        } else if (!TextUtils.isEmpty(entity.flowId)) {
            // 设置文案：已完成
            tvToFinish.setText(getResources().getString(R.string.store_task_center_completed));
            // 设置背景为不可点击
            tvToFinish.setEnabled(false);
            // 设置字体颜色
            tvToFinish.setTextColor(getResources().getColor(R.color.store_color_999999));
            // 设置背景
            tvToFinish.setBackgroundResource(R.drawable.store_common_radius100_f2f2f2);
        } else {
            // 任务已达成，通知页返回时触发回调
            if (entity.taskType == 10) {
                // Fires only if onDialogConfirm sent the user to settings and notifications are
                // now enabled. Clearing the flag makes it fire once.
                if (isNotificationEnabled() && awaitingPermissionResult) {
                    RxBus2.getInstance().post("store_membership_notification_permission_turned_on");
                    awaitingPermissionResult = false;
                }
            }

            // Glance 通知，触发回调
            if (entity.taskType == 15) {
                // Fires only after a type 15 click opened settings and the app is present with the
                // lock-screen switch on. The flag is then cleared.
                if (awaitingGlanceResult && isGlanceInstalled() && isGlanceLockscreenEnabled()) {
                    RxBus2.getInstance().post("store_membership_realme_glance_main_switch_open");
                    awaitingGlanceResult = false;
                }
            }
        }

        // 任务完成次数大于的之后才展示
        if (Integer.parseInt(entity.completionTimes) != 0) {
            tvCompletionSchedule.setVisibility(View.VISIBLE);
            tvCompletionSchedule.setText(String.format(getContext().getString(R.string.store_task_receive_complete_times), entity.completionTimes));
        }

        // 设置点击事件
        tvToFinish.setOnClickListener(view1 -> {
            onTaskClick(entity, view1);
        });

        // Glance 任务，判断是否安装
        if (entity.taskType == 15 && !isGlanceInstalled()) {
            return null;
        }
        return view;
    }

    // 点击任务
    private void onTaskClick(TaskMessageEntity taskMessageEntity, View v) {
        // 领取积分
        if (taskMessageEntity.flowStatus == 1) {
            // Claiming posts the flow id list and returns without navigating. A null list posts
            // nothing.
            if (taskMessageEntity.flowIdList != null) {
                RxBus2.getInstance().post("store_membership_receive_integral", taskMessageEntity.flowIdList);
            }
            return;
        }
        if (taskMessageEntity.taskType != 10) {
            // Every non-claim click except the notification task asks the page to refresh, so
            // progress shows when the user returns.
            RxBus2.getInstance().post("store_membership_need_refresh");
        }
        switch (taskMessageEntity.taskType) {
            // 浏览商品
            case 1:
                // A browseType of "1" opens a route with the resource and "2" opens the brick
                // page. Other values only trigger the refresh post.
                String type = String.valueOf(taskMessageEntity.browseType);
                // 浏览商品sku
                if (type.equals("1")) {
                    startStoreActivity("1", taskMessageEntity.resource);
                    // 浏览商品文章
                } else if (type.equals("2")) {
                    // 进入积木详情
                    ToyBrickActivity.start((Activity) getContext(), taskMessageEntity.resource);
                }
                break;
            // 每日签到
            case 3:
                startStoreActivity("1", RmStoreEnvHelper.getInstance().getSignHomeUrl());
                break;
            // 签到连续天数
            case 4:
                startStoreActivity("1", RmStoreEnvHelper.getInstance().getSignUrl());
                break;
            case 5:
                // A task tied to a single SPU opens that product through route type "3". Otherwise
                // it opens the store home tab. Cases 7, 12 and 13 do the same.
                if (taskMessageEntity.isOnlySpu()) {
                    startStoreActivity("3", taskMessageEntity.getFirstSpu());
                } else {
                    openMainTab();
                }
                break;
            case 6:
                startStoreActivity("2", "8");
                break;
            case 7:
                if (taskMessageEntity.isOnlySpu()) {
                    startStoreActivity("3", taskMessageEntity.getFirstSpu());
                } else {
                    openMainTab();
                }
                break;
            case 8:
                openMainTab();
                break;
            case 9:
                openMainTab();
                break;
            // 通知权限
            case 10:
                // 判断通知权限是否开启
                if (isNotificationEnabled()) {
                    RxBus2.getInstance().post("store_membership_notification_permission_turned_on");
                } else {
                    RmDialog rmDialog = new RmDialog(getContext());
                    rmDialog.refreshView(getResources().getString(R.string.store_task_center_open_permission), getResources().getString(R.string.store_cancel), getResources().getString(R.string.store_task_center_open_now));
                    rmDialog.setOnCancelClickListener(view -> {
                        onDialogCancel(rmDialog, view);
                    });
                    rmDialog.setOnConfirmClickListener(view -> {
                        onDialogConfirm(rmDialog, view);
                    });
                    rmDialog.show();
                }
                break;
            case 11:
                openMainTab();
                break;
            case 12:
                if (taskMessageEntity.isOnlySpu()) {
                    startStoreActivity("3", taskMessageEntity.getFirstSpu());
                } else {
                    openMainTab();
                }
                break;
            case 13:
                if (taskMessageEntity.isOnlySpu()) {
                    startStoreActivity("3", taskMessageEntity.getFirstSpu());
                } else {
                    openMainTab();
                }
                break;
            // Glance 任务
            case 15:
                // If both checks already pass, the event fires now. Otherwise the flag is set and
                // settings open, and the result is checked on a later setData.
                if (isGlanceInstalled() && isGlanceLockscreenEnabled()) {
                    RxBus2.getInstance().post("store_membership_realme_glance_main_switch_open");
                } else {
                    awaitingGlanceResult = true;
                    openGlanceSettings();
                }
                break;
            default:
                break;
        }
    }


    private static void onDialogCancel(RmDialog rmDialog, View view) {
        rmDialog.cancel();
    }

    private void onDialogConfirm(RmDialog rmDialog, View view) {
        rmDialog.cancel();
        // Set before leaving the page, so the rebuild after returning can detect the permission
        // change in createTaskView.
        awaitingPermissionResult = true;
        // 跳转 通知界面
        RmStoreActivityStartHelper.getInstance().openNotificationSettings((Activity) getContext());
    }


    // 列表底部留白
    private void addSpacer() {
        // The spacer goes inside the rounded container, so the white background extends below the
        // last row.
        View v = new View(getContext());
        LayoutParams vLP = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dp_15));
        v.setLayoutParams(vLP);
        taskContainer.addView(v);
    }

    /**
     * 启动 StoreActivity 的方法
     */
    private void startStoreActivity(String type, String sharePosition) {
        // Forwards the route type and position with two empty extra parameters.
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), type, sharePosition, "", "");
    }

    /**
     * 打开商城首页
     */
    private void openMainTab() {
        // Route type "2" with a JSON extra that selects tab 0.
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), "2", "0", "{\"tabPosition\":0}", "");
    }

    /**
     * 获取通知权限是否打开
     */
    private boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
    }

    /**
     * Glance 是否安装
     */
    private boolean isGlanceInstalled() {
        // 只有印度区域才检查
        if (!RegionHelper.get().isIndia()) {
            // Outside the India region this is always false, so type 15 rows are never shown
            // there.
            return false;
        }
        // Becomes true if any of the three packages is found. getPackageInfo throws for a package
        // that is not installed, and the catch leaves the flag unchanged.
        boolean installed = false;
        PackageManager packageManager = getContext().getPackageManager();
        try {
            packageManager.getPackageInfo("com.glance.lockscreenRealmeLite", 0);
            installed = true;
        } catch (Exception e) {
            // 应用未安装
        }
        try {
            packageManager.getPackageInfo("com.glance.lockscreenRealme", 0);
            installed = true;
        } catch (Exception e) {
        }
        try {
            packageManager.getPackageInfo("com.glance.internet", 0);
            installed = true;
        } catch (Exception e) {
        }
        return installed;
    }

    /**
     * Glance 锁屏状态是否打开
     */
    private boolean isGlanceLockscreenEnabled() {
        // Reads a system property through reflection on the hidden SystemProperties class, where
        // "1" means on. A missing or unparsable value leaves result at 0 and falls through to the
        // settings check.
        int result = 0;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            Object obj = get.invoke(c, "persist.sys.glance.lockscreen");
            String s = obj == null ? "" : obj.toString();  //默认值
            if (!TextUtils.isEmpty(s)) {
                result = Integer.parseInt(s);
            }
        } catch (Exception ignore) {
        }
        if (result == 1) {
            return true;
        }

        try {
            // getInt without a default throws when the setting is absent. The catch keeps result
            // at 0, so this returns false.
            int glanceLockscreen = Settings.System.getInt(Utils.getApp().getContentResolver(), "oplus_customize_pictorial_enable_play");
            if (glanceLockscreen == 1) {
                result = glanceLockscreen;
            }
        } catch (Exception ignore) {
        }
        return result == 1;
    }

    /**
     * 打开 Glance 设置界面
     */
    private void openGlanceSettings() {
        String packageName = "";
        String setActivity = "";
        // 依次检查 lite 版、pro 版、internet 版，后检查到的优先
        try {
            getContext().getPackageManager().getPackageInfo("com.glance.lockscreenRealmeLite", 0);
            packageName = "com.glance.lockscreenRealmeLite";
            setActivity = "com.glance.app.ui.SettingActivity";
        } catch (Exception e) {
            // 应用未安装
        }
        try {
            getContext().getPackageManager().getPackageInfo("com.glance.lockscreenRealme", 0);
            packageName = "com.glance.lockscreenRealme";
            setActivity = "com.glance.lockscreenRealme.ui.SettingActivity";
        } catch (Exception e) {
        }
        try {
            getContext().getPackageManager().getPackageInfo("com.glance.internet", 0);
            packageName = "com.glance.internet";

            // The version name decides which settings activity to open for this package; the
            // comment below shows the split.
            String internetVersion = AppUtils.getAppVersionName(packageName);
            String versionCode = "2.1";
            // Versions are compared part by part as numbers. A version below "2.1" (e.g. "2.0",
            // or a missing one) uses the internet SettingActivity. "2.1", "2.5" or "10.0" uses
            // the app one.
            if (!AppUtil.isVersionAtLeast(internetVersion, versionCode)) {
                setActivity = "com.glance.internet.ui.SettingActivity";
            } else {
                setActivity = "com.glance.app.ui.SettingActivity";
            }
        } catch (Exception e) {
        }

        // Launches only when a package was found. resolveActivity must find a matching activity,
        // otherwise nothing starts.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(setActivity)) {
            try {
                Intent intent = new Intent();
                intent.setClassName(packageName, setActivity);
                if (intent.resolveActivity(Utils.getApp().getPackageManager()) != null) {
                    ((Activity) getContext()).startActivity(intent);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
