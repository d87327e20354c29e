/*
 * Shows the shopping cart: a two-column list that mixes cart rows with recommendation cards, a top
 * bar styled from settings, a pincode view for delivery checks, and a bottom bar with select-all,
 * total price, order and delete actions. It is the view side of the cart contract: CartPresent,
 * attached as a lifecycle observer, fetches and changes the data, and this class exposes callbacks
 * such as showData, showCartTotal and removeCartItem. Every row lives in cartList, which the
 * adapter shares. Each change to it is followed by notifyDataSetChanged and usually by
 * presenter.calculateTotal. The fromTab flag, read from the "status" argument, decides the back
 * button, the top-bar styling, when the first load happens and whether the host activity finishes
 * after an order starts. Dialogs handle deletes, ETA prompts and errors, and all of them are
 * cancelled when the view is destroyed.
 */
package com.rm.store.cart.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lanmenix.rspath.annotation.RsPage;
import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.image.ImageManager;
import com.rm.base.rule.common.CommonSingleListener;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.RmSingleDialog;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.buy.view.PlaceOrderActivity;
import com.rm.store.buy.view.widget.ProductPincodeView;
import com.rm.store.cart.contract.CartContract;
import com.rm.store.cart.model.entity.CartListEntity;
import com.rm.store.cart.present.CartPresent;
import com.rm.store.cart.view.widget.CartProductQuantityView;
import com.rm.store.cart.view.widget.CartProductView;
import com.rm.store.common.other.BigDecimalUtil;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.RmStoreCommonUtils;
import com.rm.store.common.other.RmStoreRegionHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.common.widget.recommend.RecommendAdapter;
import com.rm.store.common.widget.recommend.RecommendTitleAdapter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.home.model.entity.MainSettingEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered under the page path "main_cart" so RsPathManager can identify it; onResume records it
 * there while it is visible.
 */
@RsPage(path = "main_cart")
public class CartFragment extends StoreBaseFragment implements CartContract.View {
    /**
     * Set only by setPresenter, cast to CartPresent. initData builds the presenter but does not
     * keep it, so setPresenter must have run before any click, refresh or callback below uses this
     * field.
     */
    private CartPresent presenter;

    private LinearLayout topLayout;
    private ImageView topBgView;
    private ImageView backView;
    private TextView titleView;
    private TextView editView;
    /**
     * Built in code rather than taken from the layout. Its pin code is read for ETA queries and
     * for every order submission.
     */
    private ProductPincodeView pincodeView;
    private XRecyclerView recyclerView;
    private LoadBaseView loadView;

    private RelativeLayout bottomLayout;
    private ImageView allChoiceView;
    private TextView buyView;
    private TextView priceView;
    private TextView deleteView;
    private TextView bottomInfoView;

    private RmDialog refreshDialog;
    private RmSingleDialog singleDialog;
    private RmDialog deleteDialog;

    private CartAllAdapter cartAdapter;
    /**
     * The same list instance is handed to the adapter in initData. It must be changed in place
     * (clear, addAll, set, remove), never replaced, and each change must be followed by a notify
     * call.
     */
    private ArrayList<CartListEntity> cartList = new ArrayList<>();

    /**
     * Comes from the "status" argument and defaults to false. When true, the back button shows,
     * the top bar stays plain, the cart loads in initListener and the host finishes after an order
     * starts.
     */
    private boolean fromTab;
    /**
     * Raised by showCartTotal and showPinCodeAddress, passed to submitOrder, and cleared right
     * after each submission.
     */
    private boolean pincodeDirty;
    /**
     * -1 means delete every selected item, as set by the bottom delete button. Any other value is
     * the index of the single row whose delete action opened the shared dialog.
     */
    private int deletePosition;
    /**
     * Ensures the one-time load on first show happens only once for an instance without the tab
     * flag.
     */
    private boolean hasRefreshed;

    /**
     * Kept so that settings delivered before initView can be applied once the views exist.
     */
    private MainSettingEntity settingEntity;
    /**
     * When non-null, receives the cart item count from showCartCount.
     */
    private CommonSingleListener<Integer> positionListener;
    /**
     * When non-null, onEmptyBuyClick asks it to switch to tab 0 instead of opening the home page.
     */
    private CommonSingleListener<Integer> tabChangeListener;

