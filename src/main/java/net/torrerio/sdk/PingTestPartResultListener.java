/*
 * Callback for an interim ping average and percent, tagged with its PING_TYPE.
 */
package net.torrerio.sdk;

public interface PingTestPartResultListener {
    void onPingPartTestResult(double avg, int percent, PING_TYPE pingType);
}
