/*
 * Builds a two-pane category screen: a title list, plus a paged vertical list where each page is
 * one category with its own inner list of sub-sections and product views. initData registers a
 * CategoryPresenter as a lifecycle observer and creates both adapter wrappers over the titles and
 * entities lists. initView then attaches those wrappers, so initData must run first.
 * releaseResources shows the loading overlay and asks the presenter for categories and hot words,
 * and the show and hide methods receive the results. selectedPosition links the two panes: title
 * clicks and idle outer scrolls both move it through selectPosition and set each entity's postion,
 * which decides where an inner list opens when it is rebound.
 */
package com.rm.store.category.view;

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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lanmenix.rspath.annotation.RsPage;
import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.image.entity.ImageInfo;
import com.rm.base.util.LogUtils;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.ArrowView;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RoundView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.category.contract.CategoryContract;
import com.rm.store.category.model.entity.CategoryEntity;
import com.rm.store.category.model.entity.CategoryParentEntity;
import com.rm.store.category.model.entity.CategoryTitleEntity;
import com.rm.store.category.presenter.CategoryPresenter;
import com.rm.store.category.view.widget.CategoryProductListView;
import com.rm.store.category.view.widget.RecyclerViewAtRecycleView;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.home.model.entity.MainSettingEntity;
import com.rm.store.search.view.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The "main_category" page path is also sent as the "type" value of the search click event in
 * initView.
 */
@RsPage(path = "main_category")
public class CategoryFragment extends StoreBaseFragment implements CategoryContract.View {

    /**
     * Set through setPresenter; it must be set before releaseResources runs, because that method
     * calls it without a null check.
     */
    private CategoryPresenter presenter;

    private XRecyclerView titleRecyclerView;
    private HeaderAndFooterWrapper titleWrapper;

    /**
     * These lists belong to the title and content adapters built in initData. refreshAdapters
     * refills them in place, so the fields must never be reassigned or the adapters would stop
     * seeing new data.
     */
    private List<CategoryTitleEntity> titles = new ArrayList<>();
    private List<CategoryEntity> entities = new ArrayList<>();

    /**
     * Shows the default hot word; its trimmed text decides whether the search bar opens a plain
     * search or one prefilled with that word.
     */
    private TextView searchText;

    @Override
    public void setPresenter(BasePresent present) {
        presenter = (CategoryPresenter) present;
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_category;
    }

    @Override
    public void initView(View view) {
        // The title list neither refreshes nor loads more; it only shows the titles delivered by
        // showData.
        titleRecyclerView = view.findViewById(R.id.xrv_category_title);
        titleRecyclerView.setIsCanLoadmore(false);
        titleRecyclerView.setIsCanRefresh(false);
        titleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        titleRecyclerView.setAdapter(titleWrapper);

        searchText = view.findViewById(R.id.tv_search_content);
        searchLayout = view.findViewById(R.id.fl_search_title);
        ViewGroup.LayoutParams lp = searchLayout.getLayoutParams();
        // The search bar height adds the status bar height to dp_48; for example, a 144px
        // dimension plus a 72px status bar gives 216px.
        int searchLayoutHeight = getResources().getDimensionPixelOffset(R.dimen.dp_48) + QMUIStatusBarHelper.getStatusbarHeight(getContext());
        // When the view has no layout params, new ConstraintLayout params are created; either way
        // they are applied only at the setLayoutParams call after showMainSetting.
        if (lp == null) {
            lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, searchLayoutHeight);
        } else {
            lp.height = searchLayoutHeight;
        }

        topBgView = view.findViewById(R.id.iv_top_bg);
        ViewGroup.LayoutParams topBgLp = topBgView.getLayoutParams();
        // The top background height scales with screen width and is truncated by the int cast; a
        // 1000px-wide screen gives 244px.
        int topbgSize = (int) (ScreenUtils.getScreenWidth() * 0.24444444444444444f);

