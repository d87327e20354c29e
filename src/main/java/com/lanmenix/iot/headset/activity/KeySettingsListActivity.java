/*
 * List screen of a headset's key settings. initData builds rows for the Device from the intent via
 * ItemFactory, resets them to defaults, registers settingsCallback with HeadsetManager and asks
 * the device for its values. Replies and single-setting changes are copied into the rows whose
 * setting type and key match. Tapping a row opens KeySettingsActivity for a result, and a
 * RESULT_OK reply writes the edited value and sub-setting values back into the row at the recorded
 * position. The callback is removed again in onDestroy.
 */
package com.lanmenix.iot.headset.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.adapter.MainAdapter;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.manager.HeadsetManager;
import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.model.ItemKeySetting;
import com.lanmenix.iot.headset.model.SettingsWrapperInfo;
import com.lanmenix.iot.headset.utils.ItemFactory;

import java.util.List;
import java.util.Map;

/**
 * 单个物理按键操作的设置
 *
 */
public class KeySettingsListActivity extends HeadsetBaseActivity
        implements View.OnClickListener {

    /**
     * Request code shared by openKeySettings and onActivityResult to recognise the detail page's
     * reply.
     */
    private static final int REQUEST_CODE = 300;

    private MainAdapter adapter;
    /**
     * Rows from ItemFactory; the adapter and both callbacks read and update these objects in
     * place.
     */
    private List<BaseItemInfo> itemInfos;
    private Device device;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private final ISettingsCallback settingsCallback = new ISettingsCallback() {
        @Override
        public void onSettingsListReceived(Device device, int resultCode, List<SettingsInfo> settingList) {
            LogUtil.debugCallerAndSave("onQueryResult , code = " + resultCode + ", deviceName = " + device.getName() + " , mac =" + device.getMac() + " , settingList = " + GsonUtil.toJson(settingList), LogPath.headsetDir);
            // Holds the reply list's monitor while reading it. A row or sub-setting takes a reply
            // entry's value only when both setting type and key are equal, and the whole list is
            // redrawn once afterward.
            synchronized (settingList) {
                for (BaseItemInfo info : itemInfos) {
                    for (SettingsInfo settingsInfo : settingList) {
                        if (info.getSettingType() == settingsInfo.getSettingType() && info.getSettingKey() == settingsInfo.getSettingKey()) {
                            info.setSettingValue(settingsInfo.getSettingValue());
                        }
                        // Rows without sub-settings only get the top-level comparison.
                        if (info.getSubSettingsInfoMap() == null) {
                            continue;
                        }
                        for (Map.Entry<Integer, SettingsWrapperInfo> entry : info.getSubSettingsInfoMap().entrySet()) {
                            SettingsWrapperInfo tmp = entry.getValue();
                            if (tmp.getSettingType() == settingsInfo.getSettingType() && tmp.getSettingKey() == settingsInfo.getSettingKey()) {
                                tmp.setSettingValue(settingsInfo.getSettingValue());
                            }
                        }
                    }
                }
            }

            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSettingChanged(Device device, int resultCode, SettingsInfo settingsInfo) {
            LogUtil.debug("onSettingResult getSettingType = " +  settingsInfo.getSettingType() + ",  getSettingKey = " + settingsInfo.getSettingKey());
            // Result code 1 is treated as failure and 0 as success; any other code is only logged.
            if(resultCode == 1){
                onSettingError(device, settingsInfo);
            }
            if (resultCode == 0) {
                onSettingUpdated(device,settingsInfo);
            }
        }
    };

    @Override
    public void initViews() {
        setupToolbar();
        setupRecyclerView();
        setupRefresh();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setTitle(R.string.voca_title_key_settings);
    }

    private void setupRefresh() {
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> requestSettings());
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initData() {
        // Read directly from the intent, while the detail page reads it through IntentUtils.
        device = (Device) KeySettingsListActivity.this.getIntent().getSerializableExtra("device");

        // Rows are built before the adapter exists and before the callback is registered, because
        // replies update itemInfos.
        itemInfos = ItemFactory.buildKeyItems(device);
        resetDefaultValues();
        adapter = new MainAdapter(itemInfos);
        adapter.setOnItemClickListener((v, item, position) -> {
            KeySettingsListActivity.this.onItemClicked(v, item, position);
        });
        recyclerView.setAdapter(adapter);
        EventBusHelper.register(this);
        HeadsetManager.getInstance().addCallback(device, settingsCallback);
        requestSettings();
    }

    /**
     * 设置默认值
     */
    public void resetDefaultValues() {
        if (itemInfos == null) {
            return;
        }
        for (BaseItemInfo info : itemInfos) {
            info.setDefaultValue();
        }
    }

    /**
     * The refresh spinner is stopped immediately rather than when a reply arrives.
     */
    private void requestSettings() {
        HeadsetManager.getInstance().requestDeviceInfo(device);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HeadsetManager.getInstance().removeCallback(device, settingsCallback);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_stone_key_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail page's RESULT_OK reply, which it sends after a checked save, is applied.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }
            ItemKeySetting itemKeySetting = data.getParcelableExtra("KEY_DATA");
            onKeySettingResult(itemKeySetting);
        }
    }

    /**
     * 子页面操作返回
     *
     * @param itemKeySetting 子页面关键的数据
     */
    protected void onKeySettingResult(ItemKeySetting itemKeySetting) {
        if (itemKeySetting == null) {
            return;
        }

        int position = itemKeySetting.getPosition();

        // The position comes back from the detail page, and out-of-range values are ignored.
        if (position < 0 || position >= itemInfos.size()) {
            return;
        }
        // Only the top-level value is copied to the row at position; sub-settings are handled by
        // applySubSettings.
        itemInfos.get(position).setSettingValue(itemKeySetting.getSettingsInfo().getSettingValue());

        applySubSettings(itemKeySetting);

        // A non-null payload makes RecyclerView rebind the row in place instead of running the
        // default full change animation.
        adapter.notifyItemChanged(position, "");
    }

    /**
     * Copies each returned sub-setting into every row holding the same map key, but only when type
     * and key also match, so unrelated rows with that key stay unchanged.
     */
    private void applySubSettings(ItemKeySetting itemKeySetting) {
        if (itemKeySetting.getSettingsInfo().getSubSettingsInfoMap() == null) {
            return;
        }
        for (BaseItemInfo info : itemInfos) {
            if (info.getSubSettingsInfoMap() == null) {
                continue;
            }
            for (Map.Entry<Integer, SettingsWrapperInfo> entry : itemKeySetting.getSettingsInfo().getSubSettingsInfoMap().entrySet()) {
                SettingsWrapperInfo found = info.getSubSettingsInfoMap().get(entry.getKey());
                if (found != null
                        && found.getSettingType() == entry.getValue().getSettingType()
                        && found.getSettingKey() == entry.getValue().getSettingKey()) {
                    found.setSettingValue(entry.getValue().getSettingValue());
                }
            }
        }
    }

    private void onItemClicked(View view, BaseItemInfo item,
                               int position) {
        // Opening the detail page needs a connected device; the position is stored so the result
        // can be written back to this row.
        if (!HeadsetManager.getInstance().isDeviceConnected(device)) {
            ToastUtil.show(R.string.voca_toast_device_dis);
            return;
        }
        ItemKeySetting itemKeySetting = new ItemKeySetting();
        itemKeySetting.setPosition(position);
        // The row itself is passed as the settings info that the detail page edits.
        itemKeySetting.setSettingsInfo(item);
        openKeySettings(itemKeySetting);
    }

    /**
     * 打开耳机设置页面详情.
     */
    private void openKeySettings(ItemKeySetting itemKeySetting){
        // These keys must match what KeySettingsActivity reads: "KEY_DATA" and "device".
        Intent intent = new Intent(this, KeySettingsActivity.class);
        intent.putExtra("KEY_DATA", itemKeySetting);
        intent.putExtra("device", device);
        startActivityForResult(intent, REQUEST_CODE);
        overridePendingTransition(R.anim.start_in, R.anim.start_out);
    }

    /**
     * After a failed write, shows an error and, if the device is still connected, re-queries that
     * one setting without a callback of its own.
     */
    private void onSettingError(Device device, SettingsInfo settingsInfo) {
        ToastUtil.show(R.string.voca_common_error_01);
        if (HeadsetManager.getInstance().isDeviceConnected(device)) {
            HeadsetManager.getInstance().querySetting(device, settingsInfo.getSettingType(), settingsInfo.getSettingKey(), (ISettingsCallback) null);
        }
    }

    /**
     * Every row with the same type and key takes the new value and is redrawn on its own.
     */
    private void onSettingUpdated(Device device,SettingsInfo settingsInfo){
        for(int i = 0; i < itemInfos.size(); i++){
            if(settingsInfo.getSettingType() == itemInfos.get(i).getSettingType() && settingsInfo.getSettingKey() == itemInfos.get(i).getSettingKey()){
                itemInfos.get(i).setSettingValue(settingsInfo.getSettingValue());
                adapter.notifyItemChanged(i, "");
                LogUtil.debug("onSettingResult notifyItemChanged = " +i);
            }
        }
    }


    /**
     * Registered only on the toolbar navigation icon, so a tap there closes the screen with the
     * finish animation.
     */
    @Override
    public void onClick(View v) {
        finish();
        overrideFinishAnimation();
    }

    public void overrideFinishAnimation() {
        overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
    }
}
