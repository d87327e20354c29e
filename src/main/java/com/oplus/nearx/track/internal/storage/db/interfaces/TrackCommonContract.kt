/*
 * Holds the URI and Bundle keys shared by both sides of the common-data provider calls. The
 * authority joins the host package name with a fixed suffix, so each app reaches its own provider.
 * The nested classes group the keys by entity, and the same constants are used for writing and
 * reading extras.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

class TrackCommonContract  {
    companion object {
        /**
         * This is read once, when the companion first initializes, so GlobalConfigHelper.context
         * must be set before any access to uri.
         */
        private val packageName = GlobalConfigHelper.context.packageName
        private val AUTHORITY = "$packageName.Track.TrackCommonProvider"
        @JvmStatic
        val uri: Uri = Uri.parse("content://$AUTHORITY")
    }

    class AppConfig {
        companion object {
            const val KEY_APP_CONFIG = "appConfig"


        }
    }

    class AppIds {
        companion object {
            /**
             * Carries the JSON form of AppIds when saving.
             */
            const val KEY_APP_IDS = "appIds"
            /**
             * Carries the long array in query replies, so it is kept separate from the save key.
             */
            const val KEY_APP_ID_ARRAY = "appIdsArray"
        }
    }
}
