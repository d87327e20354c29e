/*
 * Presents a bottom-sheet list of live flash-sale items. Each row shows prices, a stock progress
 * bar, a countdown line and a buy button whose label depends on the item's status. show() starts
 * in a loading state. setSeckillData then either shows the empty view or fills the list and starts
 * one CountDownTimer that runs until the latest qualifying end time. That timer posts a tick event
 * through RxBus2, and each bound row subscribes to it once, re-checks the entity it currently
 * holds and redraws its countdown and button. Cancelling the dialog stops the timer, but the row
 * subscriptions remain until unregisterDisposables is called.
 */
package com.rm.store.live.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.R;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.rule.common.CommonSingleListener;
import com.rm.base.util.LogUtils;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.UnDoubleClickListener;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;
import com.rm.store.live.model.entity.LiveDetailEntity;
import com.rm.store.live.model.entity.LiveSecKillListEntity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 直播秒杀列表弹窗
 */
public class LiveSecKillDialog extends CommonBaseDialog {

    private static final String TAG = "LiveSecKillDialog";

    private LoadBaseView loadBaseView;
    private RecyclerView recyclerView;
    private LiveDetailEntity liveDetail;
    private Adapter adapter;
    /**
     * The backing list is shared with the adapter; setSeckillData changes it in place so the
     * adapter keeps the same reference.
     */
    private final List<LiveSecKillListEntity> seckillList = new ArrayList<>();
    private CommonSingleListener<LiveSecKillListEntity> seckillListener;
    private CountDownTimer countDownTimer;
    /**
     * Holds one subscription for each row view that has been bound, so unregisterDisposables can
     * drop them all together.
     */
    private ArrayList<Disposable> disposables = new ArrayList<>();

