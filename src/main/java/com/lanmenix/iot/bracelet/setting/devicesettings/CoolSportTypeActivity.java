/*
 * Screen where the user picks and orders the sport types shown on the bracelet. initData reads the
 * capability limits. A background task then builds every supported item and asks the presenter
 * which ones are already selected, which splits them into selectedItems (top list, draggable when
 * the device supports sorting) and unselectedItems (the rest). onItemClick moves items between the
 * two lists within maxSelectCount. The Complete button runs saveSortSettings, which numbers the
 * selected items, fills the sort objects and hands them to the presenter. The presenter answers
 * through showProgress or hideProgress, and both close the screen. A 30-second timeout only hides
 * the loading dialog when no reply arrives.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.common.listener.DefaultItemTouchHelper;
import com.lanmenix.iot.bracelet.common.listener.DefaultItemTouchHelperCallback;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.detail.view.IDiaPlatView;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.draglist.DragListModelData;
import com.lanmenix.iot.common.widgets.draglist.DragRecyclerListAdapter;
import com.lanmenix.iot.common.widgets.draglist.OnStartDragListener;
import com.lanmenix.link.location.SportType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 酷玩运动
 */
@CreatePresenter(presenter = CoolSportModePlresent.class)
public class CoolSportTypeActivity extends BaseBraceletActivity<CoolSportModePlresent, IDiaPlatView> implements IDiaPlatView, OnStartDragListener {

    private RecyclerView sportRecycler;

    private RecyclerView allSportRecycler;

    private TitleView titleView;
    /**
     * Backing list of the selected adapter; it stays empty until the presenter's sorted result
     * arrives.
     */
    private ArrayList<DragListModelData> selectedItems = new ArrayList<>();

    /**
     * Filled on the background thread and then reduced in place by the presenter, so after loading
     * it holds only the unselected items; it backs allAdapter.
     */
    private ArrayList<DragListModelData> unselectedItems = new ArrayList<>();
    /**
     * Column count for the selected adapter: 1 by default, 4 when ex_main3_menstruation is set.
     */
    private int columnCount = 1;

    private TextView tipLabel;
    private TextView sortTipView;
    private DragRecyclerListAdapter selectedAdapter;
    private DragRecyclerListAdapter allAdapter;
    private DefaultItemTouchHelper itemTouchHelper;
    //运动顺序
    private SportModeSort sportModeSort;
    /**
     * Selection cap used by onItemClick and updateTipText; initData replaces the default.
     */
    private int maxSelectCount = 8;
    //手环选中的运动列表
    private List<String> selectSet = new ArrayList();
    private final int timeoutMillis = 30 * 1000;
    /**
     * Posted after the items are built, and removed on result, on error or in onDestroy.
     */
    private Runnable timeoutTask = this::onLoadTimeout;

    @Override
    public int getLayoutResID() {
        return R.layout.sp_activity_cool_play_sport_type;
    }

