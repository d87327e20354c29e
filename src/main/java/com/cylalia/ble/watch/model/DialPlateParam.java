package com.cylalia.ble.watch.model;

import java.util.List;

/**
 * The band's watch-face parameters (its JSON answer): the face files it holds, how many cloud
 * faces it takes, and the face it shows now.
 */
public class DialPlateParam {
    public List<PlateFileInfo> item;
    public int cloud_watch_num;
    public String now_show_watch_name;

    public static class PlateFileInfo {
        public String name;

        @Override
        public String toString() {
            return "PlateFileInfo{name='" + name + "'}";
        }
    }

    @Override
    public String toString() {
        return "DialPlateParam{item=" + item + ", cloud_watch_num=" + cloud_watch_num
                + ", now_show_watch_name='" + now_show_watch_name + "'}";
    }
}
