package com.ss.common

import android.app.Application
import app.analytics.FirebaseTracker
import com.google.firebase.FirebaseApp
import com.ss.berris.analytics.Analytics
import app.promo.AppCloudInit
import com.activeandroid.ActiveAndroid

/** The app's Application (named in the manifest): gives the static helpers a Context. */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        FirebaseApp.initializeApp(this)
        Analytics.addListeners(FirebaseTracker())
        ActiveAndroid.initialize(this)
        AppCloudInit.initialize(this)
    }

    companion object {
        private lateinit var instance: BaseApplication

        @JvmStatic
        fun getInstance(): BaseApplication = instance
    }
}
