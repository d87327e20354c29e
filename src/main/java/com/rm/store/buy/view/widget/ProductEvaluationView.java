/*
 * Shows one product evaluation post as a card on the product detail page. The constructor inflates
 * the layout and caches its child views, so setData can be called at any time after construction.
 * setData hides the whole card when the entity is null and otherwise fills in the title, author
 * and view count, delegating covers to bindCovers. bindCovers resets every cover slot and then
 * shows either one large cover (a video thumbnail, or the only image) or a row of up to three
 * image covers with GIF markers. Tapping the card opens the post by its url and tapping "more"
 * opens the evaluation list for the stored productId; both cast the view's context to Activity.
 */
package com.rm.store.buy.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.image.OnLoadImageListener;
import com.rm.store.R;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.discover.model.entity.ProductEvaluationEntity;
import com.rm.store.discover.view.PostDetailActivity;
import com.rm.store.discover.view.ProductEvaluationActivity;

/**
 * description 商品详情评测组件
 */
public class ProductEvaluationView extends FrameLayout {
    // 全部封面布局
    private View coversAllLayout;
    // 单个封面布局
    private View singleCoverLayout;
    // 单个封面图
    private ImageView singleCoverImage;
    /**
     * Play overlay drawn over the single cover; bindCovers shows it only when a video thumbnail
     * URL is present.
     */
    private ImageView singleVideoCoverImage;
    private TextView titleText;
    // 封面布局
    private View coversLayout;
    // 封面图
    private ImageView[] coverImages = new ImageView[3];
    /**
     * GIF markers that match coverImages by index; marker i is shown only when image i's URL
     * passes RmStoreCommonUtils.isGifUrl.
     */
    private ImageView[] coverGifImages = new ImageView[3];
    // 用户头像
    private ImageView userAvatarImage;
    // 用户V标识
    private ImageView userVImage;
    // 用户名
    private TextView userNameText;
    // 浏览量
    private TextView lookNumText;
    /**
     * Pixel size requested from ImageManager for the single large cover, read once from dimension
     * resources in initDimens.
     */
    private int coverWidth;
    private int coverHeight;
    /**
     * Last entity passed to setData; while it is null, card taps do nothing.
     */
    protected ProductEvaluationEntity evaluation;
    /**
     * Product whose evaluation list the "more" link opens; a null or empty value turns that link
     * into a no-op.
     */
    private String productId;

    public ProductEvaluationView(Context context) {
        this(context, null);
    }

