/*
 * Runs a dimmed, full-screen red-envelope popup that shows one image, static or GIF, in three
 * stacked image views for the entry, wait and claim states. bindEnvelope sizes the card to the
 * screen width, loads the image file into all three views and animates the entry view's alpha to 1
 * over 300 ms before swapping in the tappable wait view. A tap posts the claim request, or, when
 * logged out, sets pendingGain so onStart can resend it after login. A successful response
 * switches straight to the claim view and fades it out, then replaces the card with a success
 * view.
 */
package com.rm.store.buy.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.rm.base.image.ImageManager;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.data.StoreDataDealUtil;
import com.rm.store.buy.model.entity.ProductDetailRedEnvelopeEntity;
import com.rm.store.buy.model.entity.ProductDetailRedEnvelopeGainResultEntity;
import com.rm.store.buy.model.entity.ProductDetailRedEnvelopeReceiveStyleEntity;
import com.rm.store.buy.model.entity.ProductDetailRedEnvelopeStyleEntity;
import com.rm.store.common.network.RmImageDownloadManager;
import com.rm.store.common.network.RmStoreNetworkManager;
import com.rm.store.common.other.RmStoreActivityStartHelper;

import java.io.File;
import java.util.HashMap;

/**
 * 红包弹窗
 */
public class ProductRedEnvelopeView extends FrameLayout implements LifecycleObserver {

    /**
     * Set by bindEnvelope and sent as the spuId field of the claim request.
     */
    private String spuId;
    /**
     * Supplies actCode, the card style, the receive style and the local image path; it stays null
     * until bindEnvelope runs, yet the tap handler and onStart dereference it.
     */
    private ProductDetailRedEnvelopeEntity envelopeEntity;

    /**
     * Card container that bindEnvelope resizes to the screen width and the style's aspect ratio.
     */
    private FrameLayout contentLayout;
    /**
     * Entry view, faded to full opacity by bindEnvelope and hidden when that fade ends.
     */
    private ImageView inView;
    /**
     * Tappable wait view, made visible once the entry fade ends and hidden on a successful claim.
     */
    private ImageView waitView;
    /**
     * Claim view, shown on success and faded to alpha 0 before the success view appears.
     */
    private ImageView getView;
    private ImageView closeView;
    /**
     * Loading overlay shown while the claim request is in flight and hidden on every handled
     * outcome.
     */
    private LoadBaseView loadView;

    // 等待开抢时点击了按钮，然后登录
    private boolean pendingGain;

    /**
     * The inflated card, kept so showGainSuccess can fade it out and remove it.
     */
    private View rootView;

    public ProductRedEnvelopeView(Context context) {
        this(context, null);
    }

