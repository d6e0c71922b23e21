package app.dbtasks;

import android.content.Context;
import android.location.Location;

import net.torrerio.sdk.LocationInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a transition of a server region as a feature event (w/device/update-feature-val): the
 * region, the transition, the location and the process when one is given.
 */
public class GeofenceTransitionNotifier {

    public void notifyTransition(Context context, GeofenceRegion fence, Location location, int transition, String process) {
        try {
            JSONObject region = new JSONObject().put("regionID", fence.getRequestId()).put("transition", transition).put("process", process);
            FeatureUpdater.INSTANCE.updateFeatureValue(context, "GEOFENCE_TRANSITION", true, true, IoScopeHolder.INSTANCE.getScope(),
                    region, new LocationInfoEntity(location).toJson());
        } catch (JSONException ignored) {
        }
    }
}
