// Stand-in for the platform ClientId SDK's entry object (com.heytap.baselib.utils is not in the tree).
// The tracking code only checks that the SDK is present (CommonUtil.clientIdUtils); no member is called.
package com.heytap.baselib.utils

object ClientIdUtils
