/*
 * Callback for a speed test result: the samples, speedMbps and status, plus error and upload
 * outcomes.
 */
package net.torrerio.sdk;

import java.util.ArrayList;

public interface SpeedTestResultListener {
    void onError();

    void onSpeedTestResult(ArrayList<Double> samples, double speedMbps, int status, String statusName);

    void uploadDataSuccess();

    void uploadDataFailure();
}
