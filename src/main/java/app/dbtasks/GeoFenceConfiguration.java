package app.dbtasks;

import android.os.Parcel;
import android.os.Parcelable;

import net.torrerio.sdk.RemoteSettings;

public class GeoFenceConfiguration implements Parcelable {


    public static GeoFenceConfiguration fromSettings(RemoteSettings remoteSettings) {
        GeoFenceConfiguration configuration = new GeoFenceConfiguration();

        configuration.radius = 400;
        configuration.expiration = 7 * 24 * 3600;
        configuration.interval = 5 * 60;
        configuration.activateLocationRequest = true;
        configuration.threshold = 70;
        configuration.flowerEnabled = remoteSettings.geofenceFlowerEnabled;
        configuration.removeAllBeforeUpdate = remoteSettings.removeAllFencesBeforeUpdate;

        return configuration;
    }

    private int radius;
    private int expiration;
    private boolean activateLocationRequest;
    private int interval;
    private boolean flowerEnabled;
    private int threshold;
    private boolean removeAllBeforeUpdate;

    private GeoFenceConfiguration() {

    }

    public static final Creator<GeoFenceConfiguration> CREATOR = new Creator<GeoFenceConfiguration>() {
        @Override
        public GeoFenceConfiguration createFromParcel(Parcel in) {
            return new GeoFenceConfiguration(in);
        }

        @Override
        public GeoFenceConfiguration[] newArray(int size) {
            return new GeoFenceConfiguration[size];
        }
    };

    public int getScaledRadius(float speed) {
        return radius + ((int) speed) * 21;
    }

    public int getExpiration() {
        return expiration;
    }

    public boolean getActivateLocationRequest() {
        return activateLocationRequest;
    }

    public int getInterval() {
        return interval;
    }

    @Override
    public String toString() {
        return "GeoFenceConfiguration{" +
                "radius=" + radius +
                ", expiration=" + expiration +
                ", activateLocationRequest=" + activateLocationRequest +
                ", interval=" + interval +
                ", flowerEnabled=" + flowerEnabled +
                ", removeAllBeforeUpdate=" + removeAllBeforeUpdate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(radius);
        dest.writeInt(expiration);
        dest.writeInt(activateLocationRequest ? 1 : 0);
        dest.writeInt(interval);
        dest.writeInt(flowerEnabled ? 1 : 0);
        dest.writeInt(threshold);
        dest.writeInt(removeAllBeforeUpdate ? 1 : 0);
    }

    public boolean getFlowerEnabled() {
        return flowerEnabled;
    }

    public void setFlowerEnabled(boolean flowerEnabled) {
        this.flowerEnabled = flowerEnabled;
    }

    public boolean getRemoveAllBeforeUpdate() {
        return removeAllBeforeUpdate;
    }

    private GeoFenceConfiguration(Parcel in) {
        this.radius = in.readInt();
        this.expiration = in.readInt();
        this.activateLocationRequest = in.readInt() == 1 ? true : false;
        this.interval = in.readInt();
        this.flowerEnabled = in.readInt() == 1 ? true : false;
        this.threshold = in.readInt();
        this.removeAllBeforeUpdate = in.readInt() == 1 ? true : false;
    }

    public int getThreshold() {
        return threshold;
    }

}
