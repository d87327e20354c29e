/*
 * Lets the user pick devices for an outlet group, either creating a new group or editing an
 * existing one. initData reads the device from the intent, gives it to the presenter and asks the
 * presenter to load candidate devices. The presenter answers through the view callbacks:
 * showGroupDevices fills the adapter and, when the device is a group, marks its current members as
 * selected. Tapping a row flips its selection and re-evaluates the title-bar save text, which
 * needs at least two selected rows to be enabled. Saving sends the selected IDs to the presenter
 * for a group; for a single device it asks for a name and creates a new group.
 */
package com.lanmenix.iot.outlet.activity.setting;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.EditDialog;
import com.lanmenix.iot.common.model.group.RLGroupDeviceBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.outlet.R;
import com.lanmenix.iot.outlet.activity.setting.presenter.OutletGroupPresenter;
import com.lanmenix.iot.outlet.activity.setting.view.IOutletGroupView;
import com.lanmenix.iot.outlet.weight.TitleView;

import java.util.ArrayList;
import java.util.List;

public class OutletGroupActivity extends BaseActivity<OutletGroupPresenter> implements IOutletGroupView {

    private TitleView titleView;
    private RecyclerView recyclerView;

    /**
     * Device passed in under KEY_DEVICE; its isGroup() result decides between the edit path and
     * the create path in both initData and onSaveClick.
     */
    private Device device;
    /**
     * IDs of the current group members, set only when the device is a group; it stays null
     * otherwise, so showGroupDevices preselects nothing.
     */
    private List<String> selectedDeviceIds;
    private BaseQuickAdapter<RLGroupDeviceBean, BaseViewHolder> adapter;

    //================================= Life Cycle ====================================

    @Override
    public int getLayoutResID() {
        return R.layout.realme_outlet_activity_group;
    }

