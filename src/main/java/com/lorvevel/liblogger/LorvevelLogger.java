package com.lorvevel.liblogger;

import android.os.SystemClock;
import android.util.Log;

import com.lorvevel.liblogger.printer.IPrinter;
import com.lorvevel.liblogger.utils.ByteHelper;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

/*
    Lorvevel Logger
 */

public class LorvevelLogger {

    //constant
    public static final int LOG_LEVEL_V = 1;
    /**
     * Levels rise from V to E. A call is logged only when its level is >= mLogLevel, so
     * setLogLevel(LOG_LEVEL_W) passes only w() and e().
     */
    public static final int LOG_LEVEL_D = 2;
    public static final int LOG_LEVEL_I = 3;
    public static final int LOG_LEVEL_W = 4;
    public static final int LOG_LEVEL_E = 5;

    //integer variable
    private int mLogLevel = LOG_LEVEL_V;

    //others
    static final String TAG = "LorvevelLogger";
    /**
     * Created eagerly. The constructor is private, so every caller shares this one instance.
     */
    private static LorvevelLogger gSingletonInstance = new LorvevelLogger();

    private volatile boolean mIsRunning = false;

    private PrintThread mPrintThread;
    private ArrayList<IPrinter> mPrinterList = new ArrayList<>();
    private ConcurrentLinkedQueue<LogInfo> mLogQueue = new ConcurrentLinkedQueue<>();

    private LorvevelLogger() {
    }

    public static LorvevelLogger getInstance() {
        return gSingletonInstance;
    }

    /**
     * Printers are keyed by name. A second printer with an existing name is dropped with an error
     * log. The first printer added starts the print thread.
     */
    public void addPrinter(IPrinter printer) {
        String printerName = printer.getPrinterName();

        synchronized (mPrinterList) {
            // check duplication.
            for (IPrinter currentPrinter : mPrinterList) {
                if (Objects.equals(currentPrinter.getPrinterName(), printerName)) {
                    Log.e(TAG, "FileLogger for " + printerName + "is existed");
                    return;
                }
            }

            // if list is empty, start a new thread.
            if (mPrinterList.isEmpty())
                startThread();
            mPrinterList.add(printer);
        }
    }

    public void removePrinter(String printerName) {
        // Waits at most about ten 1 ms sleeps for the queue to drain. The printer is destroyed
        // whether or not the queue drained. The wait holds no lock, so the print thread can drain.
        int waitCount = 0;
        // if remaining logs are existed, wait for 10 ms.
        while (false == mLogQueue.isEmpty()) {
            SystemClock.sleep(1);
            if (++waitCount > 10)
                break;
        }

        synchronized (mPrinterList) {
            for (IPrinter printer : mPrinterList) {
                // get printer.
                if (Objects.equals(printer.getPrinterName(), printerName)) {
                    printer.destroy();
                    // The break right after removal is required. Continuing a for-each over a list
                    // that was just modified would throw ConcurrentModificationException.
                    mPrinterList.remove(printer);
                    break;
                }
            }

            // check whether this is final one.
            if (mPrinterList.isEmpty())
                stopThread();
        }
    }

    public void clearLog() {
        mLogQueue.clear();
    }

    /**
     * There is no range check. Any value above LOG_LEVEL_E silences every leveled call, including
     * logcat output. raw() is never filtered.
     */
    public void setLogLevel(int level) {
        mLogLevel = level;
    }

    public void v(String TAG, String logString) {
        if (LOG_LEVEL_V >= mLogLevel) {
            Log.v(TAG, logString);
            addLogToQueue(LOG_LEVEL_V, TAG, logString);
        }
    }

    /**
     * The level check runs before hex conversion so filtered calls skip that cost. The byte
     * overloads log uppercase hex, e.g. {0x0A, (byte) 0xFF} becomes "0AFF".
     */
    public void v(String TAG, byte[] logArray) {
        if (LOG_LEVEL_V >= mLogLevel) {
            v(TAG, ByteHelper.bytesToHex(logArray));
        }
    }

    public void d(String TAG, String logString) {
        if (LOG_LEVEL_D >= mLogLevel) {
            Log.d(TAG, logString);
            addLogToQueue(LOG_LEVEL_D, TAG, logString);
        }
    }

