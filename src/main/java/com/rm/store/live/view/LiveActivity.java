/*
 * Shows one live-stream room. It reads the room id from the launching intent, registers a
 * LivePresent as a lifecycle observer, and asks the presenter (held in present after setPresenter)
 * to load the room. The presenter answers through the LiveContract.View callbacks below. showData
 * stores the LiveEntity that most other methods read, refreshes the widgets from its config,
 * starts the player, and then branches on liveStatus: 2 shows the pause overlay, 0 hands off to
 * the not-started page, and 3 shows the ended view with recommendations. onStart and onStop resume
 * or stop playback only while the status is 1, and onDestroy leaves the IM room and tears down the
 * player and dialogs.
 */
package com.rm.store.live.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmenix.player.live.LivePlayerView;
import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.rule.live.LivePlayerListener;
import com.rm.base.share.SharePictureEntity;
import com.rm.base.util.RmHandler;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.Utils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.view.PlaceOrderActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreImCommonUtils;
import com.rm.store.common.share.RmStoreShareHelper;
import com.rm.store.common.widget.CommonDoubleClickAndAnimationView;
import com.rm.store.live.contract.LiveContract;
import com.rm.store.live.model.entity.LiveBarrageEntity;
import com.rm.store.live.model.entity.LiveConfigEntity;
import com.rm.store.live.model.entity.LiveDetailEntity;
import com.rm.store.live.model.entity.LiveEntity;
import com.rm.store.live.model.entity.LiveListEntity;
import com.rm.store.live.model.entity.LiveProductListEntity;
import com.rm.store.live.model.entity.LiveSecKillListEntity;
import com.rm.store.live.present.LivePresent;
import com.rm.store.live.view.adapter.LiveListAdapter;
import com.rm.store.live.view.widget.FloatLikeView;
import com.rm.store.live.view.widget.GoodsDeliveryComponent;
import com.rm.store.live.view.widget.LiveCouponDialog;
import com.rm.store.live.view.widget.LiveListMessageView;
import com.rm.store.live.view.widget.LiveMessageSendDialog;
import com.rm.store.live.view.widget.LiveSecKillDialog;
import com.rm.store.live.view.widget.ProductBagDialog;
import com.rm.store.live.view.widget.WelcomeComponentView;
import com.rm.store.message.MessageStateCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 直播详情
 */
@RsPage(path = "live_detail")
public class LiveActivity extends StoreBaseActivity implements LiveContract.View {

    /**
     * Filled only through setPresenter, so it can still be null when adapter callbacks fire; the
     * reserve callback guards for that.
     */
    private LivePresent present;
    private LoadBaseView loadBaseView;
    private LiveListAdapter listAdapter;

    /**
     * Room id taken from the "liveBaseId" extra and passed to every room-scoped load: the room,
     * its products, its sec-kill list, and the not-started handoff.
     */
    private String liveBaseId;

    // 直播间基础信息
    private LiveEntity liveEntity;
    private LiveListMessageView commentListView;
    private LiveMessageSendDialog messageSendDialog;
    /**
     * Backing list shared by reference with listAdapter; showLiveList refills this same instance
     * so the adapter sees new rows after notifyDataSetChanged.
     */
    private List<LiveListEntity> liveListEntities = new ArrayList<>();

    // 直播间其他信息
    private TextView lookNumText;
    private LinearLayout noticeLayout;
    private TextView noticeText;
    private ImageView informationImage;
    private TextView informationTitle;

    private TextView commentText;
    private ImageView shareImage;
    private FloatLikeView floatLikeView;
    private ImageView likeImage;
    private TextView likeNumText;
    private LottieAnimationView productAnimation;
    private TextView productText;
    private WelcomeComponentView welcomeView;
    private GoodsDeliveryComponent goodsDeliveryView;
    private TextView needLoginText;

    private LivePlayerView playerView;
    /**
     * Shown only when the room's playMethod is 2; tapping it stops playback here and opens the
     * landscape page.
     */
    private ImageView rotateImage;

    // 暂停提示
    private TextView pauseHintView;

    /**
     * Created lazily on the first product tap; showProductList and showCartCount ignore results
     * while it is null, and onDestroy cancels it and sets it back to null.
     */
    private ProductBagDialog productBagDialog;

