package net.torrerio.sdk;

import android.location.Location;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last location fix as the payloads send it.
 */
public class LocationInfoEntity {
    private double latitude;
    private double longitude;
    private double altitude;
    private double speed;
    private double accuracy;
    private int mockLocation;

    public LocationInfoEntity() {
    }

    public LocationInfoEntity(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        speed = location.getSpeed();
        accuracy = location.getAccuracy();
        boolean mock = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? location.isMock() : location.isFromMockProvider();
        mockLocation = mock ? 1 : 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public int getMockLocation() {
        return mockLocation;
    }

    public int getMockFlag() {
        return mockLocation;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("lat", latitude);
        json.put("lon", longitude);
        json.put("altitude", altitude);
        json.put("locationSpeed", speed);
        json.put("locationAccuracy", accuracy);
        json.put("isMockLoc", mockLocation);
        return json;
    }
}
