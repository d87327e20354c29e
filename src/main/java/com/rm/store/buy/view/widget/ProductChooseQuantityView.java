/*
 * Quantity stepper that inflates a row with minus and plus buttons, a count label and a maximum
 * hint, and keeps an integer count inside a minimum and maximum. Button clicks move the count by
 * one and report it to the listener, while setRange and setNum change it from code without
 * notifying. The button at whichever end has been reached is drawn at 0.3 alpha. The count can
 * only move after setRange widens the range, since both bounds start at 1.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.store.R;

/**
 * 选择数量
 */
public class ProductChooseQuantityView extends FrameLayout {

    public interface OnChangeListener {
        void change(int quantity);
    }

    /**
     * All three start at 1, so both buttons return early until setRange is called.
     */
    private int num = 1, minNum = 1, maxNum = 1;
    private String mostHint;

    private OnChangeListener changeListener;

    private TextView mostText;
    private ImageView subtractButton;
    private ImageView addButton;
    private TextView numText;

    public ProductChooseQuantityView(Context context) {
        super(context);
        initView();
    }

    public ProductChooseQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductChooseQuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mostHint = getResources().getString(R.string.store_quantity_most);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_quantity, this, false);
        TextView nameTv = view.findViewById(R.id.tv_quantity_name);
        nameTv.getPaint().setFakeBoldText(true);
        mostText = view.findViewById(R.id.tv_quantity_most);
        subtractButton = view.findViewById(R.id.iv_quantity_subtract);
        addButton = view.findViewById(R.id.iv_quantity_add);
        subtractButton.setOnClickListener(this::decreaseNum);
        addButton.setOnClickListener(this::increaseNum);
        numText = view.findViewById(R.id.tv_quantity_num);
        numText.getPaint().setFakeBoldText(true);
        numText.setText(String.valueOf(num));
        addView(view);
    }

    /**
     * Only the subtract button calls this. It restores both buttons to full opacity, then dims
     * subtract again if the count lands on the minimum: in range 1..5, a count of 2 becomes 1,
     * subtract drops to 0.3 and the listener receives 1.
     */
    private void decreaseNum(View view) {
        if (minNum == num) {
            return;
        }
        subtractButton.setAlpha(1f);
        addButton.setAlpha(1f);

        num--;
        if (minNum == num) {
            subtractButton.setAlpha(0.3f);
        }
        numText.setText(String.valueOf(num));

        if (changeListener != null) {
            changeListener.change(num);
        }
    }

    /**
     * Mirrors decreaseNum against maxNum: in range 1..3, a count of 2 becomes 3, add is dimmed and
     * the listener receives 3.
     */
    private void increaseNum(View view) {
        if (maxNum == num) {
            return;
        }
        subtractButton.setAlpha(1f);
        addButton.setAlpha(1f);

        num++;
        if (maxNum == num) {
            addButton.setAlpha(0.3f);
        }
        numText.setText(String.valueOf(num));

        if (changeListener != null) {
            changeListener.change(num);
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Resets the count to the new minimum and rewrites the maximum hint with maxNum. setNum then
     * repaints the label and alpha without calling the listener.
     */
    public void setRange(int minNum, int maxNum) {
        this.num = minNum;
        this.minNum = minNum;
        this.maxNum = maxNum;
        mostText.setText(String.format(mostHint, maxNum));
        setNum(this.num);
    }

    /**
     * Keeps the current count only if it fits the new range. From a count of 4, setRangeKeepNum(1,
     * 10) stays at 4, while setRangeKeepNum(1, 3) ends at 1 because setNum ignores 4.
     */
    public void setRangeKeepNum(int minNum, int maxNum) {
        int num = this.num;
        setRange(minNum, maxNum);
        setNum(num);
    }

    public int getNum() {
        return num;
    }

    /**
     * Out-of-range values are ignored silently. Equal bounds dim both buttons; otherwise only the
     * end the count sits on is dimmed.
     */
    public void setNum(int num) {
        if (num < minNum || num > maxNum) {
            return;
        }
        this.num = num;
        numText.setText(String.valueOf(num));
        if (minNum == maxNum) {
            subtractButton.setAlpha(0.3f);
            addButton.setAlpha(0.3f);
        } else if (minNum == this.num) {
            subtractButton.setAlpha(0.3f);
            addButton.setAlpha(1f);
        } else if (maxNum == this.num) {
            subtractButton.setAlpha(1f);
            addButton.setAlpha(0.3f);
        } else {
            subtractButton.setAlpha(1f);
            addButton.setAlpha(1f);
        }

    }
}
