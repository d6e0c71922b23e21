/*
 * A promotion that, on either start or execute, marks its reporter active and broadcasts the
 * playlist trigger mode through BroadcastDispatcher. Both entry points do exactly the same thing.
 */
package app.dbtasks;

import android.content.Context;

import net.torrerio.sdk.BroadcastDispatcher;

public class PlaylistTriggerHandler extends BasePromotion {

    public PlaylistTriggerHandler(Context context, PushCommand push) {
        super(context, push);
    }

    @Override
    public void start() {
        reporter.setActive(true);
        BroadcastDispatcher.getInstance().sendMode(context, "net.torrerio.sdk.TRIGGER_PLAYLIST");
    }

    @Override
    public void execute() {
        reporter.setActive(true);
        BroadcastDispatcher.getInstance().sendMode(context, "net.torrerio.sdk.TRIGGER_PLAYLIST");
    }

    protected boolean isReady() {
        throw new AbstractMethodError();
    }
}
