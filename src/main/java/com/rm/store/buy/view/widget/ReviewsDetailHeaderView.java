/*
 * Header for the review detail page, a vertical container that stays hidden until setData receives
 * a non-null ReviewsEntity. Each setData call drops the current children and re-inflates the
 * header through initViews, which reassigns every view field. bindData then fills the author row,
 * rating, text, device line, view count, up to three tags, the review pictures, the optional
 * merchant reply and the product card. Reply pictures go into four fixed image slots through
 * loadReplyImages, and tapping one opens PictureViewerActivity at that picture.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rm.base.image.ImageManager;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.store.R;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.view.PictureViewerActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.widget.RmDisplayRatingBarView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * <pre>
 *      desc   : 评论详情页Header
 * </pre>
 */
public class ReviewsDetailHeaderView extends LinearLayout {

    // 头像
    private CircleImageView ivAvatar;
    // 昵称
    private TextView tvNickname;
    // 评论日期
    private TextView tvDate;
    // 评论评分
    private RmDisplayRatingBarView ratingBar;
    // 评论内容
    private TextView tvContent;
    // 手机型号\规格\颜色
    private TextView tvPhoneInfo;
    // 浏览次数
    private TextView tvViewsNum;
    // 图片地址
    private ReviewsContentImageView viewImages;
    // 商品
    private ReviewsDetailProductView viewProduct;
    // 标签
    private ReviewsTagView viewTags;
    // 回复
    private LinearLayout llReply;
    /**
     * Reply text and its picture row; the four ImageViews are the only slots for reply pictures,
     * so at most four are shown.
     */
    private TextView tvReplyContent;
    private ConstraintLayout llReplyPicture;
    private ImageView ivReplyContent1;
    private ImageView ivReplyContent2;
    private ImageView ivReplyContent3;
    private ImageView ivReplyContent4;
    // 评论信息
    private ReviewsEntity reviewsEntity;
    // 格式化字符串
    private String nickFormat;

    public ReviewsDetailHeaderView(Context context) {
        super(context);
        initAttributes();
    }

