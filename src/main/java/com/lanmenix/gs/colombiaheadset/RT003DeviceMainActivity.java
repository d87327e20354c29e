/*
 * Drives the RT003 headset's device screen as a fixed list of rows that buildItems builds once and
 * the callbacks then patch in place by position. Row 0 is a DeviceInfoItem and row 1 a SwitchItem.
 * Rows 3-5, 7-9 and 11 are FunctionItems sitting under the HeaderItems at rows 2, 6 and 10. Every
 * update method reaches its row by a hard-coded index, so reordering buildItems needs matching
 * index changes everywhere. updateDeviceInfo, onConnected and onVoiceReductionChanged read
 * DeviceState from connectManager and return early when it is null, then write into the item and
 * notify the adapter for that position.
 */
package com.lanmenix.gs.colombiaheadset;

import headset.sdk.app.core.ui.item.DeviceInfoItem;
import headset.sdk.app.core.ui.item.FunctionItem;
import headset.sdk.app.core.ui.item.HeaderItem;
import headset.sdk.app.core.ui.item.SwitchItem;
import headset.sdk.app.core.ui.item.VoiceReductionItem;
import headset.sdk.app.core.activity.BaseDeviceMainActivity;
import headset.sdk.app.core.device.model.DeviceState;
import headset.sdk.app.core.device.constant.AttrType;
import headset.sdk.app.core.device.constant.AttrValue;
import headset.sdk.app.core.device.constant.ConnectStatus;
import headset.sdk.app.core.device.log.DebugLogger;

import com.lanmenix.gs.R;

import java.util.ArrayList;
import java.util.List;

public class RT003DeviceMainActivity extends BaseDeviceMainActivity {

    @Override
    public void updateSwitchState(boolean checked) {
        // Index 1 is the SwitchItem added second in buildItems, and the cast throws
        // ClassCastException if that order changes. Nothing here checks adapter for null, so
        // callers must invoke this only once the adapter exists, as onConnected does.
        SwitchItem switchItem = (SwitchItem) items.get(1);
        switchItem.checked = checked;
        // The item was mutated in place, so this set stores the same object the list already
        // holds.
        items.set(1, switchItem);
        // Notifies only row 1 and passes an empty payload, instead of rebinding the whole list.
        adapter.notifyItemChanged(1, "");
    }

    @Override
    public void updateDeviceInfo() {
        DeviceState deviceState = connectManager.getDeviceState();
        if (deviceState == null) {
            return;
        }

        // The state is written only while connected, so a state read while the link is down is
        // never shown in the info row.
        if (adapter != null && connectManager.isConnected()) {
            DeviceInfoItem item = (DeviceInfoItem) items.get(0);
            item.deviceState = deviceState;
            items.set(0, item);
            adapter.notifyItemChanged(0, "");
        }
    }

    @Override
    public void onDisconnected() {
        if (adapter != null) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }

