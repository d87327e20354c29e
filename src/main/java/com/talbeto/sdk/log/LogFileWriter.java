/*
 * Writes an exported log to a text file line by line. start stores the path and callback,
 * registers as a listener and requests the export. onResponse splits incoming text on newlines and
 * carries an unfinished tail in pendingLine between chunks. onCompleted writes that tail and
 * onError leaves it unwritten; both unregister before notifying the callback.
 */
package com.talbeto.sdk.log;

import android.text.TextUtils;

import com.talbeto.sdk.TGLogCallback;
import com.talbeto.sdk.TGLogManager;
import com.talbeto.sdk.util.FileAppender;

import java.io.File;

public class LogFileWriter implements TGLogManager.Listener {
    private String filePath;
    private final TGLogManager logManager;
    /**
     * Text after the last newline seen so far; it never holds a newline, since it is always one
     * element of a split.
     */
    private String pendingLine = "";
    private TGLogCallback callback;

    public LogFileWriter(TGLogManager logManager) {
        this.logManager = logManager;
    }

    /**
     * If the parent directory is missing and cannot be created, the line is dropped without any
     * error reaching the callback.
     */
    private void appendLine(String line) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs()) {
                return;
            }
        }
        FileAppender.write(file, line, true);
    }

    /**
     * Header packets, recognized only by length and by bytes 0 and 2, carry no log text and are
     * skipped.
     */
    private boolean isLogHeader(byte[] bytes) {
        return bytes != null && bytes.length >= 11 && bytes[0] == 0x4c && bytes[2] == 0x58;
    }

    public void start(String dst, TGLogCallback callback) {
        this.filePath = dst;
        this.callback = callback;
        logManager.addListener(this);
        logManager.export(1);
    }

    @Override
    public void onCompleted() {
        if (!TextUtils.isEmpty(pendingLine)) {
            appendLine(pendingLine);
            pendingLine = "";
        }
        logManager.removeListener(this);
        if (callback != null) {
            callback.onCompleted();
        }
    }

    @Override
    public void onError(Throwable cause) {
        logManager.removeListener(this);
        if (callback != null) {
            callback.onError(cause);
        }
    }

    @Override
    public void onResponse(byte[] value) {
        if (isLogHeader(value)) {
            return;
        }
        // Example: pendingLine "ab" plus chunk "c\nde" splits into ["abc","de"], so "abc" is
        // written and "de" is kept. split drops trailing empty strings, so "x\n" gives ["x"] and
        // all of it is written.
        String content = pendingLine + new String(value);
        String[] lines = content.split("\n");
        if (lines.length > 0) {
            boolean endWithNewLine = content.endsWith("\n");
            int writeCount = endWithNewLine ? lines.length : lines.length - 1;
            for (int i = 0; i < writeCount; i++) {
                appendLine(lines[i]);
            }
            pendingLine = !endWithNewLine ? lines[lines.length - 1] : "";
        }
    }

    @Override
    public void onStart() {
    }
}
