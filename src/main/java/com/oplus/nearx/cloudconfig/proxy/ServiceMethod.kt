/*
 * Defines the common shape of a proxied service method: invoke takes the service's tag and the
 * call arguments and returns the method's result. The factory checks the method's generic return
 * type before parsing its parameters. It then hands both to ServiceMethodInvoker to build the
 * concrete implementation.
 */
package com.oplus.nearx.cloudconfig.proxy

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.bean.MethodParams
import com.oplus.nearx.cloudconfig.util.hasTypeVariable
import java.io.IOException
import java.lang.reflect.Method

/**
 * @Description: 代理方法的抽象
 */
abstract class ServiceMethod<T> {
    companion object {
        fun <T> createServiceMethod(cloudConfigCtrl: CloudConfigCtrl, method: Method): ServiceMethod<T> {
            val type = method.genericReturnType
            // Rejects return types such as List<T> or List<? extends X>, since no concrete type is
            // known to build an adapter for.
            if (hasTypeVariable(type)) {
                throw IllegalArgumentException("Method $method return type must not include a type variable or wildcard: $type")
            }
            // Kotlin functions returning Unit compile to a void return and are rejected here. A
            // boxed java.lang.Void return type is not equal to Void.TYPE and passes this check.
            if (type === Void.TYPE) {
                throw IllegalArgumentException(
                    "$method : Service methods cannot return void."
                )
            }

            val methodParams = MethodParams.parse(cloudConfigCtrl, method)

            return ServiceMethodInvoker.createInvoker<Any?, T>(cloudConfigCtrl, method, methodParams)
        }
    }

    /**
     * Method descriptions：执行代理方法
     *
     * @param tag 创建服务时传入的tag
     * @param args 方法参数
     */
    @Throws(IOException::class)
    abstract fun invoke(tag: String?, args: Array<Any?>): T
}
