/*
 * Holds a switch's x and y scale, both 1, and an enabled flag.
 */
package com.heytap.nearx.uikit.internal.widget

class NearSwitchPropertyBean {

    private var scaleX = 1f
    private var scaleY = 1f
    private var enabled = true
}
