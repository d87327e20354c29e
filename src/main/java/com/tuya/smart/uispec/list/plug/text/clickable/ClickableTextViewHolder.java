/*
 * Holds the views of a clickable text row: a title, a red dot marking something new, and a
 * trailing arrow. The constructor looks up the views and tints the arrow once. Update runs on each
 * bind and rewrites the title and dot from the bean after the parent's own binding.
 */
package com.tuya.smart.uispec.list.plug.text.clickable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;

public class ClickableTextViewHolder extends AbsTextViewHolder<ClickableTextBean> {

    private final TextView titleView;

    private final View mView;
    private ImageView ivRedDot;

    public ClickableTextViewHolder(View itemView) {
        super(itemView);
        mView = itemView.findViewById(R.id.fl_item);
        titleView = (TextView) itemView.findViewById(R.id.menu_list_title);
        ivRedDot = (ImageView) itemView.findViewById(R.id.iv_red_dot);
        TextView index = itemView.findViewById(R.id.iv_more);
        // The arrow goes into the third of the four drawable slots of iv_more and is tinted with
        // the theme's N6 colour.
        TextViewDrawableShader.setDrawable(index, new Drawable[]{
                null, null, ContextCompat.getDrawable(
                itemView.getContext(), R.drawable.baselist_text_more), null},
                ColorStateList.valueOf(TyTheme.INSTANCE.B6().getN6()));
    }

    @Override
    public void update(ClickableTextBean bean) {
        super.update(bean);
        titleView.setText(bean.getText());
        // Set on every bind because recycled holders keep the previous row's state, and GONE also
        // frees the dot's space.
        ivRedDot.setVisibility(bean.hasNew() ? View.VISIBLE : View.GONE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getmView() {
        return mView;
    }

    public ImageView getIvRedDot() {
        return ivRedDot;
    }
}
