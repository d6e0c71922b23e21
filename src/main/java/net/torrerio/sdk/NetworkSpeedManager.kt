package net.torrerio.sdk

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import app.dbtasks.IoScopeHolder
import app.dbtasks.PingResultsReporter
import app.dbtasks.StringAsyncTask
import app.dbtasks.TraceRouteSender
import app.dbtasks.WebService
import java.net.URL
import java.util.concurrent.Executors

class NetworkSpeedManager {

    /**
     * Wraps a caller's TraceRouteListener. Each finished trace is uploaded first, and only then
     * handed on to the wrapped listener.
     */
    class TraceRouteDispatcher(
        @JvmSynthetic val listener: TraceRouteListener?,
        @JvmSynthetic private val context: Context,
        @JvmSynthetic private val uploadUrl: String,
        @JvmSynthetic private val transactionId: String
    ) : TraceRouteListener {

        override fun onTraceRouteTestResult(testResultSegments: List<PartialTraceResult>) {
            // The string argument is not read by doInBackground. The wrapped listener hears of the
            // result only after the upload call has returned.
            TraceRouteUploadTask(this, testResultSegments).execute("")
        }

        class TraceRouteUploadTask(
            @JvmSynthetic private val outerClass: TraceRouteDispatcher,
            @JvmSynthetic private val testResultSegments: List<PartialTraceResult>
        ) :
            StringAsyncTask() {

            override fun onPreExecute() {
            }

            /**
             * This runs after doInBackground, so the caller's listener sees the segments after the
             * upload attempt, whether or not it succeeded.
             */
            override fun onPostExecute(result: Void) {
                if (outerClass.listener != null) {
                    outerClass.listener.onTraceRouteTestResult(testResultSegments)
                }
            }

            override fun doInBackground(vararg params: String): Void? {

                // The constant 6 is the same one the per-hop payload in PartialTraceUploadRunnable
                // uses. Change both together.
                TraceRouteSender.sendTraceRoute(
                    outerClass.context,
                    outerClass.uploadUrl,
                    testResultSegments,
                    6,
                    outerClass.transactionId
                )
                return null
            }
        }
    }

    /**
     * Relays each per-hop result. It uploads the hop, when an upload URL is set, and then forwards
     * the hop to the wrapped listener.
     */
    class PartialTraceResultRelay(
        @JvmSynthetic private val uploadUrl: String,
        @JvmSynthetic private val context: Context,
        @JvmSynthetic private val testUrl: String,
        @JvmSynthetic private val transactionId: String, @JvmSynthetic val listener: PartialNetworkTraceListener?
    ) : PartialNetworkTraceListener {

        override fun onPartialTestResult(partialTestResult: PartialTraceResult) {
            // One new thread per hop keeps the trace from waiting on the network. Uploads and
            // listener calls for different hops may therefore finish out of order.
            Thread(PartialTraceUploadRunnable(this, partialTestResult)).start()
        }

        class PartialTraceUploadRunnable(
            @JvmSynthetic private val outerClass: PartialTraceResultRelay,
            @JvmSynthetic private val partialTestResult: PartialTraceResult
        ) : Runnable {

            override fun run() {
                // An empty upload URL skips only the upload. The listener below is still notified.
                if (!TextUtils.isEmpty(outerClass.uploadUrl)) {
                    val payload = TraceHopTickPayload(
                        outerClass.context,
                        outerClass.testUrl,
                        partialTestResult,
                        6,
                        outerClass.transactionId
                    ).json
                    WebService.sendJson(
                        outerClass.context, outerClass.uploadUrl,
                        payload, false, IoScopeHolder.getScope()
                    )
                }

                // Called on the upload thread, not on the main thread.
                if (outerClass.listener != null) {
                    outerClass.listener.onPartialTestResult(partialTestResult)
                }
            }
        }
    }

    /**
     * Runs a traceroute towards target to learn the ISP address, then pings that address pingCount
     * times and uploads the delays.
     */
    class PingTestRunnable internal constructor(
        private val manager: NetworkSpeedManager,
        private val context: Context, private val pingCount: Int,
        private val listener: PingTestResultListener?, private val target: String, private val extra: String
    ) :
        Runnable {
        override fun run() {
            // get ISP IP address
            val ipCallback = IspIpCallback(this)
            // The callback receives the address found by the traceroute as a string.
            TraceRoute(context, ipCallback).start(target, 4)
        }

        class IspIpCallback(private val pingRunnable: PingTestRunnable) :
            StringCallback {
            override fun onResult(result: String) {
                // With pingCount 10 this gives "ping -c 10 ", and the ISP address is appended
                // below.
                val pingCommand =
                    "ping -c " + pingRunnable.pingCount + " "
                // Stored on the manager before pinging, so the listener call and later readers get
                // the same address.
                pingRunnable.manager.ispIp = result

                // ping the ISP to test latency
                val ispIpPingResult: PingResult? =
                    pingRunnable.manager.executeCmd(pingCommand + pingRunnable.manager.ispIp, false,
                        PING_TYPE.ISP
                    )

                // The listener gets the ping result before any upload. Gateway and host are
                // whatever the manager currently holds, and the two middle results are always null
                // here.
                if (pingRunnable.listener != null) pingRunnable.listener.onPingResult(
                    pingRunnable.manager.gatewayIp, pingRunnable.manager.host,
                    pingRunnable.manager.ispIp, null,
                    null, ispIpPingResult
                )
                // A null result means no ping data. Nothing is uploaded and the listener receives
                // onError instead.
                if (ispIpPingResult != null) {
                    // A new executor is created for every result and is not shut down here.
                    Executors.newSingleThreadExecutor()
                        .submit(PingUploadRunnable(this, ispIpPingResult))
                } else if (pingRunnable.listener != null) pingRunnable.listener.onError()
            }

            class PingUploadRunnable(
                private val callback: IspIpCallback,
                private val result: PingResult
            ) : Runnable {
                override fun run() {
                    // The constant 5 tags this upload as a ping result, in contrast to the 6 used
                    // for traceroute uploads.
                    val status: Boolean = PingResultsReporter.sendPingResults(
                        callback.pingRunnable.context,
                        callback.pingRunnable.target,
                        result.delays,
                        result.delayAvg,
                        callback.pingRunnable.pingCount,
                        5,
                        callback.pingRunnable.extra
                    )
                    // Success and failure callbacks run on the executor thread.
                    if (status) {
                        if (callback.pingRunnable.listener != null) callback.pingRunnable.listener
                            .uploadDataSuccess()
                    } else {
                        if (callback.pingRunnable.listener != null) callback.pingRunnable.listener
                            .uploadDataFailure()
                    }
                }
            }
        }

    }

