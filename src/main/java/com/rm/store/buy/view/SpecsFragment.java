/*
 * Shows a product's spec images as a list, with an optional header that pairs a swipeable image
 * pager with a row of buttons, one button per page. initData builds the list adapter, initView
 * wires the recycler view and load view, and initListener shows the loading state and asks the
 * presenter for specs. The presenter answers through the SpecsContract.View callbacks: showData
 * fills the list and rebuilds the header, and the four state methods swap between the load view
 * and the list. The pager and the button row stay in step through updateSelection, which both
 * swipes and button taps pass through.
 */
package com.rm.store.buy.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.contract.SpecsContract;
import com.rm.store.buy.model.entity.SpecsEntity;
import com.rm.store.buy.present.SpecsPresent;
import com.rm.store.buy.view.widget.SpecsHeadButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * description 规格 头部图片展示
 */
public class SpecsFragment extends StoreBaseFragment implements SpecsContract.View {
    /**
     * Filled only through setPresenter; the refresh callback, initListener and retry all call
     * loadSpecs on it, so it must be set before any of them runs.
     */
    private SpecsPresent present;
    /**
     * Image urls behind SpecsAdapter; showData clears and refills this same list so the adapter
     * sees the change without being rebuilt.
     */
    private List<String> bottomList = new ArrayList<>();
    /**
     * Top entries from the latest non-empty top list, read by index while the buttons are built.
     */
    private List<SpecsEntity.TopBean> topList = new ArrayList<>();
    /**
     * Page views for the header pager; the pager adapter holds this same list, so clearing and
     * refilling it changes the pages it reports.
     */
    private List<View> headViews = new ArrayList<>();
    /**
     * Wraps SpecsAdapter so a header can sit above the images; notifying it refreshes both the
     * header and the items.
     */
    private HeaderAndFooterWrapper headerWrapper;
    private XRecyclerView recyclerView;
    private LoadBaseView loadView;
    // 产品id
    private String productId;
    /**
     * This field and the next two are set in createHeadView and stay null until the first
     * non-empty top list arrives.
     */
    private LinearLayout buttonLayout;
    private ViewPager contentPager;
    private HeadImagePagerAdapter headPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_product_space;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            productId = getArguments().getString("product_id");
        }
        // The new presenter is kept as a lifecycle observer; the present field itself is assigned
        // only when setPresenter is called.
        getLifecycle().addObserver(new SpecsPresent(this));
        SpecsAdapter adapter = new SpecsAdapter(getContext(), R.layout.store_item_product_specs, bottomList);
        headerWrapper = new HeaderAndFooterWrapper(adapter);
    }

    @Override
    public void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.xrv_content);
        recyclerView.setAdapter(headerWrapper);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only pull-to-refresh is used, so onLoad is left empty.
        recyclerView.setIsCanLoadmore(false);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                present.loadSpecs(productId);
            }

            @Override
            public void onLoad() {
            }
        });
        loadView = (LoadBaseView) view.findViewById(R.id.view_base);
        // The empty state shows the drawable with an empty message.
        loadView.setNoDataView(R.drawable.store_ic_empty_order, "");
        loadView.getErrorTryView().setOnClickListener(view1 -> {
            onRetryClick(view1);
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        finishRefresh();
        present.loadSpecs(productId);
    }

    /**
     * 重试
     */
    private void onRetryClick(View view) {
        initListener();
    }

    /**
     * 创建头部顶部View
     */
    private View createHeadView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.store_head_specs, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The header height is a fixed dimension; the square cover images inside it take their
        // height from the screen width.
        params.height = getResources().getDimensionPixelOffset(R.dimen.dp_485);
        view.setLayoutParams(params);
        buttonLayout = view.findViewById(R.id.ll_button);
        contentPager = view.findViewById(R.id.vp_content);
        // The adapter reads headViews directly, so bindTopList only has to refill that list and
        // notify.
        headPagerAdapter = new HeadImagePagerAdapter(headViews);
        contentPager.setAdapter(headPagerAdapter);
        // 设置ViewPager改变监听
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe selects the matching button so the row follows the pager.
                updateSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    @Override
    public void finishRefresh() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMsg) {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.ERROR);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showData(SpecsEntity specsEntity) {
        // A null result changes nothing, so the load view stays in whatever state it was last
        // given.
        if (specsEntity == null) {
            return;
        }
        bottomList.clear();
        bottomList.addAll(specsEntity.getBottom());
        // The header is rebuilt before the wrapper is notified, so a single notify redraws both
        // the header and the image rows.
        bindTopList(specsEntity.getTop());
        headerWrapper.notifyDataSetChanged();
    }

    /**
     * 绑定头部
     */
    private void bindTopList(List<SpecsEntity.TopBean> topBeanList) {
        // A null or empty top list leaves the old header, pages and buttons in place, and no
        // header is added if none exists yet.
        if (topBeanList == null || topBeanList.isEmpty()) {
            return;
        }
        topList.clear();
        headViews.clear();
        topList.addAll(topBeanList);
        // The header is added only on the first non-empty top list; after that the same header
        // view is refilled.
        if (headerWrapper.getHeadersCount() == 0) {
            headerWrapper.addHeaderView(createHeadView());
        }
        // Old buttons are dropped so the row holds exactly one button per page after the loop.
        buttonLayout.removeAllViews();
        for (int i = 0; i < topBeanList.size(); i++) {
            SpecsEntity.TopBean topBean = topList.get(i);
            View loopView = LayoutInflater.from(getContext()).inflate(R.layout.store_item_head_specs, null, false);
            ImageView ivCover = loopView.findViewById(R.id.iv_cover_head_specs);
            ViewGroup.LayoutParams loopParams = ivCover.getLayoutParams();
            // Setting the height to the screen width makes each cover square when it fills the
            // width; for example, a 1080 px wide screen gives 1080 px tall covers.
            loopParams.height = ScreenUtils.getScreenWidth();
            ivCover.setLayoutParams(loopParams);
            ImageManager.getInstance().loadWithSize(getContext(), topBean.getImageUrl(), ivCover, R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
            headViews.add(loopView);
            SpecsHeadButtonView specsHeadButtonView = new SpecsHeadButtonView(getContext());
            // A weight of 1 on every button splits the row's width equally among them.
            specsHeadButtonView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            specsHeadButtonView.setData(topBean);
            // The tag holds the page index, which onHeadButtonClick reads back as an int.
            specsHeadButtonView.setTag(i);
            specsHeadButtonView.setOnClickListener(v -> {
                onHeadButtonClick(v);
            });
            buttonLayout.addView(specsHeadButtonView);
        }
        // Every page view here is newly inflated, so getItemPosition finds none of the old views
        // and the pager drops and rebuilds all its pages.
        headPagerAdapter.notifyDataSetChanged();
        updatePadding(buttonLayout.getChildCount());
        // The list is known to be non-empty here, so child 0 exists; the first button starts
        // selected.
        SpecsHeadButtonView headButtonView = (SpecsHeadButtonView) buttonLayout.getChildAt(0);
        headButtonView.setSelect(true);
    }

    /**
     * 按钮点击
     */
    private void onHeadButtonClick(View v) {
        // Relies on the Integer index stored as the tag while the buttons were built.
        int tag = (int) v.getTag();
        selectPage(tag);
    }

    /**
     * 更新padding
     */
    private void updatePadding(int childCount) {
        // Only 2, 3 or 4 buttons change the side padding; for example, 3 buttons get dp_30 on each
        // side, while 1 or 5 or more keep the padding already set.
        if (childCount == 2) {
            buttonLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_45), 0, getResources().getDimensionPixelOffset(R.dimen.dp_45), 0);
        } else if (childCount == 3) {
            buttonLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_30), 0, getResources().getDimensionPixelOffset(R.dimen.dp_30), 0);
        } else if (childCount == 4) {
            buttonLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_20), 0, getResources().getDimensionPixelOffset(R.dimen.dp_20), 0);
        }
    }

    /**
     * 选中指定页面
     */
    private void selectPage(int position) {
        // Jumps without animation; if the page changes, the pager also fires onPageSelected, so
        // updateSelection can run twice, and the second call returns at once.
        contentPager.setCurrentItem(position, false);
        updateSelection(position);
    }

    private void updateSelection(int position) {
        // The position must match an existing button index; if that button is already selected,
        // nothing is redrawn.
        SpecsHeadButtonView headButtonView = (SpecsHeadButtonView) buttonLayout.getChildAt(position);
        if (headButtonView.isSelectState()) {
            return;
        }
        headButtonView.setSelect(true);
        for (int i = 0; i < buttonLayout.getChildCount(); i++) {
            if (i == position) {
                continue;
            }
            SpecsHeadButtonView loopView = (SpecsHeadButtonView) buttonLayout.getChildAt(i);
            loopView.setSelect(false);
        }
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        // Expects a SpecsPresent; any other BasePresent fails this cast.
        present = (SpecsPresent) presenter;
    }

    /**
     * Binds each url in bottomList to one full-width image row.
     */
    private class SpecsAdapter extends CommonAdapter {

        public SpecsAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Object o, int position) {
            bindImage(holder, (String) o, position);
        }

        /**
         * Forces the row to match the parent's width and a fixed dp_360 height, creating
         * FrameLayout params only when the view has none, and then loads the url with the 360x360
         * default image as its placeholder.
         */
        protected void bindImage(ViewHolder holder, String url, int position) {
            ImageView ivContent = holder.getView(R.id.iv_specs_content);
            ViewGroup.LayoutParams params = ivContent.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_360));
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = getResources().getDimensionPixelOffset(R.dimen.dp_360);
            }
            ivContent.setLayoutParams(params);
            ImageManager.getInstance().loadWithSize(getContext(), url, ivContent, R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
        }
    }

    /**
     * Serves already built views from a shared list instead of inflating them, adding each view to
     * the pager on demand and removing it when the pager lets it go.
     */
    private class HeadImagePagerAdapter extends PagerAdapter {
        private List<View> views;

        public HeadImagePagerAdapter(List<View> list) {
            this.views = list;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Views still in the list keep their new index, and removed ones report POSITION_NONE
            // so the pager destroys them on notifyDataSetChanged.
            int index = views.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Items are the views themselves, so identity is the match.
            return view == o;
        }
    }
}
