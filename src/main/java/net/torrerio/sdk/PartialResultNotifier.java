/*
 * Runnable that, when run, passes one traceroute hop result to the partial-result listener reached
 * through its probe task, and does nothing if no listener is set.
 */
package net.torrerio.sdk;

class PartialResultNotifier implements Runnable {

    final TraceRoute.HopProbeTask owner;
    final TraceRouteHop result;

    PartialResultNotifier(TraceRoute.HopProbeTask owner, TraceRouteHop result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (owner.outer.partialListener != null) {
            owner.outer.partialListener.onPartialTestResult(result);
        }
    }
}
