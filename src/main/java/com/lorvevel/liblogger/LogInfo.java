/*
 * Holds one queued log entry in one of two shapes: a leveled text entry stamped with the current
 * time, or a text or binary entry addressed to a named printer. Each constructor sets its fields
 * once and getters only read them. The leveled constructor leaves the printer name null, while the
 * printer constructors leave timestamp, level and tag unset.
 */
package com.lorvevel.liblogger;

import java.util.Calendar;
import java.util.Date;

public class LogInfo {
    public enum LOG_TYPE {
        TEXT,
        BINARY
    }

    private String TargetPrinterName;

    /**
     * This default is what gives leveled entries their TEXT type, since their constructor never
     * sets it.
     */
    private LOG_TYPE LogType = LOG_TYPE.TEXT;
    private Date TimeStamp;
    private int LogLevel;
    private String Tag;
    private String Text;

    private byte[] Raw;

    public LogInfo(int logLevel, String tag, String text) {
        TimeStamp = Calendar.getInstance().getTime();
        LogLevel = logLevel;
        Tag = tag;
        Text = text;
    }

    public LogInfo(String printerName, String text) {
        TargetPrinterName = printerName;
        LogType = LOG_TYPE.TEXT;
        Text = text;
    }

    public LogInfo(String printerName, byte[] raw) {
        TargetPrinterName = printerName;
        LogType = LOG_TYPE.BINARY;
        Raw = raw;
    }

    public String getTargetPrinterName() {
        return TargetPrinterName;
    }

    public LOG_TYPE getLogType() {
        return LogType;
    }

    public Date getTimeStamp() {
        return TimeStamp;
    }

    public int getLogLevel() {
        return LogLevel;
    }

    public String getTag() {
        return Tag;
    }

    public String getText() {
        return Text;
    }

    public byte[] getRaw() {
        return Raw;
    }
}
