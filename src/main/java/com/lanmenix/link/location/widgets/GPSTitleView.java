/*
 * A GPS title bar: it shows a signal icon picked from an integer level and a GPS text, and it
 * passes taps on its hide text to a registered listener. Every constructor calls initView, which
 * inflates the layout, looks up the three child views and registers the view itself as the click
 * handler for the hide text. onClick checks the tapped id and that a listener is set before
 * calling it.
 */
package com.lanmenix.link.location.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.link.location.R;

public class GPSTitleView extends LinearLayout implements View.OnClickListener {
    private TextView hideText;
    private ImageView signalIcon;
    private TextView gpsText;
    private OnTarSettingListener hideListener;

    public GPSTitleView(Context context) {
        super(context);
        initView(context);
    }

    public GPSTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GPSTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The view has no parent yet during construction, so getRootView() returns this view. The
        // layout is therefore attached here, and the findViewById calls below rely on that.
        LayoutInflater.from(context).inflate(R.layout.lx_title_gps, (ViewGroup) getRootView(), true);
        hideText = findViewById(R.id.tv_hide);
        hideText.setOnClickListener(this);
        signalIcon = findViewById(R.id.iv_signal);
        gpsText = findViewById(R.id.tv_gps);
    }

    /**
     * Level 2 shows the full icon, 1 the partial icon and 0 the small icon. Any other value leaves
     * the current icon as it is.
     */
    public void setGpsSignal(int gpsSignal) {
        if (gpsSignal == 2) {
            signalIcon.setImageResource(R.drawable.ic_go_sport_gps_signal_full);
        } else if (gpsSignal == 1) {
            signalIcon.setImageResource(R.drawable.ic_go_sport_gps_signal_part);
        } else if (gpsSignal == 0) {
            signalIcon.setImageResource(R.drawable.ic_go_sport_gps_signal_small);
        }
    }

    /**
     * GONE also releases the space the icon and text took in the row.
     */
    public void hideGpsInfo() {
        signalIcon.setVisibility(GONE);
        gpsText.setVisibility(GONE);
    }

    public void setGPSTextColor(int color) {
        gpsText.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no listener has been set.
        if (v.getId() == R.id.tv_hide && hideListener != null) {
            hideListener.onHideClick();
        }
    }

    /**
     * Each call replaces the previous listener, and passing null stops forwarding.
     */
    public void setOnHideSportModelListener(OnTarSettingListener listener) {
        this.hideListener = listener;
    }

    public interface OnTarSettingListener {
        void onHideClick();
    }
}
