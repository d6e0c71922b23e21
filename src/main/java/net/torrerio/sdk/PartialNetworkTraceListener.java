/*
 * Callback that receives one TraceRouteHop for each partial trace result.
 */
package net.torrerio.sdk;

public interface PartialNetworkTraceListener {
    void onPartialTestResult(TraceRouteHop traceRouteHop);
}
