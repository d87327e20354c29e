/*
 * Holds fixed tracking settings as compile-time constants in a companion object, so callers read
 * them through the class name without creating an instance.
 */
package com.valberen.vfxmodelviewer.view

class TrackConfig {
    companion object {
        const val log_tag = "display"
        const val min_running_time = 1000
        /**
         * Evaluates to 86,400,000; the 1000L factor makes the whole product a Long.
         */
        const val min_commit_interval = 24 * 60 * 60 * 1000L

        const val prefs_last_commit_time = "last_commit_time"

        const val app_name = "vfx-modelviewer"

        const val package_name = "com.valberen.vfxsdk"

        const val app_id = "YOUR_APP_ID"

        const val event_id = "22012"

        /**
         * From here on, each string value equals its constant's name, except version_name.
         */
        const val scene_name = "scene_name"
        const val load_time = "load_time"
        const val cpu_time = "cpu_time"
        const val gpu_time = "gpu_time"
        const val show_time = "show_time"

        const val memory_usage = "memory_usage"
        const val average_fps = "average_fps"
        const val control_time = "control_time"

        const val version_name = "modelsdk_version"
    }
}
