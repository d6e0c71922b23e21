/*
 * Smooths RSSI readings. setValue timestamps each reading; getRatio drops readings older than 20
 * seconds, sorts the rest by strength and averages them with the extremes trimmed.
 */
package app.dbtasks;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;

public class RssiFilter implements MetricSource {
    /**
     * Age is measured with SystemClock.elapsedRealtime, which keeps counting through deep sleep
     * and ignores wall-clock changes.
     */
    private static final long SAMPLE_EXPIRATION_MILLISECONDS = 20000;
    private ArrayList<RssiSample> samples = new ArrayList<RssiSample>();

    @Override
    public boolean isReady() {
        // Counts all stored samples, including expired ones that only getRatio removes; getCount
        // behaves the same way.
        return samples.size() != 0;
    }

    @Override
    public double getRatio() {
        double runningAverage = 0.0;
        synchronized (this) {
            ArrayList<RssiSample> validSamples = new ArrayList<RssiSample>();
            for (RssiSample sample : samples) {
                if ((SystemClock.elapsedRealtime() - sample.timestamp) < SAMPLE_EXPIRATION_MILLISECONDS) {
                    validSamples.add(sample);
                }
            }
            samples = validSamples;
            Collections.sort(validSamples);
        }

        int startIndex = 0;
        int endIndex = samples.size() - 1;
        int totalMeasurements = endIndex - startIndex + 1;

        // Trimmed mean, applied only when there are more than two measurements.
        if (samples.size() > 2) {
            // About a tenth plus one is dropped from each end: 10 samples keep indexes 2 to 7 (six
            // values), and 3 samples keep only index 1, the median.
            startIndex = samples.size() / 10 + 1;
            endIndex = samples.size() - (samples.size() / 10) - 2;
            totalMeasurements = endIndex - startIndex + 1;
        }

        for (int i = startIndex; i <= endIndex; i++) {
            runningAverage += samples.get(i).rssi;
        }
        runningAverage = runningAverage / totalMeasurements;
        AppLog.debug("RunningAverageRssiFilter", "Running average mRssi based on %s measurements: %s", samples.size(), runningAverage);
        return runningAverage;
    }

    @Override
    public void setValue(Integer rssi) {
        RssiSample sample = new RssiSample();
        sample.rssi = rssi;
        sample.timestamp = SystemClock.elapsedRealtime();
        samples.add(sample);
    }

    @Override
    public int getCount() {
        return samples.size();
    }

    private class RssiSample implements Comparable {
        Integer rssi;
        long timestamp;

        @Override
        public int compareTo(Object other) {
            // Orders samples by RSSI alone, ascending, so the trim drops the weakest and strongest
            // readings.
            return rssi.compareTo(((RssiSample)other).rssi);
        }
    }
}
