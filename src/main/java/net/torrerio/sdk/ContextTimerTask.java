package net.torrerio.sdk;

import android.content.Context;

import java.util.TimerTask;

/**
 * Timer task that hands each tick, with its stored receiver and context, to
 * NetworkStateReceiver.onTimerTick.
 */
class ContextTimerTask extends TimerTask {
    final Context context;
    final NetworkStateReceiver receiver;

    ContextTimerTask(NetworkStateReceiver receiver, Context context) {
        super();
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        NetworkStateReceiver.onTimerTick(receiver, context);
    }
}
