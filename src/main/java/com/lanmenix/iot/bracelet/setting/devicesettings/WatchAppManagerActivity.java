/*
 * Lets the user choose which watch apps, or quick cards when showType is 1, are installed and in
 * what order. The presenter fills uninstalledList and then hands the installed items to
 * showDragList. Item taps move entries between the two lists, and long-press drag reorders only
 * the installed list. On Complete the installed list becomes a ScreenPagesConfig, with each item's
 * sort taken from its position, which is pushed to the device if it is connected.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.common.listener.DefaultItemTouchHelper;
import com.lanmenix.iot.bracelet.common.listener.DefaultItemTouchHelperCallback;
import com.lanmenix.iot.bracelet.detail.view.IDiaPlatView;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.draglist.DragListModelData;
import com.lanmenix.iot.common.widgets.draglist.DragRecyclerListAdapter;
import com.lanmenix.iot.common.widgets.draglist.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理 Activity  - > 快捷卡也在这这里显示
 */
@CreatePresenter(presenter = WatchAppMangerPresent.class)
public class WatchAppManagerActivity extends BaseBraceletActivity<WatchAppMangerPresent, IDiaPlatView> implements IDiaPlatView {

    private TitleView titleView;
    private RecyclerView installedRecycler, uninstalledRecycler;

    private TextView installedTipLabel, uninstalledTipLabel;
    private DragRecyclerListAdapter installedAdapter, uninstalledAdapter;
    /**
     * 0 for the app center and 1 for quick cards; it picks the title and is sent as the config's
     * app type.
     */
    private int showType;
    private DefaultItemTouchHelper itemTouchHelper;

    private List<DragListModelData> uninstalledList = new ArrayList<>();
    private List<DragListModelData> installedList = new ArrayList<>();
    /**
     * Shared by both adapters, so a tap can move an item in either direction; postion indexes the
     * list the item is leaving.
     */
    private OnStartDragListener dragStartListener = new OnStartDragListener() {
        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            itemTouchHelper.startDragIfEnabled(viewHolder);
        }

