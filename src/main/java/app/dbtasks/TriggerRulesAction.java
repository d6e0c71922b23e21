package app.dbtasks;

import android.content.Context;

import net.torrerio.sdk.BroadcastDispatcher;

/**
 * Enables the helper and broadcasts TRIGGER_RULES. start and execute do the same thing.
 */
public class TriggerRulesAction extends BasePromotion {
    public TriggerRulesAction(Context context, PushCommand notification) {
        super(context, notification);
    }

    /**
     * This method is not meant to be called on this type and throws if it is.
     */
    protected boolean isReady() {
        throw new AbstractMethodError();
    }

    @Override
    public void start() {
        helper.setActive(true);
        BroadcastDispatcher.getInstance().sendMode(context, "net.torrerio.sdk.TRIGGER_RULES");
    }

    @Override
    public void execute() {
        helper.setActive(true);
        BroadcastDispatcher.getInstance().sendMode(context, "net.torrerio.sdk.TRIGGER_RULES");
    }
}
