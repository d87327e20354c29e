/*
 * Screen where a user rates a purchased product. It loads the order's review data through the
 * presenter, then lets the user set star ratings, write text, pick tags, choose an anonymous flag
 * and add up to nine gallery images. On submit it hands an EditReviewEntity and the local image
 * paths back to the presenter. The presenter answers through the contract callbacks (showData,
 * showReviewTags, showError, showSubmitResult), while loadView serves as a shared overlay switched
 * between loading, error and hidden states. Picked images live in two parallel lists:
 * selectedMedia feeds the picker and the upload, and mediaItems feeds the grid, ending with the
 * shared add tile while fewer than nine images are chosen.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.GlideEngine;
import com.rm.base.image.ImageManager;
import com.rm.base.util.FileUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.Utils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsTagEntity;
import com.rm.store.buy.view.widget.ReviewsTagView;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStorePermissionHelper;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.user.contract.EditProductReviewContract;
import com.rm.store.user.model.entity.EditReviewEntity;
import com.rm.store.user.present.EditProductReviewPresenter;
import com.rm.store.user.view.widget.MyRatingBar;
import com.rm.store.web.H5Activity;

import id.zelory.compressor.Compressor;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单评价
 */
@RsPage(path = "edit_product_review")
public class EditProductReviewActivity extends StoreBaseActivity implements EditProductReviewContract.View {

    /**
     * 跳转评价界面
     *
     * @param activity  当前Activity
     * @param orderNo   订单编号
     * @param skuId     skuId
     * @param productId 商品id
     */
    public static void start(Activity activity, String orderNo, String skuId, String productId) {
        // Without a calling activity or an order number nothing is started and no feedback is
        // given.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        // 判断是否 登录
        if (RmStoreUser.getInstance().isLoggedIn()) {
            // These extra keys must match the ones read back in initData, otherwise the load runs
            // with null ids.
            Intent intent = new Intent(activity, EditProductReviewActivity.class);
            intent.putExtra("order_id", orderNo);
            intent.putExtra("product_review_skuid", skuId);
            intent.putExtra("product_review_prductid", productId);
            activity.startActivity(intent);
        } else {
            // When the user is not logged in, the login flow opens instead of this screen.
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    private TextView statusText;
    private ImageView coverImage;
    private TextView productInfoText;

    private TextView orderNoText;
    private TextView orderOnText;
    private MyRatingBar ratingBar;
    private TextView starCountText;
    private EditText commentEdit;
    private TextView hintEditNumText;

    private ReviewsTagView tagList;

    private FrameLayout statusLayout;
    private RelativeLayout orderCommentLayout;
    private MyRatingBar customerRatingBar;
    private MyRatingBar deliveryRatingBar;
    private MyRatingBar distributionRatingBar;
    private LinearLayout successLayout;

    private TextView submitText;
    private TextView checkMyReviewText;
    private ImageView anonymousIcon;

    private LoadBaseView loadView;
    private View contentView;

    private RecyclerView gridImages;
    /**
     * Grid adapter over mediaItems; it is created in initData and attached in initView, so
     * initData must run before initView.
     */
    private ImageSelectAdapter imageSelectAdapter;

    // 最大图片数量
    private final int maxImageCount = 9;
    // 是否匿名评价
    private boolean anonymous = false;

    private String orderId = "";
    private String skuId;
    private String productId;

    private ReviewsEntity reviewsEntity;

    private EditProductReviewPresenter presenter;

    // 已经选择的本地素材
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Grid cells shown by the adapter: one type-2 cell per entry of selectedMedia in the same
     * order, plus addItem at the end when there is room.
     */
    private List<InnerLocalMedia> mediaItems = new ArrayList<>();
    // + 号的Value
    private InnerLocalMedia addItem = new InnerLocalMedia(1);
    /**
     * Created in initData; the add tile's click calls checkPermissions on it, and a grant opens
     * the gallery.
     */
    private RmStorePermissionHelper permissionHelper;

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_edit_product_review);
    }

