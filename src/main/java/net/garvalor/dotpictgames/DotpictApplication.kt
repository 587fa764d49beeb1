/*
 * Sets a static application context and starts Fabric with Crashlytics when the process starts.
 */
package net.garvalor.dotpictgames

import android.app.Application
import android.content.Context

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric

class DotpictApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        Fabric.with(this, Crashlytics())
    }

    companion object {
        /**
         * Reading this before onCreate assigns it throws, because the property is lateinit.
         */
        @JvmStatic
        lateinit var context: Context
    }
}
