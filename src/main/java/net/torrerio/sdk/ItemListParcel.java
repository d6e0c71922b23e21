package net.torrerio.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The neighbours heard on one channel.
 */
public class ItemListParcel implements Parcelable {
    private final List<NeighborInfo> items = new ArrayList<>();

    ItemListParcel() {
    }

    ItemListParcel(Parcel in) {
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

    public static final Creator<ItemListParcel> CREATOR = new Creator<ItemListParcel>() {
        @Override
        public ItemListParcel createFromParcel(Parcel source) {
            return new ItemListParcel(source);
        }

        @Override
        public ItemListParcel[] newArray(int size) {
            return new ItemListParcel[size];
        }
    };
}
