/*
 * Lets the user pick which sport types appear on the band and, where the device supports it, their
 * order. setupViews reads the device capability to set the selection limit. loadSportData then
 * fills allList in the background and asks the presenter for the current selection, after which
 * setupAdapters binds the selected list and the remaining list to their recyclers. onItemMove
 * moves entries between the two lists, and dragging reorders the selected list. The Complete
 * button runs saveSportSort, which numbers the selected entries and hands them to the presenter,
 * and the sync callbacks close the screen whether or not the save worked.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.drag.DragSortHelper;
import com.lanmenix.iot.bracelet.common.drag.HeaderAdapter;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.adapter.SportTypeAdapter;
import com.lanmenix.iot.bracelet.detail.presenter.CoolSportModePlresent;
import com.lanmenix.iot.bracelet.detail.sport.entity.SportModelData;
import com.lanmenix.iot.bracelet.detail.view.CoolNotDisturbView;
import com.lanmenix.iot.bracelet.detail.view.ItemMoveListener;
import com.lanmenix.iot.bracelet.home.view.SwipeItemLayout;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.DeviceNames;
import com.lanmenix.iot.common.callback.SportSortCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.utils.AsyncJob;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = CoolSportModePlresent.class)
public class CoolSportTypeActivity extends BaseMvpActivity<CoolSportModePlresent, CoolNotDisturbView> implements CoolNotDisturbView, ItemMoveListener {

    TitleView titleView;
    RecyclerView allSportRecycler;
    RecyclerView sportRecycler;

    /**
     * Both lists are shared with their adapters and changed in place by onItemMove, which hands
     * them back to the adapters with setItems after every move.
     */
    ArrayList<SportModelData> selectedList = new ArrayList<>();
    ArrayList<SportModelData> allList = new ArrayList<>();

    private SportTypeAdapter allAdapter;
    private SportTypeAdapter selectedAdapter;

    TextView sortTipView;
    TextView tipLabel;
    /**
     * Upper bound on selected entries, used by onItemMove and updateTipText. The default of 8 is
     * always replaced in setupViews: by 4 on GPS devices, otherwise by the capability's
     * sport_show_num.
     */
    private int maxCount = 8;
    DragSortHelper dragHelper;
    /**
     * Passed as the third constructor argument of the selected-list adapter, while the all-list
     * adapter gets 0; it is raised to 4 when the device reports the menstruation main-menu
     * capability.
     */
    private int showCount = 1;

    SportModeSort sportModeSort;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.sp_activity_cool_play_sport_type;
    }

    @Override
    public void setupViews() {
        sportRecycler = findViewById(R.id.rv_sport);
        titleView = findViewById(R.id.view_title);
        sortTipView = findViewById(R.id.sortTipTv);
        tipLabel = findViewById(R.id.tipLableTv);
        allSportRecycler = findViewById(R.id.rv_sport_all);

        titleView.setCenterText(getString(R.string.cool_sport_type));
        titleView.setRightTitleColor(com.lanmenix.iot.common.R.color.realme_common_gray5_666666);
        titleView.setRightTvText(com.lanmenix.iot.common.R.string.realme_common_complete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSportSort();
            }
        });


        sportRecycler.setLayoutManager(new LinearLayoutManager(this));
        allSportRecycler.setLayoutManager(new LinearLayoutManager(this));


        // The limits must be set before loadSportData, because setupAdapters and updateTipText
        // read them once the lists arrive.
        DeviceCapability capability = DeviceContract.getCapability();

        if (capability.ex_main3_menstruation) {
            showCount = 4;
        }
        if (capability.ex_gps) {
            maxCount = 4;
        } else {
            maxCount = capability.sport_show_num;
        }
        loadSportData(capability);
    }


    private void loadSportData(DeviceCapability capability) {

        showLoadingDialog();
        AsyncJob asyncJob = new AsyncJob(new AsyncJob.AsyncJobCallback() {
            @Override
            public Object doInBackground(String... params) {
                // Runs in the AsyncJob's background step; the returned object is allList itself,
                // which onPostExecute then passes on to the presenter.
                allList.addAll(mPresenter.getSportModelList());
                return allList;
            }

            @Override
            public void onPostExecute(Object result) {
                mPersenter.loadSportList((List<SportModelData>)result, new SportSortCallback.Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        onSportsLoaded((List<SportModelData>)result);
                    }

                    private void onSportsLoaded(List<SportModelData> result) {
                        // The presenter's selection is appended rather than assigned, so
                        // selectedList stays the same object that the adapter and onItemMove
                        // share.
                        selectedList.addAll(result);
                        setupAdapters(capability, selectedList);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Object error) {

                        // On error no adapter is created, so selectedAdapter stays null and
                        // saveSportSort only finishes the screen.
                        Logger.debug("sport getSelectError" + error, LogTag.SPORT);
                        dismissLoadingDialog();
                    }
                });
            }
        });
        asyncJob.execute("");
    }


    private void setupAdapters(DeviceCapability capability, List<SportModelData> selectedList) {

        // Runs first so the tip reflects the freshly loaded selection count.
        updateTipText();
        selectedAdapter = new SportTypeAdapter(this, selectedList, showCount);


        selectedAdapter.setItemType(0);


        // allList goes through the presenter's removeCheckedItems before it is bound, so the lower
        // list shows it as that call leaves it.
        mPersenter.removeCheckedItems(allList);
        allAdapter = new SportTypeAdapter(this, allList, 0);
        sportRecycler.setAdapter(selectedAdapter);
        allAdapter.setItemType(1);

        allSportRecycler.setAdapter(allAdapter);


        //配置拖动事件

        HeaderAdapter headerAdapter = new HeaderAdapter(selectedAdapter);
        // The drag helper wraps the selected adapter and starts disabled. It is enabled below only
        // when the device reports sport_mode_sort, and only then is the sort hint shown.
        dragHelper = new DragSortHelper(headerAdapter);
        dragHelper.setDragEnabled(false);
        dragHelper.attachToRecyclerView(sportRecycler);
        sportRecycler.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));


        if (capability.sport_mode_sort) {//是否支持排序
            dragHelper.setDragEnabled(true);
            selectedAdapter.setSortable(true);
            sortTipView.setVisibility(View.VISIBLE);

        }


    }


    @Override
    public void initData() {

    }

    @Override
    public void setupEvents() {
        titleView.setLeftClickListener(this::onTitleBackClick);
    }

    private void onTitleBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void updateTipText() {

        // Example with maxCount 4: four selected entries give canAdd 0 and the full tip. Two give
        // the "can add" text formatted with 4, the limit rather than the remainder. A count above
        // the limit also takes the else branch.
        int canAdd = maxCount - selectedList.size();
        if (canAdd == 0) {
            tipLabel.setText(R.string.band_coolplay_type_tip);
        } else {
            String tipText = String.format(getString(R.string.realme_sport_can_add), maxCount + "");
            tipLabel.setText(tipText);
        }
    }

    /**
     * Saves only while a device is connected and the lists have loaded; otherwise the screen
     * closes without saving.
     */
    private void saveSportSort() {

        // selectedAdapter is null until the lists have loaded, so this check also covers an early
        // or failed load.
        if (mPresenter.isDeviceConnected() && selectedAdapter != null) {
            showLoadingDialog();
            // The adapter's item order reflects any dragging, so the list is rebuilt from it
            // before numbering.
            selectedList.clear();
            selectedList.addAll(selectedAdapter.getItems());
            SportTypeSortDomain sportTypeSort = new SportTypeSortDomain();
            sportTypeSort.reset();
            int index = 0;
            BleDevice mBondView = DeviceContract.getConnectedDevice();
            // Numbering starts at 0, or at 1 when no device is returned or its name matches
            // ONE_BASED_SORT_DEVICE; three entries then get 1, 2, 3 instead of 0, 1, 2.
            if (mBondView == null || DeviceNames.ONE_BASED_SORT_DEVICE.equals(mBondView.getName())) {
                index = 1;
            }
            sportModeSort = new SportModeSort();
            // One slot per selected entry, filled by fillSortItem in list order.
            sportModeSort.items = new SportModeSort.SportModeSortItem[selectedList.size()];

            Class typeClass = sportTypeSort.getClass();
            // A sport type with no matching public field throws inside the loop; the error is only
            // logged, and the entry still gets its sort index and its fillSortItem call.
            for (SportModelData entity : selectedList) {
                entity.setSortIntex(index);
                String type = entity.getSportType().name().toLowerCase();
                Field field = null;
                try {
                    // the domain has a field named after each sport type that holds its sort index
                    field = typeClass.getField(type);
                    field.set(sportTypeSort, index);
                    entity.setChecked(true);
                    Logger.debug("sportType save" + type + "==" + field, LogTag.SPORT);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug("sportType save" + type + "==" + field + "===" + e.getMessage(), LogTag.SPORT);
                }
                mPersenter.fillSortItem(entity, sportModeSort, index);
                index++;
            }

            // Devices that support ordering receive both the ordered items and the domain; others
            // receive only the domain.
            if (DeviceContract.getCapability().sport_mode_sort) {
                mPresenter.saveSportModeSort(sportModeSort, sportTypeSort);
            } else {
                mPresenter.saveSportType(sportTypeSort);
            }

        } else {
            finish();
        }

    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // dragHelper exists only after setupAdapters has run.
        dragHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemMove(int position, int type) {
        // Type 2 moves the entry at position from the selected list back to the full list, and
        // type 1 moves it from the full list into the selection. Any other type skips both
        // branches and only refreshes.
        if (type == 2) {
            // Removal is refused while more than 15 entries are selected.
            if (selectedList.size() > 15) {
                return;
            }
            SportModelData sportTypeEntity = selectedList.get(position);
            sportTypeEntity.setChecked(false);
            allList.add( sportTypeEntity);
            selectedList.remove(position);
            selectedAdapter.notifyItemRemoved(position);
        } else if (type == 1) {
            // add item
            if (selectedList.size() >= maxCount) {
                updateTipText();
                ToastUtil.show(this, R.string.band_coolplay_type_tip);
                return;
            }
            // Reached only while the selection is below maxCount; at the limit the tip is
            // refreshed and a toast is shown instead.
            SportModelData sportTypeEntity = allList.get(position);
            sportTypeEntity.setChecked(true);
            allList.remove(position);

            selectedList.add( sportTypeEntity);
            allAdapter.notifyItemRemoved(position);
        }

        // After the targeted notifyItemRemoved, both adapters get their lists again and are fully
        // redrawn, then the tip is recomputed for the new count.
        allAdapter.setItems(allList);
        allAdapter.notifyDataSetChanged();
        selectedAdapter.setItems(selectedList);
        selectedAdapter.notifyDataSetChanged();
        updateTipText();
    }


    @Override
    public void onSyncSuccess() {
        dismissLoadingDialog();
        showToast(getString(R.string.syn_success));
        // The screen closes after a save attempt whatever its outcome.
        finish();
    }

    @Override
    public void onSyncFailed() {
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));
        finish();
    }

}
