/*
 * Shows a product's introduction as a list of section items, using one delegate per viewType.
 * Title items show bold text, and image items are sized from the screen width and loaded by one of
 * two image calls. Items that are null, or whose viewType is neither title nor image, fall to a
 * default delegate that draws nothing. The title and image delegates cast each item to its
 * matching subclass, so an item's viewType must agree with its class.
 */
package com.rm.store.buy.view.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.image.entity.ImageInfo;
import com.rm.base.util.ScreenUtils;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.buy.model.entity.ProductDetailSectionEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionImageEntity;
import com.rm.store.buy.model.entity.ProductDetailSectionTitleEntity;

import java.util.List;

/**
 * description 商品详情 介绍列表
 */
public class ProductDetailAdapter extends MultiItemTypeAdapter<ProductDetailSectionEntity> {
    public ProductDetailAdapter(Context context, List<ProductDetailSectionEntity> datas){
        super(context,datas);
        addItemViewDelegate(new DefaultAdapter());
        addItemViewDelegate(new TitleAdapter());
        addItemViewDelegate(new ImageAdapter());
    }

    /**
     * 默认适配器
     */
    private class DefaultAdapter implements ItemViewDelegate<ProductDetailSectionEntity> {

        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        @Override
        public boolean isForViewType(ProductDetailSectionEntity item, int position) {
            return isDefaultType(item,position);
        }

        public void convert(ViewHolder holder, ProductDetailSectionEntity s, int position) {
            bindDefault(holder,s,position);
        }

        /**
         * 是否默认类型
         */
        public boolean isDefaultType(ProductDetailSectionEntity data, int position) {
            // Null items are matched here; the title and image checks below read viewType without
            // a null check.
            return data == null || (ProductDetailSectionEntity.TITLE != data.viewType && ProductDetailSectionEntity.IMAGE != data.viewType);
        }

        public void bindDefault(ViewHolder holder, ProductDetailSectionEntity data, int position){

        }
    }

    /**
     * 标题条目
     */
    private class TitleAdapter implements ItemViewDelegate<ProductDetailSectionEntity> {

        public int getItemViewLayoutId() {
            return R.layout.store_item_product_detail_title;
        }

        @Override
        public boolean isForViewType(ProductDetailSectionEntity item, int position) {
            return isTitleType(item,position);
        }

        public void convert(ViewHolder holder, ProductDetailSectionEntity s, int position) {
            bindTitle(holder,s,position);
        }

        /**
         * 是否标题类型
         */
        public boolean isTitleType(ProductDetailSectionEntity data, int position){
            // A TITLE item must be a ProductDetailSectionTitleEntity, or the cast in bindTitle
            // fails.
            return ProductDetailSectionEntity.TITLE == data.viewType;
        }

        public void bindTitle(ViewHolder holder, ProductDetailSectionEntity data, int position){
            ProductDetailSectionTitleEntity entity = (ProductDetailSectionTitleEntity) data;
            TextView tvTitle = holder.getView(R.id.tv_title);
            // Bold comes from the paint rather than a typeface, so it works with whatever font the
            // layout sets.
            tvTitle.getPaint().setFakeBoldText(true);
            tvTitle.setText(entity.title);
        }
    }

    /**
     * 图片条目
     */
    private class ImageAdapter implements ItemViewDelegate<ProductDetailSectionEntity> {

        public int getItemViewLayoutId() {
            return R.layout.store_item_product_detail_image;
        }

        @Override
        public boolean isForViewType(ProductDetailSectionEntity item, int position) {
            return isImageType(item,position);
        }

        public void convert(ViewHolder holder, ProductDetailSectionEntity s, int position) {
            bindImage(holder,s,position);
        }

        /**
         * 是否图片类型
         */
        public boolean isImageType(ProductDetailSectionEntity data, int position){
            // An IMAGE item must be a ProductDetailSectionImageEntity, or the cast in bindImage
            // fails.
            return ProductDetailSectionEntity.IMAGE == data.viewType;
        }

        public void bindImage(ViewHolder holder, ProductDetailSectionEntity data, int position){
            ProductDetailSectionImageEntity entity = (ProductDetailSectionImageEntity) data;
            ImageView ivContent = holder.getView(R.id.iv_content);
            // ImageInfo receives 360 and 360 through dealWH and sets the view's size from the
            // screen width before anything loads.
            ImageInfo loopImage = new ImageInfo(entity.image).dealWH(360.0F, 360.0F);
            loopImage.refreshViewWHByWidth(ivContent, ScreenUtils.getScreenWidth());
            // When ImageInfo reports a positive width and height, loadAutoWithSize is used;
            // otherwise loadWithSize is used. Both use the 360x360 default image.
            if (loopImage.getOriginalWidth() > 0 && loopImage.getOriginalHeight() > 0) {
                ImageManager.getInstance().loadAutoWithSize(mContext, entity.image, ivContent, R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
            } else {
                ImageManager.getInstance().loadWithSize(mContext, entity.image, ivContent, R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
            }
        }
    }
}
