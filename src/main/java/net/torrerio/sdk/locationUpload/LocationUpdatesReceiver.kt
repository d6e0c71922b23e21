package net.torrerio.sdk.locationUpload

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.LocationResult
import net.torrerio.sdk.LocationInfoEntity
import net.torrerio.sdk.TorrerioService

/**
 * Receives the fused location updates sent as a PendingIntent and keeps the last one as the
 * service's location.
 */
class LocationUpdatesReceiver : BroadcastReceiver() {

    object ActionHolder {
        val actionName = "net.torrerio.sdk.locationUpload.LOCATION_UPDATES"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ActionHolder.actionName || !LocationResult.hasResult(intent)) return
        val location = LocationResult.extractResult(intent)?.lastLocation ?: return
        TorrerioService.locationInfo = LocationInfoEntity(location)
    }
}
