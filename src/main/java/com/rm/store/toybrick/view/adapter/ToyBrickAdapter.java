/*
 * Turns a list of page modules (floors, images, entrances, titles, products, videos, spacers and
 * coupons) into RecyclerView rows by registering one item-view delegate per module kind and style.
 * The delegates' isForViewType predicates are arranged so that any item, null included, satisfies
 * exactly one of them. Most delegates hand the entity to a dedicated widget, while product and
 * coupon delegates fill holder views directly, using dimensions, colours and format strings the
 * constructor resolves once. Every coupon layout funnels into bindCouponItem, which fills the
 * card, tags its countdown view with the coupon and subscribes that view once to a bus event so
 * updateCountDown can redraw it later. Shared state spans bindings: bus subscriptions live until
 * unregisterDisposables, and the adapter also keeps the last bound floor view and the last started
 * video.
 */
package com.rm.store.toybrick.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.util.LogUtils;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.FloatLayout;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.ProductListActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.other.TimeManager;
import com.rm.store.toybrick.model.entity.ToyBrickCommonCouponEntity;
import com.rm.store.toybrick.model.entity.ToyBrickCommonProductEntity;
import com.rm.store.toybrick.model.entity.ToyBrickCouponEntity;
import com.rm.store.toybrick.model.entity.ToyBrickEntity;
import com.rm.store.toybrick.model.entity.ToyBrickEntranceEntity;
import com.rm.store.toybrick.model.entity.ToyBrickFloorEntity;
import com.rm.store.toybrick.model.entity.ToyBrickImageEntity;
import com.rm.store.toybrick.model.entity.ToyBrickIntervalEntity;
import com.rm.store.toybrick.model.entity.ToyBrickProductEntity;
import com.rm.store.toybrick.model.entity.ToyBrickTitleEntity;
import com.rm.store.toybrick.model.entity.ToyBrickVideoEntity;
import com.rm.store.toybrick.view.widget.ToyBrickCouponStyle4View;
import com.rm.store.toybrick.view.widget.ToyBrickEntranceView;
import com.rm.store.toybrick.view.widget.ToyBrickFloorView;
import com.rm.store.toybrick.view.widget.ToyBrickImageView;
import com.rm.store.toybrick.view.widget.ToyBrickIntervalView;
import com.rm.store.toybrick.view.widget.ToyBrickProductStyle5View;
import com.rm.store.toybrick.view.widget.ToyBrickTitleView;
import com.rm.store.toybrick.view.widget.ToyBrickVideoView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ToyBrickAdapter extends MultiItemTypeAdapter<ToyBrickEntity> {

    /**
     * Log tag passed to LogUtils when a countdown bus subscription reports an error.
     */
    private static final String TAG = ToyBrickAdapter.class.getSimpleName();

    // 用来记录页面需要取消订阅事件
    private ArrayList<Disposable> disposables = new ArrayList<>();

    /**
     * Pixel offsets resolved once from dp dimension resources, so binding never has to look them
     * up again; they drive label heights, label padding and the per-column paddings of product and
     * coupon cells.
     */
    private final int spacing16;
    private final int spacing14;
    private final int spacing8;
    private final int spacing4;
    private final int spacing3;
    private final int spacing2;
    private final int spacing1;
    /**
     * Text colour for the orange label chips built by createLabelView.
     */
    private final int orangeColor;
    // SKU 价格
    private final String skuPriceFormat;
    /**
     * Suffix appended to a discount-type coupon's amount, but only when its discount is above
     * zero.
     */
    private final String offText;
    /**
     * Default caption of a coupon's use button; it is replaced only when prizeButton is 3.
     */
    private final String grabText;
    private final String storeUseText;
    /**
     * Caption used for prizeButton 3 in the China region; other regions get storeUseText instead.
     */
    private final String goToUseText;
    // 倒计时
    private final String countDownNotStartedFormat;
    /**
     * Countdown format used for coupon styles other than 1; style 1 uses
     * countDownNotStartedFormat. Both take the formatted remaining time as their only argument.
     */
    private final String countDownNotStartedWrapFormat;
    // 评论数、点赞数格式
    private final String commentNumFormat;
    /**
     * Loaded in the constructor but not read by any binding in this class.
     */
    private final String praiseNumFormat;

    // 楼层控件
    private ToyBrickFloorView floorView;
    // 视频控件
    private ToyBrickVideoView videoView;
    /**
     * Receives coupon use taps from onUseClick; while it is null those taps are silently dropped.
     */
    private ToyBrickAdapterItemClickListener itemClickListener;


    /**
     * Resolves every dimension, colour and string once, then registers all nineteen delegates.
     * Because each predicate excludes the others (default types catch null, unknown module types
     * and unsupported styles), the order of registration does not decide which delegate binds an
     * item.
     */
    public ToyBrickAdapter(Context context, List<ToyBrickEntity> dataList) {
        super(context, dataList);
        spacing16 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_16);
        spacing14 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_14);
        spacing8 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8);
        spacing4 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        spacing3 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_3);
        spacing2 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_2);
        spacing1 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_1);
        // Resources.getColor(int) without a theme is deprecated on newer Android but still returns
        // the colour value.
        orangeColor = mContext.getResources().getColor(R.color.store_color_ff882c);
        // Two-slot format used across products and coupons: currency symbol (or discount text)
        // first, amount second.
        skuPriceFormat = mContext.getResources().getString(R.string.store_sku_price);
        offText = mContext.getResources().getString(R.string.store_off);
        grabText = mContext.getResources().getString(R.string.store_grab);
        storeUseText = mContext.getResources().getString(R.string.store_store_use);
        goToUseText = mContext.getResources().getString(R.string.store_go_to_use);
        countDownNotStartedFormat = mContext.getResources().getString(R.string.store_coupon_not_started_count_down);
        countDownNotStartedWrapFormat = mContext.getResources().getString(R.string.store_coupon_not_started_count_down_wrap);
        // These two read from the constructor's context argument rather than mContext; the rest of
        // the constructor reads from mContext.
        commentNumFormat = context.getResources().getString(R.string.store_comment_num_format);
        praiseNumFormat = context.getResources().getString(R.string.store_praise_num_format);
        // 添加空数据适配委托
        addItemViewDelegate(new DefaultAdapter());
        // 添加楼层适配委托
        addItemViewDelegate(new FloorAdapter());
        // 添加空数据 Float 适配委托
        addItemViewDelegate(new ImageDefaultAdapter());
        // 添加图片适配委托
        addItemViewDelegate(new ImageAdapter());
        // 添加入口适配委托
        addItemViewDelegate(new EntranceAdapter());
        // 添加标题适配委托
        addItemViewDelegate(new TitleAdapter());
        // 添加商品空数据适配委托
        addItemViewDelegate(new ProductDefaultAdapter());
        // 添加商品大图样式适配委托
        addItemViewDelegate(new ProductBigImageAdapter());
        // 添加商品详情样式适配委托
        addItemViewDelegate(new ProductDetailAdapter());
        // 添加商品横滑样式适配委托
        addItemViewDelegate(new ProductHorizontalAdapter());
        // 添加商品两列样式适配委托
        addItemViewDelegate(new ProductLineTwoAdapter());
        // 添加商品三列样式适配委托
        addItemViewDelegate(new ProductLineThreeAdapter());
        // 添加视频样式适配委托
        addItemViewDelegate(new VideoAdapter());
        // 添加间距样式适配委托
        addItemViewDelegate(new IntervalAdapter());
        // 添加优惠券空数据适配委托
        addItemViewDelegate(new CouponDefaultAdapter());
        // 添加优惠券一行一个样式适配委托
        addItemViewDelegate(new CouponLineOneAdapter());
        // 添加优惠券一行两个样式适配委托
        addItemViewDelegate(new CouponLineTwoAdapter());
        // 添加优惠券一行三个样式适配委托
        addItemViewDelegate(new CouponLineThreeAdapter());
        // 添加优惠券横滑样式适配委托
        addItemViewDelegate(new CouponHorizontalAdapter());
    }

    /**
     * Must be set before coupons can be used, because onUseClick only forwards taps when a
     * listener is present.
     */
    public void setItemClickListener(ToyBrickAdapterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Forwards to the floor view that was bound most recently; before any floor row has been bound
     * this does nothing.
     */
    public void selectFloor(int position) {
        if (floorView != null) {
            floorView.selectFloor(position);
        }
    }

    // 取消订阅
    public void unregisterDisposables() {
        // The list is created at declaration and never reassigned, so this guard only matters if
        // that changes.
        if (disposables == null) {
            return;
        }
        // Disposes every countdown subscription made by bindCouponItem; the host should call this
        // when the page goes away, otherwise recycled views keep reacting to bus events.
        RxBus2.getInstance().unsubscribe(disposables);
        // Clearing lets the same adapter subscribe afresh, although countdown views that already
        // carry a consumer tag will not subscribe again.
        disposables.clear();
    }

    /**
     * Builds a one-line orange chip with a fixed height of spacing14 and horizontal padding of
     * spacing4; text longer than the available width is cut with an ellipsis at the end.
     */
    private View createLabelView(String label) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, spacing14));
        textView.setPadding(spacing4, 0, spacing4, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(orangeColor);
        textView.setBackgroundResource(R.drawable.store_common_radius2_fff3e9_stroke_ff882c);
        textView.setTextSize(TextSizeConstants.LABEL_SIZE);
        textView.setText(label);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * Recolours a view's background only when it is a GradientDrawable; any other drawable, or no
     * background at all, is left unchanged.
     */
    private void setViewBackgroundColor(View view, String rgb) {
        Drawable drawable = view.getBackground();
        // instanceof is already false for null, so the null check adds nothing beyond readability.
        if (drawable != null && drawable instanceof GradientDrawable) {
            // mutate() gives this view its own drawable state, so recolouring does not spread to
            // other views inflated from the same drawable resource. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
            gradientDrawable.setColor(Color.parseColor(rgb));
        }
    }

    /**
     * Fills one coupon card inside holder. Style 4 takes the coupon at index from item_list, and
     * every other style uses localCouponEntity; the in-list layouts pass index 0, which is ignored
     * there. The style 4 widget calls back here through a method reference. The card shows
     * discount, title, scope, a use button, a state badge, an optional image and an optional
     * countdown, and taps are routed to the coupon click handlers.
     */
    private void bindCouponItem(ViewHolder holder, ToyBrickEntity item, final int position, final int index) {
        ToyBrickCommonCouponEntity toyBrickCommonCoupon;
        // Any item reaching this method comes from a coupon delegate, so the cast matches the
        // module type checked by isForViewType.
        ToyBrickCouponEntity toyBrickCoupon = (ToyBrickCouponEntity) item;
        // For style 4, an index outside item_list makes get throw IndexOutOfBoundsException;
        // nothing here guards the range.
        if (toyBrickCoupon.style == 4) {
            toyBrickCommonCoupon = toyBrickCoupon.item_list.get(index);
        } else {
            toyBrickCommonCoupon = toyBrickCoupon.localCouponEntity;
        }
        // A missing coupon leaves the holder exactly as a previous binding left it.
        if (toyBrickCommonCoupon == null) {
            return;
        }
        // rv_content is the text-based card, iv_content the full-image card and tv_count_down the
        // overlay; at most one of the two cards ends up visible.
        final RelativeLayout rvContent = holder.getView(R.id.rv_content);
        ImageView ivContent = holder.getView(R.id.iv_content);
        TextView tvCountDown = holder.getView(R.id.tv_count_down);
        // With no configCode the card keeps its space but shows nothing: INVISIBLE still takes
        // part in layout while GONE does not. The method returns before any text, tags or
        // listeners are set.
        if (TextUtils.isEmpty(toyBrickCommonCoupon.configCode)) {
            rvContent.setVisibility(View.INVISIBLE);
            ivContent.setVisibility(View.GONE);
            tvCountDown.setVisibility(View.GONE);
            return;
        } else {
            // Set visible here, but the image branch below may hide it again when all three coupon
            // images exist.
            rvContent.setVisibility(View.VISIBLE);
        }
        // 优惠金额
        if (toyBrickCommonCoupon.prizeType == 6) {
            // prizeType 6 shows discount text plus the offText suffix when discount > 0; for
            // example, a discount of 0 fills the second slot with an empty string.
            holder.setText(R.id.tv_discount, String.format(skuPriceFormat, toyBrickCommonCoupon.getDiscountStr(), toyBrickCommonCoupon.discount > 0 ? offText : ""));
        } else {
            // Other prize types show currency symbol plus couponAmount shortened by formatPriceK.
            holder.setText(R.id.tv_discount, String.format(skuPriceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPriceK(toyBrickCommonCoupon.couponAmount)));
        }
        // 标题
        holder.setText(R.id.tv_title, toyBrickCommonCoupon.prizeTplName);
        // 描述
        holder.setText(R.id.tv_description, toyBrickCommonCoupon.getApplyCategoryStr());
        // 使用按钮
        holder.getView(R.id.tv_use).setVisibility(toyBrickCommonCoupon.prizeButton == 4 ? View.INVISIBLE : View.VISIBLE);
        // Button caption: grabText by default, and only prizeButton 3 switches to the
        // region-dependent "use" text.
        String useText = grabText;
        // prizeButton 4 hides the use button (INVISIBLE, so the layout does not shift) and shows
        // both state views below.
        if (toyBrickCommonCoupon.prizeButton == 3) {
            useText = RegionHelper.get().isChina() ? goToUseText : storeUseText;
        }
        holder.setText(R.id.tv_use, useText);
        // 优惠券状态
        holder.setVisible(R.id.iv_coupon_state, toyBrickCommonCoupon.prizeButton == 4);
        // The state image and status text are always toggled together on the same prizeButton
        // test.
        holder.setVisible(R.id.tv_coupon_status, toyBrickCommonCoupon.prizeButton == 4);

        // 图片优先
        if (toyBrickCommonCoupon.available_image != null && toyBrickCommonCoupon.to_use_image != null && toyBrickCommonCoupon.finished_image != null) {
            // Image mode needs all three images; if any one is missing, the text card is used
            // instead.
            rvContent.setVisibility(View.GONE);
            ivContent.setVisibility(View.VISIBLE);
            // prizeButton 3 loads to_use_image, 4 loads finished_image, and any other value loads
            // available_image.
            if (toyBrickCommonCoupon.prizeButton == 3) {
                ImageManager.getInstance().load(mContext, toyBrickCommonCoupon.to_use_image.image_url, ivContent);
            } else if (toyBrickCommonCoupon.prizeButton == 4) {
                ImageManager.getInstance().load(mContext, toyBrickCommonCoupon.finished_image.image_url, ivContent);
            } else {
                ImageManager.getInstance().load(mContext, toyBrickCommonCoupon.available_image.image_url, ivContent);
            }
        } else {
            // Re-asserts the text card for recycled holders that were last bound in image mode.
            rvContent.setVisibility(View.VISIBLE);
            ivContent.setVisibility(View.GONE);
        }

        // 展示倒计时
        if (toyBrickCommonCoupon.prizeButton == 1) {
            // Only prizeButton 1 shows the countdown; the time left is startTime minus
            // TimeManager's current time, in whatever unit both use.
            tvCountDown.setVisibility(View.VISIBLE);
            // 距离开始
            long countDownTime = toyBrickCommonCoupon.startTime - TimeManager.getInstance().getCurrentTime();
            String formatTime = RmStoreCommonUtils.formatCountDown(mContext, countDownTime);
            // Style 1 uses the single-line format and every other style the wrap format, matching
            // the choice in updateCountDown.
            String format = toyBrickCoupon.style == 1 ? countDownNotStartedFormat : countDownNotStartedWrapFormat;
            tvCountDown.setText(String.format(format, formatTime));
        } else {
            // Clearing the text stops a recycled view from briefly showing another coupon's
            // countdown.
            tvCountDown.setVisibility(View.GONE);
            tvCountDown.setText("");
        }
        // 设置券 CountDown 数据
        tvCountDown.setTag(R.id.store_toy_brick_entity, toyBrickCommonCoupon);
        // These tags are rewritten on every bind, so the long-lived bus consumer always reads the
        // coupon and style this view currently shows.
        tvCountDown.setTag(R.id.store_toy_brick_coupon_style, toyBrickCoupon.style);
        // The consumer tag marks a view that is already subscribed; without this check every
        // rebind of a recycled view would add another subscription.
        if (tvCountDown.getTag(R.id.store_toy_brick_consumer) == null) {
            // The lambda captures this TextView only; which coupon it updates comes from the tags
            // at event time, not from the coupon of the first bind.
            Consumer<Boolean> consumer = resumeProductRefresh -> updateCountDown(tvCountDown, resumeProductRefresh);
            // Errors from the stream go to logError instead of reaching RxJava's global error
            // handler.
            Disposable disposable = RxBus2.getInstance().subscribe3("store_toy_brick_count_down", Boolean.class, consumer, throwable -> logError(throwable));
            // Kept so unregisterDisposables can dispose the subscription later.
            disposables.add(disposable);
            tvCountDown.setTag(R.id.store_toy_brick_consumer, consumer);
        }
        // Listeners are reassigned on every bind so they point at this coupon and position rather
        // than at a recycled holder's previous data.
        holder.setOnClickListener(R.id.tv_use, v -> {
            dispatchCouponUse(toyBrickCommonCoupon, position, v);
        });
        ivContent.setOnClickListener(v -> {
            handleCouponClick(toyBrickCommonCoupon, position, v);
        });
        // onCountDownClick has an empty body, so tapping the countdown does nothing.
        tvCountDown.setOnClickListener(v -> {
            onCountDownClick(v);
        });
    }

    /**
     * 更新倒计时
     */
    private void updateCountDown(TextView view, Boolean refresh) throws Exception {
        // 券样式
        byte couponStyle = (byte) view.getTag(R.id.store_toy_brick_coupon_style);
        // 券实体
        if (view.getTag(R.id.store_toy_brick_entity) instanceof ToyBrickCommonCouponEntity) {
            // Only handles a coupon entity tag; any other tag value leaves the view untouched.
            ToyBrickCommonCouponEntity toyBrickCommonCoupon = (ToyBrickCommonCouponEntity) view.getTag(R.id.store_toy_brick_entity);
            // This check reads actCode, whereas binding and clicks test configCode; coupons
            // without an actCode are never updated by events.
            if (TextUtils.isEmpty(toyBrickCommonCoupon.actCode)) {
                return;
            }
            // Recomputed from the shared TimeManager clock on each bus event, so the countdown
            // moves forward every time an event arrives.
            long countDownTime = toyBrickCommonCoupon.startTime - TimeManager.getInstance().getCurrentTime();
            // Once the start time is reached the coupon moves from prizeButton 1 to 2, which makes
            // handleCouponClick treat it as usable; for example, startTime 10000 at time 10500
            // gives -500, so the state changes and the view hides.
            if (countDownTime <= 0) {
                // The state change writes into the shared coupon object, so later binds of that
                // coupon see prizeButton 2 and show no countdown.
                if (toyBrickCommonCoupon.prizeButton == 1) {
                    toyBrickCommonCoupon.prizeButton = 2;
                }
                // Hidden but not re-rendered here; the rest of the card keeps its old button text
                // until the next bind.
                view.setVisibility(View.GONE);
                return;
            }
            // Shown again in case an earlier event or bind had hidden it.
            view.setVisibility(View.VISIBLE);
            String formatTime = RmStoreCommonUtils.formatCountDown(mContext, countDownTime);
            // Same style-to-format choice as bindCouponItem, read from the tag set there.
            String format = couponStyle == 1 ? countDownNotStartedFormat : countDownNotStartedWrapFormat;
            view.setText(String.format(format, formatTime));
        }
    }

    /**
     * Click target for the countdown overlay; the body is empty.
     */
    private static void onCountDownClick(View view) {

    }

    /**
     * Error callback of the countdown subscription; it only writes the throwable to the log.
     */
    private static void logError(Throwable throwable) throws Exception {
        LogUtils.log(TAG, "throwable:" + throwable);
    }

    /**
     * 使用券
     */
    private void dispatchCouponUse(ToyBrickCommonCouponEntity coupon, int position, View view) {
        // The view argument is not used; the tap follows the same state rules as tapping the
        // coupon image.
        handleCouponClick(coupon, position);
    }

    /**
     * 处理优惠券点击
     */
    private void handleCouponClick(ToyBrickCommonCouponEntity coupon, int position, View view) {
        // Delegates to the two-argument overload, which holds the actual rules.
        handleCouponClick(coupon, position);
    }

    /**
     * Decides what a coupon tap does from prizeButton: 2 goes to onUseClick, 3 opens the coupon's
     * products, and any other value, such as 1 (not started) or 4, does nothing.
     */
    private void handleCouponClick(ToyBrickCommonCouponEntity coupon, int position) {
        if (coupon == null) {
            return;
        }
        // An empty configCode means a placeholder card, which ignores taps.
        if (TextUtils.isEmpty(coupon.configCode)) {
            return;
        }
        if (coupon.prizeButton == 2) {
            onUseClick(coupon, position);
        } else if (coupon.prizeButton == 3) {
            // 查看可用商品
            openCouponProducts(coupon);
        }
    }

    /**
     * Sends logged-out users to login; otherwise passes the coupon and its adapter position to the
     * registered listener.
     */
    private void onUseClick(ToyBrickCommonCouponEntity coupon, int position) {
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            // The cast needs mContext to be an Activity; any other Context makes it throw
            // ClassCastException.
            RmStoreActivityStartHelper.getInstance().openAfterLogin((Activity) mContext);
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onCouponItemClick(coupon, position);
        }
    }

    /**
     * 点查看可用商品
     */
    private void openCouponProducts(ToyBrickCommonCouponEntity coupon) {
        // Opens the coupon's usable products: nothing happens with no products, one product opens
        // its detail page, and several open a product list filtered by the coupon.
        if (coupon == null) {
            return;
        }
        // A null productList counts as zero products.
        int productCount = coupon.productList == null ? 0 : coupon.productList.size();
        // The zero-product check runs before the login check, so a coupon with no products never
        // triggers the login flow.
        if (productCount == 0) {
            return;
        }
        // Login is required before either destination is opened.
        if (!RmStoreUser.getInstance().isLoggedIn()) {
            RmStoreActivityStartHelper.getInstance().openAfterLogin((Activity) mContext);
            return;
        }
        // Exactly one product goes straight to its detail page with the source label
        // "coupons_center"; two or more open ProductListActivity using the coupon's template code,
        // prize type and apply category as strings.
        if (productCount == 1) {
            // 只有一个可用商品时，跳转商品详情
            ProductDetailActivity.launch((Activity) mContext, String.valueOf(coupon.productList.get(0).productId), "coupons_center");
        } else {
            // 打开可用商品
            ProductListActivity.startByPrize((Activity) mContext, coupon.prizeTplCode, String.valueOf(coupon.prizeType), String.valueOf(coupon.applyCategory));
        }
    }

    /**
     * 空数据
     */
    private class DefaultAdapter implements ItemViewDelegate<ToyBrickEntity> {

        /**
         * Shares the common empty layout with the image, product and coupon fallback delegates.
         */
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            // Catches null items and any moduleType that no other delegate handles.
            return matchesDefaultType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            // Binding is empty, so such items take a row with the default layout and show no data.
            bindDefault(holder, item, position);
        }

        /**
         * True for null, or for a moduleType outside the eight known module types; this makes the
         * delegate set cover every possible item.
         */
        public boolean matchesDefaultType(ToyBrickEntity item, int position) {
            return item == null || (
                    item.moduleType != ToyBrickEntity.TYPE_FLOOR
                            && item.moduleType != ToyBrickEntity.TYPE_IMAGE
                            && item.moduleType != ToyBrickEntity.TYPE_ENTRANCE
                            && item.moduleType != ToyBrickEntity.TYPE_TITLE
                            && item.moduleType != ToyBrickEntity.TYPE_PRODUCT
                            && item.moduleType != ToyBrickEntity.TYPE_VIDEO
                            && item.moduleType != ToyBrickEntity.TYPE_INTERVAL
                            && item.moduleType != ToyBrickEntity.TYPE_COUPON
            );
        }

        /**
         * Left empty on purpose: the default layout needs no data.
         */
        public void bindDefault(ViewHolder holder, ToyBrickEntity item, int position) {
        }
    }

    /**
     * 楼层代理
     */
    private class FloorAdapter implements ItemViewDelegate<ToyBrickEntity> {

        /**
         * Floor rows are drawn by ToyBrickFloorView.
         */
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_floor;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesFloorType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindFloor(holder, item, position);
        }

        /**
         * Floor items are matched on moduleType alone; style plays no part.
         */
        public boolean matchesFloorType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_FLOOR;
        }

        /**
         * Besides binding, remembers this row's floor view so selectFloor can reach it; when
         * several floor rows exist, the one bound last wins.
         */
        public void bindFloor(ViewHolder holder, ToyBrickEntity item, int position) {
            // Replaces any earlier reference, so selectFloor follows whichever floor row was bound
            // most recently.
            floorView = holder.getView(R.id.view_item_floor);
            floorView.bindEntity((ToyBrickFloorEntity) item);
        }
    }

    /**
     * 空数据 Float 代理
     */
    private class ImageDefaultAdapter implements ItemViewDelegate<ToyBrickEntity> {

        /**
         * Bottom-float image items get the empty default layout here, so they take no visible
         * space inside the list.
         */
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesImageDefaultType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindImageDefault(holder, item, position);
        }

        /**
         * True only for image items flagged is_bottom_float; ImageAdapter takes the rest, so the
         * two predicates never overlap.
         */
        public boolean matchesImageDefaultType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_IMAGE && ((ToyBrickImageEntity) item).is_bottom_float;
        }

        /**
         * No binding: the bottom-float image is not drawn as a list row.
         */
        public void bindImageDefault(ViewHolder holder, ToyBrickEntity item, int position) {
        }
    }

    /**
     * 图片代理
     */
    private class ImageAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_image;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesImageType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindImage(holder, item, position);
        }

        /**
         * Complement of matchesImageDefaultType within image items; both cast to
         * ToyBrickImageEntity to read the flag.
         */
        public boolean matchesImageType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_IMAGE && !((ToyBrickImageEntity) item).is_bottom_float;
        }

        /**
         * All image rendering is left to ToyBrickImageView.
         */
        public void bindImage(ViewHolder holder, ToyBrickEntity item, int position) {
            ToyBrickImageView imageView = holder.getView(R.id.view_image);
            imageView.setData((ToyBrickImageEntity) item);
        }
    }

    /**
     * 入口代理
     */
    private class EntranceAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_entrance;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesEntranceType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindEntrance(holder, item, position);
        }

        /**
         * Entrance items are matched on moduleType alone.
         */
        public boolean matchesEntranceType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_ENTRANCE;
        }

        /**
         * ToyBrickEntranceView takes the whole entity and lays it out itself.
         */
        public void bindEntrance(ViewHolder holder, ToyBrickEntity item, int position) {
            ToyBrickEntranceView entranceView = holder.getView(R.id.view_entrance);
            entranceView.bindEntrance((ToyBrickEntranceEntity) item);
        }
    }

    /**
     * 标题代理
     */
    private class TitleAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_title;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesTitleType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindTitle(holder, item, position);
        }

        /**
         * Title items are matched on moduleType alone.
         */
        public boolean matchesTitleType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_TITLE;
        }

        public void bindTitle(ViewHolder holder, ToyBrickEntity item, int position) {
            ToyBrickTitleView titleView = holder.getView(R.id.view_title);
            titleView.setData((ToyBrickTitleEntity) item);
        }
    }

    /**
     * 商品空数据代理
     */
    private class ProductDefaultAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesProductDefaultType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindProductDefault(holder, item, position);
        }

        /**
         * Product fallback: only product items whose style is outside 1 to 5 match; for example,
         * style 0 or 6 lands here and binds nothing.
         */
        public boolean matchesProductDefaultType(ToyBrickEntity item, int position) {
            if (item != null && item.moduleType == ToyBrickEntity.TYPE_PRODUCT) {
                ToyBrickProductEntity toyBrickProduct = (ToyBrickProductEntity) item;
                // The range matches the five styled product delegates, so every product item meets
                // exactly one product predicate.
                return !(toyBrickProduct.style >= 1 && toyBrickProduct.style <= 5);
            }
            return false;
        }

        /**
         * Unsupported product styles render the empty default layout.
         */
        public void bindProductDefault(ViewHolder holder, ToyBrickEntity item, int position) {
        }
    }

    /**
     * 商品大图代理
     */
    private class ProductBigImageAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_product_style1;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesProductBigImageType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindProductBigImage(holder, item, position);
        }

        /**
         * Style 1 is the big-image product card.
         */
        public boolean matchesProductBigImageType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_PRODUCT && ((ToyBrickProductEntity) item).style == 1;
        }

        /**
         * Fills a full-width product card: a large cover scaled to screen width, tag, title,
         * description, prices, up to two labels, and a tap that opens the product.
         */
        public void bindProductBigImage(ViewHolder holder, ToyBrickEntity item, int position) {
            final ToyBrickProductEntity product = (ToyBrickProductEntity) item;
            final ToyBrickCommonProductEntity localProduct = product.localProductEntity;
            // Without a resolved product the holder keeps whatever a previous binding left.
            if (localProduct == null) {
                return;
            }
            // getBackgroundColorWithDefaultF4 supplies the colour string; Color.parseColor throws
            // if it cannot be parsed.
            holder.getConvertView().setBackgroundColor(Color.parseColor(item.getBackgroundColorWithDefaultF4()));
            ImageView ivCover = holder.getView(R.id.iv_cover);
            // 图片处理
            if (localProduct.large_image == null || TextUtils.isEmpty(localProduct.large_image.image_url)) {
                // A missing image or an empty URL shows the local placeholder and skips resizing,
                // so the view keeps its current layout size.
                ivCover.setImageResource(R.drawable.store_common_default_img_360x220);
            } else {
                // Resizes the cover before loading: width is the screen width minus spacing8 on
                // each side, and height follows the image's own proportions when known.
                ViewGroup.LayoutParams layoutParams = holder.getView(R.id.iv_cover).getLayoutParams();
                if (layoutParams != null) {
                    int wrapWidth = ScreenUtils.getScreenWidth() - spacing8 * 2;
                    int wrapHeight;
                    // Both dimensions must be positive; otherwise the fixed fallback ratio sets
                    // the height, which also avoids dividing by zero.
                    if (localProduct.large_image.width > 0 && localProduct.large_image.height > 0) {
                        // Scales the image's height-to-width ratio to wrapWidth; the arithmetic
                        // type of the division depends on how large_image declares width and
                        // height.
                        wrapHeight = (int) (localProduct.large_image.height / localProduct.large_image.width * wrapWidth);
                    } else {
                        // The fallback height is a fixed fraction of wrapWidth, used whenever the
                        // image has no usable size.
                        wrapHeight = (int) (wrapWidth * 0.56395346F);
                    }
                    layoutParams.width = wrapWidth;
                    layoutParams.height = wrapHeight;
                }
                // The same placeholder drawable is passed for both of the loader's placeholder
                // arguments.
                ImageManager.getInstance().loadAutoWithSize(mContext, localProduct.large_image.image_url, ivCover, R.drawable.store_common_default_img_360x220, R.drawable.store_common_default_img_360x220);
            }
            // The tag view is shown only for a non-empty tag; its text is set regardless.
            holder.setVisible(R.id.tv_tag, !TextUtils.isEmpty(localProduct.tag));
            holder.setText(R.id.tv_tag, localProduct.tag);
            holder.setText(R.id.tv_title, localProduct.productName);
            holder.setText(R.id.tv_description, localProduct.shortDesc);
            // Current price is formatted with formatPrice here, unlike the three-column style,
            // which switches to formatPriceK in the Indonesian region.
            holder.setText(R.id.tv_price, String.format(mContext.getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(localProduct.getCurrentPrice())));
            // The coupon-price marker appears only when the product reports a coupon price.
            holder.setVisible(R.id.tv_coupon_price, localProduct.hasCouponPrice());
            TextView tvPriceDel = (TextView) holder.getView(R.id.tv_price_del);
            // setFlags replaces all paint flags, so anti-aliasing is re-added next to the
            // strike-through.
            tvPriceDel.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceDel.setText(String.format(mContext.getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(localProduct.getOriginalPrice())));
            // The struck-through price is hidden when the original price is 0, equals the current
            // price, or the module turns the underline off; for example, original 1999 against
            // current 1499 with show_price_underline true stays visible.
            tvPriceDel.setVisibility(localProduct.getOriginalPrice() == 0 || localProduct.getOriginalPrice() == localProduct.getCurrentPrice() || !product.show_price_underline ? View.GONE : View.VISIBLE);
            FloatLayout floatLabel = (FloatLayout) holder.getView(R.id.float_label);
            // Cleared first because holders are recycled; otherwise labels from an earlier product
            // would pile up.
            floatLabel.removeAllViews();
            // Label 1 is added before label 2, so the chips keep that order in the FloatLayout.
            if (!TextUtils.isEmpty(localProduct.getLabel1())) {
                floatLabel.addView(createLabelView(localProduct.getLabel1()));
            }
            if (!TextUtils.isEmpty(localProduct.getLabel2())) {
                floatLabel.addView(createLabelView(localProduct.getLabel2()));
            }
            // The label row collapses only when both labels are empty.
            floatLabel.setVisibility(TextUtils.isEmpty(localProduct.getLabel1()) && TextUtils.isEmpty(localProduct.getLabel2()) ? View.GONE : View.VISIBLE);
            // 点击事件
            holder.getConvertView().setOnClickListener((v -> {
                onProductClick(localProduct, v);
            }));
        }

        /**
         * Opens the product page for this product and SKU, with "toy_brick" as the source label.
         */
        private void onProductClick(ToyBrickCommonProductEntity product, View v) {
            ProductDetailActivity.launch((Activity) mContext, product.productId, product.skuId, "toy_brick");
        }
    }

    /**
     * 商品详情代理
     */
    private class ProductDetailAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_product_style2;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesProductDetailType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindProductDetail(holder, item, position);
        }

        /**
         * Style 2 is the detailed product card with sale points and review figures.
         */
        public boolean matchesProductDetailType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_PRODUCT && ((ToyBrickProductEntity) item).style == 2;
        }

        /**
         * Fills the detailed product card: cover, bold title, up to three spec title and content
         * pairs, bold price, struck-through original price, labels, review count and average
         * score.
         */
        public void bindProductDetail(ViewHolder holder, ToyBrickEntity item, int position) {
            final ToyBrickProductEntity product = (ToyBrickProductEntity) item;
            final ToyBrickCommonProductEntity localProduct = product.localProductEntity;
            if (localProduct == null) {
                return;
            }
            // Same background rule as the other product styles; an unparsable colour string
            // throws.
            holder.getConvertView().setBackgroundColor(Color.parseColor(item.getBackgroundColorWithDefaultF4()));
            // Loads firstOverviewUrl with the square placeholder; this path uses loadWithSize, not
            // loadAutoWithSize.
            ImageManager.getInstance().loadWithSize(mContext, localProduct.firstOverviewUrl, holder.getView(R.id.iv_cover_sku), R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
            TextView tvTag = holder.getView(R.id.tv_tag);
            tvTag.setVisibility(TextUtils.isEmpty(localProduct.tag) ? View.GONE : View.VISIBLE);
            tvTag.setText(localProduct.tag);
            TextView tvTitle = holder.getView(R.id.tv_title);
            // Fake bold applies to this view's paint, so recycled holders stay bold.
            tvTitle.getPaint().setFakeBoldText(true);
            tvTitle.setText(localProduct.productName);
            holder.setText(R.id.tv_description, localProduct.shortDesc);
            // 销售属性
            TextView tvSalePoint1 = holder.getView(R.id.tv_sale_point_1);
            TextView tvDescSalePoint1 = holder.getView(R.id.tv_desc_sale_point_1);
            View viewLineSalePoint1 = holder.getView(R.id.view_line_sale_point_1);
            TextView tvSalePoint2 = holder.getView(R.id.tv_sale_point_2);
            TextView tvDescSalePoint2 = holder.getView(R.id.tv_desc_sale_point_2);
            View viewLineSalePoint2 = holder.getView(R.id.view_line_sale_point_2);
            TextView tvSalePoint3 = holder.getView(R.id.tv_sale_point_3);
            TextView tvDescSalePoint3 = holder.getView(R.id.tv_desc_sale_point_3);

            // Every sale-point view is reset to GONE first, so zero specs (or a null list) leaves
            // the whole block collapsed.
            tvSalePoint1.setVisibility(View.GONE);
            tvDescSalePoint1.setVisibility(View.GONE);
            viewLineSalePoint1.setVisibility(View.GONE);
            tvSalePoint2.setVisibility(View.GONE);
            tvDescSalePoint2.setVisibility(View.GONE);
            viewLineSalePoint2.setVisibility(View.GONE);
            tvSalePoint3.setVisibility(View.GONE);
            tvDescSalePoint3.setVisibility(View.GONE);
            // A null spec list counts as zero entries.
            int salePointCount = localProduct.listSpecsDtoList == null ? 0 : localProduct.listSpecsDtoList.size();
            // With one spec only the first pair is filled; the other slots are INVISIBLE rather
            // than GONE so the row keeps its width.
            if (salePointCount == 1) {
                tvSalePoint1.setVisibility(View.VISIBLE);
                tvDescSalePoint1.setVisibility(View.VISIBLE);
                // The first divider stays invisible because there is no following pair to
                // separate.
                viewLineSalePoint1.setVisibility(View.INVISIBLE);
                tvSalePoint2.setVisibility(View.INVISIBLE);
                tvDescSalePoint2.setVisibility(View.INVISIBLE);
                viewLineSalePoint2.setVisibility(View.INVISIBLE);
                tvSalePoint3.setVisibility(View.INVISIBLE);
                tvDescSalePoint3.setVisibility(View.INVISIBLE);
                tvSalePoint1.setText(localProduct.listSpecsDtoList.get(0).title);
                tvDescSalePoint1.setText(localProduct.listSpecsDtoList.get(0).content);
            } else if (salePointCount == 2) {
                // Two specs show both pairs and the first divider; the third slot is kept
                // invisible for spacing.
                tvSalePoint1.setVisibility(View.VISIBLE);
                tvDescSalePoint1.setVisibility(View.VISIBLE);
                viewLineSalePoint1.setVisibility(View.VISIBLE);
                tvSalePoint2.setVisibility(View.VISIBLE);
                tvDescSalePoint2.setVisibility(View.VISIBLE);
                viewLineSalePoint2.setVisibility(View.INVISIBLE);
                tvSalePoint3.setVisibility(View.INVISIBLE);
                tvDescSalePoint3.setVisibility(View.INVISIBLE);
                tvSalePoint1.setText(localProduct.listSpecsDtoList.get(0).title);
                tvDescSalePoint1.setText(localProduct.listSpecsDtoList.get(0).content);
                tvSalePoint2.setText(localProduct.listSpecsDtoList.get(1).title);
                tvDescSalePoint2.setText(localProduct.listSpecsDtoList.get(1).content);
            } else if (salePointCount >= 3) {
                // Three or more specs fill all three slots; entries from the fourth onward are not
                // shown.
                tvSalePoint1.setVisibility(View.VISIBLE);
                tvDescSalePoint1.setVisibility(View.VISIBLE);
                viewLineSalePoint1.setVisibility(View.VISIBLE);
                tvSalePoint2.setVisibility(View.VISIBLE);
                tvDescSalePoint2.setVisibility(View.VISIBLE);
                viewLineSalePoint2.setVisibility(View.VISIBLE);
                tvSalePoint3.setVisibility(View.VISIBLE);
                tvDescSalePoint3.setVisibility(View.VISIBLE);
                tvSalePoint1.setText(localProduct.listSpecsDtoList.get(0).title);
                tvDescSalePoint1.setText(localProduct.listSpecsDtoList.get(0).content);
                tvSalePoint2.setText(localProduct.listSpecsDtoList.get(1).title);
                tvDescSalePoint2.setText(localProduct.listSpecsDtoList.get(1).content);
                tvSalePoint3.setText(localProduct.listSpecsDtoList.get(2).title);
                tvDescSalePoint3.setText(localProduct.listSpecsDtoList.get(2).content);
            }
            // Current price, bold, in the shared SKU price format.
            TextView tvPrice = holder.getView(R.id.tv_price_present);
            tvPrice.getPaint().setFakeBoldText(true);
            tvPrice.setText(String.format(skuPriceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(localProduct.getCurrentPrice())));
            TextView tvPriceOrigin = (TextView) holder.getView(R.id.tv_price_origin);
            // As elsewhere, setFlags must re-add anti-aliasing next to the strike-through.
            tvPriceOrigin.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceOrigin.setText(String.format(skuPriceFormat, RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(localProduct.getOriginalPrice())));
            // Hidden when the original price is 0, equals the current price, or the underline is
            // switched off for the module.
            tvPriceOrigin.setVisibility(localProduct.getOriginalPrice() == 0 || localProduct.getOriginalPrice() == localProduct.getCurrentPrice() || !product.show_price_underline ? View.GONE : View.VISIBLE);
            // Coupon label shown only when a coupon price exists.
            holder.setVisible(R.id.tv_price_coupon_label, localProduct.hasCouponPrice());
            FloatLayout floatLabel = (FloatLayout) holder.getView(R.id.float_label);
            // Removes chips from a previous binding before adding this product's labels.
            floatLabel.removeAllViews();
            if (!TextUtils.isEmpty(localProduct.getLabel1())) {
                floatLabel.addView(createLabelView(localProduct.getLabel1()));
            }
            if (!TextUtils.isEmpty(localProduct.getLabel2())) {
                floatLabel.addView(createLabelView(localProduct.getLabel2()));
            }
            floatLabel.setVisibility(TextUtils.isEmpty(localProduct.getLabel1()) && TextUtils.isEmpty(localProduct.getLabel2()) ? View.GONE : View.VISIBLE);

            // Review icons and numbers are hidden unless reviewTotalNum is positive.
            holder.setVisible(R.id.iv_num_comment, localProduct.reviewTotalNum > 0);
            holder.setVisible(R.id.tv_num_comment, localProduct.reviewTotalNum > 0);
            // 评论数
            holder.setText(R.id.tv_num_comment, localProduct.reviewTotalNum >= 10000 ? "9999+" : String.valueOf(localProduct.reviewTotalNum));
            // The score views follow the review count, not the score itself, so a product with
            // reviews and an average of 0 shows "0".
            holder.setVisible(R.id.iv_percent_comment, localProduct.reviewTotalNum > 0);
            holder.setVisible(R.id.tv_percent_comment, localProduct.reviewTotalNum > 0);
            // A zero average prints "0" rather than "0.0"; any other value prints as
            // String.valueOf gives it, for example 4.5 as "4.5" and 5 as "5.0". The count above is
            // capped so that 10000 or more reads "9999+", while 9999 reads "9999".
            float reviewScoreAvg = localProduct.reviewScoreAvg;
            // 平均评分
            holder.setText(R.id.tv_percent_comment, reviewScoreAvg == 0 ? "0" : String.valueOf(localProduct.reviewScoreAvg));
            // 点击事件
            holder.getConvertView().setOnClickListener((v -> {
                onProductClick(localProduct, v);
            }));
        }

        /**
         * Same launch as the other product styles: productId, skuId and the "toy_brick" source.
         */
        private void onProductClick(ToyBrickCommonProductEntity product, View v) {
            ProductDetailActivity.launch((Activity) mContext, product.productId, product.skuId, "toy_brick");
        }

        /**
         * Inner copy of the outer label builder that produces identical chips; calls in this class
         * resolve to this version.
         */
        private View createLabelView(String label) {
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, spacing14));
            textView.setPadding(spacing4, 0, spacing4, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(orangeColor);
            textView.setBackgroundResource(R.drawable.store_common_radius2_fff3e9_stroke_ff882c);
            textView.setTextSize(TextSizeConstants.LABEL_SIZE);
            textView.setText(label);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return textView;
        }
    }

    /**
     * 商品横滑代理
     */
    private class ProductHorizontalAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_product_style5;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesProductHorizontalType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindProductHorizontal(holder, item, position);
        }

        /**
         * Style 5 is the horizontal product strip.
         */
        public boolean matchesProductHorizontalType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_PRODUCT && ((ToyBrickProductEntity) item).style == 5;
        }

        /**
         * The whole product entity goes to ToyBrickProductStyle5View, which handles its own item
         * list and taps.
         */
        public void bindProductHorizontal(ViewHolder holder, ToyBrickEntity item, int position) {
            final ToyBrickProductEntity product = (ToyBrickProductEntity) item;
            ToyBrickProductStyle5View productStyle5View = holder.getView(R.id.view_toy_brick_product_style5);
            productStyle5View.setData(product);
        }
    }

    /**
     * 商品三列代理
     */
    private class ProductLineThreeAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_product_style4;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesProductLineThreeType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindProductLineThree(holder, item, position);
        }

        /**
         * Style 4 is the three-column product grid.
         */
        public boolean matchesProductLineThreeType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_PRODUCT && ((ToyBrickProductEntity) item).style == 4;
        }

        /**
         * Fills one cell of the three-column grid: column padding, cover, tag, title, prices
         * (shortened in the Indonesian region) and a tap that opens the product.
         */
        public void bindProductLineThree(ViewHolder holder, ToyBrickEntity item, int position) {
            final ToyBrickProductEntity product = (ToyBrickProductEntity) item;
            final ToyBrickCommonProductEntity localProduct = product.localProductEntity;
            // Without a resolved product the cell keeps whatever a previous binding left.
            if (localProduct == null) {
                return;
            }
            View view = holder.getConvertView();
            // The cell background comes from the module colour, so the grid blends with the
            // module.
            view.setBackgroundColor(Color.parseColor(item.getBackgroundColorWithDefaultF4()));
            // 左右边距处理
            int insidePosition = localProduct.insidePosition % 3;
            // insidePosition % 3 picks the column: 0 gets spacing8 on the left, 1 gets spacing3 on
            // both sides, 2 gets spacing8 on the right. For example, insidePosition 4 gives 1, a
            // middle cell.
            if (insidePosition == 0) {
                // A negative insidePosition gives a negative remainder in Java, matches none of
                // these branches and leaves the padding unchanged.
                view.setPadding(spacing8, 0, spacing3, 0);
            } else if (insidePosition == 1) {
                view.setPadding(spacing3, 0, spacing3, 0);
            } else if (insidePosition == 2) {
                view.setPadding(spacing3, 0, spacing8, 0);
            }
            // 图片
            ImageManager.getInstance().loadAutoWithSize(mContext, localProduct.firstOverviewUrl, holder.getView(R.id.iv_cover), R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
            // Tag visibility follows emptiness; its text is set either way.
            holder.setVisible(R.id.tv_tag, !TextUtils.isEmpty(localProduct.tag));
            holder.setText(R.id.tv_tag, localProduct.tag);
            holder.setText(R.id.tv_title, localProduct.productName);
            // In the Indonesian region prices go through formatPriceK; elsewhere they use
            // formatPrice, and the struck-through price below makes the same choice.
            holder.setText(R.id.tv_price, String.format(mContext.getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(localProduct.getCurrentPrice()) : RmStoreCommonUtils.formatPrice(localProduct.getCurrentPrice())));
            TextView tvPriceDel = (TextView) holder.getView(R.id.tv_price_del);
            tvPriceDel.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceDel.setText(String.format(mContext.getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RegionHelper.get().isIndonesian() ? RmStoreCommonUtils.formatPriceK(localProduct.getOriginalPrice()) : RmStoreCommonUtils.formatPrice(localProduct.getOriginalPrice())));
            // The struck-through price hides when it is 0, equals the current price, or the
            // underline flag is off.
            tvPriceDel.setVisibility(localProduct.getOriginalPrice() == 0 || localProduct.getOriginalPrice() == localProduct.getCurrentPrice() || !product.show_price_underline ? View.GONE : View.VISIBLE);
            // 点击事件
            holder.getConvertView().setOnClickListener((v -> {
                onProductClick(localProduct, v);
            }));
        }

        /**
         * Launches the product detail page with the product and SKU ids.
         */
        private void onProductClick(ToyBrickCommonProductEntity product, View v) {
            ProductDetailActivity.launch((Activity) mContext, product.productId, product.skuId, "toy_brick");
        }
    }

    /**
     * 商品两列代理
     */
    private class ProductLineTwoAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_product_style3;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesProductLineTwoType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindProductLineTwo(holder, item, position);
        }

        /**
         * Style 3 is the two-column product grid.
         */
        public boolean matchesProductLineTwoType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_PRODUCT && ((ToyBrickProductEntity) item).style == 3;
        }

        /**
         * Fills one cell of the two-column grid: padding by column, cover, tag, title,
         * description, prices, coupon marker, labels and a tap that opens the product.
         */
        public void bindProductLineTwo(ViewHolder holder, ToyBrickEntity item, int position) {
            final ToyBrickProductEntity product = (ToyBrickProductEntity) item;
            final ToyBrickCommonProductEntity localProduct = product.localProductEntity;
            if (localProduct == null) {
                return;
            }
            View view = holder.getConvertView();
            // Module background behind the cell, parsed from the entity's colour string.
            view.setBackgroundColor(Color.parseColor(item.getBackgroundColorWithDefaultF4()));
            // 左右边距处理
            int insidePosition = localProduct.insidePosition % 2;
            // insidePosition % 2 of 0 is the left column, with the wider outer gap spacing8 on the
            // left; for example, positions 0, 2 and 4 are left cells.
            if (insidePosition == 0) {
                view.setPadding(spacing8, 0, spacing3, 0);
            } else {
                // Every other remainder, including -1 from a negative odd position, is treated as
                // the right column.
                view.setPadding(spacing3, 0, spacing8, 0);
            }
            // 图片
            ImageManager.getInstance().loadAutoWithSize(mContext, localProduct.firstOverviewUrl, holder.getView(R.id.iv_cover), R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
            holder.setVisible(R.id.tv_tag, !TextUtils.isEmpty(localProduct.tag));
            holder.setText(R.id.tv_tag, localProduct.tag);
            holder.setText(R.id.tv_title, localProduct.productName);
            holder.setText(R.id.tv_description, localProduct.shortDesc);
            // Unlike the three-column style, prices here always use formatPrice whatever the
            // region.
            holder.setText(R.id.tv_price, String.format(mContext.getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(localProduct.getCurrentPrice())));
            holder.setVisible(R.id.tv_coupon_price, localProduct.hasCouponPrice());
            TextView tvPriceDel = (TextView) holder.getView(R.id.tv_price_del);
            tvPriceDel.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tvPriceDel.setText(String.format(mContext.getResources().getString(R.string.store_sku_price), RmStoreRegionHelper.getInstance().getCurrencySymbol(), RmStoreCommonUtils.formatPrice(localProduct.getOriginalPrice())));
            tvPriceDel.setVisibility(localProduct.getOriginalPrice() == 0 || localProduct.getOriginalPrice() == localProduct.getCurrentPrice() || !product.show_price_underline ? View.GONE : View.VISIBLE);
            FloatLayout floatLabel = (FloatLayout) holder.getView(R.id.float_label);
            floatLabel.removeAllViews();
            if (!TextUtils.isEmpty(localProduct.getLabel1())) {
                floatLabel.addView(createLabelView(localProduct.getLabel1()));
            }
            if (!TextUtils.isEmpty(localProduct.getLabel2())) {
                floatLabel.addView(createLabelView(localProduct.getLabel2()));
            }
            // Hidden only when neither label is present.
            floatLabel.setVisibility(TextUtils.isEmpty(localProduct.getLabel1()) && TextUtils.isEmpty(localProduct.getLabel2()) ? View.GONE : View.VISIBLE);
            // 点击事件
            holder.getConvertView().setOnClickListener((v -> {
                onProductClick(localProduct, v);
            }));
        }

        /**
         * Same detail-page launch used by the other product cards.
         */
        private void onProductClick(ToyBrickCommonProductEntity product, View v) {
            ProductDetailActivity.launch((Activity) mContext, product.productId, product.skuId, "toy_brick");
        }
    }

    /**
     * 视频代理
     */
    private class VideoAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_video;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesVideoType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindVideo(holder, item, position);
        }

        /**
         * Video items are matched on moduleType alone.
         */
        public boolean matchesVideoType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_VIDEO;
        }

        /**
         * Binds the widget and installs a start callback so that only one list video plays at a
         * time.
         */
        public void bindVideo(ViewHolder holder, ToyBrickEntity item, int position) {
            final ToyBrickVideoEntity videoEntity = (ToyBrickVideoEntity) item;
            // This local videoView shadows the adapter field of the same name; the field is only
            // changed in switchPlayingVideo.
            ToyBrickVideoView videoView = holder.getView(R.id.view_toy_brick_video);
            videoView.setData(videoEntity);
            // The callback is reinstalled on every bind, so a recycled widget reports starts for
            // its current entity.
            videoView.setVideoStartClickCallback(videoPlayView -> {
                switchPlayingVideo(videoPlayView);
            });
        }

        /**
         * Pauses the previously started video when a different one starts, then records the new
         * one; starting the same view again does not pause it.
         */
        private void switchPlayingVideo(ToyBrickVideoView videoPlayView) {
            // The first start finds a null field and pauses nothing.
            if (videoView != null && videoView != videoPlayView) {
                videoView.pause();
            }
            // Remembers the playing view so the next start elsewhere can pause it.
            videoView = videoPlayView;
        }
    }

    /**
     * 间距代理
     */
    private class IntervalAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_interval;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesIntervalType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindInterval(holder, item, position);
        }

        /**
         * Spacer items are matched on moduleType alone.
         */
        public boolean matchesIntervalType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_INTERVAL;
        }

        /**
         * ToyBrickIntervalView applies the spacing described by the entity.
         */
        public void bindInterval(ViewHolder holder, ToyBrickEntity item, int position) {
            final ToyBrickIntervalEntity interEntity = (ToyBrickIntervalEntity) item;
            ToyBrickIntervalView intervalView = holder.getView(R.id.view_interval);
            intervalView.setData(interEntity);
        }
    }

    /**
     * 优惠券空数据代理
     */
    private class CouponDefaultAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesCouponDefaultType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindCouponDefault(holder, item, position);
        }

        /**
         * Coupon fallback: coupon items whose style is outside 1 to 4 match here; for example,
         * style 5 renders the empty layout.
         */
        public boolean matchesCouponDefaultType(ToyBrickEntity item, int position) {
            if (item != null && item.moduleType == ToyBrickEntity.TYPE_COUPON) {
                ToyBrickCouponEntity toyBrickCoupon = (ToyBrickCouponEntity) item;
                // The 1 to 4 range matches the four styled coupon delegates, so each coupon item
                // meets exactly one coupon predicate.
                return !(toyBrickCoupon.style >= 1 && toyBrickCoupon.style <= 4);
            }
            return false;
        }

        /**
         * Unsupported coupon styles get no binding.
         */
        public void bindCouponDefault(ViewHolder holder, ToyBrickEntity item, int position) {
        }
    }

    /**
     * 优惠券一行一个代理
     */
    private class CouponLineOneAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_coupon_style1;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesCouponLineOneType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindCouponLineOne(holder, item, position);
        }

        /**
         * Style 1 is the single full-width coupon per row.
         */
        public boolean matchesCouponLineOneType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_COUPON && ((ToyBrickCouponEntity) item).style == 1;
        }

        /**
         * Sizes the one-per-row card from screen width, recolours its oval cut-outs to match the
         * module, then delegates the content to bindCouponItem.
         */
        public void bindCouponLineOne(ViewHolder holder, ToyBrickEntity item, int position) {
            final ToyBrickCouponEntity couponEntity = (ToyBrickCouponEntity) item;
            // Without a local coupon the holder is left as a previous binding left it.
            if (couponEntity.localCouponEntity == null) {
                return;
            }
            // The row background and the oval cut-outs use the same colour, so the cut-outs blend
            // into the row.
            holder.getConvertView().setBackgroundColor(Color.parseColor(item.getBackgroundColorWithDefaultF4()));
            // 背景颜色
            setViewBackgroundColor(holder.getView(R.id.view_oval_top), item.getBackgroundColorWithDefaultF4());
            setViewBackgroundColor(holder.getView(R.id.view_oval_bottom), item.getBackgroundColorWithDefaultF4());
            // 获取控件
            RelativeLayout rvContent = holder.getView(R.id.rv_content);
            ImageView ivContent = holder.getView(R.id.iv_content);
            TextView tvCountDown = holder.getView(R.id.tv_count_down);
            // 设置大小
            int wrapHeight = (int) (ScreenUtils.getScreenWidth() * 0.2F);
            // Card, image and countdown overlay all get the same height, 0.2 of the screen width;
            // for example, a 1080 px wide screen gives 216 px. Each view is resized only when it
            // already has layout params.
            if (rvContent.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = rvContent.getLayoutParams();
                layoutParams.height = wrapHeight;
                rvContent.setLayoutParams(layoutParams);
            }
            // Matching heights keep the image mode and the text mode the same size.
            if (ivContent.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
                layoutParams.height = wrapHeight;
                ivContent.setLayoutParams(layoutParams);
            }
            // The countdown overlay is sized like the card so it covers it exactly.
            if (tvCountDown.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = tvCountDown.getLayoutParams();
                layoutParams.height = wrapHeight;
                tvCountDown.setLayoutParams(layoutParams);
            }
            // Index 0 is passed, but style 1 reads localCouponEntity, so the index is ignored.
            bindCouponItem(holder, item, position, 0);
        }
    }

    /**
     * 优惠券一行两个代理
     */
    private class CouponLineTwoAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_coupon_style2;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesCouponLineTwoType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindCouponLineTwo(holder, item, position);
        }

        /**
         * Style 2 puts two coupons in each row.
         */
        public boolean matchesCouponLineTwoType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_COUPON && ((ToyBrickCouponEntity) item).style == 2;
        }

        /**
         * Binds one half of a two-per-row coupon row: background, oval cut-outs, side padding by
         * column and a fixed height from screen width.
         */
        public void bindCouponLineTwo(ViewHolder holder, ToyBrickEntity item, int position) {
            final ToyBrickCouponEntity couponEntity = (ToyBrickCouponEntity) item;
            if (couponEntity.localCouponEntity == null) {
                return;
            }
            View view = holder.getConvertView();
            // Row background parsed from the module colour; the oval cut-outs below use the same
            // string.
            view.setBackgroundColor(Color.parseColor(item.getBackgroundColorWithDefaultF4()));
            // 背景颜色
            setViewBackgroundColor(holder.getView(R.id.view_oval_left), item.getBackgroundColorWithDefaultF4());
            setViewBackgroundColor(holder.getView(R.id.view_oval_right), item.getBackgroundColorWithDefaultF4());
            // 左右边距处理
            int insidePosition = couponEntity.localCouponEntity.insidePosition % 2;
            // Left cells (insidePosition % 2 == 0) get spacing16 on the outer left and spacing4
            // toward the centre; every cell has spacing8 at the bottom.
            if (insidePosition == 0) {
                view.setPadding(spacing16, 0, spacing4, spacing8);
            } else {
                // Right cells mirror the left ones, putting spacing16 on the outer right.
                view.setPadding(spacing4, 0, spacing16, spacing8);
            }
            // 获取控件
            RelativeLayout rvContent = holder.getView(R.id.rv_content);
            ImageView ivContent = holder.getView(R.id.iv_content);
            TextView tvCountDown = holder.getView(R.id.tv_count_down);
            // 设置大小
            int wrapHeight = (int) (ScreenUtils.getScreenWidth() * 0.36666667F);
            // Height is a fixed fraction of screen width applied to card, image and countdown
            // alike; each is resized only when it already has layout params.
            if (rvContent.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = rvContent.getLayoutParams();
                layoutParams.height = wrapHeight;
                rvContent.setLayoutParams(layoutParams);
            }
            if (ivContent.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
                layoutParams.height = wrapHeight;
                ivContent.setLayoutParams(layoutParams);
            }
            if (tvCountDown.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = tvCountDown.getLayoutParams();
                layoutParams.height = wrapHeight;
                tvCountDown.setLayoutParams(layoutParams);
            }
            // Content binding is shared with the other coupon styles; index 0 is unused for
            // non-style-4 coupons.
            bindCouponItem(holder, item, position, 0);
        }
    }

    /**
     * 优惠券一行三个代理
     */
    private class CouponLineThreeAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_coupon_style3;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesCouponLineThreeType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindCouponLineThree(holder, item, position);
        }

        /**
         * Style 3 puts three coupons in each row.
         */
        public boolean matchesCouponLineThreeType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_COUPON && ((ToyBrickCouponEntity) item).style == 3;
        }

        /**
         * Binds one third of a three-per-row coupon row with column padding and a height taken
         * from screen width.
         */
        public void bindCouponLineThree(ViewHolder holder, ToyBrickEntity item, int position) {
            final ToyBrickCouponEntity couponEntity = (ToyBrickCouponEntity) item;
            if (couponEntity.localCouponEntity == null) {
                return;
            }
            View view = holder.getConvertView();
            view.setBackgroundColor(Color.parseColor(item.getBackgroundColorWithDefaultF4()));
            // 背景颜色
            setViewBackgroundColor(holder.getView(R.id.view_oval_left), item.getBackgroundColorWithDefaultF4());
            setViewBackgroundColor(holder.getView(R.id.view_oval_right), item.getBackgroundColorWithDefaultF4());
            // The remainder picks the column: 0 is left, 1 is middle, 2 is right. For example,
            // insidePosition 5 gives 2, a right cell.
            int insidePosition = couponEntity.localCouponEntity.insidePosition % 3;
            // 左右边距处理
            if (insidePosition == 0) {
                // Outer cells get spacing16 on their outer edge and spacing1 toward their
                // neighbours; all cells use spacing2 at the bottom.
                view.setPadding(spacing16, 0, spacing1, spacing2);
            } else if (insidePosition == 1) {
                // Middle cells get spacing1 on both sides.
                view.setPadding(spacing1, 0, spacing1, spacing2);
            } else if (insidePosition == 2) {
                // A negative insidePosition gives a negative remainder, which matches no branch
                // here and keeps the earlier padding.
                view.setPadding(spacing1, 0, spacing16, spacing2);
            }
            // 获取控件
            RelativeLayout rvContent = holder.getView(R.id.rv_content);
            ImageView ivContent = holder.getView(R.id.iv_content);
            TextView tvCountDown = holder.getView(R.id.tv_count_down);
            // 设置大小
            int wrapHeight = (int) (ScreenUtils.getScreenWidth() * 0.39444444F);
            // Card, image and countdown share one height, a fixed fraction of screen width; views
            // without layout params are skipped.
            if (rvContent.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = rvContent.getLayoutParams();
                layoutParams.height = wrapHeight;
                rvContent.setLayoutParams(layoutParams);
            }
            if (ivContent.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
                layoutParams.height = wrapHeight;
                ivContent.setLayoutParams(layoutParams);
            }
            if (tvCountDown.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = tvCountDown.getLayoutParams();
                layoutParams.height = wrapHeight;
                tvCountDown.setLayoutParams(layoutParams);
            }
            // Same content binding as the other in-list coupon styles.
            bindCouponItem(holder, item, position, 0);
        }
    }

    /**
     * 优惠券横滑代理
     */
    private class CouponHorizontalAdapter implements ItemViewDelegate<ToyBrickEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_toy_brick_coupon_style4;
        }

        @Override
        public boolean isForViewType(ToyBrickEntity item, int position) {
            return matchesCouponHorizontalType(item, position);
        }

        @Override
        public void convert(ViewHolder holder, ToyBrickEntity item, int position) {
            bindCouponHorizontal(holder, item, position);
        }

        /**
         * Style 4 is the horizontally scrolling coupon strip.
         */
        public boolean matchesCouponHorizontalType(ToyBrickEntity item, int position) {
            return item != null && item.moduleType == ToyBrickEntity.TYPE_COUPON && ((ToyBrickCouponEntity) item).style == 4;
        }

        /**
         * The widget receives the whole coupon module and the adapter position.
         */
        public void bindCouponHorizontal(ViewHolder holder, ToyBrickEntity item, int position) {
            ToyBrickCouponEntity toyBrickCoupon = (ToyBrickCouponEntity) item;
            ToyBrickCouponStyle4View couponStyle4View = holder.getView(R.id.view_toy_brick_coupon_style4);
            // Installed before bindData so each card the widget refreshes is filled by
            // bindCouponItem, which reads item_list at the card's index for style 4.
            couponStyle4View.setOnViewRefreshListener(ToyBrickAdapter.this::bindCouponItem);
            // From here on, cards in the strip share the adapter's countdown subscription and
            // click handling with the other coupon styles.
            couponStyle4View.bindData(toyBrickCoupon, position);
        }
    }

    /**
     * Item 点击事件
     */
    public interface ToyBrickAdapterItemClickListener {
        /**
         * 券点击事件
         */
        void onCouponItemClick(ToyBrickCommonCouponEntity coupon, int position);
    }
}
