/*
 * Shows a scrollable grid of time-limited deal products under a cover image, with a title bar that
 * fades in as the page scrolls and a live per-item countdown. A presenter registered as a
 * lifecycle observer loads the data and reports back through the view callbacks, and showData
 * fills the shared content list, binds the header and starts one timer. Each timer tick posts an
 * event on RxBus2, and every grid cell that is subscribed redraws its own remaining time from the
 * item currently tagged on it. onDestroy cancels the timer and disposes the cell subscriptions.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.DividerGridView;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.MakeListenerScrollView;
import com.rm.base.widget.refresh.XRefreshView;
import com.rm.base.widget.refresh.listview.CommonAdapter;
import com.rm.base.widget.refresh.listview.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.contract.FlashDealsContract;
import com.rm.store.buy.model.entity.FlashDealsEntity;
import com.rm.store.buy.present.FlashDealsPresent;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.message.MessageStateCenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时特卖
 */
@RsPage(path = "flash_deals")
public class FlashDealsActivity extends StoreBaseActivity implements FlashDealsContract.View {
    private XRefreshView refreshView;

    private FlashDealsPresent present;

    private LoadBaseView loadBaseView;

    private ImageView backImage;

    private ImageView blackBackImage;

    private TextView titleText;

    private RelativeLayout titleBar;

    private int titleBarHeight;

    /**
     * Scroll distance in pixels at which the title bar becomes fully opaque; below it the bar's
     * alpha scales linearly with scroll.
     */
    private float scrollThreshold;

    private DividerGridView gridView;

    private ImageView coverImage;

    private FlashDealsEntity entity;

    private List<FlashDealsEntity.ContentBean> contentList;

    private GridAdapter gridAdapter;

    private MakeListenerScrollView scrollView;

    /**
     * Single active timer; startCountDown always cancels the previous one before creating a new
     * one, so reloads never leave two timers running.
     */
    private CountDownTimer countDownTimer;

    /**
     * Does nothing when given a null activity.
     */
    public static void start(Activity activity) {
        if (null == activity) {
            return;
        }

        Intent intent = new Intent(activity, FlashDealsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.present = (FlashDealsPresent) present;
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_flashdeals);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is created here and attaches itself to the lifecycle; it is expected to
        // call setPresenter, which is what fills the present field used by refresh and retry.
        getLifecycle().addObserver(new FlashDealsPresent(this));
        // The int cast truncates before the integer multiply and divide, so the result is a whole
        // number of pixels: a 1080 px wide screen gives 1080 / 1.6363636 / 2 ≈ 330, stored as
        // 330.0.
        scrollThreshold = (int) (ScreenUtils.getScreenWidth() / 1.6363636F / 2) * 100 / 100;
        contentList = new ArrayList<>();
        // The adapter keeps a reference to contentList, so showData must mutate this same list
        // rather than replace it.
        gridAdapter = new GridAdapter(this, contentList, R.layout.store_item_flash_deals);
        MessageStateCenter.getInstance()
                .updatePushToken(getIntent().getStringExtra("push_id"),
                        getIntent().getStringExtra("push_source_type"));
    }

