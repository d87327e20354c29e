/*
 * Exposes one process-wide instance that forwards each SDK call to a single shared
 * DataSharedWrapper. Before every call that may bind to the remote service and wait for it, it
 * adds a main-thread guard. setDebugMode and unbindService skip the guard because they never block
 * on a bind. Callers get the instance through getInstance and must run the file and remote-debug
 * methods on a background thread, or a RuntimeException is thrown.
 */
package com.heytap.browser.datamigration.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

/**
 * Data Shared helper
 */
@SuppressWarnings("unused")
public class DataSharedHelper implements IDataSharedSDK {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final DataSharedHelper instance = new DataSharedHelper();
    /**
     * The only wrapper, so every caller of the singleton shares its binding state and its cached
     * install check.
     */
    private final DataSharedWrapper wrapper = new DataSharedWrapper();

    private DataSharedHelper() {
    }

    public static DataSharedHelper getInstance() {
        return instance;
    }

    /**
     * 设置是否打印日志
     *
     * @param debug SDK是否输出调试日志，Debug 用
     */
    public void setDebugMode(boolean debug) {
        wrapper.setLogEnabled(debug);
    }

    /**
     * 设置远端服务调试开关
     *
     * @param context 上下文
     * @param debug   远端服务中是否输出调试日志，Debug 用
     */
    public void setRemoteDebug(Context context, boolean debug) {
        checkNotMainThread();
        wrapper.setRemoteDebug(context, debug);
    }

    private void checkNotMainThread() {
        // A thread without a looper gets null from myLooper, which never equals the main looper,
        // so plain worker threads pass this check.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("Can't run on main thread !");
        }
    }

    @Override
    public boolean isFileExists(Context context, String path) {
        checkNotMainThread();
        return wrapper.isFileExists(context, path);
    }

    @Override
    public Uri getFilePath(Context context, String path) {
        checkNotMainThread();
        return wrapper.getFilePath(context, path);
    }

    @Override
    public boolean deleteAllFiles(Context context) {
        checkNotMainThread();
        return wrapper.deleteAllFiles(context);
    }

    /**
     * No main-thread check here, because unbinding never waits on the bind timeout.
     */
    @Override
    public void unbindService(Context context) {
        wrapper.unbindService(context);
    }
}
