/*
 * Fades a status view in and out as the XRecyclerView scrolls and reports a pull or down state to
 * an optional listener. The constructor registers the scroll callback, which snaps small values to
 * 0 before setTargetAlpha applies the alpha and picks the listener call.
 */
package com.lanmenix.link.sport.modules.home.helper;

import android.view.View;

import com.lanmenix.link.sport.customview.xrecyclerview.XRecyclerView;
import com.lanmenix.link.sport.modules.home.other.OnDragDownListener;

public class RecyclerScrollHelper {

    private XRecyclerView recyclerView;
    private View scrollStatusView;
    private int screenPosition;
    private OnDragDownListener dragListener;

    public RecyclerScrollHelper(XRecyclerView recyclerView, View scrollStatusView, int screenPosition, OnDragDownListener dragListener) {
        this.recyclerView = recyclerView;
        this.scrollStatusView = scrollStatusView;
        this.screenPosition = screenPosition;
        this.dragListener = dragListener;
        setListener();
    }

    private void setListener(){
        recyclerView.setScrollAlphaChangeListener(new XRecyclerView.ScrollAlphaChangeListener() {
            @Override
            public void onAlphaChange(float percent) {
                // Values under 80 become 0, so the view stays fully transparent and onDown fires
                // until the threshold is crossed.
                if (percent < 80) {
                    percent  = 0;
                }
                setTargetAlpha(percent);
            }

            @Override
            public int setLimitHeight() {
                // Hands the constructor's screenPosition to the recycler view as its limit height.
                return screenPosition;
            }
        });

    }

    private void setTargetAlpha(float percent){
        // percent is treated as a 0 to 255 value, so 128 gives an alpha of about 0.5.
        this.scrollStatusView.setAlpha((float)percent/255);
        if ( this.dragListener != null){
            // Any positive value reports onPull and exactly 0 reports onDown on every callback, so
            // the listener can receive the same state many times in a row.
            if (percent >0){
                this.dragListener.onPull();
            }else{
                this.dragListener.onDown();
            }
        }
    }
}
