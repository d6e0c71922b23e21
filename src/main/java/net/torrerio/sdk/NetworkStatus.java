/*
 * Network-condition outcomes that cross Parcel boundaries as their ordinal and are rebuilt by
 * indexing values(), so constant order is the wire format.
 */
package net.torrerio.sdk;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public enum NetworkStatus implements Parcelable {
    CLEAR, NETWORK_LOADED, WIFI_FAR, INTERFERED, NOT_AVAILABLE,
    NO_INTERNET, NOT_CONNECTED, WIFI_OFF, READ_ERROR;

    public static final Creator<NetworkStatus> CREATOR = new Creator<NetworkStatus>() {
        @Override
        public NetworkStatus[] newArray(int size) {
            return new NetworkStatus[size];
        }

        @Override
        public NetworkStatus createFromParcel(Parcel source) {
            // An int outside 0 to 8 throws ArrayIndexOutOfBoundsException.
            return NetworkStatus.values()[source.readInt()];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
}
