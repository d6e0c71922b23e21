/*
 * execute simply calls start, which marks the reporter active and then sends the TRIGGER_LOCATION
 * mode broadcast through BroadcastDispatcher; isReady returns true unconditionally.
 */
package app.dbtasks;

import android.content.Context;

import net.torrerio.sdk.BroadcastDispatcher;

/**
 * Promotion whose only effect is broadcasting the location trigger mode.
 */
public class TriggerLocationAction extends BasePromotion {

    public TriggerLocationAction(Context context, PushCommand push) {
        super(context, push);
    }

    @Override
    public void start() {
        reporter.setActive(true);
        BroadcastDispatcher.getInstance().sendMode(context, "net.torrerio.sdk.TRIGGER_LOCATION");
    }

    @Override
    public void execute() {
        start();
    }

    protected boolean isReady() {
        return true;
    }
}
