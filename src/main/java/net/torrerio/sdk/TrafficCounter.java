/*
 * Received and sent byte counts with a type tag and timestamp; diff turns two cumulative readings
 * into one interval's usage, add sums intervals, and only the byte counts travel through a Parcel.
 */
package net.torrerio.sdk;

import android.os.Parcel;
import android.os.Parcelable;

class TrafficCounter implements Parcelable {
    private long rxBytes = 0;
    private long txBytes = 0;

    private long timestamp;
    private int type;

    TrafficCounter() {
    }

    TrafficCounter(long rxBytes, long txBytes) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }

    /**
     * A null argument counts as all-zero, so a first reading with no previous one yields curr's
     * own totals, subject to the limits below.
     */
    static TrafficCounter diff(TrafficCounter curr, TrafficCounter prev) {
        if (prev == null) {
            prev = new TrafficCounter();
        }

        if (curr == null) {
            curr = new TrafficCounter();
        }

        TrafficCounter diff = new TrafficCounter();
        long rx = curr.rxBytes - prev.rxBytes;
        long tx = curr.txBytes - prev.txBytes;
        // Per direction, a change of 524288000 bytes or more, or of zero or less, becomes 0; e.g.
        // rx going from 5000 to 3000 after a counter reset gives -2000, stored as 0.
        long th = 524288000L;
        rx = rx >= th ? 0 : rx;
        rx = rx <= 0 ? 0 : rx;
        diff.rxBytes = rx;
        tx = tx >= th ? 0 : tx;
        tx = tx <= 0 ? 0 : tx;
        diff.txBytes = tx;
        diff.type = curr.type;
        diff.timestamp = curr.timestamp;
        return diff;
    }

    public static final Creator<TrafficCounter> CREATOR = new Creator<TrafficCounter>() {
        @Override
        public TrafficCounter createFromParcel(Parcel source) {
            return new TrafficCounter(source);
        }

        @Override
        public TrafficCounter[] newArray(int size) {
            return new TrafficCounter[size];
        }
    };

    /**
     * Only rx and tx are read, so type and timestamp come back as 0 after parcelling.
     */
    TrafficCounter(Parcel in) {
        this.rxBytes = in.readLong();
        this.txBytes = in.readLong();
    }

    long getRxBytes() {
        return rxBytes;
    }

    void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    long getTxBytes() {
        return txBytes;
    }

    void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    boolean exceedsThreshold() {
        // Strictly over 1000 combined bytes: 600 received plus 400 sent gives false.
        return txBytes + rxBytes > 1000;
    }

    void add(TrafficCounter trafficCounter) {
        txBytes += trafficCounter.txBytes;
        rxBytes += trafficCounter.rxBytes;
    }

    long getTotalBytes() {
        return txBytes + rxBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rxBytes);
        dest.writeLong(txBytes);
    }

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    long getTimestamp() {
        return timestamp;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
