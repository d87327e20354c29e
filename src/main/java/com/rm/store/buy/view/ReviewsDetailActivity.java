/*
 * Shows one review with its like count, reply count and a list of comments, each comment holding
 * its own nested list of replies. The review number arrives as an Intent extra through start, and
 * the presenter loads the review and its comments, then calls back into the View methods here,
 * which update the header, the comment list and the loading overlay. ReviewsDetailAdapter binds
 * comment rows. Each row builds a ListAdapter for its replies from the single shared replyList,
 * showing two replies at first and growing ten at a time. Liking or replying to a comment or reply
 * first checks login and then goes to the presenter.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.base.widget.refresh.listview.CommonAdapter;
import com.rm.base.widget.refresh.listview.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.ReviewsDetailContract;
import com.rm.store.buy.model.entity.ReviewsDetailCommentEntity;
import com.rm.store.buy.model.entity.ReviewsDetailCommentReplayEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.present.ReviewsDetailPresent;
import com.rm.store.buy.statistics.RmStoreReviewsStatisticsHelper;
import com.rm.store.buy.view.widget.ListViewInScrollView;
import com.rm.store.buy.view.widget.ReviewsCommentDialog;
import com.rm.store.buy.view.widget.ReviewsDeleteDialog;
import com.rm.store.buy.view.widget.ReviewsDetailHeaderView;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 评论详情
 */
public class ReviewsDetailActivity extends StoreBaseActivity implements ReviewsDetailContract.View {

    /**
     * 启动界面
     *
     * @param act       Activity
     * @param reviewsNo 评论ID
     */
    public static void start(Activity act, String reviewsNo) {
        // A null Activity or an empty review number makes the call do nothing, so no screen opens
        // without a review to load.
        if (act == null || TextUtils.isEmpty(reviewsNo)) {
            return;
        }
        Intent intent = new Intent(act, ReviewsDetailActivity.class);
        // The "reviewsNo" key must match the key that initData reads back with getStringExtra.
        intent.putExtra("reviewsNo", reviewsNo);
        act.startActivity(intent);
    }

    // 视图加载
    private LoadBaseView loadBaseView;
    // 评论
    private ConstraintLayout commentLayout;
    // 点赞图标
    private ImageView likeIcon;
    // 点赞数量
    private TextView likeNumView;
    // 评论数量
    private TextView commentNumView;
    // 评论回复对话框
    private ReviewsCommentDialog commentDialog;
    // 评论删除对话框
    private ReviewsDeleteDialog deleteDialog;
    // 列表
    private XRecyclerView recyclerView;
    // 列表头部
    private ReviewsDetailHeaderView headerView;
    // 列表空布局
    private View emptyView;

    /**
     * Binds one row per entry of commentData. It also remembers which row's reply page to restore
     * after a reply like redraws that row.
     */
    private ReviewsDetailAdapter commentAdapter;

    /**
     * Wraps commentAdapter so the review header sits above the comments and the empty-state view
     * sits below them. Row code therefore reads commentData at position - 1.
     */
    private HeaderAndFooterWrapper headerAdapter;

    // 评论数据
    private final List<ReviewsDetailCommentEntity> commentData = new ArrayList<>();
    // 评论回复列表
    private final List<ReviewsDetailCommentReplayEntity> replyList = new ArrayList<>();
    // 评论
    private ReviewsEntity reviews;
    // 评论单号
    private String reviewsNo = "";
    // 评论总数
    private String replyNum = "";
    // 评论头
    private String commentTitleFormat;
    // P
    private ReviewsDetailPresent present;

