/*
 * Shows a video block built from a cover image with a centred play button stacked over a hidden
 * player, sized to the screen width. Tapping the cover opens non-uploaded videos in H5Activity and
 * plays uploaded ones inline, swapping the cover and button for the player. Detaching from the
 * window pauses playback and brings the cover back. A bus subscription to the
 * store_toy_brick_activity_finish event releases the player and then unsubscribes. firstPlay is
 * reset whenever setData brings a different video URL, so the next tap loads that URL instead of
 * resuming.
 */
package com.rm.store.toybrick.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanmenix.player.widget.PlayerListenerAdapter;
import com.lanmenix.player.widget.WindowPlayerView;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.store.R;
import com.rm.store.toybrick.model.entity.ToyBrickVideoEntity;
import com.rm.store.web.H5Activity;

import io.reactivex.disposables.Disposable;

/**
 * 视频View
 */
public class ToyBrickVideoView extends FrameLayout {
    // 视频
    private WindowPlayerView playerView;
    // 封面
    private ImageView coverView;
    // 播放按钮
    private ImageView playButton;
    // 视频参数
    private LayoutParams videoParams;
    // 是否第一次播放
    private boolean firstPlay = true;
    // 实体
    private ToyBrickVideoEntity videoEntity;
    // disposable
    private Disposable disposable;
    // 播放事件
    private VideoStartClickCallback clickCallback;

    public ToyBrickVideoView(Context context) {
        this(context, null);
    }

