/*
 * Product album header: a FrameLayout with a screen-width square placeholder and a container
 * holding a VideoCycleView carousel, a back button and an "n/total" page label. Tapping a page
 * toggles fullscreen. toggleFullscreen flips the flag, blocks more toggles with canSwitch and
 * posts switchRunnable 50 ms later. That runnable calls runTransition, which moves the container
 * into the activity window and animates it to full size, or animates it back to its normal size.
 * The transition's end listener calls restoreLayout, which shows the back button or moves the
 * container back into this frame, then allows switching again. The context is cast to Activity
 * throughout.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeImageTransform;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.rm.base.util.RmHandler;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情相册区域
 */

public class ProductAlbumVp extends FrameLayout {

    private VideoCycleView cycleView;
    private TextView indexText;
    /**
     * Fills in the 1-based current page and the page count, for example "3/5".
     */
    private String indexFormat = "%1$d/%2$d";
    private int pageCount;
    private FrameLayout container;
    private FrameLayout.LayoutParams indexParams;
    /**
     * containerParams and fullParams are swapped on the container to drive the animation between
     * the normal and the fullscreen size.
     */
    private FrameLayout.LayoutParams containerParams;
    private FrameLayout.LayoutParams fullParams;
    private ImageView backButton;
    private boolean fullscreen = false;
    /**
     * False from a toggle until its transition ends, so taps in between are ignored.
     */
    private boolean canSwitch = true;
    private Runnable switchRunnable;
    /**
     * A copy of the last data set, read on page clicks to see whether a page is a video.
     */
    private List<CycleEntity> cycleEntities = new ArrayList<>();

    public ProductAlbumVp(@NonNull Context context) {
        this(context, null);
    }

