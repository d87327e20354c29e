/*
 * Builds a row of three equal-width options, each with an icon above its text, inside a horizontal
 * LinearLayout. bindData fills the icons and titles from three-entry resource arrays. It then
 * works out which option is selected from the setting type, key and value, writes that index back
 * into the info and marks the matching view as selected. One click listener is shared by all three
 * options.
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

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.headset.model.RadioGroupItemInfo;

public class RadioGroupItemView extends BaseItemView<RadioGroupItemInfo> {
    private TextView firstOptionView, secondOptionView, thirdOptionView;

    public RadioGroupItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The margins space this row apart from its
        // neighbours.
        params.topMargin = getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_6);
        params.bottomMargin = getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_18);
        setLayoutParams(params);

        LinearLayout wrapContent = new LinearLayout(getContext());
        wrapContent.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        wrapContent.setOrientation(LinearLayout.HORIZONTAL);

        // The minimum option width uses the same dimension as the icon bounds in loadIcon, so an
        // option is never narrower than its icon.
        int minWidthTextView = getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_43);
        // 第一个
        firstOptionView = new TextView(getContext());
        // The explicit ids 1, 2 and 3 let the shared click listener tell the options apart with
        // getId().
        firstOptionView.setId(1);
        firstOptionView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        firstOptionView.setTextColor(getResources().getColor(com.lanmenix.iot.headset.R.color.text_black));
        firstOptionView.setTextSize(12);
        firstOptionView.setMinWidth(minWidthTextView);
        firstOptionView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_5));
        // A width of 0 with weight 1 on all three options gives each an equal third of the row,
        // whatever its text length.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, -2);
        params1.gravity = Gravity.TOP | Gravity.START;
        params1.weight = 1.0f;
        firstOptionView.setLayoutParams(params1);
        wrapContent.addView(firstOptionView);

        // 第二个
        secondOptionView = new TextView(getContext());
        secondOptionView.setId(2);
        secondOptionView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        secondOptionView.setTextColor(getResources().getColor(com.lanmenix.iot.headset.R.color.text_black));
        secondOptionView.setTextSize(12);
        secondOptionView.setMinWidth(minWidthTextView);
        secondOptionView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_5));
        LinearLayout.LayoutParams secParams = new LinearLayout.LayoutParams(0, -2);
        secParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        secParams.weight = 1.0f;
        // Only the middle option has start and end margins, which keep it apart from the two outer
        // options.
        secParams.setMarginStart(getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_5));
        secParams.setMarginEnd(getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_5));
        secondOptionView.setLayoutParams(secParams);
        wrapContent.addView(secondOptionView);

        // 第三个
        thirdOptionView = new TextView(getContext());
        thirdOptionView.setId(3);
        thirdOptionView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        thirdOptionView.setTextColor(getResources().getColor(com.lanmenix.iot.headset.R.color.text_black));
        thirdOptionView.setTextSize(12);
        thirdOptionView.setMinWidth(minWidthTextView);
        thirdOptionView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_5));
        LinearLayout.LayoutParams thirdParams = new LinearLayout.LayoutParams(0, -2);
        thirdParams.gravity = Gravity.TOP | Gravity.END;
        thirdParams.weight = 1.0f;
        thirdOptionView.setLayoutParams(thirdParams);
        wrapContent.addView(thirdOptionView);

        addView(wrapContent);
    }

    @Override
    public void bindData(RadioGroupItemInfo info) {
        int[] iconArray = info.getRadioIconRes();
        // Icons are applied only when the array has exactly three entries. An entry of 0 leaves
        // that option's current drawable as it is.
        if (iconArray != null && iconArray.length == 3) {
            if (iconArray[0] != 0) {
                // setCompoundDrawables draws using the drawable's own bounds, which is why
                // loadIcon sets them. The second argument puts the icon above the text.
                firstOptionView.setCompoundDrawables(null, loadIcon(iconArray[0]), null, null);
            }
            if (iconArray[1] != 0) {
                secondOptionView.setCompoundDrawables(null, loadIcon(iconArray[1]), null, null);
            }
            if (iconArray[2] != 0) {
                thirdOptionView.setCompoundDrawables(null, loadIcon(iconArray[2]), null, null);
            }
        }

        int[] textArray = info.getRadioTitleRes();
        // Titles follow the same rule: exactly three entries, and a 0 entry keeps the old text.
        if (textArray != null && textArray.length == 3) {
            if (textArray[0] != 0) {
                firstOptionView.setText(textArray[0]);
            }
            if (textArray[1] != 0) {
                secondOptionView.setText(textArray[1]);
            }
            if (textArray[2] != 0) {
                thirdOptionView.setText(textArray[2]);
            }
        }
        // -1 means no option is selected; it stays -1 for any type, key or value not matched
        // below.
        int selectedIndex = -1;
        // 根据设置类型和设置值确定选中位置
        if(info.getSettingType() == 2 && info.getSettingKey() == 0){
            // For type 2 with key 0: value 2 selects the middle option, 4 selects the last, and 1,
            // 8, 16 or 32 all select the first. For example, value 16 gives index 0, while value 3
            // leaves -1.
            if(info.getSettingValue() == 2){
                selectedIndex = 1;
            } else if(info.getSettingValue() == 4){
                selectedIndex = 2;
            } else if(info.getSettingValue() == 1 || info.getSettingValue() == 8 || info.getSettingValue() == 16 || info.getSettingValue() == 32){
                selectedIndex = 0;
            }

        }else if(info.getSettingType() == 14  && info.getSettingKey() == 0){
            // For type 14 with key 0 the mapping is one-to-one: 1, 2 and 4 select options 0, 1 and
            // 2.
            if(info.getSettingValue() == 1){
                selectedIndex = 0;
            }else if(info.getSettingValue() == 2){
                selectedIndex = 1;
            }else if(info.getSettingValue() == 4){
                selectedIndex = 2;
            }
        }

        // The index is stored on the info before the views are updated, so other code reading
        // getSelectedPos sees the same choice. With -1, all three views are deselected.
        info.setSelectedPos(selectedIndex);
        firstOptionView.setSelected(info.getSelectedPos() == 0);
        secondOptionView.setSelected(info.getSelectedPos() == 1);
        thirdOptionView.setSelected(info.getSelectedPos() == 2);
    }

    /**
     * This must be called after initViews, because the option fields are null until then.
     */
    public void setOnGroupButtonClickListener(View.OnClickListener listener) {
        firstOptionView.setOnClickListener(listener);
        secondOptionView.setOnClickListener(listener);
        thirdOptionView.setOnClickListener(listener);
    }

    /**
     * 加载图标并设置边界
     * @param iconRes 图标资源
     * @return 加载后的图标
     */
    private Drawable loadIcon(int iconRes) {
        Drawable icon = ContextCompat.getDrawable(getContext(), iconRes);
        if (icon == null) {
            // A null return makes setCompoundDrawables clear that option's top drawable.
            return null;
        }
        int iconSize = getResources().getDimensionPixelSize(com.lanmenix.iot.common.R.dimen.sw_dp_43);
        // The icon gets square bounds of the same size as the option's minimum width.
        icon.setBounds(0, 0, iconSize, iconSize);
        return icon;
    }
}
