/*
 * Shows the option values of one headset setting as a selectable list, lets the user change them,
 * and sends each change to the device. The setting arrives as an ItemKeySetting intent extra.
 * loadSettings turns its options, and the options of any sub-settings, into the shared
 * selectableItems list that the adapter draws. A sub-setting's entries are inserted after their
 * parent entry only while that parent is selected. Each click updates the list and, once the
 * selection rules allow it, calls submitSettings, which writes the top-level value and each
 * expanded sub-setting value. On back or navigation, the edited ItemKeySetting is returned as the
 * activity result when the device is still reachable.
 */
package com.lanmenix.iot.headset.activity.noisecycle;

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
import com.lanmenix.iot.headset.activity.HeadsetBaseActivity;
import com.lanmenix.iot.headset.adapter.KeySettingAdapter;
import com.lanmenix.iot.headset.adapter.KeySettingAdapter.SelectableItemInfo;
import com.lanmenix.iot.headset.manager.HeadsetManager;
import com.lanmenix.iot.headset.model.ItemKeySetting;
import com.lanmenix.iot.headset.model.SettingsWrapperInfo;
import com.lanmenix.iot.headset.utils.KeyTextUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoiseCycleSettingActivity extends HeadsetBaseActivity implements View.OnClickListener {

    private Device device;

    private SettingsWrapperInfo settingsInfo;
    /**
     * Incoming setting, also returned to the caller under "KEY_DATA". Null when the extra is
     * missing, and then nothing is loaded.
     */
    private ItemKeySetting itemSetting;

    /**
     * Flat list that backs the adapter: top-level options followed, right after each selected
     * parent, by that parent's child options. It is changed in place, so every change must be
     * followed by an adapter notify.
     */
    private final List<SelectableItemInfo> selectableItems = new ArrayList<>();

    private Toolbar toolbar;
    private KeySettingAdapter adapter;
    private TextView tipTextView;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_key_settings;
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
        overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
    }

    private void saveAndFinish() {
        // RESULT_OK with data needs all three of these: the setting was received,
        // isDeviceConnected holds, and HeadsetManager.isConnected holds. Any other case cancels.
        if (itemSetting == null || !isConnected() || !isDeviceReady()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("KEY_DATA", itemSetting);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private boolean isConnected() {
        return HeadsetManager.getInstance().isDeviceConnected(device);
    }

    private boolean isDeviceReady() {
        return HeadsetManager.getInstance().isConnected(device);
    }

    /**
     * Both link checks must pass before values are written. The second check applies only to TWS
     * devices. The top-level value is sent first, then one update per selected parent that has
     * children.
     */
    private void submitSettings() {
        if (!isConnected()) {
            ToastUtil.showInAppResource(R.string.voca_toast_device_dis);
            return;
        }

        if (itemSetting.isTwsDevice() && !isDeviceReady()) {
            ToastUtil.showInAppResource(R.string.voca_toast_device_tws_dis);
            return;
        }

        // Keeps only selected top-level entries, because child entries are flagged expandable.
        List<SelectableItemInfo> selectedParents = Observable.fromIterable(selectableItems)
                .filter(NoiseCycleSettingActivity::isSelectedTopLevel)
                .collect(ArrayList<SelectableItemInfo>::new, ArrayList::add)
                .blockingGet();

        applySelectedValues(settingsInfo, selectedParents);
        HeadsetManager.getInstance().updateSetting(device, settingsInfo, null);

        for (SelectableItemInfo parent : selectedParents) {
            // Parents without children have no sub-setting to write.
            if (parent.getChildren() == null) {
                continue;
            }
            // The sub-settings map is keyed by the parent's value id, the same key that
            // attachSubSettings used to attach these children.
            SettingsWrapperInfo child = settingsInfo.getSubSettingsInfoMap().get(parent.getTextResId());
            List<SelectableItemInfo> selectedChildren = Observable.fromIterable(parent.getChildren())
                    .filter(SelectableItemInfo::isSelected)
                    .collect(ArrayList<SelectableItemInfo>::new, ArrayList::add)
                    .blockingGet();
            applySelectedValues(child, selectedChildren);
            HeadsetManager.getInstance().updateSetting(device, child, null);
        }
    }

    /**
     * Expandable marks child entries (see buildOptionItems), so this selects selected parents and
     * plain options only.
     */
    private static boolean isSelectedTopLevel(SelectableItemInfo info) throws Exception {
        return info.isSelected() && !info.isExpandable();
    }

    /**
     * textResId holds the option's value id, not a string resource. An empty selection leaves the
     * stored value untouched.
     */
    private void applySelectedValues(SettingsWrapperInfo settingsInfo,
                                     List<SelectableItemInfo> selectedItems) {
        if (selectedItems.size() <= 0) {
            return;
        }

        // Multi-select values are bit flags. For example, selected ids 1 and 4 give 1 | 4 = 5.
        if (settingsInfo.isMultiSelectedValue()) {
            int value = 0;
            for (SelectableItemInfo p : selectedItems) {
                value |= p.getTextResId();
            }
            settingsInfo.setSettingValue(value);
        } else {
            // Single choice takes the first selected entry's id.
            settingsInfo.setSettingValue(selectedItems.get(0).getTextResId());
        }
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        // The adapter shares selectableItems, and clicks on rows come back to onClick with the
        // row's item as the view tag.
        adapter = new KeySettingAdapter(selectableItems);
        adapter.setOnItemClickListener(this);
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
        device = (Device) IntentUtils.getSerializableExtra(getIntent(), "device");
        itemSetting = (ItemKeySetting) IntentUtils.getParcelableExtra(getIntent(), "KEY_DATA");
    }

    /**
     * Steps must run in this order. Top-level entries must be in the list before attachSubSettings
     * can find parents among them, and children must be attached before expandSelectedItems can
     * insert them.
     */
    private void loadSettings() {
        if (itemSetting == null) {
            return;
        }

        settingsInfo = itemSetting.getSettingsInfo();
        selectableItems.addAll(buildOptionItems(settingsInfo, null));
        attachSubSettings();
        expandSelectedItems();
    }

    private void expandSelectedItems() {
        // Selected entries are collected first, because setSubItemsVisible changes
        // selectableItems, and doing that while iterating it would throw
        // ConcurrentModificationException.
        List<SelectableItemInfo> selectedItems = new ArrayList<>();
        for (SelectableItemInfo itemInfo : selectableItems) {
            if (itemInfo.isSelected()) {
                selectedItems.add(itemInfo);
            }
        }

        for (SelectableItemInfo item : selectedItems) {
            setSubItemsVisible(item, true);
        }
    }

    /**
     * Builds child entries for each sub-setting whose key matches a top-level value id. The
     * children are stored on the parent but not yet added to the list.
     */
    private void attachSubSettings() {
        if (settingsInfo.getSubSettingsInfoMap() == null || settingsInfo.getSubSettingsInfoMap().isEmpty()) {
            return;
        }

        for (Map.Entry<Integer, SettingsWrapperInfo> entry : settingsInfo.getSubSettingsInfoMap().entrySet()) {
            SelectableItemInfo parent = null;
            // There is no break, so if two entries share an id, the last one becomes the parent.
            for (SelectableItemInfo itemInfo : selectableItems) {
                if (itemInfo.getTextResId() == entry.getKey()) {
                    parent = itemInfo;
                }
            }
            // A sub-setting with no matching option is skipped.
            if (parent == null) {
                continue;
            }

            parent.setChildren(buildOptionItems(entry.getValue(), parent));
        }
    }

    /**
     * Creates one entry per option when the id and name arrays are both present and of equal
     * length. Otherwise it returns an empty list. Entries built with a parent are marked
     * expandable, and that flag is how child entries are told apart.
     */
    private List<SelectableItemInfo> buildOptionItems(SettingsWrapperInfo settingsInfo,
                                                      SelectableItemInfo parent) {
        List<SelectableItemInfo> items = new ArrayList<>();

        final int[] valueIds = settingsInfo.getOptionalValueId();
        final int[] valueNames = settingsInfo.getOptionalValueNameRes();

        if (valueIds != null && valueNames != null && valueIds.length == valueNames.length) {
            for (int i = 0; i < valueIds.length; i++) {
                final int valueId = valueIds[i];
                final int valueName = valueNames[i];

                SelectableItemInfo itemInfo = new SelectableItemInfo();
                // The value id goes into the text slot and the name string resource into the icon
                // slot. updateTipText reads the name back from getIconResId.
                itemInfo.setTextResId(valueId);
                itemInfo.setIconResId(valueName);

                if (settingsInfo.isMultiSelectedValue()) {
                    // An entry is selected when all of its bits are set. For example, with value
                    // 5, id 4 gives 5 & 4 = 4 (selected) and id 2 gives 0 (not selected). An id of
                    // 0 always counts as selected.
                    itemInfo.setSelected((settingsInfo.getSettingValue() & valueId) == valueId);
                } else {
                    itemInfo.setSelected(valueId == settingsInfo.getSettingValue());
                }
                if (parent != null) {
                    itemInfo.setParent(parent);
                    itemInfo.setExpandable(true);
                }
                items.add(itemInfo);
            }
        }

        return items;
    }

    private void refreshUi() {
        updateTipText();
        toolbar.setTitle(KeyTextUtils.getSettingTypeTitleRes(settingsInfo));
        adapter.notifyDataSetChanged();
    }

    private void updateTipText() {
        // Multi-select type 1 shows a fixed tip. Other multi-select types list the selected names.
        // Single choice shows the key action text.
        if (settingsInfo.isMultiSelectedValue()) {
            LogUtil.saveVerbose("updateTipTextView getSettingType = " + settingsInfo.getSettingType());
            LogUtil.saveVerbose("updateTipTextView getSettingKey = " + settingsInfo.getSettingKey());
            if (settingsInfo.getSettingType() == 1) {
                List<String> selectedItems = new ArrayList<>();
                for (int i = 0; i < selectableItems.size(); i++) {
                    SelectableItemInfo itemInfo = selectableItems.get(i);
                    if (itemInfo.isSelected()) {
                        selectedItems.add(this.getString(itemInfo.getIconResId()));
                    }
                }
                tipTextView.setText(this.getString(R.string.headset_noise_mode_control_settings_tip));
            } else {
                // Selected option names joined by an ideographic comma
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectableItems.size(); i++) {
                    SelectableItemInfo itemInfo = selectableItems.get(i);
                    if (itemInfo.isSelected()) {
                        builder.append(this.getString(itemInfo.getIconResId()))
                                .append("\u3001");
                    }
                }
                // Drops the separator left after the last name. The separator is one char.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                tipTextView.setText(this.getString(KeyTextUtils.getVoiceTipRes(settingsInfo),
                        builder.toString()));
            }
        } else {
            tipTextView.setText(KeyTextUtils.getKeyActionRes(settingsInfo));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the first link check is made here. submitSettings repeats it and adds the TWS
        // check.
        if (!isConnected()) {
            ToastUtil.showInAppResource(R.string.voca_toast_device_dis);
            return;
        }
        SelectableItemInfo itemInfo = (SelectableItemInfo) view.getTag();
        if (settingsInfo.isMultiSelectedValue()) {
            toggleMultiSelect(itemInfo);
        } else {
            selectSingle(itemInfo);
        }
    }

    /**
     * selectedCount is taken before the toggle and counts every selected entry in the list.
     * Deselecting is refused when two or fewer are selected, so at least two stay on. Selecting
     * from zero (0 + 1 < 2) updates the screen but is not sent.
     */
    private void toggleMultiSelect(SelectableItemInfo item) {
        long selectedCount = Observable.fromIterable(selectableItems)
                .filter(SelectableItemInfo::isSelected)
                .count()
                .blockingGet();
        final boolean select = !item.isSelected();
        if (!select && selectedCount <= 2) {
            ToastUtil.showInAppResource(R.string.voca_toast_voice_reduction);
            return;
        }
        item.setSelected(select);
        updateTipText();
        adapter.notifyDataSetChanged();
        if (selectedCount + 1 < 2) {
            ToastUtil.showInAppResource(R.string.voca_toast_voice_reduction);
            return;
        }
        submitSettings();
    }

    /**
     * A tap on an already selected top-level entry does nothing. Taps on child entries toggle
     * through unselectItem, and taps on other top-level entries switch the single choice. Each
     * accepted tap is submitted right away.
     */
    private void selectSingle(SelectableItemInfo item) {
        if (item.isSelected() && !item.isExpandable()) {
            return;
        }
        if (item.isExpandable()) {
            unselectItem(item);
        } else {
            selectSingleChoice(item);
        }
        adapter.notifyDataSetChanged();
        submitSettings();
    }

    /**
     * Deselects the first selected entry in list order and hides its children, then selects the
     * tapped entry and shows its children. The tapped entry reaches here unselected, so the toggle
     * sets it.
     */
    private void selectSingleChoice(SelectableItemInfo item) {
        SelectableItemInfo target = null;
        for (SelectableItemInfo i : selectableItems) {
            if (i.isSelected()) {
                target = i;
                break;
            }
        }
        if (target != null) {
            target.setSelected(false);
            setSubItemsVisible(target, false);
        }
        item.setSelected(!item.isSelected());
        setSubItemsVisible(item, true);
    }

    // Removes the item's children from the list and, when visible, reinserts them right after it
    private void setSubItemsVisible(SelectableItemInfo item, boolean visible) {
        if (item.getChildren() == null) {
            return;
        }
        // Children sit after their parent, so removing them does not move the parent's index. For
        // example, a parent at 2 with two children puts them back at 3 and 4. Removing a child
        // that is not in the list has no effect.
        int index = selectableItems.indexOf(item);
        for (SelectableItemInfo subItem : item.getChildren()) {
            selectableItems.remove(subItem);
            if (visible) {
                index++;
                selectableItems.add(index, subItem);
            }
        }
    }

    /**
     * Selecting a child always succeeds. Deselecting is refused while two or fewer siblings are
     * selected, so a parent keeps at least two child options.
     */
    private void unselectItem(SelectableItemInfo item) {
        if (!item.isSelected()) {
            item.setSelected(true);
        } else {
            int count = 0;
            for (SelectableItemInfo it : item.getParent().getChildren()) {
                if (it.isSelected()) {
                    count++;
                }
            }
            if (count <= 2) {
                ToastUtil.showInAppResource(R.string.voca_toast_voice_reduction);
                return;
            }
            item.setSelected(false);
        }
    }
}
