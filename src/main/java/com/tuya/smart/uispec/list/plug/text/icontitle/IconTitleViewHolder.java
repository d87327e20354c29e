/*
 * Extends the clickable text row with a leading icon loaded either from a web URL or from a
 * drawable resource. Binding runs the parent's title and red-dot update first. Then, for icon
 * beans only, it picks the image source and tints it.
 */
package com.tuya.smart.uispec.list.plug.text.icontitle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;

public class IconTitleViewHolder extends ClickableTextViewHolder {

    private Context mContext;
    private SimpleDraweeView simpleDraweeView;


    public IconTitleViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        simpleDraweeView = itemView.findViewById(R.id.iv_menu_list_item_image);
        TextView index = itemView.findViewById(R.id.iv_more);
        TextViewDrawableShader.setDrawable(index, new Drawable[]{
                null, null, ContextCompat.getDrawable(
                itemView.getContext(), R.drawable.baselist_text_more), null},
                ColorStateList.valueOf(TyTheme.INSTANCE.B6().getN6()));

    }

    @Override
    public void update(ClickableTextBean bean) {
        super.update(bean);
        // Other ClickableTextBean types get only the parent's title and red-dot binding.
        if (bean instanceof IconTitleBean) {
            IconTitleBean iconTitleBean = (IconTitleBean) bean;
            boolean pictureLoaded = false;
            if (!TextUtils.isEmpty(iconTitleBean.getIconUrl()) && (iconTitleBean.getIconUrl()
                    .startsWith("https://") || iconTitleBean.getIconUrl().startsWith("http://"))) {
                simpleDraweeView.setImageURI(Uri.parse(iconTitleBean.getIconUrl()));
                pictureLoaded = true;
            }
            // Zero stands for no resource id, so a bean with neither a usable URL nor an id sets
            // no image here.
            if (!pictureLoaded && iconTitleBean.getIconResId() != 0) {
                simpleDraweeView.setActualImageResource(iconTitleBean.getIconResId());
            }
            // SRC_IN keeps the image's alpha but paints it in one theme colour, so remote and
            // local icons alike show as single-colour shapes.
            simpleDraweeView.setColorFilter(ContextCompat.getColor(mContext, R.color.themed_personal_image_color), PorterDuff.Mode.SRC_IN);
        }
    }

}
