/*
 * Keeps a bounded in-memory list of formatted event lines for each device key, plus one general
 * list, reached through a lazily created singleton. initBleReportWorker creates an idle list per
 * address, startAllBleReportWorkers marks every list running, and stopBleReportWorkers stops one.
 * addActionEventLog routes a line to a device's list only while that key is marked running.
 * Addresses are normalized by key, so letter case and colons don't matter.
 */
package com.calrovia.plugin.ble.log;

import com.calrovia.plugin.ble.log.report.ActionEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects the action events of each measured device while its report worker runs. Events of
 * devices without a running worker, and events with no address, go to the general report.
 */
public class BleReportCentre {

    /**
     * Key of the general list, which sits in the same map as the device lists, so
     * clearBleReportWorker empties it too.
     */
    private static final String GENERAL = "#";

    /**
     * Per-list cap: once a list holds 500 lines, each new line first drops the oldest.
     */
    private static final int MAX_EVENTS = 500;

    private static BleReportCentre instance;

    private final Map<String, List<String>> workers = new ConcurrentHashMap<>();

    private final Map<String, Boolean> running = new ConcurrentHashMap<>();

    private String logPath;

    public static synchronized BleReportCentre getInstance() {
        if (instance == null) {
            instance = new BleReportCentre();
        }
        return instance;
    }

    /** The folder that report and icon files are written to. */
    public String getLogPath() {
        if (logPath == null) {
            logPath = new File(System.getProperty("java.io.tmpdir"), "lsble").getAbsolutePath();
        }
        return logPath;
    }

    /** One report worker per measured device address. */
    public void initBleReportWorker(Map<String, ?> measuredDevices) {
        if (measuredDevices == null) {
            return;
        }
        for (String mac : measuredDevices.keySet()) {
            workers.put(key(mac), new ArrayList<String>());
            running.put(key(mac), false);
        }
    }

    public void clearBleReportWorker() {
        workers.clear();
        running.clear();
    }

    public void startAllBleReportWorkers() {
        for (String mac : workers.keySet()) {
            running.put(mac, true);
        }
    }

    public void stopBleReportWorkers(String mac) {
        if (mac != null) {
            running.put(key(mac), false);
        }
    }

    public void addActionEventLog(String mac, ActionEvent event, boolean status, String msg, String extra) {
        // A null address, an unknown one, or one whose worker is stopped or not yet started all go
        // to the general list. For example, after init but before startAllBleReportWorkers, a
        // device's events land under '#'.
        String target = mac != null && Boolean.TRUE.equals(running.get(key(mac))) ? key(mac) : GENERAL;
        List<String> events = workers.computeIfAbsent(target, k -> new ArrayList<>());
        // The lists are plain ArrayLists shared across threads, so each trim and add happens under
        // that list's own lock.
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) {
                events.remove(0);
            }
            // Line format is millis|event|true or false|msg, with |extra appended only when extra
            // is non-null.
            events.add(String.format(Locale.ENGLISH, "%d|%s|%s|%s%s", System.currentTimeMillis(), event,
                    status ? "true" : "false", msg, extra == null ? "" : "|" + extra));
        }
    }

    private static String key(String mac) {
        // Strips colons and upper-cases, so 'aa:bb:cc' and 'AABBCC' share one list.
        return mac.replace(":", "").toUpperCase(Locale.ENGLISH);
    }
}
