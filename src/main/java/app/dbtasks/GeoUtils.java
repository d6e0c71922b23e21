package app.dbtasks;

import com.google.android.gms.maps.model.LatLng;

public class GeoUtils {

    private static final double EARTH_RADIUS = 6371009.0D;

    /**
     * Point reached from start after distance meters along the great circle with the given
     * bearing in degrees (0 = north, 90 = east).
     */
    public static LatLng destinationPoint(LatLng start, double distance, double bearing) {
        double d = distance / EARTH_RADIUS;
        double b = Math.toRadians(bearing);
        double lat1 = Math.toRadians(start.latitude);
        double lng1 = Math.toRadians(start.longitude);
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(b));
        double lng2 = lng1 + Math.atan2(Math.sin(b) * Math.sin(d) * Math.cos(lat1), Math.cos(d) - Math.sin(lat1) * Math.sin(lat2));
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }

    /**
     * Moves start by meters north and by meters east.
     */
    public static LatLng offsetPoint(LatLng start, float meters) {
        double dLat = Math.toDegrees(meters / EARTH_RADIUS);
        double dLng = Math.toDegrees(meters / (EARTH_RADIUS * Math.cos(Math.toRadians(start.latitude))));
        return new LatLng(start.latitude + dLat, start.longitude + dLng);
    }
}
