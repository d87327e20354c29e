/*
 * Binds one recommended-product card in a multi-type list. isForViewType claims entities whose
 * adapterType is TYPE_RECOMMEND, and convert hands them to bindItem. bindItem fills the image,
 * tag, name, description, prices and up to two labels, wires the click to a product route and
 * reports a product view to statistics. Resource strings, colours and sizes are read once in the
 * constructor and reused for every bind.
 */
package com.rm.store.common.widget.recommend;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.FloatLayout;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;

/**
 * 推荐商品
 */
public class RecommendAdapter<T extends RecommendEntity> implements ItemViewDelegate<T> {

    private final Activity activity;

    private final String priceFormat;

    // 标签左右间距
    private int labelPadding;
    private int labelHeight;
    // 标签文字颜色
    private int labelTextColor;
    // 标签宽度
    private int labelWidth;

    public RecommendAdapter(Activity activity) {
        this.activity = activity;
        // priceFormat is later given the currency symbol and the formatted amount as its two
        // arguments.
        priceFormat = activity.getResources().getString(R.string.store_sku_price);
        labelPadding = activity.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        labelHeight = activity.getResources().getDimensionPixelOffset(R.dimen.dp_14);
        labelTextColor = activity.getResources().getColor(R.color.store_color_ff882c);
        // This is half of the screen width after subtracting dp_22. For example, a 1080 px screen
        // with dp_22 at 66 px gives (1080 - 66) / 2 = 507 px, which is the width each card's label
        // row gets.
        labelWidth = (int) ((ScreenUtils.getScreenWidth() - activity.getResources().getDimension(R.dimen.dp_22)) / 2.0f);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.store_item_common_recommend;
    }

    @Override
    public boolean isForViewType(T t, int position) {
        return isProductType(t, position);
    }

    public boolean isProductType(T t, int position) {
        return t.adapterType == RecommendEntity.TYPE_RECOMMEND;
    }

    @Override
    public void convert(ViewHolder holder, T t, int position) {
        bindItem(holder, t, position);
    }

    /**
     * 绑定商品数据
     */
    public void bindItem(ViewHolder holder, T data, int position) {
        // An even positionInRecommend shows the left spacer and an odd one shows the right spacer.
        // A negative index hides both, because Java's % keeps the sign.
        holder.setVisible(R.id.view_left, data.positionInRecommend % 2 == 0);
        holder.setVisible(R.id.view_right, data.positionInRecommend % 2 == 1);
        // 图片
        ImageManager.getInstance().loadWithSize(activity, data.imageUrl,
                holder.getView(R.id.iv_cover),
                R.drawable.store_common_default_img_168x168,
                R.drawable.store_common_default_img_168x168);
        TextView tvTag = holder.getView(R.id.tv_tag);
        // Visibility is set on every bind because holders are reused, so a card with no tag hides
        // the view left over from an earlier item.
        tvTag.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
        tvTag.setText(data.tag);

        // 产品名字
        holder.setText(R.id.tv_title, data.spuName);
        // 描述
        holder.setText(R.id.tv_description, data.shortDesc);
        TextView tvPrice = holder.getView(R.id.tv_price);
        String price = String.format(priceFormat,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(data.getPrice()));
        tvPrice.setText(price);
        holder.setVisible(R.id.tv_coupon_price, data.hasCouponPrice());

        TextView tvPriceDel = holder.getView(R.id.tv_price_del);
        // setFlags replaces the whole paint flag set, so strike-through and anti-aliasing are on
        // however the view was used before.
        tvPriceDel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        String priceDel = String.format(priceFormat,
                RmStoreRegionHelper.getInstance().getCurrencySymbol(),
                RmStoreCommonUtils.formatPrice(data.getOriginPrice()));
        tvPriceDel.setText(priceDel);
        // The struck-out price hides when the origin price is 0 or exactly equal to the price. The
        // float comparison is exact, so prices that differ even slightly both show.
        tvPriceDel.setVisibility((data.getOriginPrice() == 0.0f || data.getOriginPrice() == data.getPrice()) ? View.GONE : View.VISIBLE);

        FloatLayout flLable = holder.getView(R.id.float_label);
        // The label row's width is changed in place only when the row already has params.
        if (flLable.getLayoutParams() != null) {
            flLable.getLayoutParams().width = labelWidth;
        }
        flLable.setGravity(Gravity.CENTER_HORIZONTAL);
        // Recycled holders keep the labels added for an earlier item, so those are cleared before
        // label1 and label2 are added again.
        flLable.removeAllViews();
        if (!TextUtils.isEmpty(data.getLabel1())) {
            flLable.addView(createLabelView(data.getLabel1()));
        }
        if (!TextUtils.isEmpty(data.getLabel2())) {
            flLable.addView(createLabelView(data.getLabel2()));
        }
        // The label row hides only when both labels are empty.
        flLable.setVisibility(TextUtils.isEmpty(data.getLabel1()) && TextUtils.isEmpty(data.getLabel2()) ? View.GONE : View.VISIBLE);

        // A new listener replaces the old one on each bind, so a recycled view opens the item it
        // now shows.
        holder.getConvertView().setOnClickListener(v -> onItemClick(data, v));

        // 统计
        RmStoreStatisticsHelper.getInstance().onStatisticsProductViews(data.spuId);
    }

    private void onItemClick(RecommendEntity data, View view) {
        // Passes spuId with the fixed route value "3" and the source "recommended"; the view
        // argument is not used.
        RmStoreActivityStartHelper.getInstance().openRoute(activity, "3",
                data.spuId, "recommended");
    }

    /**
     * Builds one single-line label chip at the fixed height labelHeight, with labelPadding on both
     * sides and an ellipsis at the end when the text is too long.
     */
    private View createLabelView(String label) {
        TextView labelView = new TextView(activity);
        labelView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                labelHeight));
        labelView.setPadding(labelPadding, 0, labelPadding, 0);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(labelTextColor);
        labelView.setBackgroundResource(R.drawable.store_common_radius2_fff3e9_stroke_ff882c);
        labelView.setTextSize(TextSizeConstants.LABEL_SIZE);
        labelView.setText(label);
        labelView.setLines(1);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        return labelView;
    }
}
