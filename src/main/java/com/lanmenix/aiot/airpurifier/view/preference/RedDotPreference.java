/*
 * Renders a settings row from a fixed layout with a title, an optional summary, an optional right
 * arrow and a red hint dot. The arrow and dot visibility come from two XML attributes that are
 * read once at construction and applied again on every bind. Binding caches the found views, so
 * later calls to setEnabled, setRedDotShown and setSummary can update the row in place. Before the
 * first bind those calls only change stored state, which the next bind then applies. On small
 * screens the title and summary text sizes are scaled down.
 */
package com.lanmenix.aiot.airpurifier.view.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.heytap.nearx.uikit.widget.NearHintRedDot;
import com.lanmenix.aiot.airpurifier.R;
import com.lanmenix.iot.common.utils.ScreenUtil;

/**
 * 自定义红点Item
 */
public final class RedDotPreference extends Preference {
    private boolean showNextArrow = true; //显示右箭头
    /**
     * Starts as true but is overwritten by readStyledAttributes, where the attribute default is
     * false, so once the attributes are read a row shows no dot unless the XML asks for one.
     */
    private boolean showRedDot = true; //显示红点
    /**
     * These view references stay null until onBindViewHolder runs, and after that they point at
     * the most recently bound row.
     */
    @Nullable private ImageView arrowView;
    @Nullable private TextView titleView;
    @Nullable private TextView summaryView;
    private NearHintRedDot redDot;
    /**
     * Kept for the small-screen checks and text scaling done during binding.
     */
    private Context context;

    public RedDotPreference(Context context){
        this(context, (AttributeSet) null);
    }

    public RedDotPreference(Context context,@Nullable AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }

    public RedDotPreference(Context context,@Nullable AttributeSet attributeSet,int defStyleAttr){
        this(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * The other three constructors delegate here, passing 0 for each style argument they lack; the
     * layout is set before the attributes are read.
     */
    public RedDotPreference(Context context,@Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setLayoutResource(R.layout.aiot_airpurifier_preference_red_dot);
        readStyledAttributes(context, attrs);
    }

    @Override
    public void setEnabled(boolean enable){
        super.setEnabled(enable);
        if(titleView != null){
            titleView.setTextColor(enable ? Color.BLACK : Color.LTGRAY);
        }
    }

    /**
     * Reads nxHasNextArrow with a default of true and nxHasRedDot with a default of false, then
     * recycles the TypedArray; a null context leaves both fields at true.
     */
    private void readStyledAttributes(final Context context, final AttributeSet attrs){
        if(context == null){
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.airpurifier_RedDotPreference);
        if(ta != null){
            showNextArrow = ta.getBoolean(R.styleable.airpurifier_RedDotPreference_nxHasNextArrow, true);
            showRedDot = ta.getBoolean(R.styleable.airpurifier_RedDotPreference_nxHasRedDot, false);
            ta.recycle();
        }
    }

    @Override
    public void onBindViewHolder(@Nullable final PreferenceViewHolder holder){
        super.onBindViewHolder(holder);
        if(holder == null || holder.itemView == null){
            return;
        }
        arrowView = holder.itemView.findViewById(R.id.iv_arrow);
        if(arrowView != null){
            arrowView.setVisibility(showNextArrow ? View.VISIBLE : View.GONE);
        }
        titleView = holder.itemView.findViewById(R.id.tv);
        if(titleView != null){
            titleView.setText(getTitle());
            titleView.setTextColor(isEnabled() ? Color.BLACK : Color.LTGRAY);
        }
        summaryView = holder.itemView.findViewById(R.id.tv_summary);
        if(summaryView != null){
            final CharSequence summary = getSummary();
            summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
            summaryView.setText(summary);
        }
        // On small screens the base sizes 9 and 7 are passed through ScreenUtil.getScaledTextSize;
        // otherwise the sizes from the layout stay.
        if(ScreenUtil.isSmallScreen(context)){
            if(titleView != null){
                titleView.setTextSize(ScreenUtil.getScaledTextSize(9.0F, context));
            }
            if(summaryView != null){
                summaryView.setTextSize(ScreenUtil.getScaledTextSize(7.0F, context));
            }
        }
        redDot = holder.itemView.findViewById(R.id.red_dot);
        if(redDot != null){
            // Cancels any running animation and resets the scale to 1, so the dot appears at full
            // size with no animation state left from an earlier bind.
            redDot.cancelAnimation();
            if(!showRedDot){
                redDot.setVisibility(View.GONE);
            }else{
                redDot.setVisibility(View.VISIBLE);
                redDot.setScaleX(1);
                redDot.setScaleY(1);
            }
        }
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it stores the value and, if a row is
     * bound, toggles visibility directly without resetting scale or animation, which the next bind
     * does.
     */
    public final void setRedDotShown(boolean shown){
        if(showRedDot != shown){
            showRedDot = shown;
            if(redDot != null){
                redDot.setVisibility(showRedDot ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void setSummary(CharSequence summary){
        super.setSummary(summary);
        if(summaryView != null){
            summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
            summaryView.setText(summary);
        }
    }
}
