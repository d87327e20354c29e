/*
 * Shows the screen for a live broadcast that has not started yet: it loads the broadcast by its
 * id, fills the room with title, notice time, teaser video, product bag, likes, share and
 * comments, and lets the user book a reminder. The screen starts through start or
 * startWithAppStoreBack, which put the id in the intent. initListener puts the loading overlay up
 * and asks the presenter for the detail. The presenter answers through the View callbacks, with
 * showData first. The LiveEntity kept in liveEntity is the shared state that later clicks and
 * callbacks read. If the detail says the broadcast already has status 1, the screen hands over to
 * LiveActivity and closes.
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

import com.airbnb.lottie.LottieAnimationView;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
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
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreImCommonUtils;
import com.rm.store.common.share.RmStoreShareHelper;
import com.rm.store.common.widget.CommonDoubleClickAndAnimationView;
import com.rm.store.live.contract.LiveNotStartedContract;
import com.rm.store.live.model.entity.LiveConfigEntity;
import com.rm.store.live.model.entity.LiveDetailEntity;
import com.rm.store.live.model.entity.LiveEntity;
import com.rm.store.live.model.entity.LiveProductListEntity;
import com.rm.store.live.present.LiveNotStartedPresent;
import com.rm.store.live.view.widget.FloatLikeView;
import com.rm.store.live.view.widget.GoodsDeliveryComponent;
import com.rm.store.live.view.widget.LiveListMessageView;
import com.rm.store.live.view.widget.LiveMessageSendDialog;
import com.rm.store.live.view.widget.LiveNotStartedVideoView;
import com.rm.store.live.view.widget.ProductBagDialog;
import com.rm.store.live.view.widget.WelcomeComponentView;

import java.util.List;

/**
 * 直播未开始
 */
public class LiveNotStartedActivity extends StoreBaseActivity implements LiveNotStartedContract.View {

	private static final String BUNDLE_KEY_LIVE_BASE_ID = "liveBaseId";
	private static final String INTENT_KEY_IS_SHOW_APP_STORE_BACK = "isShowAppStoreBack";

	/**
	 * Assigned only through setPresenter, so it stays null until that is called; onReserveClick
	 * returns early while it is null.
	 */
	private LiveNotStartedPresent presenter;
	private String liveBaseId;
	/**
	 * Set by showData; null until the first detail arrives, which showError uses to choose between
	 * the error page and keeping the current content.
	 */
	private LiveEntity liveEntity;

	private LoadBaseView loadBaseView;
	private ImageView backgroundImage;

	private TextView titleText;
	private TextView descriptionText;

	private View playerBottomLine;
	private ImageView informationImage;
	private TextView informationTitle;
	private TextView startTimeText;
	private TextView reminderText;
	private TextView lookNumText;
	private LinearLayout noticeLayout;
	private TextView noticeText;
	private LottieAnimationView productLottieView;
	private TextView productText;
	private ImageView likeImage;
	private TextView likeNumText;
	private ImageView shareImage;
	private TextView commentText;
	private LiveNotStartedVideoView teaserVideoView;

	private View mantleView;
	private CommonDoubleClickAndAnimationView doubleClickView;
	private TextView needLoginText;
	private GoodsDeliveryComponent productLaunchComponent;
	private LiveListMessageView commentListView;
	private LiveMessageSendDialog messageSendDialog;
	private FloatLikeView floatLikeView;
	private WelcomeComponentView welcomeComponentView;
	/**
	 * Only read in onDestroy, where its callbacks are removed from RmHandler.
	 */
	private Runnable delayedRunnable;
	/**
	 * Created lazily on the first product bag click and reused after that; showProductList expects
	 * it to exist already.
	 */
	private ProductBagDialog productBagDialog;
	/**
	 * Local like counter that starts at 0 and is raised by one for each like through exitApp.
	 */
	private int likeCount;
	private String viewsFormat;

	public static void start(Activity activity, String liveBaseId) {
		startWithAppStoreBack(activity, liveBaseId, false);
	}

