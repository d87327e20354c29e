/*
 * Defines a control unit that exposes typed services, a name and id pair, a status setter and an
 * enabled flag. getInstance returns one shared instance that does nothing.
 */
package com.heytap.nearx.track.internal.cloudctrl

interface IControl {

    fun <T> getService(clazz: Class<T>): T?

    fun getNameAndId(): Pair<String, Int>

    fun setStatus(status: Int)

    fun isEnabled(): Boolean

    companion object {

        /**
         * 空实现
         */
        private val EMPTY: IControl = object : IControl {
            override fun getNameAndId(): Pair<String, Int> = Pair("", -1)

            override fun <T> getService(clazz: Class<T>): T? = null

            override fun setStatus(status: Int) {}

            override fun isEnabled(): Boolean = false

        }

        fun getInstance(): IControl = EMPTY

    }

}
