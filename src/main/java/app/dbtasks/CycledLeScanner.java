package app.dbtasks;

import android.content.Context;

/**
 * A cycled Bluetooth LE scanner: scans for scanPeriod, then pauses for betweenScanPeriod.
 */
class CycledLeScanner {
    protected final Context context;
    protected final long betweenScanPeriod;
    protected final long scanPeriod;
    protected final boolean backgroundFlag;
    protected final ScanListener scanListener;
    protected final ScanResultHandler scanResultHandler;

    CycledLeScanner(Context context, long betweenScanPeriod, long scanPeriod, boolean backgroundFlag,
                    ScanListener scanListener, ScanResultHandler scanResultHandler) {
        this.context = context;
        this.betweenScanPeriod = betweenScanPeriod;
        this.scanPeriod = scanPeriod;
        this.backgroundFlag = backgroundFlag;
        this.scanListener = scanListener;
        this.scanResultHandler = scanResultHandler;
    }

    /**
     * Nothing is scanning here, so there is nothing to cancel.
     */
    void stop() {
    }
}
