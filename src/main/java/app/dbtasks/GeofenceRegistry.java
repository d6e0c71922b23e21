/*
 * Keeps a mutable list of geofence points and answers queries for the ones nearest a location. The
 * registry works on the caller's list directly: replace, add and clear change that list, and
 * findNearest reorders it.
 */
package app.dbtasks;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.torrerio.sdk.GeofencePoint;

public class GeofenceRegistry {

    private List<GeofencePoint> regions;

    public GeofenceRegistry(List<GeofencePoint> gfRegions) {
        this.regions = gfRegions;
    }

    public void replaceRegions(List<GeofencePoint> newRegions){
        this.regions.clear();
        this.regions.addAll(newRegions);
    }

    public void addRegions(List<GeofencePoint> newRegions){
        this.regions.addAll(newRegions);
    }

    public void clearRegions(){
        this.regions.clear();
    }

    public SmartGeoFenceResult buildResult(){
        return new SmartGeoFenceResult(regions, 0, null);
    }

    /**
     * Sorts all regions by distance to target, keeps the closest numberOfNearest, and reports the
     * farthest kept distance as updateDistance. Example: five regions and numberOfNearest 3, with
     * kept distances 10, 40 and 90, give updateDistance 90. Asking for zero, or having no regions,
     * gives an empty result with distance 0.
     */
    public SmartGeoFenceResult findNearest(LatLng target, int numberOfNearest) {


        if(numberOfNearest == 0)
            return new SmartGeoFenceResult(new ArrayList<GeofencePoint>(), 0, target);

        if(regions.size() == 0) {
            return new SmartGeoFenceResult(new ArrayList<GeofencePoint>(), 0, target);
        }


        Collections.sort(regions, (r1, r2) -> Double.compare(r1.distanceTo(target), r2.distanceTo(target)));

        // subList is a view onto regions, so a later replaceRegions or clearRegions also changes
        // the returned result.
        List<GeofencePoint> filteredRegions = regions.subList(0, Math.min(numberOfNearest, regions.size()));

        double updateDistance = filteredRegions.get(filteredRegions.size()-1).distanceTo(target);


        return new SmartGeoFenceResult(filteredRegions, updateDistance, target);
    }
}