    public LiveSecKillDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            // The window may be null, so the slide-from-bottom animation is set only when it
            // exists.
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setCancelable(true);
        setContentView(initView());
        // Cancel covers the back press, because the dialog is cancelable, and also taps on the
        // root view, which call cancel().
        setOnCancelListener(dialog -> {
            onDialogCancel(dialog);
        });
    }

    private void onDialogCancel(DialogInterface dialog) {
        cancelCountDown();
        hideLoading();
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(com.rm.store.R.layout.store_dialog_live_seckill_list, null, false);
        view.setOnClickListener(this::onDismissClick);
        recyclerView = view.findViewById(com.rm.store.R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Adapter(getOwnerActivity(), com.rm.store.R.layout.store_item_live_dialog_seckill_list, seckillList);
        recyclerView.setAdapter(adapter);
        loadBaseView = view.findViewById(com.rm.store.R.id.view_base);
        // The empty-state view is installed here. The load view stays hidden until show() or
        // setSeckillData needs it.
        loadBaseView.setNoDataView(LayoutInflater.from(getContext()).inflate(com.rm.store.R.layout.store_view_live_sec_kill_dialog_empty, null, false));
        loadBaseView.setVisibility(View.GONE);
        return view;
    }

    private void onDismissClick(View view) {
        cancel();
    }

    public void setLiveDetail(LiveDetailEntity liveDetail) {
        this.liveDetail = liveDetail;
    }

    public void setSeckillListener(CommonSingleListener<LiveSecKillListEntity> listener) {
        seckillListener = listener;
    }

    private class Adapter extends CommonAdapter<LiveSecKillListEntity> {
        private String priceFormat;
        private String notStartText;
        private String spikeTimeFormat;

        public Adapter(Context context, int layoutResId, List<LiveSecKillListEntity> data) {
            super(context, layoutResId, data);
            // The format strings are read once here and reused in every bind.
            priceFormat = context.getResources().getString(com.rm.store.R.string.store_sku_price);
            notStartText = context.getResources().getString(com.rm.store.R.string.store_live_sec_kill_not_start_time_text);
            spikeTimeFormat = context.getResources().getString(com.rm.store.R.string.store_live_sec_kill_instant_spike_time_text);
        }

        @Override
        protected void convert(ViewHolder holder, LiveSecKillListEntity liveSecKillListEntity, int position) {
            bindItem(holder, liveSecKillListEntity, position);
        }

        protected void bindItem(ViewHolder viewHolder, LiveSecKillListEntity entity, int position) {
            ImageManager.getInstance().loadInto(this.mContext, entity.imgUrl, viewHolder.getView(com.rm.store.R.id.iv_cover), com.rm.store.R.drawable.store_common_default_img_168x168, com.rm.store.R.drawable.store_common_default_img_168x168);
            viewHolder.setText(com.rm.store.R.id.tv_title, entity.skuName);
            viewHolder.setVisible(com.rm.store.R.id.tv_description, !TextUtils.isEmpty(entity.remark));
            viewHolder.setText(com.rm.store.R.id.tv_description, entity.remark);
            LiveSecKillProgressBar progressBar = viewHolder.getView(com.rm.store.R.id.pb_live_seckill_progress);
            // entity.progress is treated as a fraction. For example, 0.35 becomes 35 and the bar
            // shows 35%; the int cast truncates, so 0.999 gives 99.
            progressBar.updateProgress((int) (entity.progress * 100));
            TextView tvCountDown = viewHolder.getView(com.rm.store.R.id.tv_count_down);
            TextView tvPrice = viewHolder.getView(com.rm.store.R.id.tv_price);
            TextView tvPriceDel = viewHolder.getView(com.rm.store.R.id.tv_price_del);
            tvPrice.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.secondKillingPrice)));
            // A sale price of 0 hides the price line.
            tvPrice.setVisibility(entity.secondKillingPrice == 0 ? View.GONE : View.VISIBLE);
            tvPriceDel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvPriceDel.setText(String.format(priceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(entity.originPrice)));
            // The struck-through original price is hidden when it is 0 or equals the sale price
            // (for example, 999 and 999), so only a real discount is shown.
            tvPriceDel.setVisibility(entity.originPrice == 0 || entity.originPrice == entity.secondKillingPrice ? View.GONE : View.VISIBLE);
            TextView tvInstantSpike = viewHolder.getView(com.rm.store.R.id.tv_instant_spike);
            tvInstantSpike.setOnClickListener(new UnDoubleClickListener() {
                @Override
                public void unDoubleClick(View view) {
                    // Clicks are ignored when canBuy() is false. Otherwise the position from this
                    // bind is stored on the entity before the listener receives it.
                    if (!entity.canBuy()) {
                        return;
                    }
                    entity.notificationPosition = position;
                    if (seckillListener != null) {
                        seckillListener.change(entity);
                    }
                }
            });
            // The status is applied at bind time so the row is correct before the next tick
            // arrives.
            updateStatus(entity, tvCountDown, tvInstantSpike);

            // The entity is written to the tag on every bind. When a recycled row is rebound, its
            // existing subscriber therefore reads the new entity, not the one it was created with.
            tvCountDown.setTag(com.rm.store.R.id.store_common_count_down_entity, entity);
            // The consumer tag marks a view that has already subscribed; without this check, each
            // rebind would add another subscription to the same event.
            if (tvCountDown.getTag(com.rm.store.R.id.store_common_count_down_consumer) == null) {
                Consumer<String> consumer = s -> {
                    updateCountDown(tvCountDown, tvInstantSpike, s);
                };
                Disposable disposable = RxBus2.getInstance().subscribe2("store_live_sec_kill_dialog_count_down", consumer, this::logError);
                disposables.add(disposable);
                tvCountDown.setTag(com.rm.store.R.id.store_common_count_down_consumer, consumer);
            }
        }

        private void updateCountDown(TextView tvCountDown, TextView tvInstantSpike, String s) throws Exception {
            if (tvCountDown.getTag(com.rm.store.R.id.store_common_count_down_entity) instanceof LiveSecKillListEntity) {
                LiveSecKillListEntity activityEntity = (LiveSecKillListEntity) tvCountDown.getTag(com.rm.store.R.id.store_common_count_down_entity);
                // checkActivityStatus runs before updateStatus, so the redraw uses whatever status
                // the check leaves on the entity.
                activityEntity.checkActivityStatus();
                updateStatus(activityEntity, tvCountDown, tvInstantSpike);
            }
        }

        private void logError(Throwable throwable) throws Exception {
            LogUtils.log(TAG, "throwable:" + throwable);
        }

        private void updateStatus(LiveSecKillListEntity entity, TextView tvCountDown, TextView tvInstantSpike) {
            // A status outside 0–3 leaves the button and the countdown unchanged.
            switch (entity.status) {
                case 0://未到抢购时间
                    tvInstantSpike.setText(mContext.getString(com.rm.store.R.string.store_live_sec_kill_not_start));
                    tvInstantSpike.setTextColor(mContext.getResources().getColor(com.rm.store.R.color.white));
                    tvInstantSpike.setBackgroundResource(com.rm.store.R.drawable.rmbase_common_btn_lv1_large);
                    if (RegionHelper.get().isChina()) {
                        // In China the formatted start time is split by fixed positions:
                        // characters 0–1 are the day, 3–4 the month, and index 7 onward the time.
                        // These are passed to the format as month, day, time, which depends on
                        // formatDayMonthTime returning that layout.
                        String notStar = RmStoreCommonUtils.formatDayMonthTime(entity.startTime);
                        String month = notStar.substring(3, 5);
                        String day = notStar.substring(0, 2);
                        String time = notStar.substring(7);
                        tvCountDown.setText(String.format(notStartText, month, day, time));
                    } else {
                        // Other regions pass the whole formatted string as the first argument and
                        // empty strings for the other two.
                        tvCountDown.setText(String.format(notStartText, RmStoreCommonUtils.formatDayMonthTime(entity.startTime), "", ""));
                    }
                    tvCountDown.setVisibility(View.VISIBLE);
                    break;
                case 1://抢购中
                    tvInstantSpike.setText(mContext.getString(com.rm.store.R.string.store_live_sec_kill_instant_spike));
                    tvInstantSpike.setTextColor(mContext.getResources().getColor(com.rm.store.R.color.white));
                    tvInstantSpike.setBackgroundResource(com.rm.store.R.drawable.rmbase_common_btn_lv1_large);
                    // The remaining time uses TimeManager's current time, which setSeckillData
                    // feeds with each item's serverNowTime.
                    long time = entity.endTime - TimeManager.getInstance().getCurrentTime();
                    tvCountDown.setText(String.format(spikeTimeFormat, RmStoreCommonUtils.formatCountDown(mContext, time)));
                    tvCountDown.setVisibility(View.VISIBLE);
                    break;
                case 2://已结束
                    tvInstantSpike.setText(mContext.getString(com.rm.store.R.string.store_live_sec_kill_end));
                    tvInstantSpike.setTextColor(mContext.getResources().getColor(com.rm.store.R.color.store_color_999999));
                    tvInstantSpike.setBackgroundResource(com.rm.store.R.drawable.store_common_radius20_e5e5e5);
                    tvCountDown.setVisibility(View.GONE);
                    break;
                case 3://无库存
                    tvInstantSpike.setText(mContext.getString(com.rm.store.R.string.store_live_sec_kill_no_stock));
                    tvInstantSpike.setTextColor(mContext.getResources().getColor(com.rm.store.R.color.store_color_999999));
                    tvInstantSpike.setBackgroundResource(com.rm.store.R.drawable.store_common_radius20_e5e5e5);
                    tvCountDown.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void show() {
        // The loading state is applied after super.show, so every show hides the list and shows
        // loading until setSeckillData replaces that state.
        super.show();
        if (loadBaseView != null) {
            recyclerView.setVisibility(View.GONE);
            loadBaseView.showWithState(LoadBaseView.LOADING);
            loadBaseView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        if (loadBaseView != null) {
            loadBaseView.showWithState(LoadBaseView.LOADING);
            loadBaseView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadBaseView != null) {
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
        }
    }

    public void setSeckillData(List<LiveSecKillListEntity> result) {
        // A null or empty result shows the empty view and leaves the previous list contents in
        // place.
        if (result == null || result.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            loadBaseView.showWithState(LoadBaseView.NO_DATA);
            loadBaseView.setVisibility(View.VISIBLE);
        } else {
            loadBaseView.showWithState(LoadBaseView.SUCCESS);
            loadBaseView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The list is cleared and refilled before notifyDataSetChanged, so the adapter redraws
            // from the new items only.
            seckillList.clear();
            seckillList.addAll(result);
            adapter.notifyDataSetChanged();
            long maxCountDown = 0;
            for (LiveSecKillListEntity item : result) {
                if (item == null) {
                    continue;
                }
                // setServerTime is called for every non-null item in order, so the last non-null
                // item's serverNowTime is the value left in place.
                TimeManager.getInstance().setServerTime(item.serverNowTime);
                // Among items where isStatusReadyCountdown() is true, the latest endTime wins. One
                // timer until that time keeps all earlier countdowns ticking as well; for example,
                // end times 300000 ms and 900000 ms ahead give a timer lasting about 900000 ms.
                if (item.isStatusReadyCountdown()) {
                    if (item.endTime > maxCountDown) {
                        maxCountDown = item.endTime;
                    }
                }
            }
            // If no item qualifies, maxCountDown stays 0 and no timer starts, so the rows change
            // only when they are rebound.
            if (maxCountDown > 0) {
                startCountDown(maxCountDown);
            }
        }
    }

    public void refreshItem(int position) {
        if (seckillList == null || seckillList.size() == 0) {
            return;
        }
        // Out-of-range positions are ignored, so a stale notificationPosition after the list was
        // replaced does nothing instead of throwing.
        if (position < 0 || position >= seckillList.size()) {
            return;
        }
        adapter.notifyItemChanged(position);
    }

    public void startCountDown(long endTime) {
        // Cancelling first keeps at most one timer alive across repeated setSeckillData calls.
        cancelCountDown();
        long interval = 1000;
        // One extra interval is added so that a final tick falls at or after endTime. For example,
        // an endTime 5000 ms ahead gives a 6000 ms timer that ticks every second.
        long diffTime = endTime - TimeManager.getInstance().getCurrentTime() + interval;
        if (diffTime <= 0) {
            return;
        }
        // An immediate post refreshes the rows at once instead of waiting for the first tick.
        RxBus2.getInstance().post("store_live_sec_kill_dialog_count_down");
        countDownTimer = new CountDownTimer(diffTime, interval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // While the dialog is hidden, ticks post nothing, but the timer keeps running
                // until it is cancelled or finishes.
                if (!isShowing()) {
                    return;
                }
                // Once the current time reaches endTime, this tick and every later one call
                // onFinish directly, which posts the event; the timer's own finish then posts once
                // more.
                if (TimeManager.getInstance().getCurrentTime() >= endTime) {
                    onFinish();
                } else {
                    RxBus2.getInstance().post("store_live_sec_kill_dialog_count_down");
                }
            }

            @Override
            public void onFinish() {
                RxBus2.getInstance().post("store_live_sec_kill_dialog_count_down");
            }
        };
        countDownTimer.start();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void unregisterDisposables() {
        if (disposables == null) {
            return;
        }
        // All collected subscriptions are dropped. Rows bound earlier keep their consumer tag, so
        // rebinding them does not subscribe again.
        RxBus2.getInstance().unsubscribe(disposables);
        disposables.clear();
    }
}
