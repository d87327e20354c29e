/*
 * Builds the content URI used to reach the balance event provider. The authority is the host app's
 * package name followed by a fixed suffix, so a provider must be declared under exactly that
 * authority.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

class BalanceEventContract {
    companion object {
        /**
         * This is read when the companion first initializes, so GlobalConfigHelper.context must
         * already be set by then.
         */
        private val packageName = GlobalConfigHelper.context.packageName
        private val AUTHORITY = "$packageName.Track.BalanceEventProvider"
        @JvmStatic
        val uri: Uri = Uri.parse("content://$AUTHORITY")
    }

    class Balance {
        companion object
    }
}
