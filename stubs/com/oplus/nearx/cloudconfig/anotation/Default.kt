// Stand-in for the cloud config SDK's annotations (the SDK's anotation package is not in the tree).
package com.oplus.nearx.cloudconfig.anotation

/** On a service method parameter: the value returned when the query finds nothing. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Default
