/*
 * A GPS title bar with a signal icon, GPS text and a hide control. setGpsSignal picks one of three
 * icons from status codes 0–2, and hideGpsInfo hides the icon and text. Taps on the hide text go
 * to the registered OnHideSportModelListener, if any.
 */
package com.lanmenix.iot.bracelet.detail.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;

/**
 * 顶部GPS布局
 */

public class GPSTitleView extends LinearLayout implements View.OnClickListener {

    private ImageView signalImage;
    private TextView hideText;
    private TextView gpsText;
    private OnHideSportModelListener hideListener;

    public GPSTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        // During construction this view has no parent yet, so getRootView() returns the view
        // itself. The layout is therefore attached as this view's own children, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.lx_title_gps, (ViewGroup) getRootView(), true);
        hideText = findViewById(R.id.tv_hide);
        hideText.setOnClickListener(this);
        signalImage = findViewById(R.id.iv_signal);
        gpsText = findViewById(R.id.tv_gps);
    }

    /**
     * 根据信号强度设置对应图标，通过状态定义
     */
    public void setGpsSignal(int gpsStatus) {
        // Codes other than 0, 1 and 2 leave the current icon unchanged.
        if (gpsStatus == 2) {//强
            signalImage.setImageResource(R.mipmap.lx_ic_signal_full);
        } else if (gpsStatus == 1) {//弱
            signalImage.setImageResource(R.mipmap.lx_ic_signal_part);
        } else if (gpsStatus == 0) {//丢失
            signalImage.setImageResource(R.mipmap.lx_ic_signal_small);
        }
    }

    /**
     * Has an empty body; calling it changes nothing.
     */
    public void setGpsSignalByStatus(int status) {
    }


    /**
     * 不显示GPS信号
     */
    public void hideGpsInfo() {
        signalImage.setVisibility(GONE);
        gpsText.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_hide) {
            // With no listener registered, a tap on the hide text does nothing.
            if(hideListener != null) {
                hideListener.onHide();
            }
        }
    }

    public void setOnHideSportModelListener(OnHideSportModelListener listener) {
        this.hideListener = listener;
    }

    public interface OnHideSportModelListener {
        void onHide();
    }
}
