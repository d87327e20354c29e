/*
 * Groups the library's constants under nested objects of one interface. Most of these objects are
 * empty. UploadStrategy holds the upload, retry, sampling, session, cache and polling settings as
 * shared mutable state. ThreeBrandBase64Code holds values produced by base64Decode when the object
 * is initialized.
 */
package com.oplus.nearx.track.internal.common

import com.oplus.nearx.track.internal.ext.base64Decode

internal interface Constants {
    object Track

    object Time

    object HeadFields

    object RequestCode

    object TrackRecordCode

    object TrackRecordFailMsg

    /**
     * Most fields are var, so any code in the module can change them at run time, and every later
     * reader sees the change. encryptEnabled and debugEnabled are fixed val flags.
     */
    object UploadStrategy {
        /**
         * 是否允许上报
         */
        var uploadEnabled = true
        /**
         * 请求失败重试
         */
        var retryEnabled = true
        private var realtimeEnabled = true
        /**
         * 是否加密
         */
        val encryptEnabled = false
        /**
         * 调试模式
         */
        val debugEnabled = false
        /**
         * A value of 15_000 is 15 seconds, the same as retryIntervalMillis and pollIntervalMillis.
         * By the same arithmetic, flushIntervalMillis is 5 minutes and cacheExpireMillis is 6
         * hours.
         */
        var defaultIntervalMillis = 15_000L
        /**
         * defaultCount of 100 matches maxBatchCount, while maxRecordCount allows up to 300 records
         * per request.
         */
        var defaultCount = 100
        /**
         * 采样间隔
         */
        var sampleIntervalMillis = 5_000L
        /**
         * app session失效间隔，默认60分钟
         */
        var sessionTimeoutMillis = 3_600_000L
        /**
         * 数据发送间隔
         */
        var flushIntervalMillis = 300_000L
        /**
         * 数据库文件最大值
         */
        var maxFileSize = 4_294_901_760L
        /**
         * 每次请求请求最大条数
         */
        var maxRecordCount = 300
        /**
         * 每次请求最大的Event个数
         */
        var maxBatchCount = 100
        /**
         * 重试时间
         */
        var retryIntervalMillis = 15_000L
        /**
         * 最大重试次数
         */
        var maxRetryCount = 100
        /**
         * 消息过期时间
         */
        var expireMillis = 3_600_000L
        /**
         * 最大失败次数
         */
        var maxFailCount = 30
        /**
         * 打点上报间隔
         */
        var reportIntervalMillis = 300_000L
        /**
         * 默认缓存个数
         */
        var maxCacheCount = 500
        /**
         * 缓存过期时间
         */
        var cacheExpireMillis = 21_600_000L
        /**
         * 轮询间隔
         */
        var pollIntervalMillis = 15_000L
    }

    object DefaultEvent

    object CloudCustomKey

    /**
     * Each value is decoded once, when the object is first accessed. value6, value7 and value15
     * are private to the object.
     */
    object ThreeBrandBase64Code {
        val value1 = base64Decode("")
        val value2 = base64Decode("")
        val value3 = base64Decode("")
        val value4 = base64Decode("")
        val value5 = base64Decode("")
        private val value6 = base64Decode("")
        private val value7 = base64Decode("")
        val value8 = base64Decode("")
        val value9 = base64Decode("")
        val value10 = base64Decode("")
        val value11 = base64Decode("")
        val value12 = base64Decode("")
        val value13 = base64Decode("")
        val value14 = base64Decode("")
        private val value15 = base64Decode("")
    }

    object AutoTestTag

    object TrackSecretMsg
}
