/*
 * Shows a home page module with an optional title and one inline video taken from the first entry
 * of a JSON content list. The constructor subscribes to two RxBus topics: play-state events resume
 * or pause the player, and a tab-destroy event releases it and drops both subscriptions. bindData
 * discards any previous video item and hides the module when the app is not in store mode or the
 * content is empty. Otherwise it inflates a fresh item, sizes the player and covers to the screen
 * width, and starts muted autoplay. Attaching and detaching resume and pause playback; the mute
 * button shows while playing and hides 5 seconds later.
 */
package com.rm.store.home.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmenix.player.widget.PlayerListenerAdapter;
import com.lanmenix.player.widget.WindowPlayerView;
import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.RmHandler;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreManager;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.home.model.entity.HomeItemContentEntity;
import com.rm.store.home.model.entity.HomeItemEntity;
import com.rm.store.home.model.entity.HomeItemUiConfigEntity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class HomeVideoView extends LinearLayout {

    /**
     * 标题TextView
     */
    private TextView titleView;
    /**
     * Item布局
     */
    private View itemView;
    /**
     * 播放器
     */
    private WindowPlayerView playerView;
    /**
     * 视频封面
     */
    private ImageView coverView;

    /**
     * 静音按钮
     */
    private ImageView muteButton;
    /**
     * 图片封面
     */
    private ImageView imageCover;

    /**
     * Both subscriptions are created together in the constructor and removed together in
     * onTabDestroy.
     */
    private Disposable playStateDisposable;

    private Disposable destroyDisposable;

    /**
     * Created before any item exists, so it checks muteButton, which stays null until addVideoItem
     * runs.
     */
    private Runnable hideMuteRunnable;

    /**
     * 静音
     */
    private boolean muted = true;

    /**
     * 是否应该播放
     */
    private boolean shouldPlay;

    /**
     * Its redirect type, resource and extra drive onItemClick. It is null until the first bindData
     * that reaches the content step, so earlier clicks do nothing.
     */
    private HomeItemContentEntity content;


    public HomeVideoView(@NonNull Context context) {
        this(context, null);
    }

    public HomeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Subscribing first is harmless. Events that arrive before bindData find playerView null,
        // so resumePlayer and pausePlayer return without effect.
        registerRxBus();
        initLayout();
        initTitle();
    }

    @SuppressLint("CheckResult")
    private void registerRxBus() {
        hideMuteRunnable = new Runnable() {
            @Override
            public void run() {
                if (muteButton == null) {
                    return;
                }
                muteButton.setVisibility(GONE);
            }
        };
        // 只需要注册影响视频播放状态的事件和页面销毁的事件即可
        playStateDisposable = RxBus2.getInstance().subscribe3("store_home_video_change_play_state", Boolean.class,
                this::onPlayStateChanged, HomeVideoView::ignoreRxErrorOnPlay);
        // Like the play-state subscription, this one passes an error callback with an empty body,
        // so errors on the stream are ignored.
        destroyDisposable = RxBus2.getInstance().subscribe3("store_home_tab_destroy", Boolean.class,
                this::onTabDestroy, HomeVideoView::ignoreRxError);
    }

    /**
     * 接受到播放状态切换事件
     *
     * @param play
     * @throws Exception
     */
    private void onPlayStateChanged(Boolean play) throws Exception {
        // true resumes and false pauses. resumePlayer still requires the view to be attached and a
        // video to be bound.
        if (play) {
            resumePlayer();
        } else {
            pausePlayer();
        }
    }

    /**
     * 接收到Tab销毁事件
     *
     * @param event
     * @throws Exception
     */
    private void onTabDestroy(Boolean event) throws Exception {
        if (playerView != null) {
            // Releases the player, then unsubscribes both topics. After one destroy event the view
            // ignores later play-state and destroy events, and playerView itself is not cleared.
            playerView.release();
        }
        RxBus2.getInstance().unsubscribe(playStateDisposable, destroyDisposable);
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        // Full width and content height, stacking the title above the video item.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 初始化标题布局
     */
    private void initTitle() {
        titleView = new TextView(getContext());
        // The title row is a fixed 48dp high with a 16dp left margin and bold text.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp_48));
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        titleView.setLayoutParams(layoutParams);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(TextSizeConstants.TITLE);
        titleView.setTextColor(getResources().getColor(R.color.black));
        addView(titleView);
    }

    /**
     * 添加视频item到布局中
     */
    private void addVideoItem() {
        // Inflated without a parent, so the item's layout params stay null until addView below
        // gives it LinearLayout defaults. applySizes runs after that, which is why its cast to
        // MarginLayoutParams holds.
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_home_video_item_content, null, false);
        itemView.setOnClickListener(this::onItemClick);
        playerView = itemView.findViewById(R.id.view_player_home_video);
        // The player gets a fixed view size, no controls and no progress bar, and starts in the
        // current muted state.
        playerView.setViewSizeFollowVideoSize(false);
        playerView.reset();
        playerView.setShowProgressBar(false);
        playerView.setControlsEnabled(false, false);
        playerView.setMuteState(muted);
        // An empty adapter is installed, so no player callbacks are handled here.
        playerView.setPlayerListener(new PlayerListenerAdapter() {

        });
        coverView = itemView.findViewById(R.id.iv_home_video_video_cover);
        muteButton = itemView.findViewById(R.id.iv_home_video_mute);
        muteButton.setOnClickListener(this::onMuteClick);
        imageCover = itemView.findViewById(R.id.iv_home_video_cover);
        addView(itemView);
    }

    /**
     * item点击了
     *
     * @param view
     */
    private void onItemClick(View view) {
        if (content == null) {
            return;
        }
        // The page name is built from the redirect type and resource and combined with the login
        // state into the click parameters. Those are logged before navigating. The cast requires
        // the view's context to be an Activity.
        HashMap<String, String> param = RsPathManager.getInstance()
                .buildClickEvent(RmStoreActivityStartHelper.getInstance().getPageName(content.redirectType, content.resource), RmStoreUser.getInstance().isLoggedIn())
                .build();
        RmStoreStatisticsHelper.getInstance().onEvent("homeVideoV2", "main", param);
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(), content.redirectType, content.resource, content.getExtra(), "homeVideo");
    }

    /**
     * 静音被点击
     *
     * @param view
     */
    private void onMuteClick(View view) {
        // Flips the state, pushes it to the player and swaps the icon to match.
        muted = !muted;
        playerView.setMuteState(muted);
        muteButton.setImageResource(muted ? R.drawable.player_sound_mute : R.drawable.player_sound_normal);
    }

    @Override
    protected void onAttachedToWindow() {
        // resumePlayer plays only after bindData has marked a video playable, so reattaching a
        // view with nothing bound does nothing.
        super.onAttachedToWindow();
        // 重新附加到一个屏幕上的时候要判断是否需要继续播放
        resumePlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pausing on detach also hides the mute button through pausePlayer.
        pausePlayer();
    }

    /**
     * 5S之后隐藏静音按钮
     */
    private void scheduleMuteHide() {
        if (muteButton == null) {
            return;
        }
        // There is nothing to hide if the button is already gone. Removing before posting makes
        // repeated calls restart the 5000 ms countdown instead of queuing several hides.
        if (muteButton.getVisibility() == View.GONE) {
            return;
        }
        RmHandler.removeCallbacks(hideMuteRunnable);
        RmHandler.postDelayed(hideMuteRunnable, 5000);
    }

    /**
     * 暂停播放
     */
    private void pausePlayer() {
        if (playerView != null) {
            playerView.pause();
            // muteButton is assigned in addVideoItem together with playerView, so it is non-null
            // here.
            muteButton.setVisibility(GONE);
        }
    }

    /**
     * 恢复播放
     */
    private void resumePlayer() {
        // Checked first, so a play event on a detached view is ignored and a video paused by
        // bindData stays paused until onAttachedToWindow.
        if (!isAttachedToWindow()) {
            return;
        }
        if (!shouldPlay || playerView == null) {
            return;
        }
        playerView.resume();
        muteButton.setVisibility(VISIBLE);
        // 5S后重试隐藏静音按钮
        scheduleMuteHide();
    }

    /**
     * 设置数据
     *
     * @param item
     */
    public void bindData(HomeItemEntity item) {
        // Rebinding tears down the previous item: release the player, remove the view, null
        // playerView, and clear shouldPlay so resume events do nothing until a new item is ready.
        if (playerView != null) {
            playerView.release();
            removeView(itemView);
            playerView = null;
            shouldPlay = false;
        }
        // The module is hidden outside store mode, for a null item, for an empty content string,
        // or for a list that parses to nothing. In each case playerView stays null.
        if (!RmStoreManager.getInstance().isStore()) {
            setVisibility(GONE);
            return;
        }
        if (item == null
                || TextUtils.isEmpty(item.content)) {
            setVisibility(GONE);
            return;
        }
        List<HomeItemContentEntity> contentList = JsonConvert.fromJsonArray(item.content, HomeItemContentEntity.class);
        if (contentList == null || contentList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // Each bind starts muted, and addVideoItem passes this value to the new player.
        muted = true;
        addVideoItem();
        setVisibility(View.VISIBLE);
        // The bottom padding is verticalSpace dp from the config, or 8dp with no config. For
        // example, verticalSpace 12 at density 3 gives 36 px.
        int bottom = SizeUtils.dp2px(item.common == null ? 8 : item.common.verticalSpace);
        setPadding(0, 0, 0, bottom);

        // 设置模块背景颜色
        if (item.common == null) {
            // A fixed color resource is used without a config; otherwise the config's color string
            // is parsed.
            setBackgroundColor(getResources().getColor(R.color.store_color_f5f5f5));
        } else {
            setBackgroundColor(Color.parseColor(item.common.getBackgroundWithF4()));
        }
        // 设置标题
        if (item.common == null || TextUtils.isEmpty(item.common.title)) {
            // Hiding the title also clears its text and resets its color, so nothing from an
            // earlier bind remains.
            titleView.setVisibility(GONE);
            titleView.setTextColor(getResources().getColor(R.color.black));
            titleView.setText("");
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setTextColor(Color.parseColor(item.common.getTitleColor()));
            titleView.setText(item.common.title);
        }
        // 设置视频内容
        content = contentList.get(0);
        // 首先自适应大小
        applySizes(item.common, content);
        // 标记可以播放
        shouldPlay = true;
        // 设置封面保持可见
        coverView.setVisibility(View.VISIBLE);
        // 设置视频播放地址
        playerView.playUrlWithAutoStart(content.videoUrl, true);
        // 未附加到窗口时先暂停
        if (isAttachedToWindow()) {
            // 5S后准备隐藏静音按钮
            scheduleMuteHide();
        } else {
            // Autostart was requested above, so a detached view is paused at once. shouldPlay is
            // already true, so onAttachedToWindow resumes it later.
            playerView.pause();
        }

    }

    /**
     * 根据屏幕大小自适应视频大小
     *
     * @param itemContent
     * @param common
     */
    private void applySizes(HomeItemUiConfigEntity common, HomeItemContentEntity itemContent) {
        // 间距
        int inset = SizeUtils.dp2px(common == null ? 8 : common.horizontalSpace);
        // 可用的屏幕宽度
        int availableWidth = ScreenUtils.getScreenWidth() - 2 * inset;
        // inset is horizontalSpace dp, or 8dp, and availableWidth is the screen width minus both
        // insets. For example, a 1080 px screen at density 3 with 8dp gives an inset of 24 and a
        // width of 1032. The item takes the inset as its left and right margins.
        ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
        if (itemLayoutParams != null) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) itemLayoutParams;
            marginLayoutParams.leftMargin = inset;
            marginLayoutParams.rightMargin = inset;
            itemView.setLayoutParams(itemLayoutParams);
        }
        // 播放器
        ViewGroup.LayoutParams playerLayoutParams = playerView.getLayoutParams();
        if (playerLayoutParams != null) {
            playerLayoutParams.width = availableWidth;
            // The height keeps the video's aspect ratio: a 1920 by 1080 video at width 1032 gives
            // 1032 × 0.5625 = 580 after truncation. If either dimension is not positive, a fixed
            // ratio gives 1032 × 0.53488374 → 552.
            if (itemContent.videoWidth > 0 && itemContent.videoHeight > 0) {
                playerLayoutParams.height = (int) (availableWidth * (1.0f * itemContent.videoHeight / itemContent.videoWidth));
            } else {
                // 使用默认的高度
                playerLayoutParams.height = (int) (availableWidth * 0.53488374F);
            }
            playerView.setLayoutParams(playerLayoutParams);
        }
        // 封面(视频)
        ViewGroup.LayoutParams coverLayoutParams = coverView.getLayoutParams();
        if (coverLayoutParams != null) {
            coverLayoutParams.width = availableWidth;
            // Uses the same rule with the cover's own dimensions, and the cover image is loaded
            // after sizing.
            if (itemContent.videoCoverWidth > 0 && itemContent.videoCoverHeight > 0) {
                coverLayoutParams.height = (int) (availableWidth * (1.0f * itemContent.videoCoverHeight / itemContent.videoCoverWidth));
            } else {
                // 使用默认的高度
                coverLayoutParams.height = (int) (availableWidth * 0.53488374F);
            }
            coverView.setLayoutParams(coverLayoutParams);
        }
        ImageManager.getInstance().loadAuto(getContext(), itemContent.videoCoverUrl, coverView);
        // 封面(图片)
        ViewGroup.LayoutParams imageLayoutParams = imageCover.getLayoutParams();
        if (imageLayoutParams != null) {
            imageLayoutParams.width = availableWidth;
            // Uses the image dimensions with a taller default ratio: at width 1032, 1032 ×
            // 0.79651165 → 822.
            if (itemContent.imageWidth > 0 && itemContent.imageHeight > 0) {
                imageLayoutParams.height = (int) (availableWidth * (1.0f * itemContent.imageHeight / itemContent.imageWidth));
            } else {
                // 使用默认的高度
                imageLayoutParams.height = (int) (availableWidth * 0.79651165F);
            }
            imageCover.setLayoutParams(imageLayoutParams);
        }
        ImageManager.getInstance().loadAuto(getContext(), itemContent.image, imageCover);
    }

    /**
     * Passed as RxBus error callbacks; both bodies are empty.
     */
    private static void ignoreRxError(Throwable throwable) throws Exception {

    }
    private static void ignoreRxErrorOnPlay(Throwable throwable) throws Exception {

    }
}
