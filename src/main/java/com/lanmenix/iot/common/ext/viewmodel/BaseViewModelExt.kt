package com.lanmenix.iot.common.ext.viewmodel

import android.text.TextUtils
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.lang.reflect.ParameterizedType

/**
 * Launches [block] on the IO dispatcher and hands the data of a successful result to [success];
 * failures and unsuccessful or missing results go to [error].
 */
fun CoroutineScope.request(
    block: suspend () -> NetResult<Any>?,
    error: (Int, String?) -> Unit = { _, _ -> {} },
    success: (Any?) -> Unit,
):Unit {
    launch {
        flow<NetResult<Any>?> {
            // block runs on IO, and catch sits after flowOn, so it also receives block's
            // exceptions.
            emit(block())
        }.flowOn(Dispatchers.IO).catch {
            val result = NetworkHelper.parseError(it)
            // -1 when the error can't be parsed; an empty message falls back to the exception's.
            val code: Int = result?.status ?: -1
            val errorMessage = if (result == null || TextUtils.isEmpty(result.message)) it.message else result.message
            error(code, errorMessage)
        }.collect {
            if (it != null && it.isSuccess()) {
                success(it.data)
            } else {
                // Null or unsuccessful results also report -1, so by code alone they look like
                // unparsed failures.
                error(-1, "param null")
            }
        }
    }
}

/**
 * The ViewModel class of a screen: the first type argument (VM) of the nearest generic superclass,
 * as in BaseVmActivity<VM> or BaseVmVbFragment<VM, VB>.
 */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): Class<VM> {
    var clazz: Class<*> = obj.javaClass
    while (true) {
        val type = clazz.genericSuperclass
        if (type is ParameterizedType && type.actualTypeArguments[0] is Class<*>) {
            return type.actualTypeArguments[0] as Class<VM>
        }
        clazz = clazz.superclass
    }
}
