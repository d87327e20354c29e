/*
 * Synchronizes AGPS files to a device and builds the GPS query and sync commands. A sync starts
 * from an archive that is unpacked on a background thread into the app cache, or from a map of
 * names to paths; either way the collected names, files and total size feed beginTransfer. Before
 * each file, the device is polled with a status query until it reports 2; then the next file goes
 * through the file transfer, whose completion callback starts the next poll. After the last file,
 * a second poll waits for the write to finish, a GPS status query confirms it, and listeners get
 * onCompleted. The syncing flag blocks overlapping syncs and is cleared by both completion and
 * error.
 */
package com.talbeto.sdk;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.talbeto.sdk.bean.TGGpsInfo;
import com.talbeto.sdk.bean.TGGpsStatus;
import com.talbeto.sdk.exception.TGException;
import com.talbeto.sdk.command.LocationPackets;
import com.talbeto.sdk.command.ProfileCommands;
import com.talbeto.sdk.command.ProtocolCommands;
import com.talbeto.sdk.command.ResponseParsers;
import com.talbeto.sdk.request.DeviceRequest;
import com.talbeto.sdk.request.LegacyCommand;
import com.talbeto.sdk.util.AgpsFileUnpacker;
import com.talbeto.sdk.util.AgpsFileValidator;
import com.talbeto.sdk.util.FileAppender;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

class AgpsFileSync implements TGFileTransfer.OnProgressListener, AgpsSync {
    private final DeviceSession device;
    private final TGFileTransfer fileTransfer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the notify loops can iterate while a listener adds or removes itself
     * during a callback.
     */
    private final List<TGSyncAgpsFileListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Order of this list is the transfer order; fileIndex walks it and files maps each name to its
     * File.
     */
    private final List<String> fileNames = new ArrayList<>();
    private final Map<String, File> files = new HashMap<>();
    private int lastPercent;
    private int fileIndex = 0;
    private long totalSize;
    private long completedSize;
    private int currentFileProgress;
    private final AtomicBoolean syncing = new AtomicBoolean(false);
    /**
     * Shared by both polling loops; each loop resets it to zero before its first query.
     */
    private int pollCount = 0;


    /**
     * Registers as the transfer's progress listener, so onProgress, onCompleted and onError below
     * are driven by file transfers.
     */
    AgpsFileSync(DeviceSession device) {
        this.device = device;
        fileTransfer = device.getFileTransfer();
        fileTransfer.addOnProgressListener(this);
    }

    TGCommand<TGGpsInfo> createGpsInfoCommand() {
        return new DeviceRequest<>(device, ResponseParsers.gpsInfoParser());
    }

    TGCommand<TGGpsStatus> createGpsStatusCommand() {
        return new DeviceRequest<>(device, ResponseParsers.gpsStatusParser());
    }

    private TGCommand<Void> createSyncGpsStatusCommand(int bLatitude, int bLongitude) {
        // Devices without this capability get the legacy command form
        if (!device.supports(34015104))
            return new LegacyCommand<>(device, LocationPackets.syncGpsStatus(bLatitude, bLongitude));
        return new DeviceRequest<>(device, LocationPackets.syncGpsStatus(bLatitude, bLongitude));
    }

    /**
     * Chooses the command form with the same capability check as the status command above.
     */
    private TGCommand<Void> createSyncGpsDataCommand(Location location, int region) {
        if (!device.supports(34015104))
            return new LegacyCommand<>(device, ProfileCommands.setLocation(location, region));
        return new DeviceRequest<>(device, ProfileCommands.setLocation(location, region));
    }

    private void startWritePolling() {
        pollCount = 0;
        pollDeviceStatus();
    }

