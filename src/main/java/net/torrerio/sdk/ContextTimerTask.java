package net.torrerio.sdk;

import android.content.Context;

import java.util.TimerTask;

/**
 * Timer task that hands each tick, with its stored receiver and context, to
 * PhoneStateReceiver.onTimerTick.
 */
class ContextTimerTask extends TimerTask {
    final Context context;
    final PhoneStateReceiver receiver;

    ContextTimerTask(PhoneStateReceiver receiver, Context context) {
        super();
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        PhoneStateReceiver.onTimerTick(receiver, context);
    }
}
