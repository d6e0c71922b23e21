package net.torrerio.sdk.locationUpload

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dbtasks.IoScopeHolder
import app.dbtasks.WebService
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.launch
import net.torrerio.sdk.LocationInfoEntity
import net.torrerio.sdk.TorrerioService

/**
 * Receives the fused location updates sent as a PendingIntent and keeps the last one as the
 * service's location. While realtime tracking runs (uploadUrl set by the service's
 * REALTIME_TRACKING_MODE, cleared on STOP_REALTIME_TRACKING_MODE), each fix is also posted there.
 */
class LocationUpdatesReceiver : BroadcastReceiver() {

    object ActionHolder {
        val actionName = "net.torrerio.sdk.locationUpload.LOCATION_UPDATES"

        @JvmField
        var uploadUrl: String? = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ActionHolder.actionName || !LocationResult.hasResult(intent)) return
        val location = LocationResult.extractResult(intent)?.lastLocation ?: return
        val info = LocationInfoEntity(location)
        TorrerioService.locationInfo = info
        val url = ActionHolder.uploadUrl ?: return
        val json = info.toJson().put("command", "track_realtime").put("at", location.time)
        IoScopeHolder.getScope().launch { WebService.postJson(context.applicationContext, url, json, false) }
    }
}
