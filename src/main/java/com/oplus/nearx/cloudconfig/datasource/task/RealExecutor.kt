package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.api.ICloudStepTask

/**
 * Runs one step task and hands back its result as the step's output type.
 */
abstract class RealExecutor<In, Out>(private val task: ICloudStepTask) {
    @Suppress("UNCHECKED_CAST")
    fun process(): Out = task.execute() as Out
}
