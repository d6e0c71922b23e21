package app.dbtasks;

import android.content.Context;

import net.torrerio.sdk.NetworkSpeedManager;
import net.torrerio.sdk.TraceRoute;

/**
 * Traces the route to the pushed target; each hop is posted to the pushed upload URL, the whole
 * trace as a result.
 */
public class TriggerTracerouteAction extends BasePromotion {
    static final int MAX_HOPS = 30;

    public TriggerTracerouteAction(Context context, PushCommand info) {
        super(context, info);
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    public void start() {
        reporter.setActive(true);
        String target = config.getTarget();
        String uploadUrl = config.getUploadUrl() == null ? "" : config.getUploadUrl();
        String transactionId = config.getTransactionId();
        new TraceRoute(context,
                new NetworkSpeedManager.TraceRouteDispatcher(null, context, target, transactionId),
                new NetworkSpeedManager.PartialTraceResultRelay(uploadUrl, context, target, transactionId, null))
                .start(target, MAX_HOPS);
    }

    @Override
    public void execute() {
        start();
    }
}
