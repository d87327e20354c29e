/*
 * Builds the task-center header from store_item_task_center_header: six floating reward balls, two
 * hidden "tomorrow" balls, a rotating points flipper, a growth entry, registration controls and a
 * digit counter. bindData first rebuilds every child through resetViews, then fills the balls,
 * flipper, growth and registration state from a TaskCenterBaseEntity, so each call starts from the
 * layout's defaults. Sign-in, receive, switch and ball events are handed to itemClickListener,
 * which the handlers call directly, so setOnItemClickListener has to run before the user can
 * interact. Collected or dismissed balls fly toward the redeem or growth area through
 * animateBallAway, which reports completion back to the listener.
 */
package com.rm.store.taskcenter.view.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.Utils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.RmDialog;
import com.rm.store.R;
import com.rm.store.coins.view.CoinsActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.membership.view.MembershipActivity;
import com.rm.store.taskcenter.model.entity.TaskCenterBaseEntity;
import com.rm.store.taskcenter.model.entity.TaskDataEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 任务中心头部视图
public class HeaderView extends LinearLayout {

    /**
     * Holds the six suspended balls in layout order 1–6. Click lambdas capture an index into this
     * list, and dismissSuspendedBalls reads six entries from it.
     */
    private final ArrayList<BubbleView> suspendedBalls = new ArrayList<>();

    // 自动隐藏开关按钮
    private SwitchButton autoHideSwitch;

    // 报名 取消报名
    private TextView signInText;

    // 领取按钮
    private TextView receiveText;

    // 获取优惠券
    private View redeemLayout;

    private TextView applicantsText;

    private ViewFlipper flipper;

    private LinearLayout winDailyLayout;

    private View statusBarLine;

    // 隐藏球
    private BubbleView hiddenBall1, hiddenBall2;

    private TextView winDailyText, subTitleText;

    private IntegralNumberView integralView;

    private TextView growthText;

    private View growthLayout;

    /**
     * Holds the last bound data for the activity-description tap. It is null until bindData
     * receives non-null data.
     */
    private TaskCenterBaseEntity taskCenterEntity;

    private TextView remindText;

    private OnItemClickListener itemClickListener;

    public HeaderView(Context context) {
        super(context);
        initLayout();
    }

    public HeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public HeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    private void initLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        // Inflated without attaching so the finished tree is added once at the end. resetViews
        // relies on this method running again after removeAllViews.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_item_task_center_header, this, false);
        receiveText = view.findViewById(R.id.tv_task_center_receive);
        signInText = view.findViewById(R.id.tv_free_sign_in);
        winDailyText = view.findViewById(R.id.tv_win_daily);
        subTitleText = view.findViewById(R.id.tv_sub_title);
        autoHideSwitch = view.findViewById(R.id.auto_hide_switch);
        remindText = view.findViewById(R.id.tv_remind_text);
        flipper = view.findViewById(R.id.view_flipper);
        winDailyLayout = view.findViewById(R.id.win_daily_layout);
        applicantsText = view.findViewById(R.id.tv_number_of_applicants);
        integralView = view.findViewById(R.id.integral_number_view);
        hiddenBall1 = view.findViewById(R.id.bv_task_center_hidden_ball_1);
        hiddenBall2 = view.findViewById(R.id.bv_task_center_hidden_ball_2);
        suspendedBalls.add(view.findViewById(R.id.bv_task_center_suspended_ball_1));
        suspendedBalls.add(view.findViewById(R.id.bv_task_center_suspended_ball_2));
        suspendedBalls.add(view.findViewById(R.id.bv_task_center_suspended_ball_3));
        suspendedBalls.add(view.findViewById(R.id.bv_task_center_suspended_ball_4));
        suspendedBalls.add(view.findViewById(R.id.bv_task_center_suspended_ball_5));
        suspendedBalls.add(view.findViewById(R.id.bv_task_center_suspended_ball_6));

        TextView viewBenefitsView = view.findViewById(R.id.tv_view_benefits);

        growthText = view.findViewById(R.id.tv_growth);
        growthLayout = view.findViewById(R.id.growth_layout);
        // Hidden by default. bindData shows it only for a non-zero growth value outside China.
        growthLayout.setVisibility(GONE);
        redeemLayout = view.findViewById(R.id.redeem_layout);

        ImageView activityDescriptionView = view.findViewById(R.id.iv_activity_description);

