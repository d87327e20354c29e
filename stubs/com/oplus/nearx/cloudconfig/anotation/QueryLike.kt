// Stand-in for the cloud config SDK's annotations (the SDK's anotation package is not in the tree).
package com.oplus.nearx.cloudconfig.anotation

/** On a Map<String, *> parameter: columns and the patterns they must be like. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class QueryLike
