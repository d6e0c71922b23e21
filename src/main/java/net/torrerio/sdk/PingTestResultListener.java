/*
 * Callback for a finished ping test with one PingResult per target, plus error and upload
 * outcomes.
 */
package net.torrerio.sdk;

public interface PingTestResultListener {
    void onError();
    void onPingResult(String ip, String host, String ispIp, PingResult gatewayStatus, PingResult ispStatus, PingResult hostStatus);
    void uploadDataSuccess();
    void uploadDataFailure();
}
