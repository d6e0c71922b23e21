package net.torrerio.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One neighbouring access point's signal, used for the signal-to-noise estimate.
 */
public class NeighborInfo implements Parcelable {
    private final int signal;

    NeighborInfo(int signal) {
        this.signal = signal;
    }

    NeighborInfo(Parcel in) {
        signal = in.readInt();
    }

    int getSignal() {
        return signal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(signal);
    }

    public static final Creator<NeighborInfo> CREATOR = new Creator<NeighborInfo>() {
        @Override
        public NeighborInfo createFromParcel(Parcel source) {
            return new NeighborInfo(source);
        }

        @Override
        public NeighborInfo[] newArray(int size) {
            return new NeighborInfo[size];
        }
    };
}