        @Override
        public void onItemClick(int postion, int optionType) {
            LogUtil.d("WatchApp position" + postion + ",optionType=" + optionType, LogPath.DIAL_PLATE);
            // Option 2 removes an installed item; any other value adds one from the uninstalled
            // list. The source list gets notifyItemRemoved while the target gets a full refresh,
            // because the item is appended to its end.
            if (optionType == 2) {
                // 移出
                DragListModelData modelData = installedList.get(postion);
                modelData.setChecked(false);
                uninstalledList.add(modelData);
                installedList.remove(postion);
                installedAdapter.notifyItemRemoved(postion);
                uninstalledAdapter.notifyDataSetChanged();
                // womenHealthChecked follows the last move of the WOMENHEALTH entry, so Complete
                // knows whether to request its config.
                if (modelData.getModelType() == WatchAppMangerPresent.WatchAppType.WOMENHEALTH) {
                    womenHealthChecked = false;
                }
            } else {
                // 添加
                DragListModelData modelData = uninstalledList.get(postion);
                modelData.setChecked(true);
                uninstalledList.remove(postion);
                installedList.add(modelData);
                uninstalledAdapter.notifyItemRemoved(postion);
                installedAdapter.notifyDataSetChanged();
                if (modelData.getModelType() == WatchAppMangerPresent.WatchAppType.WOMENHEALTH) {
                    womenHealthChecked = true;
                }
            }
        }
    };

    private boolean womenHealthChecked;

    @Override
    public int getLayoutResID() {
        return R.layout.sp_activity_cool_play_sport_type; //共用这个
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.view_title);
        installedRecycler = findViewById(R.id.rv_sport);
        uninstalledRecycler = findViewById(R.id.rv_sport_all);
        uninstalledTipLabel = findViewById(R.id.sortTipTv);
        uninstalledTipLabel.setText(R.string.band_app_unInstall);
        uninstalledTipLabel.setVisibility(View.VISIBLE);
        installedTipLabel = findViewById(R.id.tipLableTv);
        installedTipLabel.setText(R.string.band_app_installed);
        showType = IntentUtils.getIntExtra(getIntent(), "showType", 0);
        int titleId = R.string.band_application_center;
        if (showType == 1) {
            titleId = R.string.band_quick_card;
        }
        titleView.setCenterText(getString(titleId));
        titleView.setRightTitleColor(com.lanmenix.iot.common.R.color.realme_common_gray5_666666);
        installedRecycler.setLayoutManager(new LinearLayoutManager(this));
        uninstalledRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initEvents() {
        titleView.setRightTextWithListener(com.lanmenix.iot.common.R.string.realme_common_complete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra request runs only when the last move of the WOMENHEALTH entry during
                // this visit was an add, and it runs before the app list is saved.
                if (womenHealthChecked) {
                    mPersenter.requestWatchAppConfig();
                }
                saveWatchAppConfig();
                onBackPressed();
            }
        });
        titleView.setLeftClickListener(this::onTitleLeftClick);
    }

    private void onTitleLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void initData() {
        super.initData();
        // The dialog is dismissed in showDragList once the presenter returns the installed items.
        showCanclableLoadingDialog();
        // The presenter fills uninstalledList directly; the installed items come back later
        // through showDragList.
        mPersenter.loadWatchAppConfig(uninstalledList, showType);
        installedAdapter = new DragRecyclerListAdapter(dragStartListener, installedList, -1);
        installedAdapter.setDisplayMode(0);
        installedRecycler.setAdapter(installedAdapter);
        installedRecycler.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        // Not attached to its RecyclerView here; showDragList attaches it once data has arrived.
        uninstalledAdapter = new DragRecyclerListAdapter(dragStartListener, uninstalledList, 0);
        uninstalledAdapter.setDisplayMode(1);

        // Must run after installedAdapter exists, since the callback is built on it, and before
        // any drag starts, since onStartDrag uses itemTouchHelper.
        setupItemTouchHelper();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showDragList(List<DragListModelData> listdata) {
        dismissLoadingDialog();
        // A null list leaves both lists unchanged and the uninstalled list unattached, though the
        // dialog still closes.
        if (listdata != null) {
            installedList.clear();
            installedList.addAll(listdata);
            installedAdapter.notifyDataSetChanged();
            uninstalledRecycler.setAdapter(uninstalledAdapter);
            uninstalledAdapter.notifyDataSetChanged();
        }
    }

    private void setupItemTouchHelper() {
        DefaultItemTouchHelperCallback callback = new DefaultItemTouchHelperCallback(installedAdapter);
        itemTouchHelper = new DefaultItemTouchHelper(callback);
        // Only the installed list gets this helper, so only it can be reordered by long press.
        itemTouchHelper.setLongPressDragEnabled(true);
        itemTouchHelper.attachToRecyclerView(installedRecycler);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void saveWatchAppConfig() {
        // With no connection nothing is pushed and the screen just finishes.
        if (mPresenter.checkConnected()) {
            ScreenPagesConfig config = new ScreenPagesConfig();
            config.setAppType(showType);
            config.setNeedSyncServer(true);
            List<ScreenPagesConfig.WatchAppItem> datas = config.getList();
            for (int i = 0; i < installedList.size(); i++) {
                DragListModelData watchAppModel = installedList.get(i);
                ScreenPagesConfig.WatchAppItem item = new ScreenPagesConfig.WatchAppItem();
                // index is the app's type code and sort is its position in installedList at save
                // time, so the third installed item gets sort 2. The cast needs every model type
                // to be a WatchAppType.
                item.index = ((WatchAppMangerPresent.WatchAppType) watchAppModel.getModelType()).getAppType();
                item.sort = i;
                datas.add(item);
            }
            // 保存APPS
            mPersenter.pushWatchAppConfig(config);
        } else {
            finish();
        }
    }

}
