/*
 * Wraps Android's Log with a global on/off switch, long-message splitting and, for some calls,
 * saving to a log folder through LogService.save. Plain methods log the text under one fixed tag;
 * the caller-stamped ones look up a stack frame, prefix the caller's file, method and line via
 * formatLog, then pass the result to LogService.save, to logcat through printChunked and one of
 * the four level consumers, or to both. Entry points return early while enabled is false, except
 * the two throwable variants.
 */
package com.lanmenix.iot.common.log;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.core.util.Consumer;

import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;

/**
 * 打印日志
 */
public class LogUtil {

  /**
   * Starts false, so until it is set nothing is logged or saved.
   */
  public static boolean enabled;

  /** While true, HTTP requests and responses are logged (HttpLoggingInterceptor). */
  public static boolean isDebugLog;

  public static String extraTag;

  public static String extraText;

  /** Tag of the app's own log folder; parts name subfolders after it ("link/headset"). */
  public static final String tagSuffix = "link";

  /** Logcat tag of the app's own lines. */
  public static String tagPrefix = "RLM-LINK";

  /**
   * Copied from tagPrefix when the class loads; changing tagPrefix later does not change this tag.
   */
  private static String logTag = tagPrefix;

  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  // 常量
  private static final long PER_BLOCK_SIZE = 3 * 1024L;


  public static void debug(String msg) {
    if (!enabled) return;
    Log.d(logTag, msg);
  }

  /** Logs the message and, while enabled, saves it in the folder (a LogPath field). */
  public static void d(String message, String dir) {
    if (!enabled) return;
    Log.d(logTag, message);
    // LogService.save gets the folder, a level marker and the text: "d", "e" or "w" from these
    // three methods, "dAndSave" from every caller-stamped save below.
    LogService.save(dir, "d", message);
  }

  public static void d(String message) {
    if (!enabled) return;
    Log.d(logTag, message);
  }

  public static void e(String message, String dir) {
    if (!enabled) return;
    Log.e(logTag, message);
    LogService.save(dir, "e", message);
  }

  public static void e(String message) {
    if (!enabled) return;
    Log.e(logTag, message);
  }

  /** Logs a warning and saves it in the folder (a LogPath field), as d does. */
  public static void warn(String message, String dir) {
    if (!enabled) return;
    Log.w(logTag, message);
    LogService.save(dir, "w", message);
  }

  public static void warn(String message) {
    if (!enabled) return;
    Log.w(logTag, message);
  }

  /**
   * From here to i(String), each method just forwards to e or d with the same arguments; logError
   * only joins tag and message with ": " first and saves nothing.
   */
  public static void error(String message, String dir) {
    e(message, dir);
  }

  public static void error(String message) {
    e(message);
  }

  public static void logError(String tag, String message) {
    e(tag + ": " + message);
  }

  public static void info(String message, String dir) {
    d(message, dir);
  }

  public static void info(String message) {
    d(message);
  }

  public static void saveLog(String message, String dir) {
    d(message, dir);
  }

  public static void debugToFile(String message, String dir) {
    d(message, dir);
  }

  public static void errorToFile(String message, String dir) {
    e(message, dir);
  }

  public static void logToFile(String message, String dir) {
    d(message, dir);
  }

  public static void log(String message) {
    d(message);
  }

  public static void i(String message) {
    d(message);
  }

  /** Takes the tag first, as android.util.Log does. */
  public static void i(String tag, String message) {
    if (!enabled) return;
    Log.i(tag, message);
  }

