/*
 * Shows cloud dials in a grid, and a tap either opens a dial's deploy screen or pushes a dial to
 * the device. showEmpty reads the fragment arguments at the start of initViews. A categoryId of -1
 * means the dials come as a JSON list in the data argument; any other value makes the presenter
 * fetch them, and they arrive through onServerFacesLoaded. listType picks the tap behaviour: -2
 * installs, and any other value opens DialDeployActivity.
 */
package com.lanmenix.iot.bracelet.dial;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletFragment;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.detail.adapter.DialNewAdapter;
import com.lanmenix.iot.bracelet.detail.view.SpacingItemDecoration;
import com.lanmenix.iot.bracelet.dial.presenter.DialSortListPresenter;
import com.lanmenix.iot.bracelet.dial.views.IDialSortListView;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.dials.DiaStyleModel;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.dials.ServerFaceListBean;
import com.lanmenix.iot.common.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class DialOnlineListFragment extends BaseBraceletFragment<DialSortListPresenter, IDialSortListView> implements
        IDialSortListView {

    /**
     * -2 makes taps install the dial; the value comes from the arguments, or from gallery support
     * when none was stored.
     */
    int listType;

    DeviceCapability capability;

    int spacing;

    private DialNewAdapter adapter;

    int spanCount;

    RecyclerView recyclerView;

    long categoryId;

    /**
     * Shared with the adapter; it is only appended to, by JSON parsing or by the presenter
     * callback.
     */
    List<DiaStyleModel> dials = new ArrayList<>();

    public static DialOnlineListFragment newInstance(int type, int spanCount, int spacing, long categoryId, String data, BleDevice device) {
        DialOnlineListFragment fragment = new DialOnlineListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("spanCount", spanCount);
        bundle.putInt("spacing", spacing);
        bundle.putString("data", data);
        bundle.putLong("categoryId", categoryId);
        bundle.putSerializable("KEY_DEVICE", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.lx_fragment_diallist;
    }

    @Override
    public void initViews() {
        // Runs before the adapter is created, so spanCount and spacing are set for the layout
        // manager and decoration. Dials parsed now still appear because the adapter is built on
        // the same list.
        showEmpty();
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, spanCount, true, true));
        adapter = new DialNewAdapter(getContext(), dials, listType);
        // Preselects the dial index the presenter reports.
        adapter.setSelectedIndex(mPersenter.getDialPlateIndex());
        adapter.setOnItemClickListener(position -> onItemClick(position));
        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(int position) {
        if (listType != -2) {
            openDeploy(position);
        } else {
            installDial(position);
        }
    }

    private void openDeploy(int position) {
        // Taps are ignored while the presenter reports a data sync.
        if (mPersenter.isDataSyncing()) {
            return;
        }
        // The cast needs every item to be a ServerFaceBean, which holds for both ways this list is
        // filled.
        ServerFaceBean serverFaceBean = (ServerFaceBean) dials.get(position);
        // The deploy screen opens only if the presenter's app version check passes.
        if (mPersenter.checkAppVersion(serverFaceBean, getActivity())) {
            Intent intent = new Intent(mActivity, DialDeployActivity.class);
            intent.putExtra("KEY_DEVICE", device);
            intent.putExtra("data", serverFaceBean);
            startActivity(intent);
        }
    }

    void showEmpty() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // The grid always uses 3 columns, whatever spanCount was passed.
                spanCount = 3;
                spacing = bundle.getInt("spacing");
                // -1 is the result when no categoryId was stored.
                categoryId = bundle.getLong("categoryId", -1L);
                device = (BleDevice)bundle.getSerializable("KEY_DEVICE");

                // The presenter gets the device before the capability lookup or any fetch.
                mPresenter.setDevice(device);

                capability = BraceletDeviceHelper.getDeviceCapability(device.getMac());

                if (bundle.containsKey("type")) {
                    listType = bundle.getInt("type");
                } else {
                    // Only when no type was stored: gallery-capable devices get -2 (install on
                    // tap), and others get -1.
                    listType = capability.isGalleryDialSupport ? -2 : -1;
                }

                if (categoryId == -1) {
                    // Gson returns null for an empty string, so without a data argument addAll
                    // throws, and the catch below logs it.
                    dials.addAll(new Gson()
                            .fromJson(bundle.getString("data", ""), new TypeToken<List<ServerFaceBean>>() {
                            }.getType()));
                    // On the first call from initViews the adapter does not exist yet; it is
                    // created on this same list afterwards.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    mPersenter.fetchDialsByType(categoryId);
                }
            } catch (Exception e) {
                // Any failure, such as a missing device, is only logged, and the remaining setup
                // steps are skipped.
                LogUtil.debugAndSave("DialOnlineListFragment " + e.getMessage(), LogPath.LOG_PATH);
            }
        }
    }

    @Override
    public void onServerFacesLoaded(List<ServerFaceBean> data) {
        // Appends the fetched dials and keeps items from earlier loads.
        dials.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadComplete() {
        showToast(getResources().getString(R.string.syn_success));
        dismissLoadingDialog();
    }

    @Override
    public void onSaveSuccess() {
        showToast(getResources().getString(R.string.syn_failed));
        dismissLoadingDialog();
    }

    private void installDial(int position) {
        // Nothing happens when the presenter reports no connection; otherwise a loading dialog
        // shows and the adapter's whole dial list is pushed with the chosen index.
        if (mPresenter.checkConnected()) {
            showLoadingDialog();
            int dialId = adapter.getSelectedIndex();
            if (listType == -1) {
                dialId = position + 1;
            }
            mPresenter.pushDialPlate(adapter.getDials(), dialId);
        }
    }

    @Override
    public void showSortList(List<ServerFaceListBean> data) {

    }

    @Override
    public void onSortFailed() {
        showToast(R.string.get_dial_error);
    }

    @Override
    public void onSortSaved() {
        AppUtil.openAppDownloadPage(getActivity());
    }
}
