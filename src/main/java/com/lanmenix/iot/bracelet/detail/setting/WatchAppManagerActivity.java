/*
 * Shows two lists of watch apps for one app type, taken from the launching intent's "showType"
 * extra. The user can move entries between the lists and drag to reorder the rv_sport list.
 * initData loads the apps through the presenter, applies the saved order and gives each list its
 * own adapter. A shared item listener moves an entry from one list to the other and rebinds both
 * adapters. The title's complete button turns the rv_sport adapter's current order into a
 * ScreenPagesConfig and passes it to the presenter when the device is connected.
 */
package com.lanmenix.iot.bracelet.detail.setting;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.common.drag.ItemDragCallback;
import com.lanmenix.iot.bracelet.common.drag.ItemDragHelper;
import com.lanmenix.iot.bracelet.common.view.TitleView;
import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.adapter.WatchAppAdapter;
import com.lanmenix.iot.bracelet.detail.presenter.WatchAppMangerPresent;
import com.lanmenix.iot.bracelet.detail.sport.entity.SportModelData;
import com.lanmenix.iot.bracelet.detail.view.WatchAppItemListener;
import com.lanmenix.iot.bracelet.detail.view.WatchAppManagerView;
import com.lanmenix.iot.bracelet.home.view.SwipeItemLayout;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.log.LogTags;
import com.lanmenix.iot.common.log.LogUtils;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.utils.IntentExtras;

import java.util.List;

@CreatePresenter(presenter = WatchAppMangerPresent.class)
public class WatchAppManagerActivity extends BaseMvpActivity<WatchAppMangerPresent, WatchAppManagerView>
        implements WatchAppManagerView {
    private TitleView titleView;
    private RecyclerView sportRecycler;
    private RecyclerView allSportRecycler;
    private TextView uninstallTipText;
    private TextView installedTipText;
    private WatchAppAdapter installedAdapter;
    private WatchAppAdapter allAdapter;
    /**
     * Holds the apps returned by loadAppsByType and is bound to allAdapter, the rv_sport_all list.
     */
    private List<SportModelData> installedList;
    /**
     * Holds the result of applySavedOrder and is bound to installedAdapter, the draggable rv_sport
     * list whose order gets saved.
     */
    private List<SportModelData> allList;
    /**
     * Read from the "showType" extra, defaulting to 0. A value of 1 picks the quick card title;
     * any other value picks the application center title.
     */
    private int appType;
    private ItemDragHelper dragHelper;

    private WatchAppItemListener itemActionListener = new WatchAppItemListener() {
        @Override
        public void onStartDrag(RecyclerView.ViewHolder holder) {
            dragHelper.startDrag(holder);
        }

        @Override
        public void onItemMove(int position, int optionType) {
            LogUtils.d("WatchApp " + "position" + position + ",optionType=" + optionType, LogTags.BRACELET);
            // optionType 2 unchecks the entry at position in allList and appends it to
            // installedList. Any other value checks the entry at position in installedList and
            // moves it to allList.
            if (optionType == 2) {
                SportModelData first = allList.get(position);
                first.setChecked(false);
                installedList.add(first);
                allList.remove(position);
                installedAdapter.notifyItemRemoved(position);
            } else {
                SportModelData removeModel = installedList.get(position);
                removeModel.setChecked(true);
                installedList.remove(position);
                allList.add(removeModel);
                allAdapter.notifyItemRemoved(position);
            }
            // Each adapter is rebound to the list it was created with and fully refreshed, so both
            // views match after the move.
            allAdapter.setData(installedList);
            allAdapter.notifyDataSetChanged();
            installedAdapter.setData(allList);
            installedAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.sp_activity_cool_play_sport_type;
    }

    @Override
    public void setupViews() {
        titleView = findViewById(R.id.view_title);
        sportRecycler = findViewById(R.id.rv_sport);
        allSportRecycler = findViewById(R.id.rv_sport_all);
        uninstallTipText = findViewById(R.id.sortTipTv);
        uninstallTipText.setText(R.string.band_app_unInstall);
        uninstallTipText.setVisibility(View.VISIBLE);
        installedTipText = findViewById(R.id.tipLableTv);
        installedTipText.setText(R.string.band_app_installed);
        appType = IntentExtras.getIntExtra(getIntent(), "showType", 0);
        int titleId = appType == 1 ? R.string.band_quick_card : R.string.band_application_center;
        titleView.setCenterText(getString(titleId));
        titleView.setRightTitleColor(com.lanmenix.iot.common.R.color.realme_common_gray5_666666);
        sportRecycler.setLayoutManager(new LinearLayoutManager(this));
        allSportRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setupEvents() {
        titleView.setRightTvText(com.lanmenix.iot.common.R.string.realme_common_complete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs before going back. When disconnected, saveWatchApps already calls
                // finish before onBackPressed runs.
                saveWatchApps();
                onBackPressed();
            }
        });
        titleView.setLeftClickListener(this::onLeftClick);
    }

    private void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void initData() {
        // applySavedOrder works on the list that loadAppsByType returned, so these two calls must
        // run in this order.
        installedList = mPersenter.loadAppsByType(appType);
        allList = mPersenter.applySavedOrder(installedList, appType);
        installedAdapter = new WatchAppAdapter(itemActionListener, allList, -1);
        installedAdapter.setItemType(0);
        allAdapter = new WatchAppAdapter(itemActionListener, installedList, 0);
        sportRecycler.setAdapter(installedAdapter);
        // The swipe touch listener is attached only to rv_sport.
        sportRecycler.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        allAdapter.setItemType(1);
        allSportRecycler.setAdapter(allAdapter);
        //Drag and Drop
        initDragHelper();
    }

    private void initDragHelper() {
        // The drag callback wraps installedAdapter and is attached only to sportRecycler. Only
        // that list can be reordered, and saving reads its order from that adapter.
        ItemDragCallback headerAdapter = new ItemDragCallback(installedAdapter);
        dragHelper = new ItemDragHelper(headerAdapter);
        dragHelper.setDragEnabled(true);
        dragHelper.attachToRecyclerView(sportRecycler);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void saveWatchApps() {
        if (mPresenter.isDeviceConnected()) {
            ScreenPagesConfig watch = new ScreenPagesConfig();
            watch.setAppType(appType);
            List<ScreenPagesConfig.WatchAppItem> apps = watch.getList();
            List<SportModelData> data = installedAdapter.getData();
            // Each entry's sort is its position in the adapter list and its index is its watch app
            // type code, so the third entry gets sort 2.
            for (int i = 0; i < data.size(); i++) {
                SportModelData sport = data.get(i);
                ScreenPagesConfig.WatchAppItem appItem = new ScreenPagesConfig.WatchAppItem();
                appItem.index = sport.getWatchAppType().getAppType();
                appItem.sort = i;
                apps.add(appItem);
            }
            // The config is handed to the presenter here; the onSaveSuccess and onSaveFailed
            // callbacks below take no action.
            mPersenter.syncConfig(watch);
        } else {
            finish();
        }
    }

    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void onSaveFailed() {

    }
}