    @Override
    public void initListener() {
        // Shows the loading overlay, then asks for page 1 of the review data for this order, sku
        // and product; the error view's retry button reruns this method.
        finishRefresh();
        presenter.loadReviews(1, orderId, skuId, productId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is registered as a lifecycle observer, but the presenter field itself is
        // assigned through setPresenter, which must have happened before setCompressor below.
        getLifecycle().addObserver(new EditProductReviewPresenter(this));

        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"),
                getIntent().getStringExtra("push_source_type"));
        orderId = getIntent().getStringExtra("order_id");
        skuId = getIntent().getStringExtra("product_review_skuid");
        productId = getIntent().getStringExtra("product_review_prductid");

        // The compressor is built once here and handed to the presenter.
        presenter.setCompressor(exitApp());

        // The grid starts with only the add tile, so an empty selection shows one cell.
        mediaItems.add(addItem);

        imageSelectAdapter = new ImageSelectAdapter(this, mediaItems);

        permissionHelper = new RmStorePermissionHelper(this, new RmStorePermissionHelper.PermissionListener() {
            @Override
            public void onGranted() {
                // 打开选择图片
                showAppStoreBack();
            }

            @Override
            public void onShowExplain() {
                // The explanation and settings cases both just show the same permission toast; no
                // picker opens.
                ToastUtils.show(R.string.store_need_permission_description);
            }

            @Override
            public void onShowSetting() {
                ToastUtils.show(R.string.store_need_permission_description);
            }
        });
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> onAppStoreBackClick(view));

        loadView = findViewById(R.id.view_base);
        contentView = findViewById(R.id.sv_content);

        gridImages = findViewById(R.id.gv_images);
        // Three columns, so nine images with no add tile fill three full rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridImages.setLayoutManager(gridLayoutManager);
        gridImages.setAdapter(imageSelectAdapter);

        coverImage = findViewById(R.id.iv_cover);
        productInfoText = findViewById(R.id.tv_product_info);
        orderNoText = findViewById(R.id.tv_order_no);
        orderOnText = findViewById(R.id.tv_order_on);
        ratingBar = findViewById(R.id.view_rating_bar);
        starCountText = findViewById(R.id.tv_star_count);
        commentEdit = findViewById(R.id.et_comment_text);
        hintEditNumText = findViewById(R.id.tv_hint_edit_num);

        statusLayout = findViewById(R.id.fl_status);
        statusText = findViewById(R.id.tv_status);
        statusText.setText(getResources().getString(R.string.store_completed));

        orderCommentLayout = findViewById(R.id.rl_order_comment);
        customerRatingBar = findViewById(R.id.view_customer_rating_bar);
        deliveryRatingBar = findViewById(R.id.view_deliverey_rating_bar);
        distributionRatingBar = findViewById(R.id.view_distribution_rating_bar);
        successLayout = findViewById(R.id.ll_success);

        submitText = findViewById(R.id.tv_submit);
        checkMyReviewText = findViewById(R.id.tv_check_my_review);
        anonymousIcon = findViewById(R.id.iv_is_anonymous);

        tagList = findViewById(R.id.v_tag_list);
        // The tag view is set to a max count of 12 and a select limit of 3; its checked ids are
        // read through getCheck on submit.
        tagList.setMaxCount(12)
                .setTagBackground(R.drawable.store_common_selector_radius20_ffc915_6_ffc915)
                .setTagTextColor(R.color.store_selector_666666_000000)
                .setSelectMode(true, true)
                .setSelectLimit(3);

        ratingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(float startNum) {
                // The rating is rounded before mapping, e.g. 3.5 rounds to 4 and shows the
                // four-star label; values that round outside 1..5, such as 0, leave the previous
                // label in place.
                int num = Math.round(startNum);
                if (num == 1) {
                    starCountText.setText(getString(R.string.store_star_1));
                } else if (num == 2) {
                    starCountText.setText(getString(R.string.store_star_2));
                } else if (num == 3) {
                    starCountText.setText(getString(R.string.store_star_3));
                } else if (num == 4) {
                    starCountText.setText(getString(R.string.store_star_4));
                } else if (num == 5) {
                    starCountText.setText(getString(R.string.store_star_5));
                }
            }
        });

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence unused, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Shows the trimmed length against 1000, e.g. "  ab " displays 2 of 1000; this
                // only reports the count and does not cut the text.
                hintEditNumText.setText(String.format(getString(R.string.store_num_num), String.valueOf(commentEdit.getText().toString().trim().length()), "1000"));
            }

            @Override
            public void afterTextChanged(Editable unused) {

            }
        });

        checkMyReviewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到 我的评价Activity
                MyReviewsActivity.startWithType(EditProductReviewActivity.this, 1);
                finish();
            }
        });

        anonymousIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon's selected state is the only source for the anonymous flag, which is
                // sent as 1 or 0 on submit.
                view.setSelected(!view.isSelected());
                anonymous = view.isSelected();
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only text counts as empty and blocks the submit.
                if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                    // 弹出Toast
                    ToastUtils.show(getString(R.string.store_submit_empty_comment_hint));
                    return;
                }
                // The three order-level ratings are rounded and must be either all zero or all
                // set, e.g. 0, 4, 0 is rejected with a toast while 0, 0, 0 or 5, 4, 3 pass.
                int customerScore = Math.round(customerRatingBar.getStartNum());
                int deliveryScore = Math.round(deliveryRatingBar.getStartNum());
                int distributionScore = Math.round(distributionRatingBar.getStartNum());
                if (!isScoreConsistent(customerScore, deliveryScore, distributionScore)) {
                    ToastUtils.show(getString(R.string.store_review_start_no_edit_hint));
                    return;
                }
                // The loading overlay stays up until showSubmitResult or showError replaces it.
                finishRefresh();
                EditReviewEntity entity = new EditReviewEntity();
                // Ids come from the loaded reviewsEntity rather than the intent extras, so
                // submitting relies on showData having stored it.
                entity.orderNo = reviewsEntity.orderNo;
                entity.productId = reviewsEntity.productId;
                entity.skuId = reviewsEntity.skuId;
                entity.score = Math.round(ratingBar.getStartNum());
                entity.content = commentEdit.getText().toString().trim();
                entity.isAnonymous = anonymous ? 1 : 0;
                entity.customerServiceScore = customerScore;
                entity.deliveryEfficiencyScore = deliveryScore;
                entity.distributionSatisfactionScore = distributionScore;
                entity.labelIds = tagList.getCheck();
                // Images are sent as file paths resolved by getImagePaths; an empty selection
                // sends an empty list.
                presenter.submitReview(entity, getImagePaths(selectedMedia));
            }
        });

        loadView.getErrorTryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reuses the initial load path.
                initListener();
            }
        });
    }

    @Override
    public void setPresenter(BasePresent present) {
        // The cast assumes the presenter passed in is an EditProductReviewPresenter; any other
        // type throws ClassCastException.
        presenter = (EditProductReviewPresenter) present;
    }

    @Override
    public void finishRefresh() {
        // Used both for the first load and while a submit is in flight.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String msg) {
        // With no data loaded yet, the error state and its retry button are shown; once data
        // exists, the overlay is hidden so the filled form stays usable.
        if (reviewsEntity == null) {
            loadView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.ERROR);
        } else {
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        }
        ToastUtils.show(msg);
    }

    @Override
    public void showLoading() {
        // Shows the overlay in its no-data state.
        loadView.showWithState(LoadBaseView.NO_DATA);
        loadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Hides the overlay entirely.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showData(ReviewsEntity entity) {
        // A null result leaves the screen as it is, including any overlay state.
        if (entity == null)  {
            return;
        }
        // Stored before binding because bindReviewInfo reads skuSpec from this field and submit
        // reads its ids.
        reviewsEntity = entity;
        bindReviewInfo(entity);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReviewTags(List<ReviewsTagEntity> labels) {
        tagList.setData(labels);
    }

    @Override
    public void showSubmitResult(boolean isSuccess, String orderId) {
        // The overlay is hidden first in either outcome.
        hideLoading();
        if (isSuccess) {
            // The returned order id is passed to H5Activity, and this screen closes.
            H5Activity.startWithOptions(this, orderId, true, false, false);
            finish();
        } else {
            successLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            submitText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getRating() {
        // Returns the number of currently selected images, not a star value.
        return selectedMedia.size();
    }

    private void onAppStoreBackClick(View v) {
        finish();
    }

    /**
     * 打开相册选择图片
     */
    private void showAppStoreBack() {
        // Opens the image gallery with selectedMedia pre-checked, capped at maxImageCount; the
        // picker returns the full new selection to onActivityResult under request code 188. The
        // language argument is 0 for the China region and 2 otherwise.
        PictureSelector.create(this)
                // 选择图片
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.getInstance())
                // 设置主题样式
                .theme(R.style.picture_default_style)
                .setPictureUIStyle(PictureSelectorUIStyle.ofSelectTotalStyle())
                // 最多选择九张图片
                .maxSelectNum(this.maxImageCount)
                // 显示4列图片
                .imageSpanCount(4)
                // 设置图片文件存储后缀名
                .setCameraImageFormat(".jpeg")
                // 关联已选择的文件
                .selectionData(selectedMedia)
                // 开启 Android Q 转换
                .isAndroidQTransform(true)
                // 多语言
                .setLanguage(RegionHelper.get().isChina() ? 0 : 2)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result from the picker launched with request code 188; a
        // cancel keeps the old selection.
        if (resultCode == RESULT_OK && requestCode == 188) {
            //返回选中的图片列表
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            // The picker result replaces the selection rather than extending it, because the
            // picker was opened with the previous selection preloaded.
            selectedMedia.clear();
            selectedMedia.addAll(images);
            mediaItems.clear();
            for (LocalMedia media : images) {
                InnerLocalMedia innerLocal = new InnerLocalMedia(2);
                innerLocal.localMedia = media;
                mediaItems.add(innerLocal);
            }
            // The add tile goes back at the end while there are fewer than nine images, e.g. 4
            // picks give 5 cells, and 9 picks give 9 cells with no add tile.
            if (mediaItems.size() < 9) {
                mediaItems.add(addItem);
            }
            imageSelectAdapter.notifyDataSetChanged();
        }
    }

    private List<String> getImagePaths(List<LocalMedia> media) {
        List<String> items = new ArrayList<>();
        // Null or empty input yields an empty list rather than null.
        if (media == null || media.size() <= 0) {
            return items;
        }
        for (LocalMedia localMedia : media) {
            // Prefers the Android Q copied path when present, otherwise the original media path.
            String fileName = TextUtils.isEmpty(localMedia.getAndroidQToPath()) ? localMedia.getPath() : localMedia.getAndroidQToPath();
            items.add(fileName);
        }
        return items;
    }

    private void bindReviewInfo(ReviewsEntity entity) {
        // Submit becomes visible only once data is bound.
        submitText.setVisibility(View.VISIBLE);
        ImageManager.getInstance().loadWithSize(this,
                entity.skuImageUrl, coverImage,
                R.drawable.store_common_default_img_40x40,
                R.drawable.store_common_default_img_40x40);
        // Reads skuSpec from the reviewsEntity field, which showData has set to this same entity;
        // without a spec, the short title format omits it.
        if (TextUtils.isEmpty(reviewsEntity.skuSpec)) {
            productInfoText.setText(String.format(getString(R.string.store_review_list_item_title_short), entity.productName,
                    entity.getColorName()));
        } else {
            productInfoText.setText(String.format(getString(R.string.store_review_list_item_title), entity.productName,
                    entity.getColorName(), entity.skuSpec));
        }
        orderNoText.setText(String.format(getString(R.string.store_order_no_colon2), entity.orderNo));
        orderOnText.setText(String.format(getString(R.string.store_order_on_colon2),
                RmStoreCommonUtils.formatDateTime(entity.orderTime)));
        // Exactly one of the two is shown: the status banner if the order was already scored,
        // otherwise the order-level rating block.
        statusLayout.setVisibility(entity.isOrderScored ? View.VISIBLE : View.GONE);
        orderCommentLayout.setVisibility(entity.isOrderScored ? View.GONE : View.VISIBLE);
    }

    private Compressor compressor;

    /**
     * 获取压缩实例
     */
    private Compressor exitApp() {
        // Built lazily once, after which the same instance is returned; output goes to a
        // compressorFiles folder under the app's external cache at quality 75.
        if (compressor == null) {
            String cacheDir = Utils.getApp().getExternalCacheDir().getPath() + "/compressorFiles/";
            // The directory is created on first use if it does not exist.
            if (!FileUtils.isFileExists(cacheDir)) {
                FileUtils.createOrExistsDir(cacheDir);
            }
            compressor = new Compressor(this).setQuality(75).setDestinationDirectoryPath(cacheDir);
        }
        return compressor;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release is skipped if the helper is already null.
        if (permissionHelper != null) {
            permissionHelper.release();
            permissionHelper = null;
        }
    }

    private class ImageSelectAdapter extends MultiItemTypeAdapter<InnerLocalMedia> {

        public ImageSelectAdapter(Context context, List<InnerLocalMedia> data) {
            super(context, data);
            // Two delegates split the cells by InnerLocalMedia.type, 1 for the add tile and 2 for
            // a picked image; both inflate the same grid item layout.
            addItemViewDelegate(new AddItemAdapter());
            addItemViewDelegate(new MediaItemAdapter());
        }
    }

    private class AddItemAdapter implements ItemViewDelegate<InnerLocalMedia> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_image_grid;
        }

        @Override
        public boolean isForViewType(InnerLocalMedia item, int position) {
            return isAddItem(item, position);
        }

        @Override
        public void convert(ViewHolder holder, InnerLocalMedia localMedia, int position) {
            bindAddItem(holder, localMedia, position);
        }

        public boolean isAddItem(InnerLocalMedia media, int position) {
            // Type 1 marks the add tile.
            return media.type == 1;
        }

        public void bindAddItem(ViewHolder holder, InnerLocalMedia media, int position) {
            ImageManager.getInstance().loadResource(EditProductReviewActivity.this,
                    R.drawable.store_ic_add_image,
                    holder.getView(R.id.iv_cover));
            // The add tile hides the remove button, and tapping its image checks permissions
            // before the gallery opens.
            holder.setVisible(R.id.iv_close, false);
            holder.setOnClickListener(R.id.iv_cover, view -> requestPermission(view));
        }

        private void requestPermission(View view) {
            // On grant, the listener set up in initData opens the gallery.
            permissionHelper.checkPermissions();
        }
    }

    private class MediaItemAdapter implements ItemViewDelegate<InnerLocalMedia> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_image_grid;
        }

        @Override
        public boolean isForViewType(InnerLocalMedia item, int position) {
            return isMediaItem(item, position);
        }

        @Override
        public void convert(ViewHolder holder, InnerLocalMedia localMedia, int position) {
            bindMediaItem(holder, localMedia, position);
        }

        public boolean isMediaItem(InnerLocalMedia media, int position) {
            // Type 2 marks a picked image whose localMedia is set.
            return media.type == 2;
        }

        public void bindMediaItem(ViewHolder holder, InnerLocalMedia media, int position) {
            // The thumbnail is loaded from the original path, not the Android Q copy used for
            // upload.
            ImageManager.getInstance().loadWithSize(EditProductReviewActivity.this,
                    media.localMedia.getPath(), holder.getView(R.id.iv_cover),
                    R.drawable.store_common_default_img_40x40,
                    R.drawable.store_common_default_img_40x40);
            holder.setVisible(R.id.iv_close, true);
            // 点击移除当前图片
            holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the image from both lists so the grid and the upload list stay
                    // aligned; removal from mediaItems uses object identity because
                    // InnerLocalMedia does not override equals.
                    selectedMedia.remove(media.localMedia);
                    mediaItems.remove(media);
                    // Re-adds the single shared add tile at the end when under the cap, e.g.
                    // removing one of nine images leaves 8 cells plus the add tile; the contains
                    // check keeps it from being added twice.
                    if (mediaItems.size() < maxImageCount) {
                        if (!mediaItems.contains(addItem)) {
                            mediaItems.add(mediaItems.size(), addItem);
                        }
                    }
                    imageSelectAdapter.notifyDataSetChanged();
                }
            });
            // 点击预览图片
            holder.setOnClickListener(R.id.iv_cover, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PictureParameterStyle selectStyle = PictureParameterStyle.ofSelectTotalStyle();
                    selectStyle.pictureExternalPreviewGonePreviewDelete = false;
                    // The preview index is taken from selectedMedia, which matches the grid order
                    // because both lists are rebuilt together.
                    PictureSelector.create(EditProductReviewActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .setPictureStyle(selectStyle)
                            .isNotPreviewDownload(false)
                            .imageEngine(GlideEngine.getInstance())
                            // 预览图片
                            .openExternalPreview(selectedMedia.indexOf(media.localMedia), selectedMedia);
                }
            });
        }
    }

    private class InnerLocalMedia {
        // selected image
        public LocalMedia localMedia;
        // type 1: add image 2: select image
        public int type;

        /**
         * Only type 2 entries get localMedia set; the add tile keeps it null.
         */
        public InnerLocalMedia(int type) {
            this.type = type;
        }
    }

    private boolean isScoreConsistent(int customerScore, int deliveryScore, int distributionScore) {
        // Leaving all three order ratings at zero is accepted, as is setting all three; any mix is
        // rejected.
        if (customerScore == 0 && deliveryScore == 0 && distributionScore == 0) {
            return true;
        }
        if (customerScore > 0 && deliveryScore > 0 && distributionScore > 0) {
            return true;
        }
        return false;
    }
}
