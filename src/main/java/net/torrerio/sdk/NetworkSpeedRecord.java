package net.torrerio.sdk;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One traffic sample for an interface, with rates in bytes per second derived from byte counts and
 * duration.
 */
public class NetworkSpeedRecord implements Parcelable {
    private String interfaceName;
    private String interfaceType;
    private double rxSpeed;
    private double txSpeed;
    private double prevRxSpeed;
    /**
     * Boxed so writeValue and readValue keep null across parcelling.
     */
    private Long prevSumOfRxData = (long) 0;
    private Double prevSumOfRxDataXSpeed = (double) 0;
    private long rxData;
    private long txData;
    private double peakRxSpeed;
    private double peakTxSpeed;
    private double averageRxSpeed;
    private double averageTxSpeed;
    private long measurementDurationInMilliSeconds;
    private NetworkType networkStatsType;
    private int mobileNetworkType = -1;
    private int sampleCount;
    private long memoryUsage;
    private double cpuUsageRatio;
    private double minDownloadSpeed;
    private double maxDownloadSpeed;
    private double minUploadSpeed;
    private double maxUploadSpeed;
    private int isIndoor;
    private int recordCount = 1;

    NetworkSpeedRecord() {}

    /**
     * Field order must match writeToParcel exactly; a stored ordinal of -1 means no network type.
     */
    NetworkSpeedRecord(Parcel parcel) {
        interfaceName = parcel.readString();
        interfaceType = parcel.readString();
        rxSpeed = parcel.readDouble();
        txSpeed = parcel.readDouble();
        prevRxSpeed = parcel.readDouble();
        prevSumOfRxData = (Long) parcel.readValue(Long.class.getClassLoader());
        prevSumOfRxDataXSpeed = (Double) parcel.readValue(Double.class.getClassLoader());
        rxData = parcel.readLong();
        txData = parcel.readLong();
        peakRxSpeed = parcel.readDouble();
        peakTxSpeed = parcel.readDouble();
        averageRxSpeed = parcel.readDouble();
        averageTxSpeed = parcel.readDouble();
        measurementDurationInMilliSeconds = parcel.readLong();
        int type = parcel.readInt();
        // Ordinals are stored, so reordering NetworkType changes the meaning of parcels already
        // written.
        networkStatsType = type == -1 ? null : NetworkType.values()[type];
        mobileNetworkType = parcel.readInt();
        sampleCount = parcel.readInt();
        memoryUsage = parcel.readLong();
        cpuUsageRatio = parcel.readDouble();
        minDownloadSpeed = parcel.readDouble();
        maxDownloadSpeed = parcel.readDouble();
        minUploadSpeed = parcel.readDouble();
        maxUploadSpeed = parcel.readDouble();
        isIndoor = parcel.readInt();
        recordCount = parcel.readInt();
    }

    /**
     * The counter's timestamp goes into memoryUsage and its type into cpuUsageRatio.
     */
    NetworkSpeedRecord(TrafficCounter counter, long duration) {
        rxData = counter.getRxBytes();
        txData = counter.getTxBytes();
        memoryUsage = counter.getTimestamp();
        cpuUsageRatio = counter.getType();
        measurementDurationInMilliSeconds = duration;
        recalculateRates();
    }

    public double getRxSpeed() {
        return rxSpeed;
    }

    void setRxSpeed(double rxSpeed) {
        this.rxSpeed = rxSpeed;
    }

    public double getTxSpeed() {
        return txSpeed;
    }

    void setTxSpeed(double txSpeed) {
        this.txSpeed = txSpeed;
    }

    public NetworkType getNetworkStatsType() {
        return networkStatsType;
    }

    void setNetworkStatsType(NetworkType type) {
        networkStatsType = type;
    }

    public long getRxData() {
        return rxData;
    }

    void setRxData(long rxData) {
        this.rxData = rxData;
    }

    public long getTxData() {
        return txData;
    }

    void setTxData(long txData) {
        this.txData = txData;
    }

    public long getMeasurementDurationInMilliSeconds() {
        return measurementDurationInMilliSeconds;
    }

    void setMeasurementDurationInMilliSeconds(long duration) {
        measurementDurationInMilliSeconds = duration;
    }

    /**
     * Rates stay unchanged when the duration is zero or negative. Example: 500000 bytes over 2000
     * ms gives 250000 bytes per second.
     */
    void recalculateRates() {
        if (measurementDurationInMilliSeconds > 0) {
            rxSpeed = (Long.valueOf(rxData).doubleValue() * 1000.0) / measurementDurationInMilliSeconds;
            txSpeed = (Long.valueOf(txData).doubleValue() * 1000.0) / measurementDurationInMilliSeconds;
        }
    }

    public double getPrevRxSpeed() {
        return prevRxSpeed;
    }

    void setPrevRxSpeed(double speed) {
        prevRxSpeed = speed;
    }

