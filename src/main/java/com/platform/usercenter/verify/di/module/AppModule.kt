/*
 * Supplies application-level values: the application context, the debug flag, and the default
 * display's metrics, with the width and height taken from those metrics as named integers.
 */
package com.platform.usercenter.verify.di.module

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

@Module
class AppModule(
    ctx: Context,
    private val isDebug: Boolean
) {
    private val context: Context

    init {
        // Keeping the application context rather than the one passed in avoids holding an activity
        // for the lifetime of the singleton graph.
        context = ctx.applicationContext
    }

    @Provides
    @Singleton
    fun provideContext(): Context {
        return context
    }

    @Provides
    @Singleton
    fun provideDebug(): Boolean {
        return isDebug
    }

    @Provides
    @Singleton
    fun provideDisplayMetrics(): DisplayMetrics {
        val metric = DisplayMetrics()
        val wm = provideContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metric)
        return metric
    }

    @Provides
    @Named("width")
    @Singleton
    fun provideWidth(metric: DisplayMetrics): Int {
        return metric.widthPixels
    }

    @Provides
    @Named("height")
    @Singleton
    fun provideHeight(metric: DisplayMetrics): Int {
        return metric.heightPixels
    }
}
