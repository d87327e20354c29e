/*
 * Binds a row showing a title and a subtitle, with the more arrow drawn on the subtitle view. The
 * arrow is set up once in the constructor, and update fills both texts from the bean after the
 * parent's binding.
 */
package com.tuya.smart.uispec.list.plug.text.subtitle;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;

public class SubTitleViewHolder extends AbsTextViewHolder<SubTitleClickableBean> {

    private TextView title;
    private TextView subTitle;

    public SubTitleViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.menu_list_title);
        subTitle = itemView.findViewById(R.id.menu_list_sub_title);

        // The arrow sits in the third drawable slot of the subtitle view itself, so it shares that
        // view with the subtitle text.
        TextViewDrawableShader.setDrawable(subTitle, new Drawable[]{
                null, null, ContextCompat.getDrawable(
                itemView.getContext(), R.drawable.baselist_text_more), null},
                ColorStateList.valueOf(TyTheme.INSTANCE.B6().getN6()));

    }

    @Override
    public void update(SubTitleClickableBean bean) {
        super.update(bean);
        title.setText(bean.getText());
        // TextUtils.isEmpty also covers null; clearing explicitly stops a recycled holder from
        // showing the previous row's subtitle.
        if (TextUtils.isEmpty(bean.getSubTitle())) {
            subTitle.setText("");
        } else {
            subTitle.setText(bean.getSubTitle());
        }
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSubTitle() {
        return subTitle;
    }
}
