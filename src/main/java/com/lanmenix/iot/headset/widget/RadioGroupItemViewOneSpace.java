/*
 * Shows up to four equal-width options on a rounded white card, each with an icon above its text.
 * optionViews holds them in index order, so the icon, title and value arrays of RadioGroupItemInfo
 * match options by position. bindData decides whether the fourth option is shown and fills the
 * icons and titles. It then selects the option whose value matches the current setting, with a
 * fallback for type 2, and dims every option when nothing matches.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.model.RadioGroupItemInfo;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupItemViewOneSpace extends BaseItemView<RadioGroupItemInfo> {
    private TextView firstOptionView, secondOptionView, thirdOptionView, fourthOptionView;
    /**
     * Position i in this list matches position i in the info arrays. Only initViews fills it, so
     * bindData and the listener setter need initViews to have run first.
     */
    private List<TextView> optionViews;
    public RadioGroupItemViewOneSpace(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setBackgroundResource(R.drawable.shape_radius16_white);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.topMargin = getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_16);
        setLayoutParams(params);
        // The vertical padding is applied to the card itself, so the options sit inside its
        // rounded background.
        setPadding(0,
                getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_20),
                0,getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_20));

        LinearLayout wrapContent = new LinearLayout(getContext());
        wrapContent.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        wrapContent.setOrientation(LinearLayout.HORIZONTAL);
        optionViews = new ArrayList<>();

        // 第一个
        firstOptionView = createOptionView(1);
        wrapContent.addView(firstOptionView);
        optionViews.add(firstOptionView);

        // 第二个
        secondOptionView = createOptionView(2);
        wrapContent.addView(secondOptionView);
        optionViews.add(secondOptionView);

        // 第三个
        thirdOptionView = createOptionView(3);
        wrapContent.addView(thirdOptionView);
        optionViews.add(thirdOptionView);

        // 第四个
        fourthOptionView = createOptionView(4);
        // The fourth option starts hidden. setRadioButtonId4Visibility shows it only for items
        // with four or more titles.
        fourthOptionView.setVisibility(GONE);
        wrapContent.addView(fourthOptionView);
        optionViews.add(fourthOptionView);

        addView(wrapContent);

    }

    private TextView createOptionView(int id) {
        TextView option = new TextView(getContext());
        option.setId(id);
        option.setGravity(Gravity.CENTER_HORIZONTAL);
        // The text colour comes from a ColorStateList, so it can change with the selected state
        // that bindData sets.
        option.setTextColor(getContext().getResources().getColorStateList(R.color.selector_black_grey));
        option.setTextSize(12);
        option.setCompoundDrawablePadding(getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_8));
        LinearLayout.LayoutParams optionParam = new LinearLayout.LayoutParams(0, -2);
        // With weight 1 and width 0 the visible options share the row equally; a GONE fourth
        // option takes no share.
        optionParam.weight = 1.0f;
        option.setLayoutParams(optionParam);
        return option;
    }

    @Override
    public void bindData(RadioGroupItemInfo info) {
        // The fourth option's visibility is set first, so a four-option item shows it before its
        // icon and title are filled.
        setRadioButtonId4Visibility(info);

        int[] iconArray = info.getRadioIconRes();
        // The arrays are indexed straight into optionViews, so they must be non-null with at most
        // four entries. An entry of 0 keeps the option's current icon or text.
        for (int i = 0; i < iconArray.length; i++) {
            if (iconArray[i] != 0) {
                Drawable icon = loadIcon(iconArray[i]);
                optionViews.get(i).setCompoundDrawables(null, icon, null, null);
            }
        }

        int[] textArray = info.getRadioTitleRes();
        for (int i = 0; i < textArray.length; i++) {
            if (textArray[i] != 0) {
                optionViews.get(i).setText(textArray[i]);
            }
        }

        int selectedIndex =-1;
        // The first match wins. For example, with optionalValueId {1, 2, 4} and setting value 4,
        // index 2 is selected.
        for (int i = 0; i < info.getOptionalValueId().length; i++) {
            if(info.getSettingValue() == info.getOptionalValueId()[i]){
                selectedIndex = i;
                break;
            }
        }
        // 未匹配到可选值时，类型 2 的这些设置值默认选中第一个
        if(selectedIndex == -1 && info.getSettingType() == 2){
            // For example, a type 2 value of 8 that is not in optionalValueId still selects the
            // first option; other unmatched values leave -1.
            if(info.getSettingValue() == 1 || info.getSettingValue() == 8 || info.getSettingValue() == 16 || info.getSettingValue() == 32){
                selectedIndex = 0;
            }
        }

        info.setSelectedPos(selectedIndex);
        // Every option's selected flag is rewritten, so a selection from an earlier bind never
        // lingers.
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setSelected(i == selectedIndex);
        }
        LogUtil.saveVerbose("RadioGroupItemViewOneSpace  bindData " + System.identityHashCode(info) + " , selectedPosition = " + selectedIndex + " , " + GsonUtil.toJson(info));

        if (selectedIndex == -1) {
            // When no option matches, all options are dimmed to 30% opacity; any match restores
            // full opacity.
            setChildAlpha(0.3f);
        } else {
            setChildAlpha(1f);
        }

    }

    private void setChildAlpha(float alpha) {
        for (TextView view : optionViews) {
            view.setAlpha(alpha);
        }
    }

    private void setRadioButtonId4Visibility(RadioGroupItemInfo info) {
        // The decision rests on the title array's length, not on the icon array's.
        if (info.getRadioTitleRes().length >= 4) {
            if (fourthOptionView.getVisibility() != VISIBLE) {
                fourthOptionView.setVisibility(VISIBLE);
            }
        } else {
            if (fourthOptionView.getVisibility() != GONE) {
                fourthOptionView.setVisibility(GONE);
            }
        }
    }

    public void setOnGroupButtonClickListener(View.OnClickListener listener) {
        for (TextView view : optionViews) {
            view.setOnClickListener(listener);
        }
    }



    /**
     * 加载图标并设置边界
     * @param iconRes 图标资源
     * @return 加载后的图标
     */
    private Drawable loadIcon(int iconRes) {
        Drawable icon = ContextCompat.getDrawable(getContext(), iconRes);
        if (icon == null) {
            return null;
        }
        // Icons here are square and use a larger dimension than in RadioGroupItemView.
        int iconSize = getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_48);
        icon.setBounds(0, 0, iconSize, iconSize);
        return icon;
    }
}
