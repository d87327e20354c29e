/*
 * Detail screen for one headset key or voice setting, opened with an ItemKeySetting and a Device.
 * initData builds a flat row list from the setting's option ids, attaches sub-option rows to
 * options that have sub-settings, and shows the children of selected options directly under them.
 * Each click edits selection flags under single- or multi-select rules, folds the selected options
 * into setting values and sends them to the device through HeadsetManager. Leaving returns the
 * ItemKeySetting as the result only while the device checks pass, and a single-choice pick without
 * sub-options closes the page right after sending.
 */
package com.lanmenix.iot.headset.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.adapter.KeySettingAdapter;
import com.lanmenix.iot.headset.manager.HeadsetManager;
import com.lanmenix.iot.headset.model.ItemKeySetting;
import com.lanmenix.iot.headset.model.SettingsWrapperInfo;
import com.lanmenix.iot.headset.utils.KeyTextUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 物理按键设置页面
 *
 */
public class KeySettingsActivity
        extends HeadsetBaseActivity
        implements View.OnClickListener {

    /**
     * Rows shown by the adapter, in order; the children of an expanded option sit right after it
     * and are removed again when it is unselected. Each row's textResId holds the option's value
     * id, and its iconResId holds its name string resource.
     */
    private final List<KeySettingAdapter.SelectableItemInfo> itemInfos = new ArrayList<>();
    private KeySettingAdapter adapter;
    private TextView tipTextView;
    private ItemKeySetting itemKeySetting;
    /**
     * Setting taken from itemKeySetting; applySelectedValues writes the chosen value into it
     * before each update call.
     */
    private SettingsWrapperInfo settingsInfo;
    /**
     * True when a send should also close the page. It is set by updateSubItems on load and on each
     * pick, and cleared for multi-select settings and after a sub-option is removed.
     */
    private boolean finishAfterSave;
    private Toolbar toolbar;
    /**
     * 耳机设备.
     */
    private Device device;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_key_settings;
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
        overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
    }

    /**
     * Returns RESULT_OK with the edited ItemKeySetting only when there is one and both
     * HeadsetManager checks pass. Otherwise it returns RESULT_CANCELED, which the list page's
     * onActivityResult ignores.
     */
    private void saveAndFinish() {
        if (itemKeySetting != null && isDeviceConnected4() && isDeviceReady()) {
            Intent intent = new Intent();
            intent.putExtra("KEY_DATA", itemKeySetting);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean isDeviceConnected4() {
        return HeadsetManager.getInstance().isDeviceConnected(device);
    }

    private boolean isDeviceReady() {
        return HeadsetManager.getInstance().isConnected(device);
    }

    /**
     * 同步数据
     */
    private void syncSettingsToDevice() {
        if (!isDeviceConnected4()) {
            ToastUtil.show(R.string.voca_toast_device_dis);
            return;
        }
        // Settings marked as TWS additionally need isConnected to pass before anything is sent.
        if (itemKeySetting.isTwsDevice() && !isDeviceReady()) {
            ToastUtil.show(R.string.voca_toast_device_tws_dis);
            return;
        }

        //get selected items.
        List<KeySettingAdapter.SelectableItemInfo> selectedInfoList = Observable.fromIterable(itemInfos)
                .filter(KeySettingsActivity::isActiveItem)
                .collect(ArrayList<KeySettingAdapter.SelectableItemInfo>::new, ArrayList::add)
                .blockingGet();
        // Selected top-level rows decide the main value; the blocking Rx pipeline runs
        // synchronously over the in-memory list.
        applySelectedValues(settingsInfo, selectedInfoList);
        HeadsetManager.getInstance().updateSetting(device, settingsInfo, null);
        // Each selected option that owns sub-options also sends its own sub-setting. That
        // sub-setting is looked up in the sub-settings map by the option's value id and filled
        // from its selected children.
        for (KeySettingAdapter.SelectableItemInfo item : selectedInfoList) {
            if (item.getChildren() != null) {
                SettingsWrapperInfo tmpSettingsInfo = settingsInfo.getSubSettingsInfoMap().get(item.getTextResId());
                List<KeySettingAdapter.SelectableItemInfo> subSelectedInfoList = Observable.fromIterable(item.getChildren())
                        .filter(KeySettingAdapter.SelectableItemInfo::isSelected)
                        .collect(ArrayList<KeySettingAdapter.SelectableItemInfo>::new, ArrayList::add)
                        .blockingGet();
                applySelectedValues(tmpSettingsInfo, subSelectedInfoList);
                HeadsetManager.getInstance().updateSetting(device, tmpSettingsInfo, null);
            }
        }
        // Closing comes last, so every update call has already been issued.
        if (finishAfterSave) {
            saveAndFinish();
        }
    }

    /**
     * Declared to throw Exception to match RxJava's Predicate.test signature. Child rows are
     * flagged expandable, so this keeps only selected top-level rows.
     */
    private static boolean isActiveItem(KeySettingAdapter.SelectableItemInfo info) throws Exception {
        return info.isSelected() && !info.isExpandable();
    }

    /**
     * An empty selection leaves the value untouched. Multi-select values are bit flags, so
     * selecting ids 1 and 4 stores 1 | 4 = 5; single-select stores the first selected id.
     */
    private void applySelectedValues(SettingsWrapperInfo info, List<KeySettingAdapter.SelectableItemInfo> items) {
        if (items.size() > 0) {
            if (info.isMultiSelectedValue()) {
                int value = 0;
                for (KeySettingAdapter.SelectableItemInfo id : items) {
                    value |= id.getTextResId();
                }
                info.setSettingValue(value);
            } else {
                info.setSettingValue(items.get(0).getTextResId());
            }
        }
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new KeySettingAdapter(itemInfos);
        adapter.setOnItemClickListener(KeySettingsActivity.this);
        recyclerView.setAdapter(adapter);
        tipTextView = findViewById(R.id.text_tips);
    }

    private void onNavigationClick(View view) {
        saveAndFinish();
    }

    @Override
    public void initData() {
        readIntentExtras();
        loadSettings();
        refreshUi();
    }

    private void readIntentExtras() {
        // The opening screen must put both extras under these keys.
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "device");
        itemKeySetting = (ItemKeySetting) IntentUtils.getParcelableExtra(getIntent(), "KEY_DATA");
    }

    private void loadSettings() {
        if (itemKeySetting == null) {
            return;
        }
        settingsInfo = itemKeySetting.getSettingsInfo();
        // Starts by assuming a single-choice setting closes after saving; updateSubItems below may
        // change this.
        finishAfterSave = !settingsInfo.isMultiSelectedValue();
        itemInfos.addAll(buildOptionItems(settingsInfo, null));
        // Children must be attached before expanding, or selected options show no sub-rows.
        bindSubSettings();
        expandSelectedItems();
        // updateSubItems sets the flag true for a selected option without children, so
        // multi-select settings are forced back to false here.
        finishAfterSave &= !settingsInfo.isMultiSelectedValue();
    }

    private void expandSelectedItems() {
        List<KeySettingAdapter.SelectableItemInfo> items = new ArrayList<>();
        for (KeySettingAdapter.SelectableItemInfo item : itemInfos) {
            if (item.isSelected()) {
                items.add(item);
            }
        }
        for (KeySettingAdapter.SelectableItemInfo item : items) {
            updateSubItems(item, true);
        }
    }

    /**
     * Matches each sub-settings map key against the value id of a top-level row. Keys with no
     * matching row are skipped, and the last matching row wins.
     */
    private void bindSubSettings() {
        if (settingsInfo.getSubSettingsInfoMap() == null || settingsInfo.getSubSettingsInfoMap().isEmpty()) {
            return;
        }

        // loop through all sub settings and bind them
        for (Map.Entry<Integer, SettingsWrapperInfo> entry : settingsInfo.getSubSettingsInfoMap().entrySet()) {
            KeySettingAdapter.SelectableItemInfo found = null;
            for (KeySettingAdapter.SelectableItemInfo searchingItem : itemInfos) {
                if (searchingItem.getTextResId() == entry.getKey()) {
                    found = searchingItem;
                }
            }
            if (found == null) {
                continue;
            }
            List<KeySettingAdapter.SelectableItemInfo> subItems = buildOptionItems(entry.getValue(), found);
            found.setChildren(subItems);
        }
    }

    /**
     * Returns an empty list when the id and name arrays are missing or differ in length. Rows
     * built with a parent are child rows and are marked expandable, which the click and sync code
     * use to tell them apart.
     */
    private List<KeySettingAdapter.SelectableItemInfo> buildOptionItems(SettingsWrapperInfo info, KeySettingAdapter.SelectableItemInfo parent) {
        List<KeySettingAdapter.SelectableItemInfo> items = new ArrayList<>();
        int[] valueIds = info.getOptionalValueId();
        int[] iconIds = info.getOptionalValueNameRes();
        if (valueIds == null || iconIds == null || valueIds.length != iconIds.length) {
            return items;
        }
        for (int i = 0; i < valueIds.length; i++) {
            int valueId = valueIds[i];
            int iconId = iconIds[i];
            KeySettingAdapter.SelectableItemInfo item = new KeySettingAdapter.SelectableItemInfo();
            item.setTextResId(valueId);
            item.setIconResId(iconId);
            // In multi-select a row is selected when all its bits are set: value 5 with id 4 gives
            // 5 & 4 = 4, so it is selected, while id 2 gives 0, so it is not.
            if (info.isMultiSelectedValue()) {
                item.setSelected((info.getSettingValue() & valueId) == valueId);
            } else {
                item.setSelected(valueId == info.getSettingValue());
            }
            if (parent != null) {
                item.setParent(parent);
                item.setExpandable(true);
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Uses toolbar and adapter, so initViews must have run before initData.
     */
    private void refreshUi() {
        updateTipText();
        toolbar.setTitle(KeyTextUtils.getSettingTypeTitleRes(settingsInfo));
        adapter.notifyDataSetChanged();
    }

    private void updateTipText() {
        if (settingsInfo.isMultiSelectedValue()) {
            LogUtil.debug("updateTipTextView getSettingType = " + settingsInfo.getSettingType());
            LogUtil.debug("updateTipTextView getSettingKey = " + settingsInfo.getSettingKey());
            // Multi-select setting type 1 shows a fixed tip string; other multi-select types list
            // the selected option names.
            if (settingsInfo.getSettingType() == 1) {
                List<String> selectedOptionNames = new ArrayList<>();
                for (int i = 0; i < itemInfos.size(); i++) {
                    KeySettingAdapter.SelectableItemInfo item = itemInfos.get(i);
                    if (item.isSelected()) {
                        selectedOptionNames.add(getString(item.getIconResId()));
                    }
                }
                tipTextView.setText(getString(R.string.headset_noise_mode_control_settings_tip));
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < itemInfos.size(); i++) {
                    KeySettingAdapter.SelectableItemInfo item = itemInfos.get(i);
                    if (item.isSelected()) {
                        stringBuilder.append(getString(item.getIconResId()));
                        stringBuilder.append("、");
                    }
                }
                // Drops the trailing separator, so names A and B become "A、B" before being
                // formatted into the voice tip.
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                tipTextView.setText(getString(KeyTextUtils.getVoiceTipRes(settingsInfo), stringBuilder.toString()));
            }
        } else {
            tipTextView.setText(KeyTextUtils.getKeyActionRes(settingsInfo));
        }
    }

    @Override
    public void onClick(View v) {
        if (!isDeviceConnected4()) {
            ToastUtil.show(R.string.voca_toast_device_dis);
            return;
        }
        // The clicked row's tag must hold its SelectableItemInfo, or the cast fails.
        KeySettingAdapter.SelectableItemInfo info = (KeySettingAdapter.SelectableItemInfo) v.getTag();
        if (settingsInfo.isMultiSelectedValue()) {
            toggleMultiItem(info);
        } else {
            handleSingleSelect(info);
        }
    }

    /**
     * Counts selected rows before the toggle. Selecting is always applied, but unselecting only
     * when more than two rows are selected, so at least two stay selected: 3 selected becomes 2,
     * while 2 selected is refused with a toast.
     */
    private void toggleMultiItem(KeySettingAdapter.SelectableItemInfo info) {
        long selectedItemCount = Observable.fromIterable(itemInfos)
                .filter(KeySettingAdapter.SelectableItemInfo::isSelected)
                .count().blockingGet();
        boolean newIsSelected = !info.isSelected();
        if (newIsSelected || selectedItemCount > 2) {
            info.setSelected(newIsSelected);
            updateTipText();
            adapter.notifyDataSetChanged();
            // Nothing is sent when the count before the toggle was zero; picking the first of none
            // leaves one selected and only shows the toast.
            if (selectedItemCount + 1 < 2) {
                ToastUtil.show(R.string.voca_toast_voice_reduction);
                return;
            }

            //同步设备
            syncSettingsToDevice();
        } else {
            ToastUtil.show(R.string.voca_toast_voice_reduction);
        }
    }

    private void handleSingleSelect(KeySettingAdapter.SelectableItemInfo info) {
        // Tapping the already selected top-level row does nothing. Tapping a child row goes to
        // deselectItem, and any other row becomes the single selection.
        if (info.isSelected() && !info.isExpandable()) {
            return;
        }
        if (info.isExpandable()) {
            deselectItem(info);
        } else {
            selectSingleItem(info);
        }
        adapter.notifyDataSetChanged();
        //同步设备
        syncSettingsToDevice();
    }

    /**
     * Unselects and collapses the first selected row, then selects info and expands its children,
     * leaving finishAfterSave set by info's children.
     */
    private void selectSingleItem(KeySettingAdapter.SelectableItemInfo info) {
        KeySettingAdapter.SelectableItemInfo currentSelected = null;
        for (KeySettingAdapter.SelectableItemInfo searchingItem : itemInfos) {
            if (searchingItem.isSelected()) {
                currentSelected = searchingItem;
                break;
            }
        }
        if (currentSelected != null) {
            currentSelected.setSelected(false);
            updateSubItems(currentSelected, false);
        }
        info.setSelected(!info.isSelected());
        updateSubItems(info, true);
    }

    /**
     * Children are always removed first, so repeated calls never duplicate them; a parent at index
     * 2 with children A and B gives parent, A, B at indexes 2, 3 and 4. A parent without children
     * marks the pick as final, so the page closes after sending.
     */
    private void updateSubItems(KeySettingAdapter.SelectableItemInfo parent, boolean shouldShowSub) {
        if (parent.getChildren() == null) {
            finishAfterSave = true;
            return;
        } else {
            finishAfterSave = false;
        }
        int parentIndex = itemInfos.indexOf(parent);
        for (KeySettingAdapter.SelectableItemInfo childItem : parent.getChildren()) {
            itemInfos.remove(childItem);
            if (shouldShowSub) {
                parentIndex++;
                itemInfos.add(parentIndex, childItem);
            }
        }
    }

    /**
     * An unselected child row is simply selected. A selected child may be cleared only while more
     * than two of its siblings are selected, which keeps at least two.
     */
    private void deselectItem(KeySettingAdapter.SelectableItemInfo info) {
        if (!info.isSelected()) {
            info.setSelected(true);
            return;
        }
        int selectedItemCount = 0;
        for (KeySettingAdapter.SelectableItemInfo childItem : info.getParent().getChildren()) {
            if (childItem.isSelected()) {
                selectedItemCount++;
            }
        }
        if (selectedItemCount <= 2) {
            ToastUtil.show(R.string.voca_toast_voice_reduction);
            return;
        }
        info.setSelected(false);
        finishAfterSave = false;
    }

}
