/*
 * Forwards log calls at four levels to one shared logger, set once through setLogger.
 */
package com.oplus.nearx.cloudconfig.util

import com.oplus.common.Logger

internal object LogUtils {

  /**
   * Stays null until setLogger runs, and every log call made before then is silently dropped.
   */
  private var logger: Logger? = null

  fun setLogger(logger: Logger) {
    this.logger = logger
  }

  /**
   * The default on throwable sits before the vararg, so a third positional argument fills
   * throwable; format arguments need a throwable or null in front of them.
   */
  fun logInfo(tag: String, format: String, throwable: Throwable? = null, vararg obj: Any?) {
    logger?.i(tag = tag, format = format, tr = throwable, args = obj)
  }

  fun logError(tag: String, format: String, throwable: Throwable? = null, vararg obj: Any?) {
    logger?.e(tag = tag, format = format, tr = throwable, args = obj)
  }

  fun logVerbose(tag: String, format: String, throwable: Throwable? = null, vararg obj: Any?) {
    logger?.v(tag = tag, format = format, tr = throwable, args = obj)
  }

  fun logDebug(tag: String, format: String, throwable: Throwable? = null, vararg obj: Any?) {
    logger?.d(tag = tag, format = format, tr = throwable, args = obj)
  }

}
