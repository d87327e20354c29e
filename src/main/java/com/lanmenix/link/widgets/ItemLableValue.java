package com.lanmenix.link.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmenix.R;
import com.lanmenix.databinding.LayoutItemLableValueBinding;

/**
 * A settings row: a label on the left and a value on the right, with an optional drawable after
 * the value (an arrow, a red dot). The row is layout_item_lable_value inflated into this frame;
 * its label is the layout's lable_text until the code sets another.
 */
public class ItemLableValue extends FrameLayout {
    private final LayoutItemLableValueBinding binding;

    public ItemLableValue(Context context) {
        this(context, null);
    }

    public ItemLableValue(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemLableValue(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = LayoutItemLableValueBinding.inflate(LayoutInflater.from(context), this, true);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ItemCommonLayout);
        binding.label.setText(attributes.getString(R.styleable.ItemCommonLayout_lable_text));
        attributes.recycle();
    }

    public void setLable(CharSequence lable) {
        binding.label.setText(lable);
    }

    /** The label's view. */
    public TextView getTextView() {
        return binding.label;
    }

    public void setValue(CharSequence value) {
        binding.value.setText(value);
    }

    /** Sets the drawable at the value's end; null removes it. */
    public void setRightDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        TextView value = binding.value;
        Drawable[] drawables = value.getCompoundDrawablesRelative();
        value.setCompoundDrawablesRelative(drawables[0], drawables[1], drawable, drawables[3]);
    }
}
