// Stand-in for the cloud config SDK's annotation parser type (its anotation package is not in the tree).
package com.oplus.nearx.cloudconfig.anotation

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.proxy.ParameterHandler
import java.lang.reflect.Method
import java.lang.reflect.Type

/** Makes the parameter handler for a parameter annotation that the built-in ones do not cover. */
interface AnnotationParser {
    fun accept(annotation: Annotation): Boolean

    fun <H> createHandler(
        cloudConfig: CloudConfigCtrl, method: Method, index: Int, type: Type,
        annotations: Array<out Annotation>, annotation: Annotation
    ): ParameterHandler<H>?
}