    // 结束
    private ImageView backgroundImage;
    private RecyclerView endRecommendList;
    private TextView endRecommendTitle;

    private TextView endHintView;

    private LiveCouponDialog couponDialog;
    private ImageView secKillImage;
    private ImageView secKillCloseImage;
    /**
     * Created lazily on the first sec-kill tap, with onSecKillItemSelected as its selection
     * listener.
     */
    private LiveSecKillDialog secKillDialog;
    // 屏幕双击点赞
    private CommonDoubleClickAndAnimationView doubleClickView;

    // 数据

    // 观看人数文案格式
    private String viewsFormat;
    // 点赞数据
    private int likeCount;
    // 是否显示返回应用商店
    private boolean showAppStoreBack;
    private Runnable updateRunnable;

    /**
     * 启动直播详情界面
     *
     * @param activity activity
     * @param liveId   直播ID
     */
    public static void start(Activity activity, String liveId) {
        // Plain entry point with the app-store back option turned off.
        startWithBackButton(activity, liveId, false);
    }

    /**
     * 启动直播详情界面
     *
     * @param activity     activity
     * @param liveId       直播ID
     * @param appstoreBack 是否显示返回应用商店
     */
    public static void startWithBackButton(Activity activity, String liveId, boolean appstoreBack) {
        // 校验activity和liveId
        if (activity == null || TextUtils.isEmpty(liveId)) {
            // A missing activity or an empty id starts nothing and reports nothing.
            return;
        }
        Intent intent = new Intent(activity, LiveActivity.class);
        // These extra keys must match the ones initData reads: "liveBaseId" and
        // "isShowAppStoreBack".
        intent.putExtra("liveBaseId", liveId);
        intent.putExtra("isShowAppStoreBack", appstoreBack);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent with dark-mode styling, so the player and background
        // image can reach the top edge.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    public void initWindow() {
        // Every findViewById in initView depends on this layout being set first.
        setContentView(R.layout.store_activity_live);
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        this.present = (LivePresent) presenter;
    }

