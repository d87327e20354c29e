/*
 * Shows a bottom panel of scenes under the fixed manual-scene title, marks each scene already used
 * as an action of the scene passed in, and reports taps to a listener. newInstance stores the list
 * and that scene in the arguments, onCreate reads both back, and initView inflates the shared
 * task-select layout and builds the adapter. The marks are worked out from mSceneBean each time a
 * row binds, and nothing here replaces it after creation. A tap only forwards the chosen scene; it
 * does not change which rows are marked.
 */
package com.lanmenix.aiot.activity.scene;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.heytap.nearx.uikit.widget.panel.NearPanelFragment;
import com.lanmenix.aiot.R;
import com.lanmenix.iot.common.scene.SceneBean;
import com.lanmenix.iot.common.scene.SceneTaskBean;

import java.util.ArrayList;

public class SceneManualSelectDialogFragment extends NearPanelFragment {
    private static String ARG_LIST = "sceneList";
    private static String ARG_SCENE="sceneBean";
    private final String TAG = SceneManualSelectDialogFragment.class.getSimpleName();
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private OnSceneTaskSelectListener mListener;
    private BaseQuickAdapter<SceneBean, BaseViewHolder> mAdapter;
    private ArrayList<SceneBean> mList;
    /**
     * The scene whose actions decide which rows are marked; when it is null no row is marked.
     */
    private SceneBean mSceneBean;

    public SceneManualSelectDialogFragment() {
    }

    public static SceneManualSelectDialogFragment newInstance(ArrayList<SceneBean> list,SceneBean sceneBean) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_LIST, list);
        args.putSerializable(ARG_SCENE, sceneBean);
        SceneManualSelectDialogFragment fragment = new SceneManualSelectDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        Object ob = bundle.getSerializable(ARG_LIST);
        // The click handler indexes this list by adapter position, so rows must stay in the same
        // order as its entries.
        mList = (ArrayList<SceneBean>) bundle.get(ARG_LIST);
        mSceneBean=(SceneBean)bundle.get(ARG_SCENE);

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.aiot_fragment_scene_task_select,null,false);
        ((ViewGroup) getContentView()).addView(rootView);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        // The title is a fixed string resource, unlike the weather panel, which takes its title as
        // an argument.
        mTvTitle.setText(com.lanmenix.iot.common.R.string.realme_common_manual_scene);
        initRecyclerView(rootView);
    }

    private void initRecyclerView(@NonNull View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<SceneBean, BaseViewHolder>(R.layout.aiot_item_scene_task_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper,
                                   SceneBean item) {
                convertTask(helper, item);
            }

            protected void convertTask(@NonNull BaseViewHolder helper,
                                       SceneBean item) {
                helper.setText(R.id.tv_name, item.getName());
                // The marked state comes from scanning every action of mSceneBean, so each bind
                // costs one pass over those actions.
                boolean isSelect=isContainsTaskBean(mSceneBean,item);
                // The select label is shown only for marked rows, while the arrow and description
                // are hidden on every row.
                helper.setGone(R.id.tv_select,!isSelect);
                helper.setGone(R.id.iv_arrow,true);
                helper.setGone(R.id.tv_description,true);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Checked before indexing, so with no listener a tap neither reads the list nor
                // does anything else.
                if (mListener == null) return;
                SceneBean mSelectData = mList.get(position);
                mListener.onSceneTaskSelect(mSelectData);
            }
        });
        mAdapter.setNewInstance(mList);

    }

    public void setOnSceneTaskSelectListener(OnSceneTaskSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * A scene counts as contained when any action's entity_id equals its third-party data id.
     * TextUtils.equals treats two nulls as equal, so an action with a null entity_id matches a
     * scene whose third-party data id is also null. The first match returns at once.
     */
    private boolean isContainsTaskBean(SceneBean sceneTaskBean, SceneBean sceneBean) {
        if(sceneTaskBean==null||sceneBean==null){
            return false;
        }
        for (SceneTaskBean task : sceneTaskBean.getActions()) {
            if (TextUtils.equals(task.entity_id, sceneBean.getThirdDataId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Package-private callback that receives the tapped scene.
     */
    interface OnSceneTaskSelectListener {
        void onSceneTaskSelect(SceneBean data);
    }

}
