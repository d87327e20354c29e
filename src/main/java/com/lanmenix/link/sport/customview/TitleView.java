/*
 * Builds a reusable title bar by inflating sp_view_title_gen into this RelativeLayout and caching
 * its child views in initView, which every constructor calls before any setter can run. Callers
 * then set the left icon, centre title, right icon or right text, background, separator line and
 * login-type label through setters that act on those cached views. A click on the drop-down arrow
 * or on the title text area flips the shared dragStatus flag between 0 and 1, calls the matching
 * OnDragDownListener method and swaps the arrow icon.
 */
package com.lanmenix.link.sport.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.home.other.OnDragDownListener;

public class TitleView extends RelativeLayout {

    private ImageView mLeft;
    private TextView mCenter;
    private ImageView mRight;
    private LinearLayout llRoot;
    private TextView mRightTv;
    private ImageView ivDrapDown;
    private RelativeLayout rlTitleTextLayout;
    // 0: pulled up, 1: dropped down
    private int dragStatus = 0;
    private TextView loginTypeTv;

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById lookups below search only this bar; the setters assume these fields are
        // filled.
        LayoutInflater.from(context).inflate(R.layout.sp_view_title_gen, this);
        mLeft = (ImageView) findViewById(R.id.left);
        mCenter = (TextView) findViewById(R.id.center);
        mRight = (ImageView) findViewById(R.id.right);
        mRightTv = (TextView) findViewById(R.id.tv_syn);
        llRoot = (LinearLayout) findViewById(R.id.root);
        ivDrapDown = (ImageView) findViewById(R.id.iv_down);
        rlTitleTextLayout=(RelativeLayout)findViewById(R.id.rl_title_layout);
        loginTypeTv=(TextView)findViewById(R.id.loginType);
    }

    public void setLeftResource(int left) {
        mLeft.setImageResource(left);
    }

    /**
     * GONE frees the icon's space, unlike setRightImgVisiable, which uses INVISIBLE and keeps the
     * right slot's width.
     */
    public void setLeftImgVisiable(boolean isShow) {
        mLeft.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setCenterText(String str) {
        mCenter.setText(str);
    }

    public void setCenterTextSize(int sizeId) {
        // sizeId is a dimension resource whose value is already converted to whole pixels, so
        // passing COMPLEX_UNIT_PX stops setTextSize from scaling it a second time.
        mCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(sizeId));
    }

    public void setCenterTextColor(int colorId) {
        mCenter.setTextColor(getResources().getColor(colorId));
    }

    public void setTitleAlpha(int alpha) {
        // Maps a 0–255 alpha to the 0–1 range View uses; for example, 128 gives about 0.5 for the
        // whole bar, children included.
        setAlpha(alpha / 255f);
    }

    public void setRightResource(int right) {
        mRight.setImageResource(right);
    }


    public void setRightImgVisiable(boolean isShow) {
        mRight.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftClickListener(OnClickListener l) {
        // Setting a listener also shows the left icon, even if setLeftImgVisiable(false) hid it
        // earlier.
        mLeft.setVisibility(View.VISIBLE);
        mLeft.setOnClickListener(l);
    }


    public void setRightClickListener(OnClickListener l) {
        mRight.setOnClickListener(l);
    }

    public void setRightString(String str) {
        mRightTv.setText(str);
    }


    public String getRightText(){
        if(null!=mRightTv){
            return mRightTv.getText().toString();
        }
        return "";
    }


    public void setRightTitleColor(int colorId) {
        mRightTv.setTextColor(getResources().getColor(colorId));
    }

    public void setSpaceLineShow(boolean isShow) {
        if (isShow) {
            findViewById(R.id.space_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.space_line).setVisibility(View.INVISIBLE);
        }
    }

    public void setRightTvListener(OnClickListener l) {
        // Text and icon share the right side, so showing the text hides the icon with GONE.
        mRightTv.setVisibility(View.VISIBLE);
        mRight.setVisibility(View.GONE);
        mRightTv.setOnClickListener(l);
    }


    public void setBackground(@ColorRes int bg, @ColorRes int titleTextColor) {
        llRoot.setBackgroundColor(getResources().getColor(bg));
        mCenter.setTextColor(getResources().getColor(titleTextColor));
    }

    public void setBackground(@ColorRes int bg) {
        llRoot.setBackgroundColor(getResources().getColor(bg));
    }

    public void setBackgroundDrawable(@DrawableRes int res) {
        llRoot.setBackground(getResources().getDrawable(res));
    }

    /**
     * 设置标题行的右边操作文字
     */
    public void setTitleAction(int resId, OnClickListener listener) {
        // -1 means no action, and the call then leaves the right side as it was.
        if (-1 != resId) {
            mRightTv.setText(resId);
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setOnClickListener(listener);
            mRight.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题行的右边操作按钮
     */
    public void setTitleActionIcon(int imageId, OnClickListener listener) {
        if (-1 != imageId) {
            // The icon is hidden while its listener and image change and then shown, so it ends up
            // VISIBLE even if it was INVISIBLE; mRightTv is not hidden here.
            mRight.setVisibility(View.GONE);
            mRight.setOnClickListener(listener);
            mRight.setImageResource(imageId);
            mRight.setVisibility(View.VISIBLE);
        }
    }

    public void setOnDragListener(final OnDragDownListener listener) {
        // With a null listener nothing changes: the arrow keeps its visibility and neither view
        // gets a click handler.
        if (listener != null) {
            ivDrapDown.setVisibility(View.VISIBLE);
            ivDrapDown.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From 0 the click reports a drop-down and shows the up arrow; from 1 it
                    // reports a pull-up and shows the down arrow.
                    if (dragStatus == 0) {
                        listener.onDown();
                        dragStatus = 1;
                        ivDrapDown.setImageResource(R.mipmap.ic_up);
                    } else {
                        dragStatus = 0;
                        listener.onPull();
                        ivDrapDown.setImageResource(R.mipmap.ic_down);
                    }
                }
            });
            // Clicking the title text area behaves exactly like clicking the arrow, reading and
            // flipping the same dragStatus.
            rlTitleTextLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dragStatus == 0) {
                        listener.onDown();
                        dragStatus = 1;
                        ivDrapDown.setImageResource(R.mipmap.ic_up);
                    } else {
                        dragStatus = 0;
                        listener.onPull();
                        ivDrapDown.setImageResource(R.mipmap.ic_down);
                    }
                }
            });
        }
    }

    public void setIvDrapDownImg(int resourseId) {
        if (null != ivDrapDown) {
            ivDrapDown.setImageResource(resourseId);
        }
    }

    public void setDragStatus(int dragStatus) {
        // Only the flag changes, not the arrow image; call setIvDrapDownImg as well so the next
        // click direction and the icon agree.
        this.dragStatus = dragStatus;
    }

    public void setLoginType(int strId){
        // strId is a string resource id, and the label becomes visible once its text is set.
        loginTypeTv.setText(strId);
        loginTypeTv.setVisibility(View.VISIBLE);
    }

    public void setLoginTypeClickListener(OnClickListener l){
        loginTypeTv.setOnClickListener(l);
    }
}
