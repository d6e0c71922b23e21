package app.dbtasks;

import android.content.Context;
import android.location.Location;
import android.util.Log;

/**
 * Reports a transition of a server region.
 */
public class GeofenceTransitionNotifier {

    private static final String TAG = LogTag.makeTag(GeofenceTransitionNotifier.class);

    public void notifyTransition(Context context, GeofenceRegion fence, Location location, int transition, String process) {
        Log.i(TAG, "geofence " + fence.getRequestId() + " transition " + transition + " at " + location + " process " + process);
    }
}
