/*
 * Binds one shared-user entry per row of a BaseQuickAdapter list. convert hands each item to
 * bindShareUser, which loads the avatar with a placeholder, shows the receiver name and picks a
 * status line from the item's status string.
 */
package com.lanmenix.aiot.activity.share.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.aiot.R;
import com.lanmenix.iot.common.model.ShareUserListItemBean;
import com.lanmenix.iot.common.utils.GlideHelper;

import java.util.List;

public class DeviceShareAdapter extends BaseQuickAdapter<ShareUserListItemBean, BaseViewHolder> {
    /**
     * Set only by the Context constructor, since the layout-id constructor leaves it unset;
     * bindShareUser reads it to build both status strings.
     */
    private Context context;

    public DeviceShareAdapter(Context context, List<ShareUserListItemBean> data) {
        this(R.layout.adapter_item_device_share, data);
        this.context = context;
    }

    public DeviceShareAdapter(int layoutResId, List<ShareUserListItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareUserListItemBean item) {
        bindShareUser(helper, item);
    }

    protected void bindShareUser(BaseViewHolder helper, ShareUserListItemBean item) {
        ShapeableImageView ivAvatar = helper.getView(R.id.iv_user_icon);
        // The avatar load uses the base adapter's getContext, not the context field, and shows
        // default_header until the image URL loads.
        GlideHelper.loadImageWithPlaceholder(getContext(), R.mipmap.default_header, item.getImageUrl(), ivAvatar);
        helper.setText(R.id.tv_user_name, item.getReceiverName());
        // getStatus must be non-null here. Status "0" shows the share time, a space, then the
        // wait-accept text; any other value shows only the accepted text.
        if (item.getStatus().equals("0")) {
            helper.setText(R.id.tv_status, item.getShareTime() + " " + context.getString(R.string.realme_common_device_wait_accept));
        } else {
            helper.setText(R.id.tv_status, context.getString(R.string.realme_common_device_accept));
        }

    }

}
