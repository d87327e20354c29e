/*
 * Stacks an auto-cycling banner with a HomeCycleDotView pinned at its bottom centre. setData
 * parses the item's JSON content into HomeItemContentEntity objects, gives the banner a copy of
 * them and sizes the dots to match; missing or empty data stops the banner and hides both views.
 * Page changes move the selected dot. A banner click logs a "homeTopBannerV2" event with a 1-based
 * position and opens the item's route, indexing into the list kept in items.
 */
package com.rm.store.home.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.ScreenUtils;
import com.rm.base.widget.cycleview.CycleView;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.home.model.entity.HomeItemContentEntity;
import com.rm.store.home.model.entity.HomeItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeCycleView extends FrameLayout {

    private CycleView cycleView;
    private HomeCycleDotView dotView;

    /**
     * Starts empty and is replaced whenever setData reaches the parse step; click positions index
     * into this list.
     */
    private List<HomeItemContentEntity> items = new ArrayList<>();

    public HomeCycleView(Context context) {
        super(context);
        init();
    }

    public HomeCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeCycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initLayoutParams();
        initCycleView();
    }

    /**
     * Forces MATCH_PARENT width and WRAP_CONTENT height at construction, overriding any width and
     * height already set.
     */
    private void initLayoutParams() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    private void initCycleView() {
        cycleView = new CycleView(getContext());
        LayoutParams cycleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cycleView.setLayoutParams(cycleParams);
        // The item height is screen width × 220/360, matching the 360x220 placeholder. For
        // example, a 1080px-wide screen gives 660px.
        cycleView.setItemWidthHeight(ScreenUtils.getScreenWidth(), (int) (ScreenUtils.getScreenWidth() * (220f / 360f)));
        cycleView.setDefaultImg(R.drawable.store_common_default_img_360x220);
        // The banner auto-advances every 3500ms and loops around.
        cycleView.setDelayMillis(3500);
        cycleView.setIsNeedCycle(true);
        cycleView.setOnCyclePageChangeListener(this::onPageChanged);
        cycleView.setOnPageClickListener(this::onBannerClick);

        // The banner observes the activity lifecycle only when the context is a FragmentActivity;
        // in any other context it is not registered.
        if (getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getLifecycle().addObserver(cycleView);
        }
        addView(cycleView);

        dotView = new HomeCycleDotView(getContext());
        LayoutParams dotParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The dots sit 10dp above the bottom edge, centred horizontally.
        dotParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        dotParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dotView.setLayoutParams(dotParams);
        addView(dotView);
    }

    private void onPageChanged(int page) {
        // The banner's page index is passed straight through; HomeCycleDotView maps an
        // out-of-range index to dot 0.
        dotView.setCurrentDot(page);
    }

    private void onBannerClick(int position) {
        // A null entry at the clicked position is skipped, with no event and no navigation.
        HomeItemContentEntity entity = items.get(position);
        if (entity == null) {
            return;
        }

        // The logged position is 1-based, so the first banner is reported as "1".
        HashMap<String, String> eventParams = RsPathManager.getInstance().buildClickEvent(RmStoreActivityStartHelper.getInstance().getPageName(entity.redirectType, entity.resource),  RmStoreUser.getInstance().isLoggedIn()).addParam("position", String.valueOf(position + 1)).build();
        RmStoreStatisticsHelper.getInstance().onEvent("homeTopBannerV2", "main", eventParams);
        //路由跳转  Routing jump
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(),entity.redirectType, entity.resource, entity.getExtra(), "homeTopBanner");
    }

    /**
     * 显示轮播图  Show carousel
     */
    public void setData(HomeItemEntity data) {
        if (data == null || TextUtils.isEmpty(data.content)) {
            hideCycle();
            return;
        }
        items = JsonConvert.fromJsonArray(data.content, HomeItemContentEntity.class);
        if (items == null || items.size() == 0) {
            hideCycle();
            return;
        }
        cycleView.setVisibility(VISIBLE);
        dotView.setVisibility(VISIBLE);
        // The banner receives a new list copy, separate from the items list used by the click
        // handler.
        cycleView.setData(new ArrayList<>(items));
        dotView.setDotCount(items != null ? items.size() : 0);
    }

    /**
     * 轮播图隐藏
     */
    private void hideCycle() {
        // Cycling is stopped before hiding, so an invisible banner does not keep advancing.
        cycleView.stop();
        cycleView.setVisibility(GONE);
        dotView.setVisibility(GONE);
    }
}
