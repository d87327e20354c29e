/*
 * Holds one sleep record: start and end times plus a state string.
 */
package com.lanmenix.common.thirddataplatform;

public class UploadSleep {
    public long startTime;
    public long endTime;
    public String state;
}
