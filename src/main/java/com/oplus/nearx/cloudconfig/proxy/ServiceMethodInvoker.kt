/*
 * Pairs an EntityAdapter with the method's parsed MethodParams, then runs a proxy call by passing
 * the tag, those params and the arguments to the adapter. CloudConfigCtrl chooses the adapter from
 * the method's generic return type and annotations, once per method, when the invoker is created.
 * A RuntimeException while choosing is logged and rethrown, so the proxy call that triggered
 * creation fails. The invoker is then not cached.
 */
package com.oplus.nearx.cloudconfig.proxy

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.EntityAdapter
import com.oplus.nearx.cloudconfig.bean.MethodParams
import com.oplus.nearx.cloudconfig.util.LogUtils
import java.io.IOException
import java.lang.reflect.Method

class ServiceMethodInvoker<ResultT, ReturnT> private constructor(
    private val adapter: EntityAdapter<ResultT, ReturnT>,
    private val methodParams: MethodParams
) : ServiceMethod<ReturnT>() {

    @Throws(IOException::class)
    override fun invoke(tag: String?, args: Array<Any?>): ReturnT {
        // Unchecked cast: a mismatch between the adapter's result and the declared return type
        // surfaces where the caller uses the value.
        return adapter.execute(tag, methodParams, args) as ReturnT
    }


    companion object {
        fun <ResultT, ReturnT> createInvoker(
            ccfit: CloudConfigCtrl,
            method: Method,
            params: MethodParams
        ): ServiceMethodInvoker<ResultT, ReturnT> {

            val callAdapter = createEntityAdapter<ResultT, ReturnT>(ccfit, method)

            return ServiceMethodInvoker(callAdapter, params)

        }

        private fun <ResultT, ReturnT> createEntityAdapter(
            ctrl: CloudConfigCtrl,
            method: Method
        ): EntityAdapter<ResultT, ReturnT> {
            try {
                val returnType = method.genericReturnType
                val annotations = method.annotations
                @Suppress("UNCHECKED_CAST")
                return ctrl.createEntityAdapter(returnType, annotations) as EntityAdapter<ResultT, ReturnT>
            } catch (e: RuntimeException) {
                LogUtils.logError(tag, "createCallAdapter Error is " + e.message, e)
                throw e
            }

        }

        /**
         * This log tag belongs to the companion and is unrelated to the tag passed to invoke.
         */
        private var tag = "ServiceMethodInvoker"

    }
}
