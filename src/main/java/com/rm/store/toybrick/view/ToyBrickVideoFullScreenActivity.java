/*
 * Plays one video full screen with the navigation bar hidden, using the URL and aspect ratio
 * passed as the "urls" and "resource" extras. The player is reset and configured in initView,
 * starts only when a URL is given, stops when tapped, and is released in onDestroy; the back bar
 * finishes the screen.
 */
package com.rm.store.toybrick.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanmenix.player.widget.PlayerListenerAdapter;
import com.lanmenix.player.widget.WindowPlayerView;
import com.rm.base.widget.CommonBackBar;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;

public class ToyBrickVideoFullScreenActivity extends StoreBaseActivity {

    private CommonBackBar backBar;
    private WindowPlayerView playerView;
    private String videoUrl;
    private float videoRatio;

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_toy_brick_full_screen);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        videoUrl = getIntent().getStringExtra("urls");
        // Defaults to 0 when the extra is missing.
        videoRatio = getIntent().getFloatExtra("resource", 0);
    }

    @Override
    public void initView() {
        // 隐藏虚拟键
        View mDecorView = getWindow().getDecorView();
        // ORs in the flag so the existing UI flags are kept.
        mDecorView.setSystemUiVisibility(mDecorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        backBar = findViewById(R.id.view_bar);
        backBar.setOnBackListener(this::onMustUpdateConfirm);
        backBar.setBackIvResource(R.drawable.store_back_black_white);

        playerView = findViewById(R.id.view_toy_brick_video);
        playerView.reset();
        playerView.setShowProgressBar(true);
        playerView.setControlsEnabled(true, true);
        playerView.setOnClickListener(this::onAppStoreBackClick);
        // With an empty URL the player is set up but nothing plays.
        if (!TextUtils.isEmpty(videoUrl)) {
            playerView.playUrlWithRatio(videoUrl, videoRatio, true);
        }
        playerView.setPlayerListener(new PlayerListenerAdapter() {
        });
    }

    /**
     * 标题栏返回点击事件
     *
     * @param v 返回按钮
     */
    private void onMustUpdateConfirm(View v) {
        finish();
    }

    /**
     * 播放器点击停止播放
     *
     * @param v 视频全局
     */
    private void onAppStoreBackClick(View v) {
        playerView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playerView is null if onDestroy runs before initView.
        if (playerView != null) {
            playerView.release();
        }
    }
}