    public void d(String TAG, byte[] logArray) {
        if (LOG_LEVEL_D >= mLogLevel) {
            d(TAG, ByteHelper.bytesToHex(logArray));
        }
    }

    public void i(String TAG, String logString) {
        if (LOG_LEVEL_I >= mLogLevel) {
            Log.i(TAG, logString);
            addLogToQueue(LOG_LEVEL_I, TAG, logString);
        }
    }

    public void i(String TAG, byte[] logArray) {
        if (LOG_LEVEL_I >= mLogLevel) {
            i(TAG, ByteHelper.bytesToHex(logArray));
        }
    }

    public void w(String TAG, String logString) {
        if (LOG_LEVEL_W >= mLogLevel) {
            Log.w(TAG, logString);
            addLogToQueue(LOG_LEVEL_W, TAG, logString);
        }
    }

    public void w(String TAG, byte[] logArray) {
        if (LOG_LEVEL_W >= mLogLevel) {
            w(TAG, ByteHelper.bytesToHex(logArray));
        }
    }

    public void e(String TAG, String logString) {
        if (LOG_LEVEL_E >= mLogLevel) {
            Log.e(TAG, logString);
            addLogToQueue(LOG_LEVEL_E, TAG, logString);
        }
    }

    public void e(String TAG, byte[] logArray) {
        if (LOG_LEVEL_E >= mLogLevel) {
            e(TAG, ByteHelper.bytesToHex(logArray));
        }
    }

    /**
     * Goes only to the queue, never to logcat, and ignores the log level. The name selects which
     * printer accepts the entry.
     */
    public void raw(String name, String text) {
        addLogToQueue(name, text);
    }

    public void raw(String name, byte[] raw) {
        addLogToQueue(name, raw);
    }


    /**
     * Joins an old thread for at most 1 s. It then clears the queue so entries from an earlier
     * session are not printed. mIsRunning must be true before start() or run() exits at once.
     */
    void startThread() {
        try {
            // if thread exist, call join and set false forcedly, which prevents thread won't be terminated.
            if (null != mPrintThread) {
                mIsRunning = false;
                mPrintThread.join(1000);
            }

            // please clear data from previous link.
            clearLog();

            mIsRunning = true;
            mPrintThread = new PrintThread();
            mPrintThread.start();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Only clears the flag and does not join. Entries still queued stay there until the next
     * startThread() clears them.
     */
    void stopThread() {
        // make mIsRunning false so the print thread exits.
        mIsRunning = false;
    }

    /*
     * Add Log to Queue
     * */

    // text log.
    // must call from debug-level function
    // if size of printerList is empty, means no printer is added.
    // Adding to logQueue makes no meaning.
    void addLogToQueue(int logLevel, String TAG, String logString) {
        // Entries are discarded while no printer is registered.
        synchronized (mPrinterList) {
            if (mPrinterList.isEmpty()) {
                return;
            }
        }

        mLogQueue.add(new LogInfo(logLevel, TAG, logString));
    }

    // text log.
    void addLogToQueue(String name, String logString) {
        if (mPrinterList.isEmpty())
            return;
        mLogQueue.add(new LogInfo(name, logString));
    }

    // binary log.
    void addLogToQueue(String name, byte[] raw) {
        if (mPrinterList.isEmpty())
            return;

        mLogQueue.add(new LogInfo(name, raw));
    }

    /*
     * Inner Class which implement Thread
     * */

    class PrintThread extends Thread {
        /**
         * Polls every 1 ms while idle. Each entry goes to every printer, and each printer decides
         * by name whether to write it.
         */
        @Override
        public void run() {
            while (mIsRunning) {
                if (mLogQueue.isEmpty()) {
                    SystemClock.sleep(1);
                    continue;
                }

                // mIsRunning is rechecked per entry so a stop takes effect between entries.
                while (mIsRunning && !mLogQueue.isEmpty()) {
                    LogInfo info = mLogQueue.poll();
                    if (info == null)
                        continue;

                    synchronized (mPrinterList) {
                        for (IPrinter printer : mPrinterList) {
                            printer.print(info);
                        }
                    }
                }
            }
        }
    }
}
