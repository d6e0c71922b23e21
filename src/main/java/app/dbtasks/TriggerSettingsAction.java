/*
 * Marks the reporter active and broadcasts the TRIGGER_SETTINGS mode through BroadcastDispatcher;
 * start and execute run the same two steps in the same order, so either entry point has the same
 * effect.
 */
package app.dbtasks;

import android.content.Context;

import net.torrerio.sdk.BroadcastDispatcher;

public class TriggerSettingsAction extends BasePromotion {

    public TriggerSettingsAction(Context context, PushCommand config) {
        super(context, config);
    }

    @Override
    public void start() {
        reporter.setActive(true);
        BroadcastDispatcher.getInstance().sendMode(context, "net.torrerio.sdk.TRIGGER_SETTINGS");
    }

    protected boolean isReady() {
        throw new AbstractMethodError();
    }

    @Override
    public void execute() {
        reporter.setActive(true);
        BroadcastDispatcher.getInstance().sendMode(context, "net.torrerio.sdk.TRIGGER_SETTINGS");
    }
}
