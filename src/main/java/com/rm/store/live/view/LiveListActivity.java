/*
 * Lists live streams, with a header card that previews one stream: its player, cover, host info,
 * messages and like animation. initData builds the adapter and initView wraps it with the inflated
 * header. The adapter's action button checks notification permission first, then login, before the
 * presenter reserves a reminder. loadData asks the presenter for data. Results come back through
 * showData for the list, showLiveDetail for the header, and the reserve and follow callbacks for
 * single rows. onResume and onPause resume and pause the preview while its status is 1, and
 * tapping the header opens the full live screen.
 */
package com.rm.store.live.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.Utils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.live.contract.LiveListContract;
import com.rm.store.live.model.entity.LiveEntity;
import com.rm.store.live.model.entity.LiveListEntity;
import com.rm.store.live.present.LiveListPresent;
import com.rm.store.live.view.adapter.LiveListAdapter;
import com.rm.store.live.view.widget.FloatLikeView;
import com.rm.store.live.view.widget.LiveListMessageView;
import com.rm.store.message.MessageStateCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表
 */
@RsPage(path = "live_list")
public class LiveListActivity extends StoreBaseActivity implements LiveListContract.View {
    private LiveListPresent present;
    /**
     * Passed to the adapter in initData. showData refills it in place rather than replacing it.
     */
    private List<LiveListEntity> liveList = new ArrayList<>();
    private String viewsFormat;
    /**
     * Set by showLiveDetail and may be null. The header tap, onResume and onPause read it.
     */
    private LiveEntity liveEntity;
    private View headerContent;
    private RecyclerView recyclerView;
    private HeaderAndFooterWrapper adapterWrapper;
    private LoadBaseView loadView;
    private ImageView coverImage;
    private LivePlayerView playerView;
    private ImageView avatarImage;
    private TextView informationTitle;
    private TextView lookNumText;
    private LiveListMessageView commentListView;
    private ImageView likeImage;
    private FloatLikeView floatLikeView;
    private LottieAnimationView liveAnimationView;
    private TextView titleText;
    private TextView descriptionText;

    /**
     * 活动启动事件
     *
     * @param context 上下文
     */
    public static void start(Activity context) {
        // Opens the list with isShowAppStoreBack set to false.
        start(context, false);
    }

    public static void start(Activity context, boolean isShowAppStoreBack) {
        // A null activity launches nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LiveListActivity.class);
        intent.putExtra("isShowAppStoreBack", isShowAppStoreBack);
        context.startActivity(intent);
    }

