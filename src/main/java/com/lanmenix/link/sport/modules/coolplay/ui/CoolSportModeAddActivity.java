/*
 * Lets the user choose which sport types are enabled, shown as a three-column grid of icons that
 * toggle when tapped. The caller passes a serialized list of SportModelData and an optional MAX.
 * The items' checked flags are changed in place, and the same list is returned as the result when
 * the user goes back. The number of checked items is held between MIN and MAX, and a tip label
 * shows how many more types can still be added.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseActivity;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.modules.coolplay.adapter.CoolSportAdapter;
import com.lanmenix.link.sport.modules.coolplay.entity.SportModelData;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;

import java.util.ArrayList;

public class CoolSportModeAddActivity extends BaseActivity {
    private ArrayList<SportModelData> list = new ArrayList<>();
    TitleView titlebarTitle;
    RecyclerView mRecyclerView;
    CoolSportAdapter adapter;
    boolean isUpdate;
    /**
     * Checked items counted once in initView, used only for the first tip text.
     */
    int count;

    /**
     * Upper bound on checked types: 8 by default, replaced by the MAX intent extra when present.
     */
    private int MAX = 8;
    /**
     * Lower bound on checked types: 1, or 4 when the device reports the ex_main3_menstruation
     * function.
     */
    private int MIN = 1;
    /**
     * Running count of checked items that the limits test; onResume recounts it from the list.
     */
    private int Choose_count;
    TextView tipLableTv;

    @Override
    public int setContent() {
        return R.layout.sp_activity_sport_mode_add;
    }

    @Override
    public void initView() {
        titlebarTitle = findViewById(R.id.title);
        tipLableTv = findViewById(R.id.tipLableTv);
        mRecyclerView = findViewById(R.id.recyclerViewSport);
        if (ProtocolUtils.getInstance().getFunctionInfosByDb().ex_main3_menstruation) {
            MIN = 4;
        }
        titlebarTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        list = (ArrayList<SportModelData>) getIntent().getSerializableExtra("list");
        MAX = getIntent().getIntExtra("MAX", MAX);
        // The list extra must be present; its checked items set the starting count.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                count++;
            }
        }
        // Example: with MAX 8 and 3 types checked, the tip uses the quantity 5.
        tipLableTv.setText(getResources().getQuantityString(R.plurals.sportStyle_add_tip, MAX - count, MAX - count));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        initListImg();
        adapter = new CoolSportAdapter(this, list);
        mRecyclerView.setAdapter(adapter);
    }

    private void initListImg() {
        // Maps known sport name resources to a SportType and gives those items their history
        // icons; items with any other name keep the images they came with.
        for (SportModelData modelData : list) {
            int type = -1;
            if (modelData.getNameRes() == R.string.sport_type0_run) {
                type = SportType.RUN.getType();
            } else if (modelData.getNameRes() == R.string.sport_type0_by_bike) {
                type = SportType.CYCLING.getType();
            } else if (modelData.getNameRes() == R.string.sport_type0_walk) {
                type = SportType.WALKTHONS.getType();
            } else if (modelData.getNameRes() == R.string.sport_type1_fitness) {
                type = SportType.FITNESS.getType();
            } else if (modelData.getNameRes() == R.string.sport_type1_treadmill) {
                type = SportType.RUNNINGMACHINE.getType();
            } else if (modelData.getNameRes() == R.string.sport_type0_mountain_climbing) {
                type = SportType.CLIMBING.getType();
            } else if (modelData.getNameRes() == R.string.sport_type0_on_foot) {
                type = SportType.ONFOOT.getType();
            } else if (modelData.getNameRes() == R.string.sport_type1_spinning) {
                type = SportType.SPINNING.getType();
            } else if (modelData.getNameRes() == R.string.sport_type2_yoga) {
                type = SportType.YOGA.getType();
            } else if (modelData.getNameRes() == R.string.sport_cricket) {
                type = SportType.CRICKET.getType();
            }
            if (type != -1) {
                modelData.setSelImageId(SportType.getHistoryResByType(type));
                modelData.setUnselImageId(SportType.getHistoryResUnSelectedByType(type));
            }
        }
    }

    @Override
    public void initData() {
        titlebarTitle.setCenterText(getString(R.string.cool_add_sport_mode));

    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new CoolSportAdapter.OnRecyclerViewItemClickListener<SportModelData>() {
            @Override
            public void onItemClick(int pos, SportModelData sportData) {
                if (sportData.isChecked()) {

                    // Unchecking is refused once the count is at MIN; with MIN 4 and four types
                    // checked, tapping a checked one only shows the toast.
                    if (Choose_count > MIN) {
                        Choose_count--;
                        sportData.setChecked(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(getResources().getString(R.string.coolplay_type_min, MIN));
                    }

                } else {
                    // Checking is refused once the count reaches MAX, for example a ninth type
                    // when MAX is 8.
                    if (Choose_count < MAX) {
                        sportData.setChecked(true);
                        adapter.notifyDataSetChanged();
                        Choose_count++;
                    } else {
                        showToast(getResources().getString(R.string.coolplay_type_max1, MAX));
                    }
                }
                tipLableTv.setText(getResources().getQuantityString(R.plurals.sportStyle_add_tip, MAX - Choose_count, MAX - Choose_count));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // save sets RESULT_OK with the edited list, so every back exit, including the title arrow,
        // returns the selection.
        save();
        super.onBackPressed();
    }

    private void save() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounted on each resume so the limits start from the list's actual checked flags;
        // onResume runs after initView, so the list is already loaded.
        Choose_count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                Choose_count++;
            }
        }
    }
}