	/**
	 * Does nothing when the activity is null or the id is empty, so the screen never opens without
	 * an id to load.
	 */
	public static void startWithAppStoreBack(Activity activity, String liveBaseId, boolean isShowAppStoreBack) {
		if (activity != null && !TextUtils.isEmpty(liveBaseId)) {
			Intent intent = new Intent(activity, LiveNotStartedActivity.class);
			intent.putExtra(BUNDLE_KEY_LIVE_BASE_ID, liveBaseId);
			intent.putExtra(INTENT_KEY_IS_SHOW_APP_STORE_BACK, isShowAppStoreBack);
			activity.startActivity(intent);
		}
	}

	@Override
	public void setPresenter(BasePresent basePresent) {
		presenter = (LiveNotStartedPresent) basePresent;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Registers a new presenter instance as a lifecycle observer; the presenter field is not
		// set here but only through setPresenter.
		getLifecycle().addObserver(new LiveNotStartedPresent(this));
		liveBaseId = getIntent().getStringExtra(BUNDLE_KEY_LIVE_BASE_ID);
		viewsFormat = getResources().getString(R.string.store_live_views_format);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QMUIStatusBarHelper.translucent(this);
		QMUIStatusBarHelper.setStatusBarDarkMode(this);
	}

	@Override
	public void initWindow() {
		setContentView(R.layout.store_activity_live_not_started);
	}

	@Override
	public void initView() {
		loadBaseView = findViewById(R.id.view_base);
		// The loading, error and no-data overlays get the same dark background.
		loadBaseView.getLoadingView().setBackgroundColor(getResources().getColor(R.color.store_color_333333));
		loadBaseView.getErrorView().setBackgroundColor(getResources().getColor(R.color.store_color_333333));
		loadBaseView.getNoDataView().setBackgroundColor(getResources().getColor(R.color.store_color_333333));
		titleText = findViewById(R.id.tv_title);
		descriptionText = findViewById(R.id.tv_description);
		startTimeText = findViewById(R.id.tv_start_time);
		reminderText = findViewById(R.id.tv_live_broadcast_reminder);
		reminderText.setOnClickListener(v -> onReserveClick(v));
		playerBottomLine = findViewById(R.id.view_live_player_bottom_line);
		backgroundImage = findViewById(R.id.iv_live_background);
		mantleView = findViewById(R.id.view_mantle);
		doubleClickView = findViewById(R.id.view_double_click);
		doubleClickView.setDoubleClickAndPlayAnimationListener(event -> onLikeEvent(event));
		informationImage = findViewById(R.id.iv_live_information);
		informationTitle = findViewById(R.id.tv_information_title);
		lookNumText = findViewById(R.id.tv_look_num);
		noticeLayout = findViewById(R.id.ll_live_notice);
		noticeText = findViewById(R.id.tv_live_notice);
		productLottieView = findViewById(R.id.iv_live_product);
		productText = findViewById(R.id.tv_live_product);
		productText.setOnClickListener(v -> onProductBagClick(v));
		likeImage = findViewById(R.id.iv_live_like);
		likeImage.setOnClickListener(v -> onLikeClick(v));
		likeNumText = findViewById(R.id.tv_live_like_num);
		shareImage = findViewById(R.id.iv_live_share);
		shareImage.setOnClickListener(v -> onShareClick(v));
		commentText = findViewById(R.id.tv_live_comment);
		teaserVideoView = findViewById(R.id.view_toy_brick_video);
		teaserVideoView.setOnClickListener(v -> onTeaserClick(v));

		// Tapping the comment entry opens the comment input dialog through onMustUpdateCancel, not
		// an update flow.
		commentText.setOnClickListener(v -> onMustUpdateCancel(v));

		needLoginText = findViewById(R.id.tv_need_login);
		// The login prompt shows only for logged-out users; onResume sets it again after the user
		// comes back from logging in.
		needLoginText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
		needLoginText.setOnClickListener(v -> onMustUpdateConfirm(v));

		productLaunchComponent = findViewById(R.id.view_live_product_launch);
		// The product launch component and the product bag dialog both have their floating window
		// turned off on this screen.
		productLaunchComponent.setShowWindowPermission(false);
		commentListView = findViewById(R.id.view_comment);
		messageSendDialog = new LiveMessageSendDialog(this);
		messageSendDialog.setOnTextSendListener(text -> sendComment(text));
		floatLikeView = findViewById(R.id.float_like_view);
		welcomeComponentView = findViewById(R.id.view_dynamic_message);
		findViewById(R.id.iv_live_close).setOnClickListener(v -> onAppStoreBackClick(v));
	}

