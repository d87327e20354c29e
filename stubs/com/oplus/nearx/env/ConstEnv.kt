// Stand-in for the platform SDK's environment constants (not served by any registry): the public key
// that config packages are signed for, which the setting cloudconfig.public.key (a system property) gives.
package com.oplus.nearx.env

object ConstEnv {
    fun signatureKey(ctrl: Any): String = System.getProperty("cloudconfig.public.key", "")
}
