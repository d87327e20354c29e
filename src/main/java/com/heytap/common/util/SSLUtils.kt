/*
 * Declares an empty, deprecated object whose ReplaceWith directs callers to
 * com.heytap.okhttp.extension.util.SSLUtils.
 */
package com.heytap.common.util

@Deprecated("move to okhttp3_extension module",
    ReplaceWith("com.heytap.okhttp.extension.util.SSLUtils"))
object SSLUtils {

}