    public ToyBrickVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        initPlayerView();
        // Children are added as player, cover, then button. FrameLayout draws later children on
        // top, so the cover hides the player and the button sits over the cover.
        initCoverView();
        initPlayButton();
    }

    private void initLayout() {

        // 初始化参数
        final int screenWidth = ScreenUtils.getScreenWidth();
        // The default height is 202/360 of the screen width. For example, a width of 1080 gives
        // 606, and setData may replace this with the cover's own ratio.
        final int videoHeight = (int) (screenWidth * 202 * 1.0f / 360);
        videoParams = new LayoutParams(screenWidth, videoHeight);
        // The subscription is made once per view, in the constructor.
        disposable = RxBus2.getInstance().subscribe2("store_toy_brick_activity_finish",
                this::onActivityFinish, this::onRxError);
    }

    private void onActivityFinish(String event) throws Exception {
        if (playerView != null) {
            // On the finish event the player is released and the subscription dropped, so a later
            // event is not handled twice.
            playerView.release();
        }
        RxBus2.getInstance().unsubscribe(disposable);
        disposable = null;
    }

    /**
     * An error from the stream also drops the subscription, so no further finish events reach this
     * view.
     */
    private void onRxError(Throwable throwable) throws Exception {
        RxBus2.getInstance().unsubscribe(disposable);
        disposable = null;
    }

    /**
     * 初始化播放器
     */
    private void initPlayerView() {
        playerView = new WindowPlayerView(getContext());
        // The player starts reset and hidden, and it becomes visible only after a cover tap.
        playerView.reset();
        playerView.setVisibility(GONE);
        playerView.setLayoutParams(videoParams);
        // Tapping the player stops playback but leaves the player shown; the cover does not return
        // here.
        playerView.setOnClickListener(this::onPlayerClick);
        playerView.setPlayerListener(new PlayerListenerAdapter() {});
        addView(playerView);
    }

    /**
     * 点击播放器
     */
    private void onPlayerClick(View view) {
        // 点击停止
        playerView.stop();
    }

    /**
     * 初始化封面
     */
    private void initCoverView() {
        // 封面imageview
        coverView = new ImageView(getContext());
        coverView.setLayoutParams(videoParams);
        // FIT_XY stretches the cover image to the exact size computed for the video area.
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        coverView.setOnClickListener(this::onCoverClick);
        addView(coverView);
    }

    /**
     * 点击封面
     */
    private void onCoverClick(View view) {
        // The tap does nothing without an entity or a video URL.
        if (videoEntity == null || TextUtils.isEmpty(videoEntity.getVideoUrl())) {
            return;
        }
        if (!videoEntity.isUploadVideo()) {
            // The context must be an Activity for this cast.
            H5Activity.start((Activity) getContext(), videoEntity.getVideoUrl());
        } else {
            // The first click for each URL loads and auto-starts it and fires the callback once.
            // Later clicks only resume. In both cases the cover and button hide and the player
            // shows.
            if (!firstPlay) {
                playerView.resume();
            } else if (!playerView.isPlaying()) {
                playerView.playUrlWithAutoStart(videoEntity.getVideoUrl(), true);
                firstPlay = false;
                if (clickCallback != null) {
                    clickCallback.onClick(this);
                }
            }
            coverView.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化播放按钮
     */
    private void initPlayButton() {
        // 播放按钮
        playButton = new ImageView(getContext());
        playButton.setImageResource(R.drawable.player_start);
        LayoutParams playParams = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.dp_54),
                getResources().getDimensionPixelSize(R.dimen.dp_54));
        playParams.gravity = Gravity.CENTER;
        playButton.setLayoutParams(playParams);
        addView(playButton);
    }


    public void setData(ToyBrickVideoEntity videoEntity) {
        // An entity without a cover URL is ignored, and the previous entity and layout stay in
        // place.
        if (videoEntity == null || videoEntity.video_cover == null || TextUtils.isEmpty(videoEntity.video_cover.image_url)) {
            return;
        }
        // Comparing with the old URL means repeated setData calls for the same video keep
        // firstPlay false, so a later tap resumes instead of reloading.
        if (this.videoEntity == null || !TextUtils.equals(this.videoEntity.getVideoUrl(), videoEntity.getVideoUrl())) {
            firstPlay = true;
        }
        this.videoEntity = videoEntity;
        if (videoEntity.video_cover.width > 0 && videoEntity.video_cover.height > 0) {
            // 初始化参数
            final int screenWidth = ScreenUtils.getScreenWidth();
            int videoWidth = screenWidth;
            // The height keeps the cover's aspect ratio at full screen width. For example, a
            // 1920x1080 cover on a 1080-wide screen gives 1080 * 1080 / 1920 = 607.5, which
            // truncates to 607.
            int videoHeight = (int) (screenWidth * videoEntity.video_cover.height * 1.0f / videoEntity.video_cover.width);

            LayoutParams playerParams =  (LayoutParams)playerView.getLayoutParams();
            LayoutParams coverParams =  (LayoutParams)coverView.getLayoutParams();

            playerParams.width = videoWidth;
            playerParams.height = videoHeight;

            coverParams.width = videoWidth;
            coverParams.height = videoHeight;

        }
        // 加载视频封面
        ImageManager.getInstance().loadAutoWithSize(getContext(), videoEntity.video_cover.image_url, coverView, R.drawable.rmbase_cycle_place, R.drawable.rmbase_cycle_place);
        // 进度是否显示
        playerView.setShowProgressBar(this.videoEntity.show_progress_bar);
        // The same flag turns both the progress bar and the player controls on or off.
        playerView.setControlsEnabled(this.videoEntity.show_progress_bar, false);
    }

    /**
     * 暂停视频
     */
    public void pause() {
        // Pausing only happens while the player is playing.
        if (playerView != null && playerView.isPlaying()) {
            this.playerView.pause();
        }
    }

    public void setVideoStartClickCallback(VideoStartClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window pauses the player and restores the cover and play button. firstPlay
        // is not reset, so the next tap resumes rather than reloading.
        super.onDetachedFromWindow();
        if (this.playerView != null) {
            this.playerView.pause();
            this.coverView.setVisibility(View.VISIBLE);
            this.playButton.setVisibility(View.VISIBLE);
            this.playerView.setVisibility(View.GONE);
        }
    }

    /**
     * The callback fires only on a tap that loads a URL for the first time, not on taps that
     * resume.
     */
    public interface VideoStartClickCallback {
        /**
         * 点击播放按钮
         */
        void onClick(ToyBrickVideoView view);
    }
}