    /**
     * 初始化窗口
     */
    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_reviews_detail);
    }

    /**
     * 设置Present
     *
     * @param present present
     */
    @Override
    public void setPresenter(BasePresent present) {
        // present is only assigned here. The presenter created in initData is added as a lifecycle
        // observer but is not stored directly.
        this.present = (ReviewsDetailPresent) present;
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState 临时存储空间
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 绑定生命周期
        getLifecycle().addObserver(new ReviewsDetailPresent(this));

        // 评论单号
        reviewsNo = getIntent().getStringExtra("reviewsNo");
        // 评论头
        commentTitleFormat = getString(R.string.store_reviews_comment_title_format);

        // The adapter is handed the commentData list itself, so showData and appendData only
        // change that list and then notify headerAdapter.
        commentAdapter = new ReviewsDetailAdapter(this, R.layout.store_item_reviews_detail_comment, commentData);
        // Both adapters are created here because initView adds the header and footer to
        // headerAdapter and needs it to exist already.
        headerAdapter = new HeaderAndFooterWrapper(commentAdapter);

        // The exposure is recorded once per screen creation with the review number read just
        // above.
        RmStoreReviewsStatisticsHelper.getInstance().recordExposure(reviewsNo);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        // The back button calls onMustUpdateCancel, which only finishes the activity.
        findViewById(R.id.iv_back).setOnClickListener(view -> onMustUpdateCancel(view));

        // recyclerView is assigned before createFooterView runs, because the footer is inflated
        // against it as parent.
        recyclerView = findViewById(R.id.xrv_content);

        headerView = new ReviewsDetailHeaderView(this);
        headerAdapter.addHeaderView(headerView);

        // createFooterView also sets emptyView, which showData later toggles. showData therefore
        // must not run before initView.
        headerAdapter.addFootView(createFooterView());

        recyclerView.setAdapter(headerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A pull-to-refresh reloads the whole screen through initListener. A load-more fetches
        // only the next comment page, passing false for the refresh flag.
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initListener();
            }

            @Override
            public void onLoad() {
                present.loadComments(false, reviewsNo);
            }
        });

        loadBaseView = (LoadBaseView) findViewById(R.id.view_base);
        likeNumView = findViewById(R.id.tv_like);
        commentNumView = findViewById(R.id.tv_comment);
        likeIcon = (ImageView) findViewById(R.id.iv_like);
        likeIcon.setOnClickListener(new UnDoubleClickListener() {
            @Override
            public void unDoubleClick(View v) {
                // reviews stays null until showReviewDetail receives a result, so taps on the
                // header like icon before then are ignored.
                if (reviews != null) {
                    present.toggleReviewLike(reviews);
                }
            }
        });

        commentLayout = findViewById(R.id.view_comment);
        commentDialog = new ReviewsCommentDialog(ReviewsDetailActivity.this);
        // The five values from the dialog are forwarded to submitComment by position, in the same
        // order.
        commentDialog.setOnTextSendListener((replyId, replyContent, userId, name, toReplyId) ->
                submitComment(replyId, replyContent, userId, name, toReplyId));
        // The bottom comment bar opens a top-level reply to the review through
        // onMustUpdateConfirm, after a login check.
        findViewById(R.id.cl_comment).setOnClickListener(v -> onMustUpdateConfirm(v));

        deleteDialog = new ReviewsDeleteDialog(ReviewsDetailActivity.this);

        // The retry view on the error state reloads through onAppStoreBackClick, which calls
        // initListener.
        loadBaseView.getErrorTryView().setOnClickListener(v -> onAppStoreBackClick(v));
    }

    /**
     * 加载数据
     */
    @Override
    public void initListener() {
        super.initListener();

        // The overlay shows its loading state first. One of setLoadState, showError or hideLoading
        // later replaces it.
        showLoading();

        // 加载评论详情
        present.loadReviewDetail(reviewsNo);
    }

    /**
     * 显示加载
     */
    @Override
    public void showLoading() {
        // The overlay is made visible before its state is set, because the success and error paths
        // may have hidden it with GONE.
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    /**
     * 停止刷新并隐藏列表
     */
    @Override
    public void hideLoading() {
        // Ends the refresh as successful, then hides the list and shows the no-data state in its
        // place.
        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
        loadBaseView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示消息
     *
     * @param message 消息
     */
    @Override
    public void showError(String message) {
        ToastUtils.show(message);
    }

    /**
     * 显示错误
     *
     * @param isRefresh 是否是刷新
     * @param message   错误信息
     */
    @Override
    public void showError(boolean isRefresh, String message) {
        // The bottom comment bar is hidden on any failure and shown again only by setLoadState.
        commentLayout.setVisibility(View.GONE);
        // On a failed refresh with no comments yet, the error state with its retry view replaces
        // the list. If comments are already shown, they stay and only the refresh indicator stops.
        // A failed load-more only stops the footer loader.
        if (isRefresh) {
            // 刷新
            if (commentData == null || commentData.size() == 0) {
                recyclerView.stopRefresh(false, false);
                recyclerView.setVisibility(View.GONE);
                loadBaseView.setVisibility(View.VISIBLE);
                loadBaseView.showWithState(LoadBaseView.ERROR);
            } else {
                loadBaseView.showWithState(LoadBaseView.SUCCESS);
                loadBaseView.setVisibility(View.GONE);
                recyclerView.stopRefresh(false, false);
            }
        } else {
            // 更多
            recyclerView.stopLoadMore(false, false);
        }
        // The message is shown as a toast in every branch, besides the state change above.
        ToastUtils.show(message);
    }

    /**
     * 显示是否有更多的状态
     *
     * @param isRefresh     是否是刷新
     * @param hasMoreReview 是否有更多的数据
     */
    @Override
    public void setLoadState(boolean isRefresh, boolean hasMoreReview) {
        // On a refresh, the list and comment bar come back and the overlay is hidden. On a
        // load-more, only the loader stops. hasMoreReview tells the list whether more pages can be
        // requested.
        commentLayout.setVisibility(View.VISIBLE);
        if (isRefresh) {
            recyclerView.stopRefresh(true, hasMoreReview);
            recyclerView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, hasMoreReview);
        }
    }

    /**
     * 评论详情数据刷新
     *
     * @param result List<ReviewsDetailCommentEntity>
     */
    @Override
    public void showData(List<ReviewsDetailCommentEntity> result) {
        // Rows are replaced, so a remembered reply page no longer belongs to its row.
        commentAdapter.expanded = false;
        // Page 0 makes the restore check in bindCommentItem false, so no row reopens a reply page
        // after new data.
        commentAdapter.replyPage = 0;
        // A null result is treated like an empty one: the list is cleared and the empty footer is
        // shown.
        if (result == null) {
            commentData.clear();
            emptyView.setVisibility(View.VISIBLE);
            headerAdapter.notifyDataSetChanged();
            return;
        }

        commentData.clear();
        commentData.addAll(result);
        // The empty-state footer stays visible only while there are no comments.
        emptyView.setVisibility(commentData.size() == 0 ? View.VISIBLE : View.GONE);

        headerAdapter.notifyDataSetChanged();
    }

    /**
     * 追加数据
     *
     * @param result List<ReviewsDetailCommentEntity>
     */
    @Override
    public void appendData(List<ReviewsDetailCommentEntity> result) {
        // A null page adds nothing, but the list is still notified.
        if (result != null) {
            commentData.addAll(result);
        }
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * 显示评论详情
     *
     * @param result 评论对象
     */
    @Override
    public void showReviewDetail(ReviewsEntity result) {
        // A null result leaves the previous review, header counts and like state as they were.
        if (result == null) {
            return;
        }
        // 重置
        reviews = null;
        // 赋值
        reviews = result;

        // 刷新头
        showReviewHeader(reviews);

        // The same entity feeds both the bottom bar counts, through showReviewHeader, and the list
        // header view.
        headerView.setData(reviews);
    }

    /**
     * 更新评论头部数据
     *
     * @param entity 评论详情实体
     */
    @Override
    public void showReviewHeader(ReviewsEntity entity) {
        // replyNum is kept because each comment row formats it into the section title.
        replyNum = entity.replyNum;
        commentNumView.setText(replyNum);

        likeNumView.setText(String.valueOf(entity.likeNum));

        // The header icon switches between the liked and normal drawables from entity.isLike.
        likeIcon.setImageResource(entity.isLike ? R.drawable.store_reviews_liked : R.drawable.store_reviews_like_normal);
    }

    /**
     * 评论点赞
     *
     * @param success  是否成功
     * @param message  消息
     * @param position 列表位置
     */
    @Override
    public void showLikeResult(boolean success, String message, int position) {
        // Only a successful like redraws the row. A failed one leaves it unchanged and shows no
        // message here.
        if (success) {
            headerAdapter.notifyItemChanged(position);
        }
    }

    /***
     * 回复操作入口
     */
    private void submitComment(String reviewsNo, String skuNo, String toReplyId, String replyToNum, String comment) {
        // The five values are passed on to the presenter in the order received.
        present.postComment(reviewsNo, skuNo, toReplyId, replyToNum, comment);
    }

    /**
     * 评论点击，未登录时先去登录
     *
     * @param view v
     */
    private void onMustUpdateConfirm(View view) {
        // Without a login the user is sent to log in, and the dialog is not opened.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(this);
            return;
        }
        // 打开评论
        if (!commentDialog.isShowing()) {
            // The empty reply id, user id and name mark a reply to the review itself rather than
            // to a comment.
            commentDialog.setMaxLength(250);
            commentDialog.setReplyInfo(reviewsNo, "", "", "");
            commentDialog.show();
        }
    }

    /**
     * 回退
     *
     * @param view v
     */
    private void onMustUpdateCancel(View view) {
        // The view argument is unused; the method only closes the screen.
        finish();
    }

    /**
     * 错误点击重新加载
     *
     * @param view v
     */
    private void onAppStoreBackClick(View view) {
        // Retrying runs the same full reload as a pull-to-refresh.
        initListener();
    }

    /**
     * 创建footer
     *
     * @return View
     */
    private View createFooterView() {
        // Inflated with the list as parent but not attached, because the wrapper adds it as a
        // footer.
        View view = LayoutInflater.from(this).inflate(R.layout.store_view_reviews_empty, recyclerView, false);
        emptyView = view.findViewById(R.id.cl_empty);
        return view;
    }

    /**
     * 评论列表
     */
    private class ReviewsDetailAdapter extends com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter {

        /**
         * Set to true with replyPage and replyPosition when a reply is liked, so the redrawn row
         * reopens the same reply page. showData and collapsing a reply list clear it.
         */
        public boolean expanded;
        /**
         * Holds the reply page to restore for the row at replyPosition. Zero means nothing to
         * restore.
         */
        public int replyPage = 0;
        /**
         * The adapter position of the row whose reply page is remembered. It is compared with the
         * bound position.
         */
        public int replyPosition = 0;

        /**
         * 初始化
         *
         * @param context 上下文
         * @param layout  布局
         * @param data    数据
         */
        private ReviewsDetailAdapter(Context context, int layout, List<ReviewsDetailCommentEntity> data) {
            // The data list passed in is commentData itself.
            super(context, layout, data);
        }

        @Override
        protected void convert(com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder holder, Object o, int position) {
            // Each item is cast to a comment entity, since the base adapter passes plain Objects.
            bindCommentItem(holder, (ReviewsDetailCommentEntity) o, position);
        }

        /**
         * 评论条目
         *
         * @param holder   ViewHolder
         * @param response 实体
         * @param position 位置
         */
        protected void bindCommentItem(com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder holder,
                ReviewsDetailCommentEntity response, int position) {
            // 头部
            ((ConstraintLayout) holder.getView(R.id.view_title)).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            // Example: with replyNum "12", the section title is commentTitleFormat formatted with
            // "12".
            holder.setText(R.id.tv_comment_num, String.format(commentTitleFormat, replyNum));
            // 头像
            ImageManager.getInstance().loadWithSize(mContext, response.avatar, holder.getView(R.id.iv_avatar),
                    R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
            // 昵称
            holder.setText(R.id.tv_nickname, response.userName);
            // 评论时间
            holder.setText(R.id.tv_date, RmStoreCommonUtils.formatDateTime(response.replyTime));
            // 评论内容
            holder.setText(R.id.tv_content, response.replyContent);

            // 喜欢
            holder.setOnClickListener(R.id.ll_like, new UnDoubleClickListener() {
                @Override
                public void unDoubleClick(View v) {
                    // Liking a comment needs a login. Without one, the login screen opens instead.
                    if (!RmStoreUser.getInstance().isLoggedIn()) {
                        RmStoreActivityStartHelper.getInstance().openAfterLogin(ReviewsDetailActivity.this);
                        return;
                    }
                    if (present != null) {
                        // The comment's own replyId is stored as reviewsCommonId before the call.
                        // Reply likes instead store the liked reply's id on the parent comment.
                        response.reviewsCommonId = response.replyId;
                        present.toggleCommentLike(response, 1, 0, position);
                    }
                }
            });

            // The icon and the count both come from the entity, so a row redrawn after a like
            // shows the updated state.
            holder.setImageResource(R.id.iv_like, response.isLike ? R.drawable.store_reviews_liked : R.drawable.store_reviews_like_normal);
            holder.setText(R.id.tv_like_num, RmStoreCommonUtils.intToString(response.likeNum));

            // A tap opens the reply dialog aimed at this comment. A long press offers deletion
            // only on the user's own comment.
            holder.getConvertView().setOnClickListener(v -> onCommentClick(response, v));
            holder.getConvertView().setOnLongClickListener(v -> onCommentLongClick(response, v));

            // A new reply adapter is built for every bind. It is backed by the activity-wide
            // replyList that every row shares.
            final ListAdapter listAdapter = new ListAdapter(ReviewsDetailActivity.this, replyList, R.layout.store_item_reviews_list);
            ((ListViewInScrollView) holder.getView(R.id.list_view)).setAdapter(listAdapter);

            // replyList still holds the previous row's replies, so it is emptied before this row
            // fills it.
            replyList.clear();

            if (response.children != null) {
                // pageCount rounds up to pages of ten. For example, 25 replies give 25 / 10 + 1 =
                // 3 pages, 20 replies give 2, and 0 replies give 0.
                final int replyCount = response.children.size();
                //子评论个数。
                listAdapter.replyCount = replyCount;
                //子评论页数
                listAdapter.pageCount = replyCount % 10 == 0 ? replyCount / 10 : (replyCount / 10 + 1);
                // A collapsed row shows at most the first two replies. One reply shows alone, and
                // none leaves the list empty.
                if (replyCount != 0) {
                    if (replyCount == 1) {
                        replyList.add(response.children.get(0));
                    } else if (replyCount >= 2) {
                        replyList.add(response.children.get(0));
                        replyList.add(response.children.get(1));
                    }
                }
            }
            // The remembered page is restored only for the row whose reply was liked. For example,
            // with 25 replies and page 2 saved, the first 20 are shown. With page 3, which equals
            // pageCount, all 25 are shown and the row is marked expanded.
            if (expanded && replyPage != 0 && replyPosition == position) {
                listAdapter.page = replyPage;
                replyList.clear();
                if (replyPage != listAdapter.pageCount) {
                    for (int i = 0; i < replyPage * 10; i++) {
                        // commentData is read at position - 1 because position counts the header
                        // row.
                        replyList.add(commentData.get(position - 1).children.get(i));
                    }
                } else {
                    listAdapter.expanded = true;
                    replyList.addAll(commentData.get(position - 1).children);
                }
            }

            // The reply adapter keeps its parent's position so it can find its comment in
            // commentData for likes and paging.
            listAdapter.parentPosition = position;
            // A separate copy is passed because the shared replyList is cleared and refilled when
            // the next row binds.
            listAdapter.refresh(new ArrayList<>(replyList));
        }

        /**
         * 评论点击
         *
         * @param v        v
         * @param response 实体
         */
        private void onCommentClick(ReviewsDetailCommentEntity response, View v) {
            // Replying to a comment needs a login. Without one, the login screen opens instead.
            if (!RmStoreUser.getInstance().isLoggedIn()) {
                RmStoreActivityStartHelper.getInstance().openAfterLogin(ReviewsDetailActivity.this);
                return;
            }
            if (!commentDialog.isShowing()) {
                commentDialog.setMaxLength(250);
                // Aims the reply at this comment's replyId, user id and name, within the same
                // review.
                commentDialog.setReplyInfo(reviewsNo, response.replyId, response.userId, response.userName);
                commentDialog.show();
            }
        }

        /**
         * 评论长按
         *
         * @param v        v
         * @param response 实体
         */
        private boolean onCommentLongClick(ReviewsDetailCommentEntity response, View v) {
            // Only the user's own comment opens the delete prompt. Others do nothing, but the long
            // press is still consumed.
            if (response.isUserOwnerReply) {
                if (!deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
                // The confirm listener is reset on each long press, so it always acts on the
                // comment just pressed.
                deleteDialog.setOnConfirmClickListener(() -> showDeleteCommentDialog(response));
            }
            // Returning true consumes the long press, so a plain click does not also fire.
            return true;
        }

        /**
         * 删除评论提示
         *
         * @param response 评论实体
         */
        private void showDeleteCommentDialog(ReviewsDetailCommentEntity response) {
            // A second confirmation dialog follows the first prompt. The delete happens only when
            // this one is confirmed.
            RmDialog dialog = new RmDialog(ReviewsDetailActivity.this);
            dialog.refreshView(getString(R.string.store_reviews_confirm_delete), null, null);

            dialog.setOnConfirmClickListener(v -> deleteComment(response, dialog, v));
            dialog.setOnCancelClickListener(v -> cancelDialog(dialog, v));
            dialog.show();
        }

        /**
         * 删除评论
         *
         * @param response 评论实体
         */
        private void deleteComment(ReviewsDetailCommentEntity response, RmDialog dialog, View v) {
            // Deletion goes through the same presenter call that replies use, keyed by replyId.
            // The dialog closes right after the request is sent.
            present.deleteReview(response.replyId);
            dialog.cancel();
        }

        /**
         * 取消操作
         *
         * @param dialog 对话框
         * @param v      v
         */
        private static void cancelDialog(RmDialog dialog, View v) {
            // The view argument is unused; the method only closes the dialog.
            dialog.cancel();
        }
    }

    /**
     * 回复
     */
    private class ListAdapter extends CommonAdapter {

        /**
         * True once every reply is shown. The more row then reads as put-away, and its next tap
         * collapses back to two replies.
         */
        boolean expanded;
        //子评论页数
        public int pageCount;
        //当前页数。
        public int page;
        //所属评论在列表中的位置。
        public int parentPosition;
        //子评论的数量
        public int replyCount;

        /**
         * 初始化，用于子布局
         *
         * @param context 上下文
         * @param mData   数据
         * @param layout  布局
         */
        public ListAdapter(Context context, List<ReviewsDetailCommentReplayEntity> mData, int layout) {
            // mData is the shared replyList, but each bind ends with refresh on a copy of that
            // list.
            super(context, mData, layout);
        }

        @Override
        public void convert(ViewHolder helper, Object item) {
            // Each item is cast to a reply entity, since the base adapter passes plain Objects.
            bindReplyItem(helper, (ReviewsDetailCommentReplayEntity) item);
        }

        /**
         * 绑定view
         *
         * @param holder ViewHolder
         * @param entity 实体
         */
        public void bindReplyItem(ViewHolder holder, ReviewsDetailCommentReplayEntity entity) {
            // The row index inside this reply list. It decides where the more row goes and is
            // passed to the presenter on a like.
            final int position = holder.getPosition();
            holder.getConvertView().setOnClickListener(v -> onReplyClick(entity, v));
            holder.getConvertView().setOnLongClickListener(v -> onReplyLongClick(entity, v));

            TextView textView = (TextView) holder.getView(R.id.view_more);
            View viewLayout = holder.getView(R.id.ll_arrow);
            ImageView arrowImage = (ImageView) holder.getView(R.id.iv_arrow);

            // The more/put-away row sits under the last visible reply only. It needs either a list
            // already grown past two or more than two replies in total. Two or fewer replies never
            // show it. The count is taken from this adapter's own data, not the shared replyList.
            if (position == getCount() - 1 && (position > 1 || replyCount > 2)) {
                // Example: with 25 replies and two shown, only row 1 shows the more row, because
                // replyCount is greater than 2.
                viewLayout.setVisibility(View.VISIBLE);
            } else {
                viewLayout.setVisibility(View.GONE);
            }
            // The text and arrow follow the adapter's expanded flag, not the row, so every row
            // shows the same label.
            if (expanded) {
                textView.setText(getString(R.string.store_reviews_put_away));
                ImageManager.getInstance().loadResource(ReviewsDetailActivity.this, R.drawable.store_ic_arrow_up, arrowImage);
            } else {
                textView.setText(getString(R.string.store_reviews_view_more));
                ImageManager.getInstance().loadResource(ReviewsDetailActivity.this, R.drawable.store_ic_arrow_down, arrowImage);
            }
            // A tap on the more row pages through this comment's replies in onMoreClick.
            viewLayout.setOnClickListener(v -> onMoreClick(v));
            // 头像
            ImageManager.getInstance().loadWithSize(mContext, entity.avatar, holder.getView(R.id.iv_avatar),
                    R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);

            // The target user's name. When it is empty, the arrow before it is hidden.
            String toUserNum = entity.toUserName;

            // 昵称
            TextView nicknameView = (TextView) holder.getView(R.id.tv_nickname);
            nicknameView.getPaint().setFakeBoldText(true);
            nicknameView.setText(entity.userName);

            TextView toUserNumView = (TextView) holder.getView(R.id.tv_to_user_name);
            toUserNumView.getPaint().setFakeBoldText(true);
            // The arrow shows only for a reply addressed to another user.
            holder.setVisible(R.id.iv_reply_arrow, !TextUtils.isEmpty(toUserNum));
            toUserNumView.setText(toUserNum);

            // 更新日期
            holder.setText(R.id.tv_date, RmStoreCommonUtils.formatDateTime(entity.replyTime));
            // 标题
            holder.setText(R.id.tv_content, entity.replyContent);

            // 喜欢
            holder.setOnClickListener(R.id.ll_like, new UnDoubleClickListener() {
                @Override
                public void unDoubleClick(View v) {
                    if (!RmStoreUser.getInstance().isLoggedIn()) {
                        RmStoreActivityStartHelper.getInstance().openAfterLogin(ReviewsDetailActivity.this);
                        return;
                    }
                    if (present != null) {
                        // The liked reply's id is written onto the parent comment, and the parent
                        // is sent to the presenter with 2 and this reply's index.
                        commentData.get(parentPosition - 1).reviewsCommonId = entity.replyId;
                        present.toggleCommentLike(commentData.get(parentPosition - 1), 2, position, parentPosition);
                        // Saves the current page and parent row, so bindCommentItem rebuilds the
                        // same page when the parent row is redrawn after the like.
                        commentAdapter.expanded = true;
                        commentAdapter.replyPage = page;
                        commentAdapter.replyPosition = parentPosition;
                    }
                }
            });
            holder.setImageResource(R.id.iv_like, entity.isLike ? R.drawable.store_reviews_liked : R.drawable.store_reviews_like_normal);

            // The icon and the count come from the reply entity, so a redrawn list shows the
            // updated like state.
            holder.setText(R.id.tv_like_num, RmStoreCommonUtils.intToString(entity.likeNum));
        }

        /**
         * 评论回复点击
         *
         * @param v v
         */
        private void onReplyClick(ReviewsDetailCommentReplayEntity entity, View v) {
            // Replying to a reply needs a login. Without one, the login screen opens instead.
            if (!RmStoreUser.getInstance().isLoggedIn()) {
                RmStoreActivityStartHelper.getInstance().openAfterLogin(ReviewsDetailActivity.this);
                return;
            }
            if (!commentDialog.isShowing()) {
                commentDialog.setMaxLength(250);
                // Aims the reply at the entity's toReplyId, user id and name, not at its own
                // replyId.
                commentDialog.setReplyInfo(reviewsNo, entity.toReplyId, entity.userId, entity.userName);
                commentDialog.show();
            }
        }

        /**
         * 长按删除评论回复
         *
         * @param v v
         */
        private boolean onReplyLongClick(ReviewsDetailCommentReplayEntity entity, View v) {
            // Only the user's own reply opens the delete prompt. The long press is consumed either
            // way.
            if (entity.isUserOwnerReply) {
                if (!deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
                // The listener is reset on each long press, so confirming acts on the reply just
                // pressed.
                deleteDialog.setOnConfirmClickListener(() -> showDeleteReplyDialog(entity));
            }
            return true;
        }

        /**
         * 删除评论回复提示
         *
         * @param entity 回复实体
         */
        private void showDeleteReplyDialog(ReviewsDetailCommentReplayEntity entity) {
            // A second confirmation dialog follows the first prompt. The delete happens only when
            // this one is confirmed.
            RmDialog dialog = new RmDialog(ReviewsDetailActivity.this);
            dialog.refreshView(getString(R.string.store_reviews_confirm_delete), null, null);

            dialog.setOnConfirmClickListener(v -> deleteReply(entity, dialog, v));
            dialog.setOnCancelClickListener(v -> cancelDialog(dialog, v));
            dialog.show();
        }

        /**
         * 删除评论回复
         *
         * @param entity 回复实体
         */
        private void deleteReply(ReviewsDetailCommentReplayEntity entity, RmDialog dialog, View v) {
            // The reply is deleted by its replyId through the same presenter call that comments
            // use.
            present.deleteReview(entity.replyId);
            dialog.cancel();
        }

        /**
         * 取消操作
         *
         * @param dialog 对话框
         * @param v      v
         */
        private static void cancelDialog(RmDialog dialog, View v) {
            dialog.cancel();
        }

        /**
         * 点击更多
         *
         * @param v v
         */
        private void onMoreClick(View v) {
            // The page moves forward before the branch. A collapse then sets it back to 0.
            page++;
            // The shared list is rebuilt from this comment's children for the new state.
            replyList.clear();
            // Example with 25 replies and 3 pages: taps show 10, then 20, then all 25 and set
            // expanded. The next tap goes back to two.
            if (!expanded) {
                //当前页不等于页数
                if (page != pageCount) {
                    //按每页10条，加载到当前页为止的数据。
                    for (int i = 0; i < page * 10; i++) {
                        // page * 10 entries are taken from the start of the comment's children.
                        // Because page is below pageCount here, that many always exist.
                        replyList.add(commentData.get(parentPosition - 1).children.get(i));
                    }
                } else if (page == pageCount) {
                    // On the last page every reply is shown, since the last page may hold fewer
                    // than ten.
                    expanded = true;
                    replyList.addAll(commentData.get(parentPosition - 1).children);
                }
            } else {
                // Collapsing also clears the row's remembered page, so later redraws keep the
                // two-reply view.
                commentAdapter.expanded = false;
                // 置为0
                page = 0;
                // 赋值
                expanded = false;
                //默认显示两个
                int size = page * 10 + 2;
                // With page reset to 0, size is 2, so only the first two replies stay. The more
                // row only appears with more than two replies.
                for (int i = 0; i < size; i++) {
                    replyList.add(commentData.get(parentPosition - 1).children.get(i));
                }
            }
            // The adapter gets a copy, because other rows clear and refill the shared replyList.
            refresh(new ArrayList<>(replyList));
        }
    }
}
