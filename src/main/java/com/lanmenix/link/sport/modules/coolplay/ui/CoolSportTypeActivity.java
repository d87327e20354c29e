/*
 * Lets the user choose which sport modes are shown on the device and, when the device supports it,
 * drag them into order. initView reads the device's capability flags to set the minimum and
 * maximum counts, loads the full mode list and the selected subset from the presenter, and
 * attaches them to a drag-capable adapter. The add button hands the full list to
 * CoolSportModeAddActivity, and onActivityResult takes back an updated list, while deleteItem
 * unchecks and removes single entries. Back always goes through save, which turns the adapter's
 * current order into a SportModeSort and SportTypeSortDomain for the presenter, and the presenter
 * then reports through syncSuccess or syncFail.
 */
package com.lanmenix.link.sport.modules.coolplay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.modules.coolplay.adapter.DragRecyclerListAdapter;
import com.lanmenix.link.sport.modules.coolplay.entity.SportModelData;
import com.lanmenix.link.sport.modules.coolplay.helper.DefaultItemTouchHelper;
import com.lanmenix.link.sport.modules.coolplay.helper.DefaultItemTouchHelperCallback;
import com.lanmenix.link.sport.modules.coolplay.helper.OnStartDragListener;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.sport.modules.coolplay.mvp.CoolSportModePlresent;
import com.lanmenix.link.sport.modules.coolplay.mvp.IDiaPlatView;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.cylalia.ble.protocol.model.SportModeSort;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;

import java.util.ArrayList;

/**
 * 运动类型管理（ODM）
 *
 */
public class CoolSportTypeActivity extends BaseMvpActivity<CoolSportModePlresent, IDiaPlatView> implements IDiaPlatView, OnStartDragListener {
    /**
     * Selected modes in display order; the adapter is built on this list, and save refills it from
     * the adapter before sending.
     */
    ArrayList<SportModelData> list = new ArrayList<>();
    /**
     * Every available mode with its checked flag; a result from the add screen replaces it with a
     * new list.
     */
    ArrayList<SportModelData> allList = new ArrayList<>();
    RecyclerView mRecyclerView;
    TitleView titleView;
    TextView sortTipTv;
    TextView tipLableTv;
    DefaultItemTouchHelper mItemTouchHelper;
    /**
     * Set to true whenever the selection changes through deletion or the add screen.
     */
    boolean isUpdate;
    SportModeSort sportModeSort;

    private DragRecyclerListAdapter adapter;
    /**
     * Defaults to 8 and is overwritten in initView: 4 when the device reports ex_gps, otherwise
     * its sport_show_num.
     */
    private int Max_count = 8; //最大数
    /**
     * Raised to 4 when the device reports ex_main3_menstruation; it is passed to the adapter and
     * shown in deleteTip.
     */
    private int Min_count = 1;//最小值
    public static final int REQUEST_CODE = 1;

    @Override
    public void initData() {

    }

