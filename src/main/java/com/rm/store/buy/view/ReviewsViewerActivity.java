/*
 * Shows review photos full screen, one ViewPager2 page per image, with the owning review's author,
 * rating, product line, tags, text, like count and comment count drawn over them. The reviews
 * arrive as a parcelable list in the intent. buildViewerEntities flattens them into
 * viewerEntities, one ReviewsViewerEntity per image, and the pager adapter binds that same list.
 * Every page change runs onPageChanged: it records an exposure when the review changes, redraws
 * the overlay and, while hasMore is set, asks ReviewsViewerPresent for more reviews once the last
 * page is reached. The presenter's callbacks clear isLoading and append the new pages; a tap on an
 * image closes the screen and a long press goes to a shared save-image listener.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.github.chrisbanes.photoview.PhotoView;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.ReviewsViewerContract;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsQueryEntity;
import com.rm.store.buy.model.entity.ReviewsViewerEntity;
import com.rm.store.buy.present.ReviewsViewerPresent;
import com.rm.store.buy.statistics.RmStoreReviewsStatisticsHelper;
import com.rm.store.buy.view.widget.ReviewsSaveImageOnLongClickListener;
import com.rm.store.buy.view.widget.ReviewsTagView;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.widget.RmDisplayRatingBarView;

import java.util.ArrayList;
import java.util.List;

public class ReviewsViewerActivity extends StoreBaseActivity implements ReviewsViewerContract.View {

    /**
     * 评论信息
     */
    private List<ReviewsViewerEntity> viewerEntities;

    /**
     * 初始化索引
     */
    private int initialIndex;

    /**
     * 当前选中图片索引
     */
    private int currentIndex;

    /**
     * 标题栏
     */
    private CommonBackBar backBar;

    /**
     * loading
     */
    private LoadBaseView loadBaseView;

    /**
     * 索引
     */
    private TextView countIndex;

    /**
     * content viewpager
     */
    private ViewPager2 viewPager;

    /**
     * 评论列表适配器
     */
    private Adapter adapter;

    /**
     * 评论icon
     */
    private ImageView commentIcon;

    /**
     * 评论数量
     */
    private TextView commentCount;

    /**
     * like icon
     */
    private ImageView likeIcon;

    /**
     * like count
     */
    private TextView likeCount;

    /**
     * nickname
     */
    private TextView nickname;

    /**
     * 评论星级
     */
    private RmDisplayRatingBarView ratingBar;

    /**
     * 型号信息
     */
    private TextView phoneInfo;

    /**
     * tags
     */
    private ReviewsTagView tagView;

    /**
     * 评论内容容器
     */
    private FrameLayout contentContainer;

    /**
     * 评论内容
     */
    private TextView contentText;

    /**
     * 展开
     */
    private TextView expandText;

    /**
     * arrow
     */
    private ImageView expandArrow;

    /**
     * 型号信息格式
     */
    private String infoFormat;

    /**
     * countFormat
     */
    private String countFormat;

    /**
     * 更多
     */
    private String moreText;

    /**
     * 关闭
     */
    private String closeText;

    /**
     * present
     */
    private ReviewsViewerPresent present;

    /**
     * 字符串拼接
     */
    private StringBuilder stringBuilder;

    /**
     * 请求参数
     */
    private ReviewsQueryEntity queryParams;

    /**
     * 是否可以加载更多
     */
    private boolean hasMore;

    /**
     * 评论
     */
    private ReviewsEntity reviewsEntity;

    /**
     * 是否正在加载中
     */
    private boolean isLoading;

    /**
     * 长按保存图片的监听器
     */
    private ReviewsSaveImageOnLongClickListener saveImageListener;

    /**
     * 启动页面
     *
     * @param activity
     * @param resource 资源
     */
    public static void start(Activity activity, ArrayList<ReviewsEntity> resource) {
        // Opening without query parameters passes hasMore as false, so no further pages are
        // loaded.
        startWithQuery(activity, resource, false, null);
    }

    /**
     * 启动页面带有分页信息参数
     *
     * @param activity
     * @param resource 资源
     * @param hasMore  是否可以加载更多
     * @param params   请求参数
     */
    public static void startWithQuery(Activity activity,
                                      ArrayList<ReviewsEntity> resource,
                                      boolean hasMore,
                                      ReviewsQueryEntity params) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ReviewsViewerActivity.class);
        intent.putParcelableArrayListExtra("resource", resource);
        // hasMore is stored under the key "msg", and initData reads it back with the same key.
        intent.putExtra("msg", hasMore);
        intent.putExtra("reviews_query_params", params);
        activity.startActivity(intent);
    }

    {
        // Pages are added to this one list in place, because the adapter created in initData keeps
        // a reference to it. currentIndex starts at -1 so that the first onPageChanged call passes
        // its guard even when the start page is 0.
        viewerEntities = new ArrayList<>();
        initialIndex = 0;
        currentIndex = -1;
        stringBuilder = new StringBuilder();
        // Renders the 1-based page and the total, for example "3/7".
        countFormat = "%d/%d";

    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_reviews_viewer);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ArrayList<ReviewsEntity> resource = getIntent().getParcelableArrayListExtra("resource");
        // A missing or empty list leaves nothing to show, so the screen closes.
        if (resource == null || resource.size() == 0) {
            finish();
            return;
        }
        buildViewerEntities(resource, true);
        // Reviews without images add no pages, so a list made only of text reviews also closes the
        // screen.
        if (viewerEntities.size() == 0) {
            finish();
            return;
        }
        hasMore = getIntent().getBooleanExtra("msg", false);
        queryParams = getIntent().getParcelableExtra("reviews_query_params");
        getLifecycle().addObserver(new ReviewsViewerPresent(this));

        infoFormat = getResources().getString(R.string.store_phone_info_all);
        moreText = getResources().getString(R.string.store_review_content_more);
        closeText = getResources().getString(R.string.store_review_content_close);

        // The adapter receives the viewerEntities list itself, and later appends grow that list in
        // place.
        adapter = new Adapter(this, R.layout.store_item_reviews_viewer, viewerEntities);
        // One save-image listener serves all pages; each long click sets the image URL before
        // using it.
        saveImageListener = new ReviewsSaveImageOnLongClickListener();
    }

    @Override
    public void initView() {
        initBackBar();
        loadBaseView = findViewById(R.id.view_base);
        countIndex = findViewById(R.id.tv_count_index);
        viewPager = findViewById(R.id.vp_content);
        viewPager.setAdapter(adapter);
        commentIcon = findViewById(R.id.iv_reviews_comment);
        commentCount = findViewById(R.id.tv_reviews_comment_count);
        likeIcon = findViewById(R.id.iv_reviews_like);
        likeCount = findViewById(R.id.tv_reviews_like_count);
        nickname = findViewById(R.id.tv_nickname);
        ratingBar = findViewById(R.id.view_rating_bar);
        phoneInfo = findViewById(R.id.tv_phone_info);
        tagView = findViewById(R.id.v_tag_list);
        tagView.setMaxCount(3)
                .setTagBackground(R.drawable.store_common_radius100_ffffff_10)
                .setTagTextColor(R.color.white)
                .setTagTextSize(TextSizeConstants.TAG_TEXT_SIZE);
        contentContainer = findViewById(R.id.fl_reviews_content_container);
        contentText = findViewById(R.id.tv_reviews_content);
        // ScrollingMovementMethod lets long expanded text scroll inside its view, and
        // updateContentText resets that scroll each time.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        expandText = findViewById(R.id.tv_reviews_content_expand);
        expandArrow = findViewById(R.id.iv_reviews_arrow);

        // Jumps without animation to the page of the selected image. onPageChanged is then called
        // directly, because the page callback is only registered afterwards in initListeners.
        viewPager.setCurrentItem(initialIndex, false);
        onPageChanged(initialIndex);
        initListeners();
    }

    private void initListeners() {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                onPageChanged(position);
            }
        });

        //喜欢
        likeIcon.setOnClickListener(v -> onLikeClick(v));
        //评论
        commentIcon.setOnClickListener(v -> onMustUpdateCancel(v));
        //展开或关闭
        contentContainer.setOnClickListener(v -> onMustUpdateConfirm(v));
    }

    /**
     * 点喜欢
     */
    private void onLikeClick(View v) {
        // The current pager item indexes viewerEntities, so every page of one review acts on the
        // same ReviewsEntity.
        ReviewsEntity entity = viewerEntities.get(viewPager.getCurrentItem()).mReviewEntity;
        present.toggleLike(entity);
    }

    /**
     * 跳转评论详情
     */
    private void onMustUpdateCancel(View v) {
        // Opens the detail page for the review that owns the current image.
        ReviewsEntity entity = viewerEntities.get(viewPager.getCurrentItem()).mReviewEntity;
        ReviewsDetailActivity.start(this, entity.reviewsNo);
    }

    /**
     * 展开收起
     */
    private void onMustUpdateConfirm(View v) {
        ReviewsEntity entity = viewerEntities.get(viewPager.getCurrentItem()).mReviewEntity;
        // Toggles by reading the expanded flag that updateContentText stored on the entity.
        updateContentText(entity, !entity.isShowMore());
    }

    /**
     * 页面选中回调
     */
    private void onPageChanged(int index) {
        // Selecting the same page again is ignored.
        if (currentIndex == index) {
            return;
        }
        currentIndex = index;
        // An exposure is recorded only when this page's review differs from the last one recorded.
        // Swiping across the three images of one review therefore records it once, while moving to
        // a different review records that review.
        if (this.reviewsEntity == null || !viewerEntities.get(index).mReviewEntity.reviewsNo.equals(reviewsEntity.reviewsNo)) {
            this.reviewsEntity = viewerEntities.get(index).mReviewEntity;
            RmStoreReviewsStatisticsHelper.getInstance().recordExposure(reviewsEntity.reviewsNo);
        }

        ReviewsEntity entity = viewerEntities.get(index).mReviewEntity;
        updateInfo(index, entity);

        // Reaching the last page while more are available and no request is running starts one
        // query, and isLoading blocks duplicates until a callback clears it. The offset sent is
        // the id of the review on the last page.
        if (hasMore && !isLoading && currentIndex == viewerEntities.size() - 1) {
            //滑动到最后一张
            isLoading = true;
            queryParams.offset = viewerEntities.get(index).mReviewEntity.id;
            present.queryReviews(queryParams);
        }
    }

    /**
     * 更新评论
     */
    private void updateInfo(int index, ReviewsEntity entity) {
        // Example: index 0 out of 5 pages shows "1/5".
        countIndex.setText(String.format(countFormat, index + 1, viewerEntities.size()));
        likeIcon.setImageResource(entity.isLike ? R.drawable.store_reviews_liked :
                R.drawable.store_reviews_viewer_like);
        likeCount.setText(RmStoreCommonUtils.intToString(entity.likeNum));
        commentCount.setText(entity.replyNum);
        nickname.setText(entity.userName);
        ratingBar.setScore(entity.score);
        phoneInfo.setText(String.format(infoFormat, entity.productName,
                entity.getColorName(),
                entity.skuSpec));
        tagView.setData(entity.reviewsLabelDtoList);
        // Every redraw shows the text collapsed again.
        updateContentText(entity, false);
    }

    private void initBackBar() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

        backBar = findViewById(R.id.view_bar);
        // Both this back action and a tap on an image close the screen.
        backBar.setOnBackListener(v -> onAppStoreBackClick(v));
        backBar.setBackIvResource(R.drawable.store_back_white);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backBar.getLayoutParams();
        // The bar height is dp_48 plus the value returned by QMUIStatusBarHelper.getStatusbarHeight(Context).
        int barHeight = getResources().getDimensionPixelOffset(R.dimen.dp_48) +
                QMUIStatusBarHelper.getStatusbarHeight(this);
        // If the bar has no layout params, new full-width ones are made; otherwise only the height
        // is changed, which keeps the bar's existing constraints.
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        } else {
            layoutParams.height = barHeight;
        }
        backBar.setLayoutParams(layoutParams);
    }

    private void onAppStoreBackClick(View v) {
        finish();
    }

    /**
     * 更新内容
     */
    private void updateContentText(ReviewsEntity entity, boolean expand) {
        if (entity == null) {
            return;
        }
        String content = entity.content;
        if (TextUtils.isEmpty(content)) {
            expandText.setVisibility(View.GONE);
            expandArrow.setVisibility(View.GONE);
            content = "";
        } else if (content.length() > 50) {
            // The shared builder is emptied before it is reused.
            stringBuilder.delete(0, stringBuilder.length());
            if (expand) {
                stringBuilder.append(content);
                stringBuilder.append("\n");
                expandText.setText(closeText);
                expandArrow.setImageResource(R.drawable.store_reviews_arrow_down_white);
            } else {
                stringBuilder.append(content.substring(0, 50));
                stringBuilder.append(" ... ");
                expandText.setText(moreText);
                expandArrow.setImageResource(R.drawable.store_reviews_arrow_up_white);
            }
            content = stringBuilder.toString();
            expandText.setVisibility(View.VISIBLE);
            expandArrow.setVisibility(View.VISIBLE);
        } else {
            expandText.setVisibility(View.GONE);
            expandArrow.setVisibility(View.GONE);
        }
        // The flag is stored even for short or empty text, where it has no visible effect.
        entity.setShowMore(expand);
        contentText.setText(content);
        // Clears any scroll offset left over from the previous text.
        contentText.scrollTo(0, 0);
    }

    @Override
    public void showData(List<ReviewsEntity> entities) {
        //不做实现
    }

    @Override
    public void showViewerReviewsError(boolean isUpdate, String msg) {
        // When isUpdate is true, the overlay is redrawn from the current page's entity, so the
        // like icon and counts match its fields.
        if (isUpdate) {
            updateInfo(viewPager.getCurrentItem(), viewerEntities.get(viewPager.getCurrentItem()).mReviewEntity);
        }
    }

    @Override
    public void showLoading() {
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean isRefresh, String msg) {
        // Clearing isLoading lets the next arrival at the last page query again.
        isLoading = false;
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
        ToastUtils.show(msg);
    }

    @Override
    public void hideLoading() {
        isLoading = false;
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void setLoadState(boolean isRefresh, boolean isEnd) {
        isLoading = false;
        hasMore = isEnd;
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void appendData(List<ReviewsEntity> entities) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        // The inserted count is measured from the list and not from entities, because a review
        // adds one page per image. Example: appending reviews with 3 and 0 images to 7 pages
        // inserts 3 pages, at positions 7 to 9.
        int startPosition = viewerEntities.size();
        buildViewerEntities(entities, false);
        adapter.notifyItemRangeInserted(startPosition, viewerEntities.size() - startPosition);
        // The total in the counter grows while the shown position stays the same.
        countIndex.setText(String.format(countFormat, currentIndex + 1, viewerEntities.size()));
    }

    /**
     * 构造viewer 实体类
     */
    private void buildViewerEntities(List<ReviewsEntity> entities, boolean isClear) {
        // isClear is true only for the intent's list; appends keep the pages already shown.
        if (isClear) {
            viewerEntities.clear();
        }
        // index counts the pages added in this call. Example: reviews A with 2 images and B with
        // 3, where B's second image is selected, give pages A1 A2 B1 B2 B3 and set initialIndex to
        // 3.
        int index = 0;
        for (int i = 0; i < entities.size(); i++) {
            ReviewsEntity reviewsEntity = entities.get(i);
            ArrayList<CycleEntity> cycleEntities = reviewsEntity.getCycleEntities();
            if (cycleEntities != null && cycleEntities.size() != 0) {
                for (int j = 0; j < cycleEntities.size(); j++) {
                    ReviewsViewerEntity viewerEntity = new ReviewsViewerEntity();
                    viewerEntity.mCycleEntity = cycleEntities.get(j);
                    viewerEntity.mReviewEntity = entities.get(i);
                    viewerEntities.add(viewerEntity);
                    if (cycleEntities.get(j).isSelected) {
                        initialIndex = index;
                        // The selected flag is cleared on the image entity once its page index has
                        // been taken.
                        cycleEntities.get(j).isSelected = false;
                    }
                    index++;
                }
            }
        }
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        // The cast requires the presenter passed in to be a ReviewsViewerPresent.
        this.present = (ReviewsViewerPresent) presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog the listener shows and drops the listener, after which long clicks
        // return false.
        if (saveImageListener != null) {
            saveImageListener.dismissDialog();
            saveImageListener = null;
        }
    }

    /**
     * viewer适配器
     */
    private class Adapter extends CommonAdapter<ReviewsViewerEntity> {

        public Adapter(Context context, int layoutId, List<ReviewsViewerEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, ReviewsViewerEntity item, int position) {
            bindItem(holder, item, position);
        }

        protected void bindItem(ViewHolder holder, ReviewsViewerEntity item, int position) {
            PhotoView photoView = holder.getView(R.id.iv_content);
            // PhotoView takes the minimum, medium and maximum zoom here: 1.0, 1.4 and 1.8.
            photoView.setScaleLevels(1.0f, 1.4f, 1.8f);
            // A single tap on any image closes the viewer.
            photoView.setOnClickListener(v -> onImageClick(v));

            ImageManager.getInstance().load(mContext, ((CycleEntity) item.mCycleEntity).image, photoView);
            photoView.setOnLongClickListener(v -> onImageLongClick(item, v));
        }

        /**
         * 点击关闭页面
         */
        private void onImageClick(View v) {
            finish();
        }

        /**
         * 长按保存图片
         */
        private boolean onImageLongClick(ReviewsViewerEntity item, View v) {
            // Once onDestroy has cleared the listener, the long click is not consumed.
            if (saveImageListener == null) {
                return false;
            }
            // The URL must be set before delegating, because a single listener serves every page.
            saveImageListener.setImageUrl(((CycleEntity) item.mCycleEntity).image);
            return saveImageListener.onLongClick(v);
        }

    }
}
