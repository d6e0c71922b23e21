/*
 * Listener for beacon scans: beacons found or lost with time and tag, scan start, stop and toggle,
 * errors, timeout, and pause/resume/reset.
 */
package app.dbtasks;

public interface ScanCallback {
    void onBeaconFound(long time, String tag);
    void onBeaconLost(long time, String tag);
    void onScanStarted();
    void onScanStopped();
    void onScanToggled(boolean scanning);
    void onError(String code, String source, String description);
    void onTimeout();
    void onResume();
    void onPause();
    void onReset();
}
