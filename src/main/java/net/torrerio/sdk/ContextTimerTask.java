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

    ContextTimerTask(PhoneStateReceiver psr, Context context1) {
        super();
        receiver = psr;
        context = context1;
    }

    @Override
    public void run() {
        PhoneStateReceiver.onTimerTick(receiver, context);
    }
}
