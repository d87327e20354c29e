/*
 * Shows a home-page flash-deals section: a header row with a title and two links that open the
 * flash-deals screen, above a horizontal list of deal cards with live countdowns. bindData parses
 * the item's JSON content, styles the section from its common config, hands the deals to the inner
 * adapter and starts one CountDownTimer for the latest end time. Each tick posts a
 * "store_home_flash_deals_count_down" event on RxBus2. Each card view holds its own subscription
 * to that event and recomputes its remaining time from view tags. A "store_home_tab_destroy"
 * event, or data that hides the section, cancels the timer and releases the card subscriptions.
 */
package com.rm.store.home.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.network.JsonConvert;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.ArrowView;
import com.rm.base.widget.HorizontalRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.view.FlashDealsActivity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.home.model.entity.HomeItemEntity;
import com.rm.store.home.model.entity.HomeItemFlashDealEntity;
import com.rm.store.home.model.entity.HomeItemUiConfigEntity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Built entirely in code: the constructor chain ends in setupRoot, initHeader and
 * initRecyclerView, so the header row is always the first child and the list the second.
 */
public class HomeFlashDealsView extends LinearLayout {
    private TextView titleView;

    private TextView learnMoreView;

    private ArrowView arrowView;

    private RecyclerView recyclerView;

    /**
     * Created once in initRecyclerView and never replaced; bindData only swaps its items through
     * setItems.
     */
    private Adapter adapter;

    /**
     * At most one timer at a time: startCountDown cancels any previous one, and cancelCountDown
     * nulls the field after cancelling.
     */
    private CountDownTimer countDownTimer;

    /**
     * Subscription to the tab-destroy event, made in setupRoot when the view is built.
     */
    private Disposable destroyDisposable;

    public HomeFlashDealsView(Context context) {
        this(context, null);
    }

