/*
 * Horizontal row that shows each service support entry's title as a tag in a wrapping FloatLayout,
 * followed by a faded right arrow. setSupportList keeps only non-null entries with non-empty
 * titles, hides the row when none remain and otherwise rebuilds the tags. A tap on the row creates
 * a fresh ProductSupportDialog each time and cancels any earlier one. If entries exist, China
 * opens the warranty terms web page; other regions show the entries in the dialog. filterCod drops
 * entries titled "cod" in any letter case and rebinds, and the dialog is also cancelled when the
 * view leaves the window.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.widget.FloatLayout;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuSupportEntity;
import com.rm.store.common.other.RmStoreEnvHelper;
import com.rm.store.web.H5Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 服务说明
 */
public class ProductSupportView extends LinearLayout {
    private FloatLayout tagLayout;

    /**
     * 弹窗
     */
    private ProductSupportDialog dialog;

    /**
     * 服务列表
     */
    private List<SkuSupportEntity> supportList = new ArrayList<>();

    public ProductSupportView(Context context) {
        this(context, null);
    }

    public ProductSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        initViews();
    }

    /**
     * 初始化layout布局
     */
    private void initLayout() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_16),
                getResources().getDimensionPixelOffset(R.dimen.dp_8),
                getResources().getDimensionPixelOffset(R.dimen.dp_16),
                getResources().getDimensionPixelOffset(R.dimen.dp_8));
        setOnClickListener(this::onViewClick);
    }

    /**
     * view点击
     *
     * @param view
     */
    private void onViewClick(View view) {
        // A dialog from an earlier tap is cancelled before a new one is built. The new dialog is
        // created even when the list is empty and the method returns without showing it.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new ProductSupportDialog(getContext());
        if (supportList == null || supportList.size() == 0) {
            return;
        }
        if (RegionHelper.get().isChina()) {
            // This cast requires the view's context to be an Activity.
            H5Activity.start((Activity) getContext(), RmStoreEnvHelper.getInstance().getWarrantyTermsUrl());
        } else {
            dialog.setSupports(supportList);
            dialog.show();
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        tagLayout = new FloatLayout(getContext());
        // Width 0 with weight 1 lets the tag area take all width left over after the fixed 16dp
        // arrow.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        tagLayout.setLayoutParams(layoutParams);
        tagLayout.setChildHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_10));
        tagLayout.setChildVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_2));
        addView(tagLayout);
        ImageView arrowImage = new ImageView(getContext());
        arrowImage.setLayoutParams(new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_16), getResources().getDimensionPixelOffset(R.dimen.dp_16)));
        arrowImage.setAlpha(0.3f);
        arrowImage.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowImage.setImageResource(R.drawable.store_product_details_arrow_right);
        addView(arrowImage);
    }

    /**
     * onDetachedFromWindow 中回收弹窗
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * 设置数据
     *
     * @param supportList
     */
    public void setSupportList(List<SkuSupportEntity> supportList) {
        this.supportList.clear();
        // Null entries and entries with empty titles are dropped, e.g. [A, null, "" titled, B]
        // keeps A and B. When none remain, the row is only set GONE and its existing tags are not
        // removed.
        if (supportList != null && supportList.size() > 0) {
            for (SkuSupportEntity entity : supportList) {
                if (entity != null && !TextUtils.isEmpty(entity.title)) {
                    this.supportList.add(entity);
                }
            }
        }

        if (this.supportList == null || this.supportList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            tagLayout.removeAllViews();
            for (int i = 0; i < this.supportList.size(); i++) {
                tagLayout.addView(createItemView(this.supportList.get(i).title));
            }
        }
    }

    /**
     * 添加子集标签
     *
     * @param text
     * @return
     */
    private View createItemView(String text) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_support_item, null, false);
        TextView textView = itemView.findViewById(R.id.tv_title);
        textView.setText(text);
        return itemView;
    }


    /**
     * 过滤cod
     */
    public void filterCod() {
        // Matching uses toLowerCase, so "COD", "Cod" and "cod" are all removed.
        if (supportList == null || supportList.size() == 0) {
            return;
        }
        Iterator<SkuSupportEntity> iterator = supportList.iterator();
        // The survivors go into a new list because setSupportList clears supportList before
        // copying; passing supportList itself would empty it first.
        List<SkuSupportEntity> list = new ArrayList<>();
        while (iterator.hasNext()) {
            SkuSupportEntity entity = iterator.next();
            if (!"cod".equals(entity.title.toLowerCase())) {
                list.add(entity);
            }
        }
        setSupportList(list);
    }
}