    @Override
    public void initViews() {
        super.initViews();
        titleView = findViewById(R.id.titleView);
        recyclerView = findViewById(R.id.recyclerView);

        // Save starts disabled and grey because nothing is selected yet; updateSaveButtonState
        // enables it once two rows are selected.
        titleView.getRightText().setEnabled(false);
        titleView.getRightText().setTextColor(ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.sp_device_item_value_color));
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "KEY_DEVICE");
        mPresenter.setDevice(device);
        if (device.isGroup()) {
            // Filled before the load is requested, since showGroupDevices reads this list to mark
            // existing members as selected.
            selectedDeviceIds = mPresenter.getGroupDeviceIds();
            titleView.setTitleName(com.lanmenix.iot.common.R.string.realme_common_group_manage_str);
        }
        mPresenter.loadGroupDevices();

        // Change animations are turned off on the next line so that notifyItemChanged after a tap
        // redraws the row's selection mark without a cross-fade.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new BaseQuickAdapter<RLGroupDeviceBean, BaseViewHolder>(R.layout.realme_outlet_adapter_item_outletbean, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, RLGroupDeviceBean item) {
                helper.setText(R.id.tv_name, item.getShowName());
                // The icon URL comes from the base device of the activity's device, not of the row
                // item; if none is found, the image is loaded by converting the row's name
                // instead.
                Device baseDevice = OutletManager.getInstance().getBaseDevice(device);
                if (baseDevice != null){
                    GlideHelper.loadImage(mActivity, ImagePic.getDeviceImage(item.getName()), baseDevice.imageUrl, (ImageView) helper.getView(R.id.iv_icon));
                }else {
                    GlideHelper.loadImageWithConvertedUrl(mActivity, helper.getView(R.id.iv_icon),item.getName());
                }
                helper.getView(R.id.iv_item_select).setSelected(item.isSelect());
            }
        };
        recyclerView.setAdapter(adapter);
        // Selection state lives on the bean itself, so toggling it, redrawing that one row and
        // recounting keep the list and the save button in step.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            RLGroupDeviceBean bean = OutletGroupActivity.this.adapter.getItem(position);
            bean.setSelect(!bean.isSelect());
            OutletGroupActivity.this.adapter.notifyItemChanged(position);
            updateSaveButtonState();
        });
    }

    @Override
    public void initEvents() {
        super.initEvents();
        titleView.setBackClickListener(this::onBackClick);
        titleView.setRightOperationClickListener(this::onSaveClick);
    }

    //================================= Action ====================================

    private void onBackClick(View view) {
        finish();
    }

    private void onSaveClick(View view) {
        if (device.isGroup()) {
            saveGroupMembers();
            return;
        }
        // Creation path: with 20 or more existing groups a new one is refused, e.g. 19 groups lets
        // the name dialog open, while 20 shows the limit toast.
        if (mPresenter.getGroupCount() >= 20) {
            showToast(com.lanmenix.iot.common.R.string.realme_common_group_num_max);
            return;
        }
        showCreateGroupDialog();
    }

    //================================= View Interface ====================================

    @Override
    public void onCreateGroupSuccess(String obj) {
        dismissLoadingDialog();
        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_create_group_success));
        finish();
    }

    @Override
    public void onCreateGroupFailed(String code, String errorMsg) {
        dismissLoadingDialog();
        ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_save_fail));
    }

    @Override
    public void showGroupDevices(List<RLGroupDeviceBean> groupDevices) {
        dismissLoadingDialog();
        // Fewer than two candidates cannot form a group, so a hint is shown, but the list is still
        // handed to the adapter below.
        if (groupDevices == null || groupDevices.size() < 2) {
            showToast(com.lanmenix.iot.common.R.string.realme_common_group_min);
        }
        if (selectedDeviceIds != null && groupDevices != null) {
            for (int i = 0; i < groupDevices.size(); i++) {
                if (selectedDeviceIds.contains(groupDevices.get(i).getDevId())) {
                    groupDevices.get(i).setSelect(true);
                }
            }
        }
        // Rows are replaced wholesale with the new list, including any selection flags set in the
        // loop above.
        adapter.setNewInstance(groupDevices);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetGroupDevicesFailed(String code, String errorMsg) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
    }

    @Override
    public void onRemoveDevicesSuccess() {
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_success);
        finish();
    }

    @Override
    public void onRemoveDevicesFailed(String code, String errorMsg) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_fail);
    }

    //================================= Private Method ====================================

    private void showCreateGroupDialog() {
        EditDialog.Builder builder = new EditDialog.Builder(this);
        builder.setTitle(com.lanmenix.iot.common.R.string.realme_common_input_group_name);
        builder.setHint(com.lanmenix.iot.common.R.string.realme_common_input_group_name);
        builder.setPositiveListener(new EditDialog.OnPositiveClickListener() {
            @Override
            public void onClick(String input, Dialog dialog) {
                // An empty name keeps the dialog open with a prompt; only a non-empty name
                // dismisses it and starts creation.
                if (TextUtils.isEmpty(input)) {
                    showToast(com.lanmenix.iot.common.R.string.realme_common_input_group_name);
                    return;
                }
                dialog.dismiss();
                createGroup(input);
            }
        });
        builder.create().show();
    }

    /**
     * Counts selected rows on each call, e.g. with one row selected the button stays disabled and
     * grey, and selecting a second enables it and turns the text black.
     */
    private void updateSaveButtonState() {
        int count = 0;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelect()) {
                count++;
            }
        }

        if (count >= 2) {
            titleView.getRightText().setEnabled(true);
            titleView.getRightText().setTextColor(ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.black));
        } else {
            titleView.getRightText().setEnabled(false);
            titleView.getRightText().setTextColor(ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.sp_device_item_value_color));
        }
    }

    private void createGroup(String name) {
        List<String> groupDevices = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            RLGroupDeviceBean item = adapter.getItem(i);
            if (item.isSelect()) {
                groupDevices.add(item.getDevId());
            }
        }
        // Rechecks the two-device minimum on the current selection before the loading dialog and
        // the presenter call; the reply arrives in onCreateGroupSuccess or onCreateGroupFailed.
        if (groupDevices.size() < 2) {
            showToast(com.lanmenix.iot.common.R.string.realme_common_group_min);
            return;
        }

        showLoadingDialog();
        mPresenter.createGroup(name, groupDevices);
    }

    /**
     * Collects every selected row's ID, existing members included, and passes the full list to
     * removeDevicesFromGroup under the same two-device minimum; the reply arrives in
     * onRemoveDevicesSuccess or onRemoveDevicesFailed.
     */
    private void saveGroupMembers() {
        List<String> remove = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            RLGroupDeviceBean item = adapter.getItem(i);
            if (item.isSelect()) {
                remove.add(item.getDevId());
            }
        }
        if (remove.size() < 2) {
            showToast(com.lanmenix.iot.common.R.string.realme_common_group_min);
            return;
        }

        showLoadingDialog();
        mPresenter.removeDevicesFromGroup(remove);
    }
}