        // Redeem, benefits and description taps open other screens directly. Sign-in, receive,
        // switch and ball events go through the listener instead.
        view.findViewById(R.id.tv_redeem).setOnClickListener(this::onRedeemClick);
        viewBenefitsView.setOnClickListener(this::onViewBenefitsClick);
        activityDescriptionView.setOnClickListener(this::onActivityDescriptionClick);
        autoHideSwitch.setOnCheckedChangeListener(this::onAutoHideChanged);
        signInText.setOnClickListener(this::onSignInClick);
        receiveText.setOnClickListener(this::onReceiveClick);
        // Copying i into a final local gives each lambda its own fixed ball index.
        for (int i = 0; i < suspendedBalls.size(); i++) {
            final int index = i;
            suspendedBalls.get(i).setOnClickListener(v -> onBallClick(index, v));
        }


        statusBarLine = view.findViewById(R.id.view_status_bar_line);
        // Sizes the status-bar spacer to the device status-bar height so that the header content
        // starts below the status bar.
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(getContext());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarLine.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        } else {
            layoutParams.height = statusBarHeight;
        }
        statusBarLine.setLayoutParams(layoutParams);

        addView(view);
    }

    // Navigate to the coins page
    private void onRedeemClick(View view) {
        // These navigation handlers cast the context to Activity, so the header must be created
        // with an Activity context or the tap throws ClassCastException.
        CoinsActivity.start((Activity) getContext());
    }

    // Navigate to the membership page
    private void onViewBenefitsClick(View view) {
        MembershipActivity.start((Activity) getContext());
    }

    // Navigate to the activity description page
    private void onActivityDescriptionClick(View view) {
        // Without bound data or its divide detail there is no route to open, so the tap does
        // nothing.
        if (taskCenterEntity == null || taskCenterEntity.divideDetailEntity == null)
            return;
        int redirectType = taskCenterEntity.divideDetailEntity.redirectType;
        String resource = taskCenterEntity.divideDetailEntity.resource;
        String extra = taskCenterEntity.divideDetailEntity.staticExtra;
        // The redirect type is passed as its decimal string (for example 3 becomes "3"), together
        // with resource, extra and the literal "coin".
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(),
                String.valueOf(redirectType),
                resource,
                extra,
                "coin");
    }

    // on switch button clicked
    private void onAutoHideChanged(SwitchButton switchButton, boolean checked) {
        // Turning reminders on first checks notification permission. The listener is notified
        // whether the switch turns on or off.
        if (checked) {
            requestNotificationPermission();
            itemClickListener.onAutoHideEnabled();
        } else {
            itemClickListener.onAutoHideDisabled();
        }
    }

    // on Sign In Click： when user don't sign in, they can click once to sign in.
    private void onSignInClick(View view) {
        // Sign-in and receive only notify the listener. Any request and any later UI change is
        // left to it.
        itemClickListener.onSignInClicked();
    }

    // on Receive Click
    private void onReceiveClick(View view) {
        itemClickListener.onReceiveClicked();
    }

    // on ball clicked
    private void onBallClick(int index, View view) {
        // A non-empty id is wrapped in a one-element list (for example "1024" becomes [1024])
        // before the listener is told and the ball flies off. Non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        String flowId = suspendedBalls.get(index).getFlowId();
        if (!TextUtils.isEmpty(flowId)) {
            List<Long> flowIds = new ArrayList<>();
            flowIds.add(Long.parseLong(flowId));
            itemClickListener.onBallsCollected(flowIds);
            collectBall(suspendedBalls.get(index));
        }
    }

    public void bindData(TaskCenterBaseEntity data) {
        if (data == null)
            return;

        // reset related data
        resetViews();
        // resetViews nulls this field, so it is assigned only after the rebuild.
        taskCenterEntity = data;

        // 显示浮动的球
        if (data.pointMessageEntity != null && data.pointMessageEntity.taskData != null) {
            // 悬浮球数据
            List<TaskDataEntity> taskData = data.pointMessageEntity.taskData;
            // 有多少项
            int size = taskData.size();
            // 没有任务时隐藏领取按钮
            receiveText.setVisibility(size == 0
                    ? GONE
                    : VISIBLE);
            // With no tasks, balls can appear only through the tomorrow map, which shows the two
            // hidden balls.
            if (size == 0) {
                // 明日任务logic
                if (data.pointMessageEntity.tomorrowTaskMap != null && data.pointMessageEntity.tomorrowTaskMap.size() > 0) {
                    showHiddenBalls(data.pointMessageEntity.tomorrowTaskMap);
                }
            } else {
                // For example, 9 tasks fill balls 1–6 and the other 3 are not shown. With 4 tasks,
                // balls 1–4 are filled and balls 5–6 keep their freshly inflated state.
                int maxDisplayCount = 6;
                // 最多显示6个球
                int mSize = size;
                if (size > maxDisplayCount) {
                    mSize = maxDisplayCount;
                }
                for (int i = 0; i < mSize; i++) {
                    // 绑定属性到球上， 然后显示出来
                    suspendedBalls.get(i).bindTask(taskData.get(i));
                    suspendedBalls.get(i).setVisibility(VISIBLE);
                    // 奖励类型为3且不在中国区时显示成长值入口
                    boolean isGrowUpVisible = taskData.get(i).awardType == 3
                            && !RegionHelper.get().isChina();
                    growthLayout.setVisibility(isGrowUpVisible
                            ? VISIBLE
                            : GONE);
                }
            }
            // contents and resIds grow in lockstep so that setFlipperItems can pair text i with
            // icon i. The points entry is always added first, so neither list is empty when passed
            // on.
            List<String> contents = new ArrayList<>();
            List<Integer> resIds = new ArrayList<>();
            // 轮播所需字段
            long availablePoints = data.pointMessageEntity.availablePoints;
            float remainDeductibleAmount = data.pointMessageEntity.remainDeductibleAmount;
            float deductibleAmount = data.pointMessageEntity.deductibleAmount;
            int conversionDisplay = data.pointMessageEntity.conversionDisplay;
            // 可用积分
            contents.add(String.valueOf(availablePoints));
            resIds.add(R.drawable.store_ic_task_center_coins);
            // 剩余可抵扣金额
            if (remainDeductibleAmount != 0 && conversionDisplay != 0) {
                String price = String.format(getResources().getString(R.string.store_sku_price),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(remainDeductibleAmount));
                contents.add(String.format(getContext().getString(R.string.store_task_center_discount), price));
                resIds.add(R.drawable.store_ic_task_center_discount);
            }
            // 已节省金额
            if (deductibleAmount != 0) {
                String price = String.format(getResources().getString(R.string.store_sku_price),
                        RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                        RmStoreCommonUtils.formatPrice(deductibleAmount));
                contents.add(String.format(getContext().getString(R.string.store_task_center_saved), price));
                // Only the icon depends on the region; the saved-amount text is the same
                // everywhere.
                if (RegionHelper.get().isChina()) {
                    resIds.add(R.drawable.store_ic_task_center_saved_cn);
                } else {
                    resIds.add(R.drawable.store_ic_task_center_saved);
                }
            }
            // 设置轮播内容
            setFlipperItems(contents, resIds);
            // 成长值
            long growth = data.pointMessageEntity.growth;
            // This check decides growthLayout last and replaces what the ball loop set. For
            // example, growth 0 hides the entry even when a bound ball has award type 3.
            boolean isGrowUp = growth != 0 && !RegionHelper.get().isChina();
            growthLayout.setVisibility(isGrowUp
                    ? VISIBLE
                    : GONE);
            growthText.setText(String.valueOf(growth));
        }

        // 填充数据
        String winDaily = data.divideDetailEntity == null
                ? ""
                : data.divideDetailEntity.actName;
        String explain = data.divideDetailEntity == null
                ? ""
                : data.divideDetailEntity.actDesc;
        // An empty name or description leaves the layout's text in place. A missing divide detail
        // yields empty strings, so both setters are skipped.
        if (!TextUtils.isEmpty(winDaily)) {
            winDailyText.setText(winDaily);
        }
        if (!TextUtils.isEmpty(explain)) {
            subTitleText.setText(explain);
        }
        if (data.divideDetailEntity != null) {
            int reserveStatus = data.divideDetailEntity.reserveStatus;
            int remindStatus = data.divideDetailEntity.remindStatus;
            // Status 0 changes only the button text. Statuses 1 and 2 differ only in their text:
            // both grey out and disable the button and show the reminder switch, checked when
            // remindStatus is 1. Any other value leaves the freshly inflated defaults.
            if (reserveStatus == 0) {
                // 未预约
                signInText.setText(getContext().getString(R.string.store_task_center_free_registration));
            } else if (reserveStatus == 1) {
                // 已预约
                signInText.setTextColor(getResources().getColor(R.color.store_color_999999));
                signInText.setBackgroundResource(R.drawable.store_common_radius100_fde8cd);
                signInText.setText(getContext().getString(R.string.store_task_center_registered));
                signInText.setEnabled(false);
                autoHideSwitch.setVisibility(VISIBLE);
                remindText.setVisibility(VISIBLE);
                autoHideSwitch.setChecked(remindStatus == 1);
            } else if (reserveStatus == 2) {
                signInText.setTextColor(getResources().getColor(R.color.store_color_999999));
                signInText.setBackgroundResource(R.drawable.store_common_radius100_fde8cd);
                signInText.setText(getContext().getString(R.string.store_task_center_check_later));
                signInText.setEnabled(false);
                // 展示开关按钮,展示提示
                autoHideSwitch.setVisibility(VISIBLE);
                remindText.setVisibility(VISIBLE);
                autoHideSwitch.setChecked(remindStatus == 1);
            }
            // activityStatus 为 0 时隐藏
            if (data.divideDetailEntity.activityStatus == 0) {
                winDailyLayout.setVisibility(GONE);
            }
            // applyPeople and maxintegral are inserted in that order into
            // store_task_center_registered_default.
            String applicantsStr = String.format(getContext().getString(R.string.store_task_center_registered_default),
                    data.divideDetailEntity.applyPeople,
                    data.divideDetailEntity.maxintegral);
            applicantsText.setText(applicantsStr);
            // integralCount is passed as text, and IntegralNumberView parses it as a long.
            integralView.setNumber(data.divideDetailEntity.integralCount);
        }

    }

    public void setSwitchChecked(boolean isChecked) {
        autoHideSwitch.setChecked(isChecked);
    }

    /**
     * Rebuilds from scratch. Clearing the list before initViews matters because initViews appends
     * the new balls; without the clear, six stale balls would sit at indices 0–5, where every
     * index-based lookup would find them.
     */
    private void resetViews() {
        taskCenterEntity = null;
        suspendedBalls.clear();
        removeAllViews();
        initViews();
    }

    /**
     * texts and imgs are read by the same index, so imgs needs at least as many entries as texts,
     * and at least one entry when texts is empty.
     */
    public void setFlipperItems(List<String> texts, List<Integer> imgs) {

        // Stop the flipper animation and remove all existing subviews.
        flipper.stopFlipping();
        flipper.removeAllViews();
        // 如果文本为空的话，默认显示0
        if (texts == null || texts.size() == 0) {
            // An empty text list still shows one static item: "0" with the first icon.
            flipper.addView(createFlipperItem("0", imgs.get(0)));
            flipper.stopFlipping();
        } else {
            // For example, points 120, a shown remaining deduction of 5.5 and saved 0 give two
            // items: "120" with the coins icon, then the discount text with its icon.
            for (int i = 0; i < texts.size(); i++) {
                flipper.addView(createFlipperItem(texts.get(i), imgs.get(i)));
            }
            flipper.startFlipping();
        }
    }

    // 展示明日任务的隐藏球
    private void showHiddenBalls(HashMap<String, String> results) {
        // Key "2" fills the first hidden ball with the log-in-tomorrow title and key "4" fills the
        // second with the sign-in-tomorrow title. The map value becomes the coin text, and other
        // keys are ignored.
        if (results != null && results.size() != 0) {
            // 显示明天任务
            if (results.containsKey("2")) {
                hiddenBall1.setVisibility(VISIBLE);
                hiddenBall1.bindText(getResources().getString(R.string.store_task_center_log_in_tomorrow),
                        results.get("2"));
            }
            if (results.containsKey("4")) {
                hiddenBall2.setVisibility(VISIBLE);
                hiddenBall2.bindText(getResources().getString(R.string.store_task_center_sign_in_tomorrow),
                        results.get("4"));
            }
        }
    }

    // 创建flipper的子条目
    // create flipper sub items
    public View createFlipperItem(String text, Integer imageRes) {
        // Inflated with a null parent, so the flipper's addView supplies the layout params.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.store_item_task_center_flipper, null);
        TextView flipperText = view.findViewById(R.id.tv_flipper);
        ImageView imageView = view.findViewById(R.id.iv_icon);
        // Empty text falls back to "0", matching the empty-list case in setFlipperItems.
        flipperText.setText(TextUtils.isEmpty(text)
                ? "0"
                : text);
        imageView.setImageResource(imageRes);
        return view;
    }

    // 所有悬浮球飞走消失
    public void dismissSuspendedBalls() {
        receiveText.setVisibility(GONE);
        // Numbers the balls 1–6 so that only the sixth ball's animation end calls
        // onBallAnimationEnd, once for the whole sweep. The loop needs suspendedBalls to hold six
        // entries.
        for (int i = 1; i <= 6; i++) {
            BubbleView ball = suspendedBalls.get(i - 1);
            // First, cancel the bounce animation of the ball View.
            ball.cancelBounce();
            ball.setItemNumber(i);
            animateBallAway(ball, false);
        }

        // Stop the flipper animation after clearing all balls.
        flipper.stopFlipping();
    }

    /**
     * A single tapped ball flies off with isCollected set, so its own animation end notifies the
     * listener.
     */
    public void collectBall(BubbleView itemView) {
        itemView.cancelBounce();
        animateBallAway(itemView, true);
    }

    /**
     * The current status of the switch button.
     *
     * @return Whether the switch is checked.
     */
    public boolean getSwitchButtonState() {
        return autoHideSwitch.isChecked();
    }

    /**
     * Request notification permission.
     */
    private void requestNotificationPermission() {
        // The dialog appears only when notifications are off for the app. Otherwise enabling goes
        // ahead without a prompt.
        if (!NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled()) {
            RmDialog dialog = new RmDialog(getContext());
            dialog.refreshView(getResources().getString(R.string.store_task_center_open_permission),
                    getResources().getString(R.string.store_cancel),
                    getResources().getString(R.string.store_task_center_open_now));
            dialog.setOnCancelClickListener(view->onCancelClick(dialog,view));
            dialog.setOnConfirmClickListener(view->onConfirmClick(dialog,view));
            dialog.show();
        }
    }

    private static void onCancelClick(RmDialog dialog,View view){
        dialog.cancel();
    }
    private void onConfirmClick(RmDialog dialog,View view){
        dialog.cancel();
        // The dialog is cancelled before the system notification settings screen opens.
        RmStoreActivityStartHelper.getInstance().openNotificationSettings((Activity) getContext());
    }


    private void animateBallAway(BubbleView ball, boolean isCollected) {
        // A ball on its way out takes no more taps.
        ball.setClickable(false);
        float translationX;
        float translationY;

        // The target depends on award type: mode (1) goes to the redeem area, capacity (3) to the
        // growth area, and anything else to the redeem area. translationX is target.getX() −
        // ball.getX(), so a ball at x 300 with the redeem area at x 40 gets −260 and moves 260 px
        // left. translationY brings the ball to 20dp below its parent's top.
        if (ball.getAwardType() == ball.mode) {
            translationX = -ball.getX() + redeemLayout.getX();
            translationY = -ball.getY() + SizeUtils.dp2px(20f);
        } else if (ball.getAwardType() == ball.capacity) {
            translationX = -ball.getX() + growthLayout.getX();
            translationY = -ball.getY() + SizeUtils.dp2px(20f);
        } else {
            translationX = -ball.getX() + redeemLayout.getX();
            translationY = -ball.getY() + SizeUtils.dp2px(20f);
        }

        // Over 1.5 s the ball also shrinks to 30% of its size. setListener replaces any listener
        // previously set on this view's animator.
        ball.animate().translationX(translationX).translationY(translationY).scaleX(0.3f).scaleY(0.3f).setDuration(1500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // Hidden at the end, so the ball stays gone until the next bindData rebuilds the
                // views.
                ball.setVisibility(GONE);
                if (ball.getItemNumber() == 6 || isCollected) {
                    itemClickListener.onBallAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        }).start();


    }

    /**
     * Receives user actions from the header. onBallAnimationEnd fires once for each collected ball
     * and once for each full dismissal.
     */
    public interface OnItemClickListener {

        void onBallAnimationEnd();

        void onSignInClicked();

        void onReceiveClicked();

        void onAutoHideEnabled();

        void onAutoHideDisabled();

        void onBallsCollected(List<Long> flowIds);

    }

}
