/*
 * Draws the strip shown below an auto-loading list. It stacks a no-more-data label, a spinning
 * loading indicator and a tap-to-retry label in one FrameLayout. All three start hidden, and
 * changeState hides them all before revealing exactly one, so only one state shows at a time.
 * AutoLoadRecyclerView switches the states during a load, while the text colour and the retry
 * click handler are set from outside.
 */
package com.rm.base.widget.refresh.autoload;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rm.base.R;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.animation.AVLoadingIndicatorView;
import com.rm.base.widget.animation.BallSpinFadeLoaderIndicator;

/**
 * 上拉加载底部控件
 */
public class AutoLoadFooter extends FrameLayout {
    private TextView mNoneTv;
    private AVLoadingIndicatorView mLoadingView;
    private TextView mErrorTv;


    public AutoLoadFooter(Context context) {
        this(context, null);
    }

    public AutoLoadFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The order sets the drawing order of the children. Later views are drawn on top, so the error
     * label, which fills the whole footer, sits above the other two.
     */
    private void initView() {
        initSelf();
        initEmptyView();
        initLoadingView();
        initErrorView();
    }

    private void initSelf() {
        // Fills the parent's width and takes its height from the dp_60 dimension resource.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_60)));
    }

    private void initEmptyView() {
        mNoneTv = new TextView(getContext());
        LayoutParams emptyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        emptyParams.gravity = Gravity.CENTER;
        mNoneTv.setLayoutParams(emptyParams);
        mNoneTv.setTextColor(getResources().getColor(R.color.black));
        mNoneTv.setAlpha(0.6f);
        mNoneTv.setTextSize(TextSizeConstants.BODY);
        mNoneTv.setText(getResources().getString(R.string.rmbase_auto_load_no_more));
        mNoneTv.setVisibility(GONE);
        addView(mNoneTv);
    }

    private void initLoadingView() {
        mLoadingView = new AVLoadingIndicatorView(getContext());
        LayoutParams loadingParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_30), getResources().getDimensionPixelSize(R.dimen.dp_30));
        loadingParams.gravity = Gravity.CENTER;
        mLoadingView.setLayoutParams(loadingParams);
        mLoadingView.setIndicator(new BallSpinFadeLoaderIndicator());
        mLoadingView.setIndicatorColor(0xffffc915);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView);
    }

    private void initErrorView(){
        mErrorTv = new TextView(getContext());
        // Unlike the no-more label, this one fills the whole footer and centres its own text, so a
        // tap anywhere in the strip reaches the retry listener.
        LayoutParams errorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        errorParams.gravity = Gravity.CENTER;
        mErrorTv.setLayoutParams(errorParams);
        mErrorTv.setTextColor(getResources().getColor(R.color.black));
        mErrorTv.setAlpha(0.6f);
        mErrorTv.setTextSize(TextSizeConstants.BODY);
        mErrorTv.setGravity(Gravity.CENTER);
        mErrorTv.setText(getResources().getString(R.string.rmbase_auto_load_click_retry));
        mErrorTv.setVisibility(GONE);
        addView(mErrorTv);
    }

    /**
     * A null or empty string restores the default black. Any other value goes through
     * Color.parseColor, which throws IllegalArgumentException on text it cannot parse: "#80000000"
     * parses, but "#12" throws. The 0.6 alpha set at creation still applies on top of the new
     * colour.
     */
    public void setTextColor(String colorStr){
        if(TextUtils.isEmpty(colorStr)){
            mNoneTv.setTextColor(getResources().getColor(R.color.black));
            mErrorTv.setTextColor(getResources().getColor(R.color.black));
        } else {
            mNoneTv.setTextColor(Color.parseColor(colorStr));
            mErrorTv.setTextColor(Color.parseColor(colorStr));
        }
    }

    public void setOnRetryClickListener(View.OnClickListener listener){
        mErrorTv.setOnClickListener(listener);
    }

    /**
     * Every call first hides all three children and stops the spinner, so leaving Loading never
     * leaves the animation running. None, and any state other than Error or Loading, falls to the
     * default branch and shows the no-more label.
     */
    public void changeState(AutoLoadState state){
        mNoneTv.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mLoadingView.stopAnimation();
        mErrorTv.setVisibility(GONE);
        switch (state){
            case Error:
                mErrorTv.setVisibility(VISIBLE);
                break;
            case Loading:
                mLoadingView.setVisibility(VISIBLE);
                mLoadingView.startAnimation();
                break;
            default:
                mNoneTv.setVisibility(VISIBLE);
                break;
        }
    }
}
