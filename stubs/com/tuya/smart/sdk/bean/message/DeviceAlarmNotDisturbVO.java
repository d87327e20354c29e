// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.sdk.bean.message;

/** A do-not-disturb period for device alarms: devIds is a JSON list, loops "1111111" from Sunday. */
public class DeviceAlarmNotDisturbVO {
    private long id;
    private String startTime;
    private String endTime;
    private String devIds;
    private String loops;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getDevIds() { return devIds; }
    public void setDevIds(String devIds) { this.devIds = devIds; }
    public String getLoops() { return loops; }
    public void setLoops(String loops) { this.loops = loops; }
}
