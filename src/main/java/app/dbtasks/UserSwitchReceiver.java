/*
 * On any broadcast it receives, logs an info message and stops the CycledLeScanner given at
 * construction.
 */
package app.dbtasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UserSwitchReceiver extends BroadcastReceiver {
    final CycledLeScanner scanner;

    UserSwitchReceiver(CycledLeScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info("CycledLeScanner", "User switch detected.  Cancelling alarm to prevent potential crash.");
        scanner.stop();
    }
}
