/*
 * Builds a title bar in code as a ConstraintLayout. It has a back icon on the left, a share icon
 * on the right, a close icon to the left of share, a single-line title filling the space between
 * back and close, and a thin bottom divider. XML attributes are read into fields first, and the
 * children are then created from those fields, so the attributes decide the starting title and
 * visibility. Every child is pinned to the parent's bottom inside a 48dp row, so
 * refreshViewWithImmersive can make the bar taller by the status bar height and keep the row at
 * the bottom. Public setters then change icons, text, colors, visibility and click listeners on
 * the built children.
 */
package com.rm.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rm.base.R;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.util.qmui.QMUIStatusBarHelper;

public class CommonBackBar extends ConstraintLayout {
    private TextView mTitleTv;
    private ImageView mBackIv,mShareIv,mCloseIv;
    private View mBottomLineView;

    private String mTitleStr = "";
    /**
     * These defaults hold only when there is no AttributeSet: share hidden, close shown, title
     * hidden. When XML attributes are present, dealAttrs defaults close to false and title to
     * true.
     */
    private boolean mShowShare = false,mShowClose = true,mShowTitle = false;
    /**
     * The size goes to TextView.setTextSize(float), so it is in sp. A color of 0 is always
     * replaced in dealAttrs before initTitle reads it.
     */
    private int mTitleSize = TextSizeConstants.TEXT_SIZE_TITLE, mTitleColor = 0;
    public CommonBackBar(@NonNull Context context) {
        this(context, null);
    }

