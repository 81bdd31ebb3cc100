/*
 * On creation, hands the app-update channel's calls to a CallbackAdapter built with this activity
 * and 1.
 */
package com.example.help_micro_app

import android.os.Bundle
import app.bridge.CallbackAdapter
import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMethodCallHandler(UPDATE_CHANNEL, CallbackAdapter(this, 1))
    }

    companion object {
        const val UPDATE_CHANNEL = "com.example.help_micro_app/app_update"

        /**
         * An Int or Long downloadId becomes a Long; a missing or non-numeric value gives 0, e.g.
         * "x" gives 0.
         */
        @JvmStatic
        fun readDownloadId(call: V2.m_2): Long = (call.a<Any?>("downloadId") as? Number)?.toLong() ?: 0L
    }
}
