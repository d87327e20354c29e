/*
 * Supplies the content URI for the track event provider, built from the host package name plus a
 * fixed suffix. The nested classes hold empty companions that can group related members.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

class TrackEventContract {
    companion object {
        /**
         * This is evaluated once, when the companion first initializes, so
         * GlobalConfigHelper.context must already be set.
         */
        private val packageName = GlobalConfigHelper.context.packageName
        private val AUTHORITY = "$packageName.Track.TrackEventProvider"
        @JvmStatic
        val uri: Uri = Uri.parse("content://$AUTHORITY")
    }

    class TrackEvent {
        companion object
    }


    class TrackBean {
        companion object


    }

}
