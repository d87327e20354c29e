/*
 * Shows eight lighting scenes in a two-column grid and sends the chosen scene's code to the host
 * activity. sceneItems is rebuilt in onStart, and its positions match sceneCodes by index, so item
 * i both sends and is matched against sceneCodes[i]. After each rebuild, the item whose code
 * equals the stored dp "25" value is marked selected, but only while dp "21" is "scene". A click
 * marks just that item selected and sends its code, with a flag that is true when the lamp is
 * already in scene mode. A visibility set through setHidden before the views exist is applied when
 * they are built.
 */
package com.lanmenix.iot.lamp.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.config.LampConfigManager;
import com.lanmenix.iot.lamp.main.SceneListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SceneFragment extends BaseLampFragment {
    private RecyclerView recyclerView;
    private SceneListAdapter adapter;
    /**
     * Refilled in place rather than reassigned, so the instance passed to SceneListAdapter
     * receives the new items.
     */
    private List<SceneItem> sceneItems = new ArrayList<>();
    /**
     * Same order as buildScenes, so index i here belongs to item i; the two lists must keep the
     * same length and order.
     */
    private static final String[] sceneCodes = {
            "000e0d00000000000000000a0032",
            "040e0d00000000000000012c0154",
            "010e0d0000000000000003e801f4",
            "030e0d0000000000000001f401f4",
            "020e0d0000000000000003e80154",
            "05555502000003e803e800000000555502003d03e803e800000000555502007803e803e80000000055550200ae03e803e80000000055550200f003e803e800000000555502010e03e803e800000000",
            "075a5a02000003e803e8000000005a5a02003d03e803e8000000005a5a02007803e803e8000000005a5a0200ae03e803e8000000005a5a0200f003e803e8000000005a5a02010e03e803e800000000",
            "06646402000003e803e800000000646402003d03e803e800000000646402007803e803e80000000064640200ae03e803e80000000064640200f003e803e800000000646402010e03e803e800000000"};

    private View rootView;

    /**
     * Visibility requested by setHidden; initViews applies it when the views are built.
     */
    private boolean hidden;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug("WorkModel", "SceneFragment onCreate(): ");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scene_light_layout, null);
        LogUtil.debug("WorkModel", "SceneFragment onCreateView(): ");
        initViews(rootView);
        return rootView;
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(R.id.scene_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        rootView = root.findViewById(R.id.root_view);
        rootView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug("WorkModel", "SceneFragment onActivityCreated(): ");
        // onActivityCreated runs before onStart, so the first refreshScenes already finds the
        // adapter.
        adapter = new SceneListAdapter(activity, sceneItems);
        recyclerView.setAdapter(adapter);
        setupItemClick();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug("WorkModel", "SceneFragment onStart(): ");
        refreshScenes();
    }

    public void refreshScenes() {
        List<SceneItem> tempScene = buildScenes();
        // Rebuilding drops any previous selection, which the code below restores from the stored
        // scene.
        sceneItems.clear();
        sceneItems.addAll(tempScene);
        // The adapter is still null if this is called before onActivityCreated.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        String scene = LampConfigManager.getInstance().getDpValue("25");
        // That one code and an empty value both mean no scene is marked.
        if (scene.equals("000e0d0000000000000000c80000") || scene.equals("")) {
            return;
        }
        // indexOfScene returns -1 when the stored code is not in the table, and then nothing is
        // selected.
        int index = indexOfScene(scene);
        if (index >= 0) {
            // The selection is shown only while the work mode dp 21 is "scene".
            if ("scene".equals(LampConfigManager.getInstance().getDpValue("21"))) {
                sceneItems.get(index).setSelected(true);
                adapter.notifyDataSetChanged();
            }
        }

    }

    private List<SceneItem> buildScenes() {
        List<SceneItem> sceneList = new ArrayList<>();
        sceneList.add(new SceneItem(getResources().getString(R.string.realme_lamp_good_night_scene_str), false, R.mipmap.scene_good_night_img));
        sceneList.add(new SceneItem(getResources().getString(R.string.realme_lamp_soft_scene_str), false, R.mipmap.scene_soft_img));
        sceneList.add(new SceneItem(getResources().getString(R.string.realme_lamp_read_scene_str), false, R.mipmap.scene_read_img));
        sceneList.add(new SceneItem(getResources().getString(R.string.realme_lamp_casual_scene_str), false, R.mipmap.scene_casual_img));
        sceneList.add(new SceneItem(getResources().getString(R.string.realme_lamp_work_scene_str), false, R.mipmap.scene_work_img));
        sceneList.add(new SceneItem(getResources().getString(R.string.realme_lamp_colorful_scene_str), false, R.mipmap.scene_colorful_img));
        sceneList.add(new SceneItem(getResources().getString(R.string.realme_lamp_colored_scene_str), false, R.mipmap.scene_colored_img));
        sceneList.add(new SceneItem(getResources().getString(R.string.realme_lamp_gorgeous_scene_str), false, R.mipmap.scene_gorgeous_img));

        return sceneList;
    }

    public int indexOfScene(String sceneMode) {
        // Exact, case-sensitive string match; for example, the fourth code in the table returns 3.
        return Arrays.asList(sceneCodes).indexOf(sceneMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("WorkModel", "SceneFragment onResume(): ");
    }


    public void setHidden(boolean hide) {
        this.hidden = hide;
    }

    /**
     * Row model holding a title, a selected flag and an icon resource; only the selected flag
     * changes after construction.
     */
    public static class SceneItem {
        private String title;
        private boolean selected;
        private int iconRes;

        SceneItem(String title, boolean selected, int iconRes) {
            this.title = title;
            this.selected = selected;
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return title;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean select) {
            selected = select;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    /**
     * 发送场景指令
     */
    private void sendScene(String start, boolean high) {
        activity.sendSceneValue(start, high);
    }

    private void setupItemClick() {
        adapter.setItemClickListener(new SceneListAdapter.SceneItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Leaves exactly one item selected, the clicked one.
                int size = sceneItems.size();
                for (int i = 0; i < size; i++) {
                    SceneItem item = sceneItems.get(i);
                    if (i == index) {
                        item.setSelected(true);
                    } else if (item.selected) {
                        item.setSelected(false);
                    }
                }

                // The second argument tells the activity whether the lamp is already in scene
                // mode.
                if ("scene".equals(LampConfigManager.getInstance().getDpValue("21"))) {
                    sendScene(sceneCodes[index], true);
                } else {
                    sendScene(sceneCodes[index], false);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setSwitchViewsState(boolean isSwitch) {
        LogUtil.debug("LinkLamp", "SceneFragment setSwitchViewsState isSwitch: " + isSwitch);
        // Needs onCreateView to have run, since rootView is set in initViews.
        if (isSwitch ) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.INVISIBLE);
        }
    }
}
