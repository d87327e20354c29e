/*
 * Shows the user's bound devices in a RecyclerView and keeps each row's connected or disconnected
 * look in step with bus messages. initData registers a Handler with MessageBus, and resovleMsg
 * routes bind, unbind, upload, connect, disconnect and notification-jump messages to updates of
 * `devices` (the rows) and `connecteMacList` (devices seen as connected), followed by an adapter
 * refresh. The presenter fetches the device list and handles delete and rename requests, answering
 * through getList, delete and rename. A long press opens a rename-or-delete chooser, and the
 * follow-up dialogs read the row position saved in selectIndex. connecteMacList is written to and
 * restored from the instance-state bundle.
 */
package com.lanmenix.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmenix.iot.common.BusImpl;
import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.sevice.UploadServerDataService;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.CacheHelper;
import com.lanmenix.GlobalParas;
import com.lanmenix.LinkApplication;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.customview.recycleview.MultiItemTypeAdapterForRV;
import com.lanmenix.preseneter.MainPresenter;
import com.lanmenix.util.DialogUtil;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.Constants;
import com.lanmenix.util.GlideHelper;
import com.lanmenix.link.util.NotificationHelper;
import com.lanmenix.iot.bracelet.util.ObjectUtil;
import com.lanmenix.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MainFragment extends BaseFragment<MainPresenter> implements IMainView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_parent)
    LinearLayout titleView;
    @BindView(R.id.ivAddImg)
    ImageView mIvAddImg;
    @BindView(R.id.rtTips1)
    TextView mTvTips;
    @BindView(R.id.srlRefresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.rlAddDevice)
    View rlAddDevice;
    @BindView(R.id.iv_add)
    ImageView iv_add;

    List<DeviceDomain> devices = new ArrayList<>();
    CommonRecyclerViewAdapter<DeviceDomain> adapter;
    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates the
     * fragment, so bus messages are handled on that thread, where adapter refreshes are allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            resovleMsg(msg);
        }
    };

    /**
     * Position in `devices` of the row last clicked or long-pressed; the rename, rename-result and
     * unbind code read it later, so it must still point at the same device when they run.
     */
    private int selectIndex;
    /**
     * Cursor into the list given to initDialog; every Add or Cancel press moves it forward one.
     */
    private int showPairdDialogIndex;
    /**
     * Row marked while a long-press dialog is open; -1 means no row, and each dismiss path resets
     * it to -1.
     */
    int showBroderIndex = -1;
    CommonDialog unBindDialog, pairdDialog, invalideDialog, appUpdateDialog;
    Dialog renameDialog, renameOrDeleteDialog;

    /**
     * Bundle key under which connecteMacList survives recreation.
     */
    static final String CONNECTI_LIST = "CONNECTI_LIST";

    /**
     * Dispatches on msg.what. For bind and unbind, msg.obj is cast without a check, so senders
     * must pass a DeviceDomain; connect and disconnect check with instanceof first.
     */
    void resovleMsg(Message msg) {
        if (msg.what == Constant.BUS_TYPE_BIND_DEVICE) {//绑定设备
            bindDevice((DeviceDomain) msg.obj);
        } else if (msg.what == Constant.BUS_TYPE_UNBIND_DEVICE) {//解绑设备
            unbindDevice((DeviceDomain) msg.obj);
            NotificationHelper.getInstance().setNotify();
        } else if (msg.what == Constant.BUS_TYPE_UPLOAD_SERVER) {//数据上传
            UploadServerDataService.startService(getActivity(), false);
            EventBusHelper.post(Constants.EVENT_BUS_TYPE_UPLOAD_GOOGLE_FIT_DATA);
        } else if (msg.what == Constant.BUS_TYPE_DEVICE_CONNECTED) {//设备已连接
            DeviceDomain domain = null;
            if (msg.obj instanceof DeviceDomain) {
                domain = (DeviceDomain) msg.obj;
                // contains uses DeviceDomain.equals, so a repeated connect message for an equal
                // device adds no second entry.
                if (!connecteMacList.contains(domain)) {
                    connecteMacList.add(domain);
                }
            }
            LogUtil.debugAndSave("BUS_TYPE_DEVICE_CONNECTED" + GsonUtil.toJson(connecteMacList), LogPath.BUG_PATH);
            NotificationHelper.getInstance().setNotify();
            adapter.notifyDataSetChanged();
        } else if (msg.what == Constant.BUS_TYPE_DEVICE_DISCONNECTED) {//设备已断开
            if (msg.obj instanceof DeviceDomain) {
                connectedMac = ((DeviceDomain) msg.obj).getMacAddress();
                DeviceDomain domain = (DeviceDomain) msg.obj;
                // A type-1 disconnect removes every type-1 entry, not just the matching one. For
                // example, two type-1 entries and one type-2 entry leave only the type-2 entry.
                // Matches are collected into a separate list first because removing inside the
                // for-each would throw ConcurrentModificationException.
                if (domain.getDeviceType() == 1) {
                    List<DeviceDomain> list = new ArrayList<>();
                    for (DeviceDomain deviceDomain : connecteMacList) {
                        if (deviceDomain.getDeviceType() == 1) {
                            list.add(deviceDomain);
                        }
                    }
                    connecteMacList.removeAll(list);
                } else {
                    connecteMacList.remove(domain);
                }
            }
            LogUtil.debugAndSave("BUS_TYPE_DEVICE_DISCONNECTED" + GsonUtil.toJson(connecteMacList), LogPath.BUG_PATH);
            adapter.notifyDataSetChanged();
            NotificationHelper.getInstance().setNotify();
        } else if (msg.what == Constant.BUS_TYPE_NOTIFICATION_JUMP) {//不在前台时打开主页
            // Opens the main screen only while the app is not in the foreground.
            if (!GlobalParas.isForeground) {
                startActivity(MainActivity.class);
            }
        }
    }

    /**
     * Saves the device first, then appends it to the end of the rows. The contains check stops a
     * second bind message for an equal device from adding a duplicate row. checkDevices runs
     * before the refresh so the empty placeholder is swapped out.
     */
    void bindDevice(DeviceDomain deviceDomain) {
        DataManager.saveDevice(deviceDomain);
        if (!devices.contains(deviceDomain)) {
            devices.add(devices.size(), deviceDomain);
        }
        checkDevices();
        adapter.notifyDataSetChanged();
    }

    void unbindDevice(DeviceDomain deviceDomain) {
        LogUtil.d("deleteDevice");
        // isMeSendMsg is true only when delete() sent this unbind message, which picks
        // deleteUnUpload over delete. The flag is cleared right after, so any later unbind message
        // takes the delete branch.
        if (isMeSendMsg) {
            DongHaDao.getInstance().deleteUnUpload(deviceDomain);
        } else {
            DongHaDao.getInstance().delete(deviceDomain);
        }
        isMeSendMsg = false;
        devices.remove(deviceDomain);
        checkDevices();
        // The adapter is created only in initData, so an unbind message can arrive while it is
        // still null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the status-bar image alpha and switches to dark status text. On API 19–20 it drops
     * the title padding. It then pushes the title down by common_tittle_height.
     */
    @Override
    protected void initView() {
        super.initView();
        ImageViewStatusBatUtil.setAlphaForImageView(getActivity(), 0, null);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleView.setPadding(0, 0, 0, 0);
        }
        ((BaseActivity) getActivity()).changeStatusTextColor(true);
        int statusH = ScreenUtil.getStatusBarHeight(getResources());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        params.topMargin = (int) mActivity.getResources().getDimension(R.dimen.common_tittle_height);
        titleView.setLayoutParams(params);

    }

    /**
     * Logged in, this asks the presenter for the white list. Logged out, it empties the rows so
     * the add-device placeholder shows.
     */
    @Override
    protected void onVisiable() {
        super.onVisiable();
        if (CacheHelper.isLogin()) {
            mPersenter.getWhiteList();
        } else {
            devices.clear();
            adapter.notifyDataSetChanged();
            checkDevices();
        }
        LogUtil.d("Locale.getDefault().getLanguage():" + Locale.getDefault().getLanguage());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the handler so the bus stops delivering to a destroyed fragment.
        MessageBus.getDefault().removeSecode(handler);
    }

    /**
     * Shows the list and the add icon when there are rows, and otherwise the add-device
     * placeholder. It returns early while the views are not bound yet.
     */
    void checkDevices() {
        if (recyclerView == null) {
            return;
        }
        if (devices.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            iv_add.setVisibility(View.VISIBLE);
            rlAddDevice.setVisibility(View.GONE);
        } else {
            iv_add.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            rlAddDevice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the row and opens the rename-or-delete chooser. isClick tells a dismissal caused by
     * picking an option apart from a plain cancel. Only a plain cancel clears the mark here,
     * because the rename and unbind dialogs clear it on their own dismissal. The false return goes
     * back to the adapter's long-click callback.
     */
    private boolean onItemLongClick(int i) {
        onEventTrack("longClickDeviceList");
        selectIndex = i;
        showBroderIndex = i;
        adapter.notifyDataSetChanged();
        isClick = false;
        renameOrDeleteDialog = DialogUtil.renameOrDeleteDialog2(getActivity(), v -> {//重命名
            // Set before dismiss so the chooser's dismiss listener sees that an option was chosen.
            isClick = true;
            renameOrDeleteDialog.dismiss();
            initRenameDilaog();
            if (!renameDialog.isShowing()) {
                renameDialog.show();
            }
        }, view -> {//删除
            isClick = true;
            renameOrDeleteDialog.dismiss();
            initUnBindDialog();
            if (!unBindDialog.isShowing()) {
                unBindDialog.show();
            }
        });
        renameOrDeleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isClick) {
                    showBroderIndex = -1;
                    adapter.notifyDataSetChanged();
                }

            }
        });
        if (!renameOrDeleteDialog.isShowing()) {
            renameOrDeleteDialog.show();
        }
        return false;
    }

    /**
     * Builds the dialog once and reuses it. The builder's title and message apply only to that
     * first build, so every call writes both texts straight into the R.id.title and R.id.message
     * views before showing.
     */
    void showInvalidDialog(int title, int msg) {
        if (invalideDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setTitle(title).setMessage(msg).setRightButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            invalideDialog = builder.create();
        }
        TextView titleTv = invalideDialog.findViewById(R.id.title);
        titleTv.setText(title);
        TextView msgTv = invalideDialog.findViewById(R.id.message);
        msgTv.setText(msg);
        invalideDialog.show();
    }


    /**
     * connecteMacList always holds the ArrayList it was created with, which is Serializable, so
     * the cast holds.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            LogUtil.debugAndSave(Arrays.toString(connecteMacList.toArray()), LogPath.BUG_PATH);
            outState.putSerializable(CONNECTI_LIST, (Serializable) connecteMacList);
        }
    }

    /**
     * Field initializers run before onCreate, so connecteMacList exists here. Restored entries are
     * appended, and initData may add one more.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            List<DeviceDomain> list = (List<DeviceDomain>) savedInstanceState.getSerializable(CONNECTI_LIST);
            if (list != null) {
                LogUtil.d(Arrays.toString(list.toArray()), LogPath.BUG_PATH);
                connecteMacList.addAll(list);
            }
        }
    }

    /**
     * Devices currently seen as connected. The row binder matches them to rows by MAC only, so
     * each entry needs a non-null MAC.
     */
    List<DeviceDomain> connecteMacList = new ArrayList<>();

    @Override
    public void initData() {
        LogUtil.d("initData.....");
        // The application's selected MAC becomes a type-1 connected entry and is then cleared, so
        // it is taken only once.
        connectedMac = LinkApplication.getApp().getSelectMac();
        if (!TextUtils.isEmpty(connectedMac)) {
            DeviceDomain domain = new DeviceDomain();
            domain.setDeviceType(1);
            domain.setMacAddress(connectedMac);
            connecteMacList.add(domain);
            LinkApplication.getApp().setSelectMac("");
        }
        // Removing before adding keeps the handler from being registered twice if initData runs
        // again.
        MessageBus.getDefault().removeSecode(handler);
        MessageBus.getDefault().addSeconde(handler);
        // The adapter built below keeps this exact list, so later code must change `devices` in
        // place (clear, addAll, add, remove) rather than reassign it, or the adapter would keep
        // showing the old list.
        devices = new ArrayList<>();
        devices.addAll(DongHaDao.getInstance().getDevices());
        srlRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        adapter = new CommonRecyclerViewAdapter<DeviceDomain>(getActivity(), R.layout.item_device_main, devices) {
            @Override
            protected void convert(CommonRecyclerViewHolder holder, DeviceDomain deviceDomain, int position) {
                TextView statusTv = holder.findView(R.id.tv_status_1);
                boolean isConnected = false;
                for (DeviceDomain domain : connecteMacList) {
                    if (domain.getMacAddress().equals(deviceDomain.getMacAddress())) {
                        isConnected = true;
                        break;
                    }
                }
                if (isConnected) {//连接
                    holder.findView(R.id.layout_root).setAlpha(1.0f);
                    holder.setText(R.id.tv_status_1, R.string.connected);
                    statusTv.setCompoundDrawablesWithIntrinsicBounds(getActivity().getDrawable(R.mipmap.device_connect), null, null, null);
                } else {
                    holder.findView(R.id.layout_root).setAlpha(0.6f);
                    holder.setText(R.id.tv_status_1, R.string.no_connect);
                    statusTv.setCompoundDrawablesWithIntrinsicBounds(getActivity().getDrawable(R.mipmap.device_disconnect), null, null, null);
                }
                holder.setText(R.id.btnDeviceName, deviceDomain.getShowName() != null ? deviceDomain.getShowName() : deviceDomain.getName());
                GlideHelper.loadDeviceImg(mActivity, holder.findView(R.id.ivImg), deviceDomain.getName());
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapterForRV.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                MainFragment.this.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return MainFragment.this.onItemLongClick(position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        mPersenter.init();
        // When logged out there is no request to wait for, so the spinner stops at once.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onEventTrack("pullDownRefresh");
                if (CacheHelper.isLogin()) {
                    mPersenter.getDeviceList();
                } else {
                    srlRefresh.setRefreshing(false);
                }

            }
        });
        // The spinner started here is stopped by getList when the presenter answers.
        if (CacheHelper.isLogin()) {
            srlRefresh.setRefreshing(true);
            mPersenter.getDeviceList();
        }
        checkDevices();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Both add icons open the device search when logged in, and the login screen otherwise.
     */
    @OnClick({R.id.iv_add, R.id.ivAddImg})
    public void onClick(View view) {
        onEventTrack("addDevice");
        if (CacheHelper.isLogin()) {
            startActivity(SearchDeviceActivity.class);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    /**
     * Ignores taps less than 500 ms after the last accepted tap. For example, taps at 0, 300 and
     * 600 ms: the 300 ms tap is dropped, and the 600 ms tap is accepted because lastClickTime
     * moves only on accepted taps. abs keeps a clock set backwards from blocking taps.
     */
    private void onItemClick(int i) {
        onEventTrack("clickBindDeviceList");
        long dTime = Math.abs(System.currentTimeMillis() - lastClickTime);
        LogUtil.d("dtime:" + dTime);
        if (dTime < 500) {
            LogUtil.d("点击时长小于500不允处理");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        selectIndex = i;
        adapter.notifyDataSetChanged();
        DeviceDomain deviceDomain = devices.get(selectIndex);
        // Stores the tapped MAC as the current device, broadcasts the switch, then opens the
        // screen BusImpl picks from the device name, passing KEY_MAC and KEY_DEVICE.
        SPUtils.put("CURRENT_SELECTED_DEVICE", deviceDomain.getMacAddress());
        LogUtil.debugAndSave("onItemClick:" + deviceDomain.toString(), LogPath.BUG_PATH);
        Bundle b = new Bundle();
        b.putSerializable("KEY_DEVICE", devices.get(i));
        MessageBus.getDefault().send(Constant.BUS_TYPE_SWITCH_DEVICE, devices.get(i));
        Bundle bundle = new Bundle();
        bundle.putString("KEY_MAC", devices.get(i).getMacAddress());
        bundle.putSerializable("KEY_DEVICE", devices.get(i));
        startActivity(BusImpl.getInitActivity(devices.get(i).getName()), bundle);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_main;
    }

    /**
     * Walks one reused dialog through deviceDomains. With three devices the dialog opens on index
     * 0. Each Add (which also sends a bind message) or Cancel moves the index on. On each
     * dismissal the listener reshows the dialog with the checkbox cleared while the index is below
     * 3, and after the third press it stays closed.
     */
    void initDialog(List<DeviceDomain> deviceDomains) {
        showPairdDialogIndex = 0;
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setTitle(R.string.tips).setShowCheck(true);
        builder.setMessage(R.string.auto_bind_title).setRightButton(R.string.add, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {//添加
                LogUtil.d("点击添加.....showPairdDialogIndex:" + showPairdDialogIndex + "," + deviceDomains.get(showPairdDialogIndex));
                MessageBus.getDefault().send(Constant.BUS_TYPE_BIND_DEVICE, deviceDomains.get(showPairdDialogIndex));
                showPairdDialogIndex++;
            }
        }).setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.d("点击取消.....showPairdDialogIndex:" + showPairdDialogIndex + "," + deviceDomains.get(showPairdDialogIndex));
                showPairdDialogIndex++;
            }
        });
        pairdDialog = builder.create();
        pairdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (showPairdDialogIndex < deviceDomains.size()) {
                    pairdDialog.getCheckbox().setChecked(false);
                    pairdDialog.show();
                }
            }
        });
        pairdDialog.getCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("showPairdDialogIndex:" + showPairdDialogIndex + ",isChecked:" + isChecked);
                // The checkbox adds or removes the MAC at the current index in the no-reminder
                // set.
                if (isChecked) {
                    Util.saveNoReminderMacs(deviceDomains.get(showPairdDialogIndex).getMacAddress());
                } else {
                    Util.removeNoReminderMacs(deviceDomains.get(showPairdDialogIndex).getMacAddress());
                }
            }
        });
    }

    /**
     * Builds a new rename dialog each time, filled with the selected device's show name. Clearing
     * FLAG_ALT_FOCUSABLE_IM and requesting SOFT_INPUT_STATE_ALWAYS_VISIBLE lets the keyboard come
     * up for the text field. On dismissal the keyboard is hidden and the row mark cleared.
     */
    void initRenameDilaog() {
        renameDialog = DialogUtil.renameDialog(mActivity, view -> {
            onEventTrack("deviceRenameCancel");
            renameDialog.dismiss();
        }, v -> {
            String name = ((EditText) renameDialog.findViewById(R.id.etName)).getText().toString();
            renameDialog.dismiss();
            renameOp(name);
            onEventTrack("deviceRenameConfirm");
        });
        renameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideInput();
                showBroderIndex = -1;
                adapter.notifyDataSetChanged();
            }
        });
        ((EditText) renameDialog.findViewById(R.id.etName)).setText(devices.get(selectIndex).getShowName());
        ((EditText) renameDialog.findViewById(R.id.etName)).requestFocus();
        renameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Blank or whitespace-only input, such as "   ", shows the invalid-name dialog. Input equal to
     * the current show name only shows a toast.
     */
    void renameOp(String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            showInvalidDialog(R.string.invalide_name, R.string.rename_empty_tips);
            return;
        } else {
            DeviceDomain domain = devices.get(selectIndex);
            if (name.equals(domain.getShowName())) {//跟原来的名字一样
                showToast(R.string.rename_equals_tips2);
                return;
            }
            // A clone carries the new name, so the row keeps its old name until rename() reports
            // success.
            DeviceDomain deviceDomain = domain.clone();
            deviceDomain.setShowName(name.trim());
            mPersenter.updateDevice(deviceDomain);
        }
    }

    /**
     * A null list means the fetch failed. The rows stay as they were, with a toast only while the
     * fragment is visible. Otherwise the contents are swapped in place so the adapter's list stays
     * the same object.
     */
    @Override
    public void getList(List<DeviceDomain> deviceDomains) {
        srlRefresh.setRefreshing(false);
        if (deviceDomains == null) {
            if (isVisible()) {
                showToast(R.string.get_device_list_faild);
            }
            return;
        }
        devices.clear();
        devices.addAll(deviceDomains);
        checkDevices();
        adapter.notifyDataSetChanged();
    }

    /**
     * On success it marks the unbind as self-sent and broadcasts it for deletingDevice. When that
     * message reaches this fragment's handler, unbindDevice removes the row and takes the
     * deleteUnUpload branch.
     */
    @Override
    public void delete(boolean suc) {
        dismissLoadingDialog();
        showBroderIndex = -1;
        if (suc) {
            isMeSendMsg = true;
            MessageBus.getDefault().send(Constant.BUS_TYPE_UNBIND_DEVICE, deletingDevice);
        }
        adapter.notifyDataSetChanged();
        showToast(suc ? R.string.delete_deivce_success : R.string.delete_deivce_faild);
    }

    /**
     * A null name means failure. On success the show name is set on the entry at selectIndex,
     * which must still be the renamed device.
     */
    @Override
    public void rename(String name) {
        showBroderIndex = -1;
        if (name != null)
            devices.get(selectIndex).setShowName(name);
        adapter.notifyDataSetChanged();
        showToast(name == null ? R.string.rename_deivce_faild : R.string.rename_deivce_success);
    }

    /**
     * True once an option in the rename-or-delete chooser was picked, so its dismiss listener
     * leaves the row mark alone.
     */
    boolean isClick = false;
    /**
     * Time of the last accepted row tap, used by the 500 ms debounce in onItemClick.
     */
    long lastClickTime = 0;

    /**
     * A new dialog is built per long press; both buttons null the field after dismissing. On
     * confirm, selectIndex is checked against the current size because the rows may have been
     * replaced since the long press.
     */
    void initUnBindDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.isVertical(false);

        builder.setTitle(R.string.dialog_delete_title);
        builder.setMessage(R.string.dialog_delete_msg);
        builder.setRightButton(R.string.dialog_delete_ok, (dialog, which) -> {
            if (selectIndex < devices.size()) {
                showLoadingDialog();
                // Kept so that delete(), called later by the presenter, knows which device to
                // announce as unbound.
                deletingDevice = devices.get(selectIndex);
                mPersenter.deleteDevice(deletingDevice);
            }
            unBindDialog.dismiss();
            unBindDialog = null;
            onEventTrack("deviceUnBindConfirm");
        });
        builder.setLeftButton(R.string.cancel, (dialog, which) -> {
            unBindDialog.dismiss();
            unBindDialog = null;
            onEventTrack("deviceUnBindCancel");
        });
        unBindDialog = builder.create();
        unBindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showBroderIndex = -1;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A null or empty list does nothing. Otherwise it keeps only the devices the system Bluetooth
     * reports as connected by MAC, and if any remain, prompts for each through initDialog.
     */
    @Override
    public void getPairdDevices(List<DeviceDomain> deviceDomains) {
        if (!ObjectUtil.isCollectionEmpty(deviceDomains)) {
            List<DeviceDomain> connectedDomains = new ArrayList<>();
            for (int i = 0; i < deviceDomains.size(); i++) {
                DeviceDomain deviceDomain = deviceDomains.get(i);
                /**
                 * 从系统的蓝牙获取连接的蓝牙
                 */
                if (Util.isBtConDeviceByMac(deviceDomain.getMacAddress())) {//判断是否是连接的蓝牙设备--根据mac地址判断
                    connectedDomains.add(deviceDomain);
                }

            }
            if (connectedDomains.size() > 0) {
                LogUtil.d("总共有" + connectedDomains.size() + "个已连接设备");

                initDialog(connectedDomains);
                pairdDialog.show();
            }
        }
    }

    private String connectedMac;//连接后的mac地址
    boolean isMeSendMsg = false;//是否是自己发送的解绑消息
    /**
     * Set when the unbind dialog is confirmed, and read by delete() on success.
     */
    private DeviceDomain deletingDevice;

    /**
     * Type 107 empties the rows and shows the placeholder. Type 200 starts a refresh with the
     * spinner shown.
     */
    @Override
    protected void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        switch (message.getType()) {
            case 107:
                devices.clear();
                adapter.notifyDataSetChanged();
                checkDevices();
                break;

            case 200:
                srlRefresh.setRefreshing(true);
                mPersenter.getDeviceList();
                break;
        }
    }

    private void showOTADialog() {
    }


}
