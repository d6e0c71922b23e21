package net.torrerio.sdk;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Network speed statistics recorded for a monitored application.
 */
public class AppSpeedRecord implements Parcelable {
    private String uidName;
    private String applicationLabel;
    private NetworkSpeedRecord speedInfo = null;
    private long createdAt;
    private long timestamp;

    AppSpeedRecord() {
    }

    /**
     * The read order is uidName, label, createdAt, speedInfo, timestamp, matching writeToParcel.
     */
    protected AppSpeedRecord(Parcel in) {
        uidName = in.readString();
        applicationLabel = in.readString();
        createdAt = in.readLong();
        speedInfo = in.readParcelable(NetworkSpeedRecord.class.getClassLoader());
        timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uidName);
        dest.writeString(applicationLabel);
        dest.writeLong(createdAt);
        // A null speedInfo is written as null, so it can come back null after unparceling.
        dest.writeParcelable(speedInfo, flags);
        dest.writeLong(timestamp);
    }

    public static final Creator<AppSpeedRecord> CREATOR = new Creator<AppSpeedRecord>() {
        @Override
        public AppSpeedRecord createFromParcel(Parcel in) {
            return new AppSpeedRecord(in);
        }

        @Override
        public AppSpeedRecord[] newArray(int size) {
            return new AppSpeedRecord[size];
        }
    };

    public String getUidName() {
        return uidName;
    }

    /**
     * A unique key identifying an application.
     * @param uidName Unique key for an application
     */
    void setUidName(String uidName) {
        this.uidName = uidName;
    }

    /**
     * Creates an empty record on first use, so callers of this getter never get null.
     */
    NetworkSpeedRecord getSpeedInfo() {
        if(speedInfo == null)
            speedInfo = new NetworkSpeedRecord();

        return speedInfo;
    }

    void setSpeedInfo(NetworkSpeedRecord speedInfo) {
        this.speedInfo = speedInfo;
    }

    long getCreatedAt() {
        return createdAt;
    }

    void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    String getApplicationLabel() {
        return applicationLabel;
    }

    void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * createdAt is not part of the JSON; "at" holds timestamp.
     */
    JSONObject toJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("uidName", uidName);
            json.put("applicationLabel", applicationLabel);
            json.put("at", timestamp);
            // The field is read directly, not through getSpeedInfo, so a null speedInfo throws and
            // the catch returns the JSON without speedInfo.
            json.put("speedInfo", speedInfo.toJson(context));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }
}
