package com.oplus.nearx.cloudconfig

/**
 * The server environment a CloudConfigCtrl talks to. A debug environment checks for updates at the
 * url that the system property cloudconfig.test.url gives (a test server the developer runs).
 */
enum class Env(val code: Int) {
    RELEASE(0),
    TEST(1),
    DEV(2);

    fun isDebug(): Boolean = this != RELEASE

    fun testUpdateUrl(): String = System.getProperty("cloudconfig.test.url", "")
}
