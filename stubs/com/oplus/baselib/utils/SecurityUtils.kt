// Stand-in for the platform base library's SecurityUtils (not served by any registry): the ECDSA
// check of a config package, done with the JDK's SHA256withECDSA.
package com.oplus.baselib.utils

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

object SecurityUtils {
    object ECDSA {
        /** True when [sign] is [data] signed by the key whose X.509 form [publicKey] holds in Base64. */
        fun verify(data: ByteArray, sign: ByteArray, publicKey: String): Boolean = try {
            val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)))
            Signature.getInstance("SHA256withECDSA").run {
                initVerify(key)
                update(data)
                verify(sign)
            }
        } catch (e: Exception) {
            false
        }
    }
}
