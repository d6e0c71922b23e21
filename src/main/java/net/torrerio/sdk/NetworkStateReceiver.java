package net.torrerio.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Timer;

/**
 * The worker's connectivity and Wi-Fi receiver: a burst of events is settled for a second, then
 * the network state is read once into NetworkStateHolder.
 */
class NetworkStateReceiver extends BroadcastReceiver {
    private Timer timer;

    NetworkStateReceiver(Timer timer) {
        this.timer = timer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new ContextTimerTask(this, context.getApplicationContext()), 1000);
    }

    static void onTimerTick(NetworkStateReceiver receiver, Context context) {
        // The state is read now, so the timer's thread is let go.
        receiver.timer.cancel();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        NetworkStateHolder.previouslyConnected = NetworkStateHolder.connected;
        NetworkStateHolder.activeNetworkInfo = info;
        NetworkStateHolder.connected = info != null && info.isConnected();
        if (info != null) {
            NetworkStateHolder.lastNetworkTypeCache = info.getType();
        }
    }
}
