/*
 * Title bar showing a GPS signal icon with its label and a "hide" text. Tapping the hide text
 * calls onCancelSetting on the registered listener. setGpsSignal picks one of three signal icons,
 * and hideGps removes the icon and label.
 */
package com.lanmenix.link.sport.modules.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.link.sport.R;

public class GPSTitleView extends LinearLayout implements View.OnClickListener {

    /**
     * Levels accepted by setGpsSignal; any other value leaves the current icon unchanged.
     */
    public static final int SIGNAL_SMALL = 0;
    public static final int SIGNAL_PART = 1;
    public static final int SIGNAL_FULL = 2;

    private TextView hideMapTv;
    private ImageView gpsSingelIv;
    private TextView gpsTv;
    private OnTarSettingListener listener;

    public GPSTitleView(Context context) {
        super(context);
        initView(context);
    }

    public GPSTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GPSTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Binds the children right after inflating into this view; the hide text gets this view as its
     * click listener.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.title_gps, this);
        hideMapTv = findViewById(R.id.tv_hide);
        hideMapTv.setOnClickListener(this);
        gpsSingelIv = findViewById(R.id.iv_signal);
        gpsTv = findViewById(R.id.tv_gps);
    }

    public void setGpsSignal(int value) {
        if (value == SIGNAL_FULL) {
            gpsSingelIv.setImageResource(R.mipmap.ic_signal_full);
        } else if (value == SIGNAL_PART) {
            gpsSingelIv.setImageResource(R.mipmap.ic_signal_part);
        } else if (value == SIGNAL_SMALL) {
            gpsSingelIv.setImageResource(R.mipmap.ic_signal_small);
        }
    }

    public void setGpsSignalByStatus(int status) {
    }

    public void hideGps() {
        gpsSingelIv.setVisibility(GONE);
        gpsTv.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the hide text is handled; nothing happens without a listener. This class never
        // calls onSureSettingTarget.
        if (v.getId() == R.id.tv_hide) {
            if (listener != null) {
                listener.onCancelSetting();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the hide callback off.
     */
    public void setOnHideSportModelListener(OnTarSettingListener listener) {
        this.listener = listener;
    }

    public interface OnTarSettingListener {
        void onSureSettingTarget(String sportModelCodeStr, int autoPauseStateFlag, int autoPauseRadius);

        void onCancelSetting();
    }

}