    @Override
    public void initData(Bundle bundle) {
        // The presenter is built with this view and observes the lifecycle; the present field
        // itself is assigned in setPresenter.
        getLifecycle().addObserver(new LivePresent(this));
        // Forwards the push id and push source type, if the launch came from a push, to the
        // message state center.
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));
        liveBaseId = getIntent().getStringExtra("liveBaseId");
        // Defaults to false when the extra is absent; it is cleared again in onStop and after the
        // not-started handoff.
        showAppStoreBack = getIntent().getBooleanExtra("isShowAppStoreBack", false);
        // Adapter for the recommendations shown after a live ends; it works directly on
        // liveListEntities.
        listAdapter = new LiveListAdapter(LiveActivity.this, R.layout.store_item_live_list, liveListEntities);
        // 预约/关注点击回调
        listAdapter.setOnLiveListAdapterListener((liveListEntity, position) -> {
            if (present == null) {
                return;
            }
            // Reserving needs system notifications, so while they are off the user is offered a
            // dialog that leads to notification settings instead of sending a request.
            if (!NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled()) {
                RmDialog tipDialog = new RmDialog(LiveActivity.this);
                tipDialog.refreshView(getResources().getString(R.string.store_live_notification_open_dialog_message), getResources().getString(R.string.store_cancel), getResources().getString(R.string.store_to_open));
                tipDialog.setOnCancelClickListener(v -> tipDialog.cancel());
                tipDialog.setOnConfirmClickListener(v -> {
                    tipDialog.cancel();
                    // 跳转至通知管理
                    RmStoreActivityStartHelper.getInstance().openNotificationSettings(LiveActivity.this);
                });
                tipDialog.show();
            } else {
                // 请求服务端预约
                if (RmStoreUser.getInstance().isLoggedIn()) {
                    present.reserveLive(liveListEntity, position);
                } else {
                    RmStoreActivityStartHelper.getInstance().openAfterLogin(LiveActivity.this);
                }
            }
        });
        // 观看人数文案格式
        viewsFormat = getResources().getString(R.string.store_live_views_format);
    }

    @Override
    public void initView() {
        loadBaseView = findViewById(R.id.view_base);
        // Loading, error and no-data states all get the same dark background as the room, so
        // switching between them does not flash a light screen.
        loadBaseView.getLoadingView().setBackgroundColor(getResources().getColor(R.color.store_color_333333));
        loadBaseView.getErrorView().setBackgroundColor(getResources().getColor(R.color.store_color_333333));
        loadBaseView.getNoDataView().setBackgroundColor(getResources().getColor(R.color.store_color_333333));
        // Retry reruns initListener, which shows the loading state and reloads the room.
        loadBaseView.getErrorTryView().setOnClickListener(this::onRetryClick);
        findViewById(R.id.iv_live_close).setOnClickListener(this::onCloseClick);
        backgroundImage = findViewById(R.id.iv_live_background);

        doubleClickView = findViewById(R.id.view_double_click);
        doubleClickView.setDoubleClickAndPlayAnimationListener(this::onDoubleClick);
        informationImage = findViewById(R.id.iv_live_information);
        informationTitle = findViewById(R.id.tv_information_title);
        lookNumText = findViewById(R.id.tv_look_num);
        noticeLayout = findViewById(R.id.ll_live_notice);
        noticeText = findViewById(R.id.tv_live_notice);
        productAnimation = findViewById(R.id.iv_live_product);
        productText = findViewById(R.id.tv_live_product);
        productText.setOnClickListener(this::onProductClick);
        likeImage = findViewById(R.id.iv_live_like);
        likeImage.setOnClickListener(this::onLikeClick);
        likeNumText = findViewById(R.id.tv_live_like_num);
        shareImage = findViewById(R.id.iv_live_share);
        shareImage.setOnClickListener(this::onShareClick);
        commentText = findViewById(R.id.tv_live_comment);
        commentText.setOnClickListener(this::onCommentClick);
        needLoginText = findViewById(R.id.tv_need_login);
        // Shown only to logged-out users; onResume re-evaluates it after returning from login.
        needLoginText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
        needLoginText.setOnClickListener(this::onLoginClick);
        welcomeView = findViewById(R.id.view_dynamic_message);
        goodsDeliveryView = findViewById(R.id.view_live_product_launch);
        // This component's permission result arrives through onActivityResult with request code
        // 1111 when the product bag is not showing.
        goodsDeliveryView.setShowWindowPermission(true);

        commentListView = findViewById(R.id.view_comment);
        messageSendDialog = new LiveMessageSendDialog(this);
        // Text typed in the send dialog goes to sendComment, which posts it into the comment list.
        messageSendDialog.setOnTextSendListener(this::sendComment);
        playerView = findViewById(R.id.view_live);

        pauseHintView = findViewById(R.id.tv_live_pause_hint);

        endRecommendList = findViewById(R.id.rv_end_live_recommend);
        endRecommendList.setLayoutManager(new LinearLayoutManager(this));
        // The list and its title stay hidden until showLiveList receives recommendations.
        endRecommendList.setAdapter(listAdapter);
        endRecommendTitle = findViewById(R.id.tv_end_live_recommend_title);

        endHintView = findViewById(R.id.tv_live_end_hint);

        floatLikeView = findViewById(R.id.float_like_view);

        rotateImage = findViewById(R.id.iv_live_rotate);
        rotateImage.setOnClickListener(this::onRotateClick);
        secKillImage = findViewById(R.id.iv_sec_kill);
        secKillImage.setOnClickListener(this::onSecKillClick);
        secKillCloseImage = findViewById(R.id.iv_sec_kill_close);
        secKillCloseImage.setOnClickListener(this::onSecKillCloseClick);

    }

    /**
     * 页面错误 点击重试
     */
    private void onRetryClick(View v) {
        // Same path as the first load: loading state, then loadLive.
        initListener();
    }

    /**
     * 点击关闭
     */
    private void onCloseClick(View v) {
        finish();
    }

    /**
     * 双击
     */
    private void onDoubleClick(Void aVoid) {
        // A double tap adds a like without the icon bounce that onLikeClick plays.
        addLike();
    }

    /**
     * 点击商品袋
     */
    private void onProductClick(View v) {
        if (productBagDialog == null) {
            // Created once and reused for later taps; float window and outside-tap cancel are
            // enabled when it is created.
            productBagDialog = new ProductBagDialog(this);
            productBagDialog.setFloatWindowEnabled(true);
            productBagDialog.setCancelable(true);
        }
        if (liveEntity != null) {
            // The room details are passed on every open so the dialog reflects the latest loaded
            // room.
            productBagDialog.setLiveDetail(liveEntity.liveStreamBase);
        }
        productBagDialog.show();
        // The product list returns through showProductList, which also updates the count label.
        present.loadOnlineCount();
        present.loadLiveProducts(liveBaseId);
        if (liveEntity != null && liveEntity.liveStreamBase != null) {
            // Announces the product-bag open to the room's IM group; skipped before the room is
            // loaded.
            RmStoreImCommonUtils.sendProductBagMessage(liveEntity.liveStreamBase.groupId);
        }
    }

    /**
     * 点击like图标添加动画
     */
    private void onLikeClick(View v) {
        playLikeAnimation();
        addLike();
    }

    /**
     * 点击分享图标
     */
    private void onShareClick(View v) {
        // Sharing needs a loaded room because the shared picture is the room's sharePosterUrl; the
        // helper may return no dialog, in which case nothing shows.
        if (liveEntity != null && liveEntity.liveStreamBase != null) {
            Dialog dialog = RmStoreShareHelper.getInstance().createPictureShareDialog(LiveActivity.this, new SharePictureEntity().setPicturePath(liveEntity.liveStreamBase.sharePosterUrl));
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * 点击评论图标
     */
    private void onCommentClick(View v) {
        // Logged-out users get no feedback here; the button is already INVISIBLE for them.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            return;
        }
        // A muted user gets a toast and the input dialog stays closed.
        if (liveEntity != null && liveEntity.liveStreamBase != null && liveEntity.liveStreamBase.isForbidden) {
            ToastUtils.show(getResources().getString(R.string.store_live_forbidden_words_hint));
            return;
        }

        // 如果没有显示评论输入弹窗，则显示
        if (!messageSendDialog.isShowing()) {
            if (liveEntity != null && liveEntity.liveConfig != null) {
                // The input limit comes from the room config's maxCommentCount; without a config
                // the dialog keeps whatever limit it already has.
                messageSendDialog.setMaxLength(liveEntity.liveConfig.maxCommentCount);
            }
            messageSendDialog.show();

        }
    }

    /**
     * 点击登录
     */
    private void onLoginClick(View v) {
        RmStoreActivityStartHelper.getInstance().openAfterLogin(this);
    }

    /**
     * 发送自己评论的留言
     */
    private void sendComment(String comment) {
        // The message is added to the list together with the current user's avatar.
        commentListView.sendMessage(comment, RmStoreUser.getInstance().getAvatarUrl());
    }

    /**
     * 切换横屏直播
     */
    private void onRotateClick(View v) {
        if (liveEntity == null) {
            return;
        }
        // Playback stops before the landscape page opens, and the last 20 messages are handed
        // over; barrages that come back under request code 1112 are restored in onActivityResult.
        stopPlay();
        //跳转横屏页面打开
        LiveLandscapeActivity.start(this, liveEntity, commentListView.getRecentMessages(20));
    }

    /**
     * 点击秒杀图标
     */
    private void onSecKillClick(View v) {
        if (secKillDialog == null) {
            // The dialog and its listener are created once; later taps reuse them.
            secKillDialog = new LiveSecKillDialog(this);
            secKillDialog.setSeckillListener(this::onSecKillItemSelected);
        }
        if (liveEntity != null) {
            secKillDialog.setLiveDetail(liveEntity.liveStreamBase);
        }
        secKillDialog.show();
        // The list returns through showSecKillList.
        present.loadSecKillList(liveBaseId);
    }

    /**
     * 直播秒杀选中商品回调
     *
     * @param listEntity 选中商品
     */
    private void onSecKillItemSelected(LiveSecKillListEntity listEntity) {
        if (liveEntity != null && liveEntity.liveStreamBase != null) {
            // Buying needs the room details, so a selection made before the room is loaded is
            // ignored.
            present.buySecKill(listEntity, liveEntity.liveStreamBase);
        }
    }

    /**
     * 关闭秒杀入口
     */
    private void onSecKillCloseClick(View v) {
        // Hides the entry and its close icon together; the next refreshLiveInfo sets them again
        // from isSupportSecKill.
        secKillImage.setVisibility(View.GONE);
        secKillCloseImage.setVisibility(View.GONE);
    }

    /**
     * 播放点赞图标弹跳动画
     */
    private void playLikeAnimation() {
        if (likeImage == null) {
            return;
        }

        // Bounce: 60 ms growing to 1.2x on both axes, then 60 ms shrinking back to 1.0x, about 120
        // ms in total.
        ObjectAnimator scaleXAnimationIn = ObjectAnimator.ofFloat(likeImage, "scaleX", 1.0F, 1.2F).setDuration(60);
        ObjectAnimator scaleYAnimationIn = ObjectAnimator.ofFloat(likeImage, "scaleY", 1.0F, 1.2F).setDuration(60);

        ObjectAnimator scaleXAnimationOut = ObjectAnimator.ofFloat(likeImage, "scaleX", 1.2F, 1.0F).setDuration(60);
        ObjectAnimator scaleYAnimationOut = ObjectAnimator.ofFloat(likeImage, "scaleY", 1.2F, 1.0F).setDuration(60);

        AnimatorSet scaleSetIn = new AnimatorSet();
        scaleSetIn.play(scaleXAnimationIn).with(scaleYAnimationIn);
        // The shrink pair is chained after the grow pair; the X and Y animators in each pair run
        // together.
        scaleSetIn.play(scaleXAnimationOut).with(scaleYAnimationOut).after(scaleXAnimationIn);

        // 执行
        scaleSetIn.setTarget(likeImage);
        scaleSetIn.start();
    }

    @Override
    public void initListener() {
        // Besides initial setup, retry calls this, so every call restarts the full room load.
        super.initListener();
        // 初始化进度条
        finishRefresh();
        present.loadLive(liveBaseId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent leaves the current room running.
        if (intent == null) {
            return;
        }
        if (playerView != null) {
            // The player is released before finishing, and a fresh instance is started for the new
            // id; that restart always passes false for the app-store back option.
            playerView.pause();
            playerView.reset();
        }
        finish();
        start(this, intent.getStringExtra("liveBaseId"));

    }

    @Override
    protected void onStart() {
        super.onStart();

        // 停止浮动按钮服务
        FloatingWindowService.stop(this);

        // 开始播放直播间
        if (liveEntity != null && liveEntity.liveStreamBase != null && liveEntity.liveStreamBase.liveStatus == 1) {
            startPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needLoginText is non-null only after initView has run, which also guarantees that
        // commentText exists.
        if (needLoginText != null) {
            // 评论按钮显示与隐藏
            if (liveEntity != null && liveEntity.liveConfig != null) {
                // The same visibility rule as refreshLiveInfo, re-applied because the login state
                // may have changed while the page was hidden.
                if (liveEntity.liveConfig.inProcessComment) {
                    commentText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
                } else {
                    commentText.setVisibility(View.GONE);
                }
            } else {
                commentText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
            }

            // 需要登录按钮
            needLoginText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);

        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // 停止播放直播间
        if (liveEntity != null && liveEntity.liveStreamBase != null && liveEntity.liveStreamBase.liveStatus == 1) {
            // Mirrors onStart: playback is stopped only while the room is live.
            stopPlay();
        }

        // Once the page has left the foreground, a later not-started handoff no longer offers the
        // app-store back option.
        showAppStoreBack = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (liveEntity != null && liveEntity.liveStreamBase != null) {
            // Leaves the IM room that refreshLiveInfo entered.
            RmStoreImCommonUtils.exitRoom(liveEntity.liveStreamBase.groupId);
        }
        // 停止并重置播放器
        playerView.pause();
        playerView.reset();

        RmHandler.removeCallbacks(updateRunnable);

        //点赞页面销毁
        if (floatLikeView != null) {
            floatLikeView.cancelAnimation();
        }

        // 商品袋界面销毁
        if (productBagDialog != null) {
            productBagDialog.cancel();
            productBagDialog = null;
        }

        if (couponDialog != null) {
            couponDialog.cancel();
            couponDialog = null;
        }

        if (secKillDialog != null) {
            // Its subscriptions are released before it is cancelled.
            secKillDialog.unregisterDisposables();
            secKillDialog.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1111 goes to the product bag when it is showing, and to the goods delivery
        // component otherwise.
        if (requestCode == 1111) {
            if (productBagDialog != null && productBagDialog.isShowing()) {
                // 传递给商品袋界面
                productBagDialog.onActivityResult(requestCode, resultCode, data);
            } else if (goodsDeliveryView != null) {
                // 传递给带货组件
                goodsDeliveryView.onPermissionResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 1112) {
            // Request 1112 carries barrages under "liveBarrage"; missing data or an empty list
            // leaves the comment list unchanged.
            ArrayList<LiveBarrageEntity> entities = data == null ? null : data.getParcelableArrayListExtra("liveBarrage");
            if (entities != null && entities.size() > 0) {
                // 恢复横屏页面返回的弹幕
                if (commentListView != null) {
                    commentListView.setInitMessageInner(entities);
                }
            }
        } else {
            // All other request codes go to the share helper.
            RmStoreShareHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finishRefresh() {
        // Despite its name, this shows the overlay in the LOADING state.
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String msg) {
        // With no room loaded yet, the full error page with retry stays up; once a room exists,
        // the overlay is hidden so the room stays usable. The message is toasted in both cases.
        if (liveEntity == null) {
            loadBaseView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.ERROR);
        } else {
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
        }
        ToastUtils.show(msg);
    }

    @Override
    public void showLoading() {
        loadBaseView.setVisibility(View.VISIBLE);
        // Shows the overlay in its NO_DATA state.
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void hideLoading() {
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void showData(LiveEntity liveEntity) {
        // The entity is kept even when it has no stream details, but then no UI is changed and the
        // overlay stays as it was.
        this.liveEntity = liveEntity;
        if (this.liveEntity.liveStreamBase == null) {
            return;
        }

        // 刷新直播间信息
        refreshLiveInfo();

        // 开始播放视频
        startPlay();

        // 进入直播间后跳转到相应页面
        switch (liveEntity.liveStreamBase.liveStatus) {
            // Status 2, paused: startPlay has just run, so showPauseHint stops playback again and
            // shows the pause text.
            case 2:
                // 直播间暂停样式
                showPauseHint();
                break;
            // Status 0, not started: hands the id and back option to the not-started page, clears
            // the option, and closes this page.
            case 0:
                // 直播未开始，跳转未开始页面
                LiveNotStartedActivity.startWithAppStoreBack(this, liveBaseId, showAppStoreBack);
                showAppStoreBack = false;
                finish();
                break;
            // Status 1, live: playback started above simply continues.
            case 1:
                break;
            // Status 3, ended: stops playback and requests recommendations.
            case 3:
                // 直播已结束样式
                showEndLive();
                break;
            default:
                break;
        }
    }

    @Override
    public void showBarrages(ArrayList<LiveBarrageEntity> barrageEntities) {
        // A null or empty batch keeps the current messages.
        if (barrageEntities == null || barrageEntities.size() == 0) {
            return;
        }
        if (commentListView != null) {
            commentListView.setInitMessageInner(barrageEntities);
        }
    }

    /**
     * 根据直播间详情刷新界面信息
     */
    public void refreshLiveInfo() {
        // Callers must have set liveEntity with non-null liveStreamBase; showData checks this
        // before calling.
        LiveConfigEntity configEntity = liveEntity.liveConfig;
        LiveDetailEntity liveDetailEntity = liveEntity.liveStreamBase;

        ImageManager.getInstance().load(this, liveDetailEntity.roomBackgroundUrl, backgroundImage);

        // Without a config every feature is shown and no host avatar or name is set.
        if (configEntity == null) {
            informationImage.setImageResource(R.color.transparent);
            informationTitle.setText("");
            productAnimation.setVisibility(View.VISIBLE);
            productAnimation.playAnimation();
            productText.setVisibility(View.VISIBLE);
            likeImage.setVisibility(View.VISIBLE);
            likeNumText.setVisibility(View.VISIBLE);
            floatLikeView.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.VISIBLE);
            // Logged-out users get INVISIBLE rather than GONE, so the button keeps its space in
            // the layout.
            commentText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
            commentListView.setVisibility(View.VISIBLE);
        } else {
            ImageManager.getInstance().load(this, configEntity.avatarUrl, informationImage);
            informationTitle.setText(configEntity.name);
            // The product-bag animation only plays when the bag is enabled, and it is paused when
            // the bag is hidden.
            productAnimation.setVisibility(configEntity.inProcessProductBag ? View.VISIBLE : View.GONE);
            if (configEntity.inProcessProductBag) {
                productAnimation.playAnimation();
            } else {
                productAnimation.pauseAnimation();
            }
            productText.setVisibility(configEntity.inProcessProductBag ? View.VISIBLE : View.GONE);
            likeImage.setVisibility(configEntity.inProcessLike ? View.VISIBLE : View.GONE);
            likeNumText.setVisibility(configEntity.inProcessLike ? View.VISIBLE : View.GONE);
            floatLikeView.setVisibility(configEntity.inProcessLike ? View.VISIBLE : View.GONE);
            shareImage.setVisibility(configEntity.inProcessShare ? View.VISIBLE : View.GONE);
            // 评论按钮显示与隐藏
            if (configEntity.inProcessComment) {
                commentText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
            } else {
                commentText.setVisibility(View.GONE);
            }
            commentListView.setVisibility(configEntity.inProcessComment ? View.VISIBLE : View.GONE);
            // The comment list joins the group, with its welcome word and the host name, only when
            // comments are enabled.
            if (configEntity.inProcessComment) {
                // 绑定房间
                commentListView.bindRoom(liveDetailEntity.groupId, true, liveDetailEntity.welcomeWord, configEntity.name);
            }
            floatLikeView.setLikeImages(configEntity.getLikeAtmosphereUrls());
        }
        // Initial product count from the room; showProductList later overwrites it with the loaded
        // list's size.
        productText.setText(String.valueOf(liveDetailEntity.streamSkuCount));
        secKillImage.setVisibility(liveDetailEntity.isSupportSecKill ? View.VISIBLE : View.GONE);
        secKillCloseImage.setVisibility(liveDetailEntity.isSupportSecKill ? View.VISIBLE : View.GONE);
        // Example: playMethod 2 shows the rotate icon, and any other value hides it.
        rotateImage.setVisibility(liveEntity.liveStreamBase.playMethod == 2 ? View.VISIBLE : View.GONE);
        // Entered on every refresh; onDestroy leaves the room.
        RmStoreImCommonUtils.enterRoom(liveDetailEntity.groupId);
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        // Clears the pause and ended overlays so they never cover the video.
        hidePauseHint();
        hideEndLive();
        playerView.setVisibility(View.VISIBLE);
        playerView.play();
        // Fill render mode is turned on only when playMethod is 1.
        playerView.setRenderFillMode(liveEntity.liveStreamBase.playMethod == 1);
        playerView.setLivePlayerListener(new LivePlayerListener() {
        });
        // The URL comes from the room details, so liveEntity and liveStreamBase must be non-null
        // before this is called.
        playerView.setDataSource(liveEntity.liveStreamBase.getPlayUrl());
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        playerView.pause();
        // The player is hidden rather than reset, so startPlay can show it again.
        playerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        playerView.setVisibility(View.GONE);
    }

    /**
     * 显示直播暂停样式
     */
    public void showPauseHint() {
        // Stops playback and clears the ended view, so only the pause text is visible.
        stopPlay();
        hideEndLive();
        pauseHintView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏直播暂停样式
     */
    public void hidePauseHint() {
        pauseHintView.setVisibility(View.GONE);
    }

    /**
     * 显示直播已结束样式
     */
    public void showEndLive() {
        stopPlay();
        hidePauseHint();
        endHintView.setVisibility(View.VISIBLE);
        endRecommendList.setVisibility(View.GONE);
        endRecommendTitle.setVisibility(View.GONE);
        // The recommended list and its title stay hidden until showLiveList returns data.
        present.loadLiveList();
    }

    /**
     * 隐藏直播已结束样式
     */
    public void hideEndLive() {
        endHintView.setVisibility(View.GONE);
        endRecommendList.setVisibility(View.GONE);
        endRecommendTitle.setVisibility(View.GONE);
    }

    /**
     * 点赞
     */
    public void addLike() {

        // Null before initView; a like then is dropped without changing the count.
        if (floatLikeView == null) {
            return;
        }

        floatLikeView.addLikeView();
        // 设置点赞数字
        likeCount++;
        likeNumText.setText(String.valueOf(likeCount));
        // Visible once the count is above 0, unless a loaded config turns likes off.
        likeNumText.setVisibility(likeCount > 0 && (liveEntity == null || liveEntity.liveConfig == null || liveEntity.liveConfig.inProcessLike) ? View.VISIBLE : View.GONE);

        if (liveEntity != null && liveEntity.liveStreamBase != null) {
            // Each like is also sent to the room's IM group when room details exist.
            RmStoreImCommonUtils.sendLikeMessage(liveEntity.liveStreamBase.groupId);
        }
    }

    // 直播推荐列表
    @Override
    public void showLiveList(List<LiveListEntity> entities) {
        // A null list is ignored, but an empty list still reveals the title above an empty list.
        if (entities == null) {
            return;
        }
        endRecommendList.setVisibility(View.VISIBLE);
        endRecommendTitle.setVisibility(View.VISIBLE);
        // Replaces the contents in place so the adapter, which holds this same list, sees the new
        // rows.
        liveListEntities.clear();
        liveListEntities.addAll(entities);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void showReserveResult(boolean isSuccess, String msg, int position) {
        // On success only the reserved row is redrawn; on failure the server message is toasted.
        if (isSuccess) {
            ToastUtils.show(getResources().getString(R.string.store_live_reserve_success_hint));
            listAdapter.notifyItemChanged(position);
        } else {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void showFollowResult(boolean success, String msg, int position) {
        // The server message is toasted whether the follow worked or not, and the row is redrawn
        // only on success.
        ToastUtils.show(msg);
        if (success) {
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showProductList(boolean success, String msg, List<LiveProductListEntity> entities) {
        if (productBagDialog == null) {
            return;
        }
        // A failed load closes the bag and toasts the error.
        if (!success) {
            productBagDialog.cancel();
            ToastUtils.show(msg);
            return;
        }
        productBagDialog.setProducts(entities);
        // The count is the number of loaded entries, with null counting as 0; for example, 5
        // entries set the label to "5" and also store 5 back into streamSkuCount.
        int totalSkuCount = entities == null ? 0 : entities.size();
        if (liveEntity != null && liveEntity.liveStreamBase != null) {
            liveEntity.liveStreamBase.streamSkuCount = totalSkuCount;
        }
        productText.setText(String.valueOf(totalSkuCount));
    }

    @Override
    public void showSecKillList(boolean success, String msg, List<LiveSecKillListEntity> entities) {
        if (secKillDialog == null) {
            return;
        }
        if (!success) {
            secKillDialog.cancel();
            ToastUtils.show(msg);
            return;
        }
        secKillDialog.setSeckillData(entities);
    }

    @Override
    public void showLoadingState() {
        // Loading, hiding and item refresh are shown only while the sec-kill dialog is open;
        // otherwise they are dropped.
        if (secKillDialog != null && secKillDialog.isShowing()) {
            secKillDialog.showLoading();
        }
    }

    @Override
    public void hideLoadingState() {
        if (secKillDialog != null && secKillDialog.isShowing()) {
            secKillDialog.hideLoading();
        }
    }

    @Override
    public void refreshSecKillItem(int position) {
        if (secKillDialog != null && secKillDialog.isShowing()) {
            secKillDialog.refreshItem(position);
        }
    }

    @Override
    public void showCartCount(int count) {
        if (productBagDialog != null) {
            // The cart count is kept in the product bag only when the bag has been created.
            productBagDialog.setCartCount(count);
        }
    }

    @Override
    public void showCouponResult(boolean success, String msg) {
        if (success) {
            ToastUtils.show(getString(R.string.store_live_coupon_receive_success));
        } else {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void startPlaceOrder(String serialNumber, int orderStatus) {
        // Opens order placement with the returned serial number and status, passing an empty
        // string as the last argument.
        PlaceOrderActivity.start(this, serialNumber, orderStatus, "");
    }

    @Override
    public void exitApp() {
        // Sends the user to the login flow through openAfterLogin rather than closing anything.
        RmStoreActivityStartHelper.getInstance().openAfterLogin(this);
    }

}
