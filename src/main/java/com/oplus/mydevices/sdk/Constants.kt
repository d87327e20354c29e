/*
 * Groups four empty marker annotations that are kept only in source and are not retained at run
 * time.
 */
package com.oplus.mydevices.sdk

object Constants {

    @Retention(AnnotationRetention.SOURCE)
    annotation class MethodName

    @Retention(AnnotationRetention.SOURCE)
    annotation class DeviceSyncType

    @Retention(AnnotationRetention.SOURCE)
    annotation class EventType

    @Retention(AnnotationRetention.SOURCE)
    annotation class BoundStatus
}
