package net.torrerio.sdk

import android.os.Parcel
import android.os.Parcelable

/** Writes binder replies the way AIDL does. */
object ParcelWriter {

    /** 0 for null, else 1 followed by the object. */
    @JvmStatic
    fun writeParcelable(parcel: Parcel, value: Parcelable?, flags: Int) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, flags)
        }
    }
}
