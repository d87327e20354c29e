/*
 * Lists the user's submitted reviews in a two-column grid that refreshes and loads more pages,
 * with a load-state overlay that shows loading, error, no-data or success. initData attaches a
 * MyReviewsPresent as a lifecycle observer and hands the shared reviews list to the adapter.
 * initListener starts the first load; the presenter's results come back through the contract
 * callbacks, which change reviews in place and then notify the adapter. Each row is drawn by the
 * item delegate whose adapterType test matches it. Review cards open detail pages, image viewers
 * or the login flow, and send like requests back to the presenter.
 */
package com.rm.store.user.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.view.PictureViewerActivity;
import com.rm.store.buy.view.ReviewsDetailActivity;
import com.rm.store.buy.view.ReviewsViewerActivity;
import com.rm.store.buy.view.widget.ReviewsContentView;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.widget.RmDisplayRatingBarView;
import com.rm.store.common.widget.recommend.RecommendAdapter;
import com.rm.store.common.widget.recommend.RecommendTitleAdapter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.contract.MyReviewsContract;
import com.rm.store.user.model.entity.MyReviewsEntity;
import com.rm.store.user.present.MyReviewsPresent;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 已评价
 */
public class MyCommentedFragment extends StoreBaseFragment implements MyReviewsContract.View {

    /**
     * Set only through setPresenter; the cast throws ClassCastException if any other BasePresent
     * is passed in.
     */
    private MyReviewsPresent present;

    /**
     * Built in initData over the reviews list, so it must exist before initView attaches it to the
     * RecyclerView.
     */
    private MyCommentedAllAdapter adapter;
    private LoadBaseView loadView;

    private XRecyclerView recyclerView;

    /**
     * The five format strings are read from resources in initData and used only when review cards
     * are bound in convertContent.
     */
    private String titleFormat;
    private String titleShortFormat;
    private String orderNoFormat;
    private String orderTimeFormat;
    private String phoneInfoFormat;

