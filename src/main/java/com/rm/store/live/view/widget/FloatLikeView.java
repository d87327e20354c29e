/*
 * Animates floating like icons. Each addLikeView call adds a small image at the bottom center that
 * fades in and grows, then drifts to the top along a random cubic Bezier curve while fading out,
 * and is removed when finished. Icons come from six bundled drawables, or from six remote images
 * once setLikeImages was given exactly six; one random index picks which. Start, end and control
 * points use the size cached in onMeasure, so icons should be added only after measuring.
 */
package com.rm.store.live.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.SizeUtils;
import com.rm.store.R;
import com.rm.store.live.view.LiveActivity;

import java.util.Random;

public class FloatLikeView extends FrameLayout {

    /**
     * Kept in the same order as likeImages: entry i is the fallback for remote image i.
     */
    private final int[] likeDrawables = {R.drawable.store_live_ic_emoji_gift,
            R.drawable.store_live_ic_emoji_heart,
            R.drawable.store_live_ic_emoji_rocket,
            R.drawable.store_live_ic_emoji_happy,
            R.drawable.store_live_ic_emoji_approve,
            R.drawable.store_live_ic_emoji_666
    };
    private final Context context;

    private LayoutParams itemLayoutParams;

    private int itemWidth;

    private int itemHeight;

    /**
     * 组件宽
     */
    private int viewWidth;

    /**
     * 组件高
     */
    private int viewHeight;

    /**
     * 随机数
     */
    private Random random;
    /**
     * Holds only the most recently started set, which is the one cancelAnimation stops.
     */
    private AnimatorSet animatorSet;
    private String[] likeImages;

    public FloatLikeView(Context context) {
        this(context, null);
    }

    public FloatLikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initParams();
    }

    private void initParams() {
        random = new Random();
        // Icons are 36 dp square inside LiveActivity and 26 dp elsewhere. The gravity only places
        // an icon until the animation sets its X and Y.
        float dpIcon = getContext() instanceof LiveActivity ? 36.0F : 26.0F;
        itemWidth = SizeUtils.dp2px(dpIcon);
        itemHeight = SizeUtils.dp2px(getContext() instanceof LiveActivity ? 36.0F : 26.0F);
        itemLayoutParams = new LayoutParams(itemWidth, itemHeight);
        itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    public void setLikeImages(String[] likeImages) {
        // Null, or any length other than 6, is ignored and the earlier images stay in use.
        if (likeImages == null || likeImages.length != 6) {
            return;
        }

        this.likeImages = likeImages;
    }

    public void cancelAnimation() {
        if (animatorSet != null) {
            // cancel comes before removeAllListeners, so the end listener still runs and removes
            // the icon.
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
    }

    /**
     * 添加一个点赞的view
     */
    public void addLikeView() {
        final ImageView mImageView = new ImageView(context);
        int index = random.nextInt(6);
        if (likeImages != null && likeImages.length == 6) {
            ImageManager.getInstance().loadWithSize(getContext(),
                    likeImages[index],
                    mImageView,
                    likeDrawables[index],
                    likeDrawables[index]);
        } else {
            mImageView.setImageResource(likeDrawables[index]);
        }

        mImageView.setLayoutParams(itemLayoutParams);
        addView(mImageView);
        startFloatAnimation(mImageView);
    }

    private void startFloatAnimation(ImageView view) {
        // The appear phase lasts 500 ms: alpha goes from 0.5 to 1 and scale from 0.6 to 1. The
        // path phase follows, about 4 s per icon in all.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.5F, 1.0F});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.6F, 1.0F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.6F, 1.0F});
        AnimatorSet appearSet = new AnimatorSet();
        appearSet.playTogether(alpha, scaleX, scaleY);
        appearSet.setDuration(500);
        appearSet.setTarget(view);

        // The start is the icon's top-left corner when centered at the bottom. The end is at the
        // top, up to 99 px either side of center. For a 300 px view and a 72 px icon, start x is
        // 114 and end x lies between 51 and 249.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(
                new PathEvaluator(randomControlPoint(1), randomControlPoint(2)),
                new PointF((viewWidth - itemWidth) / 2.0F, viewHeight - itemHeight),
                new PointF(viewWidth / 2.0F
                        + (random.nextBoolean() ? 1 : -1) * random.nextInt(100),
                        0.0F));
        valueAnimator.setDuration(3500);
        // Each frame moves the icon onto the curve and sets alpha to 1 minus the animated
        // fraction, so it fades out over the path.
        valueAnimator.addUpdateListener(animation -> updateLikeView(view, animation));
        valueAnimator.setTarget(view);

        animatorSet = new AnimatorSet();
        animatorSet.setTarget(view);
        animatorSet.playSequentially(appearSet, valueAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                removeView(view);
            }
        });
        animatorSet.start();
    }

    private static void updateLikeView(ImageView view, ValueAnimator animation) {
        if (view == null) {
            return;
        }

        PointF value = (PointF) animation.getAnimatedValue();
        view.setX(value.x);
        view.setY(value.y);
        view.setAlpha(1.0F - animation.getAnimatedFraction());
    }

    /**
     * 随机生成控制点
     *
     * @param m m
     * @return PointF
     */
    private PointF randomControlPoint(final int m) {
        // Both control points lie up to one icon width left of center. The first y can fall
        // anywhere in the travel height, the second (m = 2) only in its upper half: with height
        // 600 and icon 72, below 528 or below 264. The view must be at least 2 px taller than the
        // icon, since nextInt throws on a bound below 1.
        PointF pointF = new PointF();
        pointF.x = (viewWidth / 2.0F) - random.nextInt(itemWidth);
        pointF.y = random.nextInt((viewHeight - itemHeight) / m);
        return pointF;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    /**
     * 自定义属性动画计算器，计算贝塞尔曲线上每个点的坐标
     */
    private static class PathEvaluator implements TypeEvaluator {

        private final PointF controlPoint1;
        private final PointF controlPoint2;

        /**
         * 三阶贝塞尔公式
         *
         * @param fraction   执行进度
         * @param startValue 起点坐标
         * @param endValue   终点坐标
         * @return PointF
         */
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (PointF) startValue, (PointF) endValue);
        }

        public PathEvaluator(PointF controlPoint1, PointF controlPoint2) {
            this.controlPoint1 = controlPoint1;
            this.controlPoint2 = controlPoint2;
        }

        /**
         * The weights u³, 3u²t, 3ut² and t³ for the start, both control points and the end sum to
         * 1. At t = 0.5 they are 0.125, 0.375, 0.375 and 0.125, and t = 0 or 1 gives exactly the
         * start or end.
         */
        public PointF interpolate(float t, PointF startPoint, PointF endPoint) {
            float u = 1.0F - t;
            float threeU = u * 3.0F;
            PointF pointF = new PointF();
            pointF.x = (float) Math.pow(u, 3.0) * startPoint.x
                    + (float) Math.pow(u, 2.0) * 3.0F * t * controlPoint1.x
                    + (float) Math.pow(t, 2.0) * threeU * controlPoint2.x
                    + (float) Math.pow(t, 3.0) * endPoint.x;
            pointF.y = (float) Math.pow(u, 3.0) * startPoint.y
                    + (float) Math.pow(u, 2.0) * 3.0F * t * controlPoint1.y
                    + threeU * t * t * controlPoint2.y
                    + (float) Math.pow(t, 3.0) * endPoint.y;
            return pointF;
        }
    }
}
