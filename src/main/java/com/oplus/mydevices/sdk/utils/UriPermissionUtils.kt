/*
 * Gives one fixed panel package read access to a content Uri, or takes that access back. Both
 * calls do nothing when context or uri is null. An Exception from either is only logged as a
 * warning and is not passed on.
 */
package com.oplus.mydevices.sdk.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Lets the OS panel read the card pictures that this app shares through a file provider. */
object UriPermissionUtils {
    private const val PANEL_PACKAGE = "com.heytap.mydevices"

    fun grantUriPermission(context: Context?, uri: Uri?) {
        if (context == null || uri == null) return
        try {
            context.grantUriPermission(PANEL_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: Exception) {
            LogUtils.w("UriPermissionUtils", "grant failed: ${e.message}")
        }
    }

    fun revokeUriPermission(context: Context?, uri: Uri?) {
        if (context == null || uri == null) return
        try {
            // This overload takes no package, so read access to the uri is withdrawn from every
            // package that was granted it, not only from the panel.
            context.revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: Exception) {
            LogUtils.w("UriPermissionUtils", "revoke failed: ${e.message}")
        }
    }
}