    @Override
    public int getLayoutId() {
        return R.layout.store_fragment_main_cart;
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.presenter = (CartPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is created here and bound to this fragment's lifecycle. The adapter is
        // built next over cartList, before initView attaches it to the list.
        getLifecycle().addObserver(new CartPresent(this));

        cartAdapter = new CartAllAdapter(getContext(), cartList);

        if (getArguments() != null) {
            // Read here because initView, which runs later, uses fromTab to choose the back button
            // and title padding.
            fromTab = getArguments().getBoolean("status", false);
        }
    }

    @Override
    public void initView(View view) {
        topLayout = view.findViewById(R.id.ll_top);
        // The bar height is the 48dp toolbar plus the status bar height, so the toolbar content
        // sits below the status bar area. For example, 144 px of toolbar plus a 72 px status bar
        // gives 216 px. If the view has no LayoutParams, new ConstraintLayout params are created.
        ViewGroup.LayoutParams topLayoutParams = topLayout.getLayoutParams();
        if (topLayoutParams == null) {
            topLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_48) + QMUIStatusBarHelper.getStatusbarHeight(getContext()));
        } else {
            topLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dp_48) + QMUIStatusBarHelper.getStatusbarHeight(getContext());
        }
        topLayout.setLayoutParams(topLayoutParams);

        topBgView = view.findViewById(R.id.iv_top_bg);
        ViewGroup.LayoutParams topBgParams = topBgView.getLayoutParams();
        // The background height scales with screen width by a fixed factor, giving about 264 px on
        // a 1080 px wide screen; the int cast truncates the result.
        int topBgHeight = (int) (ScreenUtils.getScreenWidth() * 0.24444444f);
        if (topBgParams == null) {
            topBgParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, topBgHeight);
        } else {
            topBgParams.height = topBgHeight;
        }
        topBgView.setLayoutParams(topBgParams);

        backView = view.findViewById(R.id.iv_back);
        backView.setOnClickListener(v -> onBackClick(v));
        titleView = view.findViewById(R.id.tv_title);
        // With the flag, the back button is shown and the title sits flush beside it. Without it,
        // the back button is gone and 16dp of left padding keeps the title off the edge.
        if (fromTab) {
            backView.setVisibility(View.VISIBLE);
            titleView.setPadding(0, 0, 0, 0);
        } else {
            backView.setVisibility(View.GONE);
            titleView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, 0, 0);
        }

        editView = view.findViewById(R.id.tv_edit);
        editView.setOnClickListener(v -> onEditClick(v));

        // Applies any settings that arrived before the views existed, since showSettings only
        // stored them then.
        showSettings(settingEntity);

        recyclerView = view.findViewById(R.id.xrv_content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // Recommendation cards take one of the two spans so that they pair up side by side. Every
        // other row spans the full width. The lookup indexes cartList directly by adapter
        // position.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (cartList.get(position).adapterType == RecommendEntity.TYPE_RECOMMEND) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        recyclerView.getRecyclerView().setAdapter(cartAdapter);
        // Pull-to-refresh reloads the cart, and load-more does nothing.
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                presenter.refreshCart();
            }

            @Override
            public void onLoad() {
                // do nothing
            }
        });

        pincodeView = new ProductPincodeView(getContext());
        // An entered pin code goes to presenter.checkPinCode. The outcome arrives through
        // showPincodeError or showPinCodeAddress.
        pincodeView.setPincodeListener(pincode -> applyPincode(pincode));

        loadView = view.findViewById(R.id.view_base);
        // Retry reruns the full reload in releaseResources. The empty-state buy button leads to
        // onEmptyBuyClick.
        loadView.getErrorTryView().setOnClickListener(v -> onRetryClick(v));
        loadView.setNoDataView(R.drawable.store_ic_empty_cart, getResources().getString(R.string.store_cart_empty_hint));
        loadView.getNoDataBuyView().setOnClickListener(v -> onEmptyBuyClick(v));

        bottomLayout = view.findViewById(R.id.rl_bottom);

        allChoiceView = view.findViewById(R.id.iv_all_choice);
        allChoiceView.setOnClickListener(v -> onAllChoiceClick(v));

        buyView = view.findViewById(R.id.tv_buy);
        buyView.setOnClickListener(v -> onBuyClick(v));

        priceView = view.findViewById(R.id.tv_price);

        deleteView = view.findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(v -> onDeleteClick(v));

        bottomInfoView = view.findViewById(R.id.tv_bottom_info);

        // Has no visible effect yet: showCartTotal only acts on a non-empty list.
        showCartTotal(0f, 0, false);
    }

    private void onBackClick(View view) {
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    /**
     * The mode is held only in the button's text. While it reads the "edit" string, a tap enters
     * edit mode, hiding price and order and showing delete. Any other text returns to normal mode.
     */
    private void onEditClick(View view) {
        if (editView.getText().toString().equals(getResources().getString(R.string.store_edit))) {
            editView.setText(getResources().getString(R.string.store_done));

            priceView.setVisibility(View.GONE);
            buyView.setVisibility(View.GONE);

            deleteView.setVisibility(View.VISIBLE);
        } else {
            editView.setText(getResources().getString(R.string.store_edit));

            priceView.setVisibility(View.VISIBLE);
            buyView.setVisibility(View.VISIBLE);

            deleteView.setVisibility(View.GONE);
        }
    }

    private void applyPincode(String pincode) {
        if (presenter != null) {
            presenter.checkPinCode(pincode);
        }
    }

    private void onRetryClick(View view) {
        releaseResources();
    }

    /**
     * Switches the host to tab 0 when a listener is set. Otherwise it asks
     * RmStoreActivityStartHelper to open the home page. It does nothing once detached from an
     * activity.
     */
    private void onEmptyBuyClick(View view) {
        if (getActivity() == null) {
            return;
        }
        if (tabChangeListener != null) {
            tabChangeListener.change(0);
        } else {
            RmStoreActivityStartHelper.getInstance().openHomePage(getActivity());
        }
    }

    /**
     * Flips the select-all view right away, then asks the presenter to set every item's choice to
     * the new state.
     */
    private void onAllChoiceClick(View view) {
        if (allChoiceView.isSelected()) {
            allChoiceView.setSelected(false);
            presenter.selectAllItems(cartList, false);
        } else {
            allChoiceView.setSelected(true);
            presenter.selectAllItems(cartList, true);
        }
    }

    private void onBuyClick(View view) {
        // buyView is selected only when showCartTotal last saw a nonzero chosen count, so taps
        // with nothing chosen do nothing. The current pin code and dirty flag go with the order,
        // then the flag is cleared and a click event is logged.
        if (buyView.isSelected()) {
            presenter.submitOrder(cartList, pincodeView.getPinCode(), pincodeDirty);
            pincodeDirty = false;
            trackBuyNowEvent();
        }
    }

    private void onDeleteClick(View view) {
        // Gated the same way as buy. The -1 makes a confirmed delete go to deleteSelectedItems
        // instead of a single row.
        if (deleteView.isSelected()) {
            deletePosition = -1;
            showDeleteDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the page only while it is visible, so a hidden instance resumed with its
        // activity is not counted.
        if (!isHidden()) {
            RsPathManager.getInstance().recordFragment(this, true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Applies only without the tab flag. Each time the fragment becomes visible the status bar
        // switches to light mode, and the cart loads the first time only. Instances with the flag
        // load in initListener instead.
        if (!fromTab) {
            if (!hidden) {
                QMUIStatusBarHelper.setStatusBarLightMode(getActivity());

                if (!hasRefreshed) {
                    hasRefreshed = true;
                    releaseResources();
                }
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        if (fromTab) {
            releaseResources();
        }
    }

    /**
     * Serves as the full reload. When a user is logged in, it shows the loading state and asks the
     * presenter for the cart and for the delivery ETA of the current pin code. When no one is
     * logged in, nothing is requested and the views stay as they are.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();

        if (RmStoreUser.getInstance().isLoggedIn()) {
            showLoading();

            presenter.refreshCart();
            presenter.queryDeliveryEta(pincodeView.getPinCode());
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels and drops every dialog so none outlives the view. showDeleteDialog builds a new
        // one lazily if it is needed again.
        super.onDestroyView();

        if (refreshDialog != null) {
            refreshDialog.cancel();
            refreshDialog = null;
        }

        if (singleDialog != null) {
            singleDialog.cancel();
            singleDialog = null;
        }

        if (deleteDialog != null) {
            deleteDialog.cancel();
            deleteDialog = null;
        }
    }

    @Override
    public void showSettings(MainSettingEntity data) {
        settingEntity = data;

        // Called before initView or after detaching, it only stores the entity. initView applies
        // it later.
        if (topBgView == null || isDetached()) {
            return;
        }

        // With the tab flag or no settings, the bar is plain white with black text. Otherwise the
        // bar turns transparent so the background image or colour shows behind the title.
        if (fromTab || data == null) {
            topBgView.setVisibility(View.GONE);

            titleView.setTextColor(getResources().getColor(R.color.black));
            editView.setTextColor(getResources().getColor(R.color.black));

            topLayout.setBackgroundColor(Color.WHITE);
        } else {
            topBgView.setVisibility(View.VISIBLE);

            // The background is either an image URL (starting with "http") or a colour string.
            // Color.parseColor throws IllegalArgumentException for any text it cannot parse; an
            // unusable background is hidden and an unusable title colour falls back to black.
            if (data.getTabTopBackground().startsWith("http")) {
                ImageManager.getInstance().loadAutoWithSize(this, data.getTabTopBackground(), topBgView, R.color.transparent, R.color.transparent);
            } else {
                try {
                    topBgView.setImageDrawable(new ColorDrawable(Color.parseColor(data.getTabTopBackground())));
                } catch (RuntimeException e) {
                    topBgView.setVisibility(View.GONE);
                }
            }

            try {
                titleView.setTextColor(Color.parseColor(data.getTabTopTitleColor()));
                editView.setTextColor(Color.parseColor(data.getTabTopTitleColor()));
            } catch (RuntimeException e) {
                titleView.setTextColor(getResources().getColor(R.color.black));
                editView.setTextColor(getResources().getColor(R.color.black));
            }

            topLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void showLoading() {
        // Content is hidden only while the list is empty. With rows already shown, the loading
        // state appears on top and the old list stays.
        if (cartList == null || cartList.size() == 0) {
            editView.setVisibility(View.INVISIBLE);

            recyclerView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(boolean front, String msg) {
        // With front set and nothing loaded, the full-screen error state and its retry button
        // replace the list. With front set and rows present, or without front, only the
        // pull-to-refresh ends as failed. The message is shown as a toast in every case.
        if (front) {
            if (cartList == null || cartList.size() == 0) {
                editView.setVisibility(View.INVISIBLE);

                recyclerView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);

                loadView.setVisibility(View.VISIBLE);
                loadView.showWithState(LoadBaseView.ERROR);
            } else {
                loadView.showWithState(LoadBaseView.SUCCESS);
                loadView.setVisibility(View.GONE);

                recyclerView.stopRefresh(false, false);
            }
        } else {
            recyclerView.stopRefresh(false, false);
        }
        ToastUtils.show(msg);
    }

    @Override
    public void hideLoading() {
        // Ends the refresh as successful and switches to the empty-cart state, whose buy button
        // leads to onEmptyBuyClick. removeCartItem calls this after the last row is removed.
        editView.setVisibility(View.INVISIBLE);

        recyclerView.stopRefresh(true, false);
        recyclerView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.NO_DATA);
    }

    @Override
    public void showLoginPrompt() {
        // Only dismisses the load view; the list, bottom bar and edit button keep their
        // visibility.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        ToastUtils.show(msg);
    }

    @Override
    public void setLoadState(boolean hasCartGoods, boolean hasMorePage) {
        // With goods, the list, bottom bar and edit button appear, and the refresh ends
        // successfully with the more-pages flag. Without goods, only the load-more is ended.
        if (hasCartGoods) {
            editView.setVisibility(View.VISIBLE);

            recyclerView.stopRefresh(true, hasMorePage);
            recyclerView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);

            loadView.showWithState(LoadBaseView.SUCCESS);
            loadView.setVisibility(View.GONE);
        } else {
            recyclerView.stopLoadMore(true, hasMorePage);
        }
    }

    @Override
    public void showEmpty() {
        // Reloads the cart through the same path as retry.
        releaseResources();
    }

    @Override
    public void showCartCount(int cartNum) {
        // Ignored once the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }

        if (positionListener != null) {
            positionListener.change(cartNum);
        }
    }

    @Override
    public void showData(List<CartListEntity> dataList) {
        // Replaces the contents in place so the adapter keeps the same list, then recomputes
        // totals over the new rows. A null list leaves the cart empty.
        cartList.clear();
        if (dataList != null) {
            cartList.addAll(dataList);
        }
        cartAdapter.notifyDataSetChanged();

        presenter.calculateTotal(cartList);
    }

    @Override
    public void refreshCartList() {
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<CartListEntity> list) {
        if (list != null) {
            cartList.addAll(list);
        }
        cartAdapter.notifyDataSetChanged();

        presenter.calculateTotal(cartList);
    }

    @Override
    public void updateCartItem(int position, CartListEntity data) {
        // Out-of-range positions are ignored. The incoming row lacks the local selection, so the
        // old row's isChoice is copied over before the swap. Totals and the cart count are then
        // recomputed.
        if (cartList != null && cartList.size() != 0 && position >= 0 && position < cartList.size()) {
            data.isChoice = cartList.get(position).isChoice;
            cartList.set(position, data);
            cartAdapter.notifyDataSetChanged();

            presenter.calculateTotal(cartList);

            presenter.updateCartCount(cartList);
        }
    }

    public void showDeleteDialog() {
        if (getContext() == null) {
            return;
        }

        // Built once and reused for both bulk and single deletes; deletePosition decides which one
        // runs on confirm.
        if (deleteDialog == null) {
            deleteDialog = new RmDialog(getContext());
            deleteDialog.setOnCancelClickListener(view -> onDeleteCancelClick(view));
            deleteDialog.setOnConfirmClickListener(view -> onDeleteConfirmClick(view));

            deleteDialog.refreshView(getResources().getString(R.string.store_delete_item_hint), null, null);
        }

        deleteDialog.show();
    }

    private void onDeleteCancelClick(View view) {
        deleteDialog.cancel();
    }

    private void onDeleteConfirmClick(View view) {
        deleteDialog.cancel();

        // The bottom delete sets -1 and removes all selected rows. A row's delete at index 3 sets
        // 3 and deletes only that row's cartId, provided index 3 still exists.
        if (deletePosition == -1) {
            presenter.deleteSelectedItems(cartList);
        } else {
            if (cartList != null && cartList.size() != 0 && deletePosition >= 0 && deletePosition < cartList.size()) {
                presenter.deleteCartItem(deletePosition, cartList.get(deletePosition).cartId);
            }
        }
    }

    @Override
    public void removeCartItem(int position, String cartId) {
        if (cartList != null && cartList.size() != 0 && position >= 0 && position < cartList.size()) {
            // The id check covers a list that changed after the delete was requested. If position
            // 2 now holds a different cartId, nothing is removed, but the count is still
            // refreshed.
            if (cartList.get(position).cartId.equals(cartId)) {
                cartList.remove(position);
                cartAdapter.notifyDataSetChanged();

                presenter.calculateTotal(cartList);

                // Removing the last row switches to the empty-cart state.
                if (cartList == null || cartList.size() == 0) {
                    hideLoading();
                }
            }

            presenter.updateCartCount(cartList);
        }
    }

    @Override
    public void showCartTotal(float price, int totalCount, boolean isAllChoice) {
        // Skipped while the list is empty. The bottom bar and edit button show only when the first
        // row is a cart item (adapterType 2); a list that starts with any other row type hides
        // them.
        if (cartList != null && cartList.size() != 0) {
            bottomLayout.setVisibility(cartList.get(0).adapterType == 2 ? View.VISIBLE : View.GONE);
            editView.setVisibility(cartList.get(0).adapterType == 2 ? View.VISIBLE : View.INVISIBLE);

            float freeShippingPrice = getFreeShippingThreshold();

            // The hint shows the amount still needed for free shipping and is hidden once the
            // threshold is reached or when price is 0. In India, a price of 320 against 500 shows
            // 180. In China the price is not subtracted, so it shows 69 whenever the price is
            // between 0 and 69. Where the threshold is 0, every price hides it.
            bottomInfoView.setVisibility(price >= freeShippingPrice || price == 0f ? View.GONE : View.VISIBLE);
            bottomInfoView.setText(String.format(getResources().getString(R.string.store_free_shipping_hint), RmStoreRegionHelper.getInstance().getCurrencySymbol(), BigDecimalUtil.subtractAsString(freeShippingPrice, RegionHelper.get().isChina() ? 0 : price)));

            SpannableString totalPriceSpan = RmStoreCommonUtils.buildTotalPriceSpan(getActivity(), price, 12);
            // Colours the built price text from index 4 (China) or 7 (elsewhere) to its end with
            // R.color.store_color_fe122f.
            int start = RegionHelper.get().isChina() ? 4 : 7;
            totalPriceSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.store_color_fe122f)), start, totalPriceSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceView.setText(totalPriceSpan);

            allChoiceView.setSelected(isAllChoice);

            // With nothing chosen, the plain order label shows and buy and delete are deselected,
            // which makes their click handlers do nothing. Otherwise the label includes the count.
            buyView.setText(totalCount == 0 ? getResources().getString(R.string.store_place_order) : String.format(getResources().getString(R.string.store_place_order_num), totalCount));
            buyView.setSelected(totalCount == 0 ? false : true);

            deleteView.setSelected(totalCount == 0 ? false : true);

            // Every totals update marks the pincode state dirty for the next submission.
            pincodeDirty = true;
        }
    }

    /**
     * Thresholds are in the same units as the price passed to showCartTotal. Regions not listed
     * get 0, which hides the hint.
     */
    private float getFreeShippingThreshold() {
        if (RegionHelper.get().isChina()) {
            return 69;
        } else if (RegionHelper.get().isIndia()) {
            return 500;
        } else if (RegionHelper.get().isIndonesian()) {
            return 500000;
        }
        return 0;
    }

    @Override
    public void showEtaMessage(String msg) {
        if (getContext() == null) {
            return;
        }

        // A new dialog replaces any one still open, so only the latest ETA message shows.
        if (refreshDialog != null) {
            refreshDialog.cancel();
            refreshDialog = null;
        }
        refreshDialog = new RmDialog(getContext());
        refreshDialog.setOnCancelClickListener(view -> onRefreshCancelClick(view));
        refreshDialog.setOnConfirmClickListener(view -> onRefreshConfirmClick(view));

        refreshDialog.refreshView(msg, null, null);
        refreshDialog.show();
    }

    private void onRefreshCancelClick(View view) {
        // With an empty cart, both buttons do nothing and the dialog stays open. Cancel reloads
        // the cart and ETA.
        if (cartList == null || cartList.size() == 0) {
            return;
        }

        refreshDialog.cancel();
        releaseResources();
    }

    private void onRefreshConfirmClick(View view) {
        if (cartList == null || cartList.size() == 0) {
            return;
        }

        // Confirm submits the order with the current pin code and clears the dirty flag, the same
        // as the buy button but without logging an event.
        refreshDialog.cancel();
        presenter.submitOrder(cartList, pincodeView.getPinCode(), pincodeDirty);
        pincodeDirty = false;
    }

    @Override
    public void showError(String msg) {
        if (getContext() == null) {
            return;
        }

        // Uses the same replace-on-show pattern as showEtaMessage. Confirming reloads the cart,
        // but the tap is ignored while the cart is empty.
        if (singleDialog != null) {
            singleDialog.cancel();
            singleDialog = null;
        }
        singleDialog = new RmSingleDialog(getContext());
        singleDialog.setOnConfirmClickListener(view -> onSingleConfirmClick(view));
        singleDialog.refreshView(msg, null);
        singleDialog.show();
    }

    private void onSingleConfirmClick(View view) {
        if (cartList == null || cartList.size() == 0) {
            return;
        }

        singleDialog.cancel();
        releaseResources();
    }

    @Override
    public void showPincodeError(int errorCode) {
        // Code 1 and code 2 map to the pincode view's error flag as false and true. Any other code
        // leaves the view unchanged.
        if (errorCode == 1) {
            pincodeView.showPincodeError(false);
        } else if (errorCode == 2) {
            pincodeView.showPincodeError(true);
        }
    }

    @Override
    public void showPinCodeAddress(PinCodeAddress entity) {
        // A newly resolved address starts a fresh ETA lookup for that pin code and marks the state
        // dirty.
        pincodeView.showAddress(entity);

        presenter.queryDeliveryEta(pincodeView.getPinCode());

        pincodeDirty = true;
    }

    @Override
    public void showEtaDays(boolean show, int minDay, int maxDay) {
        // Passes the minimum and maximum delivery days to the pincode view.
        pincodeView.showTimeliness(minDay, maxDay);
    }

    @Override
    public void startPlaceOrder(String skuId, int purchaseType) {
        if (getActivity() == null) {
            return;
        }

        // "cartTab" is passed as the source to the order screen. With the tab flag the host
        // finishes, so going back from the order screen skips this cart.
        PlaceOrderActivity.start(getActivity(), skuId, purchaseType, "cartTab");

        if (fromTab) {
            getActivity().finish();
        }
    }

    private void trackBuyNowEvent() {
        if (getActivity() == null) {
            return;
        }

        String type;
        // The event type is "cart" when hosted in CartActivity and "main_cart" for any other host.
        // The map comes from RsPathManager with the login state, and it is sent as "cartBuyNowV2".
        if (getActivity() instanceof CartActivity) {
            type = "cart";
        } else {
            type = "main_cart";
        }

        HashMap<String, String> map = RsPathManager.getInstance().buildClickEvent("place_order", RmStoreUser.getInstance().isLoggedIn()).build();
        map.put("type", type);

        RmStoreStatisticsHelper.getInstance().onEvent("cartBuyNowV2", "cart", map);
    }

    /**
     * Combines the row delegates. MultiItemTypeAdapter asks each delegate's isForViewType to
     * choose a layout per row: adapterType 1 goes to the empty row and 2 to the cart row, the
     * recommendation types go to the recommend adapters, and other values go to the blank default
     * row.
     */
    public class CartAllAdapter<T extends RecommendEntity> extends MultiItemTypeAdapter<T> {
        public CartAllAdapter(Context context, List<T> datas) {
            super(context, datas);

            addItemViewDelegate(new DefaultAdapter<T>());

            addItemViewDelegate(new EmptyAdapter<T>());

            addItemViewDelegate(new CartAdapter());

            addItemViewDelegate(new RecommendTitleAdapter());
            addItemViewDelegate(new RecommendAdapter(getActivity()));
        }
    }

    private class DefaultAdapter<T> implements ItemViewDelegate<T> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_common_default;
        }

        @Override
        public boolean isForViewType(T item, int position) {
            return isDefaultItem((RecommendEntity) item, position);
        }

        @Override
        public void convert(ViewHolder holder, T t, int position) {
            bindDefaultItem(holder, (RecommendEntity) t, position);
        }

        public boolean isDefaultItem(RecommendEntity item, int position) {
            // Matches every adapterType except 1, 2 and the two recommendation types. Such rows
            // get the default layout with nothing bound.
            if (item.adapterType != 1 && item.adapterType != 2 && item.adapterType != RecommendEntity.TYPE_RECOMMEND_TITLE && item.adapterType != RecommendEntity.TYPE_RECOMMEND) {
                return true;
            }
            return false;
        }

        public void bindDefaultItem(ViewHolder holder, RecommendEntity item, int position) {
        }
    }

    private class EmptyAdapter<T> implements ItemViewDelegate<T> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_main_cart_empty;
        }

        @Override
        public boolean isForViewType(T item, int position) {
            return isEmptyItem((RecommendEntity) item, position);
        }

        @Override
        public void convert(ViewHolder holder, T t, int position) {
            bindEmptyItem(holder, (RecommendEntity) t, position);
        }

        public boolean isEmptyItem(RecommendEntity item, int position) {
            // Rows of adapterType 1 use the empty-cart layout with nothing bound.
            return item.adapterType == 1;
        }

        public void bindEmptyItem(ViewHolder holder, RecommendEntity item, int position) {
        }
    }

    private class CartAdapter<T> implements ItemViewDelegate<RecommendEntity> {
        /**
         * Applied only to the first row, adding 8dp of space above the list.
         */
        private int itemPaddingTop = getResources().getDimensionPixelOffset(R.dimen.dp_8);

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_adapter_main_cart;
        }

        @Override
        public boolean isForViewType(RecommendEntity item, int position) {
            return isCartItem(item, position);
        }

        @Override
        public void convert(ViewHolder holder, RecommendEntity t, int position) {
            bindCartItem(holder, t, position);
        }

        public boolean isCartItem(RecommendEntity item, int position) {
            return item.adapterType == 2;
        }

        public void bindCartItem(ViewHolder holder, RecommendEntity item, int position) {
            CartListEntity recommendEntity = (CartListEntity) item;

            ((FrameLayout) holder.getView(R.id.fl_cart_all)).setPadding(0, position == 0 ? itemPaddingTop : 0, 0, 0);

            CartProductView productView = holder.getView(R.id.view_cart_product);
            // The listener is set again on every bind and captures this bind's position. A choice
            // change recomputes totals over the whole list, and a cart change opens the delete
            // dialog for this row.
            productView.setOnChangeListener(new CartProductView.OnChangeListener() {
                @Override
                public void onChoiceChanged() {
                    presenter.calculateTotal(cartList);
                }

                @Override
                public void onCartChanged() {
                    deletePosition = position;
                    showDeleteDialog();
                }
            });
            productView.bindData(recommendEntity);


            CartProductQuantityView quantityView = holder.getView(R.id.view_cart_quantity);
            ImageView tvDelete = holder.getView(R.id.tv_delete);

            // Rows with displayStatus 1 get a quantity stepper; any other status hides it and
            // shows a delete icon instead. For example, with maxQuantity 5 and skuCount 2, the
            // stepper shows 2 within a range of 1 to 5.
            quantityView.setVisibility(recommendEntity.displayStatus == 1 ? View.VISIBLE : View.GONE);
            tvDelete.setVisibility(recommendEntity.displayStatus == 1 ? View.GONE : View.VISIBLE);

            if (recommendEntity.displayStatus == 1) {
                // A new quantity goes straight to presenter.updateCartNum with the bound position
                // and the row's cartId.
                quantityView.setOnChangeListener(quantity -> updateQuantity(position, recommendEntity, quantity));

                if (recommendEntity.displayStatus == 1) {
                    quantityView.setRange(1, recommendEntity.maxQuantity);
                } else {
                    quantityView.setRange(recommendEntity.skuCount, recommendEntity.skuCount);
                }
                quantityView.setNum(recommendEntity.skuCount);

                quantityView.setAlpha(recommendEntity.displayStatus == 1 ? 1.0f : 0.5f);
            } else {
                // Non-purchasable rows delete through the shared dialog, with deletePosition set
                // to this row's index.
                tvDelete.setOnClickListener(view -> onItemDeleteClick(position, view));
            }
        }

        private void updateQuantity(int position, CartListEntity recommendEntity, int quantity) {
            presenter.updateCartNum(position, recommendEntity.cartId, quantity);
        }

        private void onItemDeleteClick(int position, View view) {
            deletePosition = position;
            showDeleteDialog();
        }
    }

    private class PincodeAdapter implements ItemViewDelegate<CartListEntity> {
        CartFragment fragment;

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_main_cart_pincode;
        }

        @Override
        public boolean isForViewType(CartListEntity item, int position) {
            return isPincodeItem(item, position);
        }

        @Override
        public void convert(ViewHolder holder, CartListEntity t, int position) {
            bindPincodeItem(holder, t, position);
        }

        public boolean isPincodeItem(CartListEntity item, int position) {
            // Rows of adapterType 3 use the pincode layout.
            return item.adapterType == 3;
        }

        public void bindPincodeItem(ViewHolder holder, CartListEntity item, int position) {
            FrameLayout fragmentCommentLayout = holder.getView(R.id.fl_all);
            // The container is filled only while empty, so binding the same row again does not add
            // the view a second time.
            if (fragmentCommentLayout.getChildCount() == 0) {
                fragmentCommentLayout.addView(fragment.pincodeView);
            }
        }
    }
}
