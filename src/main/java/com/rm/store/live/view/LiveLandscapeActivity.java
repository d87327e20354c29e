/*
 * Shows one live stream full screen in landscape, with host info, a like button, a comment entry
 * and a message list laid over the player. start launches it for a result and passes the live
 * entity and any earlier messages as extras. initData reads the extras back and closes the screen
 * if the stream base is missing. loadData then enters the chat group, and refreshLiveInfo binds
 * the config and picks a hint or a redirect from liveStatus. Playback runs only while the status
 * is 1: onStart starts it and onStop stops it. The rotate button returns recent messages to the
 * caller as the result.
 */
package com.rm.store.live.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.player.live.LivePlayerView;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.rule.live.LivePlayerListener;
import com.rm.base.util.ToastUtils;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreImCommonUtils;
import com.rm.store.live.contract.LiveLandscapeContract;
import com.rm.store.live.model.entity.LiveBarrageEntity;
import com.rm.store.live.model.entity.LiveConfigEntity;
import com.rm.store.live.model.entity.LiveDetailEntity;
import com.rm.store.live.model.entity.LiveEntity;
import com.rm.store.live.present.LiveLandscapePresent;
import com.rm.store.live.view.widget.FloatLikeView;
import com.rm.store.live.view.widget.LiveListMessageView;
import com.rm.store.live.view.widget.LiveMessageSendDialog;
import com.rm.store.live.view.widget.WelcomeComponentView;

import java.util.ArrayList;

/**
 * 直播界面横屏
 */
public class LiveLandscapeActivity extends StoreBaseActivity implements LiveLandscapeContract.View {
    /**
     * Assigned only in setPresenter. initData and loadData call it without a null check, so it
     * must be set once the lifecycle observer is added.
     */
    private LiveLandscapePresent present;
    /**
     * Messages passed in by the caller under "liveBarrage". It is null when the caller passed
     * none, and bindLiveConfig then counts it as zero.
     */
    private ArrayList<LiveBarrageEntity> barrageList;
    /**
     * Read once from the "liveDetail" extra. The status, config, group id and play URL used below
     * all come from it.
     */
    private LiveEntity liveEntity;
    private ImageView informationImage;
    private TextView informationTitle;
    private TextView lookNumText;
    private ImageView likeImage;
    private TextView likeNumText;
    private TextView commentText;
    private LiveMessageSendDialog messageSendDialog;
    private LiveListMessageView commentListView;
    private LivePlayerView playerView;
    private FloatLikeView floatLikeView;
    private TextView pauseHintText;
    private TextView endHintText;
    private TextView loginHintText;
    private View contentLayout;
    private WelcomeComponentView dynamicMessageView;
    private String viewsFormat;
    // 点赞数
    private int likeCount;

    /**
     * Returns without launching when the activity, the entity or its stream base is null. Request
     * code 1112 lets the caller match the result that exitWithBarrage sets. The barrage extra is
     * left out when null, so the receiver then reads null.
     */
    public static void start(Activity activity, LiveEntity liveEntity,
                             ArrayList<LiveBarrageEntity> barrageEntity) {
        if (activity == null || liveEntity == null || liveEntity.liveStreamBase == null)
            return;
        Intent intent = new Intent(activity, LiveLandscapeActivity.class);
        intent.putExtra("liveDetail", liveEntity);
        if (barrageEntity != null) {
            intent.putParcelableArrayListExtra("liveBarrage", barrageEntity);
        }
        activity.startActivityForResult(intent, 1112);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_live_landscape);
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.present = (LiveLandscapePresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter follows this screen's lifecycle. present is used a few lines below, so it
        // has to be assigned by then.
        getLifecycle().addObserver(new LiveLandscapePresent(this));
        liveEntity = getIntent().getParcelableExtra("liveDetail");
        barrageList = getIntent().getParcelableArrayListExtra("liveBarrage");
        viewsFormat = getResources().getString(R.string.store_live_views_format);
        // Checked after the extras are read, so a launch without a stream base closes the screen
        // before its group id is used.
        if (liveEntity == null || liveEntity.liveStreamBase == null) {
            finish();
            return;
        }
        present.setGroupId(liveEntity.liveStreamBase.groupId);
    }

