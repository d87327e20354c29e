// Stand-in for the cloud config SDK's annotations (the SDK's anotation package is not in the tree).
package com.oplus.nearx.cloudconfig.anotation

/** On a service method: the config (module) it queries; global: a @Default parameter gives its fallback. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Key(val value: String = "", val global: Boolean = false)
