/*
 * Holds the log tag shared by AccountWebViewObserver, taken from its simple class name.
 */
@file:JvmName("AccountWebViewObserverKt")

package com.platform.usercenter.ac.webview.observer

internal val TAG: String = AccountWebViewObserver::class.java.simpleName
