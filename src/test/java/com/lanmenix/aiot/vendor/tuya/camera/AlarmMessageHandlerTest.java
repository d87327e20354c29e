/*
 * Tests AlarmMessageHandler in two ways: its static mapping of message codes, and the failures it
 * reports when no device cloud answers. A Recorder callback collects three kinds of result in
 * arrival order. Query results go into alarms and days, and onError messages go into errors. The
 * loaded and deleted callbacks are ignored.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;
import com.lanmenix.aiot.contract.camera.alarm.ICameraAlarmCallBack;
import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Alarm messages: which codes are shown, under which type, and how failures reach the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmMessageHandlerTest {

    @Test
    public void messageCodesMapToTheThreeAlarmTypes() {
        // ipc_face maps to the figure type, ipc_bang to the voice type and ipc_car to the movement
        // type.
        assertEquals("FIGURE_DETECT_MSG", AlarmMessageHandler.mapMsgCodeToType("ipc_face"));
        assertEquals("VOICE_DETECT_MSG", AlarmMessageHandler.mapMsgCodeToType("ipc_bang"));
        assertEquals("MOVEMENT_DETECT_MSG", AlarmMessageHandler.mapMsgCodeToType("ipc_car"));
        CameraMessageBean bean = new CameraMessageBean();
        bean.setMsgCode("ipc_human");
        // ipc_human counts as supported and ipc_doorbell as unsupported.
        assertFalse(AlarmMessageHandler.isUnsupportedMessage(bean));
        bean.setMsgCode("ipc_doorbell");
        assertTrue(AlarmMessageHandler.isUnsupportedMessage(bean));
    }

    @Test
    public void unreachableCloudAndMissingListAreReportedAsErrors() {
        Recorder recorder = new Recorder();
        AlarmMessageHandler handler = new AlarmMessageHandler();
        // The callback is set before any call, because every result below is delivered through it.
        handler.setCallBack(recorder);

        // A query for one msgSrcId and a month query (2024, month 3) each come back as a result
        // carrying code -1, not as an onError call.
        handler.queryAlarms("{\"msgSrcIds\":[\"dev1\"]}");
        handler.queryAlarmsByMonth("dev1", 2024, 3);
        // A null list yields "msg is null". A one-message list then yields "device cloud not
        // reachable". Exactly two onError calls are expected, in that order.
        handler.deleteAlarms(null);
        CameraAlarmMessage message = new CameraAlarmMessage();
        message.setId("7");
        handler.deleteAlarms(Collections.singletonList(message));

        // Only the first entry of each result list is checked.
        assertEquals(-1, recorder.alarms.get(0).getCode());
        assertEquals(-1, recorder.days.get(0).getCode());
        assertEquals(List.of("msg is null", "device cloud not reachable"), recorder.errors);
    }

    /**
     * Keeps each callback's payload so the test can assert after the calls return. Page numbers
     * from onAlarmIdsResult are not kept.
     */
    private static class Recorder implements ICameraAlarmCallBack {
        final List<CameraResponseInfo<List<CameraAlarmMessage>>> alarms = new ArrayList<>();
        final List<CameraResponseInfo<List<Integer>>> days = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override
        public void onAlarmIdsResult(int curPage, int maxPage, CameraResponseInfo<List<Integer>> alarmIdsResult) {
            days.add(alarmIdsResult);
        }

        @Override
        public void onError(int errorCode, String message) {
            errors.add(message);
        }

        @Override
        public void onAlarmsResult(CameraResponseInfo<List<CameraAlarmMessage>> listResult) {
            alarms.add(listResult);
        }

        @Override
        public void onAlarmsLoaded(List<CameraAlarmMessage> alarmIdsResult) {
        }

        @Override
        public void onAlarmsDeleted(CameraResponseInfo<List<CameraAlarmMessage>> response) {
        }
    }
}
