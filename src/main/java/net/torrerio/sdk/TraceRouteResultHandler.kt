/*
 * Collects trace-route hops delivered as Handler messages, reports them to optional listeners and
 * uploads them on background threads. Each message carries one hop under "hop", or none to end the
 * trace.
 */
package net.torrerio.sdk

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.dbtasks.IoScopeHolder
import app.dbtasks.TraceRouteSender
import app.dbtasks.WebService

internal class TraceRouteResultHandler(
    private val context: Context,
    private val traceRouteListener: TraceRouteListener?,
    private val partialNetworkListener: PartialNetworkTraceListener?,
    private val transactionId: String,
    private val testUrl: String,
    private val uploadUrl: String
) : Handler() {
    private val hops: ArrayList<TraceRouteHop> = ArrayList()

    override fun handleMessage(message: Message) {
        val hop = message.data.getParcelable<TraceRouteHop>("hop")
        // A message without a hop ends the trace: a non-empty list goes to the listener and is
        // sent whole on a new thread, while an empty one is dropped.
        if (hop == null) {
            if (hops.size > 0) {
                traceRouteListener?.onTraceRouteTestResult(hops)
                Thread {
                    TraceRouteSender.sendTraceRoute(
                        context, testUrl, hops, 6, transactionId
                    )
                }.start()
            }
        } else {
            hops.add(hop)
            if (message.data.getBoolean("isDone")) {
                traceRouteListener?.onTraceRouteTestResult(hops)
            }
            partialNetworkListener?.onPartialTestResult(hop)
            // Each hop is also posted to uploadUrl on its own thread, only when that URL is
            // non-empty.
            Thread {
                if (!TextUtils.isEmpty(uploadUrl)) {
                    val jsonPayload = TraceRouteHopPayload(
                        context, testUrl, hop, 6, transactionId
                    ).json
                    WebService.sendJson(context, uploadUrl, jsonPayload, false, IoScopeHolder.getScope())
                }
            }.start()
        }
    }

}