    public ProductRedEnvelopeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setupWindow runs before initContent, so the dim background and click listener are in place
     * before the card is added.
     */
    public ProductRedEnvelopeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWindow();
        initContent();
    }

    /**
     * The translucent black background dims the screen, and the click listener makes this view
     * clickable, so taps on the dimmed area are consumed here instead of reaching views below.
     */
    private void setupWindow() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);
        }
        setBackgroundColor(getResources().getColor(R.color.store_color_000000_60));
        setOnClickListener(v -> onBackgroundClicked(v));
    }

    private void initContent() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_detail_red_envelope, this, false);
        contentLayout = contentView.findViewById(R.id.fl_content_red_envelope);
        inView = contentView.findViewById(R.id.lav_in_red_envelope);
        waitView = contentView.findViewById(R.id.lav_wait_red_envelope);
        // UnDoubleClickListener handles the tap, so the callback is meant to fire once per tap
        // rather than for each rapid repeat.
        waitView.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                if (RmStoreUser.getInstance().isLoggedIn()) {
                    requestGain(spuId, envelopeEntity.actCode);
                } else {
                    // pendingGain records the tap so that onStart can send the request after the
                    // login screen returns.
                    pendingGain = true;
                    RmStoreActivityStartHelper.getInstance().openAfterLogin((Activity) getContext());
                }
            }
        });
        getView = contentView.findViewById(R.id.lav_get_red_envelope);
        loadView = contentView.findViewById(R.id.view_base_red_envelope);
        // A transparent loading background keeps the card visible behind the spinner.
        loadView.getLoadingView().setBackgroundColor(getResources().getColor(R.color.transparent));
        closeView = contentView.findViewById(R.id.iv_close_red_envelope);
        // Close only hides the whole popup; a request already sent still runs its success
        // animation.
        closeView.setOnClickListener(v -> closeClicked(v));
        rootView = contentView;
        addView(contentView);
    }

    private static void onBackgroundClicked(View v) {
        // 点击背景区域
    }

    /**
     * Hides this view and therefore everything it contains, card or success view.
     */
    private void closeClicked(View v) {
        setVisibility(View.GONE);
    }

    /**
     * Resends the claim only if a tap was deferred for login and the user is now logged in;
     * pendingGain is cleared on every start, so an abandoned login does not trigger a request on a
     * later start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner source) {
        if (pendingGain && RmStoreUser.getInstance().isLoggedIn()) {
            requestGain(spuId, envelopeEntity.actCode);
        }
        pendingGain = false;
    }

    // 展示打开红包成功界面
    private void showGainSuccess(ProductDetailRedEnvelopeGainResultEntity entity) {
        // Returns early on a null result, leaving the card as it was.
        if (entity == null) {
            return;
        }
        // 移除红包
        rootView.animate()
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The card is removed only after its 300 ms linear fade to alpha 0 ends.
                        removeView(rootView);
                    }
                }).start();
        // The success view is added at once, so it appears while the card is still fading out.
        ProductRedEnvelopeGainSuccessView successView = new ProductRedEnvelopeGainSuccessView(getContext());
        successView.setOnCloseClickListener(v -> onGainSuccessClosed(v));
        addView(successView);
        successView.showGainResult(envelopeEntity.getReceiveStyleEntity(), entity);
    }

    /**
     * Closing the success view hides the whole popup.
     */
    private void onGainSuccessClosed(View v) {
        setVisibility(GONE);
    }

    /**
     * 领取红包
     *
     * @param spuId   spu唯一码
     * @param actCode 红包活动码
     */
    private void requestGain(String spuId, String actCode) {
        // Empty ids give a generic toast and no network call, and the loading overlay is left
        // hidden.
        if (TextUtils.isEmpty(spuId) || TextUtils.isEmpty(actCode)) {
            ToastUtils.show("unknown error ");
            return;
        }
        // The overlay is shown before the request, and each handled outcome hides it again.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
        HashMap<String, String> params = new HashMap<>();
        params.put("spuId", spuId);
        params.put("actCode", actCode);
        // Posts the JSON body with the keys spuId and actCode to the v2/gain/red/envelope API URL;
        // the response string goes to loadGainResult and any error to onGainError.
        NetworkManager
                .getInstance()
                .postJson(RmStoreNetworkManager.getInstance().getApiUrl("v2/gain/red/envelope"), JsonConvert.toJson(params))
                .subscribe(response -> loadGainResult(response), e -> onGainError(e));
    }

    /**
     * The response is handled only when the context is an Activity that is not destroyed;
     * otherwise it is dropped without touching the views.
     */
    private void loadGainResult(String responseData) throws Exception {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isDestroyed()) {
                return;
            }
            // handleResponseData parses the response into a
            // ProductDetailRedEnvelopeGainResultEntity and calls onSuccess or onFailMessage.
            StoreDataDealUtil.handleResponseData(responseData, new StoreCommonCallback<ProductDetailRedEnvelopeGainResultEntity>() {
                @Override
                public void onSuccess(ProductDetailRedEnvelopeGainResultEntity entity) {
                    // Unlike the Lottie popup, no flag is stored: the success path starts its
                    // animation right away.
                    if (loadView == null) {
                        return;
                    }
                    loadView.showWithState(LoadBaseView.SUCCESS);
                    loadView.setVisibility(View.GONE);
                    // The wait view is hidden and the claim view shown in the same step, so the
                    // swap is immediate.
                    waitView.setVisibility(View.GONE);
                    getView.setVisibility(View.VISIBLE);
                    // The claim view fades from its current alpha to 0 over 300 ms, and only when
                    // that ends does showGainSuccess receive the entity.
                    getView
                            .animate()
                            .alpha(0f)
                            .setDuration(300)
                            .setInterpolator(new LinearInterpolator())
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    showGainSuccess(entity);
                                }
                            })
                            .start();
                }

                @Override
                public void onFailMessage(String msg) {
                    super.onFailMessage(msg);
                    if (loadView == null) {
                        return;
                    }
                    // On a business failure the overlay is hidden and the message toasted; the
                    // wait view stays visible so the user can tap again.
                    loadView.showWithState(LoadBaseView.SUCCESS);
                    loadView.setVisibility(View.GONE);
                    ToastUtils.show(msg);
                }
            }, ProductDetailRedEnvelopeGainResultEntity.class);
        }
    }

    /**
     * Transport errors follow the same destroyed-Activity check, then hide the overlay and toast
     * the exception message.
     */
    private void onGainError(Throwable e) throws Exception {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isDestroyed()) {
                return;
            }
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
            ToastUtils.show(e.getMessage());
        }
    }

    /**
     * Both fields are stored before validation, so a failed bind still replaces the previous spuId
     * and envelope.
     */
    public void bindEnvelope(String spuId, ProductDetailRedEnvelopeEntity envelope) {
        this.spuId = spuId;
        this.envelopeEntity = envelope;
        // Hides the popup unless there is a spuId, an envelope and at least one local file entry.
        if (TextUtils.isEmpty(spuId) || envelope == null || envelope.localUrl == null || envelope.localUrl.size() == 0) {
            setVisibility(GONE);
            return;
        }
        ProductDetailRedEnvelopeStyleEntity styleEntity = this.envelopeEntity.getStyleEntity();
        // A style with a non-empty picUrl is needed, because picUrl is the key for the local image
        // path.
        if (styleEntity == null || TextUtils.isEmpty(styleEntity.picUrl)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        if (layoutParams != null) {
            int screenWidth = ScreenUtils.getScreenWidth();
            // Height is style height divided by style width, times screen width: with
            // floating-point fields, a 750 wide, 1000 high style on a 1080 px screen gives 1000 /
            // 750 * 1080 = 1440 px.
            int contentHeight = (int) (styleEntity.height / styleEntity.width * screenWidth);
            layoutParams.width = screenWidth;
            layoutParams.height = contentHeight;
            contentLayout.setLayoutParams(layoutParams);
        }
        // The local path is looked up by the style's picUrl; an empty or missing path hides the
        // popup.
        String redEnvelopeImgPath = envelope.localUrl.get(styleEntity.picUrl);
        if (TextUtils.isEmpty(redEnvelopeImgPath)) {
            setVisibility(GONE);
            return;
        }
        File redEnvelopeFile = new File(redEnvelopeImgPath);
        // A path ending in ".b" is loaded as a GIF; any other path is loaded as a still image, the
        // same file in all three views either way.
        if (redEnvelopeImgPath.endsWith(".b")) {
            ImageManager.getInstance().loadGifFile(getContext(), redEnvelopeFile, inView);
            ImageManager.getInstance().loadGifFile(getContext(), redEnvelopeFile, waitView);
            ImageManager.getInstance().loadGifFile(getContext(), redEnvelopeFile, getView);
        } else {
            ImageManager.getInstance().loadFile(getContext(), redEnvelopeFile, inView);
            ImageManager.getInstance().loadFile(getContext(), redEnvelopeFile, waitView);
            ImageManager.getInstance().loadFile(getContext(), redEnvelopeFile, getView);
        }
        // The entry view is animated to alpha 1 over 300 ms, and only when that ends is the wait
        // view shown and the entry view hidden.
        inView.animate()
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        waitView.setVisibility(View.VISIBLE);
                        inView.setVisibility(View.GONE);
                    }
                })
                .start();
        // Prefetches the success view's background and button images so they are ready when the
        // claim succeeds.
        ProductDetailRedEnvelopeReceiveStyleEntity receiveStyleEntity = envelope.getReceiveStyleEntity();
        if (receiveStyleEntity != null) {
            RmImageDownloadManager.getInstance().requestImages(null, null, receiveStyleEntity.bgUrl, receiveStyleEntity.btnUrl);
        }
    }
}
