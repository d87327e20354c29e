/*
 * Turns service interfaces into dynamic proxies whose calls run through cached ServiceMethod
 * objects, and resolves each service class's config code and number. A call on a proxy either goes
 * to java.lang.Object behaviour or is looked up in serviceMethodCache and run with the tag given
 * at creation. As a ConfigParser, it sends each lookup to the parser registered for that class, or
 * to ConfigParser.DEFAULT. It caches the resulting pair per class, so parsers must be registered
 * before the first lookup of a class. Interfaces assignable to FileService get the one lazily
 * built FileServiceImpl instead of a proxy.
 */
package com.oplus.nearx.cloudconfig.proxy

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.Env
import com.oplus.nearx.cloudconfig.anotation.AnnotationParser
import com.oplus.nearx.cloudconfig.api.ConfigParser
import com.oplus.nearx.cloudconfig.api.FileService
import com.oplus.nearx.cloudconfig.api.IConfigParserRegister
import com.oplus.nearx.cloudconfig.impl.FileServiceImpl
import com.oplus.nearx.cloudconfig.util.checkService
import com.oplus.nearx.cloudconfig.util.reportError
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @Description: 创建服务接口的代理对象，并管理各服务对应的ConfigParser
 */
class ProxyManager constructor(private val cloudConfigCtrl: CloudConfigCtrl) : ConfigParser,
    IConfigParserRegister {

    /**
     * Keyed by the interface Method, so every proxy of the same interface shares one ServiceMethod
     * per method, whatever tag it was created with.
     */
    private val serviceMethodCache = ConcurrentHashMap<Method, ServiceMethod<Any?>>()
    private val annotationParsers = CopyOnWriteArrayList<AnnotationParser>()

    private val configParsers = ConcurrentHashMap<Class<*>, ConfigParser>()
    /**
     * Holds the first resolved pair per class; nothing here removes entries.
     */
    private val configCodeCache = ConcurrentHashMap<Class<*>, Pair<String, Int>>()

    /**
     * Built on first use and then reused by every createService call for a FileService type.
     */
    private val fileService by lazy {
        FileServiceImpl(
            cloudConfigCtrl
            , cloudConfigCtrl.logger
        )
    }


    internal fun getFileService() = fileService

    fun <T> createService(
        service: Class<T>,
        tag: String? = null,
        version: Int = 1
    ): T {
        checkService(service)
        // Also matches FileService itself and any sub-interface; the cast to T relies on
        // FileServiceImpl implementing the requested type.
        if (FileService::class.java.isAssignableFrom(service)) {
            return getFileService() as T
        }
        return Proxy.newProxyInstance(
            service.classLoader, arrayOf<Class<*>>(service),
            object : InvocationHandler {
                private val emptyArgs = arrayOfNulls<Any>(0)

                @Throws(Throwable::class)
                override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
                    // If the method is a method from Object then defer to normal invocation.
                    if (method.declaringClass === Any::class.java) {
                        // Invokes the Object method on this handler rather than on the proxy, so
                        // toString, equals and hashCode answer for the handler instance.
                        return method.invoke(this, *(args ?: emptyArgs))
                    }

                    val serviceMethod = getOrCreateServiceMethod(method)
                    // A null args array (a no-argument method) becomes the shared empty array, so
                    // ServiceMethod.invoke never receives null.
                    return serviceMethod.invoke(tag, args ?: emptyArgs)
                }
            }) as T

    }

    override fun registerParser(
        parser: ConfigParser?,
        apiEnv: Env,
        logger: Logger,
        vararg clazz: Class<*>
    ) {
        parser?.apply {
            clazz.forEach {
                // Only the code from a non-null custom parser is checked; the number in the pair
                // is not checked.
                val configCode = this.getConfigInfo(it).first
                if (configCode.isNullOrEmpty()) {
                    reportError(
                        "custom configParser ${it.name} configCode must not be null or empty !!!",
                        apiEnv,
                        logger
                    )
                }
            }
        }

        // The first registration for a class wins, and later calls for that class are ignored. A
        // null parser registers ConfigParser.DEFAULT for each class that is not yet registered.
        clazz.filterNot { configParsers.containsKey(it) }.forEach {
            configParsers[it] = parser ?: ConfigParser.DEFAULT
        }
    }

    override fun getConfigInfo(service: Class<*>): Pair<String, Int> {
        val info = if (configCodeCache.containsKey(service)) {
            configCodeCache[service]
        } else {
            val parser = configParsers[service]
            // If no parser is registered for the class, the default parser answers. That default
            // pair is then cached and stays even if a parser is registered later.
            val pair = parser?.getConfigInfo(service) ?: ConfigParser.DEFAULT.getConfigInfo(service)
            configCodeCache[service] = pair
            pair
        }
        return info as Pair<String, Int>

    }

    fun <H> createParameterHandler(
        method: Method, i: Int, type: Type, annotations: Array<out Annotation>,
        annotation: Annotation
    ): ParameterHandler<H>? {
        // The first parser in list order whose accept returns true builds the handler; if none
        // accepts, the result is null.
        val parser = annotationParsers.find { it.accept(annotation) }
        return parser?.createHandler(cloudConfigCtrl, method, i, type, annotations, annotation)
    }

    /**
     * Creation is locked, so two first calls to the same Method at once still produce and cache a
     * single ServiceMethod.
     */
    @Synchronized
    private fun getOrCreateServiceMethod(method: Method): ServiceMethod<Any?> {
        var result: ServiceMethod<Any?>? = serviceMethodCache[method]
        if (result == null) {
            result = ServiceMethod.createServiceMethod<Any?>(cloudConfigCtrl, method)
            serviceMethodCache[method] = result
        }

        return result
    }

}
