package net.torrerio.sdk;

import java.util.List;

public interface TraceRouteListener {
    void onTraceRouteTestResult(List<TraceRouteHop> traceRouteResults);
}
