/*
 * A floating reward ball that inflates store_view_task_center_bubble, bolds its title, plus sign
 * and coin texts, and starts an endless up-and-down bounce on that inflated child during
 * construction. bindTask fills it from a TaskDataEntity and records the award type and flow id
 * that HeaderView reads back when the ball is tapped or flown away, while bindText fills only the
 * two texts. Every constructor runs the bounce setup, so cancelBounce always has an animator to
 * stop before HeaderView moves the ball itself.
 */
package com.rm.store.taskcenter.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rm.base.util.SizeUtils;
import com.rm.store.R;
import com.rm.store.taskcenter.model.entity.TaskDataEntity;

import java.util.Random;

// 悬浮球
public class BubbleView extends LinearLayout {

    private TextView coinView;

    private TextView titleView;

    private ObjectAnimator bounceAnimator;

    /**
     * Bounce amplitude in pixels. It stays 0 when the dp conversion throws, which leaves the ball
     * still.
     */
    private int bounceDistance;

    private int itemNumber;

    private int awardType;


    // 上下浮动的时长，随机选取一个，使各个球的浮动不同步
    private final Long[] bounceDurations = {
            3000L, 3200L, 3500L, 3150L, 3600L, 3250L
    };

    /**
     * Starts as "0" and is replaced only by bindTask, and only when the bound task has a non-empty
     * integral value.
     */
    public String flowId = "0";

    /**
     * HeaderView.animateBallAway compares these with awardType to pick a fly-away target: equal to
     * mode (1) goes to the redeem area, equal to capacity (3) goes to the growth area.
     */
    public final int mode = 1;

    public final int capacity = 3;



    public BubbleView(Context context) {
        super(context);
        initLayout();
    }

    public BubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public BubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public int getAwardType() {
        return awardType;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public String getFlowId() {
        return flowId;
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

        try {
            bounceDistance = SizeUtils.dp2px(5f);
        } catch (Exception ignored) {
        }

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_task_center_bubble, this, false);

        titleView = view.findViewById(R.id.tv_title);
        coinView = view.findViewById(R.id.tv_coin);
        // 加粗字体
        ((TextView) view.findViewById(R.id.tv_plus)).getPaint().setFakeBoldText(true);
        coinView.getPaint().setFakeBoldText(true);
        titleView.getPaint().setFakeBoldText(true);

        // The animation moves the inflated child, not this view, so HeaderView can translate and
        // scale the ball itself without the two animations fighting over the same property.
        startBounce(view);

        addView(view);
    }

    // 设置上下浮动动画
    private void startBounce(View view) {
        // The keyframes 0, +d, −d, 0 end each cycle at rest, so the infinite repeat has no jump.
        // With d = 5dp on a density-3 screen the offsets are 0, 15, −15 and 0 px.
        bounceAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, bounceDistance, -bounceDistance, 0f);
        // For example, nextInt(6) returning 2 gives a 3500 ms cycle for this ball.
        int index = new Random().nextInt(bounceDurations.length);
        long duration = bounceDurations[index];
        bounceAnimator.setDuration(duration);
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bounceAnimator.start();
    }

    // 取消上下浮动动画
    public void cancelBounce() {
        bounceAnimator.cancel();
    }

    public void bindTask(TaskDataEntity data) {
        if (data == null)
            return;

        titleView.setText(data.taskName);
        String integral = data.integral;
        // Coin text, award type and flow id change only when integral is non-empty. Otherwise they
        // keep their earlier values, so a fresh ball keeps flowId "0" and awardType 0.
        if (!TextUtils.isEmpty(integral)) {
            coinView.setText(integral);
            awardType = data.awardType;
            flowId = data.flowId;
        }
    }

    public void bindText(String title, String coins) {
        titleView.setText(title);
        // A null coin value becomes an empty string. The award type and flow id are left
        // untouched, so balls filled this way keep their defaults.
        coinView.setText(coins == null
                ? ""
                : coins);
    }

}
