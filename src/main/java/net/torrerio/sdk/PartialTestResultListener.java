/*
 * Callback for an interim test reading: a speed and a percent.
 */
package net.torrerio.sdk;

public interface PartialTestResultListener {
    void onPartialTestResult(double speed, int percent);
}