    @Override
    public void initWindow() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setContentView(R.layout.store_activity_live_list);
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.present = (LiveListPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(new LiveListPresent(this));
        // Forwards the push id and source type from the launching intent. getStringExtra gives
        // null for either one when it is absent.
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));
        LiveListAdapter adapter = new LiveListAdapter(this, R.layout.store_item_live_list, liveList);
        adapter.setOnLiveListAdapterListener(new LiveListAdapter.OnLiveListAdapterListener() {
            @Override
            public void onActionClick(LiveListEntity item, int position) {
                // Ignores taps before setPresenter has run.
                if (present == null) {
                    return;
                }
                // Checks run in order: notifications, then login, then the reservation. A
                // reservation request is only sent when notifications are on and the user is
                // logged in.
                if (!NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled()) {
                    // 提醒用户开启通知
                    RmDialog dialog = new RmDialog(LiveListActivity.this);
                    dialog.refreshView(getResources().getString(R.string.store_live_notification_open_dialog_message),
                            getResources().getString(R.string.store_cancel),
                            getResources().getString(R.string.store_to_open));
                    dialog.setOnCancelClickListener(view -> onNotifyCancelClick(dialog, view));
                    // Confirm closes the dialog and opens the system notification settings. Cancel
                    // only closes it.
                    dialog.setOnConfirmClickListener(view -> onNotifyConfirmClick(dialog, view));
                    dialog.show();
                } else if (!RmStoreUser.getInstance().isLoggedIn()) {
                    RmStoreActivityStartHelper.getInstance().openAfterLogin(LiveListActivity.this);
                } else {
                    // 预约提醒
                    present.reserveLive(item, position);
                }
            }

            private void onNotifyCancelClick(RmDialog dialog, View view) {
                dialog.cancel();
            }

            private void onNotifyConfirmClick(RmDialog dialog, View view) {
                dialog.cancel();
                RmStoreActivityStartHelper.getInstance().openNotificationSettings(LiveListActivity.this);
            }
        });
        adapter.setHighlightPosition(1);
        adapterWrapper = new HeaderAndFooterWrapper<>(adapter);
        viewsFormat = getResources().getString(R.string.store_live_views_format);
    }

    @Override
    public void initView() {
        CommonBackBar bar = findViewById(R.id.view_bar);
        bar.refreshViewWithImmersive();
        bar.setOnBackListener(v -> onAppStoreBackClick(v));
        recyclerView = findViewById(R.id.xrv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // inflateHeader must run before showLiveDetail, because it assigns every header view field
        // that showLiveDetail writes to.
        adapterWrapper.addHeaderView(inflateHeader());
        recyclerView.setAdapter(adapterWrapper);
        loadView = findViewById(R.id.view_base);
        loadView.setBackgroundColor(getResources().getColor(R.color.store_color_f9f9f9));
        // Retry runs the full loadData again.
        loadView.getErrorTryView().setOnClickListener(v -> onRetryClick(v));
    }

    /**
     * 返回事件
     *
     * @param view 控件
     */
    private void onAppStoreBackClick(View view) {
        finish();
    }

    /**
     * 重试事件
     *
     * @param view 控件
     */
    private void onRetryClick(View view) {
        loadData();
    }

    public View inflateHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.store_head_live_list, recyclerView, false);
        headerContent = header.findViewById(R.id.cl_content);
        coverImage = header.findViewById(R.id.iv_cover);
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        if (layoutParams != null) {
            // Cover height is 0.8333333 of the screen width. For example, 1080 px wide gives
            // 899.99996, which the cast truncates to 899 px.
            layoutParams.height = (int) (ScreenUtils.getScreenWidth() * 0.8333333F);
        }
        coverImage.setLayoutParams(layoutParams);
        playerView = header.findViewById(R.id.view_live);
        avatarImage = header.findViewById(R.id.iv_information);
        informationTitle = header.findViewById(R.id.tv_information_title);
        lookNumText = header.findViewById(R.id.tv_look_num);
        commentListView = header.findViewById(R.id.view_comment);
        likeImage = header.findViewById(R.id.iv_like);
        floatLikeView = header.findViewById(R.id.view_like_animation);
        liveAnimationView = header.findViewById(R.id.lav_living);
        titleText = header.findViewById(R.id.tv_title);
        descriptionText = header.findViewById(R.id.tv_description);
        headerContent.setOnClickListener(v -> onLiveClick(v));
        // The header starts hidden. showLiveDetail shows it only when the entity has both a config
        // and a stream base.
        headerContent.setVisibility(View.GONE);
        return header;
    }

    /**
     * 进入直播页面
     */
    private void onLiveClick(View view) {
        if (liveEntity != null &&
                liveEntity.liveStreamBase != null) {
            // Opens the full live screen by the stream's liveBaseId.
            LiveActivity.start(this, liveEntity.liveStreamBase.liveBaseId);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // finishRefresh runs first, so the load view is in LOADING state while the presenter
        // fetches the list.
        finishRefresh();
        present.loadLiveList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the data source again on each resume while the status is 1, because onPause only
        // paused the player.
        if (playerView != null &&
                liveEntity != null &&
                liveEntity.liveStreamBase != null) {
            // 开始播放状态
            if (liveEntity.liveStreamBase.liveStatus == 1) {
                playerView.setDataSource(liveEntity.liveStreamBase.getPlayUrl());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null &&
                liveEntity != null &&
                liveEntity.liveStreamBase != null) {
            if (liveEntity.liveStreamBase.liveStatus == 1) {
                // Only paused, with a transparent background. The player is reset only in
                // onDestroy.
                playerView.pause();
                playerView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.pause();
            playerView.reset();
        }
        if (floatLikeView != null) {
            floatLikeView.cancelAnimation();
        }
    }

    @Override
    public void finishRefresh() {
        // The list is hidden only while it holds no items. The load view is shown in LOADING state
        // either way.
        if (liveList == null || liveList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }


    @Override
    public void showError(String error) {
        // With no items, the error view with its retry button is shown. With items already on
        // screen, the load view is dismissed and the list kept. The message is shown as a toast in
        // both cases.
        if (liveList == null || liveList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            loadView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.ERROR);
        } else {
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        }
        ToastUtils.show(error);
    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void hideLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showData(List<LiveListEntity> list) {
        // A null list keeps the previous items. An empty list clears them.
        if (list == null) {
            return;
        }
        liveList.clear();
        liveList.addAll(list);
        adapterWrapper.notifyDataSetChanged();
    }

    @Override
    public void showLiveDetail(LiveEntity entity) {
        // The first list entry is dropped and the list redrawn before the header is filled. This
        // happens even when the entity then fails the check below.
        liveList.remove(0);
        adapterWrapper.notifyDataSetChanged();
        liveEntity = entity;
        // The header reads from both the config and the stream base, so each one must be present.
        if (entity == null || entity.liveConfig == null || entity.liveStreamBase == null) {
            headerContent.setVisibility(View.GONE);
            return;
        }
        headerContent.setVisibility(View.VISIBLE);
        ImageManager.getInstance().loadAutoWithSize(this, entity.liveStreamBase.coverImageUrl, coverImage,
                R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
        playerView.play();
        // playMethod 1 selects fill render mode, and any other value does not.
        playerView.setRenderFillMode(entity.liveStreamBase.playMethod == 1);
        playerView.release();
        playerView.setLivePlayerListener(new LivePlayerListener() {

        });
        playerView.setDataSource(entity.liveStreamBase.getPlayUrl());
        // For any status other than 1, the player is stopped and hidden. The header still shows
        // the cover, host, title and messages.
        if (entity.liveStreamBase.liveStatus != 1) {
            playerView.stop();
            playerView.setVisibility(View.GONE);
        }
        ImageManager.getInstance().loadWithSize(this, entity.liveConfig.avatarUrl, avatarImage,
                R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        informationTitle.setText(entity.liveConfig.name);
        // Binds the room with false and an empty welcome word and host name, unlike the landscape
        // screen.
        commentListView.bindRoom(entity.liveStreamBase.groupId, false, "", "");
        floatLikeView.setLikeImages(entity.liveConfig.getLikeAtmosphereUrls());
        // The living animation plays whatever the stream's status is.
        liveAnimationView.playAnimation();
        titleText.setText(entity.liveStreamBase.title);
        descriptionText.setText(entity.liveStreamBase.introduction);
    }

    @Override
    public void showReserveResult(boolean success, String message, int position) {
        if (success) {
            ToastUtils.show(getResources().getString(R.string.store_live_reserve_success_hint));
            // On success only the reserved row at the reported position is redrawn. A failure
            // shows the server message as a toast.
            adapterWrapper.notifyItemChanged(position);
        } else {
            ToastUtils.show(message);
        }
    }

    @Override
    public void showFollowResult(boolean success, String message, int position) {
        // The message is shown in every case. The row is redrawn only on success.
        ToastUtils.show(message);
        if (success) {
            adapterWrapper.notifyItemChanged(position);
        }
    }
}
