// Stand-in for the cloud config SDK's service annotation (the SDK's anotation package is not in the
// tree): it names the config that a service interface reads, by its code and config type (1
// key/value rows, 2 a file), as the config items' config_code and type.
package com.oplus.nearx.cloudconfig.anotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Config(val configCode: String, val type: Int)