    /**
     * Starts _broadbandTestThreadCount upload workers and hands the traffic reading and start time
     * to the upload timer on the main thread.
     */
    inner class UploadTestTask(
        private val context: Context,
        private val uploadUrl: String,
        private val testUrl: String,
        private val sampleCount: Int,
        private val transactionId: String,
        private val fileName: String
    ) : StringAsyncTask() {
        private var counter = 0
        override fun onPreExecute() {
            // Reset before every run, so an error from an earlier test does not raise onError in
            // onPostExecute.
            isBroadbandTestRunning = true
            isError = false
        }

        override fun onCancelled() {
            if (uploadTestResultListener != null) uploadTestResultListener!!.onError()
        }

        override fun onPostExecute(result: Void) {
            if (isError && uploadTestResultListener != null) uploadTestResultListener!!
                .onError()
        }

        override fun doInBackground(vararg params: String): Void? {
            try {
                mContext = context
                // This traffic counter reading is the baseline taken before any worker starts.
                dataInit = readNetTrafficFile(true)
                val executor =
                    Executors.newFixedThreadPool(_broadbandTestThreadCount)
                val handler = Handler(context.mainLooper)
                arrUploadMbps = ArrayList()
                var i = 0
                while (i < _broadbandTestThreadCount) {
                    // Futures go into the shared futureList, so they sit next to those of any
                    // other test on this manager.
                    futureList.add(executor.submit(UploadWorker(this,executor)))
                    i++
                }
                // shutdown stops new submissions but does not wait. Workers already submitted keep
                // running after this line.
                executor.shutdown()
                // Taken right after submission, not after the workers finish. The timer gets this
                // value and the current time as its starting point.
                val dataEndTime: (Long?) = readNetTrafficFile(true)
                val time = System.currentTimeMillis()
                // The Handler is bound to the main looper, so startUploadTimer runs on the UI
                // thread.
                handler.post { this@NetworkSpeedManager.startUploadTimer(dataEndTime!!, time) }
            } catch (e: Exception) {
                e.printStackTrace()
                // Cancelling makes onCancelled report onError, and isError records the failure as
                // well.
                asyncTask.cancel(true)
                isError = true
            }
            return null
        }

    }

    /**
     * Same pattern as UploadTestTask, for download workers, finishing in startTimer.
     */
    private inner class DownloadTestTask(
        private val downloadUrl: String, private val sampleCount: Int,
        private val label: String?, private val context: Context, private val fileName: String
    ) : StringAsyncTask() {
        private var counter = 0
        override fun onPreExecute() {
            isBroadbandTestRunning = true
            isError = false
        }

        override fun onCancelled() {
            if (downloadTestResultListener != null) downloadTestResultListener!!.onError()
        }

        override fun onPostExecute(result: Void) {
            if (isError && downloadTestResultListener != null) downloadTestResultListener!!
                .onError()
        }

        override fun doInBackground(vararg params: String): Void? {
            try {
                val url = URL(downloadUrl)
                val executor =
                    Executors.newFixedThreadPool(_broadbandTestThreadCount)
                var i = 0
                while (i < _broadbandTestThreadCount) {
                    futureList.add(executor.submit(DownloadRunnable(this, url, executor)))
                    i++
                }
                executor.shutdown()
                // Uses mContext, which is set in UploadTestTask, rather than the context passed
                // in. If mContext is null, the exception lands in the catch below and is reported
                // as an error.
                val handler = Handler(mContext!!.mainLooper)
                handler.post { this@NetworkSpeedManager.startTimer() }
            } catch (e: Exception) {
                e.printStackTrace()
                asyncTask.cancel(true)
                isError = true
            }
            return null
        }

    }

    class YoutubePingRunnable(
        private val manager: NetworkSpeedManager,
        private val context: Context,
        private val listener: PingTestResultListener,
        private val count: Int,
        private val extra: String
    ) :
        Runnable {
        override fun run() {
            val ipResultCallback = YoutubeIspCallback(this)
            val traceRoute = TraceRoute(context, ipResultCallback)
            traceRoute.start("www.youtube.com", 4)
        }

        class YoutubeIspCallback(private val youtubeRunnable: YoutubePingRunnable) :
            StringCallback {
            override fun onResult(result: String) {
                // Stored before startDelayTest, so the manager holds the address while the test
                // runs.
                youtubeRunnable.manager.ispIp = result
                // do ping task, on send results
                youtubeRunnable.manager.startDelayTest(result, youtubeRunnable.listener, youtubeRunnable.count,
                    youtubeRunnable.extra
                )
            }
        }
    }

}
