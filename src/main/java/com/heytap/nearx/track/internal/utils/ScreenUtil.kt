/*
 * Adds Activity extensions that take screen properties and a screen name from activities
 * implementing TrackScreen, and fall back to null and the class name for any other activity.
 */
package com.heytap.nearx.track.internal.utils

import android.app.Activity
import com.heytap.nearx.visulization_assist.TrackScreen
import com.heytap.nearx.visulization_assist.TrackSerializable

internal val Activity.screenProperties: TrackSerializable?
  get() {
    return if (this is TrackScreen) {
      screenProperties
    } else {
      null
    }
  }

internal val Activity.name: String
  get() {
    return if (this is TrackScreen) {
      screenName
    } else {
      javaClass.name
    }
  }
