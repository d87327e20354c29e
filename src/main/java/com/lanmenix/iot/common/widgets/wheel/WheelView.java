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

    /** Scrolling of the wheel. */
    public interface OnWheelChangedListener {
        default void onWheelScroll(int scrollOffsetY) {
        }

        default void onWheelItemChanged(int oldPosition, int newPosition) {
        }

        default void onWheelScrolled(int position) {
        }

        default void onScrollStateChanged(int state) {
        }

        default void onScrollingStarted(int state) {
        }

        default void onScrollingFinished(int state) {
        }
    }

    private final List<T> data = new ArrayList<>();
    private boolean soundEffect;
    private OnItemSelectedListener<T> itemSelectedListener;
    private OnWheelChangedListener wheelChangedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (soundEffect) {
                playSoundEffect(SoundEffectConstants.CLICK);
            }
            if (wheelChangedListener != null) {
                wheelChangedListener.onWheelItemChanged(oldVal, newVal);
                wheelChangedListener.onWheelScrolled(newVal);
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
                wheelChangedListener.onScrollingFinished(scrollState);
            } else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                wheelChangedListener.onScrollingStarted(scrollState);
            }
        });
    }

    /** Replaces the items; the selection stays where it was when it still fits. */
    public void setData(List<T> items) {
        int selected = getValue();
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        String[] labels = new String[Math.max(1, data.size())];
        labels[0] = "";
        for (int i = 0; i < data.size(); i++) {
            labels[i] = String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setValue(Math.min(selected, labels.length - 1));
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
