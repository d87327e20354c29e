/*
 * Runs a dimmed, full-screen red-envelope popup whose card plays three Lottie clips in turn: an
 * entry clip, a wait clip the user taps to claim, and a claim clip. bindEnvelope sizes the card to
 * the screen width, loads the three clips from local files and starts the entry clip, whose end
 * starts the wait clip. A tap posts the claim request, or, when logged out, sets pendingGain and
 * opens login so onStart can resend it. A successful response only stores gainResult and sets
 * resultReady; the wait clip's repeat listener reads that flag to start the claim clip, whose end
 * swaps the card for a success view.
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

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.rm.base.network.JsonConvert;
import com.rm.base.network.NetworkManager;
import com.rm.base.util.EncryptUtils;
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

import java.io.FileInputStream;
import java.util.HashMap;

/**
 * Lottie 动画红包弹窗
 */
public class ProductRedEnvelopeJsonAnimationView extends FrameLayout implements LifecycleObserver {

    /**
     * Set by bindEnvelope and sent as the spuId field of the claim request.
     */
    private String spuId;

    /**
     * Supplies actCode, the card style, the receive style and the local file paths; it stays null
     * until bindEnvelope runs, yet the tap handler and onStart dereference it.
     */
    private ProductDetailRedEnvelopeEntity envelopeEntity;

    /**
     * Card container that bindEnvelope resizes to the screen width and the style's aspect ratio.
     */
    private FrameLayout contentLayout;

    /**
     * Entry clip, played once by bindEnvelope and hidden when it ends.
     */
    private LottieAnimationView inAnimView;

    /**
     * Tappable wait clip; its repeat listener is where a ready result switches the card to the
     * claim clip.
     */
    private LottieAnimationView waitAnimView;

    /**
     * Claim clip; its end listener hands gainResult to showGainSuccess.
     */
    private LottieAnimationView getAnimView;

    /**
     * Loading overlay shown while the claim request is in flight and hidden on every handled
     * outcome.
     */
    private LoadBaseView loadView;

    // 请求成功的结果
    private ProductDetailRedEnvelopeGainResultEntity gainResult;

    // 等待开抢时点击了按钮，然后登录
    private boolean pendingGain;

    // 领取成功结果已拿到
    private boolean resultReady;

    /**
     * The inflated card, kept so showGainSuccess can fade it out and remove it.
     */
    private View rootView;

    public ProductRedEnvelopeJsonAnimationView(Context context) {
        this(context, null);
    }

    public ProductRedEnvelopeJsonAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setupWindow runs before initContent, so the dim background and click listener are in place
     * before the card is added.
     */
    public ProductRedEnvelopeJsonAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_detail_red_envelope_json_anim, this, false);
        contentLayout = contentView.findViewById(R.id.fl_content_red_envelope);
        inAnimView = contentView.findViewById(R.id.lav_in_red_envelope);
        waitAnimView = contentView.findViewById(R.id.lav_wait_red_envelope);
        // UnDoubleClickListener handles the tap, so the callback is meant to fire once per tap
        // rather than for each rapid repeat.
        waitAnimView.setOnClickListener(new UnDoubleClickListener() {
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
        // Chains entry to wait: the wait clip is shown and started before the entry clip is
        // hidden.
        inAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                waitAnimView.setVisibility(View.VISIBLE);
                waitAnimView.playAnimation();
                inAnimView.setVisibility(View.GONE);
            }
        });
        // Checked only at each loop boundary, so a result that arrives mid-loop waits until the
        // current loop finishes; if the wait clip does not repeat, this listener never fires.
        waitAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                if (resultReady) {
                    waitAnimView.cancelAnimation();
                    waitAnimView.setVisibility(View.GONE);
                    getAnimView.setVisibility(View.VISIBLE);
                    getAnimView.playAnimation();
                }
            }
        });
        getAnimView = contentView.findViewById(R.id.lav_get_red_envelope);
        // When the claim clip finishes, the stored result is shown; a null gainResult makes
        // showGainSuccess return and leaves the card on screen.
        getAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showGainSuccess(gainResult);
            }
        });
        loadView = contentView.findViewById(R.id.view_base_red_envelope);
        // A transparent loading background keeps the card visible behind the spinner.
        loadView.getLoadingView().setBackgroundColor(getResources().getColor(R.color.transparent));
        // Close only hides the whole popup; a request already sent still delivers its result.
        contentView.findViewById(R.id.iv_close_red_envelope).setOnClickListener(v -> closeClicked(v));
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

    /**
     * Returns early on a null result, so the card and its animations stay as they were.
     */
    private void showGainSuccess(ProductDetailRedEnvelopeGainResultEntity entity) {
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
                public void onSuccess(ProductDetailRedEnvelopeGainResultEntity data) {
                    // Stores the result and raises resultReady; the switch to the claim clip
                    // happens later, at the wait clip's next repeat.
                    if (loadView == null) {
                        return;
                    }
                    loadView.showWithState(LoadBaseView.SUCCESS);
                    loadView.setVisibility(View.GONE);
                    gainResult = data;
                    resultReady = true;
                }

                @Override
                public void onFailMessage(String msg) {
                    super.onFailMessage(msg);
                    if (loadView == null) {
                        return;
                    }
                    // On a business failure the overlay is hidden and the message toasted;
                    // resultReady stays false, so the wait clip keeps looping and can be tapped
                    // again.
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
        if (TextUtils.isEmpty(spuId) || envelope == null) {
            setVisibility(GONE);
            return;
        }
        ProductDetailRedEnvelopeStyleEntity styleEntity = this.envelopeEntity.getStyleEntity();
        // The envelope needs a style and exactly three local file entries, one per clip; anything
        // else hides the popup.
        if (styleEntity == null || envelope.localUrl == null || envelope.localUrl.size() != 3) {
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
        try {
            // Each clip is read from the local path looked up by its style URL, with the MD5 hex
            // of that URL as the Lottie cache key; a missing path or unreadable file throws, and
            // the catch hides the popup.
            inAnimView.setAnimation(new FileInputStream(envelope.localUrl.get(styleEntity.inUrl)), EncryptUtils.encryptToMd5Hex(styleEntity.inUrl));
            waitAnimView.setAnimation(new FileInputStream(envelope.localUrl.get(styleEntity.waitUrl)), EncryptUtils.encryptToMd5Hex(styleEntity.waitUrl));
            getAnimView.setAnimation(new FileInputStream(envelope.localUrl.get(styleEntity.getUrl)), EncryptUtils.encryptToMd5Hex(styleEntity.getUrl));
            inAnimView.playAnimation();
        } catch (Exception e) {
            setVisibility(GONE);
        }
        // Prefetches the success view's background and button images so they are ready when the
        // claim succeeds.
        ProductDetailRedEnvelopeReceiveStyleEntity receiveStyleEntity = envelope.getReceiveStyleEntity();
        if (receiveStyleEntity != null) {
            RmImageDownloadManager.getInstance().requestImages(null, null, receiveStyleEntity.bgUrl, receiveStyleEntity.btnUrl);
        }
    }
}
