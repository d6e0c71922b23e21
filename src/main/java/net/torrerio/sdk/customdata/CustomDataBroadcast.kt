/*
 * Parses the broadcast's JSON string extra and passes it, with the application context and the
 * shared IO scope, to UserCustomizeReporter.
 */
package net.torrerio.sdk.customdata

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dbtasks.IoScopeHolder
import app.dbtasks.UserCustomizeReporter
import org.json.JSONObject

/** Receives Torrerio.sendCustomData's broadcast and hands the data to UserCustomizeReporter. */
class CustomDataBroadcast : BroadcastReceiver() {
    companion object {
        val action = "net.torrerio.sdk.CUSTOM_DATA"

        @JvmStatic
        val dataKeyLazy: Lazy<String> = lazy { "custom_data" }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra is ignored; a string that is not valid JSON makes JSONObject throw out
        // of onReceive.
        val data = intent.getStringExtra(dataKeyLazy.value) ?: return
        UserCustomizeReporter.send(context.applicationContext, JSONObject(data), true, IoScopeHolder.getScope())
    }
}
