/*
 * Reports the outcome of starting personalised noise reduction for one device mac as a result code
 * from the companion constants, defaulting to NOT_INIT when none is given.
 */
package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

/**
 * 启动个性化降噪返回.
 *
 * @param mac String
 * @param noiseReductionResult Int
 * @constructor
 */
data class PersonalNoiseEnableResult(val mac: String, val noiseReductionResult: Int = NOT_INIT) :
    Serializable {

    companion object {
        const val NOT_INIT = -1

        /**
         * 成功.
         */
        const val SUCCESS = 0

        /**
         * 当前环境声音太嘈杂.
         */
        const val FAILED_QUIET = 1

        /**
         * 耳机没有正确佩戴.
         */
        const val FAILED_WEAR = 2

        /**
         * 当前环境风噪声音太大.
         */
        const val FAILED_WIND_LOUD = 3

        /**
         * 当前环境存在明显振动.
         */
        const val FAILED_VIBRATION = 4

        /**
         * 当前音量较大.
         */
        const val FAILED_MUSIC = 5
    }


    /**
     * 是否检测成功
     *
     * @return Boolean
     */
    fun isSuccess(): Boolean {
        // Only SUCCESS (0) gives true; NOT_INIT (-1) and failure codes 1 to 5 all give false.
        return noiseReductionResult == SUCCESS
    }

}
