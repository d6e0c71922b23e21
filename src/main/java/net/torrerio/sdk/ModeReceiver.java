package net.torrerio.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the mode broadcasts (triggers, realtime tracking, monitoring) sent by push commands.
 * The tree holds no handler for these modes, so nothing is done with them here.
 */
public class ModeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