    public HomeFlashDealsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFlashDealsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupRoot();
        initHeader();
        initRecyclerView();
    }

    private void setupRoot() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_8));
        setOrientation(LinearLayout.VERTICAL);
        // Subscribes at construction, so a view that is built but never bound still reacts to the
        // tab being destroyed; handleError does nothing, so errors from this subscription are
        // dropped.
        destroyDisposable = RxBus2.getInstance().subscribe3("store_home_tab_destroy", Boolean.class,
                this::onTabDestroy, HomeFlashDealsView::handleError);
    }

    /**
     * Stops the shared timer and drops the tab-destroy subscription. Item subscriptions held by
     * the adapter are released through clearDisposables.
     */
    private void onTabDestroy(Boolean b) throws Exception {
        cancelCountDown();
        if (adapter != null) {
            adapter.clearDisposables();
        }
        if (destroyDisposable != null) {
            RxBus2.getInstance().unsubscribe(destroyDisposable);
        }
    }

    private void initHeader() {
        LinearLayout headView = new LinearLayout(getContext());
        LayoutParams headLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.dp_48));
        headLp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        headLp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        headView.setLayoutParams(headLp);
        this.addView(headView);

        titleView = new TextView(getContext());
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 lets the title take all the space left over, pushing the link and arrow to the
        // right edge.
        titleLp.weight = 1;
        titleView.setLayoutParams(titleLp);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(TextSizeConstants.TITLE);
        titleView.setTextColor(getResources().getColor(R.color.black));
        headView.addView(titleView);

        learnMoreView = new TextView(getContext());
        LayoutParams lmLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        learnMoreView.setLayoutParams(lmLp);
        learnMoreView.setGravity(Gravity.CENTER);
        learnMoreView.setTextSize(TextSizeConstants.LINK);
        learnMoreView.setTextColor(getResources().getColor(R.color.black));
        learnMoreView.setAlpha(0.8f);
        learnMoreView.setText(getResources().getString(R.string.store_learn_more));
        learnMoreView.setOnClickListener(this::onLearnMoreClick);
        headView.addView(learnMoreView);

        arrowView = new ArrowView(getContext());
        LayoutParams avLp = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_20),
                getResources().getDimensionPixelOffset(R.dimen.dp_48));
        arrowView.setLayoutParams(avLp);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_7);
        int topDp = getResources().getDimensionPixelOffset(R.dimen.dp_18);
        // Top and bottom padding of 18 dp inside the 48 dp height, with 7 dp on each side of the
        // 20 dp width, leave a content area 6 dp wide and 12 dp tall.
        arrowView.setPadding(padding, topDp, padding, topDp);
        arrowView.setAlpha(0.8f);
        arrowView.setOnClickListener(this::onArrowClick);
        headView.addView(arrowView);
    }

    /**
     * Both header links report the same "flash_deals" click and open the same screen; the cast
     * requires the view to live in an Activity context.
     */
    private void onLearnMoreClick(View v) {
        reportEvent("flash_deals");
        FlashDealsActivity.start((Activity) getContext());
    }

    private void onArrowClick(View v) {
        reportEvent("flash_deals");
        FlashDealsActivity.start((Activity) getContext());
    }

    private void initRecyclerView() {
        recyclerView = new HorizontalRecyclerView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dp_200));
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false));
        // Starts with an empty list; content arrives later through bindData.
        adapter = new Adapter(getContext(), R.layout.store_item_main_home_flash_deals, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        this.addView(recyclerView);
    }

    /**
     * With no config, both the link text and the arrow fall back to black; otherwise both take the
     * config's title color, and Color.parseColor throws IllegalArgumentException if that string is
     * not a valid color.
     */
    private void setLearnMoreColor(HomeItemUiConfigEntity uiConfigEntity) {
        if (uiConfigEntity == null) {
            learnMoreView.setTextColor(getResources().getColor(R.color.black));
            arrowView.setColor(getResources().getColor(R.color.black));
        } else {
            learnMoreView.setTextColor(Color.parseColor(uiConfigEntity.getTitleColor()));
            arrowView.setColor(Color.parseColor(uiConfigEntity.getTitleColor()));
        }
    }

    public void bindData(HomeItemEntity itemEntity) {
        if (itemEntity == null || TextUtils.isEmpty(itemEntity.content)) {
            setVisibility(GONE);
            // Hiding also stops the timer and drops the card subscriptions, so a gone section
            // neither posts nor listens for countdown events.
            cancelCountDown();
            if (adapter != null) {
                adapter.clearDisposables();
            }
            return;
        }

        List<HomeItemFlashDealEntity> items = JsonConvert.fromJsonArray(itemEntity.content,
                HomeItemFlashDealEntity.class);
        // Fewer than two parsed deals hides the section as well, so a single deal is never shown
        // as a row.
        if (items == null || items.size() < 2) {
            setVisibility(GONE);
            cancelCountDown();
            if (adapter != null) {
                adapter.clearDisposables();
            }
            return;
        }

        setVisibility(VISIBLE);
        // The section and the list get the same background: the light grey resource when there is
        // no config, otherwise the config's getBackgroundWithF4 color.
        setBackgroundColor(itemEntity.common == null ? getResources().getColor(R.color.store_color_f5f5f5) :
                Color.parseColor(itemEntity.common.getBackgroundWithF4()));
        recyclerView.setBackgroundColor(itemEntity.common == null ? getResources().getColor(R.color.store_color_f5f5f5) :
                Color.parseColor(itemEntity.common.getBackgroundWithF4()));
        setLearnMoreColor(itemEntity.common);
        // A missing title hides the title view and resets its color and text, so a reused view
        // does not keep an earlier title.
        if (itemEntity.common == null || TextUtils.isEmpty(itemEntity.common.title)) {
            titleView.setVisibility(View.GONE);
            titleView.setTextColor(getResources().getColor(R.color.black));
            titleView.setText("");
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.parseColor(itemEntity.common.getTitleColor()));
            titleView.setText(itemEntity.common.title);
        }
        adapter.setItems(items);
        // Null deals are skipped, and the timer runs to the latest end time. For example, end
        // times of 60000 and 90000 give a timer for 90000, and the card that ends first hides its
        // own countdown on later ticks. If no deal has a positive end time, 0 is passed and
        // startCountDown returns at once.
        long maxEndTime = 0;
        for (HomeItemFlashDealEntity item : items) {
            if (item == null) {
                continue;
            }
            if (item.endTime > maxEndTime) {
                maxEndTime = item.endTime;
            }
        }
        startCountDown(maxEndTime);
    }

    /**
     * endTime is an absolute time in ms on the TimeManager clock. The extra 1000 ms keeps the
     * timer alive one second past the end, so the final event from onFinish comes after endTime;
     * for example, 5000 ms left gives a 6000 ms timer ticking each second. An end more than one
     * second in the past returns without starting a timer or posting.
     */
    public void startCountDown(long endTime) {
        cancelCountDown();
        long diffTime = endTime - TimeManager.getInstance().getCurrentTime() + 1000;
        if (diffTime <= 0) {
            return;
        }
        // Posting once here makes subscribed cards refresh as soon as the countdown is set up.
        RxBus2.getInstance().post("store_home_flash_deals_count_down", true);
        countDownTimer = new CountDownTimer(diffTime, 1000) {
            @Override
            public void onTick(long l) {
                if (adapter == null) {
                    return;
                }
                // Ticks check TimeManager time rather than the millisUntilFinished argument. Once
                // endTime is reached, onFinish is called by hand; it posts the same event, so
                // cards render their expired state.
                if (TimeManager.getInstance().getCurrentTime() >= endTime) {
                    onFinish();
                } else {
                    RxBus2.getInstance().post("store_home_flash_deals_count_down", true);
                }
            }

            @Override
            public void onFinish() {
                RxBus2.getInstance().post("store_home_flash_deals_count_down", true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Does nothing when no timer is running.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Builds a click event carrying the user's logged-in state and sends it under the
     * "homeFlashDealsV2" event id for the "main" page.
     */
    private void reportEvent(String type) {
        HashMap<String, String> sealMap = RsPathManager.getInstance().buildClickEvent(type, RmStoreUser.getInstance().isLoggedIn()).build();
        RmStoreStatisticsHelper.getInstance().onEvent("homeFlashDealsV2", "main", sealMap);
    }

    /**
     * Error handler for the tab-destroy subscription; it ignores the throwable.
     */
    private static void handleError(Throwable throwable) throws Exception {
    }

    /**
     * Binds deal cards and keeps one countdown subscription per card view. The card's day-count
     * TextView carries tags for its current holder, entity and subscription, so the shared event
     * refreshes whatever deal that view shows now.
     */
    private class Adapter extends CommonAdapter<HomeItemFlashDealEntity> {

        /**
         * Index of the last item, used to show the right-edge spacer only on the final card; 0 for
         * an empty list.
         */
        private int lastIndex;

        /**
         * Every countdown subscription made by bindItem, kept so clearDisposables can release them
         * together.
         */
        private ArrayList<Disposable> disposables;

        Adapter(Context context, int layoutId, List<HomeItemFlashDealEntity> datas) {
            super(context, layoutId, datas);
            disposables = new ArrayList<>();
            lastIndex = datas == null || datas.size() == 0 ? 0 : datas.size() - 1;
        }

        @Override
        protected void convert(ViewHolder holder, HomeItemFlashDealEntity homeItemFlashDealEntity, int position) {
            bindItem(holder, homeItemFlashDealEntity, position);
        }

        protected void bindItem(ViewHolder holder, HomeItemFlashDealEntity homeItemFlashDealEntity, int position) {
            // Spacers at the list ends: view_left2 shows only on the first card, view_right only
            // on the last.
            holder.setVisible(R.id.view_left2, position == 0);
            holder.setVisible(R.id.view_right, position == lastIndex);

            TextView tvDay = holder.getView(R.id.tv_countdown_day_num);
            // Tags are rewritten on every bind, so after a view is reused the subscription's
            // closure refreshes the new holder and entity, not the first ones bound.
            tvDay.setTag(R.id.home_flash_deals_view_holder, holder);
            tvDay.setTag(R.id.home_flash_deals_entity, homeItemFlashDealEntity);
            // subscribe only once per recycled view, the tag marks an existing subscription
            if (!disposables.contains(tvDay.getTag(R.id.home_flash_deals_consumer))) {
                Consumer<Boolean> consumer = b -> refreshItem(tvDay, b);
                Disposable d = RxBus2.getInstance().subscribe3("store_home_flash_deals_count_down",
                        Boolean.class, consumer,
                        Adapter::handleError);
                // The disposable stored in the tag below marks that this view already has a
                // subscription.
                disposables.add(d);
                tvDay.setTag(R.id.home_flash_deals_consumer, d);
            }
            // Fills the countdown now instead of waiting for the next bus event.
            updateCountDown(holder, homeItemFlashDealEntity);
            ImageManager.getInstance().loadAutoWithSize(HomeFlashDealsView.this.getContext(), homeItemFlashDealEntity.mainImage,
                    holder.getView(R.id.iv_cover), R.drawable.store_common_default_img_168x168,
                    R.drawable.store_common_default_img_168x168);
            holder.setText(R.id.tv_title, homeItemFlashDealEntity.productName);
            holder.setText(R.id.tv_description, homeItemFlashDealEntity.getColorAndSpec());
            // The Indonesian region formats prices with formatPriceK and every other region with
            // formatPrice; the deal price and the original price follow the same rule.
            String price = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(homeItemFlashDealEntity.getActPrice()) :
                    RmStoreCommonUtils.formatPrice(homeItemFlashDealEntity.getActPrice());
            holder.setVisible(R.id.tv_coupon_price, homeItemFlashDealEntity.hasCouponPrice());
            holder.setText(R.id.tv_price, String.format(HomeFlashDealsView.this.getResources().getString(R.string.store_sku_price),
                    RmStoreRegionHelper.getInstance().getCurrencySymbol(), price));
            String originPrice = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(homeItemFlashDealEntity.getOriginPrice()) :
                    RmStoreCommonUtils.formatPrice(homeItemFlashDealEntity.getOriginPrice());
            TextView tvOriginPrice = holder.getView(R.id.tv_price_del);
            // Paint flags are set on each bind, giving the original price a strike-through line
            // with anti-aliasing.
            tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginPrice.setText(String.format(HomeFlashDealsView.this.getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), originPrice));
            // The original price is hidden when it is 0 or equal to the deal price, so a
            // crossed-out price shows only for an actual reduction.
            tvOriginPrice.setVisibility(homeItemFlashDealEntity.getOriginPrice() == 0 || homeItemFlashDealEntity.getOriginPrice() == homeItemFlashDealEntity.getActPrice() ?
                    View.GONE : View.VISIBLE);
            holder.getConvertView().setOnClickListener(v -> onItemClick(homeItemFlashDealEntity, v));
            // Each bind records a product view, so a card scrolled back into view is counted
            // again.
            RmStoreStatisticsHelper.getInstance().onStatisticsProductViews(homeItemFlashDealEntity.productId);
        }

        /**
         * Runs on each countdown event. The instanceof checks skip a view whose tags were never
         * set; otherwise the holder and entity are read back from the tags.
         */
        private void refreshItem(TextView tvDay, Boolean aBoolean) throws Exception {
            if (tvDay.getTag(R.id.home_flash_deals_view_holder) instanceof ViewHolder
                    && tvDay.getTag(R.id.home_flash_deals_entity) instanceof HomeItemFlashDealEntity) {
                ViewHolder viewHolder = (ViewHolder) tvDay.getTag(R.id.home_flash_deals_view_holder);
                HomeItemFlashDealEntity entity = (HomeItemFlashDealEntity) tvDay.getTag(R.id.home_flash_deals_entity);
                updateCountDown(viewHolder, entity);
            }
        }

        /**
         * Reports a "product_detail" click and opens the product page for this deal's product and
         * SKU, with "homeFlashDeals" as the source.
         */
        private void onItemClick(HomeItemFlashDealEntity homeItemFlashDealEntity, View v) {
            reportEvent("product_detail");
            ProductDetailActivity.launch((Activity) HomeFlashDealsView.this.getContext(),
                    homeItemFlashDealEntity.productId, homeItemFlashDealEntity.skuId, "homeFlashDeals");
        }

        /**
         * Splits the remaining ms into days, hours, minutes and seconds by successive subtraction.
         * For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as day "1"
         * with the singular label and "01" "01" "01". Once the deal has ended, the countdown block
         * turns INVISIBLE, which keeps its space in the layout.
         */
        void updateCountDown(ViewHolder holder, HomeItemFlashDealEntity entity) {
            if (holder == null || entity == null) {
                return;
            }
            long diffTime = entity.endTime - TimeManager.getInstance().getCurrentTime();
            if (diffTime <= 0) {
                holder.getView(R.id.ll_count_down).setVisibility(View.INVISIBLE);
                return;
            }
            holder.getView(R.id.ll_count_down).setVisibility(View.VISIBLE);
            long mDay = diffTime / (1000 * 60 * 60 * 24);
            long mHour = (diffTime - mDay * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long mMinute = (diffTime - mDay * (1000 * 60 * 60 * 24) - mHour * (1000 * 60 * 60)) / (1000 * 60);
            long mSecond = (diffTime - mDay * (1000 * 60 * 60 * 24) - mHour * (1000 * 60 * 60) - mMinute * (1000 * 60)) / 1000;

            // The day number and label show only when at least one full day remains; counts of 0
            // and 1 use the singular label, larger counts the plural.
            holder.setVisible(R.id.tv_countdown_day_num, mDay > 0);
            holder.setText(R.id.tv_countdown_day_num, String.valueOf(mDay));
            holder.setVisible(R.id.tv_countdown_day, mDay > 0);
            holder.setText(R.id.tv_countdown_day, HomeFlashDealsView.this.getResources().getString(mDay <= 1 ? R.string.store_day : R.string.store_days));
            // Hours, minutes and seconds are zero-padded to two digits; hours stay below 24
            // because whole days are removed first.
            holder.setText(R.id.tv_countdown_hour, mHour < 10 ? ("0" + mHour) : String.valueOf(mHour));
            holder.setText(R.id.tv_countdown_minute, mMinute < 10 ? ("0" + mMinute) : String.valueOf(mMinute));
            holder.setText(R.id.tv_countdown_second, mSecond < 10 ? ("0" + mSecond) : String.valueOf(mSecond));

        }

        /**
         * Copies the given list into mDatas, creating it if null, then recomputes lastIndex before
         * notifying, so the edge spacers match the new size.
         */
        void setItems(List<HomeItemFlashDealEntity> items) {
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            mDatas.clear();
            if (items != null) {
                mDatas.addAll(items);
            }
            lastIndex = items == null || items.size() == 0 ? 0 : items.size() - 1;
            notifyDataSetChanged();
        }

        /**
         * Releases every stored subscription and empties the list. Views bound earlier still hold
         * their old disposable in the tag, but the list no longer contains it, so the next bind of
         * such a view subscribes again.
         */
        public void clearDisposables() {
            if (disposables == null) {
                return;
            }
            RxBus2.getInstance().unsubscribe(disposables);
            disposables.clear();
        }

        private static void handleError(Throwable throwable) throws Exception {
        }
    }
}