	/**
	 * 预约点击
	 */
	private void onReserveClick(View view) {
		// Checks run in this order: presenter present, notifications enabled, user logged in, and
		// only then the reservation.
		if (presenter == null) {
			return;
		}
		// If notifications are off, a dialog offers to open the notification settings, and no
		// reservation is made.
		if (!NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled()) {
			RmDialog notifyDialog = new RmDialog(this);
			notifyDialog.refreshView(getResources().getString(R.string.store_live_notification_open_dialog_message),
					getResources().getString(R.string.store_cancel), getResources().getString(R.string.store_to_open));
			notifyDialog.setOnCancelClickListener(v -> onNotifyCancelClick(notifyDialog, v));
			notifyDialog.setOnConfirmClickListener(v -> onNotifyConfirmClick(notifyDialog, v));
			notifyDialog.show();
			return;
		}
		if (!RmStoreUser.getInstance().isLoggedIn()) {
			RmStoreActivityStartHelper.getInstance().openAfterLogin(this);
			return;
		}
		// A room that is already reserved is not reserved again; showReserveResult updates the
		// button when the request succeeds.
		if (liveEntity != null && liveEntity.liveStreamBase != null && !liveEntity.liveStreamBase.isReserve) {
			presenter.reserveLive(liveEntity);
		}
	}

	/**
	 * 通知设置提示弹窗取消点击
	 */
	private static void onNotifyCancelClick(RmDialog rmDialog, View view) {
		rmDialog.cancel();
	}

	/**
	 * 通知设置提示弹窗确认点击
	 */
	private void onNotifyConfirmClick(RmDialog rmDialog, View view) {
		rmDialog.cancel();
		RmStoreActivityStartHelper.getInstance().openNotificationSettings(this);
	}

	/**
	 * A double tap on the like area counts as a like, the same as tapping the like icon but
	 * without the icon scale animation.
	 */
	private void onLikeEvent(Void aVoid) {
		exitApp();
	}

	/**
	 * 购物袋点击
	 */
	private void onProductBagClick(View view) {
		// The dialog is built once with cancel allowed; later clicks show the same instance again.
		if (productBagDialog == null) {
			productBagDialog = new ProductBagDialog(this);
			productBagDialog.setFloatWindowEnabled(false);
			productBagDialog.setCancelable(true);
		}
		productBagDialog.show();
		// Refreshes the cart count and product list each time the bag opens; the results come back
		// through showCountdown and showProductList.
		presenter.refreshCartCount();
		presenter.loadLiveProducts(liveBaseId);
		if (liveEntity != null && liveEntity.liveStreamBase != null) {
			// Sends the type-9 IM message for the room's group id, but only once the detail has
			// loaded.
			RmStoreImCommonUtils.sendType9Message(liveEntity.liveStreamBase.groupId);
		}
	}

	/**
	 * 点赞点击
	 */
	private void onLikeClick(View view) {
		playLikeAnimation();
		exitApp();
	}

	/**
	 * 分享点击
	 */
	private void onShareClick(View view) {
		if (liveEntity != null && liveEntity.liveStreamBase != null) {
			// Shares the detail's share poster as a picture; if the helper returns no dialog,
			// nothing is shown.
			Dialog dialog = RmStoreShareHelper.getInstance().createPictureShareDialog(this, new SharePictureEntity().setPicturePath(liveEntity.liveStreamBase.sharePosterUrl));
			if (dialog != null) {
				dialog.show();
			}
		}
	}

	/**
	 * 预告片点击
	 */
	private void onTeaserClick(View view) {
		if (liveEntity != null && liveEntity.liveStreamBase != null) {
			// showData also comes here through performClick, so the teaser starts by itself once
			// the detail loads.
			teaserVideoView.play(liveEntity.liveStreamBase.teaserVideoUrl);
		}
	}

	/**
	 * 评论点击
	 */
	private void onMustUpdateCancel(View view) {
		// Logged-out users and a room whose detail has not loaded yet get no response.
		if (!RmStoreUser.getInstance().isLoggedIn() || liveEntity == null) {
			return;
		}
		// When the user is banned from commenting, a toast explains this and the input dialog does
		// not open.
		if (liveEntity.liveStreamBase != null && liveEntity.liveStreamBase.isForbidden) {
			ToastUtils.show(getResources().getString(R.string.store_live_forbidden_words_hint));
			return;
		}
		if (!messageSendDialog.isShowing()) {
			if (liveEntity.liveConfig != null) {
				// The input length limit comes from the room config's maxCommentCount; without a
				// config, the dialog keeps its current limit.
				messageSendDialog.setMaxLength(liveEntity.liveConfig.maxCommentCount);
			}
			messageSendDialog.show();
		}
	}

