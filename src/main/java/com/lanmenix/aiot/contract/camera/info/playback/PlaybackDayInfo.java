package com.lanmenix.aiot.contract.camera.info.playback;

import java.util.List;

/**
 * Days of a month that hold recorded video, as the camera answers them ("01".."31").
 */
public class PlaybackDayInfo {
    private List<String> dayList;

    public List<String> getDayList() {
        return dayList;
    }
}
