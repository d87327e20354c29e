package com.calrovia.plugin.ble.log;

import com.calrovia.plugin.ble.log.report.ActionEvent;

/**
 * Log helpers of the SDK's workers: the get*LogInfo methods record the event in the device's
 * report and return the line, which printLogMessage prints.
 */
public class BaseDebugLogger {

    private int lastLevel = 1;

    protected void printLogMessage(String msg) {
        if (msg != null) {
            BleDebugLogger.printMessage(this, msg, lastLevel);
        }
    }

    protected String getPrintLogInfo(String msg, int level) {
        lastLevel = level;
        return msg;
    }

    /** Recorded and printed as a warning when the step failed, else as debug. */
    protected String getGeneralLogInfo(String mac, String msg, ActionEvent event, String extra, boolean status) {
        return record(mac, msg, event, extra, status, status ? 1 : 3);
    }

    /** Like getGeneralLogInfo, printed at least as info. */
    protected String getSupperLogInfo(String mac, String msg, ActionEvent event, String extra, boolean status) {
        return record(mac, msg, event, extra, status, status ? 2 : 3);
    }

    /** Like getGeneralLogInfo, always printed as a warning. */
    protected String getAdvancedLogInfo(String mac, String msg, ActionEvent event, String extra, boolean status) {
        return record(mac, msg, event, extra, status, 3);
    }

    private String record(String mac, String msg, ActionEvent event, String extra, boolean status, int level) {
        BleReportCentre.getInstance().addActionEventLog(mac, event, status, msg, extra);
        lastLevel = level;
        return (mac == null ? "" : "[" + mac + "] ") + event + ": " + msg;
    }
}
