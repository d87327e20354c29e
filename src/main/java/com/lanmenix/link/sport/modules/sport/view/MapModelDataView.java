/*
 * Displays two stacked readings, a value with a unit chosen by the caller and a value always
 * labelled with the time_min string, each shown as a large number above a smaller, tinted unit.
 * Every constructor inflates the view_map_data layout into this LinearLayout and shows zero
 * placeholders. The setters then replace either reading or both. All text goes through one span
 * builder that sets font sizes from the screen height.
 */
package com.lanmenix.link.sport.modules.sport.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.link.sport.R;
import com.lanmenix.iot.bracelet.util.ScreenUtils;

public class MapModelDataView extends LinearLayout {
    private TextView dataFirst,dataSec;


    public MapModelDataView(Context context) {
        super(context);

        initView(context);
    }

    public MapModelDataView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public MapModelDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_map_data, this);
        dataFirst=findViewById(R.id.tv_item_first);
        dataSec=findViewById(R.id.tv_item_sec);
        dataFirst.setText(getSpannableStr("0.00",getResources().getString(R.string.km)));
        dataSec.setText(getSpannableStr("00:00:00",getResources().getString(R.string.time_min)));

    }

    /**
     * Updates both readings at once; only the first takes a unit from the caller, and the second
     * is always labelled with the time_min string.
     */
    public void setData(String dataf,String dataUnit,String datasec){
        dataFirst.setText(getSpannableStr(dataf,dataUnit));
        dataSec.setText(getSpannableStr(datasec,getResources().getString(R.string.time_min)));
    }
    public void setDataFirst(String str,String unit){
        dataFirst.setText(getSpannableStr(str,unit));
    }

    public void setDataSec(String str){
        dataSec.setText(getSpannableStr(str,getResources().getString(R.string.time_min)));
    }

    // Value on the first line, unit on the second; sizes scale with screen height relative to 1280px
    private Spannable getSpannableStr(String str,String unit){
        String tv = str+"\n"+unit;
        Spannable spannable = new SpannableString(tv);
        // The context is cast to Activity, so this view must be created with an Activity context
        // or the cast throws ClassCastException.
        ScreenUtils.getInstance((Activity) getContext());
        // The multiply runs before the integer divide, so a 1920-pixel-high screen gives
        // 1920*72/1280 = 108 px for the value, and the unit size below gives 1920*28/1280 = 42 px.
        int strheight  = ScreenUtils.getScreenHeight()*72/1280;
        spannable.setSpan(new AbsoluteSizeSpan(strheight), 0,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ScreenUtils.getInstance((Activity) getContext());
        int unitheight  = ScreenUtils.getScreenHeight()*28/1280;
        // The unit spans start at str.length(), so they also cover the newline. They end at
        // str.length()+unit.length()+1, which is exactly the full text length.
        spannable.setSpan(new AbsoluteSizeSpan(unitheight), str.length(),(str+unit).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_99ffffff)), str.length(),(str+unit).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

}
