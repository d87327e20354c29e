/*
 * Builds the scrolling home page from a list of HomeItemEntity rows by registering one
 * ItemViewDelegate per kind of section with the multi-type adapter. For each row, a delegate says
 * through isForViewType whether it handles that row, supplies its layout, and fills the views in
 * convert. Every delegate routes isForViewType to its own matchesEntity, which keys on tabCode
 * and, for some kinds, on common.displayType or styleType, and routes convert to bind. Most bind
 * methods hand the entity to a custom section view. ProductTabItemAdapter, TitleAdapter and
 * LineAdapter instead fill plain views directly from the entity's fields. The only adapter-level
 * state is mOfferEntityBean, which the offer-entrance delegate writes while binding.
 */
package com.rm.store.home.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.FloatLayout;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.home.model.entity.HomeItemEntity;
import com.rm.store.home.model.entity.HomeTabItemEntity;
import com.rm.store.home.view.HomeFragment;
import com.rm.store.home.view.widget.HomeCycleView;
import com.rm.store.home.view.widget.HomeFlashDealsView;
import com.rm.store.home.view.widget.HomeImageModel1CycleView;
import com.rm.store.home.view.widget.HomeImageModel1View;
import com.rm.store.home.view.widget.HomeImageModel2View;
import com.rm.store.home.view.widget.HomeImageModel3View;
import com.rm.store.home.view.widget.HomeItemHorizontalView;
import com.rm.store.home.view.widget.HomeOfferEntranceView;
import com.rm.store.home.view.widget.HomeProductStyle1View;
import com.rm.store.home.view.widget.HomeProductStyle2View;
import com.rm.store.home.view.widget.HomeVideoView;

import java.util.HashMap;
import java.util.List;

public class HomeAdapter extends MultiItemTypeAdapter<HomeItemEntity> {

    /**
     * Holds the last "function" row handed to OfferEntranceAdapter.bind. It is overwritten on
     * every such bind, so with several function rows it reflects whichever was drawn most
     * recently, not the first in the list.
     */
    private HomeItemEntity mOfferEntityBean;

    /**
     * Must run while the fragment is attached, because the context passed to the base adapter
     * comes from getContext(). Every delegate below resolves resources through mContext, including
     * at field initialisation in ProductTabItemAdapter.
     */
    public HomeAdapter(HomeFragment context, List<HomeItemEntity> dates) {
        super(context.getContext(), dates);
        // DefaultAdapter's matcher is the negation of every other delegate's matcher, so each new
        // delegate added here needs its condition excluded there too. Otherwise two delegates
        // would both claim the same row.
        addItemViewDelegate(new DefaultAdapter());
        addItemViewDelegate(new CycleAdapter());
        addItemViewDelegate(new OfferEntranceAdapter());
        addItemViewDelegate(new ImageModel1Adapter());
        addItemViewDelegate(new ImageModel1CycleAdapter());
        addItemViewDelegate(new ImageModel2Adapter());
        addItemViewDelegate(new ImageModel3Adapter());
        addItemViewDelegate(new FlashDealsAdapter());
        addItemViewDelegate(new HotProductAdapter());
        addItemViewDelegate(new ProductStyle1Adapter());
        addItemViewDelegate(new ProductStyle2Adapter());
        addItemViewDelegate(new VideoAdapter());
        addItemViewDelegate(new ProductTabItemAdapter());
        addItemViewDelegate(new TitleAdapter());
        addItemViewDelegate(new LineAdapter());
    }

