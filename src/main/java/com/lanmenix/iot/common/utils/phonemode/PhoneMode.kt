/*
 * Shows an Activity as a floating dialog-style window on large screens. isPhoneModeSupported
 * decides whether an Activity qualifies. applyDialogWindow sizes the window to a 360 × 800 dp box,
 * swapping the sides in landscape, dims what lies behind it and sets a rounded transparent
 * background. Both target sizes are computed once from the app context's density and then cached.
 */
package com.lanmenix.iot.common.utils.phonemode

import android.app.Activity
import android.content.res.Configuration
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.utils.PhoneInfoUtil

/**
 * Computed on first use from the app context's density, so 360 dp becomes 1080 px at density 3.0.
 * The value then stays fixed for the life of the process.
 */
private val targetWindowWidth = lazy {
    val r = LibApp.getContext().resources
    (r.displayMetrics.density * 360).toInt()
}

private val targetWindowHeight = lazy {
    val r = LibApp.getContext().resources
    (r.displayMetrics.density * 800).toInt()
}

fun getTargetWindowWidth(): Int {
    return targetWindowWidth.value
}

fun getTargetWindowHeight(): Int {
    return targetWindowHeight.value
}

fun applyDialogWindow(activity: Activity) {
    val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val wd = activity.window
    val p = wd.attributes
    // In landscape the 800 dp side goes to the width, so the box follows the screen's orientation.
    if (isLandscape) {
        p.height = getTargetWindowWidth()
        p.width = getTargetWindowHeight()
    } else {
        p.height = getTargetWindowHeight()
        p.width = getTargetWindowWidth()
    }
    p.dimAmount = 0.8f //是否变暗是以此值来决定透明度的
    // Assigning the attributes back makes the window apply the edited size and dim amount.
    // FLAG_DIM_BEHIND is what makes dimAmount take effect.
    wd.attributes = p
    wd.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    val drawable = AppCompatResources.getDrawable(activity, R.drawable.transparent_radius)
    wd.setBackgroundDrawable(drawable)
}

/**
 * 大屏且非折叠屏时，优先按PhoneModeSupport注解判断，否则按Activity包名判断
 */
fun isPhoneModeSupported(activity: Activity): Boolean {
    // The checks run in order. Small screens and foldables are rejected before the annotation is
    // read, so an annotation cannot enable phone mode on them. An annotation value other than 1
    // disables phone mode even for the listed packages.
    val isLargeScreen = PhoneInfoUtil.isLargeScreen(activity.resources)
    if (!isLargeScreen) {
        return false
    }
    if (PhoneInfoUtil.isFold(activity)) {
        return false
    }
    val phoneModeSupport = activity::class.java.getAnnotation(PhoneModeSupport::class.java)
    if (phoneModeSupport != null) {
        return phoneModeSupport.value == 1
    }
    // Without an annotation, the Activity's localClassName is matched against a fixed list of
    // package prefixes.
    return activity.localClassName.startsWith("com.lanmenix.iot.headset")
            || activity.localClassName.startsWith("com.lanmenix.iot.bracelet")
            || activity.localClassName.startsWith("com.lanmenix.aiot.airpurifier")
            || activity.localClassName.startsWith("com.lanmenix.iot.smartscale")
            || activity.localClassName.startsWith("com.lanmenix.aiot.activity.timer")
            || activity.localClassName.startsWith("com.lanmenix.aiot.activity.share")
            || activity.localClassName.startsWith("com.lanmenix.iot.camera")
            || activity.localClassName.startsWith("com.lanmenix.iot.cleanrobot")
            || activity.localClassName.startsWith("com.lanmenix.iot.lamp")
            || activity.localClassName.startsWith("com.lanmenix.iot.outlet")
            || activity.localClassName.startsWith("com.lanmenix.iot.scaleneo")
            || activity.localClassName.startsWith("com.lanmenix.iot.airconditionercontrol")
}
