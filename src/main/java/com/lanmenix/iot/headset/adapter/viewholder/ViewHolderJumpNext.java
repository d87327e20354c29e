/*
 * Wraps a JumpTwoTextView for type 72 rows, so a tap anywhere on the view becomes an item click.
 */
package com.lanmenix.iot.headset.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.lanmenix.iot.headset.model.JumpTwoTextItemInfo;
import com.lanmenix.iot.headset.widget.JumpTwoTextView;

public class ViewHolderJumpNext extends BaseViewHolder<JumpTwoTextItemInfo, JumpTwoTextView> {

    public ViewHolderJumpNext(Context context) {
        super(new JumpTwoTextView(context));
        contentView.setOnClickListener(this::onJumpClick);
    }

    private void onJumpClick(View view) {
        // Reports the bound item and its position; itemClickListener must not be null.
        itemClickListener.onItemClick(view, getItemInfo(), getAdapterPosition());
    }
}
