package net.torrerio.sdk;

import app.dbtasks.EventLogger;

/**
 * Posts one status event of the vlag dialog off the main thread.
 */
class VLagDialogRunnable implements Runnable {
    final VLagDialog dialog;
    final String transactionId;
    final int status;
    final String detail;

    VLagDialogRunnable(VLagDialog dialog, String transactionId, int status, String detail) {
        this.dialog = dialog;
        this.transactionId = transactionId;
        this.status = status;
        this.detail = detail;
    }

    @Override
    public void run() {
        EventLogger.getInstance().logEvent(dialog, transactionId, status, detail);
    }
}
