/*
 * Lets the user choose which sport modes are checked, from a list passed in under "list" and shown
 * in a three-column grid. initData reads the list and an optional "MAX" limit, and raises the
 * minimum to 4 when the device has the ex_main3_menstruation capability. It then sets history
 * icons for known sports and builds the adapter. onResume recounts the checked items, and each tap
 * changes an item only while the count stays within MIN and MAX. Back returns the same list,
 * edited in place, as an OK result under "list".
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.detail.adapter.CoolSportAdapter;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.draglist.DragListModelData;
import com.lanmenix.link.location.SportType;

import java.util.ArrayList;

@Deprecated
public class CoolSportModeAddActivity extends BaseBraceletActivity {
    TitleView titleView;
    TextView tipView;
    RecyclerView recyclerView;

    CoolSportAdapter adapter;
    /**
     * Checked items counted once in initData for the first tip; the limits use selectedCount
     * instead.
     */
    int checkCount;
    /**
     * Live number of checked items, recounted on every resume and adjusted by each accepted tap.
     */
    private int selectedCount;

    private ArrayList<DragListModelData> dragListData = new ArrayList<>();
    /**
     * Upper limit on checked items; replaced by the intent's "MAX" extra when one is given.
     */
    private int MAX = 8;
    /**
     * Lower limit on checked items; becomes 4 for devices with the ex_main3_menstruation
     * capability.
     */
    private int MIN = 1;

    @Override
    public int getLayoutResID() {
        return R.layout.sp_activity_sport_mode_add;
    }

    @Override
    public void initViews() {
        titleView = (TitleView) findViewById(R.id.title);
        tipView = findViewById(R.id.tipLableTv);
        recyclerView = findViewById(R.id.recyclerViewSport);
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Three items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Matches each item's name resource against ten sport names, turns the match into a SportType
     * key and back through getTypeByKey, and copies that type's selected and unselected history
     * icons onto the item.
     */
    private void loadSportImages() {
        // type is reset for each item, so an item whose name matches none of the branches
        // keeps its own images.
        int type = -1;
        for (DragListModelData dragListModelData : dragListData) {
            type = -1;
            if (dragListModelData.getNameRes() == R.string.sport_type0_run) {
                type = SportType.RUN.getType();
            } else if (dragListModelData.getNameRes() == R.string.sport_type0_by_bike) {
                type = SportType.CYCLING.getType();
            } else if (dragListModelData.getNameRes() == R.string.sport_type0_walk) {
                type = SportType.WALKTHONS.getType();
            } else if (dragListModelData.getNameRes() == R.string.sport_type1_fitness) {
                type = SportType.FITNESS.getType();
            } else if (dragListModelData.getNameRes() == R.string.sport_type1_treadmill) {
                type = SportType.RUNNINGMACHINE.getType();
            } else if (dragListModelData.getNameRes() == R.string.sport_type0_mountain_climbing) {
                type = SportType.CLIMBING.getType();
            } else if (dragListModelData.getNameRes() == R.string.sport_type0_on_foot) {
                type = SportType.ONFOOT.getType();
            } else if (dragListModelData.getNameRes() == R.string.sport_type1_spinning) {
                type = SportType.SPINNING.getType();
            } else if (dragListModelData.getNameRes() == R.string.sport_type2_yoga) {
                type = SportType.YOGA.getType();
            } else if (dragListModelData.getNameRes() == R.string.sport_cricket) {
                type = SportType.CRICKET.getType();
            }

            if (type != -1) {
                SportType typeByKey = SportType.getTypeByKey(type);
                dragListModelData.setSelImageId(typeByKey.getDrawHistory());
                dragListModelData.setUnselImageId(typeByKey.getDrawHistoryUnSelect());
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        titleView.setCenterText(getString(R.string.band_cool_add_sport_mode));
        boolean isMenstruationSupport = BraceletDeviceHelper.getDeviceCapability(device.getMac()).ex_main3_menstruation;
        if (isMenstruationSupport) {
            // MIN only ever rises from 1 to 4; no other case changes it.
            MIN = 4;
        }
        // Replaces the empty initial list with the caller's list; the screen edits these same
        // objects and hands them back.
        dragListData = (ArrayList<DragListModelData>) IntentUtils.getSerializableExtra(getIntent(), "list");
        // Keeps the default MAX of 8 when the caller passes none.
        MAX = IntentUtils.getIntExtra(getIntent(), "MAX", MAX);

        for (int i = 0; i < dragListData.size(); i++) {
            if (dragListData.get(i).isChecked()) {
                checkCount++;
            }
        }
        // The quantity is the number of free slots; for example, MAX 8 with 3 checked shows 5.
        tipView.setText(getResources().
                getQuantityString(R.plurals.band_sportStyle_add_tip, MAX - checkCount, MAX - checkCount));

        // Runs before the adapter is built, so the grid shows the updated icons from the start.
        loadSportImages();

        adapter = new CoolSportAdapter(this, dragListData, device);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvents() {
        // Needs the adapter that initData creates.
        adapter.setOnItemClickListener((CoolSportAdapter.OnRecyclerViewItemClickListener<DragListModelData>) (position, dragListModelData) -> onItemChecked(position, dragListModelData));
    }

    private void onItemChecked(int position, DragListModelData dragListModelData) {
        // Unchecking is refused once selectedCount is at or below MIN; for example, MIN 4 with 4
        // selected shows the minimum toast and leaves the item checked.
        if (dragListModelData.isChecked()) {
            if (selectedCount > MIN) {
                selectedCount--;
                dragListModelData.setChecked(false);
                adapter.notifyDataSetChanged();
            } else {
                showToast(getResources().getString(R.string.band_coolplay_type_min, MIN));
            }
        } else {
            // Checking is refused once selectedCount reaches MAX, for example with 8 of MAX 8
            // selected.
            if (selectedCount < MAX) {
                dragListModelData.setChecked(true);
                adapter.notifyDataSetChanged();
                selectedCount++;
            } else {
                showToast(getResources().getString(R.string.band_coolplay_type_max1, MAX));
            }
        }
        // Shows the free slots again; for example, MAX 8 with 6 selected gives 2. A refused tap
        // rewrites the same value.
        tipView.setText(getResources().
                getQuantityString(R.plurals.band_sportStyle_add_tip, MAX - selectedCount, MAX - selectedCount));
    }

    @Override
    public void onBackPressed() {
        // The result is set before the superclass back handling runs, so the caller receives the
        // edited list.
        returnResultAndFinish();
        super.onBackPressed();
    }

    private void returnResultAndFinish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Returned under the same "list" key the list arrived with.
        bundle.putSerializable("list", dragListData);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounting on every resume keeps the limit checks in step with the list's checked flags.
        selectedCount = 0;
        for (int i = 0; i < dragListData.size(); i++) {
            if (dragListData.get(i).isChecked()) {
                selectedCount++;
            }
        }
    }


}
