/*
 * Holds one sleep entry: a state string plus start and end times as longs.
 */
package com.lanmenix.link.googlefit;

public class UploadSleep {

    public String state;
    public long startTime;
    public long endTime;

}
