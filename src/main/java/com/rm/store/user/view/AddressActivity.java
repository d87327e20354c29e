/*
 * Shows the signed-in user's saved addresses in one of two modes, chosen by the
 * "address_list_select" extra. In selection mode, opened for a result, it highlights the caller's
 * address id and returns the chosen entry. In management mode each row can be set as default,
 * deleted or edited. initData reads the mode and builds the adapter over the shared addressList,
 * and initView attaches that adapter, so initData must run before initView. initListener asks the
 * presenter for the list, and the presenter's callbacks (showAddressList, hideLoading,
 * showLoading, showError and the delete and default results) toggle the loader, the empty layout,
 * the list and the add icon. A successful delete or set-default starts a pull refresh, which
 * reloads the list.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ToastUtils;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.RmDialog;
import com.rm.base.widget.refresh.recyclerview.XRecyclerView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.user.contract.AddressContract;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.present.AddressPresent;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表
 */
@RsPage(path = "address")
public class AddressActivity extends StoreBaseActivity implements AddressContract.View {

    /**
     * Assigned only in setPresenter. Clicks, back presses and initListener all dereference it, so
     * it must be set before any of them run.
     */
    private AddressPresent presenter;

    private CommonBackBar backBar;
    private XRecyclerView recyclerView;
    private LoadBaseView loadView;
    private LinearLayout emptyLayout;
    private ImageView addImage;
    /**
     * Wraps whichever item adapter initData picks. Both adapters share the addressList instance,
     * so calling notifyDataSetChanged after changing the list redraws the rows.
     */
    private HeaderAndFooterWrapper wrapperAdapter;
    /**
     * Built lazily on the first delete request and reused after that.
     */
    private RmDialog dialog;
    /**
     * Row index captured when delete is tapped, with -1 meaning none. Confirming checks the range
     * again because the list may have been reloaded in between.
     */
    private int deletePosition = -1;

    /**
     * Chooses the adapter, the bar title, and whether showDefaultAddress sets a result.
     */
    private boolean selectMode;
    /**
     * Id passed in by the caller. The row with an equal id gets the stroked background, and a null
     * or empty id highlights nothing.
     */
    private String addressId;

    /**
     * Cleared and refilled in place, never replaced, so the adapters built over it keep seeing
     * current data.
     */
    private List<AddressEntity> addressList = new ArrayList<>();

    /**
     * 创建页面
     */
    public static void start(Activity activity) {
        // Selection mode with an empty id, so no row starts highlighted.
        startSelectWithId(activity, "");
    }

    /**
     * 创建页面
     */
    public static void startSelectWithId(Activity activity, String addressId) {
        if (activity == null) {
            return;
        }
        // Logged-out users go to the login flow instead of this screen. Otherwise the result comes
        // back to the caller's onActivityResult under request code 1106.
        if (RmStoreUser.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, AddressActivity.class);
            intent.putExtra("address_list_select", true);
            intent.putExtra("address_id", addressId);
            activity.startActivityForResult(intent, 1106);
        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    /**
     * 创建页面
     */
    public static void startList(Activity activity) {
        if (activity == null) {
            return;
        }
        // Management mode is started without a result and without an address id.
        if (RmStoreUser.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, AddressActivity.class);
            intent.putExtra("address_list_select", false);
            activity.startActivity(intent);
        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_address);
    }

    @Override
    public void setPresenter(BasePresent present) {
        this.presenter = (AddressPresent) present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringExtra returns null for absent push extras, and both values are passed on as
        // they are.
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"), getIntent().getStringExtra("push_source_type"));
        // The new presenter is registered with the lifecycle. The field is filled through
        // setPresenter, not from this expression.
        getLifecycle().addObserver(new AddressPresent(this));
        selectMode = getIntent().getBooleanExtra("address_list_select", false);
        addressId = getIntent().getStringExtra("address_id");
        // The mode picks both the adapter class and its row layout, and both adapters bind the
        // same addressList.
        if (selectMode) {
            wrapperAdapter = new HeaderAndFooterWrapper(new SelectAdapter(this, R.layout.store_item_address_select, addressList));
        } else {
            wrapperAdapter = new HeaderAndFooterWrapper(new ListAdapter(this, R.layout.store_item_address_list, addressList));
        }
    }

