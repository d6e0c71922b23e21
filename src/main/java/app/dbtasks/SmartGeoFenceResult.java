/*
 * Carries the output of a geofence query: the chosen regions, the distance reported for them, and
 * the center used; buildResult leaves the center null and the distance 0.
 */
package app.dbtasks;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import net.torrerio.sdk.GeofencePoint;

public class SmartGeoFenceResult {
    List<GeofencePoint> regions;
    double updateDistance;
    LatLng center;


    public SmartGeoFenceResult(List<GeofencePoint> regions, double updateDistance, LatLng center){
        this.regions = regions;
        this.updateDistance = updateDistance;
        this.center = center;
    }

    @Override
    public String toString() {
        return "SmartGeoFenceResult{" +
                ", center=" + center +
                ", updateDistance=" + updateDistance +
                '}';
    }

    public double getUpdateDistance() {
        return updateDistance;
    }

    public LatLng getCenter() {
        return center;
    }
}
