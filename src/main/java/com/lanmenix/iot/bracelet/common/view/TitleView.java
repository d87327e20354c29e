/*
 * Inflates a title-bar layout and exposes setters for its left back image, center title, right
 * image or text, divider line, background, login-type text and a drag-arrow toggle. By default the
 * left image finishes the hosting Activity. Once a drag listener is set, clicks on the arrow and
 * on the title row share one open/closed state, call the listener and swap the arrow icon;
 * setDragStatus changes that state without calling the listener.
 */
package com.lanmenix.iot.bracelet.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.listener.DragToggleListener;

public class TitleView extends RelativeLayout {

    private ImageView leftImage;
    private TextView centerText;
    private ImageView rightImage;
    private TextView rightText;
    private LinearLayout rootLayout;
    private ImageView dragArrow;
    private RelativeLayout titleLayout;
    private int dragStatus = 0;
    private TextView loginTypeText;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(final Context context) {

        // The layout is inflated into this view, so the lookups below find the child views by id.
        LayoutInflater.from(context).inflate(R.layout.title_view_gen, this);
        leftImage = (ImageView) findViewById(R.id.left);
        centerText = (TextView) findViewById(R.id.center);
        rightImage = (ImageView) findViewById(R.id.right);
        rightText = (TextView) findViewById(R.id.tv_syn);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        dragArrow = (ImageView) findViewById(R.id.iv_down);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        loginTypeText = (TextView) findViewById(R.id.loginType);
        // Default back behavior; setLeftClickListener replaces it.
        leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void setLeftResource(int id) {
        leftImage.setImageResource(id);
    }

    public void setLeftImgVisiable(boolean b) {
        // Hiding the left image removes its space, while hiding the right image in
        // setRightImgVisiable keeps it.
        leftImage.setVisibility(b ? VISIBLE : GONE);
    }

    public void setCenterText(String text) {

        centerText.setText(text);
    }

    public void setCenterTextSize(int id) {
        // The resource is read in pixels and set as pixels, so it is not scaled a second time.
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(id));
    }

    public void setCenterTextColor(int id) {
        centerText.setTextColor(getResources().getColor(id));
    }

    /**
     * 设置顶部透明度.
     *
     * @param alpha alpha
     */
    public void setTitleAlpha(int alpha) {
        // alpha runs from 0 to 255, so 0 hides the whole bar and 255 shows it fully.
        setAlpha(alpha / 255f);
    }

    public void setRightResource(int id) {
        rightImage.setImageResource(id);
    }

    public void setRightImgVisiable(boolean b) {
        rightImage.setVisibility(b ? VISIBLE : INVISIBLE);

    }

    public void setLeftClickListener(OnClickListener listener) {
        // Setting a left listener also makes the image visible again.
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setRightString(String text) {
        rightText.setText(text);
    }

    public String getRightText() {
        if (rightText != null) {
            return rightText.getText().toString();
        }
        return "";
    }

    public void setRightTitleColor(int color) {
        rightText.setTextColor(getResources().getColor(color));
    }

    public void setSpaceLineShow(boolean b) {
        if (b) {
            findViewById(R.id.space_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.space_line).setVisibility(View.INVISIBLE);
        }
    }

    public void setRightTvListener(OnClickListener listener) {
        rightText.setVisibility(View.VISIBLE);
        // The right text and right image are shown one at a time: showing the text hides the
        // image.
        rightImage.setVisibility(View.GONE);
        rightText.setOnClickListener(listener);
    }

    public void setBackground(int id) {
        // Colors the inner root layout from a color resource, not this view itself.
        rootLayout.setBackgroundColor(getResources().getColor(id));
    }

    public void setBackgroundDrawable(int id) {
        rootLayout.setBackground(getResources().getDrawable(id));
    }

    public void setRightTvText(int id, OnClickListener l) {
        // An id of -1 leaves the right side unchanged.
        if (id != -1) {
            rightText.setText(id);
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(l);
            rightImage.setVisibility(View.GONE);
        }
    }

    public void setOnDragListener(final DragToggleListener listener) {
        // A null listener leaves the arrow and the title row as they were.
        if (listener != null) {
            dragArrow.setVisibility(VISIBLE);
            dragArrow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // State 0 is closed: a click opens and shows the up arrow; any other state
                    // closes and shows the down arrow.
                    if (dragStatus == 0) {
                        listener.onDragOpen();
                        dragStatus = 1;
                        dragArrow.setImageResource(R.mipmap.lx_ic_up);
                    } else {
                        dragStatus = 0;
                        listener.onDragClose();
                        dragArrow.setImageResource(R.mipmap.lx_ic_down);
                    }
                }
            });
            // The whole title row toggles the same state as the arrow.
            titleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dragStatus == 0) {
                        listener.onDragOpen();
                        dragStatus = 1;
                        dragArrow.setImageResource(R.mipmap.lx_ic_up);
                    } else {
                        dragStatus = 0;
                        listener.onDragClose();
                        dragArrow.setImageResource(R.mipmap.lx_ic_down);
                    }
                }
            });

        }

    }

    public void setIvDrapDownImg(int img) {
        if (dragArrow != null) {
            dragArrow.setImageResource(img);
        }

    }

    /**
     * Lets a caller keep the toggle in step with the panel without calling the listener; the arrow
     * icon is not changed here.
     */
    public void setDragStatus(int status) {
        this.dragStatus = status;
    }


    public void setLoginType(int resId) {
        loginTypeText.setText(resId);
        loginTypeText.setVisibility(VISIBLE);
    }

    public void setLoginTypeClickListener(OnClickListener onClickListener) {
        loginTypeText.setOnClickListener(onClickListener);
    }
}