        if (topBgLp == null) {
            topBgLp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topbgSize);
        } else {
            topBgLp.height = topbgSize;
        }
        topBgView.setLayoutParams(topBgLp);
        // Re-applies a setting that arrived before topBgView existed, because showMainSetting
        // returned early in that case.
        showMainSetting(settingEntity);
        searchLayout.setLayoutParams(lp);
        // Each click first logs a statistics event that carries the login state, and only then
        // opens search.
        searchLayout.setOnClickListener(v -> {
            HashMap<String, String> map = RsPathManager.getInstance()
                    .buildClickEvent("search", RmStoreUser.getInstance().isLoggedIn())
                    .put("type", "main_category")
                    .build();
            RmStoreStatisticsHelper.getInstance().onEvent("searchPageSourceV2", "search", map);
            if (TextUtils.isEmpty(searchText.getText().toString().trim())) {
                SearchActivity.start(getActivity());
            } else {
                SearchActivity.startWithHotWord(getActivity(), searchText.getText().toString().trim());
            }
        });

        contentRecyclerView = view.findViewById(R.id.xrv_category);
        contentRecyclerView.setIsCanRefresh(false);
        contentRecyclerView.setIsCanLoadmore(false);
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The PagerSnapHelper sits on the inner RecyclerView, so the outer list settles on one
        // category page at a time; the first visible item after a fling is therefore the current
        // page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(contentRecyclerView.getRecyclerView());
        contentRecyclerView.setAdapter(contentWrapper);
        contentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() == null) {
                    return;
                }
                // Only the idle state is handled, and nothing happens until showData has stored
                // entities.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || parentEntity == null || parentEntity.entities == null) {
                    return;
                }
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // first 位置的 item 显示 title，对应 title position 为 第一个显示条目
                if (first != selectedPosition) {
                    // Moving up one page: the page just left will later be entered from above, so
                    // its postion becomes 0. The one or two pages above the new page get their
                    // last content index, so scrolling up into them shows their end. For example,
                    // if 3 is selected and the list snaps to 2, entity 3 gets 0 and entities 1 and
                    // 0 get their last index.
                    if (first == selectedPosition - 1) {
                        parentEntity.entities.get(selectedPosition).postion = 0;
                        if (first > 0) {
                            parentEntity.entities.get(first - 1).postion = parentEntity.entities.get(first - 1).showContent.size() - 1;
                        }
                        if (first > 1) {
                            parentEntity.entities.get(first - 2).postion = parentEntity.entities.get(first - 2).showContent.size() - 1;
                        }
                    } else {
                        // Any other move, such as going down, sets the previously selected page to
                        // its last index, so coming back upward shows its bottom.
                        parentEntity.entities.get(selectedPosition).postion = parentEntity.entities.get(selectedPosition).showContent.size() - 1;
                    }
                }
                // selectPosition returns at once when first still equals selectedPosition, so
                // snapping back onto the same page changes no title.
                selectPosition(first);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // The overlay shows the loading, error and empty states. Its empty view uses the cart
        // image with no text, its retry button reloads through releaseResources, and it stays
        // hidden until a state is requested.
        loadView = view.findViewById(R.id.view_base);
        loadView.setNoDataView(R.drawable.store_ic_empty_cart, "");
        loadView.getErrorTryView().setOnClickListener(v -> onRetryClick(v));
        loadView.setVisibility(View.GONE);
    }

    /**
     * Retry re-runs the full reload in releaseResources.
     */
    private void onRetryClick(View v) {
        releaseResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments still receive onResume, so only a visible one records its page path.
        if (!isHidden()) {
            // 记录打开的 Fragment 页面 路径
            RsPathManager.getInstance().recordFragment(this, true);
        }
    }

    /**
     * Set the first time the fragment becomes visible, so onHiddenChanged loads data only once;
     * later showings only reset the status bar.
     */
    private boolean loaded;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every showing switches the status bar to light mode; only the first showing also starts
        // loading.
        if (!hidden) {
            QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
            if (!loaded) {
                loaded = true;
                releaseResources();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is created here and observes the fragment lifecycle, but the presenter
        // field is filled only through setPresenter.
        getLifecycle().addObserver(new CategoryPresenter(this));
        // Both wrappers hold the titles and entities lists themselves, which is why
        // refreshAdapters clears and refills them instead of replacing them.
        titleWrapper = new HeaderAndFooterWrapper(new TitleAdapter(getContext(), R.layout.store_item_category_title, titles));
        contentWrapper = new HeaderAndFooterWrapper(new ContentAdapter(getContext(), R.layout.store_item_category_content, entities));
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * Binds one category page: an inner list of sub-sections, wrapped with a head (cover, name,
     * icon, description) and a foot (view-more link).
     */
    class ContentAdapter extends CommonAdapter<CategoryEntity> {

        private ContentAdapter(Context context, int layoutId, List<CategoryEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, CategoryEntity entity, int position) {
            bindContent(holder, entity, position);
        }

        protected void bindContent(ViewHolder holder, CategoryEntity entity, int position) {
            // The inner list is linked to the outer list through setParentRecycle and gets a new
            // LinearLayoutManager on every bind.
            RecyclerViewAtRecycleView contentRecyclerView = (RecyclerViewAtRecycleView) holder.getView(R.id.xrv_content);
            contentRecyclerView.setParentRecycle(CategoryFragment.this.contentRecyclerView);
            contentRecyclerView.setLayoutManager(new LinearLayoutManager(CategoryFragment.this.getContext()));
            // A recycled page view already has an adapter. Its item adapter, data list, head and
            // foot are kept in view tags, so a rebind reuses them instead of adding another head
            // and foot.
            if (contentRecyclerView.getAdapter() == null) {
                // The inner adapter owns this copied list; on a rebind it is cleared and refilled
                // from the new entity's showContent.
                List<CategoryEntity.ContentBean> contentBean = new ArrayList<>(entity.showContent);
                ContentItemAdapter itemAdapter = new ContentItemAdapter(CategoryFragment.this.getContext(), R.layout.store_item_category_content_child, contentBean);
                HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(itemAdapter);

                contentRecyclerView.setAdapter(wrapper);
                contentRecyclerView.setTag(R.id.tag_category_content_item, itemAdapter);
                contentRecyclerView.setTag(R.id.tag_category_content_item_datas, contentBean);

                View headView = createHeadView(contentRecyclerView);
                contentRecyclerView.setTag(R.id.tag_category_content_item_head, headView);
                wrapper.addHeaderView(headView);
                bindHeadView(headView, entity);

                View footView = createFootView(contentRecyclerView);
                contentRecyclerView.setTag(R.id.tag_category_content_item_foot, footView);
                wrapper.addFootView(footView);
                bindFootView(footView, entity);
            } else {
                List<CategoryEntity.ContentBean> contentBean = (List<CategoryEntity.ContentBean>) contentRecyclerView.getTag(R.id.tag_category_content_item_datas);
                contentBean.clear();
                contentBean.addAll(entity.showContent);
                ContentItemAdapter itemAdapter = (ContentItemAdapter) contentRecyclerView.getTag(R.id.tag_category_content_item);
                itemAdapter.notifyDataSetChanged();
                View headView = (View) contentRecyclerView.getTag(R.id.tag_category_content_item_head);
                bindHeadView(headView, entity);

                View footView = (View) contentRecyclerView.getTag(R.id.tag_category_content_item_foot);
                bindFootView(footView, entity);
            }

            // Restores the inner scroll to the entity's postion, which title clicks and outer
            // scrolls set either to 0 or to showContent.size() - 1.
            contentRecyclerView.scrollToPosition(entity.postion);
        }

        private View createHeadView(RecyclerView contentPar) {
            return getLayoutInflater().inflate(R.layout.store_item_category_content_head, contentPar, false);
        }

        private View createFootView(RecyclerView contentPar) {
            return getLayoutInflater().inflate(R.layout.store_item_category_content_foot, contentPar, false);
        }

        /**
         * Runs on every bind, so the click listeners are re-attached with the current entity each
         * time.
         */
        private void bindHeadView(View headView, CategoryEntity entity) {
            if (headView == null) {
                return;
            }
            LinearLayout headContentView = headView.findViewById(R.id.ll_head_content);
            ImageView cover = headView.findViewById(R.id.iv_cover);
            RoundView roundCover = headView.findViewById(R.id.rv_cover);

            ViewGroup categoryLayout = headView.findViewById(R.id.cl_category);
            TextView categoryName = headView.findViewById(R.id.tv_category_name);
            ImageView categoryIcon = headView.findViewById(R.id.iv_category_icon);
            RoundView roundCategoryIcon = headView.findViewById(R.id.rv_category_icon);
            TextView categoryBrief = headView.findViewById(R.id.tv_category_desc);
            ArrowView categoryRedirect = headView.findViewById(R.id.iv_category_redirect);
            categoryRedirect.setColor(getResources().getColor(R.color.black));
            // When there is no common data, the whole head content is hidden and no click listener
            // is set.
            if (entity.common == null) {
                headContentView.setVisibility(View.GONE);
                return;
            }

            headContentView.setVisibility(View.VISIBLE);
            // common
            if (!TextUtils.isEmpty(entity.common.menuImage) && Boolean.parseBoolean(entity.common.showStatus)) {
                roundCover.setVisibility(View.VISIBLE);
                // The cover width is screen width minus dp_96 and dp_24; for example, at 1080px
                // with those at 288px and 72px, it is 720px, passed to ImageInfo with the dp_80
                // height.
                int width = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_96) - getResources().getDimensionPixelOffset(R.dimen.dp_24);
                int height = getResources().getDimensionPixelOffset(R.dimen.dp_80);
                new ImageInfo(entity.common.menuImage).dealWH(width, height).refreshViewWHByWidth(cover, width);
                ImageManager.getInstance().loadAutoWithSize(CategoryFragment.this.getContext(), entity.common.menuImage, cover, R.drawable.store_common_default_img_232x80, R.drawable.store_common_default_img_232x80);
            } else {
                roundCover.setVisibility(View.GONE);
            }

            categoryName.setText(entity.common.menuTitle);
            categoryName.getPaint().setFakeBoldText(true);
            if (TextUtils.isEmpty(entity.common.menuIcon)) {
                roundCategoryIcon.setVisibility(View.GONE);
            } else {
                roundCategoryIcon.setVisibility(View.VISIBLE);
                ImageManager.getInstance().loadAuto(headView.getContext(), entity.common.menuIcon, categoryIcon);
            }
            if (TextUtils.isEmpty(entity.common.menuDes)) {
                categoryBrief.setVisibility(View.GONE);
            } else {
                categoryBrief.setVisibility(View.VISIBLE);
                categoryBrief.setText(entity.common.menuDes);
            }
            // The arrow shows only when menuRedirectType is positive and menuResource is
            // non-empty. The same flag is captured by the click listener, so a hidden arrow also
            // means the row does nothing when tapped.
            boolean gone = !(entity.common.menuRedirectType > 0 && !TextUtils.isEmpty(entity.common.menuResource));
            categoryRedirect.setVisibility(gone ? View.GONE : View.VISIBLE);

            categoryLayout.setOnClickListener(v -> onCategoryClick(gone, entity, v));
            cover.setOnClickListener(v -> onCoverClick(entity, v));
        }

        /**
         * 品类点击事件
         */
        private void onCategoryClick(boolean gone, CategoryEntity entity, View v) {
            if (!gone) {
                RmStoreActivityStartHelper.getInstance().openRouteWithParams(getActivity(), String.valueOf(entity.common.menuRedirectType),
                        entity.common.menuResource,
                        entity.common.getMenuExtra(),
                        "categoriesTab");
            }
        }

        /**
         * 品类图片点击事件
         */
        private void onCoverClick(CategoryEntity entity, View v) {
            // 存在 3 & defaultSkuId 走原有 详情页跳转
            if (TextUtils.equals(entity.common.redirectType, "3") && !TextUtils.isEmpty(entity.common.defaultSkuId)) {
                // entity.common is read here without a check; the cover listener is attached in
                // bindHeadView only after common has been found non-null.
                ProductDetailActivity.launch(getActivity(), entity.common.resource, entity.common.defaultSkuId, "categoriesTab");
            } else {
                // 其它根类型跳转
                RmStoreActivityStartHelper.getInstance().openRouteWithParams(getActivity(), entity.common.redirectType,
                        entity.common.resource,
                        entity.common.defaultSkuId,
                        "categoriesTab");
            }
        }

        private void bindFootView(View footView, CategoryEntity entity) {
            if (footView == null) {
                return;
            }
            TextView tvViewMore = footView.findViewById(R.id.tv_view_more);

            // The common data is logged as JSON on every foot bind, before the null check.
            LogUtils.d(JSON.toJSONString(entity.common));
            if (entity.common == null) {
                tvViewMore.setVisibility(View.GONE);
                return;
            }
            // This uses the same rule as the head's redirect arrow, so the view-more link and the
            // arrow always appear or hide together.
            boolean gone = !(entity.common.menuRedirectType > 0 && !TextUtils.isEmpty(entity.common.menuResource));
            tvViewMore.setVisibility(gone ? View.GONE : View.VISIBLE);

            tvViewMore.setOnClickListener(v -> onViewMoreClick(gone, entity, v));
        }

        /**
         * 品类 view more 点击事件
         */
        private void onViewMoreClick(boolean gone, CategoryEntity entity, View v) {
            // The captured flag keeps a hidden link from navigating.
            if (!gone) {
                RmStoreActivityStartHelper.getInstance().openRouteWithParams(getActivity(), String.valueOf(entity.common.menuRedirectType),
                        entity.common.menuResource,
                        entity.common.getMenuExtra(),
                        "categoriesTab");
            }
        }
    }

    /**
     * Binds one sub-section inside a category page: an optional bold subtitle row above a product
     * list view.
     */
    class ContentItemAdapter extends CommonAdapter<CategoryEntity.ContentBean> {

        private ContentItemAdapter(Context context, int layoutId, List<CategoryEntity.ContentBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, CategoryEntity.ContentBean bean, int position) {
            bindItems(holder, bean, position);
        }

        protected void bindItems(ViewHolder holder, CategoryEntity.ContentBean bean, int position) {
            holder.setText(R.id.tv_title, bean.subTitle);
            // The subtitle text is always set, but its row is hidden when subTitle is empty.
            holder.setVisible(R.id.ll_title, !TextUtils.isEmpty(bean.subTitle));

            TextView itemTitle = (TextView) holder.getView(R.id.tv_title);
            itemTitle.getPaint().setFakeBoldText(true);
            CategoryProductListView productListView = (CategoryProductListView) holder.getView(R.id.gl_content);
            productListView.setData(bean.showItems);
            // The product view reports a link and a SKU on click; onProductClick ignores items
            // without a link.
            productListView.setOnItemClickListener(this::onProductClick);
        }

        /**
         * 二级产品点击事件
         */
        private void onProductClick(String linkTo, String skuId) {
            if (!TextUtils.isEmpty(linkTo)) {
                ProductDetailActivity.launch(getActivity(), linkTo, skuId, "categoriesTab");
            }
        }
    }

    /**
     * Binds one title row. The selected row is bold and black and shows the view_right marker; the
     * other rows use store_color_666666.
     */
    class TitleAdapter extends CommonAdapter<CategoryTitleEntity> {

        private TitleAdapter(Context context, int layoutId, List<CategoryTitleEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, CategoryTitleEntity entity, int position) {
            bindTitle(holder, entity, position);
        }

        protected void bindTitle(ViewHolder holder, CategoryTitleEntity entity, int position) {
            holder.setText(R.id.tv_title, entity.title);
            TextView itemView = (TextView) holder.getView(R.id.tv_title);
            itemView.getPaint().setFakeBoldText(entity.isSelect);
            int color = entity.isSelect ? R.color.black : R.color.store_color_666666;
            itemView.setTextColor(getResources().getColor(color));
            holder.setVisible(R.id.view_right, entity.isSelect);
            // The captured bind position is used as an index into parentEntity.entities, so every
            // title index needs an entity at the same index.
            holder.getConvertView().setOnClickListener(v -> onTitleClick(position, v));
        }

        private void onTitleClick(int position, View v) {
            if (selectedPosition == position) {
                return;
            }
            // A title click can jump several pages, so the one or two pages above the target get
            // their last index and the target gets 0. For example, clicking 4 sets entities 3 and
            // 2 to their last index and entity 4 to 0.
            if (position != 0) {
                parentEntity.entities.get(position - 1).postion = parentEntity.entities.get(position - 1).showContent.size() - 1;
            }
            if (position >= 2) {
                parentEntity.entities.get(position - 2).postion = parentEntity.entities.get(position - 2).showContent.size() - 1;
            }
            parentEntity.entities.get(position).postion = 0;

            selectPosition(position);
            contentRecyclerView.getRecyclerView().scrollToPosition(position);
            // The full notify rebinds the content pages, so each inner list scrolls to its newly
            // set postion.
            contentWrapper.notifyDataSetChanged();
        }

    }

    /**
     * The outer paged list of category pages; contentWrapper wraps ContentAdapter over entities.
     */
    private XRecyclerView contentRecyclerView;
    private HeaderAndFooterWrapper contentWrapper;

    private LoadBaseView loadView;
    private FrameLayout searchLayout;
    private ImageView topBgView;
    /**
     * The last value passed to showMainSetting, kept so initView can apply it once topBgView
     * exists.
     */
    private MainSettingEntity settingEntity;

    @Override
    public void releaseResources() {
        super.releaseResources();
        finishRefresh();
        presenter.loadCategories();
        presenter.loadHotWords();
    }

    /**
     * The latest result from showData. It is null until then, which the scroll listener and
     * showError check.
     */
    private CategoryParentEntity parentEntity;
    /**
     * Index of the selected title and of the current page; refreshAdapters resets it to 0.
     */
    private int selectedPosition;

    @Override
    public void finishRefresh() {
        // Shows the loading state over the content rather than ending anything.
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String msg) {
        // With no data yet, the error state and its retry button are shown; once data exists, the
        // overlay is hidden and the current content stays. The message is toasted in both cases.
        if (parentEntity == null) {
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
        // Shows the empty state, with the cart image set in initView.
        loadView.showWithState(LoadBaseView.NO_DATA);
        loadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadView.showWithState(LoadBaseView.SUCCESS);
        // The search bar is made visible here as well as the overlay being hidden.
        searchLayout.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showMainSetting(MainSettingEntity mainSettingEntity) {
        // Stored before the view checks so initView can apply it later.
        settingEntity = mainSettingEntity;
        // Before initView, topBgView is null, so the stored setting waits until initView calls
        // this method again.
        if (topBgView == null || isDetached()) {
            return;
        }
        // A null setting hides the top background.
        if (mainSettingEntity == null) {
            topBgView.setVisibility(View.GONE);
        } else {
            topBgView.setVisibility(View.VISIBLE);
            // The background is either an image URL starting with "http" or a colour string for
            // Color.parseColor, which throws on text it cannot parse; an unusable one is hidden.
            if (mainSettingEntity.getTabTopBackground().startsWith("http")) {
                ImageManager.getInstance().loadAutoWithSize(this, mainSettingEntity.getTabTopBackground(), topBgView, R.color.transparent, R.color.transparent);
            } else {
                try {
                    topBgView.setImageDrawable(new ColorDrawable(Color.parseColor(mainSettingEntity.getTabTopBackground())));
                } catch (RuntimeException e) {
                    topBgView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showData(CategoryParentEntity parent) {
        // A null result is ignored, and any earlier content stays.
        if (parent == null) {
            return;
        }
        // Stored before the refresh, because onTitleClick and the scroll listener index its
        // entities. The titles must not be empty, since get(0) below throws on an empty list.
        parentEntity = parent;
        // 默认选中第一个
        parent.titles.get(0).isSelect = true;
        refreshAdapters();
    }

    /**
     * Refills the adapter-owned lists in place and resets the selection to index 0, matching the
     * first title that showData marked.
     */
    private void refreshAdapters() {
        // 标题处理
        titles.clear();
        titles.addAll(parentEntity.titles);
        titleWrapper.notifyDataSetChanged();

        // 内容处理
        entities.clear();
        entities.addAll(parentEntity.entities);
        contentWrapper.notifyDataSetChanged();

        // selectPosition later compares against this value and clears the title at this index, so
        // it must match the first title marked in showData.
        selectedPosition = 0;
    }

    /**
     * 选中新的 position
     */
    private void selectPosition(int position) {
        // Selecting the index that is already selected does nothing.
        if (position == selectedPosition) {
            return;
        }

        // The new flag is set and the old one cleared before selectedPosition moves, so both rows
        // get rebound; for example, going from 1 to 3 rebinds rows 3 and 1.
        titles.get(position).isSelect = true;
        titles.get(selectedPosition).isSelect = false;
        titleWrapper.notifyItemChanged(position);
        titleWrapper.notifyItemChanged(selectedPosition);
        selectedPosition = position;

        // The title list scrolls smoothly so the selected title comes into view.
        titleRecyclerView.getRecyclerView().smoothScrollToPosition(position);
    }

    @Override
    public void showHotWord(String defaultHotWord) {
        // An empty hot word keeps whatever the search text already shows.
        if (!TextUtils.isEmpty(defaultHotWord)) {
            searchText.setText(defaultHotWord);
        }
    }

}
