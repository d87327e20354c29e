/*
 * Shows a store Discover tab: a pull-to-refresh list of posts whose header holds a horizontal row
 * of reviews and a grid of topics, under a top bar styled from a main setting. initData builds the
 * adapters over two fragment-owned lists, and initView wires the views and listeners around them.
 * The first time the fragment is unhidden, or when retry is tapped, releaseResources shows the
 * loading state and asks the presenter for head data. The presenter answers through
 * showMainSetting, showHeadData, showData, appendData, setLoadState, hideLoading and showError.
 * Each of these changes the shared lists in place and then notifies the wrapped adapters.
 */
package com.rm.store.discover.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.rspath.annotation.RsPage;
import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.image.OnLoadImageListener;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.discover.contract.DiscoverContract;
import com.rm.store.discover.model.entity.DiscoverEntity;
import com.rm.store.discover.model.entity.DiscoverHeadEntity;
import com.rm.store.discover.present.DiscoverPresent;
import com.rm.store.discover.view.widget.TopicGridView;
import com.rm.store.home.model.entity.MainSettingEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh reloads the head data, and scrolling to the end asks the presenter for more
 * items of the recommend list.
 */
@RsPage(path = "main_discover")
public class DiscoverFragment extends StoreBaseFragment implements DiscoverContract.View {

    private LinearLayoutManager layoutManager;

    private XRecyclerView contentList;

    /**
     * Filled through setPresenter, not by initData, so the refresh listeners and releaseResources
     * depend on it having been set before they run.
     */
    private DiscoverPresent presenter;

    private ImageView topBgView;

    private TextView titleView;

    private TopicGridView topicGridView;

    /**
     * Wraps the post adapter so the inflated header occupies position 0, ahead of every post row.
     */
    private HeaderAndFooterWrapper discoverAdapterWrapper;

    private HeaderAndFooterWrapper reviewAdapterWrapper;

    /**
     * Owned by the fragment and shared with the post adapter; it is changed in place and the
     * wrapper is notified, so it must never be replaced with a new list.
     */
    private List<DiscoverEntity> discoverEntities;

    private XRecyclerView reviewsList;

    /**
     * Same ownership rule as the post list: the review adapter reads this list, and showHeadData
     * refills it in place.
     */
    private List<DiscoverHeadEntity.ReviewsBean> reviewBeans;

    private LinearLayout reviewsLayout;

    private LinearLayout topicsLayout;

    /**
     * The last head payload received; hideLoading chooses between the no-data and success states
     * from this alone, whatever the post list holds.
     */
    private DiscoverHeadEntity headEntity;

    /**
     * Screen width minus the 32dp margin; single-cover images are requested at this width in both
     * dimensions before their real size is known.
     */
    private int contentWidth;

    private LoadBaseView loadBaseView;

    /**
     * Scratch lists reused by every multi-cover bind; they are cleared and refilled with the
     * current holder's three views just before loadCovers reads them.
     */
    private List<ImageView> coverImageViews = new ArrayList<>();

    private List<ImageView> coverGifViews = new ArrayList<>();

    /**
     * Remembered so that a setting arriving before initView can still be applied once the views
     * exist.
     */
    private MainSettingEntity mainSetting;

