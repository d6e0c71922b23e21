/*
 * Forwards each fused location update to the GeofenceManager that created it, with init false; a
 * null result only increments GeofenceManager.errorCount.
 */
package app.dbtasks;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class LocationUpdateCallback extends LocationCallback
{
    final GeofenceManager owner;

    LocationUpdateCallback( GeofenceManager owner ) {
        this.owner = owner;
    }

    @Override
    public void onLocationResult(LocationResult result)
    {
        if(result == null)
        {
            GeofenceManager.errorCount++;

            return;
        }

        GeofenceManager.handleLocationFrom(this.owner, result.getLastLocation(), false);
    }
}