    public CommonBackBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonBackBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before initView, because each init method reads the fields that
        // dealAttrs fills.
        dealAttrs(attrs);
        initView();
    }

    private void dealAttrs(@Nullable AttributeSet attrs){
        if(attrs == null){
            //默认黑色
            mTitleColor =  getResources().getColor(R.color.black);
            return;
        }
        // A missing text attribute leaves the empty default title; the TypedArray is recycled
        // after the last read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonBackBar);
        String text = a.getString(R.styleable.CommonBackBar_text);
        if(text != null){
            mTitleStr = text;
        }
        mShowShare = a.getBoolean(R.styleable.CommonBackBar_showShare,false);
        mShowClose = a.getBoolean(R.styleable.CommonBackBar_showClose,false);
        mShowTitle = a.getBoolean(R.styleable.CommonBackBar_showTitles,true);
        mTitleColor = a.getColor(R.styleable.CommonBackBar_textColor, getResources().getColor(R.color.black));
        a.recycle();
    }

    /**
     * Order matters. Close is constrained to the left of the share icon's id, so share must exist
     * first. The title is constrained between back and close, so it comes after both.
     */
    private void initView(){
        initBack();
        initShare();
        initClose();
        initTitle();
        initBottomLine();
    }

    private void initBack(){
        mBackIv = new ImageView(getContext());
        mBackIv.setId(R.id.iv_back);
        mBackIv.setScaleType(ImageView.ScaleType.FIT_XY);
        // A fixed 40dp by 48dp box with 8dp side padding and 12dp vertical padding leaves a 24dp
        // by 24dp area (40-16, 48-24) that FIT_XY stretches the drawable into.
        LayoutParams layoutParams = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.dp_40),
                getResources().getDimensionPixelSize(R.dimen.dp_48)
        );

        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = LayoutParams.PARENT_ID;

        mBackIv.setLayoutParams(layoutParams);

        int padingLeft = getResources().getDimensionPixelSize(R.dimen.dp_8);
        int padingTop = getResources().getDimensionPixelSize(R.dimen.dp_12);
        int padingRight = padingLeft;
        int padingBottom = padingTop;
        mBackIv.setPadding(padingLeft,padingTop,padingRight,padingBottom);

        mBackIv.setImageResource(R.drawable.rmbase_back_black);
        addView(mBackIv);
    }

    private void initShare(){
        mShareIv = new ImageView(getContext());
        mShareIv.setId(R.id.iv_share);
        mShareIv.setScaleType(ImageView.ScaleType.FIT_XY);
        // 44dp wide with 12dp left and 8dp right padding, so the image area is also 24dp by 24dp
        // (44-20, 48-24).
        LayoutParams layoutParams = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.dp_44),
                getResources().getDimensionPixelSize(R.dimen.dp_48)
        );

        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.rightToRight = LayoutParams.PARENT_ID;

        mShareIv.setLayoutParams(layoutParams);

        int padingRight = getResources().getDimensionPixelSize(R.dimen.dp_8);
        int padingTop = getResources().getDimensionPixelSize(R.dimen.dp_12);
        int padingLeft = padingTop;
        int padingBottom = padingTop;
        mShareIv.setPadding(padingLeft,padingTop,padingRight,padingBottom);

        mShareIv.setImageResource(R.drawable.rmbase_share_black);
        addView(mShareIv);
        // If share is GONE, ConstraintLayout collapses it to a point at the parent's right edge,
        // so the close icon moves to the far right.
        mShareIv.setVisibility(mShowShare ? VISIBLE:GONE);
    }

    private void initClose(){
        mCloseIv = new ImageView(getContext());
        mCloseIv.setId(R.id.iv_close);
        mCloseIv.setScaleType(ImageView.ScaleType.FIT_XY);
        // 48dp square with 11dp padding on every side gives a 26dp by 26dp image area.
        LayoutParams layoutParams = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.dp_48),
                getResources().getDimensionPixelSize(R.dimen.dp_48)
        );

        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.rightToLeft = mShareIv.getId();

        mCloseIv.setLayoutParams(layoutParams);

        int padingLeft = getResources().getDimensionPixelSize(R.dimen.dp_11);
        int padingTop = getResources().getDimensionPixelSize(R.dimen.dp_11);
        int padingRight = padingLeft;
        int padingBottom = padingTop;
        mCloseIv.setPadding(padingLeft,padingTop,padingRight,padingBottom);

        mCloseIv.setImageResource(R.drawable.rmbase_common_h5_close);
        addView(mCloseIv);
        mCloseIv.setVisibility(mShowClose ? VISIBLE:GONE);
    }

    private void initTitle(){
        mTitleTv = new TextView(getContext());
        mTitleTv.setId(R.id.tv_title);
        mTitleTv.setSingleLine(true);
        mTitleTv.setLines(1);
        mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTv.setTextSize(mTitleSize);
        mTitleTv.setTextColor(mTitleColor);
        mTitleTv.setText(mTitleStr);
        mTitleTv.setGravity(Gravity.CENTER_VERTICAL);
        // A width of dp_0 gives a match-constraint width, so the title stretches between the back
        // and close icons, and long text ends in an ellipsis.
        LayoutParams layoutParams = new LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.dp_0),
                getResources().getDimensionPixelSize(R.dimen.dp_48)
        );

        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.leftToRight = mBackIv.getId();
        layoutParams.rightToLeft = mCloseIv.getId();
        // Used only when the back icon is GONE, so the title then starts 12dp in from the bar's
        // left edge instead of touching it.
        layoutParams.goneStartMargin = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        mTitleTv.setLayoutParams(layoutParams);
        addView(mTitleTv);
        mTitleTv.setVisibility(mShowTitle ? VISIBLE:GONE);
    }

    private void initBottomLine(){
        mBottomLineView = new View(getContext());
        mBottomLineView.setBackgroundColor(getResources().getColor(R.color.rmbase_color_eeeeee));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dp_0_5));

        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = LayoutParams.PARENT_ID;
        layoutParams.rightToRight = LayoutParams.PARENT_ID;
        mBottomLineView.setLayoutParams(layoutParams);
        addView(mBottomLineView);
        // Hidden from the start; only showBottomLine makes it visible.
        mBottomLineView.setVisibility(GONE);
    }

    public void setBackIvResource(int resourceId){
        if(mBackIv != null ){
            mBackIv.setImageResource(resourceId);
        }
    }

    public void setBackIconBackgroundResource(int resId){
        if(mBackIv != null ){
            mBackIv.setBackgroundResource(resId);
        }
    }

    public void setShareIvResource(int resourceId){
        if(mShareIv != null ){
            mShareIv.setImageResource(resourceId);
        }
    }

    public void showShareIv(boolean isShow){
        if(mShareIv != null ){
            mShareIv.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setCloseIvResource(int resourceId){
        if(mCloseIv != null ){
            mCloseIv.setImageResource(resourceId);
        }
    }

    public void setCloseIvAlpha(float alpha){
        mCloseIv.setAlpha(alpha);
    }

    public void setTitleTextColorId(int resourceId){
        if(mTitleTv != null ){
            // The resolved color is also kept in mTitleColor, so the field matches what the view
            // shows.
            mTitleColor = getResources().getColor(resourceId);
            mTitleTv.setTextColor(mTitleColor);
        }
    }

    public void setTitleTextColor(int color){
        if(mTitleTv != null ){
            mTitleColor = color;
            mTitleTv.setTextColor(mTitleColor);
        }
    }

    public void setTitleText(String text){
        // Null or empty text is ignored, so this overload cannot clear the title; the resource-id
        // overload below has no such check.
        if(TextUtils.isEmpty(text)){
            return;
        }
        if(mTitleTv != null){
            mTitleStr = text;
            mTitleTv.setText(mTitleStr);
        }
    }

    public void setTitleText(int resourceId){
        if(mTitleTv != null ){
            mTitleStr = getResources().getString(resourceId);
            mTitleTv.setText(mTitleStr);
        }
    }

    public void setTitleTextAlpha(float alpha){
        mTitleTv.setAlpha(alpha);
    }

    public void setOnBackListener(OnClickListener onClickListener){
        // A null listener returns early, so these setters cannot remove a click listener that is
        // already set.
        if(onClickListener == null){
            return;
        }
        if(mBackIv != null ){
            mBackIv.setOnClickListener(onClickListener);
        }
    }

    public void setOnShareListener(OnClickListener onClickListener){
        if(onClickListener == null){
            return;
        }
        if(mShareIv != null ){
            mShareIv.setOnClickListener(onClickListener);
        }
    }

    public void setOnCloseListener(OnClickListener onClickListener){
        if(onClickListener == null){
            return;
        }
        if(mCloseIv != null ){
            mCloseIv.setOnClickListener(onClickListener);
        }
    }

    public void showBottomLine(boolean isShow){
        if(mBottomLineView == null){
            return;
        }
        mBottomLineView.setVisibility(isShow? VISIBLE : GONE);
    }

    /**
     * 沉浸式适配
     */
    public void refreshViewWithImmersive(){
        // The new height is 48dp plus the status bar height from QMUIStatusBarHelper. For example,
        // 144px for 48dp plus a 72px status bar gives 216px, and the bottom-pinned 48dp row sits
        // under the status bar area.
        ViewGroup.LayoutParams params  = getLayoutParams();
        int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(getContext());
        int defaultHeight = getResources().getDimensionPixelOffset(R.dimen.dp_48) + statusBarHeight;
        // With no layout params yet, new MATCH_PARENT-wide params are made. Otherwise only the
        // height changes, and other fields such as margins stay.
        if(params == null){
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,defaultHeight
            );
        }else{
            params.height = defaultHeight;
        }
        setLayoutParams(params);
    }
}
