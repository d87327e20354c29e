/*
 * Lists the infrared sub devices of the device passed in the intent and lets the user make one of
 * them the current sub device in the shared AirConditionerConfig before opening the study list.
 * initData hands the device to the presenter and asks it for sub devices, and the presenter
 * answers through the IMySubDevView callbacks. Tapping an item starts one or two queries, chosen
 * by the kind of sub device, and only their success callbacks write the config and open
 * StudyListActivity. Each query opens a loading dialog, and every success and error callback
 * dismisses it.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.presenter.MySubDevPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.view.IMySubDevView;
import com.lanmenix.iot.airconditionercontrol.activity.study.StudyListActivity;
import com.lanmenix.iot.airconditionercontrol.constant.AirConditionerConfig;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.utils.IntentUtils;

import java.util.List;

@CreatePresenter(presenter = MySubDevPresenter.class)
public class MySubDevFragment extends BaseFragment<MySubDevPresenter> implements IMySubDevView {

    private RecyclerView recyclerView;
    private TextView nextView;

    /**
     * Last list delivered by showSubDevices; null until the first answer arrives.
     */
    private List<RlInfraredSubDevBean> subDevs;

    private Device device;

    private BaseQuickAdapter<RlInfraredSubDevBean, BaseViewHolder> adapter;
    /**
     * Id of the row that shows the selected mark, taken from the configured sub device in onStart;
     * null while none is configured, which leaves every row unmarked.
     */
    private String selectedDevId;
    /**
     * Item tapped last, kept across the asynchronous queries so the callbacks know which sub
     * device their answer belongs to.
     */
    private RlInfraredSubDevBean selectedSubDev;
    /**
     * Remote key of a study sub device, held between showRemoteKey and showLearnedInfrared.
     */
    private RlRemoteKeyBean pendingRemoteKey;

    @Override
    protected int getLayoutResID() {
        return R.layout.realme_aircon_fragment_my_subdev;
    }

    @Override
    public void initViews() {
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        nextView = mRootView.findViewById(R.id.tv_next);
    }

    @Override
    public void initData() {
        device = (Device) IntentUtils.getSerializableExtra(getActivity().getIntent(), "KEY_DEVICE");
        adapter = new BaseQuickAdapter<RlInfraredSubDevBean, BaseViewHolder>(R.layout.realme_aircon_adapter_item_choise, subDevs) {
            @Override
            protected void convert(BaseViewHolder holder, RlInfraredSubDevBean bean) {
                bindSubDev(holder, bean);
            }

            protected void bindSubDev(BaseViewHolder holder, RlInfraredSubDevBean bean) {
                if (bean.getDevId().equals(selectedDevId)) {
                    holder.getView(R.id.iv_item_select).setSelected(true);
                } else {
                    holder.getView(R.id.iv_item_select).setSelected(false);
                }
                holder.setText(R.id.tv_day_data, bean.getDevName());
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The presenter gets the device before the first query is started.
        mPresenter.setDevice(device);
        showLoadingDialog();
        mPresenter.querySubDevices();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                RlInfraredSubDevBean item = adapter.getItem(i);
                RlInfraredSubDevBean current = AirConditionerConfig.getInstance().subDev;
                // Tapping the sub device that is already configured skips every query and reuses
                // the key and learned list stored in the config.
                if (current != null && item.getDevId().equals(current.getDevId())) {
                    openStudyList();
                    return;
                }
                selectedSubDev = item;
                // DIY sub devices need only their learned list; all others first load their remote
                // keys, and showRemoteKey then decides whether a learned list is needed too.
                if (selectedSubDev.isDiySubDev()) {
                    showLoadingDialog();
                    mPresenter.queryLearnedInfrared(selectedSubDev.getDevId());//查询学习到的红外数据列表
                } else {
                    showLoadingDialog();
                    mPresenter.queryRemoteKey(String.valueOf(selectedSubDev.getRemoteId()));//查询按键数据
                }
            }
        });

        nextView.setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View view) {
        // Intent.getExtras returns a copy, so adding key_bean leaves this activity's intent
        // unchanged; the bean sent is whatever sub device the config holds, null if none has been
        // chosen.
        Bundle extras = getActivity().getIntent().getExtras();
        extras.putSerializable("key_bean", AirConditionerConfig.getInstance().subDev);
        startActivity(StudyListActivity.class, extras);
    }

    @Override
    public void showSubDevices(List<RlInfraredSubDevBean> subDevs) {
        dismissLoadingDialog();
        this.subDevs = subDevs;
        adapter.setNewInstance(subDevs);
        // A null or empty answer still clears the list and then prompts the user to add a sub
        // device first.
        if (subDevs == null || subDevs.size() == 0) {
            showToast(R.string.realme_aircon_add_first);
        }
    }

    @Override
    public void showError(String code, String msg) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_data_fail);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to this screen, so the mark follows the sub device now in the
        // config; the adapter check guards against the adapter not being built yet.
        if (AirConditionerConfig.getInstance().subDev != null) {
            selectedDevId = AirConditionerConfig.getInstance().subDev.getDevId();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRemoteKey(RlRemoteKeyBean bean) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_success);
        // Config is written only after all needed queries succeed, so a failed query leaves the
        // previous sub device in place.
        // Study sub devices also need their learned list before the study list opens; the key
        // is held until that list arrives.
        if (selectedSubDev.isStudy()) {
            pendingRemoteKey = bean;
            showLoadingDialog();
            mPresenter.queryLearnedInfrared(selectedSubDev.getDevId());
        } else {
            AirConditionerConfig.getInstance().setSubDev(selectedSubDev);
            AirConditionerConfig.getInstance().setRemoteKey(bean);
            openStudyList();
        }
    }

    @Override
    public void showRemoteKeyError(String code, String message) {
        showToast(com.lanmenix.iot.common.R.string.realme_common_save_fail);
        dismissLoadingDialog();
    }

    @Override
    public void showLearnedInfrared(List<RlInfraredLearnedBean> result) {
        dismissLoadingDialog();
        // Example: a DIY sub device reaches here straight from the item tap and stores no key,
        // while a study sub device arrives by way of showRemoteKey and stores the key held in
        // pendingRemoteKey.
        if (selectedSubDev.isDiySubDev()) {
            AirConditionerConfig.getInstance().setRemoteKey(null);
        } else {
            AirConditionerConfig.getInstance().setRemoteKey(pendingRemoteKey);
        }
        AirConditionerConfig.getInstance().setSubDev(selectedSubDev);
        // Sub device, key and learned list are written together, right before the study list
        // opens.
        AirConditionerConfig.getInstance().setLearnedList(result);
        openStudyList();
    }

    @Override
    public void showLearnedError(String code, String message) {
        dismissLoadingDialog();
        showToast(com.lanmenix.iot.common.R.string.realme_common_loading_data_fail);
    }

    /**
     * Sends the sub device that the callbacks have just written to the config as key_bean, on a
     * copy of the activity's extras.
     */
    private void openStudyList() {
        Bundle extras = getActivity().getIntent().getExtras();
        extras.putSerializable("key_bean", AirConditionerConfig.getInstance().subDev);
        startActivity(StudyListActivity.class, extras);
    }
}
