/*
 * One Wi-Fi network from a scan, built from the platform ScanResult or a Parcel. Setting the
 * frequency also derives the channel; getSignalToNoise estimates a signal-to-noise figure from the
 * other networks in the attached scan group and a reference record, and that figure drives both
 * the serialized "int" value and compareTo. toJson uses single-letter keys, and writeToParcel also
 * stores the computed estimate, which the Parcel constructor skips.
 */
package net.torrerio.sdk;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class WifiScanResult implements Parcelable, Comparable {

    /**
     * Noise floor used when there is no usable scan group: rssi -60 then gives a signal-to-noise
     * of -60 - (-110) = 50.
     */
    public static final int NETWORK_NOT_FOUND_SIGNAL = -110;
    private String ssid;
    private String bssid;
    private int rssi = 0;
    private String capabilities;
    private int frequency;
    private int channel;
    private long timestamp;
    private int levels;
    private ChannelNeighbors scanGroup;
    private NeighborInfo referenceRecord;

    public static final Creator<WifiScanResult> CREATOR = new Creator<WifiScanResult>() {
        @Override
        public WifiScanResult createFromParcel(Parcel source) {
            return new WifiScanResult(source);
        }

        @Override
        public WifiScanResult[] newArray(int size) {
            return new WifiScanResult[size];
        }
    };

    WifiScanResult() {
    }

    /**
     * ScanResult.timestamp exists from API 17, so older devices record 0.
     */
    @SuppressLint("NewApi")
    WifiScanResult(ScanResult in) {
        setSsid(in.SSID);
        setBssid(in.BSSID);
        setRssi(in.level);
        setCapabilities(in.capabilities);
        setFrequency(in.frequency);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTimestamp(in.timestamp);
        } else {
            setTimestamp(0);
        }
    }

    /**
     * Field order must match writeToParcel; frequency is not parcelled, so it reads back as 0
     * while channel keeps its parcelled value.
     */
    WifiScanResult(Parcel in) {
        this.ssid = in.readString();
        this.bssid = in.readString();
        this.rssi = in.readInt();
        this.capabilities = in.readString();
        this.channel = in.readInt();
        this.levels = in.readInt();
        this.timestamp = in.readLong();
        this.scanGroup = in.readParcelable(ChannelNeighbors.class.getClassLoader());
        // Skips the signal-to-noise value writeToParcel stores; it is recomputed on demand from
        // scanGroup and referenceRecord.
        in.readDouble();
        this.referenceRecord = in.readParcelable(NeighborInfo.class.getClassLoader());
    }

    private void setCapabilities(String cap) {
        this.capabilities = cap;
    }

    private void setFrequency(int freq) {
        this.frequency = freq;
        this.channel = WifiChannels.channelForFrequency(freq);
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ssid);
        dest.writeString(this.bssid);
        dest.writeInt(this.rssi);
        dest.writeString(this.capabilities);
        dest.writeInt(this.channel);
        dest.writeInt(this.getLevels());
        dest.writeLong(this.timestamp);
        // Replaces a null group on this object itself, so after parcelling both sides hold an
        // empty group rather than null.
        if (scanGroup == null) {
            scanGroup = new ChannelNeighbors();
        }
        dest.writeParcelable(this.scanGroup, flags);
        dest.writeDouble(this.getSignalToNoise());
        dest.writeParcelable(this.referenceRecord, flags);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WIFIScanResult{");
        sb.append("essid='").append(ssid).append('\'');
        sb.append(", bssid='").append(bssid).append('\'');
        sb.append(", channel=").append(channel);
        sb.append(", capabilities='").append(capabilities).append('\'');
        sb.append('}');
        return sb.toString();
    }

    JSONObject toJson() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("s", ssid != null ? ssid : "N/A");
            payload.put("b", bssid != null ? bssid : "N/A");
            payload.put("c", capabilities);
            // org.json removes a key when it is put with null, so "i" never appears in the output.
            payload.put("i", null);
            payload.put("l", rssi);
            payload.put("f", frequency);
            payload.put("h", channel);
            payload.put("k", getLevels());
            payload.put("t", timestamp);
            // Buckets rssi into 5 levels, giving 0 to 4.
            payload.put("a", WifiManager.calculateSignalLevel(rssi, 5));
            payload.put("int", getSignalToNoise());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    void setSsid(String in) {
        this.ssid = in;
    }

    public String getBssid() {
        return bssid;
    }

    void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getRssi() {
        return rssi;
    }

    void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getChannel() {
        return channel;
    }

    void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Works in linear power: each neighbor's dBm becomes 10^(dBm/10), the reference record's power
     * is subtracted from their sum, and the rest, back in dBm, is the noise. E.g. neighbors at -50
     * and -70 with the reference at -50 leave 10^-7, so noise is -70 and an rssi of -50 gives 20.
     * The group needs more than one item and referenceRecord must then be set; otherwise the -110
     * floor is used, and an rssi of 0 or above returns 0.
     */
    double getSignalToNoise() {
        double signalToNoise = 0;
        if (this.rssi < 0) {
            if (scanGroup != null && scanGroup.getItems().size() > 1) {
                double totalSignal = 0d;
                for (NeighborInfo neighbor :
                        scanGroup.getItems()) {
                    totalSignal += Math.pow(10, ((double) neighbor.getSignal() / 10));
                }
                double referenceSignal = Math.pow(10, ((double) referenceRecord.getSignal() / 10));
                double noise = 10 * Math.log10(totalSignal - referenceSignal);
                signalToNoise = this.rssi - noise;
            } else {
                signalToNoise = this.rssi - NETWORK_NOT_FOUND_SIGNAL;
            }
        }
        return signalToNoise;
    }

    void setScanGroup(ChannelNeighbors scanGroup) {
        this.scanGroup = scanGroup;
    }

    void setReferenceRecord(NeighborInfo referenceRecord) {
        this.referenceRecord = referenceRecord;
    }

    int getLevels() {
        // A negative count is replaced by 5 and stored, so later calls and the parcel see 5.
        if (levels < 0) {
            levels = 5;
        }
        return levels;
    }

    void setLevels(int levels) {
        this.levels = levels;
    }

    /**
     * The argument must be a WifiScanResult; anything else throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        // Sorts by descending signal-to-noise.
        return Double.compare(((WifiScanResult) another).getSignalToNoise(), getSignalToNoise());
    }
}