	/**
	 * 去登录点击
	 */
	private void onMustUpdateConfirm(View view) {
		RmStoreActivityStartHelper.getInstance().openAfterLogin(this);
	}

	/**
	 * 评论框发送点击
	 */
	private void sendComment(String text) {
		// The comment goes to the message list along with the current user's avatar URL.
		commentListView.sendMessage(text, RmStoreUser.getInstance().getAvatarUrl());
	}

	/**
	 * 返回点击
	 */
	private void onAppStoreBackClick(View view) {
		finish();
	}

	/**
	 * 播放点赞动画
	 */
	private void playLikeAnimation() {
		if (likeImage == null) {
			return;
		}
		// Each step lasts 60 ms: the icon grows from 1.0 to 1.2 on both axes, then shrinks back,
		// about 120 ms in total.
		ObjectAnimator fahsionScalex = ObjectAnimator.ofFloat(likeImage, "scaleX", 1.0f, 1.2f).setDuration(60);
		ObjectAnimator fahsionScaley = ObjectAnimator.ofFloat(likeImage, "scaleY", 1.0f, 1.2f).setDuration(60);
		ObjectAnimator fahsionScalexReset = ObjectAnimator.ofFloat(likeImage, "scaleX", 1.2f, 1.0f).setDuration(60);
		ObjectAnimator fahsionScaleyReset = ObjectAnimator.ofFloat(likeImage, "scaleY", 1.2f, 1.0f).setDuration(60);
		final AnimatorSet fashionSet = new AnimatorSet();
		fashionSet.play(fahsionScalex).with(fahsionScaley);
		// The reset pair is chained after the grow pair, so the two scale steps run one after the
		// other rather than together.
		fashionSet.play(fahsionScalexReset).with(fahsionScaleyReset).after(fahsionScalex);
		fashionSet.setTarget(likeImage);
		fashionSet.start();
	}

