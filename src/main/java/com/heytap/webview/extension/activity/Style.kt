package com.heytap.webview.extension.activity

import androidx.fragment.app.FragmentActivity
import kotlin.reflect.KClass

/** Names a page style; activity is the host it must run in (FragmentActivity: any host). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Style(val name: String, val activity: KClass<out FragmentActivity> = FragmentActivity::class)
