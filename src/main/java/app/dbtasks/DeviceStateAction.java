/*
 * Handles the get_device_state command by sending a device-state broadcast to STReceiver, tagged
 * with the host package name and the command's transaction id. execute and start do the same work.
 */
package app.dbtasks;

import android.content.Context;
import android.content.Intent;

import net.torrerio.sdk.BroadcastDispatcher;
import net.torrerio.sdk.STReceiver;

public class DeviceStateAction extends BasePromotion {

    public DeviceStateAction(Context context, PushCommand info) {
        super(context, info);
    }

    @Override
    protected boolean isReady() {
        // Calling isReady on this action always throws AbstractMethodError.
        throw new AbstractMethodError();
    }

    @Override
    public void start() {
        // The reporter is marked active before the broadcast is sent.
        reporter.setActive(true);

        Intent intent = BroadcastDispatcher.buildIntent(context, STReceiver.class, "net.torrerio.sdk.vlx_device_state");
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("vlx_transaction_id", this.config.getTransactionId());

        context.sendBroadcast(intent);
    }

    @Override
    public void execute() {
        start();
    }
}