  /**
   * Both throwable variants skip the enabled check and log even while logging is off, under the
   * tag given.
   */
  public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
    Log.d(tag, msg, throwable);
  }

  public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
    Log.e(tag, msg, throwable);
  }

  /**
   * verbose and verboseTagged are identical; debug(tag, msg) differs only in level. Each splits
   * long text through printChunked.
   */
  public static void verbose(String tag, String msg) {
    if (!enabled) return;
    printChunked(tag, msg, verboseConsumer);
  }

  public static void debug(String tag, String msg) {
    if (!enabled) return;
    printChunked(tag, msg, debugConsumer);
  }

  public static void verboseTagged(String tag, String msg) {
    if (!enabled) return;
    printChunked(tag, msg, verboseConsumer);
  }

  /**
   * Splits str into blocks of PER_BLOCK_SIZE (3072) characters so no single logcat line grows too
   * long, and hands each block with the same tag to consumer. Example: 7000 characters give blocks
   * of 3072, 3072 and 856; exactly 3072 gives one block. A null or empty tag or text prints
   * nothing. Blocks are cut by char count, so a boundary can fall mid-word or mid-line.
   */
  public static void printChunked(String tag, String str, Consumer<Pair<String, String>> consumer) {
    if (tag == null || tag.length() == 0 || str == null || str.length() == 0) return;

    long strLength = str.length();
    if (strLength <= PER_BLOCK_SIZE) {
      // If the entire message is less than the max line length, just log it and be done
      consumer.accept(new Pair<String, String>(tag, str));
    } else {
      // If it is too long, we take a more measured approach and print it out line by line
      while (str.length() > PER_BLOCK_SIZE) {
        String chunk = str.substring(0, (int) PER_BLOCK_SIZE);
        consumer.accept(new Pair<String, String>(tag, chunk));
        str = str.substring((int) PER_BLOCK_SIZE);
      }
      // print the rest
      consumer.accept(new Pair<String, String>(tag, str));
    }
  }

  /**
   * The four consumers each map a pair to one logcat level, using first as the tag and second as
   * the text.
   */
  static Consumer<Pair<String, String>> debugConsumer = new Consumer<Pair<String, String>>() {
    @Override
    public void accept(Pair<String, String> pair) {
      Log.d(pair.first, pair.second);
    }
  };
  static Consumer<Pair<String, String>> errorConsumer = new Consumer<Pair<String, String>>() {
    @Override
    public void accept(Pair<String, String> pair) {
      Log.e(pair.first, pair.second);
    }
  };
  static Consumer<Pair<String, String>> warnConsumer = new Consumer<Pair<String, String>>() {
    @Override
    public void accept(Pair<String, String> pair) {
      Log.w(pair.first, pair.second);
    }
  };
  static Consumer<Pair<String, String>> verboseConsumer = new Consumer<Pair<String, String>>() {
    @Override
    public void accept(Pair<String, String> pair) {
      Log.v(pair.first, pair.second);
    }
  };

  /**
   * On Android, stack frames 0 and 1 are the stack-walk calls and 2 is this method, so index 3 is
   * whoever called it; its file name becomes the logcat tag and, with method and line, the prefix
   * from formatLog. The tag parameter is the folder for LogService.save, not a logcat tag.
   */
  public static void debugAndSave(String message, String tag) {
    if (!enabled) return;
    String realTag = Thread.currentThread().getStackTrace()[3].getFileName();
    String currentMethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
    String lineNum = String.valueOf(Thread.currentThread().getStackTrace()[3].getLineNumber());

    message = formatLog(realTag, currentMethodName, lineNum, message);
    LogService.save(tag, "dAndSave", message);
    verbose(realTag, message);
  }

  public static void debugObjectAndSave(Object msg, String tag) {
    if (!enabled) return;
    String realTag = Thread.currentThread().getStackTrace()[3].getFileName();

    String currentMethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
    String lineNum = String.valueOf(Thread.currentThread().getStackTrace()[3].getLineNumber());

    // A null object is logged as "object is null" instead of failing.
    String message = formatLog(realTag, currentMethodName, lineNum,
        msg == null ? "object is null" : msg.toString());
    LogService.save(tag, "dAndSave", message);
    verbose(realTag, message);
  }

  public static void debugCallerAndSave(String message, String tag) {
    if (!enabled) return;
    // Index 4 is one frame above the direct caller, so the stamp names the caller's caller;
    // errorObjectAndSave, jsonAndSave, errorAndSave and saveObjectToFile do the same.
    String realTag = Thread.currentThread().getStackTrace()[4].getFileName();

    String currentMethodName = Thread.currentThread().getStackTrace()[4].getMethodName();
    String lineNum = String.valueOf(Thread.currentThread().getStackTrace()[4].getLineNumber());

    message = formatLog(realTag, currentMethodName, lineNum, message);
    LogService.save(tag, "dAndSave", message);
    verbose(realTag, message);
  }

  public static void errorObjectAndSave(Object msg, String tag) {
    if (!enabled) return;
    String realTag = Thread.currentThread().getStackTrace()[4].getFileName();
    String currentMethodName = Thread.currentThread().getStackTrace()[4].getMethodName();
    String lineNum = String.valueOf(Thread.currentThread().getStackTrace()[4].getLineNumber());
    String message = formatLog(realTag, currentMethodName, lineNum,
        msg == null ? "object is null" : msg.toString());
    LogService.save(tag, "dAndSave", message);
    // writeErrorFile writes no file: it only prints chunked at error level.
    writeErrorFile(realTag, message);
  }

  public static void jsonAndSave(Object msg, String tag) {
    if (!enabled) return;
    String realTag = Thread.currentThread().getStackTrace()[4].getFileName();

    String currentMethodName = Thread.currentThread().getStackTrace()[4].getMethodName();
    String lineNum = String.valueOf(Thread.currentThread().getStackTrace()[4].getLineNumber());
    // toJson may return null; formatLog then appends nothing, so only the prefix is logged and
    // saved.
    String message = formatLog(realTag, currentMethodName, lineNum, toJson(msg));
    LogService.save(tag, "dAndSave", message);
    verbose(realTag, message);
  }

  public static void errorAndSave(String message, String tag) {
    if (!enabled) return;
    String realTag = Thread.currentThread().getStackTrace()[4].getFileName();
    String currentMethodName = Thread.currentThread().getStackTrace()[4].getMethodName();
    String lineNum = String.valueOf(Thread.currentThread().getStackTrace()[4].getLineNumber());
    message = formatLog(realTag, currentMethodName, lineNum, message);
    LogService.save(tag, "dAndSave", message);
    writeErrorFile(realTag, message);
  }

  /**
   * Saves without printing to logcat.
   */
  public static void saveOnly(String message, String tag) {
    if (!enabled) return;
    String realTag = Thread.currentThread().getStackTrace()[3].getFileName();
    String currentMethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
    String lineNum = String.valueOf(Thread.currentThread().getStackTrace()[3].getLineNumber());
    message = formatLog(realTag, currentMethodName, lineNum, message);
    LogService.save(tag, "dAndSave", message);
  }

  /**
   * Despite their names, saveVerbose, saveDebug, saveWarn, saveDebugObject, saveErrorObject and
   * saveObjectToFile save nothing: they only print the stamped text to logcat, at debug, error,
   * warn, debug, error and debug level respectively.
   */
  public static void saveVerbose(String message) {
    if (!enabled) return;
    String realTag = Thread.currentThread().getStackTrace()[3].getFileName();

    String currentMethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
    String lineNum = String.valueOf(Thread.currentThread().getStackTrace()[3].getLineNumber());

    message = formatLog(realTag, currentMethodName, lineNum, message);
    debug(realTag, message);
  }

  public static void saveDebug(String message) {
    if (!enabled) return;
    String realTag = Thread.currentThread().getStackTrace()[3].getFileName();

    String currentMethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
    String lineNum = String.valueOf(Thread.currentThread().getStackTrace()[3].getLineNumber());

    message = formatLog(realTag, currentMethodName, lineNum, message);
    writeErrorFile(realTag, message);
  }

  public static void saveObjectToFile(Object msg) {
    if (!enabled) return;
    String realTag = Thread.currentThread().getStackTrace()[4].getFileName();
    String currentMethodName = Thread.currentThread().getStackTrace()[4].getMethodName();
    String lineNum = String.valueOf(Thread.currentThread().getStackTrace()[4].getLineNumber());
    // msg has no null fallback here, so a null argument throws NullPointerException.
    String message = formatLog(realTag, currentMethodName, lineNum, msg.toString());
    debug(realTag, message);
  }

  public static void saveWarn(String message) {
    if (!enabled) return;
    String realTag = Thread.currentThread().getStackTrace()[3].getFileName();
    String currentMethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
    String lineNum = String.valueOf(Thread.currentThread().getStackTrace()[3].getLineNumber());
    message = formatLog(realTag, currentMethodName, lineNum, message);
    writeWarnFile(realTag, message);
  }

  public static void writeWarnFile(String tag, String message) {
    if (!enabled) return;
    printChunked(tag, message, warnConsumer);
  }

  public static void saveDebugObject(Object msg) {
    if (!enabled) return;
    String message = msg == null ? "message is null" : msg.toString();
    String realTag = Thread.currentThread().getStackTrace()[3].getFileName();
    String currentMethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
    String lineNum = String.valueOf(Thread.currentThread().getStackTrace()[3].getLineNumber());
    message = formatLog(realTag, currentMethodName, lineNum, message);
    debug(realTag, message);
  }

  public static void saveErrorObject(Object msg) {
    if (!enabled) return;
    String message = msg == null ? "message is null" : msg.toString();
    String realTag = Thread.currentThread().getStackTrace()[3].getFileName();
    String currentMethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
    String lineNum = String.valueOf(Thread.currentThread().getStackTrace()[3].getLineNumber());
    message = formatLog(realTag, currentMethodName, lineNum, message);
    writeErrorFile(realTag, message);
  }

  /**
   * 格式化日志
   *
   * @param tag         标签
   * @param methodName  类的方法
   * @param lineNum     行号
   * @param message     消息体
   * @return String     返回格式化的log
   * */
  public static String formatLog(String tag, String methodName, String lineNum, String message) {
    // Builds "[logTag][pid threadId][(file:method)#line]message", e.g. "[<logTag>][1234
    // 5][(Foo.java:run)#42]hello". A null or empty message leaves only the prefix; a null file
    // name prints as "null".
    StringBuilder sb = new StringBuilder();
    sb.append("[").append(logTag).append("]")
      .append("[")
        .append(android.os.Process.myPid()).append(" ")
        .append(Thread.currentThread().getId()).append("]")
      .append("[")
        .append("(").append(tag).append(":").append(methodName).append(")")
          .append("#").append(lineNum)
            .append("]");
    if (!TextUtils.isEmpty(message)) sb.append(message);
    String result = sb.toString();
    sb.setLength(0);
    return result;
  }

  public static void writeErrorFile(String tag, String message) {
    if (!enabled) return;
    printChunked(tag, message, errorConsumer);
  }

  /**
   * Uses the direct caller's file name as the tag but, unlike the stamped methods, prints the
   * message unchanged.
   */
  public static void debugCallerFile(String message) {
    if (!enabled) return;
    String key = Thread.currentThread().getStackTrace()[3].getFileName();
    verbose(key, message);
  }

  /**
   * Builds a new Gson per call with HTML escaping off, so characters such as < and & stay literal;
   * any exception is swallowed and yields null. A null src gives the text "null", not a null
   * result.
   */
  public static String toJson(Object src) {
    try {
      return new GsonBuilder().disableHtmlEscaping().create().toJson(src);
    } catch (Exception e) {
    }
    return null;
  }
}
