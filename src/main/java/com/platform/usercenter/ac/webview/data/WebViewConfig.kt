/*
 * Holds web page launch settings that are built through Build and then read-only. create() copies
 * the builder's current values into a new WebViewConfig, so later builder calls do not change
 * configs already created.
 */
package com.platform.usercenter.ac.webview.data

import com.platform.usercenter.basic.annotation.Keep

@Keep
class WebViewConfig private constructor(builder: Build) {
    /**
     * 构建url
     */
    val url: String?

    /**
     * 是否由sdk打开
     */
    val isOpenSDK: Boolean

    /**
     * 手机品牌
     */
    val currentBrand: String?

    /**
     * 是否体验计划
     */
    val isExp: Boolean

    /**
     * 收到结果之后，是否自动关闭页面
     */
    private val finish: Boolean

    init {
        url = builder.url
        isOpenSDK = builder.isOpenSDK
        currentBrand = builder.currentBrand
        isExp = builder.isExp
        finish = builder.finish
    }

    /**
     * finish is exposed through this method rather than as a property; AccountWebViewObserver
     * reads it to decide whether the launching activity closes after a result.
     */
    fun finish(): Boolean {
        return finish
    }

    @Keep
    class Build {
        /**
         * Unset values stay null or false, so create() with no setters gives a null url and brand
         * and all flags false.
         */
        internal var url: String? = null
        internal var isOpenSDK = false
        internal var currentBrand: String? = null
        internal var isExp = false
        internal var finish = false
        fun url(url: String): Build {
            this.url = url
            return this
        }

        fun currentBrand(currentBrand: String): Build {
            this.currentBrand = currentBrand
            return this
        }

        fun isOpenSDK(isOpenSDK: Boolean): Build {
            this.isOpenSDK = isOpenSDK
            return this
        }

        fun isExp(isExp: Boolean): Build {
            this.isExp = isExp
            return this
        }

        fun finish(finish: Boolean): Build {
            this.finish = finish
            return this
        }

        fun create(): WebViewConfig {
            return WebViewConfig(this)
        }
    }


}
