/*
 * execute simply calls start, which marks the reporter active, builds an intent for STReceiver
 * with the vlx_st_test action and sends it as a broadcast carrying three extras: the host app's
 * package name, the push's transaction id and its speed test object. isReady returns true
 * unconditionally.
 */
package app.dbtasks;

import android.content.Context;
import android.content.Intent;

import net.torrerio.sdk.BroadcastDispatcher;
import net.torrerio.sdk.STReceiver;

/**
 * Hands the pushed speed test job to STReceiver, tagged with this push's transaction id.
 */
public class TriggerSpeedTestAction extends BasePromotion {

    public TriggerSpeedTestAction(Context context, PushCommand info) {
        super(context, info);
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    public void start() {
        reporter.setActive(true);

        Intent intent = BroadcastDispatcher.buildIntent(context, STReceiver.class, "net.torrerio.sdk.vlx_st_test");
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("vlx_transaction_id", this.config.getTransactionId());
        intent.putExtra("vlx_st_obj", this.config.getSpeedTest());

        context.sendBroadcast(intent);
    }

    @Override
    public void execute() {
        start();
    }
}
