package com.cylalia.ble.watch.model;

import java.util.ArrayList;
import java.util.List;

/** The names of the watch-face files on the band. */
public class WatchPlateFileInfo {
    public List<String> fileNameList = new ArrayList<>();

    @Override
    public String toString() {
        return "WatchPlateFileInfo{fileNameList=" + fileNameList + '}';
    }
}
