// Stand-in for com.heytap.common.bean.NetworkType of the platform's network library (no file of that
// package is in the tree, and no registry serves it): the network a call or socket is bound to, with
// the four values its callers name.
package com.heytap.common.bean

enum class NetworkType {
    DEFAULT,
    WIFI,
    CELLULAR,
    SUB_WIFI
}
