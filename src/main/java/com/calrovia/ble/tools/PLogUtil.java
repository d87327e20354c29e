/*
 * Static logging front end in which each level method tags the message with the caller's source
 * file and line and sends it to Android's log when isDebug is set. The f methods also queue the
 * text for a PLogFileManger writing under the configured directory. Queued writes run one at a
 * time on a single background thread, so the manager's current-file state is touched only there.
 */
package com.calrovia.ble.tools;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PLogUtil {
	public static boolean isDebug = true;
	private static final String MY_TAG = "eagle";
	private static File rootFile;
	private static String FILENAME = "miolog";
	private static ExecutorService mLogExecutor = Executors.newSingleThreadExecutor();
	static PLogFileManger pLogFileManger;

	public static void setDebug(boolean debug) {
		isDebug = debug;
	}

	/**
	 * Only the first call takes effect, and logs go to a miolog subdirectory of the given path.
	 */
	public static void setLogFile(String rootFileStr) {
		if(rootFile!=null)
			return;

		rootFile = new File(rootFileStr);
		if(rootFile==null){
			rootFile = Environment.getExternalStorageDirectory();
		}
		File file = new File(rootFile , FILENAME);
		pLogFileManger = new PLogFileManger(file.getAbsolutePath());
	}

	/**
	 * Walks the current stack and returns the first frame outside native code, Thread and this
	 * class, formatted like "(Main.java:42) ]"; it returns null if no such frame exists.
	 */
	private static String getFunctionName() {
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		if (sts == null) {
			return null;
		}
		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {
				continue;
			}
			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}
			if (st.getClassName().equals(PLogUtil.class.getName())) {
				continue;
			}
			return "(" + st.getFileName() + ":" + st.getLineNumber() + ") ]";
		}
		return null;
	}

	public static void w(String msg) {
		if (isDebug) {
			Log.w(MY_TAG, getMsgFormat(msg));
		}
	}
	public static void w(String mTag, String msg) {
		if (isDebug) {
			Log.w(mTag, getMsgFormat(msg));
		}
	}

	public static void e(String msg) {
		if (isDebug) {
			Log.e(MY_TAG, getMsgFormat(msg));
		}
	}

	public static void e(String mTag, String msg) {
		if (isDebug) {
			Log.e(mTag, getMsgFormat(msg));
		}
	}

	private static void wirteToFile(final String fileName , final String msg){
		// File logging is skipped until setLogFile has run.
		if(pLogFileManger ==null) return;
		mLogExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					pLogFileManger.wireLogtoFile(fileName,msg);
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
	}

	public static void d(String msg) {
		if (isDebug) {
			Log.d(MY_TAG, getMsgFormat(msg));
		}
	}
	public static void d(String mTag, String msg) {
		if (isDebug) {
			Log.d(mTag, getMsgFormat(msg));
		}
	}

	public static void v(String msg) {
		if (isDebug) {
			Log.v(MY_TAG, getMsgFormat(msg));
		}
	}
	public static void v(String mTag, String msg) {
		if (isDebug) {
			Log.v(mTag, getMsgFormat(msg));
		}
	}

	public static void i(String msg) {
		if (isDebug) {
			Log.i(MY_TAG, getMsgFormat(msg));
		}
	}

	public static void i(String mTag, String msg) {
		if (isDebug) {
			Log.i(mTag, getMsgFormat(msg));
		}
	}

	/**
	 * File output ignores isDebug, and the empty tag makes the manager fall back to its default
	 * tag.
	 */
	public static void f(String msg) {
		if (isDebug) {
			Log.i(MY_TAG, getMsgFormat(msg));
		}
		wirteToFile("",msg);
	}
	/**
	 * A timestamp is prefixed and a newline appended before queuing, unlike the one-argument form,
	 * which writes the raw message.
	 */
	public static void f(String mTag, String msg) {
		if (isDebug) {
			Log.i(mTag, getMsgFormat(msg));
		}
		wirteToFile(mTag,"Time:"+DateUtils.getLogTimeStr(System.currentTimeMillis()) +", "+msg+"\n");
	}

	/**
	 * 返回 " msg + "(文件：行数)"
	 */
	private static String getMsgFormat(String msg) {
		// When no caller frame is found the suffix reads "null", because string concatenation
		// prints a null reference that way.
		return msg + " ;" + getFunctionName();

	}
}
