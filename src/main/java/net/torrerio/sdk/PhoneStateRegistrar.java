/*
 * Fetches the TelephonyManager from the worker's application context and registers a listener that
 * hands each signal-strength change to CellSignalMonitor. Both the manager and the listener are
 * stored in the worker's fields.
 */
package net.torrerio.sdk;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/** Posted by the worker to a thread with a Looper: listens for the cell signal while the worker runs. */
class PhoneStateRegistrar implements Runnable {
    private final PeriodicDataUploadWorker worker;

    PhoneStateRegistrar(PeriodicDataUploadWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        final Context context = worker.getApplicationContext();
        worker.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        worker.phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                CellSignalMonitor.updateSignal(context, signalStrength);
            }
        };
        // The listener was built on this thread, so its callbacks are delivered through this
        // thread's Looper.
        worker.telephonyManager.listen(worker.phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }
}
