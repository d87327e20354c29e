/*
 * Runs a scene off the main thread and hands its execution status to a callback on the main
 * thread. Every call shares one coroutine scope backed by a supervisor job.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.execute.model.ExecuteStatus
import com.tuya.smart.scene.model.NormalScene
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ExecuteUtil {

    /**
     * A supervisor job lets one failed launch end without cancelling the scope, so later calls can
     * still launch.
     */
    private val job: CompletableJob = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)

    /**
     * 立即执行指定场景
     */
    fun executeManual(scene: NormalScene, callback: IResultCallback<ExecuteStatus>) {
        // The coroutine is launched on Main and only the work switches to IO, so onSuccess is
        // invoked on the main thread.
        coroutineScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                executeResult(scene)
            }.let(callback::onSuccess)
        }
    }
}
