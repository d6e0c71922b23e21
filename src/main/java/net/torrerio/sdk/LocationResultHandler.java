package net.torrerio.sdk;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Keeps the worker's fused location updates as the service's last location.
 */
class LocationResultHandler extends LocationCallback {
    final PeriodicDataUploadWorker owner;

    LocationResultHandler(PeriodicDataUploadWorker owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        if (result == null || result.getLastLocation() == null) return;
        TorrerioService.locationInfo = new LocationInfoEntity(result.getLastLocation());
    }
}