    public ReviewsDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes();
    }

    public ReviewsDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes();
    }

    private void initAttributes() {
        // Format string filled in bindData with product name, colour name and SKU spec, in that
        // order.
        nickFormat = getResources().getString(R.string.store_phone_info_all);
        initLayoutParams();
    }

    private void initLayoutParams() {
        // Any existing params are forced to full width and wrapped height; if there are none, new
        // LinearLayout params are created with those values.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        // Views are inflated once here so the fields are never null, but the header stays hidden
        // until setData binds an entity.
        initViews();
        setVisibility(GONE);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.store_item_reviews_detail_header, this, false);
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvDate = view.findViewById(R.id.tv_date);
        tvContent = view.findViewById(R.id.tv_content);
        tvPhoneInfo = view.findViewById(R.id.tv_phone_info);
        ratingBar = view.findViewById(R.id.view_rating_bar);
        tvViewsNum = view.findViewById(R.id.tv_views_num);
        viewImages = view.findViewById(R.id.view_images);
        viewProduct = view.findViewById(R.id.view_product);
        ivAvatar = view.findViewById(R.id.iv_avatar);
        viewTags = view.findViewById(R.id.view_reviews_tags);
        // Tags are capped at three and styled before any data arrives.
        viewTags.setMaxCount(3)
                .setTagTextSize(TextSizeConstants.TAG_TEXT_SIZE)
                .setTagTextColor(R.color.store_color_666666)
                .setTagBackground(R.drawable.store_common_radius100_f7f7f7);
        llReply = view.findViewById(R.id.ll_reply);
        tvReplyContent = view.findViewById(R.id.tv_reply_content);
        llReplyPicture = view.findViewById(R.id.ll_reply_picture);
        ivReplyContent1 = view.findViewById(R.id.iv_reply_content1);
        ivReplyContent2 = view.findViewById(R.id.iv_reply_content2);
        ivReplyContent3 = view.findViewById(R.id.iv_reply_content3);
        ivReplyContent4 = view.findViewById(R.id.iv_reply_content4);

        // Because setData calls this again after removeAllViews, every field points at the new
        // views on each bind.
        addView(view);
    }

    /**
     * Reads every part of reviewsEntity, so it runs only after setData has stored a non-null
     * entity and initViews has refreshed the view fields.
     */
    private void bindData() {
        // 头像
        ImageManager.getInstance().loadInto(getContext(), reviewsEntity.avatar, ivAvatar, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        tvNickname.setText(reviewsEntity.userName);
        tvDate.setText(RmStoreCommonUtils.formatDateTime(reviewsEntity.reviewTime));
        ratingBar.setScore(reviewsEntity.score);
        tvContent.setText(reviewsEntity.content);
        tvPhoneInfo.setText(String.format(nickFormat, reviewsEntity.productName, reviewsEntity.getColorName(), reviewsEntity.skuSpec));
        tvViewsNum.setText(reviewsEntity.visitorNum);
        viewTags.setData(reviewsEntity.reviewsLabelDtoList);
        // 评论图片
        viewImages.setData(reviewsEntity);
        // The reply block shows only when reply text exists, and its picture row is hidden when
        // the reply has no URLs, so a text-only reply shows without an empty picture row.
        if (reviewsEntity.replyInfo == null || TextUtils.isEmpty(reviewsEntity.replyInfo.reply)) {
            llReply.setVisibility(GONE);
        } else {
            llReply.setVisibility(VISIBLE);
            tvReplyContent.setText(reviewsEntity.replyInfo.getReplySs(getContext()));
            ArrayList<String> replyPicUrls = reviewsEntity.replyInfo.getUrls();
            if (replyPicUrls == null || replyPicUrls.size() == 0) {
                llReplyPicture.setVisibility(GONE);
            } else {
                llReplyPicture.setVisibility(VISIBLE);
                // URLs and the CycleEntity list both come from the same replyInfo; the entity list
                // is what the picture viewer pages through.
                loadReplyImages(replyPicUrls, reviewsEntity.replyInfo.getCycleEntities(), ivReplyContent1, ivReplyContent2, ivReplyContent3, ivReplyContent4);
            }
        }
        viewProduct.setData(reviewsEntity);
    }

    /**
     * Null input returns before any change, leaving the current content and visibility as they
     * were.
     */
    public void setData(ReviewsEntity reviewsEntity) {
        if (reviewsEntity == null) {
            return;
        }
        setVisibility(VISIBLE);
        this.reviewsEntity = null;
        // Fresh views on each call keep visibility set for an earlier entity, such as a hidden
        // reply row, from carrying over.
        removeAllViews();
        this.reviewsEntity = reviewsEntity;
        initViews();
        bindData();
    }

    private void loadReplyImages(ArrayList<String> images, ArrayList<CycleEntity> entities, ImageView... imageView) {
        if (images == null || images.size() == 0) {
            return;
        }
        if (imageView == null || imageView.length == 0) {
            return;
        }
        // All slots are hidden first, so slots used by a longer earlier list do not stay visible.
        for (ImageView view : imageView) {
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
        // 加载的图片数量
        int loadNum = 0;
        // Shows the smaller of URL count and slot count: 2 URLs show slots 1 and 2, while 6 URLs
        // fill all four slots and skip the rest.
        if (images.size() <= imageView.length) {
            loadNum = images.size();
        } else {
            loadNum = imageView.length;
        }
        for (int i = 0; i < loadNum; i++) {
            imageView[i].setVisibility(VISIBLE);
            // The lambda needs a final copy of the loop index; it is the position handed to the
            // picture viewer.
            int finalI = i;
            imageView[i].setOnClickListener(v -> onReplyImageClick(entities, finalI, v));
            ImageManager.getInstance().loadInto(getContext(), images.get(i), imageView[i], R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
        }
    }

    private void onReplyImageClick(ArrayList entities, int i, View view) {
        // The cast requires this view to live in an Activity context; the viewer opens on entry i
        // of the entity list.
        PictureViewerActivity.start((Activity) getContext(), entities, i);
    }
}
