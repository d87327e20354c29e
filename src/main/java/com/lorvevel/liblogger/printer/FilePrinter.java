/*
 * Writes log entries to one file under external storage, opened for append by init; print and the
 * write helpers use the stream that init opens, so init must succeed first. A printer configured
 * with a file_name key is named and writes only entries addressed to that name. Any other printer
 * is a default log that writes every entry. destroy closes the stream.
 */
package com.lorvevel.liblogger.printer;

import android.os.Environment;
import android.util.Log;

import com.lorvevel.liblogger.LogInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 * Appends entries to a file under <external storage>/Lorvevel/AB153x.
 */
public class FilePrinter implements IPrinter {
    static final String TAG = "FilePrinter";
    File mFile;
    String mFileName;
    FileOutputStream mFos;
    boolean mIsDefaultLog;

    @Override
    public void print(LogInfo logInfo) {
        // Leveled entries carry a null target name, so they reach default logs but never a named
        // printer, whose file name is non-null after a successful init.
        if (!mIsDefaultLog && !Objects.equals(logInfo.getTargetPrinterName(), mFileName))
            return;

        switch (logInfo.getLogType()) {
            case TEXT:
                // A text line is the formatted timestamp, then "--", the tag, ":", the text and a
                // newline, so each entry takes exactly one line unless the text holds its own line
                // breaks.
                String logString = new SimpleDateFormat("yyyyMMdd_HH:mm:ss.SSS").format(logInfo.getTimeStamp())
                        + "--"
                        + logInfo.getTag()
                        + ":"
                        + logInfo.getText()
                        + "\n";
                logToFile(logString);
                break;
            case BINARY:
                // Binary payloads are written byte for byte, with no timestamp, tag or newline
                // added.
                logToFile(logInfo.getRaw());
                break;
        }
    }

    @Override
    public String getPrinterName() {
        return mFileName;
    }

    /**
     * Key precedence is file_name, then device_name, then neither. Only file_name makes a named
     * printer. The other two generate "<yyyyMMdd_HHmmss>_<device>.txt" or
     * "<yyyyMMdd_HHmmss>_LorvevelLog_.txt".
     */
    @Override
    public boolean init(HashMap<String, String> config) {
        Date curTime = Calendar.getInstance().getTime();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(curTime);
        boolean isSuccess = false;

        String fileName;
        String dirPath = Environment.getExternalStorageDirectory()
                + File.separator
                + "Lorvevel"
                + File.separator
                + "AB153x";

        // Both checks use get() != null, so a key mapped to null counts as absent and falls
        // through to the next case.
        if (config.get("file_name") != null) {
            mIsDefaultLog = false;
            fileName = config.get("file_name");
        } else if (config.get("device_name") != null) {
            mIsDefaultLog = true;
            fileName = timeStamp + "_" + config.get("device_name") + ".txt";
        } else {
            mIsDefaultLog = true;
            fileName = timeStamp + "_" + "LorvevelLog_" + ".txt";
        }

        try {
            File file = new File(dirPath);
            // The result of mkdirs is not checked; a missing directory shows up as an exception
            // from createNewFile or the stream open, which the catch turns into a false result.
            if (!file.exists())
                file.mkdirs();

            mFile = new File(dirPath, fileName);
            if (!mFile.exists())
                mFile.createNewFile();

            // Append mode keeps earlier content when a file of the same name already exists.
            mFos = new FileOutputStream(mFile, true);
            // The name is set only after the stream opens, so getPrinterName returns null after a
            // failed init.
            mFileName = fileName;
            isSuccess = true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return isSuccess;
    }

    void logToFile(byte[] raw) {
        try {
            mFos.write(raw);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    void logToFile(String targetLog) {
        try {
            // getBytes uses the platform default charset.
            mFos.write(targetLog.getBytes());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void destroy() {
        try {
            // The null check covers destroy after an init that failed before opening the stream.
            if (null != mFos)
                mFos.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
