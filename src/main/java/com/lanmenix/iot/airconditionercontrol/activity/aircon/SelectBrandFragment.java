/*
 * Shows the brands that the presenter loads for the intent's device, grouped under sticky
 * initial-letter headers, with a side bar of letters for fast scrolling. initData builds the
 * adapter and the header decoration, passes the device to mPersenter and starts the query, which
 * showBrands or showError answers. The loaded list is kept so that SelectBrandActivity can hand it
 * to its search screen through getBrands. Picking a brand opens MatchAirConditionActivity with
 * that brand, and the not-found link opens MatchErrorActivity with is_match_error set to false.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.aiot.contract.accontroller.bean.RlBrandBean;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.presenter.SelectAirConditionPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.view.ISelectAirConditionView;
import com.lanmenix.iot.airconditionercontrol.weight.FloatingItemDecoration;
import com.lanmenix.iot.airconditionercontrol.weight.SideBar;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectBrandFragment extends BaseFragment<SelectAirConditionPresenter>
        implements ISelectAirConditionView {

    private RecyclerView recyclerView;
    private SideBar sideBar;

    private Device device;
    BaseQuickAdapter<RlBrandBean, BaseViewHolder> brandAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Null until showBrands runs; the activity's search button checks for this.
     */
    private ArrayList<RlBrandBean> brands;

    @Override
    public int getLayoutResID() {
        return R.layout.realme_aircon_fragment_select_brand_aircon;
    }

    @Override
    public void initViews() {
        super.initViews();
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        sideBar = mRootView.findViewById(R.id.sideBar);

    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getActivity().getIntent(), "KEY_DEVICE");
        // Created without data, so rows appear only once showBrands sets the list.
        brandAdapter = new BaseQuickAdapter<RlBrandBean, BaseViewHolder>(R.layout.realme_aircon_adapter_item_brand) {
            @Override
            protected void convert(BaseViewHolder holder, RlBrandBean bean) {
                bindBrand(holder, bean);
            }

            protected void bindBrand(BaseViewHolder holder, RlBrandBean bean) {
                LogUtil.d("item " + bean.getAlias() + " " + bean.getBrandName() + " " + bean.getPinyin());

                holder.setText(R.id.tv_name, bean.getAlias()).setText(R.id.tv_tip,bean.getBrandName());
            }
        };
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(brandAdapter);
        initStickyHeader();

        mPersenter.setDevice(device);
        // The loading dialog opened here is closed by either showBrands or showError.
        showLoadingDialog();
        mPersenter.queryBrands();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                scrollToInitial(letter);
            }
        });
        brandAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                RlBrandBean item = brandAdapter.getItem(i);
                Bundle extras = getActivity().getIntent().getExtras();
                // The brand travels as a parcelable under inframed_brand on a copy of the
                // activity's extras, the same key the search screen uses.
                extras.putParcelable("inframed_brand",item);
                startActivity(MatchAirConditionActivity.class, extras);
            }
        });

        mRootView.findViewById(R.id.tv_not_found).setOnClickListener(this::onNotFoundClick);
    }

    private void onNotFoundClick(View view) {
        Bundle extras = getActivity().getIntent().getExtras();
        // MatchSuccActivity reads this flag with a default of true and shows the learn success
        // text when it is false.
        extras.putBoolean("is_match_error",false);
        startActivity(MatchErrorActivity.class, extras);
    }

    @Override
    public void showBrands(List<RlBrandBean> result) {
        dismissLoadingDialog();
        // The cast holds only if the presenter delivers an ArrayList; that concrete type is what
        // getBrands hands to putSerializable.
        this.brands = (ArrayList<RlBrandBean>) result;
        brandAdapter.setNewInstance(result);
        // The side bar is made visible only once brands have loaded.
        sideBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String errCode, String errMsg) {
        dismissLoadingDialog();
        // The message from the error is shown as it came, not a fixed failure text.
        showToast(errMsg);
    }

    public ArrayList<RlBrandBean> getBrands() {
        return brands;
    }

    private void initStickyHeader() {
        FloatingItemDecoration.StickyDelegate stickyDelegate = new FloatingItemDecoration.StickyDelegate() {
            @Override
            public void initDefaults() {
                // Sets the header style: background and text colors from the common resources,
                // 14sp text, and a horizontal text margin and header height from common dimension
                // resources.
                bgColor = ContextCompat.getColor(getContext(), com.lanmenix.iot.common.R.color.color_F5F6F9);
                textColor = ContextCompat.getColor(getContext(), com.lanmenix.iot.common.R.color.forty_tran);
                textSize = PhoneInfoUtil.spToPx(getResources(), 14);
                textMarginX = getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_24);
                headerHeight = getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_30);
            }

            // A header is drawn where the initial letter changes
            @Override
            protected boolean isSticky(int position) {
                // The first row always starts a group. Example: with initials A, A, B, headers are
                // drawn at positions 0 and 2 but not at 1.
                if (position == 0) {
                    return true;
                }
                String initial = brandAdapter.getItem(position - 1).getInitial();
                String curInitial = brandAdapter.getItem(position).getInitial();
                return !initial.equals(curInitial);
            }

            @Override
            protected String getGroupName(int position) {
                // Header text is the row's initial; because isSticky compares neighbours only,
                // rows must be ordered by initial for each letter to form a single group.
                return brandAdapter.getItem(position).getInitial();
            }
        };

        FloatingItemDecoration decor = new FloatingItemDecoration(getContext(), stickyDelegate);
        recyclerView.addItemDecoration(decor);
    }

    private void scrollToInitial(String initial) {
        // A linear search finds the first brand with the touched initial, and offset 0 puts it at
        // the top of the list. A letter with no brand leaves the list where it is.
        for (int i = 0; i < brandAdapter.getData().size(); i++) {
            RlBrandBean brand = brandAdapter.getData().get(i);
            if (brand.getInitial().equals(initial)) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }
}
