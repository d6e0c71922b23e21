package net.torrerio.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Takes the life check ({@link BroadcastDispatcher#sendLifeCheck}) and
 * {@code net.torrerio.sdk.FOREGROUND_POSSIBLE} from {@link TorrerioHelperService}, and starts
 * {@link TorrerioService} with the broadcast's extras, unless the service is disabled.
 */
public class LifeCheckReceiver extends BroadcastReceiver {

    static final String ACTION_LIFE_CHECK = "net.torrerio.sdk.LIFE_CHECK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SdkPreferences.getInstance().isServiceDisabled(context))
            return;
        Intent service = new Intent(context, TorrerioService.class);
        if (intent.getExtras() != null)
            service.putExtras(intent.getExtras());
        ContextCompat.startForegroundService(context, service);
    }
}