    public ProductEvaluationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both init steps run inside the constructor, so every cached view field is set before setData
     * can be called.
     */
    public ProductEvaluationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initDimens();
        this.initViews();
    }

    private void initDimens() {
        coverWidth = getResources().getDimensionPixelOffset(R.dimen.dp_328);
        coverHeight = getResources().getDimensionPixelOffset(R.dimen.dp_146);
    }

    private void initViews() {
        // Inflated without a parent, so the root's layout_* attributes are dropped and addView at
        // the end applies FrameLayout's default params.
        View evaluationView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_evaluation, null, false);
        evaluationView.setOnClickListener(this::onDetailClick);
        evaluationView.findViewById(R.id.ll_evaluation_more).setOnClickListener(this::onMoreClick);

        TextView modelTitleText = evaluationView.findViewById(R.id.tv_evaluation_model_title);
        modelTitleText.getPaint().setFakeBoldText(true);

        titleText = evaluationView.findViewById(R.id.tv_evaluation_title);
        titleText.getPaint().setFakeBoldText(true);

        coversAllLayout = evaluationView.findViewById(R.id.rl_evaluation_covers_all);
        singleCoverLayout = evaluationView.findViewById(R.id.rv_evaluation_cover_single);
        singleCoverImage = evaluationView.findViewById(R.id.iv_evaluation_cover_single);
        singleVideoCoverImage = evaluationView.findViewById(R.id.iv_evaluation_cover_video_single);
        coversLayout = evaluationView.findViewById(R.id.ll_evaluation_covers);
        coverImages[0] = evaluationView.findViewById(R.id.iv_evaluation_cover_1);
        coverGifImages[0] = evaluationView.findViewById(R.id.iv_evaluation_gif_1);

        coverImages[1] = evaluationView.findViewById(R.id.iv_evaluation_cover_2);
        coverGifImages[1] = evaluationView.findViewById(R.id.iv_evaluation_gif_2);

        coverImages[2] = evaluationView.findViewById(R.id.iv_evaluation_cover_3);
        coverGifImages[2] = evaluationView.findViewById(R.id.iv_evaluation_gif_3);

        userAvatarImage = evaluationView.findViewById(R.id.iv_evaluation_user_avatar);
        userVImage = evaluationView.findViewById(R.id.iv_user_v);
        userNameText = evaluationView.findViewById(R.id.tv_evaluation_user_name);
        lookNumText = evaluationView.findViewById(R.id.tv_evaluation_look_num);

        addView(evaluationView);
    }

    /**
     * 详情点击事件
     */
    private void onDetailClick(View view) {
        if (evaluation == null) {
            return;
        }
        // The view's context must be an Activity, or this cast throws ClassCastException.
        PostDetailActivity.start((Activity) getContext(), evaluation.url);
    }

    /**
     * 更多评测点击事件
     */
    private void onMoreClick(View view) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }

        ProductEvaluationActivity.start((Activity) getContext(), productId);
    }

    /**
     * 设置数据
     */
    public void setData(ProductEvaluationEntity evaluation, boolean isWalkman,String productId) {
        // Both fields are stored before the null check, so binding null also clears the old entity
        // and makes card taps no-ops, while productId still updates.
        this.evaluation = evaluation;
        this.productId = productId;
        if (evaluation == null) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        titleText.setText(evaluation.title);

        // The whole covers area is hidden unless the entity reports a cover image or a video
        // thumbnail.
        if (evaluation.haveCoverOrVideoThumbnailUrl()) {
            coversAllLayout.setVisibility(View.VISIBLE);
            bindCovers(evaluation);
        } else {
            coversAllLayout.setVisibility(View.GONE);
        }

        // 头像
        ImageManager.getInstance().loadInto(getContext(),
                evaluation.avatar,
                userAvatarImage,
                R.drawable.store_common_default_img_40x40,
                R.drawable.store_common_default_img_40x40);

        userVImage.setVisibility(evaluation.isSpecialEditor ? View.VISIBLE : View.GONE);
        userNameText.setText(evaluation.username);
        lookNumText.setText(evaluation.viewCount);
    }

    /**
     * 绑定封面
     */
    private void bindCovers(ProductEvaluationEntity evaluation) {
        if (evaluation == null || !evaluation.haveCoverOrVideoThumbnailUrl()) {
            return;
        }

        // Every slot is reset first because the view can be rebound with a different entity. Image
        // slots become INVISIBLE so unused row positions keep their space, while GIF markers
        // become GONE.
        singleCoverLayout.setVisibility(View.GONE);
        coversLayout.setVisibility(View.GONE);
        for (ImageView coverImage : coverImages) {
            if (coverImage != null) {
                coverImage.setVisibility(View.INVISIBLE);
            }
        }
        for (ImageView coverImage : coverGifImages) {
            if (coverImage != null) {
                coverImage.setVisibility(View.GONE);
            }
        }

        boolean haveVideoThumbnail = !TextUtils.isEmpty(evaluation.videoThumbnailUrl);
        int coverSize = evaluation.getCoverSize();
        // A video thumbnail takes priority over images. For example, a video plus 3 images shows
        // one large cover with the thumbnail and the play overlay; no video and 1 image shows
        // images.get(0) large with no overlay.
        if (haveVideoThumbnail || coverSize == 1) {
            singleCoverLayout.setVisibility(View.VISIBLE);
            ImageManager.getInstance().loadIntoWithListener(getContext(),
                    haveVideoThumbnail ? evaluation.videoThumbnailUrl : evaluation.images.get(0),
                    coverWidth,
                    coverHeight,
                    singleCoverImage,
                    R.drawable.store_common_default_img_344x180,
                    R.drawable.store_common_default_img_344x180,
                    new OnLoadImageListener() {
                        // The load listener's callbacks are left empty, so nothing reacts to load
                        // start or progress.
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(int current, int total) {

                        }
                    });
            singleVideoCoverImage.setVisibility(haveVideoThumbnail ? View.VISIBLE : View.GONE);
        } else if (coverSize > 1) {
            coversLayout.setVisibility(View.VISIBLE);

            // At most three slots exist. For example, coverSize 5 gives coverCount 3 and fills
            // slots 0 to 2, while coverSize 2 fills slots 0 and 1 and leaves slot 2 INVISIBLE.
            int coverCount = Math.min(coverSize, 3);
            for (int i = 0; i < coverCount; i++) {
                coverImages[i].setVisibility(View.VISIBLE);
                ImageManager.getInstance().loadInto(getContext(),
                        evaluation.images.get(i),
                        coverImages[i],
                        R.drawable.store_common_default_img_168x168,
                        R.drawable.store_common_default_img_168x168);
                coverGifImages[i].setVisibility(RmStoreCommonUtils.isGifUrl(evaluation.images.get(i)) ? VISIBLE : GONE);
            }
        }
    }
}
