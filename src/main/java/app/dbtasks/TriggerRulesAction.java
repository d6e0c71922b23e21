/*
 * Both entry points mark the inherited reporter active before asking BroadcastDispatcher to send
 * the TRIGGER_RULES mode through the context.
 */
package app.dbtasks;

import android.content.Context;

import net.torrerio.sdk.BroadcastDispatcher;

/**
 * Marks the reporter active and broadcasts TRIGGER_RULES. start and execute do the same thing.
 */
public class TriggerRulesAction extends BasePromotion {
    public TriggerRulesAction(Context context, PushCommand notification) {
        super(context, notification);
    }

    protected boolean isReady() {
        throw new AbstractMethodError();
    }

    @Override
    public void start() {
        reporter.setActive(true);
        BroadcastDispatcher.getInstance().sendMode(context, "net.torrerio.sdk.TRIGGER_RULES");
    }

    @Override
    public void execute() {
        reporter.setActive(true);
        BroadcastDispatcher.getInstance().sendMode(context, "net.torrerio.sdk.TRIGGER_RULES");
    }
}
