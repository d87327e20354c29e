/*
 * Receives an OkHttp response for a file download, streams its body into a temporary file while
 * reporting percent progress, then moves the temporary file to the final name and tells the
 * DownloadListener how it ended. Each callback ends in exactly one of onError, onFailed or
 * onComplete, and every listener call is skipped when the listener is null.
 */
package com.lanmenix.iot.common.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes a download into tempName in the output folder and renames it to fileName when complete,
 * so a broken download leaves no file under the final name. A failed call reports onError, an
 * answer other than 2xx onFailed. Runs on the OkHttp thread.
 */
public abstract class FileDownloadCallback implements Callback {
    private final String outputPath;
    private final String fileName;
    private final String tempName;
    private final DownloadListener listener;

    public FileDownloadCallback(String outputPath, String fileName, String tempName, DownloadListener listener) {
        this.outputPath = outputPath;
        this.fileName = fileName;
        this.tempName = tempName;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (listener != null) {
            // Code -2 marks a call that never produced a response; -1 below marks a response whose
            // body could not be written.
            listener.onError(new AGException(-2, e.toString()));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            response.close();
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        File dir = new File(outputPath);
        // The result of mkdirs is not checked; a folder that cannot be made shows up as an
        // IOException from the FileOutputStream below, and so as onError.
        dir.mkdirs();
        File temp = new File(dir, tempName);
        // contentLength is -1 when the server sends no length, and that turns off the progress
        // calls below.
        long total = body.contentLength();
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
            byte[] buf = new byte[4096];
            long done = 0;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                if (listener != null && total > 0) {
                    // Multiplying before dividing keeps whole percents: with total 10000, after
                    // 4096 bytes it reports 40 and after 8192 it reports 81.
                    listener.onProgress((int) (done * 100 / total), done, total);
                }
            }
        } catch (IOException e) {
            temp.delete();
            if (listener != null) {
                listener.onError(new AGException(-1, e.toString()));
            }
            return;
        } finally {
            // Closing here releases the connection on both the success and the error path, after
            // the streams are closed.
            response.close();
        }
        File dest = new File(dir, fileName);
        // The old file is removed first because File.renameTo onto an existing file fails on some
        // platforms.
        if (dest.exists()) {
            dest.delete();
        }
        if (!temp.renameTo(dest)) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        if (listener != null) {
            listener.onComplete();
        }
    }
}
