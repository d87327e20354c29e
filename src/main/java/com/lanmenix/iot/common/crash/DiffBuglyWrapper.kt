/*
 * Exposes a static init(Context) entry point whose body runs no statements.
 */
package com.lanmenix.iot.common.crash

import android.content.Context

class DiffBuglyWrapper {

    companion object {
        fun init(context: Context) {
        }
    }
}
