/*
 * Shows a bottom panel with a title and a list of scene conditions, highlights the row matching
 * the current selection and passes taps to a listener. newInstance packs the title and list into
 * the arguments, onCreate reads them back into fields, and initView adds the inflated layout to
 * the panel content and builds the adapter over that list. The selection arrives through
 * setSelectCondition, which rebinds all rows. Each row then compares its display value with the
 * selected one to set the arrow's selected state and the name colour. A tap only reports the item
 * and never changes the highlight itself.
 */
package com.lanmenix.aiot.activity.scene;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.heytap.nearx.uikit.widget.panel.NearPanelFragment;
import com.lanmenix.aiot.R;
import com.lanmenix.iot.common.scene.SceneConditionBean;

import java.util.ArrayList;

public class SceneConditionWeatherDialogFragment extends NearPanelFragment {
    /**
     * Argument keys written by newInstance and read by onCreate, so both sides must use the same
     * constant.
     */
    private static String ARG_LIST = "sceneList";
    private static String ARG_title = "title";
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private OnSceneConditionSelectListener mListener;
    private BaseQuickAdapter<SceneConditionBean, BaseViewHolder> mAdapter;
    private ArrayList<SceneConditionBean> mList;
    private String mTitle;
    /**
     * Compared only by its display field; while it is null no row is highlighted.
     */
    private SceneConditionBean mSelectCondition;
    public SceneConditionWeatherDialogFragment() {}

    public static SceneConditionWeatherDialogFragment newInstance(String title, ArrayList<SceneConditionBean> list) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_LIST, list);
        args.putSerializable(ARG_title, title);
        SceneConditionWeatherDialogFragment fragment = new SceneConditionWeatherDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are always set, because callers create this fragment through newInstance and
        // the framework keeps them on recreation.
        Bundle bundle = getArguments();
        Object ob = bundle.getSerializable(ARG_LIST);
        // The click handler indexes this same list by adapter position, so rows map one-to-one and
        // in order to its entries.
        mList = (ArrayList<SceneConditionBean>) bundle.get(ARG_LIST);
        mTitle = (String) bundle.get(ARG_title);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Inflated without a parent and then added to the panel's content view, so the root's
        // layout parameters come from addView rather than from the layout file.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.aiot_fragment_scene_task_select,null,false);
        ((ViewGroup) getContentView()).addView(rootView);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        initRecyclerView(rootView);
    }

    private void initRecyclerView(@NonNull View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<SceneConditionBean, BaseViewHolder>(R.layout.aiot_item_scene_condition_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper,
                                   SceneConditionBean item) {
                convertCondition(helper, item);
            }

            protected void convertCondition(@NonNull BaseViewHolder helper,
                                            SceneConditionBean item) {
                helper.setText(R.id.tv_name, item.conditionName);
                String desc = item.conditionDescription;
// A description equal to the literal "condition" is not shown; in that case nothing is set, so
// visibility and text stay as the layout or an earlier binding of this holder left them.
String condition = "condition";
                if (!TextUtils.equals(desc,condition)) {
                    helper.setVisible(R.id.tv_description,true);
                    helper.setText(R.id.tv_description,desc);
                }
                // For example, a selection and an item whose display values are equal strings give
                // true, and both the selected arrow and the blue name follow from it.
                boolean isSelectData = checkEqulasSelectCondition(item);

                // Custom-select rows get the enter-arrow image and other rows the radio-button
                // background; the selected flag set below applies to whichever background was
                // chosen.
                if (item.isCustomSelectConditionType()) {
                    helper.setBackgroundResource(R.id.iv_arrow, com.lanmenix.iot.common.R.mipmap.sp_iv_device_enter);
                } else {
                    helper.setBackgroundResource(R.id.iv_arrow, com.lanmenix.iot.common.R.drawable.bg_radiobutton);
                }
                helper.getView(R.id.iv_arrow).setSelected(isSelectData);
                helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(),
                        isSelectData ? com.lanmenix.iot.common.R.color.common_theme_blue : com.lanmenix.iot.common.R.color.black));

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?,?> adapter, @NonNull View view, int position) {
                SceneConditionBean mSelectData = mList.get(position);
                // The listener is optional; without one a tap does nothing.
                if (mListener != null) {
                    mListener.onSceneConditionSelect(mSelectData);
                }
            }
        });
        mAdapter.setNewInstance(mList);

    }

    public void setOnSceneConditionSelectListener(OnSceneConditionSelectListener listener) {
        mListener = listener;
    }

    /**
     * May be called before the view exists, in which case the value is only stored and read when
     * the rows first bind; once the adapter exists it forces a full rebind.
     */
    public void setSelectCondition(SceneConditionBean data) {
        mSelectCondition = data;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True only when the selection and its display are non-null and the item's display equals it;
     * an item whose display is null never matches.
     */
    private boolean checkEqulasSelectCondition(SceneConditionBean itemSceneCondition) {
        if (mSelectCondition != null && mSelectCondition.display != null) {
            if (itemSceneCondition == null) return false;
            return mSelectCondition.display.equals(itemSceneCondition.display);
        }
        return false;
    }

    interface OnSceneConditionSelectListener {
        void onSceneConditionSelect(SceneConditionBean sceneCondition);
    }
}
