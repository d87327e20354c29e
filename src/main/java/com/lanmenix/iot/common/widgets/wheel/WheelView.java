package com.lanmenix.iot.common.widgets.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel that picks one item of a list; items show as their toString. Built on the
 * platform's NumberPicker wheel.
 */
public class WheelView<T> extends NumberPicker {

    /** The item that the wheel stopped on. */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    /** Scrolling of the wheel (WheelChangeListener is the no-op base). */
    public interface OnWheelChangedListener {
        /** A drag began; position is the item the wheel stood on. */
        void onScrollStarted(int position);

        /** The selected item moved from oldValue to newValue. */
        void onValueChanged(int oldValue, int newValue);

        /** The wheel came to rest on position. */
        void onScrollFinished(int position);

        /** NumberPicker.OnScrollListener's state: 0 idle, else moving. */
        void onScrollStateChanged(int state);
    }

    private final List<T> data = new ArrayList<>();
    private boolean soundEffect;
    private OnItemSelectedListener<T> itemSelectedListener;
    private OnWheelChangedListener wheelChangedListener;
    /** A String.format pattern for Integer items, e.g. "%02d"; null shows them as they are. */
    private String integerFormat;
    private boolean resetSelectedPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (soundEffect) {
                playSoundEffect(SoundEffectConstants.CLICK);
            }
            if (wheelChangedListener != null) {
                wheelChangedListener.onValueChanged(oldVal, newVal);
            }
            if (itemSelectedListener != null && newVal < data.size()) {
                itemSelectedListener.onItemSelected(this, data.get(newVal), newVal);
            }
        });
        setOnScrollListener((view, scrollState) -> {
            if (wheelChangedListener == null) {
                return;
            }
            wheelChangedListener.onScrollStateChanged(scrollState);
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                wheelChangedListener.onScrollFinished(getValue());
            } else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                wheelChangedListener.onScrollStarted(getValue());
            }
        });
    }

    /**
     * Replaces the items; the selection stays where it was when it still fits, or goes back to
     * the first item after setResetSelectedPosition(true).
     */
    public void setData(List<T> items) {
        List<T> copy = items == null ? new ArrayList<>() : new ArrayList<>(items);
        applyData(copy);
    }

    /** Subclasses that refuse setData still relabel through here. */
    private void applyData(List<T> items) {
        int selected = resetSelectedPosition ? 0 : getValue();
        data.clear();
        data.addAll(items);
        String[] labels = new String[Math.max(1, data.size())];
        labels[0] = "";
        for (int i = 0; i < data.size(); i++) {
            labels[i] = label(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setValue(Math.min(selected, labels.length - 1));
    }

    private String label(T item) {
        if (integerFormat != null && item instanceof Integer) {
            return String.format(integerFormat, item);
        }
        return String.valueOf(item);
    }

    /** Shows Integer items through the pattern, e.g. "%02d" gives 05. */
    public void setIntegerNeedFormat(String integerFormat) {
        this.integerFormat = integerFormat;
        applyData(new ArrayList<>(data));
    }

    /** With true, every new data list starts at its first item. */
    public void setResetSelectedPosition(boolean resetSelectedPosition) {
        this.resetSelectedPosition = resetSelectedPosition;
    }

    /** Moves to the item at index, after delayScrollTime ms when that is above 0; out of range is ignored. */
    public void setSelectedItemPosition(int index, boolean smoothScroll, int delayScrollTime) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        if (delayScrollTime > 0) {
            postDelayed(() -> setValue(index), delayScrollTime);
        } else {
            setValue(index);
        }
    }

    /** The platform wheel draws the selected item in this colour (API 29 and later). */
    public void setSelectedItemTextColor(int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            setTextColor(color);
        }
    }

    /** Text size, in sp when isSp, else in px (API 29 and later). */
    public void setTextSize(float size, boolean isSp) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            setTextSize(isSp ? size * getResources().getDisplayMetrics().scaledDensity : size);
        }
    }

    /** Divider thickness, in dp when isDp, else in px (API 29 and later). */
    public void setDividerHeight(float height, boolean isDp) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            float px = isDp ? height * getResources().getDisplayMetrics().density : height;
            setSelectionDividerHeight((int) px);
        }
    }

    /** Hiding the dividers sets their thickness to 0. */
    public void setShowDivider(boolean showDivider) {
        if (!showDivider && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            setSelectionDividerHeight(0);
        }
    }

    // Look options of a drawn 3D wheel; the platform wheel underneath draws its own way, with
    // three rows, flat, in its theme's colours and font, and with the system click sound.
    public void setVisibleItems(int visibleItems) {
    }

    public void setNormalItemTextColor(int color) {
    }

    public void setSelectedRectColor(int color) {
    }

    public void setDrawSelectedRect(boolean drawSelectedRect) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerType(int dividerType) {
    }

    public void setLineSpacing(float lineSpacing, boolean isDp) {
    }

    public void setCurved(boolean curved) {
    }

    public void setCurvedArcDirection(int direction) {
    }

    public void setCurvedArcDirectionFactor(float factor) {
    }

    public void setCurvedRefractRatio(float ratio) {
    }

    public void setAutoFitTextSize(boolean autoFit) {
    }

    public void setTypeface(android.graphics.Typeface typeface) {
    }

    public void setSoundEffectResource(int rawResId) {
    }

    public void setPlayVolume(float volume) {
    }

    public List<T> getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }

    public int getSelectedItemPosition() {
        return getValue();
    }

    /** The selected item, or null while the wheel is empty. */
    public T getSelectedItemData() {
        int position = getValue();
        return position < data.size() ? data.get(position) : null;
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /** Clicks as the wheel passes each item. */
    public void setSoundEffect(boolean soundEffect) {
        this.soundEffect = soundEffect;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.itemSelectedListener = listener;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.wheelChangedListener = listener;
    }
}
