package net.torrerio.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

import app.dbtasks.AppActivityReporter;
import app.dbtasks.IoScopeHolder;

/**
 * Target of the mode broadcasts (triggers, realtime tracking, monitoring) sent by push commands
 * and of the host app's activity: each is handed to the running service, which acts on it. When
 * the service runs in another app, this app posts its activity itself.
 */
public class ModeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && Utils.isServiceRunning(context)) {
            context.startService(new Intent(intent).setClass(context, TorrerioService.class));
        } else if ("net.torrerio.sdk.APP_ACTIVITY".equals(intent.getAction())) {
            try {
                AppActivityReporter.INSTANCE.sendAppActivity(context, new JSONArray(intent.getStringExtra("data")),
                        intent.getStringExtra("event"), null, true, IoScopeHolder.INSTANCE.getScope());
            } catch (JSONException ignored) {
            }
        }
    }
}
