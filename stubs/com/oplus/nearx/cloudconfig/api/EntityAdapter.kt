// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.bean.MethodParams
import java.lang.reflect.Type

/** Runs one service method: builds its query from the arguments and returns its result. */
interface EntityAdapter<T, R> {
    fun execute(productId: String?, methodParams: MethodParams, args: Array<Any?>): R?

    interface Factory {
        /** The adapter for a method's return type, or null when this factory does not handle it. */
        fun create(returnType: Type, annotations: Array<Annotation>, cloudConfig: CloudConfigCtrl): EntityAdapter<*, *>?
    }
}
