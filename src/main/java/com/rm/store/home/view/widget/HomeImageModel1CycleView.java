/*
 * Shows a home-page image banner: an optional title above a frame in which a CycleView pages
 * through images, with a HomeCycleDotView dot row laid over its bottom centre. bindData parses the
 * item's JSON content into banner entries, applies spacing, colors and title from the common
 * config, sizes each page from the screen width and hands a copy of the list to the cycle view.
 * Page changes move the current dot, and a page click reports an event and opens the entry's
 * route. Missing or empty content stops the cycle and hides the whole view.
 */
package com.rm.store.home.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.constant.TextSizeConstants;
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

public class HomeImageModel1CycleView extends LinearLayout {

    /**
     * Entries from the last bind; onBannerClick indexes into it by page position, so it must line
     * up with the data given to cycleView.
     */
    private List<HomeItemContentEntity> contentList = new ArrayList<>();

    private TextView titleView;

    private FrameLayout container;

    private CycleView cycleView;

    private HomeCycleDotView dotView;

    /**
     * Copied from the bound item and reported with each banner click.
     */
    private int tabCodePosition;

    /**
     * A value of 2 switches click reporting to the "mineActivityBannerV2" event id; any other
     * value uses "homeProductModel1V2".
     */
    private int sourceType;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public HomeImageModel1CycleView(Context context) {
        this(context, null);
    }

    public HomeImageModel1CycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeImageModel1CycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupRoot();
        initTitle();
        initCycle();
    }

    private void setupRoot() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
    }

    private void initTitle() {
        titleView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelOffset(R.dimen.dp_48));
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        titleView.setLayoutParams(layoutParams);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(TextSizeConstants.TITLE);
        titleView.setTextColor(getResources().getColor(R.color.black));
        this.addView(titleView);
    }

    private void initCycle() {
        container = new FrameLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        {
            cycleView = new CycleView(getContext());
            FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            cycleView.setLayoutParams(clp);
            cycleView.setDefaultImg(R.drawable.store_common_default_img_344x180);
            cycleView.setDelayMillis(3500);
            cycleView.setIsNeedCycle(true);
            cycleView.setOnCyclePageChangeListener(this::onPageChanged);
            cycleView.setOnPageClickListener(this::onBannerClick);
            // Other context types get no lifecycle observer.
            if (getContext() instanceof FragmentActivity) {
                ((FragmentActivity) getContext()).getLifecycle().addObserver(cycleView);
            }
            container.addView(cycleView);
        }

        {
            //DotView
            dotView = new HomeCycleDotView(getContext());

            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            dotParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_11);
            // The dots overlay the banner, centred horizontally and 11 dp above its bottom edge.
            dotParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            dotView.setLayoutParams(dotParams);
            container.addView(dotView);
        }
        this.addView(container);
    }

    private void onPageChanged(int page) {
        dotView.setCurrentDot(page);
    }

    /**
     * position is the zero-based page index but is reported one-based, so the first banner is sent
     * as "1". The event name and the route both come from the entry's redirectType and resource;
     * the cast requires an Activity context.
     */
    private void onBannerClick(int position) {
        HomeItemContentEntity entity = contentList.get(position);
        if (entity == null) {
            return;
        }
        String type = RmStoreActivityStartHelper.getInstance().getPageName(entity.redirectType, entity.resource);
        String eventId = sourceType == 2 ? "mineActivityBannerV2" : "homeProductModel1V2";
        HashMap<String, String> actMap = RsPathManager.getInstance().buildClickEvent(type,
                RmStoreUser.getInstance().isLoggedIn())
                .addParam("tabCodePosition", String.valueOf(tabCodePosition))
                .addParam("position", String.valueOf(position + 1))
                .build();
        RmStoreStatisticsHelper.getInstance().onEvent(eventId, "main", actMap);
        RmStoreActivityStartHelper.getInstance().openRouteWithParams((Activity) getContext(),
                entity.redirectType, entity.resource, entity.getExtra(), "homeProductModel1");
    }

    public void bindData(HomeItemEntity itemEntity) {
        if (itemEntity == null || TextUtils.isEmpty(itemEntity.content)) {
            hideCycle();
            setVisibility(GONE);
            return;
        }
        // tabCodePosition is stored before parsing, so it is updated even when the content turns
        // out empty.
        tabCodePosition = itemEntity.tabCodePosition;
        contentList = JsonConvert.fromJsonArray(itemEntity.content, HomeItemContentEntity.class);
        if (contentList == null || contentList.size() == 0) {
            hideCycle();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The side margin and bottom padding come from the config's horizontalSpace and
        // verticalSpace, 8 dp each when there is no config.
        int margin = SizeUtils.dp2px(itemEntity.common == null ? 8 : itemEntity.common.horizontalSpace);
        setPadding(0, 0, 0, SizeUtils.dp2px(itemEntity.common == null ? 8 : itemEntity.common.verticalSpace));
        setBackgroundColor(itemEntity.common == null ? getResources().getColor(R.color.store_color_f5f5f5) :
                Color.parseColor(itemEntity.common.getBackgroundWithF4()));
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        if (layoutParams != null) {
            // The container's params are the LinearLayout params set in initCycle, so this cast
            // holds; the margins are changed in place.
            ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = margin;
            marginLayoutParams.rightMargin = margin;
        }
        container.setBackgroundColor(itemEntity.common == null ? getResources().getColor(R.color.store_color_f5f5f5) :
                Color.parseColor(itemEntity.common.getBackgroundWithF4()));
        if (itemEntity.common == null || TextUtils.isEmpty(itemEntity.common.title)) {
            titleView.setVisibility(View.GONE);
            titleView.setTextColor(getResources().getColor(R.color.black));
            titleView.setText("");
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.parseColor(itemEntity.common.getTitleColor()));
            titleView.setText(itemEntity.common.title);
        }

        // Page width is the screen width minus both side margins, and height defaults to
        // 0.40697673 of that width; for example, a 1048 px screen with 24 px margins gives 1000 by
        // 406 px. If the first entry has a positive imageWidth and imageHeight, imageHeight /
        // imageWidth replaces that ratio.
        int contentWidth = ScreenUtils.getScreenWidth() - margin - margin;
        int contentHeight = (int) (contentWidth * 0.40697673F);
        HomeItemContentEntity firstEntity = contentList.get(0);
        if (firstEntity.imageWidth > 0 && firstEntity.imageHeight > 0) {
            contentHeight = (int) (contentWidth * (firstEntity.imageHeight / firstEntity.imageWidth));
        }
        cycleView.setVisibility(VISIBLE);
        cycleView.setItemWidthHeight(contentWidth, contentHeight);
        // Passes a copy, so reassigning or changing contentList does not touch the list the cycle
        // view receives.
        cycleView.setData(new ArrayList<>(contentList));
        // Dots show only for two or more pages; a single page has nothing to indicate.
        dotView.setVisibility((contentList == null ? 0 : contentList.size()) > 1 ? VISIBLE : GONE);
        dotView.setDotCount(contentList == null ? 0 : contentList.size());
    }

    /**
     * Stops the cycle view and hides it along with the dots; bindData calls this on every path
     * that hides the section.
     */
    private void hideCycle() {
        cycleView.stop();
        cycleView.setVisibility(GONE);
        dotView.setVisibility(GONE);
    }
}
