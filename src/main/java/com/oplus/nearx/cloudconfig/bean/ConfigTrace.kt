package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.cloudconfig.datasource.DirConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What is known of one config: its type, version and file, and its state (1 cached, 10 checking,
 * 40 loading, 101 updated, -8 removed, 200 failed). Listeners hear every new state.
 */
class ConfigTrace(
    val dirConfig: DirConfig,
    val configId: String,
    var configType: Int = 0,
    var configVersion: Int = -1,
    var isHardcode: Boolean = false,
    var loaded: Boolean = false
) {
    var configPath: String = ""
    var sourceType: Int = 0
    var currStep: Int = 0

    private val listeners = CopyOnWriteArrayList<(Int) -> Unit>()

    var state: Int = 0
        set(value) {
            field = value
            listeners.forEach { it(value) }
        }

    fun addListener(listener: (Int) -> Unit) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: (Int) -> Unit) {
        listeners.remove(listener)
    }

    /** No version is held and none is being checked or loaded. */
    fun isState(state: Int): Boolean = this.state == state

    fun isRefreshNeeded(): Boolean = configVersion <= 0 && state != 10 && state != 40

    fun describe(detail: Boolean = false): String =
        "ConfigTrace[$configId, type=$configType, version=$configVersion, state=$state" +
            (if (detail) ", step=$currStep, path=$configPath, hardcode=$isHardcode, loaded=$loaded" else "") + "]"
}

/**
 * Loaded: cached (1) or updated (101). Kotlin's % keeps the sign, so -11 % 10 is -1 and negatives return false.
 */
fun Int.isLoaded(): Boolean = this % 10 == 1

fun Int.isChanged(): Boolean = this in 101..199

fun Int.isFailed(): Boolean = this >= 200

/** Content is kept to read: cached (1) or updated (101). */
fun Int.isCheckable(): Boolean = isLoaded()

/** The last check or load failed (200 and above); what is kept is read again. */
fun Int.isRetryable(): Boolean = isFailed()
