/*
 * Shows the dials installed on a bracelet as a list with three modes: normal, where tapping a row
 * switches the active dial; sorting, where rows can be dragged and deleted and the order is saved
 * on complete; and pick mode, entered when the host activity was started with ACTION_PICK, where
 * one dial is chosen and returned as the activity result. The list content comes from the
 * per-device DialLivaData observed in initData, which refills the shared dials list on each
 * change. The adapter's convert reads pickMode and sorting on every bind and also sets the title
 * button text and dragEnabled, so a mode change takes effect through notifyDataSetChanged.
 */
package com.lanmenix.iot.bracelet.dial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletFragment;
import com.lanmenix.iot.bracelet.contract.model.DeviceDialsInfo;
import com.lanmenix.iot.bracelet.dial.model.DialLivaData;
import com.lanmenix.iot.bracelet.dial.presenter.DialSortListPresenter;
import com.lanmenix.iot.bracelet.dial.views.IDialSortListView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.adapter.CommonAdapter;
import com.lanmenix.iot.common.adapter.MultiItemTypeAdapter;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DialMyListFragment extends BaseBraceletFragment<DialSortListPresenter, IDialSortListView> implements
        IDialSortListView {

    private RecyclerView recyclerView;

    private CommonAdapter adapter;

    private TitleView titleView;

    private TextView totalText;

    private TextView totalDesText;

    /**
     * Backing list shared by the adapter, the drag callback and the save call; it is cleared and
     * refilled in place, so the adapter keeps the same list object.
     */
    private List<ServerFaceBean> dials = new ArrayList<>();

    /**
     * True while the list is in edit mode; only the title's right button changes it, and every
     * bind reads it.
     */
    private boolean sorting;

    /**
     * Filled asynchronously by the capability callback in initViews; null until that callback
     * runs.
     */
    DeviceCapability deviceCapability;

    /**
     * When true, the drag handle stays hidden in sorting mode, which also blocks dragging because
     * the touch callback checks that handle's visibility.
     */
    boolean notSupportMyDialList;

    /**
     * Dial chosen in pick mode; rows are matched to it by faceUserId and systemDialId, not by
     * reference.
     */
    private ServerFaceBean selectedFace;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebinds all rows when the fragment is shown or hidden; adapter is still null before
        // initViews has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Packs the dial list under localData and the device under KEY_DEVICE; initViews reads the
     * device back from KEY_DEVICE.
     */
    public static DialMyListFragment newInstance(ArrayList<ServerFaceBean> faceBeans, BleDevice device) {
        DialMyListFragment fragment = new DialMyListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("localData", faceBeans);
        bundle.putSerializable("KEY_DEVICE", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        BleDevice device = (BleDevice) getArguments().getSerializable("KEY_DEVICE");
        // The callback stores the capability and derives notSupportMyDialList itself, since the
        // result may arrive after initViews has returned.
        BraceLetDeviceManagerProxy.getInstance(getActivity()).fetchCapability(device, false, new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
            @Override
            public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
                DialMyListFragment.this.deviceCapability = deviceCapability;
                DialMyListFragment.this.notSupportMyDialList =
                        deviceCapability != null && deviceCapability.isNotSupportMyDialListShort;
            }
        });
        // If the callback has already run, this repeats its value; otherwise deviceCapability is
        // still null and the flag starts as false.
        notSupportMyDialList = deviceCapability != null && deviceCapability.isNotSupportMyDialListShort;
        // Opened to pick an installed dial that is to be replaced
        pickMode = Intent.ACTION_PICK.equals(getActivity().getIntent().getAction());
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The title bar comes from the host activity's layout, not this fragment's root view.
        titleView = mActivity.findViewById(R.id.title_dial_my);
        totalText = mRootView.findViewById(R.id.tv_dial_total);
        totalDesText = mRootView.findViewById(R.id.tv_dial_total_des);
        // The right title button has two roles: in pick mode it returns the selection; otherwise
        // it toggles sorting by comparing its current text to the edit and complete strings.
        titleView.setRightTvListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickMode) {
                    // Nothing is returned until a row has been checked, and the activity stays
                    // open.
                    if (selectedFace == null) {
                        ToastUtil.showInAppResource(R.string.band_dial_replaced_select_tips);
                        return;
                    }
                    Intent intent = new Intent();
                    // The chosen dial goes back under replace_index with RESULT_OK, and then the
                    // activity closes.
                    intent.putExtra("replace_index", selectedFace);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();

                } else {
                    // Entering sorting only flips the flag; the rebind below turns the button text
                    // into complete.
                    if (titleView.getRightText().equals(getString(com.lanmenix.iot.common.R.string.realme_common_timer_edit_str))) {
                        sorting = true;
                    } else if (titleView.getRightText()
                            .equals(getString(com.lanmenix.iot.common.R.string.realme_common_complete))) {
                        sorting = false;
                        // Leaving sorting sends the current dials order, as rearranged by
                        // dragging, to the presenter to be saved.
                        mPersenter.updateInstallDials(dials);
                    }
                }
                // Rebinds every row so the new mode shows; convert also rewrites the title text,
                // which makes the next tap take the other branch. With an empty list no row is
                // bound, so the title text does not change.
                adapter.notifyDataSetChanged();
            }
        });
        adapter = new CommonAdapter<ServerFaceBean>(mActivity, R.layout.lx_sp_dial_my_item, dials) {
            @Override
            protected void convert(com.lanmenix.iot.common.widgets.ViewHolder holder, ServerFaceBean item, int position) {
                // Holders are recycled, so the configure icon is hidden on each bind and only the
                // normal-mode branch may show it again.
                holder.getView(R.id.iv_dial_my_configure).setVisibility(View.GONE);
                if (pickMode) {
                    holder.getView(R.id.iv_dial_my_delete).setVisibility(View.GONE);
                    holder.getView(R.id.iv_dial_my_sorting).setVisibility(View.GONE);

                    // A row can be chosen when the device tells static and dynamic dials apart, or
                    // when its static flag matches the dial passed in as data. For example, with
                    // no such distinction and a static initial dial, only static rows qualify.
                    boolean selectable = mPersenter.getDeviceCapability().isDistinguishSupportStaticAndDynamicDial ||
                            (initialFace != null && initialFace.isStaticDeviceFace() == item.isStaticDeviceFace());
                    // The device's dial info must also mark the index as deletable; otherwise the
                    // check mark is hidden, and initEvents then ignores taps on that row.
                    if (selectable && DialLivaData.getByDevice(device).getInfo().deletable(item.getIndex())) {
                        holder.getView(R.id.iv_dial_my_checked).setVisibility(View.VISIBLE);
                        holder.getView(R.id.iv_dial_my_checked).setSelected(selectedFace != null
                                && item.getFaceUserId() == selectedFace.getFaceUserId() && item.getSystemDialId() == selectedFace
                                .getSystemDialId());

                    } else {
                        holder.getView(R.id.iv_dial_my_checked).setVisibility(View.GONE);
                    }

                    dragEnabled = false;
                } else if (sorting) {
                    holder.getView(R.id.iv_dial_my_delete).setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_dial_my_checked).setVisibility(View.GONE);

                    // Non-deletable dials keep the delete icon hidden even in sorting mode.
                    if (!DialLivaData.getByDevice(device).getInfo().deletable(item.getIndex())) {
                        holder.getView(R.id.iv_dial_my_delete).setVisibility(View.GONE);
                    }

                    if (notSupportMyDialList) {
                        holder.getView(R.id.iv_dial_my_sorting).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.iv_dial_my_sorting).setVisibility(View.VISIBLE);
                    }
                    // The listener captures this bind's item and position.
                    holder.getView(R.id.iv_dial_my_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDelete(item, position);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // Set on each bound row so the button reads complete while sorting.
                    titleView.setRightString(getString(com.lanmenix.iot.common.R.string.realme_common_complete));
                    dragEnabled = true;
                } else {
                    // The configure entry appears only for dials whose control items are
                    // non-empty.
                    if (!TextUtils.isEmpty(item.getControlItems())) {
                        holder.getView(R.id.iv_dial_my_configure).setVisibility(View.VISIBLE);
                    }
                    holder.getView(R.id.iv_dial_my_delete).setVisibility(View.GONE);
                    holder.getView(R.id.iv_dial_my_sorting).setVisibility(View.GONE);
                    holder.getView(R.id.iv_dial_my_checked).setVisibility(View.VISIBLE);
                    // The check mark shows the dial the info marks as selected.
                    holder.getView(R.id.iv_dial_my_checked).setSelected(item.getSelected());
                    titleView.setRightString(
                            getString(com.lanmenix.iot.common.R.string.realme_common_timer_edit_str));
                    dragEnabled = false;
                    holder.getView(R.id.iv_dial_my_configure).setOnClickListener(view -> openQuickEdit(item, position, view));
                }
                holder.setText(R.id.tv_dial_name_my, item.getName());
                // Integer division by 1024, so 204800 shows as 200 and 1500 as 1.
                holder.setText(R.id.tv_dial_size_my, String
                        .format(getString(R.string.dowload_size),
                                item.getSize() / 1024L));
                Glide.with(context).load(item.getImageUrl()).into((ImageView) holder.getView(R.id.iv_dial_my));
            }

            // Opens the deploy screen for quick edit: it marks the dial as a new device face and
            // passes its row position. A successful result comes back with request code 10001 in
            // onActivityResult.
            private void openQuickEdit(ServerFaceBean dial, int position, View view) {
                Intent intent = new Intent(mActivity, DialDeployActivity.class);
                intent.putExtra("KEY_DEVICE", device);
                dial.setNewDeviceFace(true);
                intent.putExtra("data", dial);
                intent.putExtra("quickEdit", position);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 10001);
            }
        };
        recyclerView.setAdapter(adapter);

        // Whether a drag starts is decided per row by the handle visibility and by dragEnabled.
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        adapter.notifyDataSetChanged();
    }

    /**
     * Created on the first delete and reused; its buttons are set again on each call, so they act
     * on the latest dial.
     */
    private CommonDialog dialog;

    /**
     * Dial from the activity's data extra, read in initData; pick mode compares each row's static
     * flag with it.
     */
    private ServerFaceBean initialFace;

    /**
     * Capability from the fetch in initData; while it is null, the install breakdown text stays
     * visible.
     */
    private DeviceCapability latestCapability;

    /**
     * Confirm deletes the dial; cancel only closes the dialog.
     */
    private void confirmDelete(ServerFaceBean face, int position) {
        if (dialog == null) {
            dialog = new CommonDialog(mActivity, CommonDialog.TYPE.TEXT_CENTER);
        }
        dialog.setMessage(getString(R.string.band_face_sure_delete_str));
        dialog.setYesButton(getString(com.lanmenix.iot.common.R.string.realme_common_confirm), (CommonDialog.onYesOnclickListener) () -> {
            deleteDial(face);
        });
        dialog.setNoButton(getString(com.lanmenix.iot.common.R.string.realme_common_cancel), (CommonDialog.onNoOnclickListener) () -> {
            showEmpty();
        });
        dialog.show();
    }

    private void deleteDial(ServerFaceBean face) {
        // Shows a loading dialog that setSortEnabled dismisses; the presenter gets the face and
        // the full installed list from the device's live data.
        showLoadingDialog();
        mPersenter.deleteDial(face, DialLivaData.getByDevice(device).getInfo().getInstallDials());
        dialog.dismiss();
    }

    private void showEmpty() {
        dialog.dismiss();
    }

    @Override
    public void onSortSaved() {
        AppUtil.openAppDownloadPage(getActivity());
    }

    /**
     * Written by convert on each bind, true only in the sorting branch; read by
     * isLongPressDragEnabled.
     */
    private boolean dragEnabled = false;

    // Only rows that show the sort handle can be dragged or dropped onto
    ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Swipe flags are 0, so onSwiped is never triggered.
            return makeMovementFlags(isSortVisible((ViewHolder) viewHolder) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            if (!isSortVisible((ViewHolder) viewHolder)) {
                return false;
            }
            // Example: for dials A, B, C with from 0 and to 2, the remove gives B, C and the add
            // gives B, C, A, which matches the moved row.
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            adapter.notifyItemMoved(from, to);
            // Moving the item in the backing list keeps the order saved on complete in step with
            // what the user sees, also when the positions are not adjacent.
            dials.add(to, dials.remove(from));
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            // A drop target must itself show the sort handle, so rows with a hidden handle stay in
            // place.
            return isSortVisible((ViewHolder) target);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press starts a drag only if the last bound row took the sorting branch.
            return dragEnabled;
        }

        private boolean isSortVisible(ViewHolder viewHolder) {
            // The handle visibility set in convert serves as the per-row drag permission.
            return viewHolder.getView(R.id.iv_dial_my_sorting).getVisibility() == View.VISIBLE;
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.lx_fragment_dialmylist;
    }

    /**
     * Set in initViews from the host intent's action.
     */
    boolean pickMode = false;

    @Override
    public void initData() {
        super.initData();
        // May be null; in that case pick-mode rows qualify only through the capability flag.
        this.initialFace = (ServerFaceBean)IntentUtils.getParcelableExtra(requireActivity().getIntent(), "data");

        // A second capability fetch; its result only decides whether the install breakdown is
        // shown.
        BraceLetDeviceManagerProxy.getInstance(getActivity()).fetchCapability(device, false, new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
            @Override
            public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
                latestCapability = deviceCapability;
            }
        });

        // Observed with this fragment as lifecycle owner, so updates stop once it is destroyed.
        DialLivaData.getByDevice(device).observe(this, new Observer<DeviceDialsInfo>() {
            @Override
            public void onChanged(DeviceDialsInfo info) {
                handleInfo(info);
            }

            public void handleInfo(DeviceDialsInfo info) {
                LogUtil.debugAndSave("DialLivaData--->DeviceDialsInfo:" + info, LogPath.DIAL);
                // A null info is logged and otherwise ignored, and the current list stays.
                if (info == null) {
                    return;
                }
                // Replaces the contents in place, because the adapter holds this same list.
                dials.clear();
                dials.addAll(info.getInstallDials());
                adapter.notifyDataSetChanged();
                totalText
                        .setText(getString(R.string.band_dial_install_count, info.getTotalFaceInstallCount()));

                // When the device distinguishes static and dynamic dials, the breakdown is made
                // invisible but keeps its space, and its text is still set below.
                if(latestCapability != null && latestCapability.isDistinguishSupportStaticAndDynamicDial) {
                    totalDesText.setVisibility(View.INVISIBLE);
                } else {
                    totalDesText.setVisibility(View.VISIBLE);
                }

                // Format arguments in order: dynamic installed, dynamic supported, static
                // installed, static supported.
                totalDesText
                        .setText(getString(R.string.band_dial_install_info,
                                info.getDynamicFaceInstallCount(),
                                info.getDynamicFaceSupportCount(),
                                info.getStaticFaceInstallCount(),
                                info.getStaticFaceSupportCount()));
            }
        });
    }

    @Override
    public void initEvents() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores taps on rows that have no adapter position, such as rows being removed.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                DeviceDialsInfo info = DialLivaData.getByDevice(device).getInfo();
                // The dial is read from the live data's info at the tapped position, so that list
                // must have the same order as dials.
                ServerFaceBean dial = info.getDial(position);
                // In pick mode only rows with a visible check mark can be chosen; taps while
                // sorting match neither branch and do nothing.
                if (pickMode && isCheckVisible((ViewHolder) holder)) {
                    selectedFace = dial;
                    adapter.notifyDataSetChanged();

                } else if (!pickMode && !sorting) {
                    // Tapping the dial that is already active does nothing.
                    if (dials.get(position).getSelected()) {
                        return;
                    }
                    // Asks the presenter to switch dials, then posts the same info object back so
                    // observers run again.
                    mPersenter.switchDial(info.getDial(position), info.getInstallDials());
                    DialLivaData.getByDevice(device).setInfo(info);
                }
            }

            private boolean isCheckVisible(ViewHolder holder) {
                return holder.getView(R.id.iv_dial_my_checked).getVisibility() == View.VISIBLE;
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void setSortEnabled(boolean enabled) {
        // Dismisses the loading dialog only while the fragment is attached to an activity.
        if (isAdded()) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from quick edit rebinds the list; other results and request codes
        // are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            adapter.notifyDataSetChanged();
        }
    }
}
