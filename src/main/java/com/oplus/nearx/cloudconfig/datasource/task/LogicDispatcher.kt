package com.oplus.nearx.cloudconfig.datasource.task

import java.util.concurrent.ConcurrentHashMap

/**
 * The config ids whose update tasks are queued or running. Nothing in the tree queues a task here
 * yet, so no id is held.
 */
class LogicDispatcher private constructor() {

    private val tasks = ConcurrentHashMap.newKeySet<String>()

    fun containsTask(configId: String): Boolean = tasks.contains(configId)

    companion object {
        private val instance = LogicDispatcher()

        fun getInstance(): LogicDispatcher = instance
    }
}
