/*
 * Lays out a review's images in a vertical column, one inflated row per image, and opens the full
 * viewer on a tap. setData keeps the review as the single element of entities and builds the rows
 * from its CycleEntity list. Each row's click marks its image as selected, launches
 * ReviewsViewerActivity with entities and then clears the mark.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rm.base.image.ImageManager;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.store.R;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.view.ReviewsViewerActivity;

import java.util.ArrayList;

/**
 * reviews详情内容图片容器
 */
public class ReviewsContentImageView extends LinearLayout {
    /**
     * 图片集合
     */
    private ArrayList<ReviewsEntity> entities = new ArrayList<>();

    public ReviewsContentImageView(Context context) {
        super(context);
        initView();
    }

    public ReviewsContentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReviewsContentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.setOrientation(VERTICAL);
    }

    public void setData(ReviewsEntity entity) {
        // A null review or image list leaves the current rows in place; otherwise the old rows and
        // entity are replaced.
        if (entity == null || entity.getCycleEntities() == null) {
            return;
        }
        entities.clear();
        this.removeAllViews();
        entities.add(entity);
        if (entities.size() > 0) {
            ArrayList<CycleEntity> dataList = entities.get(0).getCycleEntities();
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    CycleEntity data = dataList.get(i);
                    addImageView(data.image, dataList, i);
                }
            }
        }
    }

    private void addImageView(String url, ArrayList<CycleEntity> cycleEntities, int i) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_item_reviews_content_image_view, this, false);
        ImageView ivContent = view.findViewById(R.id.iv_content);
        // The same default drawable serves as both the placeholder and the error image.
        ImageManager.getInstance().loadWithSize(getContext(), url, ivContent, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        ivContent.setOnClickListener(v -> onImageClick(cycleEntities, i, v));
        this.addView(view);
    }

    private void onImageClick(ArrayList<CycleEntity> cycleEntities, int i, View v) {
        // The flag is set just before the start call and reset after it returns. The cast requires
        // the view's context to be an Activity, or a ClassCastException is thrown.
        cycleEntities.get(i).isSelected = true;
        ReviewsViewerActivity.start((Activity) getContext(), entities);
        cycleEntities.get(i).isSelected = false;
    }
}
