/*
 * Drives the RB001 headset's device screen. buildItems lays out a fixed list of thirteen rows, and
 * every later update edits rows by hard-coded position and then notifies the adapter. Row 0 is a
 * HeadsetStatusItem, row 1 a VoiceReductionItem and row 2 a SwitchItem. Two HeaderItems follow,
 * each with four FunctionItems, for the main-key and ANC-key actions. onConnected fills the
 * status, voice-reduction and switch rows from DeviceState and refreshes key rows through
 * updateAttr, while updateDeviceInfo, onDisconnected and onVoiceReductionChanged each redo one
 * part of that path.
 */
package com.lanmenix.gs.lhheadset;

import headset.sdk.app.core.ui.item.FunctionItem;
import headset.sdk.app.core.ui.item.HeaderItem;
import headset.sdk.app.core.ui.item.HeadsetStatusItem;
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

public class RB001DeviceMainActivity extends BaseDeviceMainActivity {
    @Override
    public void updateSwitchState(boolean checked) {
        // Index 2 comes after the status and voice-reduction rows. adapter is not null-checked
        // here, so callers need it to be set already.
        SwitchItem switchItem = (SwitchItem) items.get(2);
        switchItem.checked = checked;
        items.set(2, switchItem);
        // Calls notifyItemChanged without a payload, while the RT003 screen passes an empty
        // string.
        adapter.notifyItemChanged(2);
    }