    @Override
    public void initView() {
        // 隐藏底部导航栏
        View decorView = this.getWindow().getDecorView();
        // ORs the flag into the current flags, so other system UI flags that are already set stay
        // in place.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        contentLayout = findViewById(R.id.cl_content);
        findViewById(R.id.iv_live_rotate).setOnClickListener(v -> exitWithBarrage(v));
        informationImage = findViewById(R.id.iv_live_information);
        informationTitle = findViewById(R.id.tv_information_title);
        lookNumText = findViewById(R.id.tv_look_num);
        likeImage = findViewById(R.id.iv_live_like);
        likeImage.setOnClickListener(v -> onLikeClick(v));
        likeNumText = findViewById(R.id.tv_live_like_num);
        commentText = findViewById(R.id.tv_live_comment);
        commentText.setOnClickListener(v -> onCommentClick(v));
        loginHintText = findViewById(R.id.tv_need_login);
        // Initial state only. onResume sets it again, so a login done on another screen shows up
        // on return.
        loginHintText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
        loginHintText.setOnClickListener(v -> onLoginClick(v));
        dynamicMessageView = findViewById(R.id.view_dynamic_message);
        commentListView = findViewById(R.id.view_comment);
        messageSendDialog = new LiveMessageSendDialog(this);
        // Text submitted in the dialog goes to sendComment.
        messageSendDialog.setOnTextSendListener(this::sendComment);
        playerView = findViewById(R.id.view_live);
        pauseHintText = findViewById(R.id.tv_live_pause_hint);
        endHintText = findViewById(R.id.tv_live_end_hint);
        floatLikeView = findViewById(R.id.float_like_view);
        // 整体布局，点击切换控件布局的显示
        findViewById(R.id.view_all).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Each touch on the full-screen layer flips the overlay between shown and gone.
                // Returning false leaves the event unconsumed.
                if (contentLayout.getVisibility() == View.VISIBLE) {
                    contentLayout.setVisibility(View.GONE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    /**
     * 缩小时携带弹幕数据回传
     * 回传最近20条数据
     */
    private void exitWithBarrage(View view) {
        Intent intent = new Intent();
        // Uses the same "liveBarrage" key that start writes, so the caller can pass the list back
        // in when it reopens this screen.
        intent.putParcelableArrayListExtra("liveBarrage", commentListView.getRecentMessages(20));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 点赞
     */
    private void onLikeClick(View view) {
        // The button pulses first, then a floating like is added, counted and sent.
        playLikeAnimation();
        addLike();
    }

    /**
     * 评论
     */
    private void onCommentClick(View view) {
        // A logged-out user gets no feedback here. For them the comment text is INVISIBLE and the
        // login hint is shown instead.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            return;
        }
        // A muted user gets a toast and never sees the input dialog.
        if (liveEntity.liveStreamBase != null && liveEntity.liveStreamBase.isForbidden) {
            ToastUtils.show(getResources().getString(R.string.store_live_forbidden_words_hint));
            return;
        }
        // Prevents showing the dialog a second time while it is already open.
        if (messageSendDialog.isShowing()) {
            return;
        }
        // The length limit comes from the live config, when there is one, each time the dialog
        // opens.
        if (liveEntity.liveConfig != null) {
            messageSendDialog.setMaxLength(liveEntity.liveConfig.maxCommentCount);
        }
        messageSendDialog.show();
    }

    /**
     * 登录
     */
    private void onLoginClick(View view) {
        RmStoreActivityStartHelper.getInstance().openAfterLogin(this);
    }

    /**
     * Called by the send dialog. The text goes out through the list view together with the current
     * user's avatar URL.
     */
    private void sendComment(String content) {
        // 发送消息
        commentListView.sendMessage(content, RmStoreUser.getInstance().getAvatarUrl());
    }

    /**
     * 点赞按钮缩放动画
     */
    private void playLikeAnimation() {
        if (likeImage == null) {
            return;
        }

        // Four 60 ms animators: both axes grow from 1.0 to 1.2, then shrink back from 1.2 to 1.0.
        // One tap gives a pulse of about 120 ms.
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(likeImage, "scaleX", 1.0F, 1.2F)
                .setDuration(60);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(likeImage, "scaleY", 1.0F, 1.2F)
                .setDuration(60);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(likeImage, "scaleX", 1.2F, 1.0F)
                .setDuration(60);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(likeImage, "scaleY", 1.2F, 1.0F)
                .setDuration(60);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX1).with(scaleY1);
        // The shrink pair is ordered after scaleX1, which runs together with scaleY1, so the
        // growth ends before the shrink starts.
        animatorSet.play(scaleX2).with(scaleY2).after(scaleX1);
        animatorSet.setTarget(likeImage);
        animatorSet.start();
    }

    @Override
    public void loadData() {
        // The group is entered before refreshLiveInfo runs. With status 0, refreshLiveInfo opens
        // the not-started screen and finishes this one.
        super.loadData();
        if (liveEntity != null && liveEntity.liveStreamBase != null) {
            present.enterGroup(liveEntity.liveStreamBase.groupId);
        }
        refreshLiveInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only status 1 starts the player. For other statuses the player stays as refreshLiveInfo
        // left it.
        if (liveEntity != null &&
                liveEntity.liveStreamBase != null &&
                liveEntity.liveStreamBase.liveStatus == 1) {
            startPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-null loginHintText means initView has run. The block repeats the comment-entry
        // visibility from bindLiveConfig, so a change in login state during the pause takes
        // effect.
        if (loginHintText != null) {
            if (liveEntity != null && liveEntity.liveConfig != null) {
                if (liveEntity.liveConfig.inProcessComment) {
                    commentText.setVisibility(
                            RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
                } else {
                    commentText.setVisibility(View.GONE);
                }
            } else {
                commentText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
            }
            loginHintText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (liveEntity != null &&
                liveEntity.liveStreamBase != null &&
                liveEntity.liveStreamBase.liveStatus == 1) {
            stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pause, then reset, and any running like animations are cancelled when the screen is
        // destroyed.
        playerView.pause();
        playerView.reset();
        if (floatLikeView != null) {
            floatLikeView.cancelAnimation();
        }
    }

    /**
     * 刷新直播相关信息：直播状态、配置等
     */
    public void refreshLiveInfo() {
        // Nothing is bound when the stream base is missing.
        if (liveEntity.liveStreamBase == null) {
            return;
        }
        // 绑定配置
        bindLiveConfig();
        // Status 0 opens the not-started screen and closes this one. Statuses 2 and 3 replace the
        // player with the pause or end hint. Status 1 has no case because onStart starts playback.
        switch (liveEntity.liveStreamBase.liveStatus) {
            case 0:
                LiveNotStartedActivity.start(this, liveEntity.liveStreamBase.liveBaseId);
                finish();
                break;
            case 2:
                showPauseHint();
                break;
            case 3:
                showEndHint();
                break;
        }
    }

    /**
     * 绑定直播配置
     */
    public void bindLiveConfig() {
        LiveConfigEntity config = liveEntity.liveConfig;
        LiveDetailEntity detail = liveEntity.liveStreamBase;
        // Without a config the header is blanked, and the like and comment controls fall back to
        // shown. The comment entry still depends on login.
        if (config == null) {
            informationImage.setImageResource(R.color.transparent);
            informationTitle.setText("");
            likeImage.setVisibility(View.VISIBLE);
            likeNumText.setVisibility(View.VISIBLE);
            commentText.setVisibility(
                    RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
            commentListView.setVisibility(View.VISIBLE);
        } else {
            ImageManager.getInstance().load(this, config.avatarUrl, informationImage);
            informationTitle.setText(config.name);
            likeImage.setVisibility(config.inProcessLike ? View.VISIBLE : View.GONE);
            likeNumText.setVisibility(config.inProcessLike ? View.VISIBLE : View.GONE);
            if (config.inProcessComment) {
                commentText.setVisibility(
                        RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
            } else {
                commentText.setVisibility(View.GONE);
            }
            // Zero when no messages were passed in. bindRoom gets true only in that case. For
            // example, with 5 passed messages bindRoom gets false, and those 5 are then loaded
            // through setInitMessageInner.
            int barrageSize = barrageList == null ? 0 : barrageList.size();
            commentListView.setVisibility(config.inProcessComment ? View.VISIBLE : View.GONE);
            if (config.inProcessComment) {
                commentListView.bindRoom(
                        detail.groupId,
                        barrageSize == 0,
                        detail.welcomeWord,
                        config.name);
            }
            if (barrageSize > 0) {
                commentListView.setInitMessageInner(barrageList);
            }
            // The floating like images come from the config's atmosphere URLs.
            floatLikeView.setLikeImages(config.getLikeAtmosphereUrls());
        }
    }

    /**
     * 开始播放直播
     */
    public void startPlay() {
        // Both hints are hidden before the player is shown. The data source is set last, taken
        // from the stream's play URL.
        hidePauseHint();
        hideEndHint();
        playerView.setVisibility(View.VISIBLE);
        playerView.play();
        playerView.setRenderFillMode(false);
        playerView.setLivePlayerListener(new LivePlayerListener() {

        });
        playerView.setDataSource(liveEntity.liveStreamBase.getPlayUrl());
    }

    /**
     * 停止播放直播
     */
    public void stopPlay() {
        // Pauses without a reset. startPlay sets the data source again when onStart runs next.
        playerView.pause();
        playerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        playerView.setVisibility(View.GONE);
    }

    /**
     * 显示暂停提示
     */
    public void showPauseHint() {
        // Stops the player and clears the end hint, so only one hint is visible. showEndHint works
        // the same way the other way round.
        stopPlay();
        hideEndHint();
        pauseHintText.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏暂停提示
     */
    public void hidePauseHint() {
        pauseHintText.setVisibility(View.GONE);
    }

    /**
     * 显示结束提示
     */
    public void showEndHint() {
        stopPlay();
        hidePauseHint();
        endHintText.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏结束提示
     */
    public void hideEndHint() {
        endHintText.setVisibility(View.GONE);
    }

    /**
     * 添加点赞
     */
    public void addLike() {
        // Returns before counting if the layout has no float view, so the number shown matches the
        // likes animated.
        if (floatLikeView == null) {
            return;
        }
        floatLikeView.addLikeView();

        // The count covers only taps on this screen and starts at 0. After the increment it is
        // always above 0, so visibility follows inProcessLike alone, or stays shown without a
        // config.
        likeCount++;
        likeNumText.setText(String.valueOf(likeCount));
        likeNumText.setVisibility(likeCount > 0
                        && (liveEntity.liveConfig == null || liveEntity.liveConfig.inProcessLike)
                        ? View.VISIBLE : View.GONE);
        // Each tap also sends one like message to the stream's chat group.
        if (liveEntity != null && liveEntity.liveStreamBase != null) {
            RmStoreImCommonUtils.sendLikeMessage(liveEntity.liveStreamBase.groupId);
        }
    }
}
