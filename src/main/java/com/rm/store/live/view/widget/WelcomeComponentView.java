/*
 * Shows welcome messages one at a time as a banner that slides in from the left, stays for two
 * seconds and slides back out. showEntity starts the animation when idle, or appends the entity to
 * a first-in-first-out queue while one is playing. When the animation set ends, the animating flag
 * is cleared and playNext takes the next queued entry, so the flag is the only guard against
 * overlapping animations.
 */
package com.rm.store.live.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.base.util.SizeUtils;
import com.rm.store.R;
import com.rm.store.live.model.entity.WelcomeComponentEntity;

import java.util.LinkedList;

/**
 * 欢迎语
 */
public class WelcomeComponentView extends FrameLayout {

    private View container;

    private ImageView iconView;

    private TextView contentView;

    /**
     * Messages waiting while an animation runs; appended at the tail and taken from the head.
     */
    private final LinkedList<WelcomeComponentEntity> pendingEntities = new LinkedList<>();

    private String comingHintFormat;

    private String buyingHintFormat;

    /**
     * True from the start of an animation set until its end callback.
     */
    private boolean animating;

    public WelcomeComponentView(Context context) {
        super(context);
        initLayout();
        inflateContent();
    }

    public WelcomeComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        inflateContent();
    }

    public WelcomeComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        inflateContent();
    }

    private void initLayout() {
        // A view usually has no params yet inside its constructor, so new ones are created: full
        // parent width and content height.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        comingHintFormat = getContext().getResources().getString(R.string.store_live_coming_hint_format);
        buyingHintFormat = getContext().getResources().getString(R.string.store_live_buying_hint_format);
    }

    private void inflateContent() {
        // Inflated without a parent, so the layout root's own layout attributes are not applied;
        // addView gives it FrameLayout's defaults.
        container = LayoutInflater.from(getContext()).inflate(R.layout.store_view_live_welcome_component, null, false);
        iconView = container.findViewById(R.id.iv_welcome_content);
        contentView = container.findViewById(R.id.tv_welcome_content);
        addView(container);
    }

    private void playNext() {
        if (animating) {
            return;
        }
        int size = pendingEntities == null ? 0 : pendingEntities.size();
        if (size == 0) {
            return;
        }
        // Backlog control: with five or more waiting, only the newest is shown and the rest are
        // dropped; with one to four, the oldest is taken. For example, with six queued, the sixth
        // shows and the queue empties.
        if (size > 4) {
            showEntity(pendingEntities.getLast());
            pendingEntities.clear();
        } else {
            showEntity(pendingEntities.pop());
        }
    }

    public void showEntity(WelcomeComponentEntity entity) {
        // Entities with no text are dropped, never queued.
        if (entity == null || TextUtils.isEmpty(entity.content)) {
            return;
        }
        if (animating) {
            pendingEntities.add(entity);
            return;
        }
        container.setBackgroundResource(entity.background);
        iconView.setImageResource(entity.icon);
        contentView.setText(entity.content);
        // The start offset puts the whole banner off-screen to the left: text width plus 64 dp.
        // For example, 300 px of text at 3x density gives -(300 + 192) = -492 px.
        float startX = -measureTextWidth(entity.content) - SizeUtils.dp2px(64f);

        // 3.2 s in total: 600 ms sliding in, 2000 ms holding (the value animator only marks time),
        // then 600 ms sliding back out to the same offset.
        ObjectAnimator startAnim = ObjectAnimator.ofFloat(this, "translationX", startX, 0f).setDuration(600);
        ValueAnimator idleAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(2000);
        ObjectAnimator endAnim = ObjectAnimator.ofFloat(this, "translationX", 0f, startX).setDuration(600);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                playNext();
            }
        });
        animatorSet.playSequentially(startAnim, idleAnim, endAnim);
        animatorSet.start();
        // The end listener added above clears this and chains to playNext.
        animating = true;
    }

    /**
     * Measured with the content view's own paint, so text size and typeface match the rendered
     * text.
     */
    private float measureTextWidth(String content) {
        return contentView.getPaint().measureText(content, 0, content.length());
    }
}
