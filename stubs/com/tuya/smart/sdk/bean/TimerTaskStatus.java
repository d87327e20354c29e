// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.sdk.bean;

public class TimerTaskStatus {
    private String timerName;
    private boolean open = true;

    public String getTimerName() { return timerName; }
    public void setTimerName(String timerName) { this.timerName = timerName; }
    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
}
