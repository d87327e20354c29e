/*
 * Shows a number as a row of boxed digit tiles with narrower separator characters between groups.
 * setNumber clears the row, parses the text as a long, groups it in threes and adds one child per
 * character, up to ten characters. The two factory methods differ only in width, margin, text
 * size, boldness and the digit tile's background.
 */
package com.rm.store.taskcenter.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rm.base.util.constant.TextSizeConstants;
import com.rm.store.R;

import java.text.DecimalFormat;

public class IntegralNumberView extends LinearLayout {

    public IntegralNumberView(Context context) {
        super(context);
        initLayout();
    }

    public IntegralNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public IntegralNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(HORIZONTAL);
    }

    /**
     * Each digit tile is 24dp by 36dp, with a 4dp end margin and bold, centred text on a rounded
     * background.
     */
    private @NonNull View createDigitView(String number) {
        int textViewWidth = getResources().getDimensionPixelOffset(R.dimen.dp_24);
        int textViewMarginEnd = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        float textViewFontSize = TextSizeConstants.TEXT_SIZE_DIGIT;
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textViewWidth, getResources().getDimensionPixelOffset(R.dimen.dp_36));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.rightMargin = textViewMarginEnd;
        textView.setLayoutParams(layoutParams);
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(textViewFontSize);
        textView.setTextColor(getResources().getColor(R.color.store_color_ff4f25));
        textView.setBackgroundResource(R.drawable.store_common_radius4_ff882c_8);
        textView.setText(number);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Separators are 7dp wide, with a 2dp margin and no background, so grouping marks take less
     * room than digits.
     */
    private @NonNull View createSeparatorView(String number) {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_7), getResources().getDimensionPixelOffset(R.dimen.dp_36));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_2);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TextSizeConstants.TEXT_SIZE_SEPARATOR);
        textView.setTextColor(getResources().getColor(R.color.store_color_ff4f25));
        textView.setText(number);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public void setNumber(String number) {
        // Clearing first means repeated calls replace the row instead of appending to it.
        removeAllViews();
        // Grouping size is three. DecimalFormat takes the separator symbol from the default
        // locale, so both ',' and '.' are sent to separator views below.
        DecimalFormat format = new DecimalFormat("####,###");
        // Null, empty or non-numeric text makes Long.parseLong throw NumberFormatException after
        // the clear, leaving the row empty.
        long score = Long.parseLong(number);
        String scoreStr = format.format(score);
        int length = scoreStr.toCharArray().length;
        // 最多显示10个字符
        if (length > 10) {
            length = 10;
        }
        for (int i = 0; i < length; i++) {
            char digit = scoreStr.charAt(i);
            if (digit == ',' || digit == '.') {
                addView(createSeparatorView(String.valueOf(digit)));
            } else {
                addView(createDigitView(String.valueOf(digit)));
            }
        }
    }
}
