/*
 * Binds gift coupon rows. A discount-type prize shows its discount text, and any other prize shows
 * the currency symbol and amount. The row also shows the title, the categories it applies to, and
 * a region-dependent label on the use button. Tapping that button opens the user's coupon page and
 * then calls the optional listener.
 */
package com.rm.store.membership.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.rule.common.CommonSingleListener;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.membership.model.entity.MembershipGiftCouponEntity;

import java.util.List;

public class MembershipGiftCouponAdapter extends CommonAdapter<MembershipGiftCouponEntity> {

    /**
     * Field initializers run after the superclass constructor returns, so these rely on it having
     * set mContext.
     */
    private final String priceFormat = mContext.getResources().getString(R.string.store_sku_price);
    private final String offText = mContext.getResources().getString(R.string.store_off);
    private final String useText = mContext.getResources().getString(R.string.store_store_use);
    private final String goToUseText = mContext.getResources().getString(R.string.store_go_to_use);

    private CommonSingleListener<Void> listener;

    public MembershipGiftCouponAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    public void setListener(CommonSingleListener<Void> listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, MembershipGiftCouponEntity data, int position) {
        // prizeType 6 shows the discount string, followed by the off text only when discount is
        // greater than 0.
        if (data.prizeType == 6) {
            holder.setText(R.id.tv_discount, String.format(priceFormat, data.getDiscountStr(), data.discount > 0 ?offText : ""));
        } else {
            // The cast to int drops any fraction of couponAmount before it is formatted after the
            // currency symbol.
            holder.setText(R.id.tv_discount, String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.intToString((int) data.couponAmount)));
        }
        holder.setText(R.id.tv_title, data.prizeTplName);
        holder.setText(R.id.tv_description, data.getApplyCategoryStr());
        // China shows the go-to-use text; other regions show the plain use text.
        holder.setText(R.id.tv_use, RegionHelper.get().isChina() ? goToUseText : useText);
        holder.getView(R.id.tv_use).setOnClickListener(this::onUseClick);
    }

    private void onUseClick(View view) {
        // The context must be an Activity for this cast.
        RmStoreCommonHelper.getInstance().openMyCouponsActivity((Activity) mContext);
        if (listener != null) {
            // A null value is passed because the listener's type is Void; it is only told that the
            // button was used.
            listener.change(null);
        }
    }
}
