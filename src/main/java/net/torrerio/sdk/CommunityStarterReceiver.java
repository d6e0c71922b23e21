/*
 * When the broadcast's extras carry a nonzero id under KEY_MY_ID9, sends a new broadcast flagged
 * as a runner, with a zero start time, a zero id and priority 10. If the extras bundle is missing
 * or the id is 0, nothing is sent.
 */
package net.torrerio.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CommunityStarterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        long myId = bundle.getLong("KEY_MY_ID9", 0);
        boolean noMoreShifts = myId == 0;
        if (!noMoreShifts) {
            Intent runnerIntent;
            runnerIntent = BroadcastDispatcher.buildIntent(context, CommunityStarterReceiver.class, "net.torrerio.sdk.CommunityReceiver");
            runnerIntent.putExtra("BUNDLE_IS_RUNNER9", true);
            runnerIntent.putExtra("BUNDLE_RUNNER_START_TIME9", 0L);
            runnerIntent.putExtra("KEY_MY_ID9", 0L);
            runnerIntent.putExtra("KEY_MY_PRIORITY9", 10);
            context.sendBroadcast(runnerIntent);
        }
    }
}
