/*
 * Shows a bottom panel that lists the scene conditions one device offers and reports which one the
 * user taps. newInstance packs the device, the condition list and the current selection into the
 * fragment arguments, and onCreate reads them back into fields. initView builds the title and the
 * list from those fields, so onCreate must run first. Each row is highlighted when it matches the
 * preselected condition by statisticsId and, for conditions that carry one, by mac. Taps go to the
 * listener registered through setOnDeviceConditionSelect.
 */
package com.lanmenix.aiot.activity.scene;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.heytap.nearx.uikit.widget.panel.NearPanelFragment;
import com.lanmenix.aiot.R;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.scene.SceneConditionBean;

import java.util.ArrayList;

public class SceneConditionDeviceSelectDialogFragment extends NearPanelFragment {
    private final String TAG = SceneConditionDeviceSelectDialogFragment.class.getSimpleName();

    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same key for each
     * value.
     */
    private static String ARG_DEVICE = "device";
    private static String ARG_LIST = "sceneList";
    private static String ARG_BEAN = "conditionBean";
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private Device mDevice;
    private BaseQuickAdapter<SceneConditionBean, BaseViewHolder> mAdapter;
    /**
     * The same list is handed to the adapter and used to resolve a tapped position back to its
     * bean.
     */
    private ArrayList<SceneConditionBean> mList;
    private OnSceneConditionSelectListener mListener;
    /**
     * The condition chosen earlier; when null, isContainsConditionBean returns false and no row is
     * highlighted.
     */
    private SceneConditionBean mNowConditionBean;

    /**
     * selectCondition may be null when nothing was chosen before; all three values must be
     * Serializable to go into the Bundle.
     */
    public static SceneConditionDeviceSelectDialogFragment newInstance(Device device, ArrayList<SceneConditionBean> list, SceneConditionBean selectCondition) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DEVICE, device);
        args.putSerializable(ARG_LIST, list);
        args.putSerializable(ARG_BEAN, selectCondition);
        SceneConditionDeviceSelectDialogFragment fragment = new SceneConditionDeviceSelectDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SceneConditionDeviceSelectDialogFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance; without setArguments, getArguments()
        // returns null and the reads below throw.
        Bundle arguments = getArguments();
        ArrayList<SceneConditionBean> serializable = (ArrayList<SceneConditionBean>) arguments.getSerializable(ARG_LIST);
        mDevice = (Device) arguments.get(ARG_DEVICE);
        mList = (ArrayList<SceneConditionBean>) arguments.get(ARG_LIST);
        mNowConditionBean = (SceneConditionBean) arguments.getSerializable(ARG_BEAN);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Inflated without a parent and then appended to the panel's content container provided by
        // the base class.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.aiot_fragment_scene_task_select, null, false);
        ((ViewGroup)getContentView()).addView(rootView);
        initTitles(rootView);
        initRecyclerView(rootView);
    }

    private void initTitles(View rootView) {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvTitle.setText(mDevice.getShowName());
        // The description line appears only for the two watch names; INVISIBLE rather than GONE
        // keeps its space in the layout.
        if (TextUtils.equals(mDevice.getName(), WearGlobal.idoWatchSecondary)
                || TextUtils.equals(mDevice.getName(), WearGlobal.talbeToWatch)) {
            rootView.findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.tv_desc).setVisibility(View.INVISIBLE);
        }
    }

    private void initRecyclerView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<SceneConditionBean, BaseViewHolder>(R.layout.aiot_item_scene_task_item) {

            @Override
            protected void convert(BaseViewHolder helper, SceneConditionBean item) {
                bindItem(helper, item);
            }

            // Binds a single row; it runs again for recycled views, so every branch sets both
            // states explicitly to avoid stale looks.
            protected void bindItem(BaseViewHolder helper, SceneConditionBean item) {
                helper.setText(R.id.tv_name, item.conditionName);
                // Custom-select rows get an enter arrow, the others a radio drawable whose
                // selected state marks the match below.
                if (item.isCustomSelectConditionType()) {
                    helper.setBackgroundResource(R.id.iv_arrow, com.lanmenix.iot.common.R.mipmap.sp_iv_device_enter);
                } else {
                    helper.setBackgroundResource(R.id.iv_arrow, com.lanmenix.iot.common.R.drawable.bg_radiobutton);
                }
                helper.setText(R.id.tv_description, item.conditionDescription);
                // Descriptions are shown only when checkShowTips is true, so for other devices the
                // row text is the name alone.
                helper.setGone(R.id.tv_description, !checkShowTips());
                if (isContainsConditionBean(mNowConditionBean, item)) {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(), com.lanmenix.iot.common.R.color.common_theme_blue));
                    helper.getView(R.id.iv_arrow).setSelected(true);
                } else {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(), com.lanmenix.iot.common.R.color.black));
                    helper.getView(R.id.iv_arrow).setSelected(false);
                }
                // The beta tag follows the same two-name test as the description.
                if(TextUtils.equals(mDevice.getName(), WearGlobal.idoWatchSecondary) || TextUtils.equals(mDevice.getName(), WearGlobal.talbeToWatch)){
                    helper.setVisible(R.id.tv_beta,true);
                }else {
                    helper.setGone(R.id.tv_beta,true);
                }
                helper.setText(R.id.tv_select,"");
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // The position indexes mList, the list given to the adapter at the end of this
                // method; with no listener registered the tap does nothing.
                SceneConditionBean sceneConditionBean = mList.get(position);
                if (mListener != null) {
                    mListener.onDeviceConditionSelect(sceneConditionBean);
                }
            }
        });
        // Rows are bound from mList, so highlighting depends on mNowConditionBean having been read
        // in onCreate.
        mAdapter.setNewInstance(mList);

    }

    public void setOnDeviceConditionSelect(OnSceneConditionSelectListener listener) {
        mListener = listener;
    }

    /**
     * Receives the bean of the tapped row; the panel itself does not close or store the choice.
     */
    interface OnSceneConditionSelectListener {
        void onDeviceConditionSelect(SceneConditionBean bean);
    }

    /**
     * With an empty nowBean.mac only statisticsId is compared; otherwise both mac and statisticsId
     * must match. Example: now {mac "A", id "X"} against a row {mac "B", id "X"} gives false.
     */
    private boolean isContainsConditionBean(SceneConditionBean nowBean, SceneConditionBean bean) {

        if (nowBean == null) {
            return false;
        }

        //condition id相等
        boolean isConditionIdEqual = TextUtils.equals(nowBean.statisticsId, bean.statisticsId);

        //如果是内部条件，直接判断statisticsId是否相等
        if(TextUtils.isEmpty(nowBean.mac)){
            return isConditionIdEqual;
        }

        //外部条件
        if(TextUtils.equals(nowBean.mac, bean.mac)){
            return isConditionIdEqual;
        }
        return false;
    }

    /**
     * The same device-name test as the title and beta tag, kept in one place for the description
     * visibility.
     */
    private boolean checkShowTips() {
        return TextUtils.equals(mDevice.getName(), WearGlobal.idoWatchSecondary) || TextUtils.equals(mDevice.getName(), WearGlobal.talbeToWatch);
    }
}