    public Long getPrevSumOfRxData() {
        return prevSumOfRxData;
    }

    void setPrevSumOfRxData(Long value) {
        prevSumOfRxData = value;
    }

    public Double getPrevSumOfRxDataXSpeed() {
        return prevSumOfRxDataXSpeed;
    }

    void setPrevSumOfRxDataXSpeed(Double value) {
        prevSumOfRxDataXSpeed = value;
    }

    /**
     * A null networkStatsType, as on a record built from a traffic counter, leaves its key out.
     */
    JSONObject toJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("batteryLevel", Utils.getBatteryLevel(context));
            json.put("cpuUsageRatio", cpuUsageRatio);
            json.put("isIndoor", isIndoor);
            json.put("maxDownloadSpeed", maxDownloadSpeed);
            json.put("maxUploadSpeed", maxUploadSpeed);
            json.put("measurementDurationInMilliSeconds", measurementDurationInMilliSeconds);
            json.put("memoryUsage", memoryUsage);
            json.put("minDownloadSpeed", minDownloadSpeed);
            json.put("minUploadSpeed", minUploadSpeed);
            // -1 means no mobile type, and the key is then left out.
            if (mobileNetworkType != -1) {
                json.put("mobileNetworkType", mobileNetworkType);
            }
            if (networkStatsType != null) {
                json.put("networkStatsType", networkStatsType.name());
            }
            json.put("prevRxSpeed", prevRxSpeed);
            json.put("prevSumOfRxData", prevSumOfRxData);
            json.put("prevSumOfRxDataXSpeed", prevSumOfRxDataXSpeed);
            json.put("recordCount", recordCount);
            json.put("rxData", rxData);
            json.put("rxSpeed", rxSpeed);
            json.put("txData", txData);
            json.put("txSpeed", txSpeed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    void setSampleCount(long count) {
        sampleCount = (int) count;
    }

    public int getMobileNetworkType() {
        return mobileNetworkType;
    }

    void setMobileNetworkType(int type) {
        mobileNetworkType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(interfaceName);
        parcel.writeString(interfaceType);
        parcel.writeDouble(rxSpeed);
        parcel.writeDouble(txSpeed);
        parcel.writeDouble(prevRxSpeed);
        parcel.writeValue(prevSumOfRxData);
        parcel.writeValue(prevSumOfRxDataXSpeed);
        parcel.writeLong(rxData);
        parcel.writeLong(txData);
        parcel.writeDouble(peakRxSpeed);
        parcel.writeDouble(peakTxSpeed);
        parcel.writeDouble(averageRxSpeed);
        parcel.writeDouble(averageTxSpeed);
        parcel.writeLong(measurementDurationInMilliSeconds);
        parcel.writeInt(networkStatsType == null ? -1 : networkStatsType.ordinal());
        parcel.writeInt(mobileNetworkType);
        parcel.writeInt(sampleCount);
        parcel.writeLong(memoryUsage);
        parcel.writeDouble(cpuUsageRatio);
        parcel.writeDouble(minDownloadSpeed);
        parcel.writeDouble(maxDownloadSpeed);
        parcel.writeDouble(minUploadSpeed);
        parcel.writeDouble(maxUploadSpeed);
        parcel.writeInt(isIndoor);
        parcel.writeInt(recordCount);
    }

    public static final Parcelable.Creator<NetworkSpeedRecord> CREATOR = new Parcelable.Creator<NetworkSpeedRecord>() {
        public NetworkSpeedRecord createFromParcel(Parcel in) {
            return new NetworkSpeedRecord(in);
        }

        public NetworkSpeedRecord[] newArray(int size) {
            return new NetworkSpeedRecord[size];
        }
    };

    double getMemoryUsage() {
        return memoryUsage;
    }

    void setMemoryUsage(long usage) {
        memoryUsage = usage;
    }

    double getCpuUsageRatio() {
        return cpuUsageRatio;
    }

    void setCpuUsageRatio(double ratio) {
        cpuUsageRatio = ratio;
    }

    void setMinDownloadSpeed(double value) {
        minDownloadSpeed = value;
    }

    void setMaxDownloadSpeed(double value) {
        maxDownloadSpeed = value;
    }

    void setMinUploadSpeed(double value) {
        minUploadSpeed = value;
    }

    void setMaxUploadSpeed(double value) {
        maxUploadSpeed = value;
    }

    double getMinDownloadSpeed() {
        return minDownloadSpeed;
    }

    double getMaxDownloadSpeed() {
        return maxDownloadSpeed;
    }

    double getMinUploadSpeed() {
        return minUploadSpeed;
    }

    double getMaxUploadSpeed() {
        return maxUploadSpeed;
    }

    public int getIsIndoor() {
        return isIndoor;
    }

    void setIsIndoor(int indoor) {
        isIndoor = indoor;
    }
}