	@Override
	public void initListener() {
		super.initListener();
		// Shows the loading state before the detail request goes out.
		finishRefresh();
		presenter.loadLiveDetail(liveBaseId);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent closes this screen and opens a fresh one for the id in that intent; if that
		// id is empty, start does nothing and the screen just closes.
		if (intent == null) {
			return;
		}
		finish();
		start(this, intent.getStringExtra(BUNDLE_KEY_LIVE_BASE_ID));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// needLoginText is null until initView runs, so this guard skips the refresh before the
		// views exist.
		if (needLoginText != null) {
			if (liveEntity != null && liveEntity.liveConfig != null) {
				// With a config whose notStartComment is false, the entry is hidden. In every
				// other case it shows for logged-in users and is INVISIBLE, still taking its
				// space, for logged-out ones.
				if (liveEntity.liveConfig.notStartComment) {
					commentText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
				} else {
					commentText.setVisibility(View.GONE);
				}
			} else {
				commentText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
			}
			needLoginText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The teaser player is released only if it is playing when the screen stops.
		if (teaserVideoView != null && teaserVideoView.isPlaying()) {
			teaserVideoView.release();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (liveEntity != null && liveEntity.liveStreamBase != null) {
			// Sends the type-8 IM message for the room's group id when the screen is destroyed, if
			// the detail had loaded.
			RmStoreImCommonUtils.sendType8Message(liveEntity.liveStreamBase.groupId);
		}
		RmHandler.removeCallbacks(delayedRunnable);
		if (floatLikeView != null) {
			floatLikeView.cancelAnimation();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the share helper so the share flows started from onShareClick
		// can complete.
		RmStoreShareHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finishRefresh() {
		loadBaseView.setVisibility(View.VISIBLE);
		// Puts the overlay in its LOADING state.
		loadBaseView.showWithState(LoadBaseView.LOADING);
	}

	@Override
	public void showError(String errorMessage) {
		// Before any detail has loaded the error page covers the screen; after that the overlay is
		// hidden and the loaded content stays. A toast shows in both cases.
		if (liveEntity == null) {
			loadBaseView.setVisibility(View.VISIBLE);
			loadBaseView.showWithState(LoadBaseView.ERROR);
		} else {
			loadBaseView.showWithState(LoadBaseView.SUCCESS);
			loadBaseView.setVisibility(View.GONE);
		}
		ToastUtils.show(errorMessage);
	}

	@Override
	public void showLoading() {
		loadBaseView.setVisibility(View.VISIBLE);
		// Puts the overlay in its NO_DATA state.
		loadBaseView.showWithState(LoadBaseView.NO_DATA);
	}

	@Override
	public void hideLoading() {
		loadBaseView.showWithState(LoadBaseView.SUCCESS);
		loadBaseView.setVisibility(View.GONE);
	}

	@Override
	public void showData(LiveEntity liveEntity) {
		this.liveEntity = liveEntity;
		// The entity is stored even when it has no detail; in that case the views are left as they
		// are.
		if (liveEntity.liveStreamBase == null) {
			return;
		}
		showAppStoreBack();
		// 1: the live has already started
		if (this.liveEntity.liveStreamBase.liveStatus == 1) {
			showLoadingState();
		} else {
			// Clicking the teaser view runs onTeaserClick, which plays the teaser URL from the new
			// detail.
			teaserVideoView.performClick();
		}
	}

	public void showAppStoreBack() {
		LiveConfigEntity liveConfig = liveEntity.liveConfig;
		LiveDetailEntity liveDetail = liveEntity.liveStreamBase;
		// Without a config, the interactive widgets are all shown with default visibility, and the
		// host avatar and name are blank.
		if (liveConfig == null) {
			informationImage.setImageResource(R.color.transparent);
			informationTitle.setText("");
			productLottieView.setVisibility(View.VISIBLE);
			productLottieView.playAnimation();
			productText.setVisibility(View.VISIBLE);
			likeImage.setVisibility(View.VISIBLE);
			likeNumText.setVisibility(View.VISIBLE);
			shareImage.setVisibility(View.VISIBLE);
			commentText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
			commentListView.setVisibility(View.VISIBLE);
		} else {
			ImageManager.getInstance().load(this, liveConfig.avatarUrl, informationImage);
			informationTitle.setText(liveConfig.name);
			// Each notStart flag in the config shows or hides its widget; the bag animation plays
			// only while the bag is visible.
			productLottieView.setVisibility(liveConfig.notStartProductBag ? View.VISIBLE : View.GONE);
			if (liveConfig.notStartProductBag) {
				productLottieView.playAnimation();
			} else {
				productLottieView.pauseAnimation();
			}
			productText.setVisibility(liveConfig.notStartProductBag ? View.VISIBLE : View.GONE);
			likeImage.setVisibility(liveConfig.notStartLike ? View.VISIBLE : View.GONE);
			likeNumText.setVisibility(liveConfig.notStartLike ? View.VISIBLE : View.GONE);
			floatLikeView.setVisibility(liveConfig.notStartLike ? View.VISIBLE : View.GONE);
			shareImage.setVisibility(liveConfig.notStartShare ? View.VISIBLE : View.GONE);
			if (liveConfig.notStartComment) {
				commentText.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.INVISIBLE);
			} else {
				commentText.setVisibility(View.GONE);
			}
			commentListView.setVisibility(liveConfig.notStartComment ? View.VISIBLE : View.GONE);
			if (liveConfig.notStartComment) {
				// The comment list joins the room's group with its welcome word only when comments
				// are allowed; this uses the detail before the null check below.
				commentListView.bindRoom(liveDetail.groupId, true, liveDetail.welcomeWord, liveConfig.name);
			}
			floatLikeView.setLikeImages(liveConfig.getLikeAtmosphereUrls());
		}

		if (liveDetail == null) {
			return;
		}
		ImageManager.getInstance().load(this, liveDetail.roomBackgroundUrl, backgroundImage);
		mantleView.setVisibility(View.VISIBLE);
		teaserVideoView.setVisibility(TextUtils.isEmpty(liveDetail.teaserVideoUrl) ? View.GONE : View.VISIBLE);
		playerBottomLine.setVisibility(TextUtils.isEmpty(liveDetail.teaserVideoUrl) ? View.VISIBLE : View.GONE);
		titleText.setText(liveDetail.title);
		descriptionText.setVisibility(TextUtils.isEmpty(liveDetail.introduction) ? View.GONE : View.VISIBLE);
		descriptionText.setText(liveDetail.introduction);
		teaserVideoView.setCoverImage(liveDetail.coverImageUrl);
		// The notice time text comes from the detail's getNoticeTimeStr.
		startTimeText.setText(liveDetail.getNoticeTimeStr());
		productText.setText(String.valueOf(liveDetail.streamSkuCount));
		// A reserved room shows the greyed button and the reserved label; otherwise the reminder
		// button stays active.
		reminderText.setBackgroundResource(liveDetail.isReserve ? R.drawable.rmbase_common_btn_unclick : R.drawable.rmbase_common_btn_lv2);
		reminderText.setText(liveDetail.isReserve ? getString(R.string.store_live_reserved) : getString(R.string.store_live_broadcast_reminder));
		reminderText.setTextColor(liveDetail.isReserve ? getResources().getColor(R.color.store_color_999999) : getResources().getColor(R.color.black));
		// Sends the type-7 IM message for the room's group id each time the detail is shown.
		RmStoreImCommonUtils.sendType7Message(liveDetail.groupId);
	}

	public void exitApp() {
		// floatLikeView is set in initView, so a like before that point is ignored.
		if (floatLikeView == null) {
			return;
		}
		floatLikeView.addLikeView();
		// Pre-increments the counter before showing it: with 0 likes, a tap shows "1".
		likeNumText.setText(String.valueOf(++likeCount));
		// The count shows when it is positive and either no config exists or the config allows
		// likes.
		likeNumText.setVisibility(likeCount > 0 && (liveEntity == null || liveEntity.liveConfig == null || liveEntity.liveConfig.notStartLike) ? View.VISIBLE : View.GONE);
		if (liveEntity != null && liveEntity.liveStreamBase != null) {
			// Sends the type-6 IM message for the room's group id when the detail has loaded.
			RmStoreImCommonUtils.sendType6Message(liveEntity.liveStreamBase.groupId);
		}
	}

	@Override
	public void showReserveResult(boolean isSuccess, String message) {
		// On success the button switches to the reserved look, the same as a reserved room in
		// showAppStoreBack; on failure only the message is shown.
		if (isSuccess) {
			ToastUtils.show(getResources().getString(R.string.store_live_reserve_success_hint));
			reminderText.setText(getString(R.string.store_live_reserved));
			reminderText.setTextColor(getResources().getColor(R.color.store_color_999999));
			reminderText.setBackgroundResource(R.drawable.rmbase_common_btn_unclick);
		} else {
			ToastUtils.show(message);
		}
	}

	@Override
	public void showFollowResult(boolean isSuccess, String message) {
		if (isSuccess) {
			// On success the button goes back to the reminder text and active background; the
			// message toast shows whatever the result.
			reminderText.setText(getString(R.string.store_live_broadcast_reminder));
			reminderText.setBackgroundResource(R.drawable.rmbase_common_btn_lv2);
		}
		ToastUtils.show(message);
	}

	@Override
	public void showProductList(boolean isSuccess, String message, List<LiveProductListEntity> productList) {
		// A failed load closes the product bag dialog and shows the message.
		if (!isSuccess) {
			productBagDialog.cancel();
			ToastUtils.show(message);
			return;
		}
		productBagDialog.setProducts(productList);
		// A null list counts as 0 products. The count is written back to streamSkuCount so the
		// entity matches the badge; with 3 products the bag shows "3".
		int productCount = productList == null ? 0 : productList.size();
		if (liveEntity != null && liveEntity.liveStreamBase != null) {
			liveEntity.liveStreamBase.streamSkuCount = productCount;
			productBagDialog.setLiveDetail(liveEntity.liveStreamBase);
		}
		productText.setText(String.valueOf(productCount));
	}

	@Override
	public void showCountdown(int count) {
		if (productBagDialog != null) {
			// Shows the count in the product bag dialog as the cart count, and only once that
			// dialog exists.
			productBagDialog.setCartCount(count);
		}
	}

	@Override
	public void showLoadingState() {
		// Opens LiveActivity for the same id and closes this screen; showData calls it when the
		// status is 1.
		LiveActivity.start(this, liveBaseId);
		finish();
	}
}