    @Override
    public void initView() {
        backImage = findViewById(R.id.iv_back);
        blackBackImage = findViewById(R.id.iv_back_black);
        backImage.setOnClickListener(this::onBackClick);
        blackBackImage.setOnClickListener(this::onBlackBackClick);

        titleText = findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.ll_bar);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        // The bar extends under the translucent status bar, so its height is 48dp plus the status
        // bar height, and the top padding below pushes its content out of the status bar area.
        titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.dp_48) + QMUIStatusBarHelper.getStatusbarHeight(this);
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, titleBarHeight);
        } else {
            layoutParams.height = titleBarHeight;
        }

        titleBar.setLayoutParams(layoutParams);
        titleBar.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(this), 0, 0);
        loadBaseView = findViewById(R.id.view_base);
        // Retry re-runs initListener, which shows the loading state again and requests the data
        // anew.
        loadBaseView.getErrorTryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initListener();
            }
        });
        loadBaseView.setVisibility(View.GONE);

        scrollView = findViewById(R.id.sv_content);
        gridView = findViewById(R.id.gv_content);
        gridView.setAdapter(gridAdapter);
        coverImage = findViewById(R.id.iv_cover);
        // Integer division first: width 1080 gives 1080 / 36 = 30, times 22 = 660 px tall.
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenWidth() / 36 * 22);
        coverImage.setLayoutParams(coverParams);
        refreshView = findViewById(R.id.xf_view);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                present.loadFlashDeals();
            }
        });
        // fade the title bar in while the cover image scrolls away
        scrollView.setOnScrollListener(new MakeListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Overscroll can report negative values, which are clamped to 0 so the alpha never
                // goes below zero.
                float y = scrollY < 0 ? 0 : scrollY;
                // Past the threshold everything is pinned at full opacity and the status bar
                // switches to light mode so its icons stay visible on white.
                if (y >= scrollThreshold) {
                    titleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    blackBackImage.setAlpha(1f);
                    titleText.setAlpha(1f);
                    backImage.setAlpha(0f);
                    QMUIStatusBarHelper.setStatusBarLightMode(FlashDealsActivity.this);
                } else {
                    // Example with threshold 330 and scroll 165: black back icon and title at
                    // alpha 0.5, white back icon at 0.5, background alpha (int)(0.5 * 255) = 127.
                    blackBackImage.setAlpha(y / scrollThreshold);
                    titleText.setAlpha(y / scrollThreshold);
                    backImage.setAlpha(1 - y / scrollThreshold);
                    titleBar.setBackgroundColor(Color.argb((int) (y / scrollThreshold * 255),
                        255, 255, 255));
                    QMUIStatusBarHelper.setStatusBarDarkMode(FlashDealsActivity.this);
                }
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onBlackBackClick(View view) {
        finish();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Despite its name, finishRefresh here shows the loading overlay before the request
        // starts.
        finishRefresh();
        present.loadFlashDeals();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer first stops new bus events before the cell subscriptions are
        // disposed.
        stopCountDown();
        if (gridAdapter != null) {
            gridAdapter.releaseSubscriptions();
        }
    }

    @Override
    public void finishRefresh() {
        // Content already on screen stays visible during a reload; only the first load hides the
        // scroll view behind the overlay.
        if (entity == null) {
            scrollView.setVisibility(View.GONE);
        }
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String message) {
        // With no data yet the full error page is shown; with earlier data the old content stays
        // and only the pull-to-refresh animation is ended. A toast appears in both cases.
        if (entity == null) {
            scrollView.setVisibility(View.GONE);
            loadBaseView.setVisibility(View.VISIBLE);
            loadBaseView.showWithState(LoadBaseView.ERROR);
        } else {
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
            refreshView.stopRefresh();
        }
        ToastUtils.show(message);
    }

    @Override
    public void showLoading() {
        // This state shows the overlay's NO_DATA view rather than a spinner.
        refreshView.stopRefresh();
        scrollView.setVisibility(View.GONE);
        loadBaseView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void hideLoading() {
        refreshView.stopRefresh();
        scrollView.setVisibility(View.VISIBLE);
        loadBaseView.showWithState(LoadBaseView.SUCCESS);
        loadBaseView.setVisibility(View.GONE);
    }

    @Override
    public void showData(FlashDealsEntity entity) {
        // A null result leaves the current content and timer untouched.
        if (entity == null) {
            return;
        }
        this.entity = entity;
        bindHeader(entity);
        this.contentList.clear();
        this.contentList.addAll(entity.content);
        gridAdapter.notifyDataSetChanged();

        if (contentList == null || contentList.size() == 0) {
            stopCountDown();
            return;
        }
        long endTime = 0;
        // A single timer is run until the latest end time among all items, since each cell works
        // out its own remaining time on every tick; null items are skipped.
        for (FlashDealsEntity.ContentBean bean : contentList) {
            if (bean != null) {
                if (bean.endTime > endTime) {
                    endTime = bean.endTime;
                }
            }
        }
        startCountDown(endTime);
    }

    private void bindHeader(FlashDealsEntity entity) {
        coverImage.setVisibility(TextUtils.isEmpty(entity.common.pageImg) ? View.GONE : View.VISIBLE);
        int defaultResId = R.drawable.store_common_default_img_344x180;
        ImageManager.getInstance().loadAutoWithSize(this, entity.common.pageImg, coverImage, defaultResId, defaultResId);
        scrollView.setBackgroundColor(Color.parseColor(entity.getBgPageColor()));
        titleText.setText(entity.common.title);
    }

    /**
     * Posts one event right away so every cell draws its time without waiting for the first tick.
     */
    public void startCountDown(long endTime) {
        stopCountDown();

        // One extra second is added so the timer runs past the end; for example an end time 5000
        // ms ahead gives a 6000 ms timer ticking every second.
        long diff = endTime - TimeManager.getInstance().getCurrentTime() + 1000L;
        if (diff > 0L) {
            RxBus2.getInstance().post(FlashDealsActivity.GridAdapter.FLASH_DEALS_COUNT_DOWN, Boolean.valueOf(true));
            this.countDownTimer = new CountDownTimer(diff, 1000L) {
                public void onTick(long millisUntilFinished) {
                    if (gridAdapter == null) {
                        return;
                    }

                    // Once the aligned clock reaches the end, a tick triggers the final event
                    // directly instead of waiting for the timer's own finish.
                    if (TimeManager.getInstance().getCurrentTime() >= endTime) {
                        onFinish();
                    } else {
                        RxBus2.getInstance().post(FlashDealsActivity.GridAdapter.FLASH_DEALS_COUNT_DOWN, Boolean.valueOf(true));
                    }
                }

                // The last event lets cells see zero or negative remaining time and hide their
                // countdown.
                public void onFinish() {
                    RxBus2.getInstance().post(FlashDealsActivity.GridAdapter.FLASH_DEALS_COUNT_DOWN, Boolean.valueOf(true));
                }
            };
            countDownTimer.start();
        }
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    class GridAdapter extends CommonAdapter<FlashDealsEntity.ContentBean> {
        /**
         * Holds every bus subscription made by the cells so they can all be disposed together in
         * releaseSubscriptions.
         */
        private ArrayList<Disposable> disposables = new ArrayList<>();

        public static final String FLASH_DEALS_COUNT_DOWN = "store_flash_deals_count_down";

        public GridAdapter(Context context, List<FlashDealsEntity.ContentBean> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FlashDealsEntity.ContentBean entity) {
            bindItem(holder, entity);
        }

        public void bindItem(ViewHolder holder, FlashDealsEntity.ContentBean entity) {
            TextView countDownText = (TextView) holder.getView(R.id.tv_countdown_day_num);
            // The holder and item are re-tagged on every bind, so a recycled view's single
            // subscription always refreshes the item it currently shows.
            countDownText.setTag(R.id.home_flash_deals_view_holder, holder);
            countDownText.setTag(R.id.home_flash_deals_entity, entity);
            // subscribe only once per recycled view; the tags point at the current holder and item
            if (countDownText.getTag(R.id.home_flash_deals_consumer) == null) {
                // The consumer is stored as a tag only to mark this view as subscribed; it is
                // never read back.
                Consumer<Boolean> consumer = countDownEvent -> refreshCountDown(countDownText, countDownEvent);
                Disposable disposable = RxBus2.getInstance().subscribe3(FLASH_DEALS_COUNT_DOWN, Boolean.class,
                        consumer, throwable -> ignoreError(throwable));
                disposables.add(disposable);
                countDownText.setTag(R.id.home_flash_deals_consumer, consumer);
            }

            int defaultResId = R.drawable.store_common_default_img_168x168;
            ImageManager.getInstance().loadAutoWithSize(FlashDealsActivity.this, entity.mainImage, holder.getView(R.id.iv_cover), defaultResId, defaultResId);
            holder.setText(R.id.tv_title, entity.productName);
            holder.setText(R.id.tv_description, entity.getColorAndSpec());
            String price = RegionHelper.get().isIndonesian() ?
                    RmStoreCommonUtils.formatPriceK(entity.getActPrice()) :
                    RmStoreCommonUtils.formatPrice(entity.getActPrice());

            // The Indonesian region uses the K-style formatter for both the deal price and the
            // original price.
            holder.setVisible(R.id.tv_coupon_price, entity.hasCouponPrice());
            holder.setText(R.id.tv_price, String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), price));
            String priceOld = RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(entity.getOriginPrice()) : RmStoreCommonUtils.formatPrice(entity.getOriginPrice());
            TextView priceOldTv = (TextView) holder.getView(R.id.tv_price_del);
            priceOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            priceOldTv.setText(String.format(getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), priceOld));
            // The struck-through original price is hidden when it is zero or equal to the deal
            // price, since there is no discount to show.
            priceOldTv.setVisibility(entity.getOriginPrice() == 0 || entity.getOriginPrice() == entity.getActPrice() ? View.GONE : View.VISIBLE);
            holder.getConvertView().setOnClickListener((view) -> onItemClick(entity,view));
            // Runs on every bind, so scrolling an item back into view records another product
            // view.
            RmStoreStatisticsHelper.getInstance().onStatisticsProductViews(String.valueOf(entity.productId));
        }

        /**
         * Does nothing when the tags are missing or of the wrong type, for example on a view that
         * has not been bound yet.
         */
        private void refreshCountDown(TextView countDownText, Boolean countDownEvent) throws Exception {
            if (countDownText.getTag(R.id.home_flash_deals_view_holder) instanceof ViewHolder
                    && countDownText.getTag(R.id.home_flash_deals_entity) instanceof FlashDealsEntity.ContentBean) {
                updateCountDown((ViewHolder) countDownText.getTag(R.id.home_flash_deals_view_holder),
                        (FlashDealsEntity.ContentBean) countDownText.getTag(R.id.home_flash_deals_entity));
            }
        }

        private void onItemClick(FlashDealsEntity.ContentBean entity, View v) {
            ProductDetailActivity.launch(FlashDealsActivity.this, String.valueOf(entity.productId), String.valueOf(entity.skuId), "homeFlashDeals");
        }

        void updateCountDown(ViewHolder holder, FlashDealsEntity.ContentBean entity) {
            if (holder == null || entity == null) {
                return;
            }

            // Remaining time here comes from the server-aligned clock.
            long diff = entity.endTime - TimeManager.getInstance().getCurrentTime();
            if (diff <= 0L) {
                // INVISIBLE rather than GONE keeps the cell's layout height unchanged after the
                // deal ends.
                holder.getView(R.id.ll_count_down).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.ll_count_down).setVisibility(View.VISIBLE);
                long days = diff / (1000 * 60 * 60 * 24);
                diff -= days * (1000 * 60 * 60 * 24);
                long hours = diff / (1000 * 60 * 60);
                diff -= hours * (1000 * 60 * 60);
                long minutes = diff / (1000 * 60);
                diff -= minutes * (1000 * 60);
                long seconds = diff / 1000;

                // The day number and label only appear when at least one full day remains; hours,
                // minutes and seconds are always zero-padded to two digits.
                holder.setVisible(R.id.tv_countdown_day_num, days > 0L);
                holder.setText(R.id.tv_countdown_day_num, String.valueOf(days));
                holder.setVisible(R.id.tv_countdown_day, days > 0L);
                holder.setText(R.id.tv_countdown_day, getResources().
                        getString(days <= 1 ? R.string.store_day : R.string.store_days));
                holder.setText(R.id.tv_countdown_hour, hours < 10L ? String.valueOf(new StringBuilder().append("0").append(hours))
                        : String.valueOf(hours));
                holder.setText(R.id.tv_countdown_minute, minutes < 10L ? String.valueOf(new StringBuilder().append("0").append(minutes))
                        : String.valueOf(minutes));
                holder.setText(R.id.tv_countdown_second, seconds < 10L ? String.valueOf(new StringBuilder().append("0").append(seconds))
                        : String.valueOf(seconds));
            }
        }

        public void releaseSubscriptions() {
            // Disposes every collected subscription and empties the list so a second call has
            // nothing left to dispose.
            if (disposables == null) {
                return;
            }
            RxBus2.getInstance().unsubscribe(disposables);
            disposables.clear();
        }

        private static void ignoreError(Throwable throwable) throws Exception {
        }
    }
}
