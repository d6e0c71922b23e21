package app.dbtasks;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * A circular region to be registered as a Play services geofence.
 */
public interface GeofenceRegion {

    String getRequestId();

    double getLatitude();

    double getLongitude();

    float getRadius();

    long getExpiration();

    int getTransitionType();

    int getLoiteringDelay();

    int getNotificationResponsiveness();

    ArrayList<String> getAppUids();

    boolean isFlowerRegion();

    double distanceTo(LatLng loc);
}
