/*
 * Full-size overlay that shows one of three stacked panels for loading, no data or error, or none
 * of them for SUCCESS. The panels are inflated once in the constructors and hidden. Callers may
 * restyle them or swap in their own views, then call showWithState to make the matching panel
 * visible. A Lottie animation in the loading panel runs only while LOADING is shown, unless a
 * custom loading view has replaced it.
 */
package com.rm.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.rm.base.R;

public class LoadBaseView extends FrameLayout {


    /**
     * Accepted by showWithState. SUCCESS hides every panel.
     */
    public static final int LOADING = 1;
    public static final int NO_DATA = 2;
    public static final int ERROR = 3;
    public static final int SUCCESS = 4;

    /**
     * This is set to null once a custom loading view is installed. Every use checks for null, so
     * the animation steps are then skipped.
     */
    private LottieAnimationView mLoadingAvView;

    private FrameLayout mLoadingView;
    private View mNoDataView;
    private View mErrorView;

    private ImageView mNoDataIv;
    private TextView mNoDataHintTv;
    private TextView mNoDataBuyTv;
    private ImageView mErrorIv;
    private TextView mErrorHintTv;
    private TextView mErrorTryTv;

    private LayoutInflater mInflater;
    private int mDefaultLoadingViewId;


    public LoadBaseView(Context context) {
        super(context);
        init(context);
    }

    public LoadBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The inflater and layout id must be set before the init steps use them. The panels are added
     * in this order, so the error panel draws above the no-data panel, which draws above the
     * loading panel.
     */
    private void init(Context context) {
        mInflater = LayoutInflater.from(context);

        mDefaultLoadingViewId = R.layout.rmbase_view_common_loading;

        initBase();
        initLoadingView();
        initNoDataView();
        initErrorView();
    }

    private void initBase() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (isInEditMode()) {
            setBackgroundColor(Color.parseColor("#00ffffff"));
        }
    }

    private void initLoadingView() {
        mLoadingView = (FrameLayout) mInflater.inflate(mDefaultLoadingViewId, this, false);
        // An empty click listener makes the panel consume taps, so touches do not reach views
        // behind the overlay.
        mLoadingView.setOnClickListener(v -> {
        });
        mLoadingAvView = mLoadingView.findViewById(R.id.lav_loading);
        mLoadingAvView.setAnimation("lottie/Rloading.json");
        // A repeat count of -1 makes the animation loop without end. It is cancelled at once so
        // that it plays only after showWithState(LOADING).
        mLoadingAvView.setRepeatCount(-1);
        mLoadingAvView.cancelAnimation();
        // The loading panel starts white. showWithState switches it to transparent for any
        // non-LOADING state, and nothing in this class sets it back to white.
        mLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView);
    }

    private void initNoDataView() {
        mNoDataView = mInflater.inflate(R.layout.rmbase_view_common_empty, this, false);
        mNoDataView.setOnClickListener(v -> {
        });

        mNoDataIv = mNoDataView.findViewById(R.id.iv_empty);
        mNoDataHintTv = mNoDataView.findViewById(R.id.tv_empty);
        mNoDataBuyTv = mNoDataView.findViewById(R.id.tv_to_buy);

        mNoDataView.setVisibility(GONE);
        addView(mNoDataView);
    }

    private void initErrorView() {
        mErrorView = mInflater.inflate(R.layout.rmbase_view_common_error, this, false);
        mErrorView.setOnClickListener(v -> {
        });

        mErrorIv = mErrorView.findViewById(R.id.iv_error);
        mErrorHintTv = mErrorView.findViewById(R.id.tv_error);
        mErrorTryTv = mErrorView.findViewById(R.id.tv_try_again);

        mErrorView.setVisibility(GONE);
        addView(mErrorView);
    }


    /**
     * A null view is ignored. The loading container keeps its position as a child, and only its
     * content is replaced, so later showWithState calls still toggle it.
     */
    public void setLoadingView(View loadingView) {
        if (loadingView == null) {
            return;
        }
        if (mLoadingAvView != null) {
            mLoadingAvView.cancelAnimation();
            mLoadingAvView = null;
        }
        mLoadingView.removeAllViews();
        mLoadingView.addView(loadingView);
        mLoadingView.setVisibility(GONE);
    }

    /**
     * Ids of 0 or less are ignored. The layout is inflated straight into the cleared container,
     * attached at once.
     */
    public void setLoadingView(int loadingViewId) {
        if (loadingViewId <= 0) {
            return;
        }
        if (mLoadingAvView != null) {
            mLoadingAvView.cancelAnimation();
            mLoadingAvView = null;
        }
        mLoadingView.removeAllViews();
        mDefaultLoadingViewId = loadingViewId;
        mInflater.inflate(loadingViewId, mLoadingView, true);
        mLoadingView.setVisibility(GONE);
    }

    public View getLoadingView() {
        return mLoadingView;
    }


    /**
     * Only a positive resource id and a non-empty message are applied, so passing 0 or null keeps
     * the current image or text.
     */
    public void setNoDataView(int emptyImgRes, String alertMsg) {
        if (emptyImgRes > 0) {
            mNoDataIv.setImageResource(emptyImgRes);
        }
        if (!TextUtils.isEmpty(alertMsg)) {
            mNoDataHintTv.setText(alertMsg);
        }
    }

    /**
     * The new view must not be null because it is used right away. mNoDataIv, mNoDataHintTv and
     * mNoDataBuyTv still refer to the views of the replaced layout.
     */
    public void setNoDataView(View noDataView) {
        removeView(this.mNoDataView);
        this.mNoDataView = noDataView;
        this.mNoDataView.setVisibility(GONE);
        addView(this.mNoDataView);
    }

    public View getNoDataView() {
        return mNoDataView;
    }

    public void setErrorView(int errorImg, String alertMsg) {
        if (errorImg > 0) {
            mErrorIv.setImageResource(errorImg);
        }
        if (!TextUtils.isEmpty(alertMsg)) {
            mErrorHintTv.setText(alertMsg);
        }
    }

    public void setErrorView(View errorView) {
        removeView(this.mErrorView);
        this.mErrorView = errorView;
        this.mErrorView.setVisibility(GONE);
        addView(this.mErrorView);
    }

    @Deprecated
    public View getErrorView() {
        return mErrorView;
    }


    /**
     * Returns the retry text view from the default error layout, for example so a retry click
     * listener can be attached.
     */
    public View getErrorTryView() {
        return mErrorTryTv;
    }

    public View getNoDataBuyView() {
        // Asking for this view also makes it visible as a side effect.
        mNoDataBuyTv.setVisibility(VISIBLE);
        return mNoDataBuyTv;
    }



    /**
     * After the animation handling, each panel is visible only if it matches the state. For
     * example, ERROR leaves only the error panel visible. Values outside the four constants skip
     * the switch and hide every panel.
     */
    public void showWithState(int state) {
        switch (state) {
            case NO_DATA:
            case ERROR:
            case SUCCESS:
                // 自定义加载视图后动画控件已被移除
                if (mLoadingAvView != null) {
                    mLoadingAvView.cancelAnimation();
                    mLoadingAvView.setVisibility(GONE);
                }
                mLoadingView.setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case LOADING:
                if (mLoadingAvView != null) {
                    mLoadingAvView.setVisibility(VISIBLE);
                    mLoadingAvView.playAnimation();
                }
                break;
        }

        mLoadingView.setVisibility(state == LOADING ? VISIBLE : GONE);
        mNoDataView.setVisibility(state == NO_DATA ? VISIBLE : GONE);
        mErrorView.setVisibility(state == ERROR ? VISIBLE : GONE);

    }


}
