/*
 * Lists dial-face categories for one bracelet, one category per row, and previews up to three
 * faces in each row. initData reads the device, and bindDevice picks dialType from the screen
 * size, builds the adapter, asks the presenter for categories and registers a device data
 * observer. The presenter answers through showSortList or onSortFailed. For devices with on-device
 * dials, a row with id -1 and the my_dial name is placed at index 0 of faceList, filled from
 * DialLivaData. Taps on that row switch the watch dial, while taps elsewhere open a deploy screen
 * or a full list. Device-switch messages unhook the old device and bind the new one.
 */
package com.lanmenix.iot.bracelet.dial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletFragment;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.contract.model.DeviceDialsInfo;
import com.lanmenix.iot.bracelet.databinding.LxFragmentDialsortlistBinding;
import com.lanmenix.iot.bracelet.dial.model.DialLivaData;
import com.lanmenix.iot.bracelet.dial.presenter.DialSortListPresenter;
import com.lanmenix.iot.bracelet.dial.views.IDialSortListView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.adapter.CommonAdapter;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceConnectStatus;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.dials.ServerFaceListBean;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.widgets.ViewHolder;
import com.lanmenix.iot.common.widgets.recyclerview.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DialSortListFragment extends BaseBraceletFragment<DialSortListPresenter, IDialSortListView> implements IDialSortListView {
    private final String TAG = "DialSortListFragment--->";
    private LxFragmentDialsortlistBinding binding;
    /**
     * Backing list of the adapter. Every change to it needs adapter.notifyDataSetChanged() before
     * the rows update.
     */
    private List<ServerFaceListBean> faceList = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * Chosen in bindDevice. It picks the placeholder images and is passed to the list activities
     * as "type".
     */
    private int dialType;
    /**
     * First read from the BraceletDeviceHelper cache. It is later replaced by the fetchCapability
     * callback or by capability data from dataCallback.
     */
    private DeviceCapability deviceCapability;


    @Override
    protected int getLayoutResID() {
        // The view is inflated from view binding in initContentView, which also sets mRootView.
        return 0;
    }

    @Override
    protected void initContentView(LayoutInflater inflater, ViewGroup container) {
        binding = LxFragmentDialsortlistBinding.inflate(inflater, container, false);
        mRootView = binding.getRoot();
    }

    @Override
    public void initViews() {
        int spacing = getResources().getDimensionPixelOffset(R.dimen.sw_dp_16);
        // A grid with one span acts as a single-column list.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, 1, true, true));
        binding.refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error views, shows the loading views and asks for the list
                // again.
                showEmpty();
            }
        });
    }

    private void showEmpty() {
        binding.refresh.setVisibility(View.GONE);
        binding.tvNetworkerror.setVisibility(View.GONE);
        binding.ivNetworkerror.setVisibility(View.GONE);
        mPersenter.fetchFaceList();
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.tvLoading.setVisibility(View.VISIBLE);
        // Installed dials are reloaded as well, but only for devices that hold dials on the device
        // itself.
        if(deviceCapability != null && deviceCapability.isDeviceDial){
            mPersenter.loadLocalDial(device);
        }
    }

    private void setupAdapter() {
        adapter = new CommonAdapter<ServerFaceListBean>(mActivity, R.layout.lx_sp_dial_item, faceList) {
            @Override
            protected void convert(ViewHolder holder, ServerFaceListBean bean, int position) {
                holder.setText(R.id.tv_dial_classname, bean.getName());

                holder.setVisible(R.id.tv_dial_all, true);
                // Quantity decides which of the three slots show. For example, a quantity of 2
                // shows start and center and hides end. INVISIBLE keeps the slot's space, so the
                // slots stay aligned.
                setViewVisibility(holder.getView(R.id.iv_dial_center), bean.getQuantity() > 1);
                setViewVisibility(holder.getView(R.id.tv_dial_name_center), bean.getQuantity() > 1);
                setViewVisibility(holder.getView(R.id.iv_dial_end), bean.getQuantity() > 2);
                setViewVisibility(holder.getView(R.id.tv_dial_name_end), bean.getQuantity() > 2);
                // With no face list, only the name and slot visibility are set, and images and
                // click handlers are skipped.
                if (bean.getFaceList() == null) {
                    return;
                }
                // Each branch reads index 0, 1 or 2 of getFaceList(), so the list must hold at
                // least as many items as quantity allows, up to three.
                if (bean.getQuantity() > 0) {
                    loadDialImage(context, bean.getFaceList().get(0), (ImageView) holder.getView(R.id.iv_dial_start), dialType);
                    holder.getView(R.id.iv_dial_my_checked_start).setSelected(bean.getFaceList().get(0).getSelected());
                    holder.setText(R.id.tv_dial_name_start, bean.getFaceList().get(0).getName());
                    holder.setOnClickListener(R.id.iv_dial_start, view -> {
                        onStartClick(holder, bean, view);
                    });
                } else {
                    // Holders are recycled, so an empty slot's checkmark is cleared here;
                    // otherwise it would keep a previous row's state.
                    holder.getView(R.id.iv_dial_my_checked_start).setSelected(false);
                }
                if (bean.getQuantity() > 1) {
                    loadDialImage(context, bean.getFaceList().get(1), (ImageView) holder.getView(R.id.iv_dial_center), dialType);
                    holder.getView(R.id.iv_dial_my_checked_center).setSelected(bean.getFaceList().get(1).getSelected());
                    holder.setText(R.id.tv_dial_name_center, bean.getFaceList().get(1).getName());
                    holder.setOnClickListener(R.id.iv_dial_center, view -> {
                        onCenterClick(holder, bean, view);
                    });
                } else {
                    holder.getView(R.id.iv_dial_my_checked_center).setSelected(false);
                }
                if (bean.getQuantity() > 2) {
                    loadDialImage(context, bean.getFaceList().get(2), (ImageView) holder.getView(R.id.iv_dial_end), dialType);
                    holder.getView(R.id.iv_dial_my_checked_end).setSelected(bean.getFaceList().get(2).getSelected());
                    holder.setText(R.id.tv_dial_name_end, bean.getFaceList().get(2).getName());
                    holder.setOnClickListener(R.id.iv_dial_end, view -> {
                        onEndClick(holder, bean, view);
                    });
                } else {
                    holder.getView(R.id.iv_dial_my_checked_end).setSelected(false);
                }
                holder.setOnClickListener(R.id.tv_dial_all, view -> {
                    onAllClick(bean, view);
                });

            }

            private void onStartClick(ViewHolder holder, ServerFaceListBean bean, View v) {
                onDialSelected(holder, bean, 0);
            }

            private void onCenterClick(ViewHolder holder, ServerFaceListBean bean, View v) {
                onDialSelected(holder, bean, 1);
            }

            private void onEndClick(ViewHolder holder, ServerFaceListBean bean, View v) {
                onDialSelected(holder, bean, 2);
            }

            private void onAllClick(ServerFaceListBean bean, View v) {
                // The installed-dials row is recognised by id -1 together with the localized
                // my_dial name.
                if (bean.getId() == -1 && bean.getName().equals(getString(R.string.my_dial))) {
                    // Opening the installed list is ignored while the presenter reports a sync in
                    // progress.
                    if (mPersenter.isDataSyncing()) {
                        return;
                    }
                    Intent intent = new Intent(context, DialMyListActivity.class);
                    // When data has entries, the faces of its first entry go to DialMyListActivity
                    // as localData.
                    if (data != null && data.size() > 0) {
                        intent.putParcelableArrayListExtra("localData", new ArrayList<ServerFaceBean>(data.get(0).getFaceList()));
                    }
                    intent.putExtra("type", dialType);
                    intent.putExtra("KEY_DEVICE", device);
                    startActivity(intent);
                } else {
                    // Any other row opens the online list for its category id.
                    Intent intent = new Intent(context, DialOnlineListActivity.class);
                    intent.putExtra("categoryId", bean.getId());
                    intent.putExtra("type", dialType);
                    intent.putExtra("KEY_DEVICE", device);
                    startActivity(intent);
                }
            }
        };
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Slot position is 0, 1 or 2, matching the start, center and end views.
     */
    private void onDialSelected(ViewHolder holder, ServerFaceListBean bean, int position) {
        if (bean.getId() == -1 && bean.getName().equals(getString(R.string.my_dial))) {
            // The checkmark moves to the tapped slot right away, before the presenter switches the
            // dial.
            if (position == 0) {
                holder.getView(R.id.iv_dial_my_checked_start).setSelected(true);
                holder.getView(R.id.iv_dial_my_checked_center).setSelected(false);
                holder.getView(R.id.iv_dial_my_checked_end).setSelected(false);
            } else if (position == 1) {
                holder.getView(R.id.iv_dial_my_checked_start).setSelected(false);
                holder.getView(R.id.iv_dial_my_checked_center).setSelected(true);
                holder.getView(R.id.iv_dial_my_checked_end).setSelected(false);
            } else if (position == 2) {
                holder.getView(R.id.iv_dial_my_checked_start).setSelected(false);
                holder.getView(R.id.iv_dial_my_checked_center).setSelected(false);
                holder.getView(R.id.iv_dial_my_checked_end).setSelected(true);
            }

            //开始切换表盘逻辑
            if (faceList.size() > 0) {
                // faceList.get(0) is the installed-dials row here, because that row is always
                // placed at index 0. The chosen face and the whole installed list go to
                // switchDial.
                List<ServerFaceBean> installs = faceList.get(0).getFaceList();
                mPersenter.switchDial(installs.get(position), installs);
            }
        } else {
            if (mPersenter.isDataSyncing()) {
                return;
            }
            // For online categories, the tapped face opens DialDeployActivity only if
            // checkAppVersion passes.
            ServerFaceBean what = bean.getFaceList().get(position);
            if (mPersenter.checkAppVersion(what, getActivity())) {
                Intent intent = new Intent(mActivity, DialDeployActivity.class);
                intent.putExtra("KEY_DEVICE", device);
                intent.putExtra("data", what);
                startActivity(intent);
            }
        }
    }

    private void loadDialImage(Context context, ServerFaceBean facebean, ImageView view, int type) {
        LogUtil.debugAndSave("setCloudDialViewContent: " + type, LogPath.dialLogDir);
        // Type picks the placeholder and error image pair: 1 vertical, 2 square, 3 circle, 5
        // rectangle, 7 torres. Any other type, 6 included, leaves both at -1.
        int dialErrorIcon = -1;
        int dialIcon = -1;
        if (type == 1) {
            dialIcon = R.mipmap.vertical;
            dialErrorIcon = R.mipmap.vertical_error;
        } else if (type == 2) {
            dialIcon = R.mipmap.square;
            dialErrorIcon = R.mipmap.square_error;
        } else if (type == 3) {
            dialIcon = R.mipmap.circle_preview;
            dialErrorIcon = R.mipmap.circle_error;
        } else if (type == 5) {
            dialIcon = R.mipmap.rectangle;
            dialErrorIcon = R.mipmap.rectangle_error;
        } else if (type == 7) {
            dialIcon = R.mipmap.torres;
            dialErrorIcon = R.mipmap.torres_error;
        }

        RequestOptions options = new RequestOptions();
        options.placeholder(dialIcon)
                .error(dialErrorIcon);
        Glide.with(context)
                .load(facebean.getImageUrl())
                .apply(options)
                .into(view);
    }

    private void setViewVisibility(View view, Boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        view.setVisibility(visibility);
    }

    /**
     * Stores the device under KEY_DEVICE, where initData reads it back.
     */
    public static DialSortListFragment newInstance(BleDevice device) {
        DialSortListFragment fragment = new DialSortListFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_DEVICE", device);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initData() {
        device = (BleDevice) getArguments().getSerializable("KEY_DEVICE");
        // Without a device nothing is bound, so adapter stays null.
        if (device == null) {
            return;
        }
        bindDevice(device);

    }

    private void bindDevice(BleDevice device) {
        mPresenter.setDevice(device);
        faceList.clear();
        // The cached capability is read synchronously. The fetchCapability result arrives later
        // through setCapability, so the checks below use the cached value.
        deviceCapability = BraceletDeviceHelper.getDeviceCapability(device.getMac());
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                .fetchCapability(device, false,
                        (IHealthDeviceDelegate.IDeviceCapabilityCallback) capability -> setCapability(capability));
        // A device without dial support gets no adapter, no list fetch and no data observer.
        if (!deviceCapability.isSupportDial) {
            return;
        }
        // dial type: 1 vertical, 2 square, 3 round, 5 rectangle, 6 for the 167x320 screen, 7 torres
        if (deviceCapability.screen_height == 320 && deviceCapability.screen_width == 167) {
            dialType = 6;
        } else {
            if (deviceCapability.isGalleryDialSupport) {
                if (deviceCapability.screen_width == 320) {
                    dialType = 5;
                } else if (deviceCapability.screen_width == 240) {
                    dialType = 7;
                } else if (deviceCapability.screen_width == 368) {
                    dialType = 7;
                } else {
                    if (deviceCapability.localDial) {
                        dialType = 2;
                    } else {
                        dialType = 3;
                    }
                }
            } else {
                dialType = 1;
            }
        }
        setupAdapter();
        mPersenter.fetchFaceList();
        // Pairs with unregisterDataObserver in switchDevice and onDestroy, which use the same
        // callback instance.
        BraceLetDeviceManagerProxy.getInstance(getActivity()).registerDataObserver(device, dataCallback);
    }

    /**
     * An IGetDataCallback.Stub binder callback, so onDataFetched may run off the main thread;
     * onConnectStatusChanged checks for that.
     */
    IGetDataCallback dataCallback = new IGetDataCallback.Stub() {
        @Override
        public void onDataFetched(ParcelableDevice devicePar, ParcelableData parcelableData) throws RemoteException {
            switch (parcelableData.getDeviceDataType()) {
                case DEVICE_DATA_TYPE_CONNECT_STATUS:
                    DeviceConnectStatus status = (DeviceConnectStatus) parcelableData.getData();
                    onConnectStatusChanged(status.getConnectStatus());
                    break;
                case DEVICE_DATA_TYPE_CAPABILITY:
                    // Capability updates pushed by the device replace the field used by later
                    // connect-status checks.
                    deviceCapability = (DeviceCapability) parcelableData.getData();
                    break;
            }
        }
    };

    private void setCapability(DeviceCapability capability){
        this.deviceCapability = capability;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!AccountManagerWrapper.isLoggedIn()) {
            return;
        }
        // A stored flag requests one refresh. It is reset after the fetch, so later resumes do not
        // refetch.
        boolean needRefresh = (boolean) SPUtils.get(getContext(), "EVENT_TYPE_REFRESH_DIAL_LIST", false);
        if (needRefresh) {
            mPersenter.fetchFaceList();
            SPUtils.put(getContext(), "EVENT_TYPE_REFRESH_DIAL_LIST", false);
        }
    }

    void onConnectStatusChanged(ConnectStatus connectStatus) {
        // Off the main looper, the call is handed to ThreadUtil.execute, which comes back here
        // through postConnectStatus.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtil.execute(() -> {
                postConnectStatus(connectStatus);
            });
            return;
        }
        if (connectStatus == ConnectStatus.CONNECTED || connectStatus == ConnectStatus.PAIR_SUCCESS) {
            // Only connected devices that support dials go further.
            if (null == deviceCapability || !deviceCapability.isSupportDial) {
                return;
            }
            // It observes only when no installed-dials row exists yet, meaning faceList is empty
            // or its first id is not -1. For example, a list already starting with the id -1 row
            // is skipped.
            if (deviceCapability != null && deviceCapability.isDeviceDial && (faceList.size() > 0 && faceList.get(0).getId() != -1 || faceList.size() == 0)) {
                LogUtil.debugAndSave("rong deviceCapability.isDeviceDial", LogPath.logDir);
                // The observer is bound to this fragment's lifecycle and is removed for the old
                // MAC in switchDevice.
                DialLivaData.getByKey(device.getMac()).observe(this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleDialInfo((DeviceDialsInfo) o);
                    }

                    public void handleDialInfo(DeviceDialsInfo info) {
                        LogUtil.debugAndSave("rong onChanged" + info, LogPath.logDir);
                        if (info != null) {
                            // An empty installed list leaves faceList untouched.
                            if (info.getInstallDials().size() == 0) {
                            } else {
                                ServerFaceListBean bean = new ServerFaceListBean();
                                bean.setId(-1);
                                bean.setLanguage(Util.getLanguageCode());
                                bean.setName(getString(R.string.my_dial));
                                bean.setQuantity(info.getInstallDials().size());
                                bean.setFaceList(info.getInstallDials());
                                // An existing id -1 row at index 0 is replaced, and otherwise the
                                // new row is inserted in front. This keeps exactly one
                                // installed-dials row at the top.
                                if (faceList.size() > 0) {
                                    ServerFaceListBean baseBean = faceList.get(0);
                                    if (baseBean.getId() == -1) {
                                        faceList.set(0, bean);
                                    } else {
                                        faceList.add(0, bean);
                                    }
                                } else {
                                    faceList.add(bean);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                mPersenter.loadLocalDial(device);
            }
        }
    }

    private void postConnectStatus(ConnectStatus connectStatus) {
        onConnectStatusChanged(connectStatus);
    }

    /**
     * Applies the same placement rule as handleDialInfo but does not notify the adapter;
     * showSortList notifies after adding the server categories.
     */
    void addInstalledDials(DeviceDialsInfo info) {
        if (null != info) {
            if (info.getInstallDials().size() == 0) {
            } else {
                ServerFaceListBean bean = new ServerFaceListBean();
                bean.setId(-1);
                bean.setLanguage(Util.getLanguageCode());
                bean.setName(getString(R.string.my_dial));
                bean.setQuantity(info.getInstallDials().size());
                bean.setFaceList(info.getInstallDials());
                if (faceList.size() > 0) {
                    ServerFaceListBean baseBean = faceList.get(0);
                    if (baseBean.getId() == -1) {
                        faceList.set(0, bean);
                    } else {
                        faceList.add(0, bean);
                    }
                } else {
                    faceList.add(bean);
                }
            }
        }

    }

    @Override
    public void showSortList(List<ServerFaceListBean> data) {
        // Rebuilds the list with the installed-dials row first, when available, followed by the
        // server categories. deviceCapability must be non-null here.
        faceList.clear();
        if (deviceCapability.isDeviceDial) {
            addInstalledDials(DialLivaData.getByKey(device.getMac()).getInfo());
        }
        faceList.addAll(data);
        binding.loadingView.setVisibility(View.GONE);
        binding.tvLoading.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        binding.refresh.setVisibility(View.GONE);
        binding.tvNetworkerror.setVisibility(View.GONE);
        binding.ivNetworkerror.setVisibility(View.GONE);
        mPersenter.loadLocalDial(device);
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onSortFailed() {
        // Failure hides the list and loading views and shows the retry and network error views.
        binding.loadingView.setVisibility(View.GONE);
        binding.tvLoading.setVisibility(View.GONE);
        binding.refresh.setVisibility(View.VISIBLE);
        binding.tvNetworkerror.setVisibility(View.VISIBLE);
        binding.ivNetworkerror.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.GONE);
        showToast(R.string.get_dial_error);
    }

    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void onSortSaved() {
        AppUtil.openAppDownloadPage(getActivity());
    }

    @Override
    protected void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        switch (message.getType()) {
            // Both message types carry a BleDevice. 10913 always switches, while 6005 switches
            // only when the MAC differs from the presenter's current device.
            case 10913: {
                if (message != null && message.getData() != null && message.getData() instanceof BleDevice) {
                    switchDevice((BleDevice) message.getData());
                }
                break;
            }
            case 6005: {
                if (message != null && message.getData() != null && message.getData() instanceof BleDevice) {
                    BleDevice device = (BleDevice) message.getData();
                    if (device != null && !TextUtils.equals(device.getMac(), mPersenter.getDevice().getMac())) {
                        switchDevice(device);
                    }
                }
                break;
            }
        }
    }

    private void switchDevice(BleDevice device) {
        LogUtil.debugCallerAndSave(TAG + "获取设备切换---》"
                + "\n新设备：" + "bleDevice" + device
                + "\n旧设备：" + this.device, LogPath.dialLogDir);
        if (device == null) {
            return;
        }
        // Observers are removed using the old device's MAC before this.device is replaced, since
        // the old key is lost afterwards.
        DialLivaData.getByKey(this.device.getMac()).removeObservers(this);
        BraceLetDeviceManagerProxy.getInstance(getActivity()).unregisterDataObserver(this.device, dataCallback);
        this.device = device;
        mPersenter.setDevice(this.device);
        // bindDevice clears faceList, reselects capability and dialType, rebuilds the adapter and
        // registers dataCallback for the new device.
        bindDevice(this.device);
        if (deviceCapability != null && deviceCapability.isSupportDial) {
            mPersenter.fetchFaceList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Unregisters dataCallback for the device bound last, matching the registration in
            // bindDevice.
            BraceLetDeviceManagerProxy.getInstance(getActivity()).unregisterDataObserver(device, dataCallback);
        }
    }
}
