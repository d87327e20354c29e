/*
 * Loads a camera's alarm messages for one day in pages through the alarm handler and keeps every
 * received page in one list. It pushes that list to the view, narrowed by an exact thumbnail URL
 * match when a filter is set, or shows the empty state. Month queries and the audio flag go to a
 * PlaybackModel that is given this presenter. After release, setDate, setAudioEnabled and
 * loadAlarmMessages return without effect.
 */
package com.lanmenix.iot.camera.activity.playback.presenter;

import android.text.TextUtils;

import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;
import com.lanmenix.aiot.contract.camera.alarm.IAlarmMessageHandler;
import com.lanmenix.aiot.contract.camera.alarm.ICameraAlarmCallBack;
import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.lanmenix.iot.camera.activity.playback.model.IPlaybackDataManager;
import com.lanmenix.iot.camera.activity.playback.model.IPlaybackModel;
import com.lanmenix.iot.camera.activity.playback.model.PlaybackModel;
import com.lanmenix.iot.camera.activity.playback.view.IPlaybackView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.widgets.calendar.CalendarViewPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaybackPresenter implements IPlaybackPresenter {

    /**
     * Every message received since the last non-append load, in arrival order; refreshList builds
     * filtered copies and never changes this list.
     */
    private List<CameraAlarmMessage> alarmMessages = new ArrayList<>();

    private IPlaybackView view;
    private IPlaybackModel model;
    private IAlarmMessageHandler alarmHandler;
    private Device device;
    private String filter;

    /**
     * Set while a query is outstanding and cleared by the result or error callback; until then
     * loadAlarmMessages drops new calls, so the same offset is not requested twice.
     */
    private boolean requesting = false;
    /**
     * Count of messages already received for the current day, sent as the next page's offset; two
     * full pages of 30 leave it at 60.
     */
    private int offset = 0;

    public PlaybackPresenter(Device device, IPlaybackDataManager dataManager, IAlarmMessageHandler alarmMessageHandler, IPlaybackView view) {
        this.device = device;
        this.alarmHandler = alarmMessageHandler;
        // Without a handler no callback is registered and loadAlarmMessages returns at once, so
        // the list stays empty.
        if (alarmHandler != null) {
            alarmMessageHandler.setCallBack(new ICameraAlarmCallBack() {
                @Override
                public void onAlarmsResult(CameraResponseInfo<List<CameraAlarmMessage>> response) {
                    requesting = false;
                    List<CameraAlarmMessage> messages = response.getData();
                    // A non-empty page advances the offset and redraws. An empty page shows the
                    // empty state only if nothing was loaded before, so reaching the end of the
                    // data keeps earlier pages on screen.
                    if (messages != null && messages.size() != 0) {
                        offset += messages.size();
                        alarmMessages.addAll(messages);
                        refreshList();
                    } else if (alarmMessages.size() == 0) {
                        PlaybackPresenter.this.view.showNoAlarmMessages();
                    }
                }

                @Override
                public void onAlarmsLoaded(List<CameraAlarmMessage> messages) {

                }

                @Override
                public void onError(int error, String errorMessage) {
                    requesting = false;
                    // An error keeps already loaded messages visible and shows the empty state
                    // only when there are none.
                    if (alarmMessages.size() == 0) {
                        PlaybackPresenter.this.view.showNoAlarmMessages();
                    }
                }

                @Override
                public void onAlarmIdsResult(int id1, int id2, CameraResponseInfo<List<Integer>> result) {

                }

                @Override
                public void onAlarmsDeleted(CameraResponseInfo<List<CameraAlarmMessage>> response) {

                }
            });
        }
        this.view = view;
        model = new PlaybackModel(this, dataManager);
    }

    @Override
    public void setDate(int y, int m) {
        if (model != null) {
            model.queryMonthRecords(y, m);
        }
    }

    @Override
    public void release() {
        // Clears the handler's callback so later results no longer reach this presenter, then
        // nulls the model and handler so the null checks elsewhere turn their calls into no-ops.
        view = null;
        if (model != null) {
            model.release();
            model = null;
        }
        if (alarmHandler != null) {
            alarmHandler.setCallBack(null);
            alarmHandler = null;
        }
    }

    private void refreshList() {

        // With no filter, the stored list itself is handed to the view, not a copy.
        List<CameraAlarmMessage> filteredMessages = alarmMessages;

        if (!TextUtils.isEmpty(filter)) {

            filteredMessages = new ArrayList<>();
            for (CameraAlarmMessage m : alarmMessages) {
                // A message matches only when its thumbnail URL equals the filter exactly; a null
                // URL never matches a non-empty filter.
                if (TextUtils.equals(m.getThumbnailUrl(), filter)) {
                    filteredMessages.add(m);
                }
            }
        }
        if (filteredMessages.isEmpty()) {
            view.showNoAlarmMessages();
        } else {
            view.showAlarmMessages(filteredMessages);
        }
    }

    @Override
    public void setFilter(String fileName) {
        // Re-filters the messages already loaded without a new query; a null or empty value shows
        // all of them.
        filter = fileName;
        refreshList();
    }

    @Override
    public boolean isFilterEmpty() {
        return TextUtils.isEmpty(filter);
    }

    @Override
    public void loadAlarmMessages(int y, int m, int d, boolean append) {
        // A call arriving while a query is pending is ignored, not queued.
        if (alarmHandler == null || requesting) {
            return;
        }
        requesting = true;
        // A non-append load starts the day over with offset 0 and an empty list. An append load
        // keeps both and requests the next page.
        if (!append) {
            offset = 0;
            alarmMessages.clear();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("msgSrcId", device.getDeviceId());
        // The day bounds from TimeUtil are divided by 1000 with integer division before being
        // sent.
        params.put("startTime", TimeUtil.getDayStartMillis(y, m, d) / 1000L);
        params.put("endTime", TimeUtil.getDayEndMillis(y, m, d) / 1000L);
        params.put("msgType", 4);
        // Each request asks for at most 30 messages, starting at the current offset.
        params.put("limit", 30);
        params.put("keepOrig", true);
        params.put("offset", offset);
        String json = GsonUtil.toJson(params);
        alarmHandler.queryAlarms(json);
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        if (model != null) {
            // Passes the flag straight to the model's setIgnoreCallbacks; after release nothing
            // happens.
            model.setIgnoreCallbacks(enabled);
        }
    }

    @Override
    public void showCalendar(int year, int month, List<Integer> daysWithPlayback) {
        // A null day list is ignored, which leaves any earlier cache for that month untouched.
        // Otherwise the list is stored under the calendar popup's key for that year and month.
        if (daysWithPlayback != null) {
            String monthKey = formatMonth(year, month);
            view.cacheDaysWithPlayback(monthKey, daysWithPlayback);
        }
    }

    private String formatMonth(int y, int m) {
        return CalendarViewPopupWindow.getMonthKey(y, m);
    }


}
