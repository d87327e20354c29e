/*
 * Lets the user pick which sport modes to show from a list passed under the extra "list", up to a
 * limit passed as "MAX". The modes appear in a three-column grid. setupViews swaps in history
 * icons for the known sport names, and onResume recounts the checked items. Each tap checks or
 * unchecks an item within the minCount to maxCount bounds, and the tip shows how many slots
 * remain. Back returns the same list, with its updated flags, under "list" with RESULT_OK.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.adapter.SportModeAdapter;
import com.lanmenix.iot.bracelet.detail.base.BaseActivity;
import com.lanmenix.iot.bracelet.detail.sport.entity.SportModelData;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.common.utils.IntentExtras;

import java.util.ArrayList;

public class CoolSportModeAddActivity extends BaseActivity {

    TitleView titleView;
    TextView tipView;
    RecyclerView recyclerView;

    SportModeAdapter adapter;

    private ArrayList<SportModelData> sportModels = new ArrayList<>();
    /**
     * Default used when the intent has no "MAX" extra.
     */
    private int maxCount = 8;
    /**
     * Fewest items that may stay checked. It is raised to 4 when the device's function info sets
     * ex_main3_menstruation.
     */
    private int minCount = 1;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.sp_activity_sport_mode_add;
    }

    @Override
    public void setupViews() {
        titleView = findViewById(R.id.title);
        tipView = findViewById(R.id.tipLableTv);
        recyclerView = findViewById(R.id.recyclerViewSport);
        if (DeviceContract.getFunctionInfo().ex_main3_menstruation) {
            minCount = 4;
        }

        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter, the icon mapping and the returned result all share this one list, so
        // changes made here are the ones handed back.
        sportModels = (ArrayList<SportModelData>) IntentExtras
            .getSerializable(getIntent(), "list");
        maxCount = IntentExtras.getInt(getIntent(), "MAX", 8);
        // Used only for the first tip text. Example: MAX 8 with 3 items checked gives a count of 5
        // in the plural string.
        for (int i = 0; i < sportModels.size(); i++) {
            if (sportModels.get(i).isChecked()) {
                initialCheckedCount++;
            }
        }
        tipView.setText(getResources()
            .getQuantityString(R.plurals.band_sportStyle_add_tip, maxCount - initialCheckedCount,
                maxCount - initialCheckedCount));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        applyHistoryIcons();
        adapter = new SportModeAdapter(this, sportModels);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps each item's name resource to a SportType and replaces both its icons with the history
     * icons for that type. Items with other names keep the icons they arrived with.
     */
    private void applyHistoryIcons() {
        SportType sportType = null;
        int type = -1;
        for (SportModelData sportModelData : sportModels) {
            // each item starts unmatched so it never takes the previous item's icons
            type = -1;
            if (sportModelData.getNameRes() == R.string.sport_type0_run) {
                sportType = SportType.RUN;
                type = sportType.getType();
            } else if (sportModelData.getNameRes() == R.string.sport_type0_by_bike) {
                sportType = SportType.CYCLING;
                type = sportType.getType();
            } else if (sportModelData.getNameRes() == R.string.sport_type0_walk) {
                sportType = SportType.WALKTHONS;
                type = sportType.getType();
            } else if (sportModelData.getNameRes() == R.string.sport_type1_fitness) {
                sportType = SportType.FITNESS;
                type = sportType.getType();
            } else if (sportModelData.getNameRes() == R.string.sport_type1_treadmill) {
                sportType = SportType.RUNNINGMACHINE;
                type = sportType.getType();
            } else if (sportModelData.getNameRes() == R.string.sport_type0_mountain_climbing) {
                sportType = SportType.CLIMBING;
                type = sportType.getType();
            } else if (sportModelData.getNameRes() == R.string.sport_type0_on_foot) {
                sportType = SportType.ONFOOT;
                type = sportType.getType();
            } else if (sportModelData.getNameRes() == R.string.sport_type1_spinning) {
                sportType = SportType.SPINNING;
                type = sportType.getType();
            } else if (sportModelData.getNameRes() == R.string.sport_type2_yoga) {
                sportType = SportType.YOGA;
                type = sportType.getType();
            } else if (sportModelData.getNameRes() == R.string.sport_cricket) {
                sportType = SportType.CRICKET;
                type = sportType.getType();
            }

            if (type != -1) {
                sportModelData.setSelImageId(SportType.getHistoryResByType(type));
                sportModelData
                    .setUnselImageId(SportType.getHistoryResUnSelectedByType(type));
            }
        }
    }

    @Override
    public void initData() {
        titleView.setCenterText(getString(R.string.band_cool_add_sport_mode));
    }

    private int checkedCount;
    int initialCheckedCount;

    @Override
    public void setupEvents() {
        adapter.setSelectListener((SportModeAdapter.SportModelSelectListener<SportModelData>) (position, data) -> {
            onItemClick(position, data);
        });
    }

    /**
     * Example: with minCount 1 and checkedCount 1, tapping the last checked item only shows the
     * minimum toast and it stays checked. With maxCount 8 and checkedCount 8, tapping an unchecked
     * item only shows the maximum toast.
     */
    private void onItemClick(int position, SportModelData data) {
        if (data.isChecked()) {
            if (checkedCount > minCount) {
                checkedCount -= 1;
                data.setChecked(false);
                adapter.notifyDataSetChanged();
            } else {
                showToast(getResources().getString(R.string.band_coolplay_type_min, minCount));
            }
        } else {
            if (checkedCount < maxCount) {
                data.setChecked(true);
                adapter.notifyDataSetChanged();
                checkedCount += 1;
            } else {
                showToast(getResources().getString(R.string.band_coolplay_type_max1, maxCount));
            }
        }

        // The tip shows maxCount minus checkedCount, the number of slots still free.
        tipView.setText(getResources()
            .getQuantityString(R.plurals.band_sportStyle_add_tip, maxCount - checkedCount,
                maxCount - checkedCount));
    }


    @Override
    public void onBackPressed() {
        // setResult is called before finish inside returnResult, so the result is in place by the
        // time the screen closes.
        returnResult();
        super.onBackPressed();
    }

    private void returnResult() {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        // The list passed in is returned with its checked flags and icons changed in place.
        bundle.putSerializable("list", sportModels);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * checkedCount is rebuilt from the items' flags each time the screen resumes, so onItemClick
     * compares the bounds against the current selection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkedCount = 0;
        for (int i = 0; i < sportModels.size(); i++) {
            if (sportModels.get(i).isChecked()) {
                checkedCount++;
            }
        }
    }
}