    @Override
    public void initViews() {
        sportRecycler = findViewById(R.id.rv_sport);
        titleView = findViewById(R.id.view_title);
        sortTipView = findViewById(R.id.sortTipTv);
        tipLabel = findViewById(R.id.tipLableTv);
        allSportRecycler = findViewById(R.id.rv_sport_all);
        titleView.setCenterText(getString(R.string.cool_sport_type));
        titleView.setRightTitleColor(com.lanmenix.iot.common.R.color.realme_common_gray5_666666);
        titleView.setRightTextWithListener(com.lanmenix.iot.common.R.string.realme_common_complete, this::onCompleteClicked);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        sportRecycler.setLayoutManager(layoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        allSportRecycler.setLayoutManager(linearLayoutManager);
    }

    private void onCompleteClicked(View view) {
        saveSortSettings();
    }

    @Override
    public void initData() {
        super.initData();
        DeviceCapability deviceCapability = BraceletDeviceHelper.getDeviceCapability(device.getMac());
        if (deviceCapability.ex_main3_menstruation) {
            columnCount = 4;
        }
        // GPS devices are capped at 4; others use the device's own sport_show_num.
        if (deviceCapability.ex_gps) {
            maxSelectCount = 4;
        } else {
            maxSelectCount = deviceCapability.sport_show_num;
        }
        loadSportTypes(deviceCapability);
    }

    private void onLoadTimeout() {
        dismissLoadingDialog();
    }

    private void loadSportTypes(DeviceCapability deviceCapability) {
        showCanclableLoadingDialog();
        //异步加载数据
        new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... params) {
                // Runs off the main thread; the same list reference is handed to onPostExecute.
                unselectedItems.addAll(mPresenter.buildDragListData());
                return unselectedItems;
            }

            @Override
            public void onPostExecute(Object dragListModelDatas) {
                // The timer starts before the request, so if the device never replies the dialog
                // still closes after 30 seconds.
                postHandler(timeoutTask, timeoutMillis);
                //延迟 30 秒计算是否有超时情况
                mPersenter.loadSportList((List) dragListModelDatas, new IResultCallback.IResultData<List<DragListModelData>, Object>() {
                    @Override
                    public void onError(Object data) {
                        removeCallbacks(timeoutTask);
                        LogUtil.debugAndSave("sport getSelectError" + data, LogPath.sportDir);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResult(List<DragListModelData> data) {
                        removeCallbacks(timeoutTask);
                        // The presenter's list is already sorted by index, so the top list opens
                        // in the saved order.
                        selectedItems.addAll(data);
                        setupAdapters(deviceCapability, selectedItems);
                        dismissLoadingDialog();
                    }
                });
            }
        }).execute("");
    }

    private void setupAdapters(DeviceCapability capability, List<DragListModelData> selectItems) {
        //提示文字
        updateTipText();
        //设置已选列表
        selectedAdapter = new DragRecyclerListAdapter(this, selectItems, columnCount);
        selectedAdapter.setDisplayMode(0);
        selectedAdapter.setBackgroundEnabled(true);
        //移除已选中且可删除的运动
        mPersenter.removeCheckedDeletable(unselectedItems);
        // allAdapter is built on the already reduced unselectedItems; onItemClick changes this
        // same list and then notifies the adapter.
        allAdapter = new DragRecyclerListAdapter(this, unselectedItems, 0);
        allAdapter.setBackgroundEnabled(true);
        sportRecycler.setAdapter(selectedAdapter);
        allAdapter.setDisplayMode(1);
        allSportRecycler.setAdapter(allAdapter);
        DefaultItemTouchHelperCallback callback = new DefaultItemTouchHelperCallback(selectedAdapter);
        itemTouchHelper = new DefaultItemTouchHelper(callback);
        // Dragging starts disabled and is turned on below only when the device reports
        // sport_mode_sort, together with edit mode and the sort tip.
        itemTouchHelper.setLongPressDragEnabled(false);
        itemTouchHelper.attachToRecyclerView(sportRecycler);
        sportRecycler.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        if (capability.sport_mode_sort) {
            //支持排序
            itemTouchHelper.setLongPressDragEnabled(true);
            selectedAdapter.setEditMode(true);
            sortTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 更新文字提示
     */
    private void updateTipText() {
        // The limit-reached text shows only when the count equals the cap exactly. Otherwise the
        // can-add text is shown with the cap as a string, for example "8".
        if (maxSelectCount - selectedItems.size() == 0) {
            tipLabel.setText(R.string.band_coolplay_type_tip);
        } else {
            String tips = String.format(getString(R.string.realme_sport_can_add), "" + maxSelectCount);
            tipLabel.setText(tips);
        }
    }

    /**
     * 制定运动类型
     */
    private void saveSortSettings() {
        // When the device is not connected, the screen closes without saving.
        if (mPresenter.checkConnected()) {
            showCanclableLoadingDialog();
            //初始化排序
            int index = 0;
            if (selectedAdapter == null) {
                dismissLoadingDialog();
                return;
            }
            SportTypeSortDomain sportTypeSortDomain = new SportTypeSortDomain();
            sportTypeSortDomain.reset();
            // idoBandPrimary numbers from 1, matching fillSortItem's index-1 slot for that device;
            // others number from 0.
            if (this.device == null || WearGlobal.idoBandPrimary.equals(device.getName())) {
                index = 1;
            } else {
                index = 0;
            }
            //拖拽排序
            selectSet = new ArrayList<>();
            sportModeSort = new SportModeSort();
            // One slot per selected item, so indexes 0..n-1 (or 1..n minus one) cover the array
            // exactly.
            sportModeSort.items = new SportModeSort.SportModeSortItem[selectedItems.size()];
            Class<? extends SportTypeSortDomain> aClass = sportTypeSortDomain.getClass();
            // Example: three selected items on an ordinary device get indexes 0, 1 and 2 as their
            // sort field, their sortIntex and items[0..2]. On idoBandPrimary they get 1, 2 and 3
            // and still fill items[0..2].
            for (DragListModelData item : selectedItems) {
                item.setSortIntex(index);
                SportType sportType = (SportType) item.getModelType();
                String name = TextUtils.isEmpty(sportType.getAltName()) ? sportType.name().toLowerCase(Locale.ROOT) : sportType.getAltName().toLowerCase(Locale.ROOT);
                Field field = null;
                try {
                    // Field name follows the same altName-or-enum-name rule the presenter reads
                    // with. If the field is missing, only the domain write is skipped: the item
                    // still goes into selectSet and sportModeSort, and index still advances.
                    field = aClass.getField(name);
                    field.set(sportTypeSortDomain, index);
                    item.setChecked(true);
                    LogUtil.debugAndSave("sportType save" + name + "==" + field, LogPath.sportDir);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.debugAndSave("sportType save" + name + "==" + field+"==="+e.getMessage(), LogPath.sportDir);
                }
                selectSet.add(String.valueOf(item.getModelType().getType()));
                mPersenter.fillSortItem(item, sportModeSort, index);
                index++;
            }
            // Every item not chosen is recorded by its type code.
            sportModeSort.noSelectItems = new int[unselectedItems.size()];
            for (int i = 0; i < unselectedItems.size(); i++) {
                SportType sportType = (SportType) unselectedItems.get(i).getModelType();
                sportModeSort.noSelectItems[i] = sportType.getType();
            }
            sportTypeSortDomain.commonSportModes = selectSet.toArray(new String[selectSet.size()]);
            // The capability flag decides whether the full mode sort or only the type-sort domain
            // is pushed.
            if (BraceletDeviceHelper.getDeviceCapability(this.device.getMac()).sport_mode_sort) {
                mPresenter.saveSportMode(sportModeSort, sportTypeSortDomain);
            } else {
                mPresenter.saveSportTypeSort(sportTypeSortDomain);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDragIfEnabled(viewHolder);
    }

    @Override
    public void onItemClick(int parentId, int position) {
        // 2：从已选列表移除；1：加入已选列表
        if (position == 2) {
            // parentId is used as the index into the list and position as the action code. RUN and
            // RUNNINGMACHINE are never moved out of the selected list here.
            DragListModelData dragListModelData = selectedItems.get(parentId);
            SportType sportType = (SportType) dragListModelData.getModelType();
            if (sportType == SportType.RUN || sportType == SportType.RUNNINGMACHINE) {
                return;
            }
            dragListModelData.setChecked(false);
            unselectedItems.add(dragListModelData);
            selectedItems.remove(parentId);
            selectedAdapter.notifyItemRemoved(parentId);
            allAdapter.notifyDataSetChanged();
        } else if (position == 1) {
            // At the cap, nothing moves; the tip is refreshed and a toast explains the limit.
            if (selectedItems.size() >= maxSelectCount) {
                updateTipText();
                ToastUtil.showResourceMessage(this, R.string.band_coolplay_type_tip);
                return;
            }
            DragListModelData dragListModelData = unselectedItems.get(parentId);
            dragListModelData.setChecked(true);
            unselectedItems.remove(parentId);
            selectedItems.add(dragListModelData);
            allAdapter.notifyItemRemoved(parentId);
            selectedAdapter.notifyDataSetChanged();
        }
        updateTipText();
    }

    @Override
    public void showProgress() {
        // Called by the presenter after a successful push: shows the success toast and closes the
        // screen.
        dismissLoadingDialog();
        showToast(getString(R.string.syn_success));
        finish();
    }

    @Override
    public void hideProgress() {
        // Called after a failed push: shows the failure toast and still closes the screen.
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timeout so it cannot run after the activity is gone.
        removeCallbacks(timeoutTask);
    }
}
