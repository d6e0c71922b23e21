/*
 * Receives geofence transition broadcasts from Google Play services and forwards each triggering
 * geofence to the GeofenceManager singleton. The event is dropped when it cannot be read from the
 * intent, when it carries an error, or when its transition is not enter, exit or dwell. For each
 * geofence, the intent's extras are looked up under the geofence's request id to get a list of
 * ids. That list is passed on with the transition and the triggering location.
 */
package net.torrerio.sdk.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

import app.dbtasks.GeofenceManager;
import app.dbtasks.LogTag;

public class GeoFenceTrackingService extends BroadcastReceiver {

    private final static String TAG = LogTag.makeTag(GeoFenceTrackingService.class);

    @Override
    public void onReceive(Context context, Intent intent) {

        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // fromIntent returns null when the intent holds no geofencing data.
        if (event == null) {
            return;
        }

        if(event.hasError()){
            // Errors are only logged, by the name of their status code.
            Log.e(TAG, GeofenceStatusCodes.getStatusCodeString(event.getErrorCode()));
            return;
        }

        int transition = event.getGeofenceTransition();
        // Enter, exit and dwell are handled; any other transition value is discarded.
        boolean isHandledTransition = transition == Geofence.GEOFENCE_TRANSITION_ENTER ||
            transition == Geofence.GEOFENCE_TRANSITION_EXIT ||
            transition == Geofence.GEOFENCE_TRANSITION_DWELL;
        if (!isHandledTransition) {
            return;
        } else {

            List<Geofence> geoFenceList = event.getTriggeringGeofences();
            Location location = event.getTriggeringLocation();

            Bundle geoFenceIdGroup = intent.getExtras();

            int geofenceTransition = event.getGeofenceTransition();

            // If GeofenceManager has no instance, every geofence is skipped and the event is lost.
            for (Geofence geofence : geoFenceList) {
                GeofenceManager manager = GeofenceManager.getInstance();
                if(manager == null){
                    continue;
                }

                // getStringArrayList gives null when the extras have no entry for that request id,
                // and that null is passed on.
                ArrayList<String> triggeringIds = geoFenceIdGroup.getStringArrayList(geofence.getRequestId());
                manager.onGeofenceTriggered(geofence.getRequestId(), geofenceTransition, triggeringIds, location);
            }
        }
    }
}
