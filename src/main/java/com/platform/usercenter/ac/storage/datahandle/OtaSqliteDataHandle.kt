/*
 * Decodes the JSON text of an OTA SQLite account dump into account entities, and reports failure
 * through the message of a DecryptResult instead of throwing. Gson parses the text into an
 * OtaEntity. TokenVerifyUtil decodes each user row unless its token is already plain. The rows and
 * the secondary token list then go to Transforms.innerEntity. Messages that quote the whole input
 * pass it through XORUtils.encrypt first.
 */
package com.platform.usercenter.ac.storage.datahandle

import android.text.TextUtils
import com.google.gson.Gson
import com.platform.usercenter.ac.storage.StorageTechnologyTrace
import com.platform.usercenter.ac.storage.datahandle.algorithm.TokenVerifyUtil
import com.platform.usercenter.tools.algorithm.XORUtils
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.trace.rumtime.AutoTrace

/**
 * Description        :  Sqlite 数据处理类
 */
class OtaSqliteDataHandle : IDataHandle {

    override fun decrypt(encryptData: String?): DecryptResult {
        if (encryptData == null) {
            return DecryptResult("OtaSqliteDataHandle encrypt data is null", null)
        }
        try {
            val otaEntity = Gson().fromJson(
                encryptData,
                OtaEntity::class.java
            )
            // Gson returns null for empty or whitespace-only input, so a blank string ends here
            // rather than in the catch block.
            return if (otaEntity == null) {
                DecryptResult(
                    "OtaSqliteDataHandle data is " + XORUtils.encrypt(
                        encryptData,
                        8
                    ), null
                )
            } else {
                val userTb = otaEntity.userTb
                var secondTb = otaEntity.secondTb
                // A missing secondary token list becomes empty, so Transforms.innerEntity gets a
                // non-null list.
                if (secondTb == null) {
                    secondTb = arrayListOf()
                }
                //解密token
                val tokenVerifyUtil = TokenVerifyUtil()
                for (entity in userTb) {
                    val token = entity.authToken
                    val ssoid = entity.ssoid
                    // Country is decoded only together with token and ssoid. A row whose token is
                    // already plain keeps all three fields as stored.
                    if (!tokenVerifyUtil.isUnencryptedToken(token)) {
                        entity.authToken =
                            tokenVerifyUtil.verifyOrDecodeToken(token)
                        entity.ssoid =
                            tokenVerifyUtil.verifyOrDecodeSSOID(ssoid)
                        //解密country
                        entity.country = tokenVerifyUtil.decodeContentByCount(
                            entity.country,
                            tokenVerifyUtil.VERIFY_DECODE_TOKEN_COUNT
                        )
                    }
                    // One row with an empty token after decoding fails the whole result, even if
                    // earlier rows decoded. The message quotes the token as it was before
                    // decoding.
                    if (TextUtils.isEmpty(entity.authToken)) {
                        return DecryptResult(
                            "OtaSqliteDataHandle decrypt data error, authToken is decode fail authToken is $token",
                            null
                        )
                    }
                    if (TextUtils.isEmpty(entity.ssoid)) {
                        UCLogUtil.i("OtaSqliteDataHandle", "ssoid is null or empty $ssoid")
                        // The trace is uploaded only when the stored ssoid was non-empty but
                        // decoded to empty. In both cases the row continues with the DEFAULT_SSOID
                        // placeholder.
                        if (TextUtils.isEmpty(ssoid).not()) {
                            //ssoid 原值不为空，但是经过解密后的值为空，上报异常
                            AutoTrace.get()
                                .upload(
                                    StorageTechnologyTrace.ssoidException(
                                        "data is " + XORUtils.encrypt(encryptData, 8),
                                        "OtaSqliteDataHandle"
                                    )
                                )
                        }
                        //插入默认ssoid
                        entity.ssoid = "DEFAULT_SSOID"
                    }
                }
                DecryptResult(null, Transforms.innerEntity(userTb, secondTb))
            }
        } catch (throwable: Throwable) {
            // Any throwable from parsing or decoding, such as malformed JSON, becomes an error
            // result.
            return DecryptResult(
                "OtaSqliteDataHandle decrypt exception " + throwable.message + ", data is " + XORUtils.encrypt(
                    encryptData,
                    8
                ), null
            )
        }

    }

    override fun algorithm(): String {
        return "OtaSqliteDataHandle"
    }


}
