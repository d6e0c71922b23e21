/*
 * Gives API 26 builds a scanner that behaves exactly like CycledLeScanner; its only code is a
 * constructor passing its six arguments on in the same order.
 */
package app.dbtasks;

import android.annotation.TargetApi;
import android.content.Context;

/**
 * Only adds API 26 targeting; all behavior comes from CycledLeScanner.
 */
@TargetApi(26)
class OreoScanner extends CycledLeScanner {

    OreoScanner(
            Context context,
            long betweenScanPeriod,
            long scanPeriod,
            boolean backgroundFlag,
            ScanListener scanListener,
            ScanResultHandler scanResultHandler) {

        super(context, betweenScanPeriod, scanPeriod, backgroundFlag, scanListener, scanResultHandler);
    }
}