    public ProductAlbumVp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductAlbumVp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // The order matters: the carousel and the index label are added into the container, so
            // initContainer must run first.
            initLayout();
            initContainer();
            initCycleView();
            initIndexText();
        } catch (Exception e) {

        }
    }

    private void initLayout() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);

        // This screen-width square keeps the frame's height fixed even while the container is
        // moved out into the window during fullscreen.
        View view = new View(getContext());
        view.setLayoutParams(new LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth()));
        addView(view);
    }

    private void initContainer() {
        container = new FrameLayout(getContext());
        containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        fullParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerParams);
        // Setting even an empty listener makes the container clickable, so it takes taps itself
        // and they do not reach views underneath it.
        container.setOnClickListener(ProductAlbumVp::onContainerClick);
        addView(container);

        backButton = new ImageView(getContext());
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams backParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_40), getResources().getDimensionPixelSize(R.dimen.dp_48));
        // The top margin equals the status bar height, so the button sits below the status bar
        // when the container fills the window.
        backParams.topMargin = QMUIStatusBarHelper.getStatusbarHeight(getContext());
        backButton.setLayoutParams(backParams);
        int distance = getResources().getDimensionPixelSize(R.dimen.dp_6);
        int height = getResources().getDimensionPixelSize(R.dimen.dp_10);
        backButton.setPadding(distance, height, distance, height);
        backButton.setImageResource(R.drawable.store_back_black_white);
        // The back button stays hidden until restoreLayout runs after an enter transition.
        backButton.setVisibility(GONE);
        backButton.setOnClickListener(this::onBackClick);
        container.addView(backButton);
    }

    private void onBackClick(View view) {
        toggleFullscreen();
    }

    private static void onContainerClick(View view) {

    }

    private void initCycleView() {
        cycleView = new VideoCycleView(getContext());
        LayoutParams layoutParams = new LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
        layoutParams.gravity = Gravity.CENTER;
        cycleView.setLayoutParams(layoutParams);
        container.addView(cycleView);
        cycleView.setImageSize(getResources().getDimensionPixelOffset(R.dimen.dp_300), getResources().getDimensionPixelOffset(R.dimen.dp_300));
        cycleView.setDefaultImg(R.drawable.store_common_default_img_360x360);
        // Every page change rewrites the index label.
        cycleView.setOnCyclePageChangeListener(this::updateIndex);
        TransitionSet transitionSet = createTransition();
        // One TransitionSet is built here and reused for both entering and leaving fullscreen.
        switchRunnable = new Runnable() {
            @Override
            public void run() {
                runTransition(transitionSet);
            }
        };
        cycleView.setOnPageClickListener(this::onPageClick);
        if (getContext() instanceof AppCompatActivity) {
            ((AppCompatActivity) getContext()).getLifecycle().addObserver(cycleView);
        }
    }

    private void updateIndex(int position) {
        // Negative positions are ignored. Position 2 with five pages reads "3/5".
        if (position < 0) {
            return;
        }
        if (indexText != null) {
            indexText.setText(String.format(indexFormat, position + 1, pageCount));
        }
    }

    private void onPageClick(int position) {
        // In fullscreen a tap on a video page does not leave fullscreen, while a tap on an image
        // page does; the position must be a valid index into cycleEntities.
        if (fullscreen && cycleEntities.get(position).isVideoType()) {
            return;
        }
        toggleFullscreen();
    }

    private TransitionSet createTransition() {
        TransitionSet transitionSet = new TransitionSet();
        ChangeBounds changeBounds = new ChangeBounds();

        transitionSet.addTransition(changeBounds);

        ChangeImageTransform changeImageTransform = new ChangeImageTransform();
        transitionSet.addTransition(changeImageTransform);

        // The 300 ms decelerating animation ends in restoreLayout through the listener below.
        transitionSet.setDuration(300);
        transitionSet.setInterpolator(new DecelerateInterpolator());
        transitionSet.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                restoreLayout();
            }
        });
        return transitionSet;
    }

    private void runTransition(TransitionSet transitionSet) {

        // fullscreen has already been flipped by toggleFullscreen. When entering, the container is
        // reparented with its current params and beginDelayedTransition is called on the new
        // parent before fullParams are applied, so ChangeBounds animates from the album size up to
        // full size. When leaving, the container shrinks inside the window first and is only moved
        // back in restoreLayout.
        if (fullscreen) {
            // 去掉当前container
            removeView(container);
            // 添加到页面的最顶部
            Window window = ((Activity) getContext()).getWindow();
            // addContentView places the container above the activity's existing content.
            window.addContentView(container, container.getLayoutParams());

            // In fullscreen the label moves to the bottom centre, 16dp up.
            indexParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            indexParams.rightMargin = 0;
            indexParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
            indexText.setLayoutParams(indexParams);

            TransitionManager.beginDelayedTransition(((ViewGroup) container.getParent()), transitionSet);
            container.setLayoutParams(fullParams);
            container.setBackgroundColor(Color.BLACK);
        } else {
            // The back button is hidden and the light status bar restored before the shrink
            // animation starts.
            backButton.setVisibility(GONE);

            QMUIStatusBarHelper.setStatusBarLightMode(((Activity) getContext()));

            indexParams.gravity = Gravity.BOTTOM | Gravity.END;
            indexParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
            indexParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
            indexText.setLayoutParams(indexParams);

            TransitionManager.beginDelayedTransition(((ViewGroup) container.getParent()), transitionSet);
            container.setLayoutParams(containerParams);
        }
    }

    private void restoreLayout() {
        // After entering, the back button is shown and the status bar switched to dark mode. After
        // leaving, the container goes back into this frame with a transparent background.
        // Switching is re-enabled in both cases.
        if (fullscreen) {
            backButton.setVisibility(VISIBLE);
            QMUIStatusBarHelper.setStatusBarDarkMode(((Activity) getContext()));
        } else {
            // 去掉container
            ((ViewGroup) container.getParent()).removeView(container);
            // 添加到相册区域
            addView(container);
            container.setBackgroundColor(Color.TRANSPARENT);
        }
        canSwitch = true;
    }

    private void toggleFullscreen() {
        // For example, a second tap during the 300 ms animation returns here, because canSwitch
        // stays false until onTransitionEnd.
        if (!canSwitch) {
            return;
        }
        // switchRunnable is null only if the constructor failed before initCycleView built it; the
        // flag is then left unchanged.
        if (switchRunnable != null) {
            // 切换状态
            fullscreen = !fullscreen;
            canSwitch = false;
            RmHandler.postDelayed(switchRunnable, 50L);
        }
    }

    private void initIndexText() {
        indexText = new TextView(getContext());
        // A 44 by 20 dp label at the bottom end. runTransition moves it to the bottom centre in
        // fullscreen and puts back these same margins on exit.
        indexParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_44), getResources().getDimensionPixelSize(R.dimen.dp_20));
        indexParams.gravity = Gravity.BOTTOM | Gravity.END;
        indexParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        indexParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        indexText.setLayoutParams(indexParams);
        indexText.setBackgroundResource(R.drawable.store_common_radius10_black);
        // Alpha applies to the whole label, so both its background and its white text are faded.
        indexText.setAlpha(0.3f);
        indexText.setTextSize(TextSizeConstants.SIZE_SMALL);
        indexText.setTextColor(getResources().getColor(R.color.white));
        indexText.setGravity(Gravity.CENTER);
        container.addView(indexText);
    }

    public void setData(List<CycleEntity> data) {
        // Empty data makes the carousel INVISIBLE, so it still takes up space, and shows a grey
        // background; the previous entities, page count and label stay as they were.
        if (data == null || data.size() == 0) {
            cycleView.setVisibility(INVISIBLE);
            setBackgroundColor(getResources().getColor(R.color.store_color_eeeeee));
            return;
        }
        // The current player is handled through pauseVideo before the pages are replaced; then the
        // entities are copied and the label is reset to "1/N".
        pauseVideo();
        cycleView.setVisibility(VISIBLE);
        setBackgroundColor(getResources().getColor(R.color.white));
        cycleView.setData(data);
        cycleView.setItemBackgroundColor(getResources().getColor(R.color.white));
        cycleEntities.clear();
        cycleEntities.addAll(data);
        pageCount = data.size();
        indexText.setText(String.format(indexFormat, 1, pageCount));
    }

    /**
     * 是否全屏图片或视频
     */
    public boolean isFullscreen() {
        return fullscreen;
    }

    public void exitFullscreen() {
        // Goes through the same toggle, so it is ignored while a transition is still running.
        if (fullscreen) {
            toggleFullscreen();
        }
    }

    /**
     * 停止播放视频
     */
    public void pauseVideo() {
        // The null check covers a constructor that failed before the carousel was created; this
        // delegates to releasePlayer.
        if (cycleView != null) {
            cycleView.releasePlayer();
        }
    }

    /**
     * 恢复视频播放
     */
    public void resumeVideo() {
        // Delegates to the carousel's pausePlayer.
        if (cycleView != null) {
            cycleView.pausePlayer();
        }
    }

}