    private void notifyProgress(int progress) {
        for (TGSyncAgpsFileListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    /**
     * Resets the per-sync counters before any progress arrives, so onProgress computes percentages
     * against this sync's size.
     */
    private void beginTransfer(long size) {
        fileIndex = 0;
        completedSize = 0;
        totalSize = size;
        // With no files the size is never sent; polling still runs once, then transferNextFile
        // finds nothing and goes straight to the write-status poll.
        if (fileNames.size() > 0) {
            fileTransfer.setTotalFileSize(size, new TGCallback<Void>() {
                @Override
                public void onSuccess(Void status) {
                    startWritePolling();
                }

                @Override
                public void onFailure(Throwable error) {
                    notifyError(error);
                }
            });
        } else {
            startWritePolling();
        }
    }

    private void handleException(Exception e) {
        notifyError(e);
    }

    private void unpackAgpsFile(String filePath) {
        try {
            File agpsDir = new File(device.context.getCacheDir(), "TGApgs");
            String agpsDirPath = agpsDir.getAbsolutePath();
            FileAppender.ensureDirectory(agpsDirPath);
            AgpsFileUnpacker.unpack(filePath, agpsDir.getAbsolutePath());
            long size = 0;
            // Cleared before listing so entries from an earlier sync are not transferred again.
            fileNames.clear();
            files.clear();
            for (String path : FileAppender.listFiles(agpsDir.getAbsolutePath())) {
                // Invalid files are logged and skipped, and their length is not added to the
                // total.
                if (!AgpsFileValidator.isValidFile(path)) {
                    TGLogger.w(device, "unknown file:" + path);
                    continue;
                }
                File agpsFile = new File(path);
                files.put(agpsFile.getName(), agpsFile);
                fileNames.add(agpsFile.getName());
                size += agpsFile.length();
            }
            beginTransfer(size);
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions come from the worker thread; posting moves the listener onError calls
            // onto the main thread.
            handler.post(() -> handleException(e));
        }
    }

    private void notifyError(Throwable error) {
        for (TGSyncAgpsFileListener listener : listeners) {
            listener.onError(error);
        }
        syncing.set(false);
    }

    private TGCommand<Integer> createQueryStatusCommand(int action, int operation) {
        return new DeviceRequest<>(device, ProtocolCommands.queryValueAt(action, operation));
    }

    /**
     * Any successful status reply counts as confirmation; the returned status is not inspected.
     */
    private void confirmAgpsWritten() {
        device.gpsManager.queryGpsStatus().execute(new TGCallback<TGGpsStatus>() {
            @Override
            public void onSuccess(TGGpsStatus result) {
                notifyCompleted();
            }

            @Override
            public void onFailure(Throwable error) {
                notifyError(error);
            }
        });
    }

    private void transferNextFile() {
        if (fileIndex < fileNames.size()) {
            // Index is advanced before the transfer starts, so the next onCompleted moves on to
            // the following file; a name with no File is skipped by recursing.
            String fileName = fileNames.get(fileIndex++);
            File file = files.get(fileName);
            if (file != null) {
                fileTransfer.transfer(file, fileName, AgpsFileValidator.getFileType(fileName));
            } else {
                transferNextFile();
            }
        } else {
            // Posted rather than called directly so the write-status polling always starts on the
            // main thread.
            handler.post(() -> onAllFilesTransferred());
        }
    }

    @Override
    public void onCompleted() {
        // The last totalProgress reported for the finished file is added to the running offset,
        // then the device is polled again before the next file.
        completedSize += currentFileProgress;
        startWritePolling();
    }

    private void onAllFilesTransferred() {
        pollCount = 0;
        pollFileWriteStatus();
    }

    private void notifyCompleted() {
        for (TGSyncAgpsFileListener listener : listeners) {
            listener.onCompleted();
        }
        syncing.set(false);
    }

    @Override
    public void onError(Throwable error) {
        notifyError(error);
    }

    @Override
    public void onProgress(int index, int progress, int totalProgress) {
        currentFileProgress = totalProgress;
        // Example: completedSize 1000, progress 500, totalSize 4000 gives 1500 * 100 / 4000 = 37;
        // listeners are told only when this differs from the last value sent.
        int percent = (int) ((completedSize + progress) * 100 / totalSize);
        if (lastPercent != percent) {
            lastPercent = percent;
            notifyProgress(percent);
        }
    }

    // Waits until the device accepts a file write, then sends the next file
    private void pollDeviceStatus() {
        // Counting starts at zero, so up to six queries run, with 2000 ms waits between them,
        // before the sync fails with code 40001.
        if (pollCount > 5) {
            notifyError(new TGException("Polling the device if the number of times the file can be written exceeds the maximum", 40001));
            return;
        }
        ++pollCount;
        TGLogger.d(device, "Number of polling device status for write AGPS file: " + pollCount);
        createQueryStatusCommand(2, 3)
                .execute(new TGCallback<Integer>() {

                    private void onReady() {
                        transferNextFile();
                    }

                    private void onRetry() {
                        pollDeviceStatus();
                    }

                    @Override
                    public void onSuccess(Integer status) {
                        // Only status 2 lets the next file start; any other value retries after
                        // two seconds, and a failed query ends the sync.
                        if (status == 2) {
                            handler.post(() -> onReady());
                        } else {
                            handler.postDelayed(() -> onRetry(), 2000);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        notifyError(error);
                    }
                });
    }

    // Waits until the device has finished writing the transferred files
    private void pollFileWriteStatus() {
        // Up to twenty-one queries run one second apart before the sync fails with code 40002.
        if (pollCount > 20) {
            notifyError(new TGException("The number of polling file write status exceeds the maximum", 40002));
            return;
        }
        ++pollCount;
        TGLogger.d(device, "Number of polling file write status: " + pollCount);
        createQueryStatusCommand(1, 3)
                .execute(new TGCallback<Integer>() {

                    private void onReady() {
                        confirmAgpsWritten();
                    }

                    private void onRetry() {
                        pollFileWriteStatus();
                    }

                    @Override
                    public void onSuccess(Integer status) {
                        // Status 2 means the write finished, so the GPS status query is sent to
                        // confirm it.
                        if (status == 2) {
                            handler.post(() -> onReady());
                        } else {
                            handler.postDelayed(() -> onRetry(), 1000);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        notifyError(error);
                    }
                });
    }

    @Override
    public void syncAgpsFile(String filePath) {
        TGLogger.d(device, "AGPS, filePath=" + filePath);
        // getAndSet claims the flag atomically, so two overlapping calls cannot both start a sync.
        if (syncing.getAndSet(true)) {
            TGLogger.w(device, "Update AGPS in progress");
            return;
        }
        // Unpacking runs off the calling thread, so beginTransfer and the first poll are started
        // from this worker thread.
        new Thread(() -> unpackAgpsFile(filePath)).start();
    }

    @Override
    public void syncAgpsFile(Map<String, String> agpsFileMap) {
        TGLogger.d(device, "syncAgpsFile");
        if (syncing.getAndSet(true)) {
            TGLogger.w(device, "Update AGPS in progress");
            return;
        }
        // Unlike the archive variant, this collects the files and starts the transfer on the
        // caller's thread.
        long totalSize = 0;
        fileNames.clear();
        files.clear();
        for (Map.Entry<String, String> fileEntry : agpsFileMap.entrySet()) {
            File file = new File(fileEntry.getValue());
            // Paths that do not exist are dropped silently and do not count toward the total size.
            if (file.exists()) {
                totalSize += file.length();
                files.put(fileEntry.getKey(), file);
                fileNames.add(fileEntry.getKey());
            }
        }
        // Sorting makes the transfer order follow the names, independent of the map's iteration
        // order.
        Collections.sort(fileNames);
        beginTransfer(totalSize);
    }

    @Override
    public void addOnSyncAgpsFileListener(TGSyncAgpsFileListener
                                                  listener) {
        // A listener already registered is not added twice, so it gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeOnSyncAgpsFileListener(TGSyncAgpsFileListener
                                                     listener) {
        listeners.remove(listener);
    }

    @Override
    public void abortSyncAgpsFile() {
        // Only forwards the abort while a sync is running; the flag itself is not cleared here.
        if (syncing.get()) {
            fileTransfer.abortTransfer();
        }
    }

    @Override
    public TGCommand<TGGpsStatus> getGpsStatus() {
        return createGpsStatusCommand();
    }

    @Override
    public TGCommand<TGGpsInfo> getGpsInfo() {
        return createGpsInfoCommand();
    }

    @Override
    public TGCommand<Void> syncAppGpsStatus(int bLatitude, int bLongitude) {
        return createSyncGpsStatusCommand(bLatitude, bLongitude);
    }

    @Override
    public TGCommand<Void> syncAppGpsData(Location location, int region) {
        return createSyncGpsDataCommand(location, region);
    }
}
