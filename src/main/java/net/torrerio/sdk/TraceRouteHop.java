package net.torrerio.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hop of a trace: host name, address, round-trip time in ms and the TTL it was probed with.
 */
public class TraceRouteHop implements Parcelable {
    private String host;
    private String ip;
    private float ms;
    private final int ttl;

    public static final Creator<TraceRouteHop> CREATOR = new Creator<TraceRouteHop>() {
        @Override
        public TraceRouteHop createFromParcel(Parcel in) {
            return new TraceRouteHop(in.readString(), in.readString(), in.readFloat(), in.readInt());
        }

        @Override
        public TraceRouteHop[] newArray(int size) {
            return new TraceRouteHop[size];
        }
    };

    public TraceRouteHop(String host, String ip, float ms, int ttl) {
        this.host = host;
        this.ip = ip;
        this.ms = ms;
        this.ttl = ttl;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public float getMs() {
        return ms;
    }

    public void setMs(float ms) {
        this.ms = ms;
    }

    public int getTtl() {
        return ttl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(host);
        dest.writeString(ip);
        dest.writeFloat(ms);
        dest.writeInt(ttl);
    }
}
