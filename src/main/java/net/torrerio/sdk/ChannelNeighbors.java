/*
 * A Parcelable list of neighbour entries for one channel. The list starts empty, is filled through
 * getItems, and travels through a Parcel as a typed list of NeighborInfo.
 */
package net.torrerio.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The neighbours heard on one channel.
 */
public class ChannelNeighbors implements Parcelable {
    private final List<NeighborInfo> items = new ArrayList<>();

    ChannelNeighbors() {
    }

    ChannelNeighbors(Parcel in) {
        // Reads into the list the field already created, mirroring writeTypedList in
        // writeToParcel, so the two must change together.
        in.readTypedList(items, NeighborInfo.CREATOR);
    }

    List<NeighborInfo> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }

    public static final Creator<ChannelNeighbors> CREATOR = new Creator<ChannelNeighbors>() {
        @Override
        public ChannelNeighbors createFromParcel(Parcel source) {
            return new ChannelNeighbors(source);
        }

        @Override
        public ChannelNeighbors[] newArray(int size) {
            return new ChannelNeighbors[size];
        }
    };
}
