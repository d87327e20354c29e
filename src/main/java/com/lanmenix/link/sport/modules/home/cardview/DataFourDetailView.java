/*
 * Shows a four-slot card, where each caption and its value share an array index from 0 to 3.
 * initView binds the eight TextViews, and setDataItem and setData fill the captions and values
 * independently.
 */
package com.lanmenix.link.sport.modules.home.cardview;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.link.sport.R;

public class DataFourDetailView extends LinearLayout {

    private TextView itemFir, itemSec, itemThr, itemFou;
    private TextView dataFir, dataSec, dataThr, dataFou;

    public DataFourDetailView(Context context) {
        super(context);
        initView(context);
    }

    public DataFourDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DataFourDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sp_view_four_data, this);
        itemFir = findViewById(R.id.tv_item_fir);
        itemSec = findViewById(R.id.tv_item_sec);
        itemThr = findViewById(R.id.tv_item_thr);
        itemFou = findViewById(R.id.tv_item_fou);

        dataFir = findViewById(R.id.tv_data_fir);
        dataSec = findViewById(R.id.tv_data_sec);
        dataThr = findViewById(R.id.tv_data_thr);
        dataFou = findViewById(R.id.tv_data_fou);
    }


    /**
     * A null array or one with fewer than four items is ignored as a whole, so the previous
     * captions stay. Entries past index 3 are never read.
     */
    public void setDataItem(String[] itemType) {
        if (itemType == null) return;
        if (itemType.length < 4) return;  //字符小于四个
        itemFir.setText(itemType[0]);
        itemSec.setText(itemType[1]);
        itemThr.setText(itemType[2]);
        itemFou.setText(itemType[3]);
    }


    /**
     * Only null is rejected, so callers must pass at least four entries. A shorter array throws
     * ArrayIndexOutOfBoundsException after the earlier slots have already been written.
     */
    public void setData(Spannable[] data) {
        if (data == null) return;
        dataFir.setText(data[0]);
        dataSec.setText(data[1]);
        dataThr.setText(data[2]);
        dataFou.setText(data[3]);
    }

}
