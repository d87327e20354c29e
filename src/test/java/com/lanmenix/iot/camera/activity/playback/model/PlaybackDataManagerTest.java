/*
 * Drives PlaybackDataManager against a fake playback controller. The manager asks the controller
 * for one day's pieces, and a day listener signals when they have arrived. getTimePiecesNearby
 * then reads the cache by a moment in milliseconds. The check is that pieces cached for one date
 * are not returned for a different date whose year, month and day digits read the same.
 */
package com.lanmenix.iot.camera.activity.playback.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.contract.IMonitorPlaybackController;
import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.lanmenix.aiot.contract.camera.info.playback.PlaybackTimePieceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The SD-card timeline's cache of recorded pieces, one entry per day.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackDataManagerTest {

    /** A camera whose SD card holds one piece, 10:00 to 10:05, on every day it is asked for. */
    private static IMonitorPlaybackController cameraWithOnePiecePerDay() {
        // A dynamic proxy stands in for the controller; only queryTimePieces does anything, and it
        // runs the callback before the call returns.
        return (IMonitorPlaybackController) Proxy.newProxyInstance(
                IMonitorPlaybackController.class.getClassLoader(),
                new Class<?>[]{IMonitorPlaybackController.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("queryTimePieces")) {
                        Calendar start = Calendar.getInstance();
                        start.clear();
                        // Arguments are year, 1-based month and day, with the callback at index 3.
                        // Calendar months start at zero, so (2024, 1, 12) becomes 12 January 2024
                        // at 10:00 local time.
                        start.set((Integer) args[0], (Integer) args[1] - 1, (Integer) args[2], 10, 0);
                        PlaybackTimePieceInfo.TimePieceInfo piece = new PlaybackTimePieceInfo.TimePieceInfo();
                        // Times are in seconds: the end lies 300 seconds, five minutes, after the
                        // start.
                        piece.setStartTime(start.getTimeInMillis() / 1000L);
                        piece.setEndTime(start.getTimeInMillis() / 1000L + 300);
                        PlaybackTimePieceInfo pieces = new PlaybackTimePieceInfo();
                        pieces.setItems(Collections.singletonList(piece));
                        pieces.setCount(1);
                        CameraResponseInfo<PlaybackTimePieceInfo> result = new CameraResponseInfo<>();
                        result.setCode(CameraResponseInfo.CODE_SUCCESS);
                        result.setData(pieces);
                        ((Consumer<CameraResponseInfo<PlaybackTimePieceInfo>>) args[3]).accept(result);
                    }
                    // Methods returning a primitive int get 0, since a null result could not be
                    // unboxed; every other method gets null.
                    return method.getReturnType() == int.class ? 0 : null;
                });
    }

    @Test
    public void dayShowsOnlyItsOwnPieces() throws Exception {
        PlaybackDataManager manager = new PlaybackDataManager(cameraWithOnePiecePerDay());
        CountDownLatch loaded = new CountDownLatch(1);
        manager.addDayListener((year, month, day, pieces) -> loaded.countDown());
        manager.queryDayTimePieces(2024, 1, 12);
        // The latch waits up to ten seconds for the listener, because the manager may store the
        // day off the calling thread.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));

        Calendar noon = Calendar.getInstance();
        noon.clear();
        noon.set(2024, Calendar.JANUARY, 12, 12, 0);
        // Noon on the queried day finds that day's single piece.
        assertEquals(1, manager.getTimePiecesNearby(noon.getTimeInMillis()).size());
        // 2 November (2024 11 2) has nothing loaded, though its digits match 12 January's (2024 1 12)
        noon.set(2024, Calendar.NOVEMBER, 2, 12, 0);
        assertEquals(0, manager.getTimePiecesNearby(noon.getTimeInMillis()).size());
        manager.release();
    }
}
