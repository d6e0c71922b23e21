/*
 * Routes alarm broadcasts to the TorrerioService given at construction. An alarmRequestCode extra
 * of 3 starts monitoring, and any other value clears the sessions for that code. Intents without
 * extras are ignored.
 */
package net.torrerio.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmReceiver extends BroadcastReceiver {

    private TorrerioService service;

    AlarmReceiver(TorrerioService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // An absent key reads as 0 and so goes to clearSessions.
            int alarmRequestCode = intent.getExtras().getInt("alarmRequestCode");
            if (alarmRequestCode == 3) {
                service.startMonitoring();
            } else {
                service.clearSessions(alarmRequestCode);
            }
        }
    }
}
