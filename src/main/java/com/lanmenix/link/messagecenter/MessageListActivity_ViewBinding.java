/*
 * Finds the message list's recycler view and swipe-refresh layout in the given root view and
 * stores them on the activity's fields. Unbind clears those fields and may run only once.
 */
package com.lanmenix.link.messagecenter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class MessageListActivity_ViewBinding implements Unbinder {
    private MessageListActivity target;

    public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
        this.target = target;

        // This is a required lookup, so a missing id or a view of another type throws, with the
        // quoted field name in the error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_list_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srlRefresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MessageListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.srlRefresh = null;
    }
}
