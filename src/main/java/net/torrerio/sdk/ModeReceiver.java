package net.torrerio.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the mode broadcasts (triggers, realtime tracking, monitoring) sent by push commands
 * and of the host app's activity: each is handed to the running service, which acts on it.
 */
public class ModeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && Utils.isServiceRunning(context)) {
            context.startService(new Intent(intent).setClass(context, TorrerioService.class));
        }
    }
}
