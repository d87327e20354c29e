/*
 * Shows a live stream in a draggable overlay window that stays on screen above other apps while
 * the service runs. start passes the live detail through the intent, and onStartCommand builds the
 * window once, and only when a play URL is present. Tapping the window opens the live page, the
 * close icon stops the service, and onDestroy releases the player and removes the view. The
 * attached flag is shared by all of these, so the view is added at most once and removed at most
 * once.
 */
package com.rm.store.live.view;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanmenix.player.live.LivePlayerView;
import com.rm.base.rule.live.LivePlayerListener;
import com.rm.base.util.SizeUtils;
import com.rm.store.R;
import com.rm.store.live.model.entity.LiveDetailEntity;

public class FloatingWindowService extends Service {
    /**
     * Set only in showWindow, so it stays null until the first window is built.
     */
    private WindowManager windowManager;
    /**
     * Shared with the touch listener, which moves the window by changing x and y here.
     */
    private WindowManager.LayoutParams layoutParams;
    private View floatingView;
    private LivePlayerView playerView;
    /**
     * True between addView and removeView; onStartCommand, onCloseClick and onDestroy all check
     * it.
     */
    private boolean attached;

    private LiveDetailEntity liveDetail;

    public static void start(Activity activity, LiveDetailEntity detailEntity) {
        if (null == activity) return;
        Intent intent = new Intent(activity, FloatingWindowService.class);
        intent.putExtra("liveDetail", detailEntity);
        activity.startService(intent);
    }

    public static void stop(Activity activity) {
        if (null == activity) return;
        Intent intent = new Intent(activity, FloatingWindowService.class);
        activity.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service can only be used through start and stop.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null, so a missing intent is treated the same as missing detail.
        liveDetail = null == intent ? null : intent.getParcelableExtra("liveDetail");
        if(null == liveDetail || TextUtils.isEmpty(liveDetail.getPlayUrl())) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // A later start while the window is shown replaces liveDetail, which the tap handler then
        // uses, but the player keeps its earlier source.
        if (!attached)
            showWindow();
        return super.onStartCommand(intent, flags, startId);
    }


    private void showWindow() {
        windowManager = (WindowManager) getApplicationContext().getSystemService(this.WINDOW_SERVICE);
        floatingView = LayoutInflater.from(this).inflate(R.layout.store_view_live_floating_window, null);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // From API 26 overlays must use TYPE_APPLICATION_OVERLAY; older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Without focus, keys and Back go to the app underneath, and touches outside the window
        // pass through to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // With top-left gravity this puts the window near the bottom-right corner: at 1080 px wide
        // and density 3, 114 dp is 342 px, so x = 738.
        layoutParams.x = width - SizeUtils.dp2px(114.0F);
        layoutParams.y = height - SizeUtils.dp2px(268.0F);
        floatingView.setOnTouchListener(new FloatingOnTouchListener());
        floatingView.setOnClickListener(this::onFloatingClick);

        ImageView ivClose = floatingView.findViewById(R.id.iv_close);
        playerView = floatingView.findViewById(R.id.iv_content);
        setupPlayer();

        ivClose.setOnClickListener(this::onCloseClick);

        // The player is set up before the view is added, and attached is set only after addView
        // returns.
        windowManager.addView(floatingView, layoutParams);
        attached = true;

    }

    private void onFloatingClick(View view) {
        if (null == liveDetail) return;
        Intent toLive = new Intent(this, LiveActivity.class);
        toLive.putExtra("liveBaseId", liveDetail.liveBaseId);
        // Starting an activity from a service context requires the new-task flag.
        toLive.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(toLive);
    }

    private void onCloseClick(View view) {
        // attached is cleared here, so the later onDestroy skips a second removeView.
        stopSelf();
        if (attached) {
            windowManager.removeView(floatingView);
            attached = false;
        }
    }


    // Drags the floating window; a drag is not treated as a click.
    class FloatingOnTouchListener implements View.OnTouchListener {
        private float lastRawX, lastRawY;
        private float downRawX, downRawY;
        private boolean moved;

        public FloatingOnTouchListener() {
            lastRawX = 0f;
            lastRawY = 0f;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    downRawX = lastRawX;
                    downRawY = lastRawY;
                    break;

                case MotionEvent.ACTION_MOVE:

                    // Raw screen coordinates are used because the window moves under the finger,
                    // which would shift view-relative coordinates.
                    final float currentRawX = event.getRawX();
                    final float currentRawY = event.getRawY();

                    final float deltaX = currentRawX - lastRawX;
                    final float deltaY = currentRawY - lastRawY;

                    // Movement beyond 10 px on either axis from the touch-down point marks the
                    // gesture as a drag, so the click listener does not fire on release.
                    if (Math.abs(currentRawX - downRawX) > 10 || Math.abs(currentRawY - downRawY) > 10) moved = true;

                    lastRawX = currentRawX;
                    lastRawY = currentRawY;

                    // The compound assignment truncates the float sum into the int field: x 738
                    // plus delta 12.7 gives 750.
                    layoutParams.x += deltaX;
                    layoutParams.y += deltaY;

                    windowManager.updateViewLayout(v, layoutParams);

                    break;

                case MotionEvent.ACTION_UP:
                    if (moved) {
                        moved = false;
                        // Returning true consumes the release, so the view never performs the
                        // click for a drag.
                        return true;
                    }
                    break;

                default:
                    break;
            }

            // Returning false lets the view's own touch handling run, which turns an undragged tap
            // into onFloatingClick.
            return false;
        }
    }

    private void setupPlayer() {
        if(null == liveDetail) return;
        playerView.play();
        // A playMethod of 1 selects fill mode; any other value passes false.
        playerView.setRenderFillMode(liveDetail.playMethod == 1);
        playerView.setLivePlayerListener(new LivePlayerListener() {
        });
        if (TextUtils.isEmpty(liveDetail.getPlayUrl())) {
            // The player is hidden when there is no URL instead of being given an empty source.
            playerView.setVisibility(View.GONE);
        } else {
            playerView.setDataSource(liveDetail.getPlayUrl());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // playerView stays null if the window was never shown, for example when the URL was empty.
        if (null != playerView) {
            playerView.pause();
            playerView.reset();
        }
        if (attached) {
            windowManager.removeView(floatingView);
        }
        attached = false;
    }
}
