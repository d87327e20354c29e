/*
 * Holds the settings for a biometric prompt, built with the nested Builder. Each Builder method
 * stores one value and returns the same builder, so calls can be chained in any order. create
 * passes the builder to the private constructor, which copies all eight values into the new
 * config. Any value that was never set stays null, and confirmation stays false. Both classes have
 * private setters, so outside code can only read the values.
 */
package com.platform.usercenter.sdk.verifysystembasic.biometric

/**
 * The constructor is private, so instances can only come from Builder.create.
 */
class PromptConfig private constructor(builder: Builder) {
    var mTitle: String? = null
        private set

    var mSubTitle: String? = null
        private set

    var mDesc: String? = null
        private set

    /**
     * 一般为取消按钮
     */
    var mNegativeButtonText: String? = null
        private set

    /**
     * 是否要弹框确认
     */
    var mIsConfirmationRequired = false
        private set

    var algorithmName: String? = null
        private set

    var aesSec: String? = null
        private set

    var randomCode: String? = null
        private set


    /**
     * The values are copied once, here. Changing the builder afterwards does not change a config
     * that has already been created.
     */
    init {
        mTitle = builder.mTitle
        mSubTitle = builder.mSubTitle
        mDesc = builder.mDesc
        mNegativeButtonText = builder.mNegativeButtonText
        mIsConfirmationRequired = builder.mIsConfirmationRequired
        algorithmName = builder.algorithmName
        aesSec = builder.aesSec
        randomCode = builder.randomCode
    }

    /**
     * The fields start as null or false, and only the chained methods below can change them.
     */
    class Builder {
        var mTitle: String? = null
            private set
        var mSubTitle: String? = null
            private set
        var mDesc: String? = null
            private set
        var mNegativeButtonText: String? = null
            private set
        var mIsConfirmationRequired = false
            private set
        var algorithmName: String? = null
            private set
        var aesSec: String? = null
            private set
        var randomCode: String? = null
            private set

        fun title(title: String): Builder {
            mTitle = title
            return this
        }

        fun subTitle(subTitle: String): Builder {
            mSubTitle = subTitle
            return this
        }

        fun desc(desc: String): Builder {
            mDesc = desc
            return this
        }

        fun negativeButtonText(negativeButtonText: String): Builder {
            mNegativeButtonText = negativeButtonText
            return this
        }

        fun confirmationRequired(confirmationRequired: Boolean): Builder {
            mIsConfirmationRequired = confirmationRequired
            return this
        }

        /**
         * This and the other setters take a non-null String, so the builder cannot reset a value
         * back to null once it is set.
         */
        fun randomCode(randomCode: String):Builder{
            this.randomCode = randomCode
            return this
        }

        fun aesSec(aesSec: String):Builder{
            this.aesSec = aesSec
            return this
        }

        fun algorithmName(algorithmName: String):Builder{
            this.algorithmName = algorithmName
            return this
        }

        /**
         * Each call returns a new PromptConfig. The builder keeps its values, so it can be changed
         * and reused to create further configs.
         */
        fun create(): PromptConfig {
            return PromptConfig(this)
        }
    }
}