    @Override
    public void updateDeviceInfo() {
        DeviceState deviceState = connectManager.getDeviceState();
        if (deviceState == null) {
            return;
        }

        if (adapter != null && connectManager.isConnected()) {
            HeadsetStatusItem headsetStatusItem = (HeadsetStatusItem) items.get(0);
            headsetStatusItem.deviceState = deviceState;
            // Also sets connected to true, which the RT003 screen's updateDeviceInfo leaves alone.
            // The isConnected check above keeps this flag in line with the link.
            headsetStatusItem.connected = true;
            items.set(0, headsetStatusItem);
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onDisconnected() {
        if (adapter != null) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }

            // When the link still reports connected, the status row keeps connected true but drops
            // its deviceState, and only row 0 is repainted.
            if (connectManager.isConnected()) {
                HeadsetStatusItem headsetStatusItem = (HeadsetStatusItem) items.get(0);
                headsetStatusItem.connected = true;
                headsetStatusItem.deviceState = null;
                items.set(0, headsetStatusItem);
                adapter.notifyItemChanged(0);
            } else {
                // When fully disconnected, row 0 is reset and notifyDataSetChanged rebinds every
                // row.
                HeadsetStatusItem headsetStatusItem = (HeadsetStatusItem) items.get(0);
                headsetStatusItem.connected = false;
                headsetStatusItem.deviceState = null;
                items.set(0, headsetStatusItem);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onConnected() {
        if (adapter == null) {
            return;
        }

        // A null state returns before the refresh indicator is stopped or any row is written.
        DeviceState deviceState = connectManager.getDeviceState();
        if (deviceState == null) {
            return;
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        HeadsetStatusItem headsetStatusItem = (HeadsetStatusItem) items.get(0);
        headsetStatusItem.connected = true;
        headsetStatusItem.deviceState = deviceState;
        items.set(0, headsetStatusItem);
        adapter.notifyItemChanged(0);

        // Unlike onVoiceReductionChanged, this path does not check isConnected and writes
        // voiceReduction straight from the state just read.
        VoiceReductionItem voiceReductionItem = (VoiceReductionItem) items.get(1);
        voiceReductionItem.value = deviceState.voiceReduction;
        items.set(1, voiceReductionItem);
        adapter.notifyItemChanged(1);

        updateSwitchState(deviceState.switchOn);

        // mainkeys
        updateAttr(4, AttrType.ATTR_TYPE_FK_CLICK_FUNCTION);
        // Rows 4-7 are the four main-key FunctionItems in buildItems order. Rows 3 and 8 are
        // headers and are never passed to updateAttr.
        updateAttr(5, AttrType.ATTR_TYPE_FK_DOUBLE_CLICK_FUNCTION);
        updateAttr(6, AttrType.ATTR_TYPE_FK_TRIPLE_CLICK_FUNCTION);
        updateAttr(7, AttrType.ATTR_TYPE_FK_LONGPRESS_FUNCTION);

        // ancKeys
        updateAttr(10, AttrType.ATTR_TYPE_ANCKEY_DOUBLE_CLICK_FUNCTION);
        updateAttr(11, AttrType.ATTR_TYPE_ANCKEY_TRIPLE_CLICK_FUNCTION);
        updateAttr(12, AttrType.ATTR_TYPE_ANCKEY_LONGPRESS_FUNCTION);
    }

    @Override
    public void onVoiceReductionChanged() {
        DebugLogger.log(RB001DeviceMainActivity.class, "onDeviceVoiceReductionChange");
        DeviceState deviceState = connectManager.getDeviceState();
        if (deviceState == null) {
            return;
        }

        // Needs both an adapter and a live connection, and the cast assumes row 1 is still the
        // VoiceReductionItem.
        if (adapter != null && connectManager.isConnected()) {
            VoiceReductionItem voiceReductionItem = (VoiceReductionItem) items.get(1);
            voiceReductionItem.value = deviceState.voiceReduction;
            items.set(1, voiceReductionItem);
            adapter.notifyItemChanged(1);
        }
    }

    @Override
    public List<Object> buildItems() {
        List<Object> items = new ArrayList<>();
        // The first three rows must stay at indices 0, 1 and 2, because updateDeviceInfo,
        // onVoiceReductionChanged and updateSwitchState read those positions directly.
        items.add(new HeadsetStatusItem(ConnectStatus.NONE));
        items.add(new VoiceReductionItem());
        items.add(new SwitchItem());
        items.add(new HeaderItem(R.string.voca_main_key_settings));
        items.add(new FunctionItem(R.mipmap.icon_click, AttrType.ATTR_TYPE_FK_CLICK_FUNCTION, AttrValue.PLAY_PAUSE));
        items.add(new FunctionItem(R.mipmap.icon_double_click, AttrType.ATTR_TYPE_FK_DOUBLE_CLICK_FUNCTION, AttrValue.PLAY_NEXT));
        items.add(new FunctionItem(R.mipmap.icon_triple_click, AttrType.ATTR_TYPE_FK_TRIPLE_CLICK_FUNCTION, AttrValue.PLAY_PREVIOUS));
        items.add(new FunctionItem(R.mipmap.icon_long_press_1s, AttrType.ATTR_TYPE_FK_LONGPRESS_FUNCTION, AttrValue.WALK_UP_AUDIO_ASSISTANT));
        items.add(new HeaderItem(R.string.voca_main_voice_settings));
        // Row 9 is the ANC single-click entry, and its initial value is AttrValue.VoiceReduction.
        items.add(new FunctionItem(R.mipmap.icon_click, AttrType.ATTR_TYPE_ANCKEY_CLICK_FUNCTION, AttrValue.VoiceReduction));
        items.add(new FunctionItem(R.mipmap.icon_double_click, AttrType.ATTR_TYPE_ANCKEY_DOUBLE_CLICK_FUNCTION, AttrValue.DeviceChange));
        items.add(new FunctionItem(R.mipmap.icon_triple_click, AttrType.ATTR_TYPE_ANCKEY_TRIPLE_CLICK_FUNCTION, AttrValue.GameModel));
        items.add(new FunctionItem(R.mipmap.icon_long_press_1s, AttrType.ATTR_TYPE_ANCKEY_LONGPRESS_FUNCTION, AttrValue.NONE));
        return items;
    }
}