    @Override
    public void initView() {
        backBar = findViewById(R.id.view_bar);
        backBar.setOnBackListener(this::onBackClick);
        backBar.setTitleText(selectMode ? R.string.store_select_address_title : R.string.store_my_address);

        recyclerView = findViewById(R.id.xrv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wrapperAdapter);
        // Load-more is off because the whole list comes in one call. Pull-to-refresh reloads it
        // through the presenter.
        recyclerView.setIsCanLoadmore(false);
        recyclerView.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                presenter.loadAddressList();
            }

            @Override
            public void onLoad() {

            }
        });

        emptyLayout = findViewById(R.id.ll_address_empty);
        findViewById(R.id.tv_add_address).setOnClickListener(this::onAddClick);

        addImage = findViewById(R.id.iv_add);
        addImage.setOnClickListener(this::onAddImageClick);

        loadView = findViewById(R.id.view_base);
        loadView.getErrorView().setBackgroundColor(getResources().getColor(R.color.white));
        loadView.getErrorTryView().setOnClickListener(this::onRetryClick);
    }

    private void onBackClick(View view) {
        // Neither this method nor onBackPressed calls finish or super. Leaving the screen goes
        // through the presenter, with -1 given in place of a row index.
        presenter.selectAddress(addressList, -1);
    }

    private void onAddClick(View view) {
        startAddAddress();
    }

    private void onAddImageClick(View view) {
        // Caps the list at 10 addresses. With 10 or more rows, a toast is shown instead of opening
        // the add screen. The empty-state button skips this check because it only appears when the
        // list is empty.
        if (addressList.size() >= 10) {
            ToastUtils.show(getString(R.string.store_address_max_hint));
        } else {
            startAddAddress();
        }
    }

    private void onRetryClick(View view) {
        // Retry reuses initListener, so it shows the loading state and reloads.
        initListener();
    }

    @Override
    public void initListener() {
        super.initListener();
        // finishRefresh here puts up the loading view before the request is made.
        finishRefresh();
        presenter.loadAddressList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is copied to a local and skipped when null, so a result that arrives before
        // setPresenter does not throw.
        AddressPresent activeAddressPresenter = presenter;
        if (null != activeAddressPresenter) {
            activeAddressPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        presenter.selectAddress(addressList, -1);
    }

    /***********************************************STATE*********************************************/

    /**
     * 显示加载中
     */
    @Override
    public void finishRefresh() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
        // The list is hidden only when nothing is loaded yet, so a reload over existing rows keeps
        // them visible.
        if (addressList == null || addressList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误
     */
    @Override
    public void showError(String errorMsg) {
        // 列表为空时显示错误页
        if (addressList == null || addressList.size() == 0) {
            loadView.setVisibility(View.VISIBLE);
            loadView.showWithState(LoadBaseView.ERROR);
            recyclerView.setVisibility(View.GONE);
        }
        // With rows present, an error only shows a toast and keeps the list and add icon. With
        // none, the error page and its retry replace the list and the add icon is hidden.
        addImage.setVisibility(addressList != null && addressList.size() != 0 ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // Ends any pull-refresh animation, including one started by showEmptyAddressHint.
        recyclerView.stopRefresh(false, false);
        ToastUtils.show(errorMsg);
    }

    /**
     * 显示空
     */
    @Override
    public void showLoading() {
        // Used for an empty result: hides the loader and shows the empty layout, which has its own
        // add button, so the floating add icon is hidden.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        recyclerView.stopRefresh(false, false);
        emptyLayout.setVisibility(View.VISIBLE);
        addImage.setVisibility(View.GONE);
    }

    /**
     * 显示列表
     */
    @Override
    public void hideLoading() {
        // Shows the list once data is bound. The add icon's visibility is set separately in
        // showAddressList.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.stopRefresh(false, false);
    }

    /**
     * 刷新地址列表
     */
    @Override
    public void showEmptyAddressHint() {
        emptyLayout.setVisibility(View.GONE);
        // Starts a pull refresh whose onRefresh calls loadAddressList. The null check covers calls
        // made before initView.
        if (null != recyclerView) {
            recyclerView.startRefresh();
        }
    }

    /**
     * 显示删除地址确认对话框
     */
    public void showAppStoreBack() {
        // The dialog is built once with the delete hint and two empty strings. Its listeners only
        // cancel it or confirm the stored deletePosition.
        if (dialog == null) {
            dialog = new RmDialog(this);
            dialog.refreshView(getResources().getString(R.string.store_delete_address_dialog_hint), "", "");
            dialog.setOnCancelClickListener(this::onMustUpdateCancel);
            dialog.setOnConfirmClickListener(this::onMustUpdateConfirm);
        }
        dialog.show();
    }

    private void onMustUpdateCancel(View view) {
        dialog.cancel();
    }

    private void onMustUpdateConfirm(View view) {
        dialog.cancel();
        // Example: delete is tapped on row index 3, the list reloads with 2 rows, then confirm is
        // tapped; 3 is out of range, so nothing is sent.
        if (deletePosition >= 0 && deletePosition < addressList.size()) {
            presenter.deleteAddress(addressList.get(deletePosition).id);
        }
    }

    @Override
    public void showDeleteResult(boolean success, String message) {
        // Both result handlers hide the loader first. On success they reload through
        // showEmptyAddressHint; on failure they only show the message as a toast.
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        if (success) {
            showEmptyAddressHint();
        } else {
            ToastUtils.show(message);
        }
    }

    @Override
    public void showSetDefaultResult(boolean success, String message) {
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
        if (success) {
            showEmptyAddressHint();
        } else {
            ToastUtils.show(message);
        }
    }

    /**
     * 显示地址列表
     */
    @Override
    public void showAddressList(List<AddressEntity> addressEntities) {
        // A null result is treated as empty. Clearing first means rows from an earlier load never
        // remain.
        addressList.clear();
        if (addressEntities != null) {
            addressList.addAll(addressEntities);
        }
        wrapperAdapter.notifyDataSetChanged();
        // Example: 10 addresses hide the add icon and 9 show it, which matches the cap in
        // onAddImageClick.
        addImage.setVisibility(addressList != null && addressList.size() >= 10 ? View.GONE : View.VISIBLE);
    }

    /**
     * 编辑地址
     */
    public void editAddress(AddressEntity addressEntity) {
        // Region decides which edit screen opens. A region matching none of the four branches does
        // nothing.
        if (RegionHelper.get().isIndia()) {
            AddAddressActivity.startEdit(this, addressEntity);
        } else if (RegionHelper.get().isIndonesian()) {
            IDAddAddressActivity.startForEdit(this, addressEntity);
        } else if (RegionHelper.get().isChina()) {
            CNAddAddressActivity.start(this, addressEntity);
        } else if (RegionHelper.get().isBangladesh()) {
            BDAddAddressActivity.startForEdit(this, addressEntity);
        }
    }

    /**
     * 添加地址
     */
    public void startAddAddress() {
        // Same region dispatch as editAddress, but these screens open empty for a new address.
        if (RegionHelper.get().isIndia()) {
            AddAddressActivity.start(this);
        } else if (RegionHelper.get().isIndonesian()) {
            IDAddAddressActivity.start(this);
        } else if (RegionHelper.get().isChina()) {
            CNAddAddressActivity.start(this);
        } else if (RegionHelper.get().isBangladesh()) {
            BDAddAddressActivity.start(this);
        }
    }

    /**
     * 选择模式下返回选中的地址, 然后关闭页面
     */
    @Override
    public void showDefaultAddress(AddressEntity addressEntity) {
        // Without an entity, the caller still gets RESULT_OK but no "address" extra. The page
        // finishes in both modes.
        if (selectMode) {
            Intent intent = new Intent();
            if (addressEntity != null) {
                intent.putExtra("address", addressEntity);
            }
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void showData(Void unused) {

    }

    /***********************************************Adapter*********************************************/

    /**
     * 地址列表
     */
    private class ListAdapter extends CommonAdapter<AddressEntity> {

        /**
         * Colors are resolved once per adapter, when the adapter is built.
         */
        private int normalColor = getResources().getColor(R.color.store_color_666666);
        private int defaultColor = getResources().getColor(R.color.store_color_e2e2e2);

        public ListAdapter(Context context, int layoutId, List<AddressEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, AddressEntity t, int position) {
            bindItem(holder, t, position);
        }

        /**
         * 列表样式绑定
         */
        protected void bindItem(ViewHolder holder, AddressEntity addressEntity, int position) {
            // 默认
            holder.setVisible(R.id.tv_default, addressEntity.isDefault == 1);
            // 姓名
            holder.setText(R.id.tv_name, addressEntity.fullName);
            // 电话
            holder.setText(R.id.tv_phone_num, addressEntity.phoneNumber);
            // 地址
            holder.setText(R.id.tv_address, addressEntity.address1);
            // For the default entry, the set-default action is drawn in the lighter color, and
            // onSetDefaultClick ignores taps on it.
            holder.setTextColor(R.id.tv_save_default, addressEntity.isDefault == 1 ? defaultColor : normalColor);
            holder.setOnClickListener(R.id.tv_save_default, view -> onSetDefaultClick(addressEntity, view));
            // Captures the bound position, not the entity. The confirm handler looks the index up
            // in addressList later.
            holder.setOnClickListener(R.id.tv_delete, view -> onDeleteClick(position, view));
            holder.setOnClickListener(R.id.tv_edit, view -> onEditClick(addressEntity, view));
        }

        private void onSetDefaultClick(AddressEntity addressEntity, View view) {
            // Already-default entries send no request.
            if (addressEntity.isDefault == 1) {
                return;
            }
            presenter.setDefaultAddress(addressEntity);
        }

        private void onDeleteClick(int position, View view) {
            deletePosition = position;
            showAppStoreBack();
        }

        private void onEditClick(AddressEntity addressEntity, View view) {
            editAddress(addressEntity);
        }

    }

    /**
     * 地址选择列表
     */
    private class SelectAdapter extends CommonAdapter<AddressEntity> {

        public SelectAdapter(Context context, int layoutId, List<AddressEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, AddressEntity t, int position) {
            bindSelectItem(holder, t, position);
        }

        /**
         * 列表样式绑定
         */
        protected void bindSelectItem(ViewHolder holder, AddressEntity addressEntity, int position) {
            // TextUtils.isEmpty also covers a null addressId, so equals is only called on a
            // non-empty id.
            boolean selected = !TextUtils.isEmpty(addressId) && addressId.equals(addressEntity.id);
            // 整体背景
            holder.getView(R.id.cl_address_parent).setBackgroundResource(selected ? R.drawable.store_common_radius6_white_stroke_black : R.drawable.store_common_radius6_white);
            // 默认
            holder.setVisible(R.id.tv_default, addressEntity.isDefault == 1);
            // 姓名
            holder.setText(R.id.tv_name, addressEntity.fullName);
            // 电话
            holder.setText(R.id.tv_phone_num, addressEntity.phoneNumber);
            // 地址
            holder.setText(R.id.tv_address, addressEntity.address1);
            // A tap on the whole row tries to select it, while the edit icon always opens the
            // editor.
            holder.getConvertView().setOnClickListener(view -> onItemClick(addressEntity, position, view));
            holder.setOnClickListener(R.id.iv_edit, view -> onSelectEditClick(addressEntity, view));
        }

        /**
         * Outside China, an entry whose email is blank after trimming opens the editor instead of
         * being chosen. Otherwise, including every entry in China, the presenter gets the list and
         * this row's index.
         */
        private void onItemClick(AddressEntity addressEntity, int position, View view) {
            // 判断是否可以选中
            if (TextUtils.isEmpty(addressEntity.email.trim()) && !RegionHelper.get().isChina()) {
                editAddress(addressEntity);
            } else {
                presenter.selectAddress(addressList, position);
            }
        }

        private void onSelectEditClick(AddressEntity addressEntity, View view) {
            editAddress(addressEntity);
        }

    }

}
