package app.dbtasks;

import android.content.Context;
import android.content.Intent;

import net.torrerio.sdk.BroadcastDispatcher;
import net.torrerio.sdk.ModeReceiver;
import net.torrerio.sdk.Utils;

public class StopTrackingTask extends BasePromotion {

    public StopTrackingTask(Context context, PushCommand config) {
        super(context, config);
    }

    @Override
    public void start() {
        reporter.setActive(true);

        BroadcastDispatcher.getInstance();

        try {
            Intent intent = BroadcastDispatcher.buildIntent(context, ModeReceiver.class, "net.torrerio.sdk.STOP_REALTIME_TRACKING_MODE");
            intent.putExtra("package_name", context.getPackageName());
            intent.putExtra("permission_id", Utils.getPermissionId(context));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	@Override
	public void execute() {
        start();
	}

    protected boolean isReady() {
        throw new AbstractMethodError();
    }

}