            // Even though this is the disconnect callback, the link may still report connected. In
            // that case only the connected flag is set, and the earlier deviceState is kept.
            if (connectManager.isConnected()) {
                DeviceInfoItem item = (DeviceInfoItem) items.get(0);
                item.connected = true;
                items.set(0, item);
                adapter.notifyItemChanged(0, "");
            } else {
                DeviceInfoItem item = (DeviceInfoItem) items.get(0);
                item.connected = false;
                // With the link really down, clearing deviceState and calling notifyDataSetChanged
                // rebinds every row, not just row 0.
                item.deviceState = null;
                items.set(0, item);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onConnected() {
        if (adapter == null) {
            return;
        }

        // Both guards return before refreshLayout is touched, so a null adapter or a null state
        // leaves any refresh indicator running.
        DeviceState deviceState = connectManager.getDeviceState();
        if (deviceState == null) {
            return;
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        DeviceInfoItem item = (DeviceInfoItem) items.get(0);
        item.connected = true;
        item.deviceState = deviceState;
        items.set(0, item);
        adapter.notifyItemChanged(0, "");

        // The adapter null check at the top of this method also covers updateSwitchState, which
        // has no check of its own.
        updateSwitchState(deviceState.switchOn);

        // 左耳区域
        updateAttr(3, AttrType.ATTR_TYPE_LEFT_DOUBLE_CLICK_FUNCTION);
        // Each index passed to updateAttr is the position of the FunctionItem with the same
        // AttrType in buildItems: 3-5 left, 7-9 right, 11 both.
        updateAttr(4, AttrType.ATTR_TYPE_LEFT_TRIPLE_CLICK_FUNCTION);
        updateAttr(5, AttrType.ATTR_TYPE_LEFT_LONGPRESS_FUNCTION);

        // 右耳区域
        updateAttr(7, AttrType.ATTR_TYPE_RIGHT_DOUBLE_CLICK_FUNCTION);
        updateAttr(8, AttrType.ATTR_TYPE_RIGHT_TRIPLE_CLICK_FUNCTION);
        updateAttr(9, AttrType.ATTR_TYPE_RIGHT_LONGPRESS_FUNCTION);

        // 双耳同时按
        updateAttr(11, AttrType.ATTR_TYPE_LEFT_RIGHT_BOTH_PRESS);
    }

    @Override
    public void onVoiceReductionChanged() {
        DebugLogger.log(RT003DeviceMainActivity.class, "onDeviceVoiceReductionChange");
        DeviceState deviceState = connectManager.getDeviceState();
        if (deviceState == null) {
            return;
        }

        // The instanceof check keeps the cast below from throwing when row 1 holds some other item
        // type.
        if (adapter != null && connectManager.isConnected() && items.get(1) instanceof VoiceReductionItem) {
            VoiceReductionItem item = (VoiceReductionItem) items.get(1);
            item.value = deviceState.voiceReduction;
            items.set(1, item);
            adapter.notifyItemChanged(1, "");
        }
    }

    @Override
    public List<Object> buildItems() {
        List<Object> items = new ArrayList<>();
        // The row starts in ConnectStatus.NONE, and onConnected and onDisconnected later fill in
        // connected and deviceState.
        items.add(new DeviceInfoItem(ConnectStatus.NONE));

        items.add(new SwitchItem());

        // left
        items.add(new HeaderItem(R.string.voca_rt003_group_left));
        // Each FunctionItem takes an icon resource, the AttrType it edits and an initial AttrValue
        // passed to its constructor.
        items.add(new FunctionItem(R.mipmap.icon_click, AttrType.ATTR_TYPE_LEFT_DOUBLE_CLICK_FUNCTION, AttrValue.PLAY_PAUSE));
        items.add(new FunctionItem(R.mipmap.icon_double_click, AttrType.ATTR_TYPE_LEFT_TRIPLE_CLICK_FUNCTION, AttrValue.PLAY_PREVIOUS));
        items.add(new FunctionItem(R.mipmap.icon_triple_click, AttrType.ATTR_TYPE_LEFT_LONGPRESS_FUNCTION, AttrValue.NONE));

        // right
        items.add(new HeaderItem(R.string.voca_rt003_group_right));
        items.add(new FunctionItem(R.mipmap.icon_click, AttrType.ATTR_TYPE_RIGHT_DOUBLE_CLICK_FUNCTION, AttrValue.PLAY_PAUSE));
        items.add(new FunctionItem(R.mipmap.icon_double_click, AttrType.ATTR_TYPE_RIGHT_TRIPLE_CLICK_FUNCTION, AttrValue.PLAY_PREVIOUS));
        items.add(new FunctionItem(R.mipmap.icon_triple_click, AttrType.ATTR_TYPE_RIGHT_LONGPRESS_FUNCTION, AttrValue.NONE));

        // both
        items.add(new HeaderItem(R.string.voca_rt003_group_both_press));
        // Row 11 is the last row, and onConnected refreshes it by that index.
        items.add(new FunctionItem(R.mipmap.icon_triple_click, AttrType.ATTR_TYPE_LEFT_RIGHT_BOTH_PRESS, AttrValue.GameModel));

        return items;
    }
}