    /**
     * Set on the first unhide so that the initial load happens only once; later unhides only
     * restore the light status bar.
     */
    private boolean initialLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_main_discover;
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.presenter = (DiscoverPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only registers a new presenter as a lifecycle observer; the presenter field itself comes
        // from setPresenter.
        getLifecycle().addObserver(new DiscoverPresent(this));
        discoverEntities = new ArrayList<>();
        reviewBeans = new ArrayList<>();
        // Example: on a 1080 px screen where the 32dp resource resolves to 96 px, contentWidth is
        // 984.
        contentWidth = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_32);
        // Adapters are built here, before initView, because initView attaches the header to this
        // wrapper and hands it to the list.
        discoverAdapterWrapper = new HeaderAndFooterWrapper(new DiscoverAdapter(getContext(), R.layout.store_adapter_main_discover, discoverEntities));
        reviewAdapterWrapper = new HeaderAndFooterWrapper(new HeadReviewAdapter(getContext(), R.layout.store_item_head_review, reviewBeans));
    }

    @Override
    public void initView(View rootView) {
        // The top bar is as tall as a 48dp bar plus the status bar, so its content sits below the
        // status bar; parameters are created when the view has none.
        LinearLayout topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);
        ViewGroup.LayoutParams topLayoutLayoutParams = topLayout.getLayoutParams();
        if (topLayoutLayoutParams == null) {
            topLayoutLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.dp_48) + QMUIStatusBarHelper.getStatusbarHeight(getContext()));
        } else {
            topLayoutLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dp_48) + QMUIStatusBarHelper.getStatusbarHeight(getContext());
        }
        topLayout.setLayoutParams(topLayoutLayoutParams);

        topBgView = (ImageView) rootView.findViewById(R.id.iv_top_bg);
        ViewGroup.LayoutParams topBgViewLayoutParams = topBgView.getLayoutParams();
        // The background height scales with screen width, with the fraction truncated by the int
        // cast, e.g. a 1000 px wide screen gives a 244 px tall background.
        int topBgHeight = (int) (ScreenUtils.getScreenWidth() * 0.24444444f);
        if (topBgViewLayoutParams == null) {
            topBgViewLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topBgHeight);
        } else {
            topBgViewLayoutParams.height = topBgHeight;
        }
        topBgView.setLayoutParams(topBgViewLayoutParams);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        // Replays any setting that arrived before the views were found; before this point
        // showMainSetting only stored it.
        showMainSetting(mainSetting);
        contentList = (XRecyclerView) rootView.findViewById(R.id.xrv_content);
        layoutManager = new LinearLayoutManager(getContext());
        contentList.getRecyclerView().setLayoutManager(layoutManager);
        // The header must be added before setAdapter, and createHeaderView needs contentList
        // already found because it inflates against its RecyclerView.
        discoverAdapterWrapper.addHeaderView(createHeaderView());
        contentList.setAdapter(discoverAdapterWrapper);
        contentList.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                presenter.loadHeadData(true);
            }

            @Override
            public void onLoad() {
                presenter.loadRecommendList(false);
            }
        });
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });

        loadBaseView = (LoadBaseView) rootView.findViewById(R.id.view_base);
        // Retry goes through releaseResources, which shows the loading state and requests head
        // data again.
        loadBaseView.getErrorTryView().setOnClickListener(v -> onRetryClick(v));
        // Hidden until the first load starts, so nothing covers the list before then.
        loadBaseView.setVisibility(View.GONE);
    }

    private void onRetryClick(View view) {
        releaseResources();
    }

    private View createHeaderView() {
        // Inflating against the RecyclerView without attaching gives the header layout parameters
        // that suit the list it will sit in.
        View headView = getLayoutInflater().inflate(R.layout.store_head_discover, contentList.getRecyclerView(), false);
        reviewsLayout = (LinearLayout) headView.findViewById(R.id.ll_reviews);
        reviewsList = (XRecyclerView) headView.findViewById(R.id.xrv_reviews_content);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext());
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Reviews scroll horizontally inside the header, and pull-to-refresh is turned off on this
        // inner list so it does not compete with the outer one.
        reviewsList.setLayoutManager(gridLayoutManager);
        reviewsList.setIsCanRefresh(false);
        reviewsList.setAdapter(reviewAdapterWrapper);

        topicsLayout = (LinearLayout) headView.findViewById(R.id.ll_topics);
        topicGridView = (TopicGridView) headView.findViewById(R.id.gl_topic_content);
        topicGridView.setOnItemClickListener(new TopicGridView.OnItemClickListener() {
            @Override
            public void onItemClick(String url) {
                // Topics without a URL are ignored rather than opening an empty topic page.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                TopicActivity.start(getActivity(), url);
            }
        });

        return headView;
    }

    /**
     * Binds one post row; the cover area takes one of three forms: a video thumbnail, a single
     * image, or up to three images in a row.
     */
    class DiscoverAdapter extends CommonAdapter<DiscoverEntity> {

        private int itemWidth;

        private int itemHeight;

        public DiscoverAdapter(Context context, int layoutId, List<DiscoverEntity> datas) {
            super(context, layoutId, datas);
            // itemHeight uses integer division first, e.g. itemWidth 984 gives 984 / 18 = 54,
            // times 11 = 594, a placeholder ratio of about 18:11.
            itemWidth = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_32);
            itemHeight = itemWidth / 18 * 11;
        }

        @Override
        protected void convert(final ViewHolder holder, final DiscoverEntity entity, int position) {
            bindEntity(holder, entity, position);
        }

        protected void bindEntity(ViewHolder holder, final DiscoverEntity entity, int position) {
            // 帖子信息
            holder.setText(R.id.tv_title, entity.title);
            // The excerpt line is hidden when empty so it leaves no blank gap.
            holder.setText(R.id.tv_excerpt, entity.excerpt);
            holder.setVisible(R.id.tv_excerpt, !TextUtils.isEmpty(entity.excerpt));
            holder.setText(R.id.tv_look_num, String.valueOf(entity.viewCount));

            // 用户信息
            ImageManager.getInstance().loadWithSize(getContext(), entity.avatar, (ImageView) holder.getView(R.id.riv_user_avatar),
                    R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
            holder.setText(R.id.tv_user_name, entity.username);

            // 封面信息
            holder.setVisible(R.id.rl_covers, !entity.covers.isEmpty() || !TextUtils.isEmpty(entity.videoThumbnailUrl));
            // covers and videoThumbnailUrl are dereferenced directly here, so both must be
            // non-null for every entity. The GIF badge starts hidden on every bind because holders
            // are recycled.
            holder.setVisible(R.id.iv_video, !entity.videoThumbnailUrl.isEmpty());
            holder.setVisible(R.id.iv_gif, false);

            // 用户V
            holder.setVisible(R.id.iv_user_v, entity.isSpecialEditor);
            // A video thumbnail takes priority; images are only shown when there is no thumbnail
            // URL.
            if (TextUtils.isEmpty(entity.videoThumbnailUrl)) {
                if (!entity.covers.isEmpty()) {
                    // Two or more covers use the three-slot row; loadCovers shows only as many
                    // slots as there are covers, up to three.
                    if (entity.covers.size() > 1) {
                        holder.setVisible(R.id.ll_covers, true);
                        holder.setVisible(R.id.rv_cover_single, false);
                        coverImageViews.clear();
                        coverGifViews.clear();
                        coverImageViews.add((ImageView) holder.getView(R.id.iv_cover_1));
                        coverImageViews.add((ImageView) holder.getView(R.id.iv_cover_2));
                        coverImageViews.add((ImageView) holder.getView(R.id.iv_cover_3));
                        coverGifViews.add((ImageView) holder.getView(R.id.iv_gif_1));
                        coverGifViews.add((ImageView) holder.getView(R.id.iv_gif_2));
                        coverGifViews.add((ImageView) holder.getView(R.id.iv_gif_3));
                        loadCovers(entity.covers, coverImageViews, coverGifViews);
                    } else if (entity.covers.size() == 1) {
                        holder.setVisible(R.id.ll_covers, false);
                        holder.setVisible(R.id.rv_cover_single, true);
                        String entityCovers = entity.covers.get(0);
                        // Only a lowercase or all-caps gif suffix is matched; the URL is then
                        // swapped for its png form and the entity is marked so the GIF badge can
                        // be shown.
                        if (entityCovers.endsWith("GIF") || entityCovers.endsWith("gif")) {
                            entityCovers = gifToPngUrl(entityCovers);
                            entity.isGifInSingleCover = true;
                        }
                        // A cached size exists only after an earlier bind's listener reported a
                        // real image size, so this branch is the recycled-row path that sizes the
                        // view exactly.
                        if (entity.singleCoverWidth > 0 && entity.singleCoverHeight > 0) {
                            ImageView ivCoverSingle = holder.getView(R.id.iv_cover_single);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivCoverSingle.getLayoutParams();
                            if (layoutParams == null) {
                                layoutParams = new FrameLayout.LayoutParams(entity.singleCoverWidth, entity.singleCoverHeight);
                            } else {
                                layoutParams.width = entity.singleCoverWidth;
                                layoutParams.height = entity.singleCoverHeight;
                            }
                            ivCoverSingle.setLayoutParams(layoutParams);
                            if (entity.isGifInSingleCover) {
                                holder.setVisible(R.id.iv_gif, true);
                            }
                            // With the size already known, a plain load suffices and no listener
                            // is needed.
                            ImageManager.getInstance().loadWithSize(getContext(), entityCovers,
                                    (ImageView) holder.getView(R.id.iv_cover_single), R.drawable.store_common_default_img_360x220, R.drawable.store_common_default_img_360x220);
                        } else {
                            // First bind of this cover: the view gets the 18:11 placeholder size,
                            // and the listener records the real size for the next bind.
                            holder.setVisible(R.id.iv_gif, false);
                            ImageView viewById = holder.getView(R.id.iv_cover_single);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewById.getLayoutParams();
                            if (layoutParams == null) {
                                layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                            } else {
                                layoutParams.width = itemWidth;
                                layoutParams.height = itemHeight;
                            }
                            viewById.setLayoutParams(layoutParams);
                            ImageManager.getInstance().loadIntoWithListener(getContext(), entityCovers, contentWidth, contentWidth,
                                    (ImageView) holder.getView(R.id.iv_cover_single), R.drawable.store_common_default_img_360x220, R.drawable.store_common_default_img_360x220, new OnLoadImageListener() {
                                        @Override
                                        public void onStart() {
                                            // The badge stays hidden until a real size arrives, so
                                            // it never sits on a placeholder.
                                            holder.setVisible(R.id.iv_gif, false);
                                        }

                                        @Override
                                        public void onProgress(int width, int height) {
                                            // The size is stored on the entity and not the holder,
                                            // so it survives recycling and feeds the cached-size
                                            // branch on the next bind.
                                            if (width > 0 && height > 0) {
                                                if (entity.isGifInSingleCover) {
                                                    holder.setVisible(R.id.iv_gif, true);
                                                }
                                                entity.singleCoverWidth = width;
                                                entity.singleCoverHeight = height;
                                            }
                                        }
                                    });
                        }
                    }
                }
            } else {
                // 视频封面
                holder.setVisible(R.id.ll_covers, false);
                // Video covers follow the same two-pass sizing as single images, with the play
                // badge taking the role of the GIF badge.
                holder.setVisible(R.id.rv_cover_single, true);
                if (entity.singleCoverWidth > 0 && entity.singleCoverHeight > 0) {
                    ImageView viewById = holder.getView(R.id.iv_cover_single);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewById.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(entity.singleCoverWidth, entity.singleCoverHeight);
                    } else {
                        layoutParams.width = entity.singleCoverWidth;
                        layoutParams.height = entity.singleCoverHeight;
                    }
                    viewById.setLayoutParams(layoutParams);
                    // The play badge is shown at once here because the cached size proves the
                    // thumbnail has loaded before.
                    holder.setVisible(R.id.iv_video, true);
                    ImageManager.getInstance().loadWithSize(getContext(), entity.videoThumbnailUrl,
                            (ImageView) holder.getView(R.id.iv_cover_single), R.drawable.store_common_default_img_360x220, R.drawable.store_common_default_img_360x220);
                } else {
                    holder.setVisible(R.id.iv_video, false);
                    ImageView viewById = holder.getView(R.id.iv_cover_single);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewById.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                    } else {
                        layoutParams.width = itemWidth;
                        layoutParams.height = itemHeight;
                    }
                    viewById.setLayoutParams(layoutParams);
                    ImageManager.getInstance().loadIntoWithListener(getContext(), entity.videoThumbnailUrl, contentWidth, contentWidth,
                            (ImageView) holder.getView(R.id.iv_cover_single), R.drawable.store_common_default_img_360x220, R.drawable.store_common_default_img_360x220, new OnLoadImageListener() {

                                @Override
                                public void onStart() {
                                    holder.setVisible(R.id.iv_video, false);
                                }

                                @Override
                                public void onProgress(int width, int height) {
                                    if (width > 0 && height > 0) {
                                        holder.setVisible(R.id.iv_video, true);
                                        entity.singleCoverWidth = width;
                                        entity.singleCoverHeight = height;
                                    }
                                }
                            });
                }
            }
            // The listener is set again on every bind so a recycled row always opens the post it
            // currently shows.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostDetailActivity.start(getActivity(), entity.url);
                }
            });
        }
    }


    /**
     * Binds one review card in the header row, choosing between a cover image and a video
     * thumbnail.
     */
    class HeadReviewAdapter extends CommonAdapter<DiscoverHeadEntity.ReviewsBean> {


        public HeadReviewAdapter(Context context, int layoutId, List<DiscoverHeadEntity.ReviewsBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final ViewHolder holder, final DiscoverHeadEntity.ReviewsBean review, int position) {
            bindReview(holder, review, position);
        }

        protected void bindReview(ViewHolder holder, final DiscoverHeadEntity.ReviewsBean review, int position) {

            // Reset first because holders are reused; only the GIF cover branch turns the badge
            // back on.
            holder.setVisible(R.id.iv_gif, false);
            // A cover image is preferred; the video thumbnail is used only when the cover is
            // empty, and a card with neither gets no image load.
            if (!TextUtils.isEmpty(review.cover)) {
                if (review.cover.endsWith("GIF") || review.cover.endsWith("gif")) {
                    String pngUrl = gifToPngUrl(review.cover);
                    ImageManager.getInstance().loadWithSize(getContext(), pngUrl, (ImageView) holder.getView(R.id.iv_cover),
                            R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
                    holder.setVisible(R.id.iv_gif, true);
                } else {
                    ImageManager.getInstance().loadWithSize(getContext(), review.cover, (ImageView) holder.getView(R.id.iv_cover),
                            R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
                }
            } else {
                if (!TextUtils.isEmpty(review.videoThumbnailUrl)) {
                    // 视频封面
                    ImageManager.getInstance().loadWithSize(getContext(), review.videoThumbnailUrl, (ImageView) holder.getView(R.id.iv_cover),
                            R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
                }
            }

            // The play badge follows the thumbnail URL alone, so it also appears over a cover
            // image when both are present.
            holder.setVisible(R.id.iv_video, !TextUtils.isEmpty(review.videoThumbnailUrl));

            // 用户信息
            ImageManager.getInstance().loadWithSize(getContext(), review.avatar, (ImageView) holder.getView(R.id.riv_user_avatar),
                    R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
            holder.setVisible(R.id.iv_user_v, review.isSpecialEditor);
            holder.setText(R.id.tv_user_name, review.username);

            // The view count goes in as text into the formatted string resource, e.g. a count of
            // 12 fills the resource's placeholder with "12".
            holder.setText(R.id.tv_looks, String.format(getResources().getString(R.string.store_num_views), String.valueOf(review.viewCount)));

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reviews open through the topic screen, the same way topic grid items do.
                    TopicActivity.start(getActivity(), review.url);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is still resumed with its host, so recording is skipped while it is
        // not shown.
        if (!isHidden()) {
            RsPathManager.getInstance().recordFragment(this, true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
            // The first unhide triggers the initial load; the flag is set before loading so a
            // second unhide does not start another.
            if (!initialLoaded) {
                initialLoaded = true;
                releaseResources();
            }
        }
    }


    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void releaseResources() {
        // Besides the base call, this restarts loading: it shows the spinner and asks for head
        // data as a refresh.
        super.releaseResources();
        showLoading();
        presenter.loadHeadData(true);
    }

    @Override
    public void showLoading() {
        // The list is hidden only when there is nothing to show, so a reload over existing posts
        // keeps them on screen.
        if (discoverEntities == null || discoverEntities.size() == 0) {
            contentList.setVisibility(View.GONE);
        }
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean isRefresh, String msg) {
        // A failed refresh with no posts falls back to the full-screen error view with its retry
        // button; with posts already shown it only ends the refresh and keeps them.
        if (isRefresh) {
            if (discoverEntities == null || discoverEntities.size() == 0) {
                contentList.stopRefresh(false, false);
                contentList.setVisibility(View.GONE);
                loadBaseView.setVisibility(View.VISIBLE);
                loadBaseView.showWithState(LoadBaseView.ERROR);
            } else {
                loadBaseView.showWithState(LoadBaseView.SUCCESS);
                loadBaseView.setVisibility(View.GONE);
                contentList.stopRefresh(false, false);
            }
        } else {
            // A failed load-more only ends the footer's loading state; the rows already shown are
            // kept.
            contentList.stopLoadMore(false, false);
        }
        // The message is shown as a toast in every case, alongside whichever state was set above.
        ToastUtils.show(msg);
    }

    @Override
    public void hideLoading() {
        // The decision rests on the head payload, not the post list, so a null head shows the
        // no-data view even if posts were loaded earlier.
        if (headEntity == null) {
            loadBaseView.showWithState(LoadBaseView.NO_DATA);
            loadBaseView.setVisibility(View.VISIBLE);
            contentList.stopRefresh(true, false);
            contentList.setVisibility(View.GONE);
        } else {
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
            contentList.stopRefresh(true, false);
            contentList.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setLoadState(boolean isRefresh, boolean hasLoadMore) {
        // A successful refresh reveals the list and hides the loading view; in both cases
        // hasLoadMore is passed on so the list knows whether more pages can load.
        if (isRefresh) {
            contentList.stopRefresh(true, hasLoadMore);
            contentList.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
        } else {
            contentList.stopLoadMore(true, hasLoadMore);
        }
    }

    @Override
    public void showMainSetting(MainSettingEntity setting) {
        mainSetting = setting;
        // The setting is kept even when it cannot be applied yet, so initView can apply it later.
        if (topBgView == null || isDetached()) {
            return;
        }
        // With no setting the background is hidden and the title uses black.
        if (setting == null) {

            topBgView.setVisibility(View.GONE);
            titleView.setTextColor(getResources().getColor(R.color.black));
        } else {
            topBgView.setVisibility(View.VISIBLE);
            // The background is either an image URL or a color string. A non-URL value goes to
            // Color.parseColor, which throws on text it cannot parse; an unusable background is
            // hidden and an unusable title color falls back to black.
            if (setting.getTabTopBackground().startsWith("http")) {
                // Any value starting with "http", including https, is treated as an image and
                // loaded into the background view.
                ImageManager.getInstance().loadAutoWithSize(this, setting.getTabTopBackground(), topBgView, R.color.transparent, R.color.transparent);
            } else {
                try {
                    topBgView.setImageDrawable(new ColorDrawable(Color.parseColor(setting.getTabTopBackground())));
                } catch (RuntimeException e) {
                    topBgView.setVisibility(View.GONE);
                }
            }
            try {
                titleView.setTextColor(Color.parseColor(setting.getTabTopTitleColor()));
            } catch (RuntimeException e) {
                titleView.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public void showHeadData(DiscoverHeadEntity headEntity) {
        // Stored before the null check so hideLoading can later tell that no head data arrived.
        this.headEntity = headEntity;
        if (headEntity == null) {
            reviewsLayout.setVisibility(View.GONE);
            topicsLayout.setVisibility(View.GONE);
        } else {
            // Empty or null sections are hidden, not left showing old content; the header itself
            // stays in place.
            if (headEntity.reviews == null || headEntity.reviews.isEmpty()) {
                reviewsLayout.setVisibility(View.GONE);
            } else {
                reviewsLayout.setVisibility(View.VISIBLE);
                // Reviews are replaced, not appended, and only the review wrapper is notified.
                reviewBeans.clear();
                reviewBeans.addAll(headEntity.reviews);
                reviewAdapterWrapper.notifyDataSetChanged();
            }

            if (headEntity.topics == null || headEntity.topics.isEmpty()) {
                topicsLayout.setVisibility(View.GONE);
            } else {
                topicsLayout.setVisibility(View.VISIBLE);
                topicGridView.setData(headEntity.topics);
            }

        }
    }

    @Override
    public void showData(List<DiscoverEntity> data) {
        // A null result leaves the current posts untouched; otherwise the list is replaced and all
        // rows rebind.
        if (data == null) {
            return;
        }
        discoverEntities.clear();
        discoverEntities.addAll(data);
        discoverAdapterWrapper.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<DiscoverEntity> data) {
        // Unlike showData, the wrapper is notified even when nothing was added.
        if (data != null) {
            discoverEntities.addAll(data);
        }
        discoverAdapterWrapper.notifyDataSetChanged();
    }


    private void loadCovers(List<String> covers, List<ImageView> coverViews, List<ImageView> gifViews) {
        // Nothing is changed when there are no covers or no views, so earlier visibility is kept
        // in that case.
        if (covers == null || covers.size() == 0 || coverViews == null || coverViews.size() == 0) {
            return;
        }
        // Slots are hidden with INVISIBLE rather than GONE so the empty slots keep their width in
        // the row; GIF badges use GONE.
        for (ImageView imageView : coverViews) {
            if (imageView != null) {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        for (ImageView imageView : gifViews) {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }

        // Only the first min(covers, views) slots are filled, e.g. 2 covers fill slots 1 and 2 and
        // leave slot 3 invisible, while 5 covers fill all 3 and ignore the rest.
        int loadSize = covers.size() <= coverViews.size() ? covers.size() : coverViews.size();
        for (int i = 0; i < loadSize; i++) {
            coverViews.get(i).setVisibility(View.VISIBLE);
            String coverUrl = covers.get(i);
            // The badge index matches the cover index, so gifViews must be at least as long as the
            // slots used.
            if (coverUrl.endsWith("GIF") || coverUrl.endsWith("gif")) {
                gifViews.get(i).setVisibility(View.VISIBLE);
                coverUrl = gifToPngUrl(coverUrl);
            }
            ImageManager.getInstance().loadWithSize(getContext(), coverUrl,
                    coverViews.get(i), R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
        }
    }

    // 将gif地址的后缀替换为png，加载静态图
    private String gifToPngUrl(String gifUrl) {
        // Replaces the last three characters with "png", e.g. "a/b.gif" becomes "a/b.png" and
        // "x.GIF" becomes "x.png"; callers only pass URLs ending in a gif suffix.
        return gifUrl.substring(0, gifUrl.length() - 3) + "png";
    }

    @Override
    public void scrollToTop() {
        // Position 0 is the header added in initView, so this scrolls the header back into view as
        // well as the first posts.
        contentList.getRecyclerView().scrollToPosition(0);
    }
}
