/*
 * Provides helpers for event keys and bundles. buildStateKey joins a category and a state into one
 * key, and createActionBundle wraps an action string under KEY_ACTION.
 */
package com.lanmenix.iot.statistics

import android.os.Bundle

class StatisticsEvent {

    interface EventType {
        companion object
    }

    interface EventBundleKey {
        companion object {
            const val KEY_ACTION = "KEY_ACTION"
        }

    }

    companion object {

        /**
         *   状态事件相关工具函数
         **/

        fun buildStateKey(category: String?,state: String?): String {
            // Null parts become the text "null": ("door", null) gives "state_door_null".
            return "state_" + category + "_" + state
        }

        fun createActionBundle(action: String?) : Bundle{
            return Bundle().apply {
                putString(EventBundleKey.KEY_ACTION,action)
            }
        }

    }


}
