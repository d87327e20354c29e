/*
 * Text view that can draw its text in fake bold through its Paint. Whether it does depends on how
 * the view is created: from code it defaults to bold, and from XML the NumTextType bold attribute
 * decides.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.iot.common.R;

public class OppoRegularTextView extends AppCompatTextView {
    /**
     * Stays true only for the one-argument constructor, because every constructor that receives
     * attrs overwrites it.
     */
    private boolean bold = true;

    public OppoRegularTextView(Context context) {
        super(context);
        init(context, null);
    }

    public OppoRegularTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context, attrs);
    }

    public OppoRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }



    private void init(Context context,AttributeSet attrs) {
        if(attrs != null){
            TypedArray a =  context.obtainStyledAttributes(attrs, R.styleable.NumTextType);
            // Defaults to false here, so an XML-inflated view without the bold attribute is drawn
            // regular even though the field starts true.
            bold = a.getBoolean(R.styleable.NumTextType_bold,false);
            a.recycle();
        }
        // Only ever enables fake bold; nothing here turns it back off.
        if(bold){
            getPaint().setFakeBoldText(true);
        }
    }


}