    private class DefaultAdapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_default;
        }

        @Override
        public boolean isForViewType(HomeItemEntity item, int position) {
            return matchesEntity(item, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity homeItemEntity, int position) {
            bind(holder, homeItemEntity, position);
        }

        /**
         * Returns true for a null item and for any row that none of the later delegates claims.
         * For example, tabCode "product_model1" with displayType "grid" falls through here because
         * the model1 delegates accept only "normal" and "swiper". Likewise, "pictures_text" with
         * styleType 3 lands here because only styles 1 and 2 have their own delegate.
         */
        public boolean matchesEntity(HomeItemEntity item, int position) {
            if (item == null) {
                return true;
            }
            return !"banner".equals(item.tabCode)
                    && !"function".equals(item.tabCode)
                    && (!"product_model1".equals(item.tabCode) || item.common == null
                    || (!"normal".equals(item.common.displayType)
                    && !"swiper".equals(item.common.displayType)))
                    && !"product_model2".equals(item.tabCode)
                    && !"product_model3".equals(item.tabCode)
                    && !"flash_deal".equals(item.tabCode)
                    && !"hottest".equals(item.tabCode)
                    && (!"pictures_text".equals(item.tabCode)
                    || (item.styleType != 1 && item.styleType != 2))
                    && !"video".equals(item.tabCode)
                    && !"product_tab_item".equals(item.tabCode)
                    && !"title_local".equals(item.tabCode)
                    && !"line_local".equals(item.tabCode);
        }

        /**
         * Intentionally binds nothing, so unmatched rows render as the bare default layout with no
         * data.
         */
        public void bind(ViewHolder holder, HomeItemEntity item, int position) {

        }
    }

    private class CycleAdapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_cycle;
        }

        @Override
        public boolean isForViewType(HomeItemEntity item, int position) {
            return matchesEntity(item, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            // Claims "banner" rows and hands the whole entity to HomeCycleView.
            return item != null && "banner".equals(item.tabCode);
        }

        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            HomeCycleView cycleView = (HomeCycleView) holder.getView(R.id.view_cycle);
            cycleView.setData(item);
        }
    }

    private class OfferEntranceAdapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_offer_entrance;
        }

        @Override
        public boolean isForViewType(HomeItemEntity homeItemEntity, int position) {
            return matchesEntity(homeItemEntity, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            return item != null && "function".equals(item.tabCode);
        }

        /**
         * Records the row in the adapter-level field before binding the view, so the field is
         * already updated even if bindData fails.
         */
        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            mOfferEntityBean = item;
            HomeOfferEntranceView offerEntranceView = (HomeOfferEntranceView) holder.getView(R.id.view_offer_entrance);
            offerEntranceView.bindData(item);
        }
    }

    private class ImageModel1Adapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_image_model1;
        }

        @Override
        public boolean isForViewType(HomeItemEntity homeItemEntity, int position) {
            return matchesEntity(homeItemEntity, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            // Requires a non-null common block whose displayType is "normal". A "product_model1"
            // row without common falls to DefaultAdapter.
            return item != null && "product_model1".equals(item.tabCode)
                    && item.common != null
                    && "normal".equals(item.common.displayType);
        }

        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            HomeImageModel1View view = (HomeImageModel1View) holder.getView(R.id.view_product_model1);
            // The source type is set again on every bind, so a recycled view always carries 1
            // before bind(item) runs.
            view.setSourceType(1);
            view.bind(item);
        }
    }

    private class ImageModel1CycleAdapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_image_model1_cycle;
        }

        @Override
        public boolean isForViewType(HomeItemEntity homeItemEntity, int position) {
            return matchesEntity(homeItemEntity, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            // Same tabCode as ImageModel1Adapter, but claims only displayType "swiper", so the two
            // never overlap.
            return item != null && "product_model1".equals(item.tabCode)
                    && item.common != null
                    && "swiper".equals(item.common.displayType);
        }

        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            HomeImageModel1CycleView view = (HomeImageModel1CycleView) holder.getView(R.id.view_product_model1_cycle);
            view.setSourceType(1);
            view.bindData(item);
        }
    }

    private class ImageModel2Adapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_image_model2;
        }

        @Override
        public boolean isForViewType(HomeItemEntity homeItemEntity, int position) {
            return matchesEntity(homeItemEntity, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            return item != null && "product_model2".equals(item.tabCode);
        }

        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            HomeImageModel2View view = (HomeImageModel2View) holder.getView(R.id.view_product_model2);
            view.bind(item);
        }
    }

    private class ImageModel3Adapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_image_model3;
        }

        @Override
        public boolean isForViewType(HomeItemEntity homeItemEntity, int position) {
            return matchesEntity(homeItemEntity, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            return item != null && "product_model3".equals(item.tabCode);
        }

        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            HomeImageModel3View view = (HomeImageModel3View) holder.getView(R.id.view_product_model3);
            view.bind(item);
        }
    }

    private class FlashDealsAdapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_flash_deals;
        }

        @Override
        public boolean isForViewType(HomeItemEntity homeItemEntity, int position) {
            return matchesEntity(homeItemEntity, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            // Claims "flash_deal" rows for the flash-deals view.
            return item != null && "flash_deal".equals(item.tabCode);
        }

        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            HomeFlashDealsView flashDealsView = (HomeFlashDealsView) holder.getView(R.id.view_flash_deals);
            flashDealsView.bindData(item);
        }
    }

    private class HotProductAdapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_horizontal_list;
        }

        @Override
        public boolean isForViewType(HomeItemEntity homeItemEntity, int position) {
            return matchesEntity(homeItemEntity, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            // "hottest" rows are drawn by a horizontal list view.
            return item != null && "hottest".equals(item.tabCode);
        }

        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            HomeItemHorizontalView horizontalView = (HomeItemHorizontalView) holder.getView(R.id.view_item_horizontal);
            horizontalView.bindData(item);
        }
    }

    private class ProductStyle1Adapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_product_style1;
        }

        @Override
        public boolean isForViewType(HomeItemEntity homeItemEntity, int position) {
            return matchesEntity(homeItemEntity, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            // styleType 1 selects this layout for "pictures_text" rows. ProductStyle2Adapter takes
            // styleType 2.
            return item != null && "pictures_text".equals(item.tabCode) && item.styleType == 1;
        }

        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            HomeProductStyle1View styleView = (HomeProductStyle1View) holder.getView(R.id.view_product_style1);
            styleView.bindData(item);
        }
    }

    private class ProductStyle2Adapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_product_style2;
        }

        @Override
        public boolean isForViewType(HomeItemEntity homeItemEntity, int position) {
            return matchesEntity(homeItemEntity, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            return item != null && "pictures_text".equals(item.tabCode) && item.styleType == 2;
        }

        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            HomeProductStyle2View styleView = (HomeProductStyle2View) holder.getView(R.id.view_product_style2);
            styleView.bindData(item);
        }
    }

    private class VideoAdapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_video;
        }

        @Override
        public boolean isForViewType(HomeItemEntity homeItemEntity, int position) {
            return matchesEntity(homeItemEntity, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            // "video" rows go to HomeVideoView.
            return item != null && "video".equals(item.tabCode);
        }

        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            HomeVideoView styleView = (HomeVideoView) holder.getView(R.id.view_video_home);
            styleView.bindData(item);
        }
    }

    private class ProductTabItemAdapter implements ItemViewDelegate<HomeItemEntity> {

        /**
         * These pixel sizes and the colour are resolved once, when the delegate is constructed in
         * the HomeAdapter constructor, after the base constructor has set mContext. They are
         * reused for every card.
         */
        private int paddingSmall = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_3);
        private int labelPaddingHorizontal = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        private int paddingBottom = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_6);
        private int paddingLarge = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8);

        private int labelHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_14);
        private int labelTextColor = mContext.getResources().getColor(R.color.store_color_ff882c);
        /**
         * Half of the screen width minus dp_22, which fits one label row to one of two columns.
         * For example, on a 1080 px screen with dp_22 resolving to 66 px, this gives (1080 - 66) /
         * 2 = 507 px.
         */
        private int labelWidth = (int) ((ScreenUtils.getScreenWidth()
                - mContext.getResources().getDimension(R.dimen.dp_22)) / 2f);

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_tab_item;
        }

        @Override
        public boolean isForViewType(HomeItemEntity item, int position) {
            return matchesEntity(item, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            return item != null && "product_tab_item".equals(item.tabCode);
        }

        /**
         * Fills one product card directly from item.tabItemEntity, which must be non-null for
         * "product_tab_item" rows. Every visibility, text, padding, listener and label is set on
         * each call, so a recycled holder shows nothing from its previous row.
         */
        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            HomeTabItemEntity entity = item.tabItemEntity;
            View rootView = holder.getView(R.id.view_all_content);
            // Cards at even positions get paddingLarge on the left and paddingSmall on the right,
            // and odd positions get the reverse. Neighbouring cards therefore mirror each other:
            // position 0 is large-left/small-right, position 1 is small-left/large-right.
            int leftPadding = entity.position % 2 == 0 ? paddingLarge : paddingSmall;
            int rightPadding = entity.position % 2 == 0 ? paddingSmall : paddingLarge;
            rootView.setPadding(leftPadding, 0, rightPadding, paddingBottom);
            holder.setVisible(R.id.tv_description, !TextUtils.isEmpty(entity.point));
            TextView tagTextView = (TextView) holder.getView(R.id.tv_tag);
            tagTextView.setVisibility(TextUtils.isEmpty(entity.tag) ? View.GONE : View.VISIBLE);
            tagTextView.setText(entity.tag);
            // Exactly one of the two cover views is visible, chosen by coverIsUpload(). The image
            // is loaded into that same view, and the same default drawable is passed for both
            // placeholder arguments.
            holder.setVisible(R.id.iv_cover, entity.coverIsUpload());
            holder.setVisible(R.id.iv_cover_small, !entity.coverIsUpload());
            ImageManager.getInstance().loadAutoWithSize(mContext, entity.image
                    , holder.getView(entity.coverIsUpload() ? R.id.iv_cover : R.id.iv_cover_small)
                    , R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
            holder.setText(R.id.tv_title, entity.productName);
            holder.setText(R.id.tv_description, entity.point);
            // The price text is built from the store_sku_price format resource filled with the
            // region's currency symbol and the formatted current price. The struck-out original
            // price below uses the same format.
            holder.setText(R.id.tv_price
                    , String.format(mContext.getResources().getString(R.string.store_sku_price)
                            , RmStoreRegionHelper.getInstance().getCurrencySymbol()
                            , RmStoreCommonUtils.formatPrice(entity.getCurrentPrice())));
            holder.setVisible(R.id.tv_coupon_price, entity.hasCouponPrice());
            TextView delTextView = (TextView) holder.getView(R.id.tv_price_del);
            // setFlags replaces all paint flags with strike-through plus anti-alias. It is
            // reapplied on every bind, so recycled views keep the strike.
            delTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            delTextView.setText(String.format(mContext.getResources().getString(R.string.store_sku_price)
                    , RmStoreRegionHelper.getInstance().getCurrencySymbol()
                    , RmStoreCommonUtils.formatPrice(entity.getOriginalPrice())));
            // The original price is hidden when it is 0 or equals the current price. For example,
            // original 2499 with current 1999 shows the struck 2499, while 1999 with 1999 hides
            // it.
            delTextView.setVisibility((entity.getOriginalPrice() == 0 || entity.getOriginalPrice() == entity.getCurrentPrice())
                    ? View.GONE : View.VISIBLE);
            FloatLayout floatLayout = (FloatLayout) holder.getView(R.id.float_label);
            // Forces the label strip to the precomputed labelWidth, but only when layout params
            // already exist.
            if (floatLayout.getLayoutParams() != null) {
                floatLayout.getLayoutParams().width = labelWidth;
            }
            floatLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Clearing first is required because a recycled holder still holds the previous
            // product's labels. Without it, labels would pile up across binds.
            floatLayout.removeAllViews();
            if (!TextUtils.isEmpty(entity.getLabel1())) {
                floatLayout.addView(createLabelView(entity.getLabel1()));
            }
            if (!TextUtils.isEmpty(entity.getLabel2())) {
                floatLayout.addView(createLabelView(entity.getLabel2()));
            }
            // The label strip is hidden only when both labels are empty. Either label alone keeps
            // it visible.
            floatLayout.setVisibility((TextUtils.isEmpty(entity.getLabel1()) && TextUtils.isEmpty(entity.getLabel2()))
                    ? View.GONE : View.VISIBLE);
            // The listener is replaced on each bind and captures this row's entity, so tapping a
            // recycled card opens the product it currently shows.
            holder.getConvertView().setOnClickListener(v -> openProductDetail(entity, v));
            // The in-stock-soon marker appears only when inventoryReminder is true and
            // inventoryStatus is 0.
            holder.getView(R.id.tv_in_stock_soon).setVisibility(entity.inventoryReminder
                    && entity.inventoryStatus == 0 ? View.VISIBLE : View.GONE);
            // Reported on every bind, so scrolling a card back into view reports it again.
            RmStoreStatisticsHelper.getInstance().onStatisticsProductViews(item.tabItemEntity.resource);

        }

        private void openProductDetail(HomeTabItemEntity entity, View view) {
            // Builds a product_detail click event tagged with the login state and categories=1,
            // and logs it under homeCategoriesV2/main. It then opens the route for the card's
            // resource. The cast requires mContext to be an Activity, otherwise a
            // ClassCastException is thrown.
            HashMap<String, String> eventRs = RsPathManager.getInstance()
                    .buildClickEvent("product_detail", RmStoreUser.getInstance().isLoggedIn())
                    .addParam("categories", "1")
                    .build();
            RmStoreStatisticsHelper.getInstance().onEvent("homeCategoriesV2", "main", eventRs);
            RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) mContext
                    , "3", entity.resource, entity.getExtra(), "homeCategories");
        }

        private View createLabelView(String label) {
            // Each label is a fixed-height, wrap-width single line that ellipsises at the end,
            // with the orange text colour and bordered background resolved once in the fields
            // above.
            TextView labelTv = new TextView(mContext);
            labelTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, labelHeight));
            labelTv.setPadding(labelPaddingHorizontal, 0, labelPaddingHorizontal, 0);
            labelTv.setGravity(Gravity.CENTER);
            labelTv.setTextColor(labelTextColor);
            labelTv.setBackgroundResource(R.drawable.store_common_radius2_fff3e9_stroke_ff882c);
            labelTv.setTextSize(TextSizeConstants.LABEL_TEXT_SIZE);
            labelTv.setText(label);
            labelTv.setLines(1);
            labelTv.setEllipsize(TextUtils.TruncateAt.END);
            return labelTv;
        }
    }

    private class TitleAdapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_title_local;
        }

        @Override
        public boolean isForViewType(HomeItemEntity item, int position) {
            return matchesEntity(item, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            // Claims rows whose tabCode is "title_local" and shows item.content as the title text.
            return "title_local".equals(item.tabCode);
        }

        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            TextView titleTextView = (TextView) holder.getView(R.id.tv_title);
            // Fake bold is set on the paint on each bind rather than by changing the typeface.
            titleTextView.getPaint().setFakeBoldText(true);
            // Without a common block the title falls back to black. Otherwise the colour string
            // from common is parsed, and Color.parseColor throws IllegalArgumentException for a
            // string it cannot parse, which nothing here catches.
            if (item.common == null) {
                titleTextView.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                titleTextView.setTextColor(Color.parseColor(item.common.getTitleColor()));
            }
            // An empty content hides the title, but the text is still set so the view never keeps
            // an older title.
            titleTextView.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
            titleTextView.setText(item.content);
        }
    }

    private class LineAdapter implements ItemViewDelegate<HomeItemEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_home_line_local;
        }

        @Override
        public boolean isForViewType(HomeItemEntity item, int position) {
            return matchesEntity(item, position);
        }

        @Override
        public void convert(ViewHolder holder, HomeItemEntity entity, int p) {
            bind(holder, entity, p);
        }

        public boolean matchesEntity(HomeItemEntity item, int position) {
            // Claims "line_local" rows. For these rows, content carries the spacer height in dp as
            // a number string.
            return "line_local".equals(item.tabCode);
        }

        public void bind(ViewHolder holder, HomeItemEntity item, int p) {
            View rootView = holder.getView(R.id.fl_line);
            // A non-numeric content makes Float.parseFloat throw, and the exception is swallowed.
            // The view then keeps whatever height it already had, which on a recycled holder is
            // the previous row's height. For example, content "12" sets the height to dp2px(12f).
            try {
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                if (layoutParams != null && !TextUtils.isEmpty(item.content)) {
                    layoutParams.height = SizeUtils.dp2px(Float.parseFloat(item.content));
                    rootView.setLayoutParams(layoutParams);
                }
            } catch (Exception exception) {
                // ignore
            }
            // Without a common block the spacer is transparent. Otherwise it uses the colour
            // string from getBackgroundWithTransparent(), and this parse sits outside the try
            // block.
            if (item.common == null) {
                rootView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            } else {
                rootView.setBackgroundColor(Color.parseColor(item.common.getBackgroundWithTransparent()));
            }
            // An empty content hides the spacer entirely, whatever colour was applied above.
            rootView.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
        }
    }

}