    @Override
    public int setContent() {
        return R.layout.sp_activity_cool_play_sport_type;
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.rv_sport);
        titleView = findViewById(R.id.view_title);
        sortTipTv = findViewById(R.id.sortTipTv);
        tipLableTv = findViewById(R.id.tipLableTv);
        titleView.setCenterText(getString(R.string.cool_sport_type));
        titleView.setTitleActionIcon(R.mipmap.ic_sport_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The full list and the cap travel as extras, and the add screen's result comes
                // back under the same "list" key.
                bundle.putSerializable("list", allList);
                bundle.putInt("MAX", Max_count);
                Intent intent = new Intent(CoolSportTypeActivity.this, CoolSportModeAddActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        SupportFunctionInfo supportFunctionInfo = ProtocolUtils.getInstance().getFunctionInfosByDb();

        if (ProtocolUtils.getInstance().getFunctionInfosByDb().ex_main3_menstruation) {
            Min_count = 4;
        }
        // ex_gps takes precedence, so such a device is capped at 4 whatever its sport_show_num
        // says.
        if (supportFunctionInfo.ex_gps) {
            Max_count = 4;
        } else {
            Max_count = supportFunctionInfo.sport_show_num;
        }
        mPresenter.initSportNames();
        // The selected subset is derived from allList, so allList is filled first; both lists and
        // their images are ready before the adapter is created.
        allList.addAll(mPresenter.getDataLists());
        list.addAll(mPresenter.getSelectDataLists(allList));
        updateTip();
        initListImg();
        adapter = new DragRecyclerListAdapter(this, list, Min_count);
        mRecyclerView.setAdapter(adapter);
        DefaultItemTouchHelperCallback callback = new DefaultItemTouchHelperCallback(adapter);
        mItemTouchHelper = new DefaultItemTouchHelper(callback);
        // Drag and swipe both start disabled; drag is switched back on only when the device
        // supports sort order, and item swiping is handled by the SwipeItemLayout listener.
        mItemTouchHelper.setDragEnable(false);
        mItemTouchHelper.setSwipeEnable(false);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        if (supportFunctionInfo.sport_mode_sort) {
            mItemTouchHelper.setDragEnable(true);
            adapter.setSortStatue(true);
            sortTipTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks list images for the selected modes by matching each item's name resource to a
     * SportType. For example, an item named sport_type1_treadmill gets the selected and unselected
     * images of SportType.RUNNINGMACHINE. The value -1 marks an item with no match, and such items
     * keep their existing images.
     */
    private void initListImg() {
        for (SportModelData modelData : list) {
            int selSportId = -1;
            if (modelData.getNameRes() == R.string.sport_type0_run) {
                selSportId = SportType.RUN.getType();
            } else if (modelData.getNameRes() == R.string.sport_type0_by_bike) {
                selSportId = SportType.CYCLING.getType();
            } else if (modelData.getNameRes() == R.string.sport_type0_walk) {
                selSportId = SportType.WALKTHONS.getType();
            } else if (modelData.getNameRes() == R.string.sport_type1_fitness) {
                selSportId = SportType.FITNESS.getType();
            } else if (modelData.getNameRes() == R.string.sport_type1_treadmill) {
                selSportId = SportType.RUNNINGMACHINE.getType();
            } else if (modelData.getNameRes() == R.string.sport_type0_mountain_climbing) {
                selSportId = SportType.CLIMBING.getType();
            } else if (modelData.getNameRes() == R.string.sport_type0_on_foot) {
                selSportId = SportType.ONFOOT.getType();
            } else if (modelData.getNameRes() == R.string.sport_type1_spinning) {
                selSportId = SportType.SPINNING.getType();
            } else if (modelData.getNameRes() == R.string.sport_type2_yoga) {
                selSportId = SportType.YOGA.getType();
            } else if (modelData.getNameRes() == R.string.sport_cricket) {
                selSportId = SportType.CRICKET.getType();
            }

            if(selSportId != -1){
                modelData.setSelImageId(SportType.getHistoryResByType(selSportId));
                modelData.setUnselImageId(SportType.getHistoryResUnSelectedByType(selSportId));
            }
        }

    }


    @Override
    public void initEvent() {
        titleView.setLeftClickListener(view -> onBackPressed());
    }

    /**
     * Back never simply closes the screen: save either sends the settings and waits for a sync
     * callback, or finishes when no device is connected.
     */
    @Override
    public void onBackPressed() {
        save();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add screen leaves both lists untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE) {
            allList = (ArrayList<SportModelData>) data.getSerializableExtra("list");
            // The list is cleared and refilled in place rather than replaced, so the field and the
            // adapter keep working on the same ArrayList.
            list.clear();
            list.addAll(mPresenter.getSelectDataLists(allList));
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
            updateTip();
            isUpdate = true;
        }

    }


    /**
     * Shows how many slots are left. For example, with Max_count 8 and 5 selected modes, num is 3
     * and the plural string is formatted with 3. When every slot is used, a fixed tip is shown
     * instead.
     */
    private void updateTip() {
        int num = Max_count - list.size();
        if (num == 0) {
            tipLableTv.setText(R.string.coolplay_type_tip);
        } else {
            tipLableTv.setText(getResources().getQuantityString(R.plurals.sportStyle_add_tip, num, num));
        }
    }


    /**
     * Matches entries by their localized text rather than by resource id, and unchecks every entry
     * in allList with the same text. It reads list.get(postion), so it has to run before that
     * entry is removed.
     */
    private void removeSelect(int postion) {
        String curTranName = getString(list.get(postion).getNameRes());
        for (int i = 0; i < allList.size(); i++) {
            String transName = getString(allList.get(i).getNameRes());
            if (transName.equals(curTranName)) {
                allList.get(i).setChecked(false);
            }
        }
    }


    /**
     * The list is refilled from the adapter first, so any drag reordering is what gets sent.
     * Positions start at 1: three modes are passed to updateSportTypeDomain as 1, 2 and 3, filling
     * an items array sized to the list. The device's sort flag then decides whether order and
     * types go out together or only the types. The loading dialog stays up until syncSuccess or
     * syncFail closes it.
     */
    private void save() {
        if (mPresenter.isBleConnect()) {
            showLoadingDialog();
            list.clear();
            list.addAll(adapter.getDatas());
            SportTypeSortDomain domain = new SportTypeSortDomain();
            domain.reset();
            sportModeSort = new SportModeSort();
            sportModeSort.items = new SportModeSort.SportModeSortItem[list.size()];
            int i = 1;
            for (SportModelData sportModelData : list) {
                mPresenter.updateSportTypeDomain(sportModeSort, domain, getString(sportModelData.getNameRes()), getResources(), i);
                i++;
            }
            if (ProtocolUtils.getInstance().getFunctionInfosByDb().sport_mode_sort) {
                mPresenter.setSportModeSort(sportModeSort, domain);
            } else {
                mPresenter.setSportType(domain);
            }

        } else {
            finish();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        mItemTouchHelper.onStartDrag(holder);
    }

    @Override
    public void deleteItem(int position) {
        removeSelect(position);
        list.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyDataSetChanged();
        updateTip();
        isUpdate = true;
    }

    @Override
    public void deleteTip() {
        // Min_count is turned into a string and inserted into the minimum-count message.
        showToast(String.format(getString(R.string.sport_mode_tip), "" + Min_count));
    }

    @Override
    public void syncSuccess() {
        dismissLoadingDialog();
        finish();
    }

    /**
     * The screen closes even on failure, so changes that were not synced are dropped after the
     * toast.
     */
    @Override
    public void syncFail() {
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));
        finish();
    }


}
