/*
 * Wraps ItemTouchHelper and keeps its DefaultItemTouchHelperCallback, so drag and swipe can be
 * switched on or off at runtime. Manual drag starts also obey the same switch as long-press drag.
 */
package com.lanmenix.link.sport.modules.coolplay.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DefaultItemTouchHelper extends ItemTouchHelper {

    DefaultItemTouchHelperCallback itemTouchHelpCallback;

    public DefaultItemTouchHelper(
            DefaultItemTouchHelperCallback callback) {
        super(callback);
        itemTouchHelpCallback=callback;
    }

    public  void setDragEnable(boolean isCanDrag){
        itemTouchHelpCallback.setDragEnable(isCanDrag);
    }
    public  void setSwipeEnable(boolean isCanSwipe){
        itemTouchHelpCallback.setSwipeEnable(isCanSwipe);
    }


    public void onStartDrag(RecyclerView.ViewHolder viewHolder){
        // When drag is disabled, the call is ignored and no drag starts.
        if(itemTouchHelpCallback.isLongPressDragEnabled()){
            startDrag(viewHolder);
        }
    }

}