    /**
     * The one list behind the adapter, the span lookup and getReviewsEntities; it is created here
     * and never reassigned, so callbacks change it in place rather than swap it.
     */
    private List<MyReviewsEntity> reviews = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_my_commented;
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.present = (MyReviewsPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is registered as a lifecycle observer here, but the present field is
        // filled only by setPresenter.
        getLifecycle().addObserver(new MyReviewsPresent(this));
        adapter = new MyCommentedAllAdapter(getContext(), reviews);
        titleFormat = getResources().getString(R.string.store_review_list_item_title);
        titleShortFormat = getResources().getString(R.string.store_review_list_item_title_short);
        orderNoFormat = getResources().getString(R.string.store_order_no_colon2);
        orderTimeFormat = getResources().getString(R.string.store_order_on_colon2);
        phoneInfoFormat = getResources().getString(R.string.store_phone_info_all);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.xrv_content);
        recyclerView.getRecyclerView().setAdapter(adapter);
        // 设置为两列
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // 类型为 10002 的条目占一列，其余占满一行
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Indexes reviews directly, so adapter positions must match list indexes one to
                // one. A TYPE_RECOMMEND item at position 5 returns 1 and shares its row with a
                // neighbour; a review card returns 2 and fills the whole row.
                if (reviews.get(position).adapterType == RecommendEntity.TYPE_RECOMMEND) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh passes true and a load-more passes false; the second
                // argument is the same on every call in this class.
                present.loadReviews(true, 2);
            }

            @Override
            public void onLoad() {
                present.loadReviews(false, 2);
            }
        });
        loadView = view.findViewById(R.id.view_base);
        loadView.getErrorTryView().setOnClickListener(this::onErrorTryClick);
    }

    /**
     * Retry after an error takes the same path as the first load: the loading overlay, then a
     * refreshing request.
     */
    private void onErrorTryClick(View v) {
        initListener();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Must come before the request, so the overlay is set to LOADING before any presenter
        // callback can replace that state.
        showLoading();
        present.loadReviews(true, 2);
    }

    @Override
    public void showLoading() {
        // The list is hidden only when it is empty; on a reload with rows already present it stays
        // visible while the overlay shows LOADING.
        if (reviews == null || reviews.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);

    }

    @Override
    public void showError(boolean refresh, String error) {
        // If a refresh fails with nothing loaded, the error view with its retry button is shown.
        // If rows already exist they stay on screen and only the refresh indicator stops. A failed
        // load-more just stops the footer. The message is shown as a toast in every case.
        if (refresh) {
            if (reviews == null || reviews.size() == 0) {
                recyclerView.stopRefresh(false, false);
                recyclerView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.showWithState(LoadBaseView.ERROR);
            } else {
                loadView.showWithState(LoadBaseView.SUCCESS);
                loadView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false, false);
            }
        } else {
            recyclerView.stopLoadMore(false, false);
        }
        ToastUtils.show(error);
    }

    @Override
    public void hideLoading() {
        // Despite the name, this switches the screen to the NO_DATA state and hides the list;
        // showReviewList calls it when a request returns nothing and nothing was loaded before.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void showReviewCount(int count) {
        // The fragment may be detached when the result arrives, and the count is forwarded only
        // when the host is MyReviewsActivity.
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof MyReviewsActivity) {
            ((MyReviewsActivity) getActivity()).setCommentedCount(count);
        }
    }

    @Override
    public void setLoadState(boolean refresh, boolean loadMore) {
        // After a refresh the overlay is set to SUCCESS and hidden and the list is shown again;
        // loadMore is passed on to the XRecyclerView in both branches.
        if (refresh) {
            recyclerView.stopRefresh(true, loadMore);
            recyclerView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, loadMore);
        }
    }

    @Override
    public void showData(List<MyReviewsEntity> list) {
        // Replaces all rows; a null list clears the screen instead of throwing.
        reviews.clear();
        if (list != null) {
            reviews.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<MyReviewsEntity> list) {
        // Appends after the rows already held, so the span lookup and delegate choice still follow
        // the reviews indexes.
        if (list != null) {
            reviews.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showReviewActionResult(boolean like, String msg) {
        // Only a true result redraws; the cards read isLike and likeNum from the entities, so a
        // redraw shows whatever they hold now.
        if (like) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showReviewList(List<MyReviewsEntity> list) {
        // A null or empty result counts as no data only when nothing is loaded yet; otherwise the
        // rows on screen are left as they are.
        if (list == null || list.isEmpty()) {
            if (reviews.isEmpty()) {
                hideLoading();
            }
            return;
        }
        // 增加空布局
        if (reviews.isEmpty()) {
            // A header item of adapterType 1 is added only when reviews is empty. For example, 3
            // reviews into an empty list give 4 rows, with the header at index 0 and the reviews
            // at 1–3; a later call appends without a second header.
            MyReviewsEntity entity = new MyReviewsEntity();
            entity.adapterType = 1;
            reviews.add(entity);
        }
        reviews.addAll(list);
        adapter.notifyDataSetChanged();
        // Always finishes as a refresh with loadMore false, whatever footer state was set before.
        setLoadState(true, false);
    }

    public class MyCommentedAllAdapter<T extends RecommendEntity> extends MultiItemTypeAdapter<T> {

        public MyCommentedAllAdapter(Context context, List<T> datas) {
            super(context, datas);
            // Registers the delegates whose isForViewType checks decide each row's layout. Default
            // matches any adapterType other than 1, 2 and the two recommend types, Empty matches 1
            // and content matches 2.
            addItemViewDelegate(new DefaultAdapter());
            addItemViewDelegate(new EmptyAdapter());
            addItemViewDelegate(new MyCommentedContentAdapter());
            addItemViewDelegate(new RecommendTitleAdapter());
            addItemViewDelegate(new RecommendAdapter(getActivity()));
        }
    }

    private class DefaultAdapter<T> implements ItemViewDelegate<RecommendEntity> {

        @Override
        public void convert(ViewHolder holder, RecommendEntity item, int position) {
            // Default rows have no binding, so an item of an unhandled type takes up a row with
            // the default layout and nothing filled in.
            convertDefault(holder, item, position);
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            return isDefaultType(item, position);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        public boolean isDefaultType(RecommendEntity item, int position) {
            return item.adapterType != 1
                    && item.adapterType != 2
                    && item.adapterType != RecommendEntity.TYPE_RECOMMEND_TITLE
                    && item.adapterType != RecommendEntity.TYPE_RECOMMEND;
        }

        public void convertDefault(ViewHolder holder, RecommendEntity item, int position) {
        }
    }

    private class EmptyAdapter<T> implements ItemViewDelegate<RecommendEntity> {

        @Override
        public void convert(ViewHolder holder, RecommendEntity item, int position) {
            convertEmpty(holder, item, position);
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            return isEmptyType(item, position);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_head_empty_content;
        }

        public boolean isEmptyType(RecommendEntity item, int position) {
            return item.adapterType == 1;
        }

        public void convertEmpty(ViewHolder holder, RecommendEntity item, int position) {
            // The icon and text are fixed and do not depend on the item.
            holder.setImageDrawable(R.id.iv_no_result, getResources().getDrawable(R.drawable.store_ic_empty_comment));
            holder.setText(R.id.tv_no_result, getResources().getString(R.string.store_no_relevant_content));
        }
    }

    private class MyCommentedContentAdapter<T> implements ItemViewDelegate<RecommendEntity> {
        @Override
        public void convert(ViewHolder holder, RecommendEntity item, int position) {
            convertContent(holder, item, position);
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            return isContentType(item, position);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_my_commented;
        }

        public boolean isContentType(RecommendEntity item, int position) {
            return item.adapterType == 2;
        }

        @SuppressWarnings("unchecked")
        public void convertContent(ViewHolder holder, RecommendEntity item, int position) {
            // The top divider is hidden only for the first adapter position, so there is no line
            // above the first row.
            holder.setVisible(R.id.view_line_top, position != 0);
            // Safe only because isContentType sends adapterType 2 items here and reviews holds
            // MyReviewsEntity objects.
            MyReviewsEntity entity = (MyReviewsEntity) item;
            holder.setOnClickListener(R.id.ll_my_commend_parent, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openReviewDetail(entity, view);
                }
            });
            ImageManager.getInstance().loadWithSize(getContext(), entity.skuImageUrl, holder.getView(R.id.iv_cover), R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
            // With no skuSpec the two-argument short title is used (name and colour); otherwise
            // the three-argument titleFormat adds the spec.
            if (TextUtils.isEmpty(entity.skuSpec)) {
                holder.setText(R.id.tv_title_phone_info, String.format(titleShortFormat, entity.productName, entity.getColorName()));
            } else {
                holder.setText(R.id.tv_title_phone_info, String.format(titleFormat, entity.productName, entity.getColorName(), entity.skuSpec));
            }
            holder.setText(R.id.tv_order_no, String.format(orderNoFormat, entity.orderNo));
            holder.setText(R.id.tv_order_time, String.format(orderTimeFormat, RmStoreCommonUtils.formatDateTime(entity.orderTime)));
            holder.setText(R.id.tv_date, RmStoreCommonUtils.formatDateTime(entity.reviewTime));
            ((RmDisplayRatingBarView) holder.getView(R.id.view_rating_bar)).setScore(entity.score);
            holder.setText(R.id.tv_content, entity.content);
            ReviewsContentView reviewsView = holder.getView(R.id.rv_view);
            reviewsView.setImages(entity.getUrls(), entity.getCycleEntities());
            // The listener gets no image index, so the viewer always opens with every loaded
            // review rather than at the image that was tapped.
            reviewsView.setImageClickListener(() -> openReviewViewer());
            // Unlike the title, this line always formats with skuSpec, even when it is empty.
            holder.setText(R.id.tv_phone_info, String.format(phoneInfoFormat, entity.productName, entity.getColorName(), entity.skuSpec));
            holder.setOnClickListener(R.id.ll_like, new UnDoubleClickListener() {
                @Override
                public void unDoubleClick(View view) {
                    // Logged-out users are sent to login first. A review already liked only shows
                    // a toast, so this button never removes a like; otherwise the presenter is
                    // asked to toggle it, and showReviewActionResult redraws the list.
                    if (!RmStoreUser.getInstance().isLoggedIn()) {
                        RmStoreActivityStartHelper.getInstance().openAfterLogin(getActivity());
                        return;
                    }
                    if (entity.isLike) {
                        String hint = getResources().getString(R.string.store_review_repeat_like_hint);
                        ToastUtils.show(hint);
                    } else {
                        if (present != null) {
                            present.toggleLike(entity);
                        }
                    }
                }
            });
            // Both the icon and the count are set on every bind, because holders are reused and
            // would otherwise keep the previous review's state.
            holder.setImageResource(R.id.iv_like, (entity.isLike ? R.drawable.store_reviews_liked : R.drawable.store_reviews_like_normal));
            holder.setText(R.id.tv_like_num, RmStoreCommonUtils.intToString(entity.likeNum));
            holder.setOnClickListener(R.id.ll_comment, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCommentDetail(entity, view);
                }
            });
            // A null or empty replyNum is shown as 0.
            holder.setText(R.id.tv_comment_num, TextUtils.isEmpty(entity.replyNum) ? "0" : entity.replyNum);
            // 回复
            if (entity.replyInfo == null || TextUtils.isEmpty(entity.replyInfo.reply)) {
                // The reply block is hidden both when there is no replyInfo and when its text is
                // empty, even if the reply has pictures.
                holder.setVisible(R.id.ll_reply, false);
            } else {
                holder.setVisible(R.id.ll_reply, true);
                TextView replyContentTv = holder.getView(R.id.tv_reply_content);
                replyContentTv.setText(entity.replyInfo.getReplySs(getActivity()));
                // 回复图片
                ArrayList<String> urls = entity.replyInfo.getUrls();
                // Pictures are shown only when the reply has URLs. The four fixed ImageViews below
                // are the most that can appear, and extra URLs are dropped.
                if (urls == null || urls.size() == 0) {
                    holder.setVisible(R.id.ll_reply_picture, false);
                } else {
                    holder.setVisible(R.id.ll_reply_picture, true);
                    ArrayList<CycleEntity> imgs = entity.replyInfo.getCycleEntities();
                    ImageView firstIv = holder.getView(R.id.iv_reply_content1);
                    ImageView secondIv = holder.getView(R.id.iv_reply_content2);
                    ImageView thirdIv = holder.getView(R.id.iv_reply_content3);
                    ImageView fourIv = holder.getView(R.id.iv_reply_content4);
                    loadReplyImages(urls, imgs, firstIv, secondIv, thirdIv, fourIv);
                }
            }
        }

        private void openReviewDetail(MyReviewsEntity entity, View view) {
            // Opens without a login check, while the comment button's path below first requires a
            // login.
            ReviewsDetailActivity.start(getActivity(), entity.reviewsNo);
        }

        private void openReviewViewer() {
            ReviewsViewerActivity.start(getActivity(), getReviewsEntities());
        }

        private void openCommentDetail(MyReviewsEntity entity, View view) {
            if (!RmStoreUser.getInstance().isLoggedIn()) {
                RmStoreActivityStartHelper.getInstance().openAfterLogin(getActivity());
                return;
            }
            ReviewsDetailActivity.start(getActivity(), entity.reviewsNo);
        }

        private ArrayList<ReviewsEntity> getReviewsEntities() {
            ArrayList<ReviewsEntity> list = new ArrayList<>();
            // Only adapterType 2 entries are converted, so the empty header and recommend items
            // never reach the viewer.
            for (MyReviewsEntity entity : reviews) {
                if (entity.adapterType != 2) {
                    continue;
                }
                list.add(toReviewsEntity(entity));
            }
            return list;
        }

        private ReviewsEntity toReviewsEntity(MyReviewsEntity entity) {
            // Copies field by field; lists and replyInfo are assigned as references, so both
            // entities point at the same objects.
            ReviewsEntity target = new ReviewsEntity();
            target.reviewsNo = entity.reviewsNo;
            target.likeNum = entity.likeNum;
            target.avatar = entity.avatar;
            target.userName = entity.userName;
            target.reviewTime = entity.reviewTime;
            target.score = entity.score;
            target.content = entity.content;
            target.reviewUrls = entity.reviewUrls;
            target.reviewUrlsCompress = entity.reviewUrlsCompress;
            target.productName = entity.productName;
            target.skuSpec = entity.skuSpec;
            target.color = entity.color;
            target.isLike = entity.isLike;
            target.replyNum = entity.replyNum;
            target.nowPrice = entity.nowPrice;
            target.replyInfo = entity.replyInfo;
            target.reviewsLabelDtoList = entity.reviewsLabelDtoList;
            target.mCycleEntities = entity.mCycleEntities;
            return target;
        }

        private void loadReplyImages(ArrayList<String> urls, ArrayList<CycleEntity> imgs, ImageView... imageViews) {
            // Does nothing when there are no URLs or no views, so views from a reused holder keep
            // their previous visibility in that case.
            if (urls == null || urls.size() == 0 || imageViews == null || imageViews.length == 0) {
                return;
            }
            // Hides all four first, because a reused holder may still show pictures from a reply
            // that had more of them.
            for (ImageView iv : imageViews) {
                if (iv != null) {
                    iv.setVisibility(View.GONE);
                }
            }
            // Shows the smaller of the two counts: 2 URLs show views 0 and 1 and keep 2 and 3
            // hidden; 6 URLs show all four.
            int max = urls.size() <= imageViews.length ? urls.size() : imageViews.length;
            for (int i = 0; i < max; i++) {
                imageViews[i].setVisibility(View.VISIBLE);
                // Copied into a final local so each click listener keeps its own position and
                // opens the viewer at that picture.
                final int index = i;
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openReplyPictureViewer(imgs, index, view);
                    }
                });
                ImageManager.getInstance().loadWithSize(getContext(), urls.get(i),
                        imageViews[i],
                        R.drawable.store_common_default_img_360x360,
                        R.drawable.store_common_default_img_360x360);
            }
        }

        private void openReplyPictureViewer(ArrayList imgs, int index, View view) {
            // The full imgs list is passed with the start index, so the viewer can move between
            // all of the reply's pictures.
            PictureViewerActivity.start(getActivity(), imgs, index);
        }
    }
}
