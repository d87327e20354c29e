// Stand-in for the cloud config SDK's entity column annotation (the SDK's anotation package is not
// in the tree): a field marked index N takes the config row's dataN column (EntityConverterImpl).
package com.oplus.nearx.cloudconfig.anotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldIndex(val index: Int)
