/*
 * Shows a panel listing the tasks one device can run in a scene, and reports the tapped task to a
 * registered listener. newInstance packs the device, the task list and the current scene into the
 * arguments. onCreate reads them back, and initView inflates the content, sets the title and
 * builds the list. Each row is marked as chosen when isContainsTaskBean finds a matching action
 * already in the scene. Taps made before a listener is set are ignored.
 */
package com.lanmenix.aiot.activity.scene;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.heytap.nearx.uikit.widget.panel.NearPanelFragment;
import com.lanmenix.aiot.R;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.scene.SceneBean;
import com.lanmenix.iot.common.scene.SceneTaskBean;

import java.util.ArrayList;

public class SceneTaskSelectDialogFragment extends NearPanelFragment {

    private final String TAG = SceneTaskSelectDialogFragment.class.getSimpleName();

    /**
     * Bundle keys shared by newInstance and onCreate; the same key must be used on both sides or
     * the value reads back as null.
     */
    private static String ARG_DEVICE = "device";
    private static String ARG_LIST = "sceneList";
    private static String ARG_SCENE = "sceneBean";
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private ArrayList<SceneTaskBean> mList;
    private BaseQuickAdapter<SceneTaskBean, BaseViewHolder> mAdapter;
    private Device mDevice;
    private OnSceneTaskSelectListener mListener;
    private SceneBean mSceneBean;


    public SceneTaskSelectDialogFragment() {

    }

    /**
     * The device, task list and scene are passed only through the arguments bundle and read back
     * in onCreate. The constructor exists for the system to recreate the fragment, so callers use
     * this factory.
     */
    public static SceneTaskSelectDialogFragment newInstance(final Device device, ArrayList<SceneTaskBean> list,
                                                            SceneBean sceneBean) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DEVICE, device);
        args.putSerializable(ARG_LIST, list);
        args.putSerializable(ARG_SCENE, sceneBean);
        SceneTaskSelectDialogFragment fragment = new SceneTaskSelectDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        args.getSerializable(SceneTaskSelectDialogFragment.ARG_LIST);
        // Reads the arguments without a null check, so a fragment created without newInstance (no
        // arguments bundle) fails here.
        mDevice = (Device) args.get(SceneTaskSelectDialogFragment.ARG_DEVICE);
        mList = (ArrayList<SceneTaskBean>) args.get(SceneTaskSelectDialogFragment.ARG_LIST);
        mSceneBean = (SceneBean) args.get(SceneTaskSelectDialogFragment.ARG_SCENE);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // Inflated without a parent and then added to the panel's content view; the cast requires
        // getContentView to return a ViewGroup.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.aiot_fragment_scene_task_select,
                null, false);
        ((ViewGroup) getContentView()).addView(view);
        mTvTitle = view.findViewById(R.id.tv_title);
        // mDevice comes from the bundle and must be non-null, since both the title and the wear
        // check below call into it.
        mTvTitle.setText(mDevice.getShowName());
        // The description line is turned on only for wear device types; for other types it keeps
        // the visibility set in the layout.
        if (mDevice.getDeviceType().isWearDeviceType()) {
            view.findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
        }


        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new BaseQuickAdapter<SceneTaskBean, BaseViewHolder>(R.layout.aiot_item_scene_task_item) {

            @Override
            protected void convert(BaseViewHolder helper, SceneTaskBean item) {
                convertTaskItem(helper, item);
            }

            protected void convertTaskItem(BaseViewHolder helper, SceneTaskBean item) {
                helper.setText(R.id.tv_name, item.actionName);
                boolean containsTaskBean = isContainsTaskBean(mSceneBean, item);
                // The select mark is gone (takes no space) unless the scene already holds an
                // equivalent action for this task.
                helper.setGone(R.id.tv_select, !containsTaskBean);
                // Tasks of the custom-select type show an arrow, and every other task removes it.
                // Views are recycled, so both branches must set the state.
                boolean isNeedConfig = item.isCustomSelectTaskType();
                if (isNeedConfig) {
                    helper.setVisible(R.id.iv_arrow, true);
                } else {
                    helper.setGone(R.id.iv_arrow, true);
                }

                // An empty or null description removes the row's description view so the row
                // collapses; otherwise the text is set and shown.
                if (!TextUtils.isEmpty(item.description)) {
                    helper.setText(R.id.tv_description, item.description).setVisible(R.id.tv_description, true);
                } else {
                    helper.setGone(R.id.tv_description, true);
                }

            }
        };

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (mListener == null) {
                    return;
                }
                // The position indexes mList, which is the same list handed to the adapter by
                // setNewInstance below. Clicked positions and data stay in step only while that
                // list is not replaced.
                SceneTaskBean task = (SceneTaskBean) mList.get(position);
                mListener.onTaskSelected(mDevice, task);
            }
        });
        mAdapter.setNewInstance(mList);
    }

    public void setOnSceneTaskSelectListener(OnSceneTaskSelectListener listener) {
        mListener = listener;
    }

    /**
     * Returns false for a null scene or a task with no executor_property, and skips scene actions
     * with no executor_property. An action matches when it has the task's entity_id and either it
     * is custom-select with the same taskType, or its executor_property equals the task's.
     * Example: task entity "e1" with property P, and an action on "e1" also with P, gives true. An
     * action on "e2" never matches, whatever its property.
     */
    private boolean isContainsTaskBean(SceneBean sceneBean, SceneTaskBean task) {
        if (sceneBean == null) {
            return false;
        }
        if (task.executor_property == null) {
            return false;
        }
        for (SceneTaskBean actionBean : sceneBean.getActions()) {
            if (actionBean.executor_property == null) {
                continue;
            }
            if (TextUtils.equals(actionBean.entity_id, task.entity_id)) {
                if (actionBean.isCustomSelectTaskType() && task.taskType == actionBean.taskType) {
                    return true;
                }
                if (task.executor_property.equals(actionBean.executor_property)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Package-private, so only classes in this package can implement it and register through
     * setOnSceneTaskSelectListener.
     */
    interface OnSceneTaskSelectListener {
        void onTaskSelected(Device device, SceneTaskBean task);
    }
}
