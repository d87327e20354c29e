/*
 * Binds a row with an icon, a title, an optional hint line, and a switch whose shown state follows
 * the bound info rather than the user's tap. bindData caches the info's switch state in
 * switchOpen, which subclasses read to decide their own visibility. A tap on the switch is
 * reverted at once and reported to the listener given to setOnSwitchClickListener, so the switch
 * changes only when new info is bound. initViews looks up the view fields that bindData and the
 * listener setters use, and subclasses that inflate other layouts must fill the same fields.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.model.SwitcherTwoTextItemInfo;

public class SwitcherTwoTextView extends BaseItemView<SwitcherTwoTextItemInfo> {
    protected TextView topText;
    protected TextView bottomText;
    protected ImageView icon;
    protected SwitchCompat switchButton;
    protected ViewGroup switchContent;
    protected View dividerLine;
    /**
     * Switch state from the last bind. onSwitchChanged compares against it to tell a tap apart
     * from a bind-time setChecked.
     */
    protected boolean switchOpen;

    public SwitcherTwoTextView(Context context) {
        super(context);
    }

    public SwitcherTwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitcherTwoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        setPadding(0, 0, 0, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.item_two_text_switch_info, this);
        topText = findViewById(R.id.dynamic_text_top);
        bottomText = findViewById(R.id.dynamic_text_bottom);
        switchButton = findViewById(R.id.dynamic_switchButton);
        icon = findViewById(R.id.dynamic_img);
        switchContent = findViewById(R.id.ll_switch_content);
        dividerLine = findViewById(R.id.divider_line);
        switchButton.setThumbResource(R.drawable.switch_custom_thumb_selector);
        switchButton.setTrackResource(R.drawable.switch_custom_track_selector);
        newFeatureView = findViewById(R.id.new_feature_hint);
    }

    @Override
    public void bindData(SwitcherTwoTextItemInfo info) {
        LogUtil.saveVerbose("SwitcherTwoTextItemInfo bindData info = " + info + " -- " + GsonUtil.toJson(info));

        // An icon resource of 0 hides the icon.
        if (info.getIconRes() == 0) {
            icon.setVisibility(GONE);
        } else {
            icon.setVisibility(VISIBLE);
            icon.setImageResource(info.getIconRes());
        }

        //设置小标题
        if (TextUtils.isEmpty(info.getTitleHintString())) {
            bottomText.setVisibility(GONE);
        } else {
            bottomText.setVisibility(VISIBLE);
            bottomText.setText(info.getTitleHintString());
        }

        // The hint takes the default color only when its text matches the default, and the
        // selected color otherwise. Two null values also count as equal.
        if (TextUtils.equals(info.getTitleHintString(), info.getTitleHintDefaultRes())) {
            bottomText.setTextColor(getContext().getResources().getColor(info.getTitleHintDefaultColorRes()));
        } else {
            bottomText.setTextColor(getContext().getResources().getColor(info.getTitleHintSelectedColorRes()));
        }

        if (info.isAvailable())
            topText.setTextColor(getContext().getResources().getColor(R.color.text_black));
        else {
            topText.setTextColor(getContext().getResources().getColor(R.color.text_grey));
            // Writes back to the model, so an unavailable item is bound as off, and switchOpen
            // below takes that value.
            info.setIsSwitchOpen(false);
        }

        if (info.isShowTipIcon()) {
            Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.realme_headset_ic_information);
            if (drawable != null) {
                // Compound drawables need explicit bounds, so the drawable's minimum size is used.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                topText.setCompoundDrawables(null, null, drawable, null);
                topText.setCompoundDrawablePadding((int) getContext().getResources().getDimension(R.dimen.dimen_3));
            }
        } else {
            // Cleared so that a reused view does not keep an earlier tip icon.
            topText.setCompoundDrawables(null, null, null, null);
        }

        dividerLine.setVisibility(info.showDividerLine() ? VISIBLE : GONE);
        topText.setText(info.getTitleRes());
        switchOpen = info.isSwitchOpen();
        // Because switchOpen was updated first, this setChecked hits the early return in
        // onSwitchChanged and fires no click.
        switchButton.setChecked(info.isSwitchOpen());
    }

    public void setOnSwitchClickListener(OnClickListener itemClickListener) {
        switchButton.setOnCheckedChangeListener((compoundButton, isChecked) -> onSwitchChanged(itemClickListener, compoundButton, isChecked));
    }

    private void onSwitchChanged(OnClickListener itemClickListener, CompoundButton compoundButton, boolean isChecked) {
        // Equal values mean the change came from bindData or from the revert below.
        if (switchOpen == isChecked) {
            return;
        }
        // Undo the user's toggle and leave the state change to the listener
        switchButton.toggle();
        itemClickListener.onClick(compoundButton);
    }

    /**
     * A null listener is ignored here and in the two setters below, so none of them can clear a
     * listener that is already set.
     */
    public void setHintTextClickListener(OnClickListener onClickListener) {
        if (null != onClickListener) {
            bottomText.setOnClickListener(onClickListener);
        }
    }

    public void setInformationClickListener(OnClickListener onClickListener) {
        if (onClickListener != null)
            topText.setOnClickListener(onClickListener);
    }

    public void setSwitchContentListener(OnClickListener onClickListener) {
        if (onClickListener != null)
            switchContent.setOnClickListener(onClickListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
