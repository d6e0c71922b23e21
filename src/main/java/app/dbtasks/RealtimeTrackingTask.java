package app.dbtasks;

import android.content.Context;

import net.torrerio.sdk.BroadcastDispatcher;
import net.torrerio.sdk.Utils;

/**
 * Starts realtime tracking mode.
 */
public class RealtimeTrackingTask extends BasePromotion {

    public RealtimeTrackingTask(Context context, PushCommand config) {
        super(context, config);
    }

    @Override
    public void start() {
        reporter.setActive(true);

        if (Utils.isServiceRunning(context)) {
            try {
                long duration = Long.valueOf(config.getMessage());

                BroadcastDispatcher.getInstance().sendUpload(context, "net.torrerio.sdk.REALTIME_TRACKING_MODE", config.getUploadUrl(), duration);
            } catch (Exception e) {
            }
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
