/*
 * Shows a preview video slot: a cover image with a centred start icon over a hidden
 * WindowPlayerView until play() is called. The children are added player first, cover second and
 * icon last, so the cover and icon draw on top of the player. play() switches to the player and
 * either starts the URL or resumes. release() only pauses, while detaching from the window fully
 * releases the player and restores the cover state. The firstPlay flag decides which path the next
 * play() takes.
 */
package com.rm.store.live.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanmenix.player.widget.PlayerListenerAdapter;
import com.lanmenix.player.widget.WindowPlayerView;
import com.rm.base.image.ImageManager;
import com.rm.store.R;

/**
 * description: 预告视频视图
 */
public class LiveNotStartedVideoView extends FrameLayout {
    private WindowPlayerView playerView;
    private ImageView coverView;
    private ImageView startIconView;
    private boolean firstPlay = true;

    public LiveNotStartedVideoView(Context context) {
        this(context, null);

    }

    public LiveNotStartedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
        initCover();
        initStartIcon();
    }

    private void initPlayer() {
        playerView = new WindowPlayerView(getContext());
        // The player starts reset and hidden; only play() and onDetachedFromWindow change its
        // visibility.
        playerView.reset();
        playerView.setVisibility(GONE);
        playerView.setOnClickListener(this::onPlayerClick);
        // The listener overrides none of the adapter's methods.
        playerView.setPlayerListener(new PlayerListenerAdapter() {
        });
        addView(playerView);
    }

    private void onPlayerClick(View view) {
        // Tapping the player stops playback but does not bring back the cover or the start icon.
        playerView.stop();
    }

    private void initCover() {
        coverView = new ImageView(getContext());
        // The cover is full width with a fixed height taken from dp_202, and FIT_XY stretches the
        // image to exactly that box without keeping its aspect ratio.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_202));
        coverView.setLayoutParams(lp);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(coverView);
    }

    private void initStartIcon() {
        startIconView = new ImageView(getContext());
        startIconView.setImageResource(R.drawable.player_start);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_54), getResources().getDimensionPixelSize(R.dimen.dp_54));
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        startIconView.setLayoutParams(lp);
        addView(startIconView);
    }

    public void setCoverImage(String imgUrl) {
        // The image loads into the cover view only; it has no effect on the player.
        ImageManager.getInstance().load(getContext(), imgUrl, coverView);
    }

    /**
     * The first call, and the first after onDetachedFromWindow, loads liveVideoPath with auto
     * start, unless the player is already playing; in that case firstPlay stays true. Later calls
     * resume and ignore liveVideoPath. The cover and icon are hidden in every case.
     */
    public void play(String liveVideoPath) {
        if (!firstPlay) {
            playerView.resume();
        } else if (!playerView.isPlaying()) {
            playerView.playUrlWithAutoStart(liveVideoPath, true);
            firstPlay = false;
        }
        coverView.setVisibility(GONE);
        startIconView.setVisibility(GONE);
        playerView.setVisibility(VISIBLE);
    }

    public void release() {
        // Only pauses. Because firstPlay stays false, a following play() resumes this same stream;
        // the full release and reset happen only in onDetachedFromWindow.
        if (playerView != null) {
            playerView.pause();
        }
    }

    public boolean isPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    /**
     * Releases the player and restores the preview state (cover and icon visible, player hidden).
     * firstPlay is reset, so a later play() loads the URL again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (playerView != null) {
            playerView.release();
            firstPlay = true;
            coverView.setVisibility(VISIBLE);
            startIconView.setVisibility(VISIBLE);
            playerView.setVisibility(GONE);
        }
    }
}
