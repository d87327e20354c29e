// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import java.lang.reflect.Type

/** Turns a stored row (In) into what a service method returns (Out). */
interface EntityConverter<In, Out> {
    fun convert(value: In): Out?

    /** The controller's converter factory setting (compared only). */
    interface Factory

    interface ConverterFactory {
        /** The converter from inType to outType, or null when this factory has none. */
        fun <In, Out> createConverter(retrofit: CloudConfigCtrl, inType: Type, outType: Type): EntityConverter<In, Out>? = null
    }
}
