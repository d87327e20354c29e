// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.sdk.bean;

/** One timer of a task: at time (HH:mm) on the loop days ("1111111", Sunday first) it sets value (dps JSON). */
public class Timer {
    private String timerId;
    private String loops;
    private String time;
    private String date;
    private String remark;
    private String value;
    private boolean appPush;
    private boolean open = true;

    public String getTimerId() { return timerId; }
    public void setTimerId(String timerId) { this.timerId = timerId; }
    public String getLoops() { return loops; }
    public void setLoops(String loops) { this.loops = loops; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    /** The first data point that the timer's value sets, or null when the value holds none. */
    public String getDpId() {
        try {
            java.util.Iterator<String> keys = new org.json.JSONObject(value).keys();
            return keys.hasNext() ? keys.next() : null;
        } catch (org.json.JSONException | NullPointerException e) {
            return null;
        }
    }
    public boolean isAppPush() { return appPush; }
    public void setAppPush(boolean appPush) { this.appPush = appPush; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
}
