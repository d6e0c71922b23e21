/*
 * Describes one speed test job entirely as strings: ids, type, URLs, counts and duration. fromJson
 * fills a job from a JSON object, and the Parcelable methods pass it between Android components.
 * writeToParcel and the Parcel constructor must keep the same field order, because fields are read
 * back by position.
 */
package net.torrerio.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class SpeedTestJob implements Parcelable {

    String jobId;
    String testType;
    String url;
    String sampleCount;
    String threadCount;
    String duration;
    String networkType;
    String uploadUrl;

    /**
     * Lets Android rebuild jobs from a Parcel through the private constructor, and size arrays of
     * them.
     */
    public static final Creator<SpeedTestJob> CREATOR = new Creator<SpeedTestJob>() {
        @Override
        public SpeedTestJob createFromParcel(Parcel in) {
            return new SpeedTestJob(in);
        }

        @Override
        public SpeedTestJob[] newArray(int size) {
            return new SpeedTestJob[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both.
     */
    private SpeedTestJob(Parcel in) {
        jobId = in.readString();
        testType = in.readString();
        url = in.readString();
        sampleCount = in.readString();
        threadCount = in.readString();
        duration = in.readString();
        networkType = in.readString();
        uploadUrl = in.readString();
    }

    public SpeedTestJob() {
    }

    /**
     * Returns null for null input. Any missing key becomes an empty string through optString, so
     * no field is null on this path, and counts and duration stay as text.
     */
    public static SpeedTestJob fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        SpeedTestJob speedTest = new SpeedTestJob();
        speedTest.jobId = json.optString("jobId");
        speedTest.testType = json.optString("testType");
        speedTest.threadCount = json.optString("threadCount");
        speedTest.duration = json.optString("duration");
        speedTest.networkType = json.optString("networkType");
        speedTest.sampleCount = json.optString("sampleCount");
        speedTest.url = json.optString("url");
        speedTest.uploadUrl = json.optString("uploadUrl");
        return speedTest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobId);
        dest.writeString(testType);
        dest.writeString(url);
        dest.writeString(sampleCount);
        dest.writeString(threadCount);
        dest.writeString(duration);
        dest.writeString(networkType);
        dest.writeString(uploadUrl);
    }

    public String getNetworkType() {
        return networkType;
    }

    @NonNull
    @Override
    public String toString() {
        // Each value is quoted, and a null field appears as null through StringBuilder.append.
        final StringBuilder sb = new StringBuilder("SpeedTest{");
        sb.append("jopId='").append(jobId).append('\'');
        sb.append(", testType='").append(testType).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", sampleCount='").append(sampleCount).append('\'');
        sb.append(", threadCount='").append(threadCount).append('\'');
        sb.append(", duration='").append(duration).append('\'');
        sb.append(", networkType='").append(networkType).append('\'');
        sb.append(", uploadUrl='").append(uploadUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
