/*
 * Loads and caches a camera's alarm messages for a view: queries go out through the device's alarm
 * message handler, and results return through the ICameraAlarmCallBack methods implemented here.
 * Paged loads accumulate into alarmMessages with a running offset, guarded by a loading flag so
 * one request runs at a time, and the view receives those passing an optional filter. A separate
 * map caches, per month, which days have alarms, for marking a calendar. If no handler is
 * obtained, every query and delete is skipped.
 */
package com.lanmenix.iot.camera.activity.alarm.presenter;

import android.text.TextUtils;

import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;
import com.lanmenix.aiot.contract.camera.alarm.IAlarmMessageHandler;
import com.lanmenix.aiot.contract.camera.alarm.ICameraAlarmCallBack;
import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.iot.camera.activity.alarm.view.ICameraAlarmView;
import com.lanmenix.iot.camera.utils.CameraManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.widgets.calendar.CalendarViewPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraAlarmPresenter implements ICameraAlarmCallBack {

    private ICameraAlarmView view;
    private SmartCameraDevice device;

    private IAlarmMessageHandler messageHandler;

    private String deviceFilter;

    /**
     * Count of messages received in the current sequence; sent as the page offset and reset to 0
     * on a non-append load.
     */
    private int offset = 0;

    private List<CameraAlarmMessage> alarmMessages = new ArrayList<>();

    /**
     * Set when a query is sent and cleared only in onAlarmsResult, so further loads are ignored
     * until that callback arrives.
     */
    private boolean loading = false;

    /**
     * map结构保存月份对应的事件存在的日期
     */
    private Map<String, List<Integer>> monthDays = new HashMap<>();

    public CameraAlarmPresenter(ICameraAlarmView view, SmartCameraDevice device) {
        this.view = view;
        bindDevice(device);
    }

    private void bindDevice(SmartCameraDevice device) {
        this.device = device;
        this.messageHandler = CameraManager.getCameraContract(device.getDevice()).getAlarmMessageHandler(device.getDevice());
        if (this.messageHandler == null) {
            LogUtil.i("CameraAlarmPresenter", "getAlarmMessageHandler is null");
            return;
        }
        // Registers this presenter as the handler's callback so handler results reach the
        // overridden methods below.
        this.messageHandler.setCallBack(this);
    }

    /**
     * Reapplies the filter at once to messages already loaded, without sending a new query.
     */
    public void setDeviceFilter(String deviceId) {
        this.deviceFilter = deviceId;
        refreshView();
    }

    public boolean isFilterEmpty() {
        return TextUtils.isEmpty(deviceFilter);
    }

    public void loadAlarmMessages(long startTime, long endTime, boolean append) {
        if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
            view.showEmptyState();
            return;
        }

        //如果正在加载，不可执行加载更多操作
        if (this.loading) {
            return;
        }
        if (this.messageHandler == null) {
            return;
        }
        this.loading = true;

        // A fresh load restarts paging with offset 0 and an empty list, so later pages append
        // after the first.
        if (!append) {
            offset = 0;
            alarmMessages.clear();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("msgSrcId", device.getDevice().getDeviceId());
        // Times arrive in milliseconds and are sent in seconds, e.g. 90000 becomes 90. Every
        // caller passes the window's end first, so the two arguments are swapped here.
        params.put("startTime", endTime / 1000);
        params.put("endTime", startTime / 1000);
        // Each page asks for up to 30 messages of type 4 at the current offset.
        params.put("msgType", 4);
        params.put("limit", 30);
        params.put("keepOrig", true);
        params.put("offset", offset);
        String param = GsonUtil.toJson(params);
        this.messageHandler.queryAlarms(param);
    }

    public void deleteAlarms(List<CameraAlarmMessage> messages) {
        if (this.messageHandler != null) {
            this.messageHandler.deleteAlarms(messages);
        }
    }

    public void loadMonthDays(int year, int month) {
        String monthKey = monthKey(year, month);
        // Months already cached are not queried again; a failed reply stores nothing, so that
        // month is requested again on the next call.
        if (monthDays.containsKey(monthKey)) {
            return;
        }
        if (this.messageHandler != null) {
            this.messageHandler.queryAlarmsByMonth(device.getDevice().getDeviceId(), year, month);
        }
    }

    public Map<String, List<Integer>> getMonthDays() {
        return monthDays;
    }

    @Override
    public void onAlarmIdsResult(int year, int month, CameraResponseInfo<List<Integer>> resp) {
        if(resp.isSuccess()) {
            // Built by the same monthKey helper that hasAlarmOnDay uses, so its lookups find this
            // entry.
            String key = monthKey(year, month);
            monthDays.put(key, resp.getData());
        } else {
            LogUtil.e("responseTheAlarmMessageByMonth(year: " + year + ", month: " + month + ") load data failed for " + resp.getMessage(), LogPath.logDir);
        }
    }

    @Override
    public void onAlarmsLoaded(List<CameraAlarmMessage> cameraAlarmMessages) {
        // Hands the loaded list to the view, then drops any equal messages from the paged list.
        view.setMessages(cameraAlarmMessages);
        this.alarmMessages.removeAll(cameraAlarmMessages);
    }

    @Override
    public void onAlarmsDeleted(CameraResponseInfo<List<CameraAlarmMessage>> alarmMessages) {

    }

    @Override
    public void onError(int Code, String message) {
        view.onRetry();
    }

    @Override
    public void onAlarmsResult(CameraResponseInfo<List<CameraAlarmMessage>> messages) {
        // Clearing the flag first lets the next load run whether this reply succeeded or not.
        this.loading = false;
        if (messages.isSuccess()) {
            List<CameraAlarmMessage> resp = messages.getData();
            // An empty page leaves offset unchanged; the loading indicator is hidden here only
            // when nothing has been loaded at all.
            if (resp == null || resp.size() == 0) {
                //如果没有返回数据，且本地alarm messages是空的
                if (alarmMessages.size() == 0) {
                    view.hideLoading();
                }
                return;
            }
            // Offset grows by the page size, e.g. after pages of 30 and 12 messages the next query
            // uses offset 42.
            offset += resp.size();
            alarmMessages.addAll(resp);
            refreshView();
        } else {
            view.refreshList();
        }
    }

    /**
     * With no filter the whole accumulated list is passed on; otherwise only messages whose
     * thumbnail URL equals the filter string. The view gets the full filtered list each time, not
     * just the newest page.
     */
    private void refreshView() {
        List<CameraAlarmMessage> messages = alarmMessages;
        //filter
        if (!TextUtils.isEmpty(deviceFilter)) {
            messages = new ArrayList<>();
            for (CameraAlarmMessage m : alarmMessages) {
                if (TextUtils.equals(m.getThumbnailUrl(), deviceFilter)) {
                    messages.add(m);
                }
            }
        }
        if (messages == null || messages.size() == 0) {
            view.hideLoading();
        } else {
            view.appendMessages(messages);
        }
    }

    private String monthKey(int year, int month) {
        return CalendarViewPopupWindow.getMonthKey(year, month);
    }

    public boolean hasAlarmOnDay(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the +1: a March date gives 2 and is looked up as
        // month 3. Months never loaded return false.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        String key = monthKey(year, month);
        List<Integer> values = monthDays.get(key);
        if (values != null) {
            return values.contains(day);
        }
        return false;
    }

}
