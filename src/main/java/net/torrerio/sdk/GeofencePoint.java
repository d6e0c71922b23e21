/*
 * Holds one circular geofence with its trigger settings and owning app ids. It can be built from
 * server JSON, from the builder or the six-argument constructor, or from a Parcel. toGeofence
 * copies the fields into a Play services Geofence, and distanceTo measures from the centre to a
 * point. Equality and hashing use the region id alone, so two regions with the same id but
 * different centres collapse into one in a set.
 */
package net.torrerio.sdk;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dbtasks.GeofenceRegion;

/**
 * Geofence region data that can travel in a Parcel and also be read from server JSON.
 */
public class GeofencePoint implements Parcelable, GeofenceRegion {

    @Override
    public String getRequestId() {
        // The region id is also the Play services request id in toGeofence.
        return regionId;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public long getExpiration() {
        return expiration;
    }

    @Override
    public int getTransitionType() {
        return transitionType;
    }

    @Override
    public int getLoiteringDelay() {
        return loiteringDelay;
    }

    @Override
    public int getNotificationResponsiveness() {
        return notificationResponsiveness;
    }

    @Override
    public ArrayList<String> getAppUids() {
        // Returns the stored list itself, so changes made by callers show up in this object.
        return appUids;
    }

    @Override
    public boolean isFlowerRegion() {
        // Flower regions are identified only by the "flower." prefix of the region id.
        return regionId.startsWith("flower.");
    }

    @Override
    public double distanceTo(LatLng loc) {
        // Location.distanceBetween writes the distance in meters to results[0].
        float[] results = new float[1];
        // Measures from this region's centre to loc and ignores the radius, so a point inside the
        // region gives a value below getRadius.
        Location.distanceBetween(latitude, longitude, loc.latitude, loc.longitude, results);
        return results[0];
    }


    /**
     * Builds regions with an id, centre, radius and expiration. Unset fields keep Java defaults,
     * so setRequestId must be called before build, because equals and hashCode dereference the id.
     */
    public static final class GeofenceBuilder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private long expiration;

        /**
         * Private, so instances come only from create.
         */
        private GeofenceBuilder() {
        }

        public static GeofenceBuilder create() {
            return new GeofenceBuilder();
        }

        public GeofenceBuilder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public GeofenceBuilder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public GeofenceBuilder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public GeofenceBuilder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        /**
         * The value goes unchanged to setExpirationDuration in toGeofence, so it is a duration in
         * milliseconds, not a clock time.
         */
        public GeofenceBuilder setExpiration(long expiration) {
            this.expiration = expiration;
            return this;
        }

        public GeofencePoint build() {
            // Built regions always get the ENTER transition type; loitering delay, responsiveness and app
            // uids are left at their defaults.
            return new GeofencePoint(requestId, latitude, longitude, radius, expiration, com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER);
        }
    }

    /**
     * Fields are read in the same order that writeToParcel writes them; both methods must change
     * together.
     */
    protected GeofencePoint(Parcel in) {
        regionId = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = in.readFloat();
        expiration = in.readLong();
        transitionType = in.readInt();
        loiteringDelay = in.readInt();
        notificationResponsiveness = in.readInt();
        // createStringArrayList returns null when a null list was written, so appUids may be null
        // after unparcelling.
        appUids = in.createStringArrayList();
    }

    /**
     * Android looks up this field by name to rebuild instances from a Parcel.
     */
    public static final Creator<GeofencePoint> CREATOR = new Creator<GeofencePoint>() {
        @Override
        public GeofencePoint createFromParcel(Parcel in) {
            return new GeofencePoint(in);
        }

        @Override
        public GeofencePoint[] newArray(int size) {
            return new GeofencePoint[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(radius);
        dest.writeLong(expiration);
        dest.writeInt(transitionType);
        dest.writeInt(loiteringDelay);
        dest.writeInt(notificationResponsiveness);
        // Written last, to match the last createStringArrayList read in the Parcel constructor.
        dest.writeStringList(appUids);
    }

    private final String regionId;
    private final double latitude;
    private final double longitude;
    private final float radius;
    /**
     * The first four fields are final. The rest are not, but no setters exist, so only the
     * constructors assign them.
     */
    private long expiration;
    private int transitionType;
    private int loiteringDelay;
    private int notificationResponsiveness;
    private ArrayList<String> appUids;

    public GeofencePoint(JSONObject json) throws JSONException {
        // optString gives an empty string for a missing regionID, so all such regions compare
        // equal to each other.
        this.regionId = json.optString("regionID");
        // centerX is taken as latitude and centerY as longitude.
        this.latitude = json.optDouble("centerX");
        // optDouble gives NaN for a missing centre key, and NaN is stored as it is.
        this.longitude = json.optDouble("centerY");
        // The radius is read as a string and parsed, so a missing or non-numeric value throws
        // NumberFormatException.
        this.radius = Float.valueOf(json.optString("radius"));
        // Missing numeric keys become 0 through optLong and optInt. For example, no transitionType
        // gives 0, which toGeofence passes on unchanged.
        this.expiration = json.optLong("expiration");
        this.transitionType = json.optInt("transitionType");
        this.loiteringDelay = json.optInt("loiteringDelay");
        // Note the capital N in the JSON key name.
        this.notificationResponsiveness = json.optInt("NotificationResponsiveness");
        this.appUids = new ArrayList<>();
        // A missing or non-array appUids leaves the list empty.
        JSONArray apps = json.optJSONArray("appUids");
        if(apps != null){
            for(int i = 0; i < apps.length(); i++){
                appUids.add(apps.getString(i));
            }
        }

    }

    /**
     * expirationDuration is stored as the expiration, while loitering delay and responsiveness
     * stay at 0.
     */
    public GeofencePoint(String requestId, double latitude, double longitude, float radius,
                     long expirationDuration, int transitionType) {
        this.regionId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expiration = expirationDuration;
        this.transitionType = transitionType;
        this.appUids = new ArrayList<>();
    }

    /**
     * Copies every stored setting except appUids, which stays with this object. Loitering delay
     * and responsiveness are 0 unless they came from JSON or a Parcel.
     */
    public com.google.android.gms.location.Geofence toGeofence() {
        return new com.google.android.gms.location.Geofence.Builder().setRequestId(regionId)
                .setCircularRegion(latitude, longitude, radius).setExpirationDuration(expiration)
                .setTransitionTypes(transitionType).setLoiteringDelay(loiteringDelay)
                .setNotificationResponsiveness(notificationResponsiveness).build();
    }

    @Override
    public String toString() {
        // The labels carry an m prefix that the field names lack, which anyone reading the logs
        // should expect.
        return "GeofencePoint{" +
                "mRequestId='" + regionId + '\'' +
                ", mLatitude=" + latitude +
                ", mLongitude=" + longitude +
                ", mRadius=" + radius +
                ", mExpirationDuration=" + expiration +
                ", mTransitionType=" + transitionType +
                ", mLoiteringDelay=" + loiteringDelay +
                ", mNotificationResponsiveness=" + notificationResponsiveness +
                ", appuids=" + appUids +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeofencePoint)) return false;
        GeofencePoint p = (GeofencePoint) o;
        // Equality depends only on the region id, and hashCode follows it.
        return regionId.equals(p.regionId);
    }

    @Override
    public int hashCode() {
        // Matches equals, so a set or map keeps one region per id.
        return regionId.hashCode();
    }
}
