/*
 * Measures download and upload throughput, ping latency and route hops, and sends the results to a
 * web service. A start call stores the listeners and thread count, then runs a StringAsyncTask
 * whose background step submits broadbandTestThreadCount workers to a fixed pool and posts a timer
 * start to the main looper. Download workers add to the shared bytesRead counter while
 * isBroadbandTestRunning stays true; each timer tick turns that counter into a one-second Mbps
 * sample, and onDownloadTestFinished stops the workers, computes the average and status, and
 * reports them. Ping paths first run TraceRoute to get an address, then run the system ping
 * command through executeCmd and upload the delays. asyncTask, futureList and the flags are shared
 * by every test, and each start call overwrites asyncTask, so startTimer and startUploadTimer act
 * on the most recent task.
 */
package net.torrerio.sdk

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import app.dbtasks.IoScopeHolder
import app.dbtasks.PingResultsReporter
import app.dbtasks.SpeedTestReporter
import app.dbtasks.StringAsyncTask
import app.dbtasks.TraceRouteSender
import app.dbtasks.WebService
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicLong

class NetworkSpeedManager {

    var ispIp: String? = null
    var gatewayIp: String? = null
    var host: String? = null
    /**
     * Set true by a task's onPreExecute and false by onDownloadTestFinished; download workers read
     * it between reads, so it is volatile.
     */
    @Volatile @JvmField var isBroadbandTestRunning = false
    /**
     * Set by a task when its background step throws and reset in onPreExecute; each download timer
     * tick checks it to end the test early.
     */
    @Volatile @JvmField var isError = false
    var uploadTestResultListener: SpeedTestResultListener? = null
    var downloadTestResultListener: SpeedTestResultListener? = null
    var uploadPartListener: PartialTestResultListener? = null
    var downloadPartListener: PartialTestResultListener? = null
    var mContext: Context? = null
    /**
     * Sent-byte total from /proc/net/dev, read at the start of the upload background step.
     */
    @Volatile var dataInit = 0L
    var broadbandTestThreadCount = 1
    /**
     * The sample lists are replaced with new ones at each test start rather than cleared, so a
     * reporting thread that still holds the previous list keeps its samples.
     */
    var arrUploadMbps = ArrayList<Double>()
    var arrDownloadMbps = ArrayList<Double>()
    var downloadedBytes = ArrayList<Long>()
    /**
     * Atomic because several worker threads add to it at once while the timer reads and resets it.
     */
    private val bytesRead = AtomicLong()
    /**
     * Guards reportDownloadError so onError reaches the listener at most once per download test.
     */
    private var downloadErrorReported = false
    /**
     * Futures of the submitted workers; onDownloadTestFinished cancels them with interruption and
     * clears the list.
     */
    val futureList = ArrayList<Future<*>>()
    lateinit var asyncTask: StringAsyncTask
    var timer: CountDownTimer? = null
    /** The latency test's target (YoutubePingRunnable). */
    var latencyHost = "www.youtube.com"
    /** Bytes after which the upload workers stop. */
    var uploadLimit = 50L * 1024 * 1024
    /**
     * Thresholds must stay in ascending minMbps order, because findStatus takes the last one that
     * matches.
     */
    var broadbandTestStatus = listOf(SpeedStatus(0.0, 0, "SLOW"), SpeedStatus(2.0, 1, "MEDIUM"), SpeedStatus(10.0, 2, "FAST"))

    /** The status for speeds from minMbps up to the next one's. */
    class SpeedStatus(val minMbps: Double, val status: Int, val name: String)

    /**
     * Picks the last status whose minMbps is at most mbps; for 5.0 the SLOW and MEDIUM entries
     * match and FAST does not, so MEDIUM is returned. A value below the first threshold, or NaN,
     * matches nothing and gives null.
     */
    fun findStatus(mbps: Double, statuses: List<SpeedStatus>): SpeedStatus? = statuses.lastOrNull { mbps >= it.minMbps }

    /** Duration in ms; the samples go to uploadUrl, the result to the web service. */
    fun startDownloadTest(
        context: Context, listener: SpeedTestResultListener?, partListener: PartialTestResultListener?,
        url: String, uploadUrl: String, duration: Int, threadCount: Int, transactionId: String
    ) {
        mContext = context
        downloadTestResultListener = listener
        downloadPartListener = partListener
        broadbandTestThreadCount = threadCount
        downloadedBytes = ArrayList()
        arrDownloadMbps = ArrayList()
        // The counter is zeroed and the error guard cleared so bytes or errors from an earlier
        // test do not leak into this one.
        bytesRead.set(0)
        downloadErrorReported = false
        // Duration is in milliseconds and the sample count in whole seconds: 15000 ms gives 15.
        asyncTask = DownloadTestTask(url, duration / 1000, null, context, "", uploadUrl, duration.toLong(), transactionId)
        asyncTask.execute()
    }

    fun startUploadTest(
        context: Context, listener: SpeedTestResultListener?, partListener: PartialTestResultListener?,
        url: String, uploadUrl: String, fileName: String?, duration: Int, threadCount: Int, transactionId: String
    ) {
        mContext = context
        uploadTestResultListener = listener
        uploadPartListener = partListener
        broadbandTestThreadCount = threadCount
        // A null fileName is passed on as an empty string.
        asyncTask = UploadTestTask(context, uploadUrl, url, duration / 1000, transactionId, fileName ?: "", duration.toLong())
        asyncTask.execute()
    }

    /** Pings the first public hop on the way to target count times and sends the delays. */
    fun pingHost(context: Context, listener: PingTestResultListener?, count: Int, target: String, transactionId: String) {
        mContext = context
        // Runs on a new thread because TraceRoute and the ping command block.
        Thread(PingTestRunnable(this, context, count, listener, target, transactionId)).start()
    }

    fun startTimer() {
        // Only valid while asyncTask is a DownloadTestTask; otherwise the cast throws
        // ClassCastException.
        DownloadTimerStarter(asyncTask as DownloadTestTask).run()
    }

    fun startUploadTimer(startTraffic: Long, startTime: Long) {
        // Only valid while asyncTask is an UploadTestTask; otherwise the cast throws
        // ClassCastException.
        UploadTestStarter(asyncTask as UploadTestTask, startTraffic, startTime).run()
    }

    /** Reads one download stream after another until the test stops, counting the bytes. */
    fun download(url: URL, manager: NetworkSpeedManager) {
        val buffer = ByteArray(16384)
        // When a stream ends before the test does, the URL is opened again, so each worker keeps
        // downloading for the whole test.
        while (manager.isBroadbandTestRunning) {
            val connection = url.openConnection() as HttpURLConnection
            connection.inputStream.use { input ->
                var read = input.read(buffer)
                // The running flag is checked after every read, so a worker stops within one
                // buffer of the test ending.
                while (read != -1 && manager.isBroadbandTestRunning) {
                    manager.bytesRead.addAndGet(read.toLong())
                    read = input.read(buffer)
                }
            }
            connection.disconnect()
        }
    }

    /** Each timer tick: the bytes of the last second become a sample; a failed download ends the test. */
    fun addToDownloadArray(timer: CountDownTimer?) {
        // getAndSet reads and zeroes in one step, so bytes a worker adds between reading and
        // resetting are not lost. Example: 1,310,720 bytes in a tick give 1310720 × 8 / 1024 /
        // 1024 = 10.0 Mbps.
        val bytes = bytesRead.getAndSet(0)
        downloadedBytes.add(bytes)
        arrDownloadMbps.add(bytes * 8.0 / 1024 / 1024)
        // The second argument is the number of samples taken so far.
        downloadPartListener?.onPartialTestResult(arrDownloadMbps.last(), downloadedBytes.size)
        if (isError) {
            // CountDownTimer.cancel does not call onFinish, so it is called here by hand to end
            // the test at once.
            timer?.cancel()
            timer?.onFinish()
        }
    }

    /** A failed download is reported once, by the task or by the timer, whichever sees it first. */
    private fun reportDownloadError() {
        if (!downloadErrorReported) {
            downloadErrorReported = true
            downloadTestResultListener?.onError()
        }
    }

    fun onDownloadTestFinished(context: Context, url: String, duration: Long, transactionId: String) {
        // Clearing the flag ends the read loops; cancelling the futures with true also interrupts
        // workers blocked in a read.
        isBroadbandTestRunning = false
        for (future in futureList) future.cancel(true)
        futureList.clear()
        val listener = downloadTestResultListener
        // On error no result is computed; the listener only gets onError, once.
        if (isError) {
            reportDownloadError()
            return
        }
        // The average uses the full test duration rather than the sample count. Example: 18 MiB in
        // 15000 ms gives 18 × 8 / 15 = 9.6 Mbps, which is MEDIUM.
        val mb = downloadedBytes.sum() / 1024f / 1024f
        val mbps = mb * 8f / (duration / 1000f)
        // With a duration of 0 the division gives Infinity (status FAST) or, with no bytes, NaN,
        // which matches no status, so the method returns with no callback.
        val stat = findStatus(mbps.toDouble(), broadbandTestStatus) ?: return
        listener?.onSpeedTestResult(arrDownloadMbps, mbps.toDouble(), stat.status, stat.name)
        // The current list is captured before the thread starts; the next test start assigns a new
        // list instead of changing this one.
        val samples = arrDownloadMbps
        Thread {
            if (SpeedTestReporter.sendSpeedTest(context, url, samples, mbps, mb, broadbandTestThreadCount, duration, 1, transactionId)) {
                listener?.uploadDataSuccess()
            } else {
                listener?.uploadDataFailure()
            }
        }.start()
    }

    /** Sum of the received (false) or sent (true) byte counters of all interfaces in /proc/net/dev. */
    fun readNetTrafficFile(sent: Boolean): Long {
        // Interface lines in /proc/net/dev contain a colon and the header lines do not. After the
        // colon, column 0 is received bytes and column 8 is transmitted bytes. On an exception the
        // total summed so far is returned.
        var total = 0L
        try {
            File("/proc/net/dev").forEachLine { line ->
                if (line.contains(":")) {
                    val columns = line.substringAfter(":").trim().split(Regex("\\s+"))
                    total += columns[if (sent) 8 else 0].toLong()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return total
    }

    /** Runs a ping command; null when no reply came back. */
    fun executeCmd(command: String, partial: Boolean, type: PING_TYPE): PingResult? {
        // Each output line containing "time=" gives one delay, such as 12.3 from "time=12.3 ms". A
        // value that cannot be parsed throws and is caught, ending the scan with the delays
        // collected so far. An empty list gives null rather than a result with a zero average.
        val delays = ArrayList<Double>()
        try {
            val process = Runtime.getRuntime().exec(command)
            process.inputStream.bufferedReader().forEachLine { line ->
                if (line.contains("time=")) delays.add(line.substringAfter("time=").substringBefore(" ").toDouble())
            }
            process.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return if (delays.isEmpty()) null else PingResult(delays, delays.average())
    }

    /** Pings ip count times, reports the delays to listener and sends them. */
    fun startDelayTest(ip: String, listener: PingTestResultListener, count: Int, transactionId: String) {
        val result = executeCmd("ping -c $count $ip", false, PING_TYPE.HOST)
        // The listener receives the result, even when it is null, before onError or the upload.
        listener.onPingResult(gatewayIp, host, ip, null, null, result)
        if (result == null) {
            listener.onError()
        } else if (PingResultsReporter.sendPingResults(mContext!!, ip, result.delays, result.delayAvg, count, 5, transactionId)) {
            listener.uploadDataSuccess()
        } else {
            listener.uploadDataFailure()
        }
    }

    /**
     * Stands between the trace-route test and the caller's listener: the full hop list is uploaded
     * first and only then handed on.
     */
    class TraceRouteDispatcher(
        @JvmSynthetic val listener: TraceRouteListener?,
        @JvmSynthetic private val context: Context,
        @JvmSynthetic private val testUrl: String,
        @JvmSynthetic private val transactionId: String?
    ) : TraceRouteListener {

        override fun onTraceRouteTestResult(testResultSegments: List<TraceRouteHop>) {
            // The string argument is not used by doInBackground.
            TraceRouteUploadTask(this, testResultSegments).execute("")
        }

        class TraceRouteUploadTask(
            @JvmSynthetic private val dispatcher: TraceRouteDispatcher,
            @JvmSynthetic private val testResultSegments: List<TraceRouteHop>
        ) :
            StringAsyncTask() {

            override fun onPreExecute() {
            }

            /**
             * The listener is called after the upload has finished, whether or not the upload
             * succeeded.
             */
            override fun onPostExecute(result: Void?) {
                if (dispatcher.listener != null) {
                    dispatcher.listener.onTraceRouteTestResult(testResultSegments)
                }
            }

            override fun doInBackground(vararg params: String): Void? {

                TraceRouteSender.sendTraceRoute(
                    dispatcher.context,
                    dispatcher.testUrl,
                    testResultSegments,
                    6,
                    dispatcher.transactionId
                )
                return null
            }
        }
    }

    /**
     * Stands between the trace-route test and the caller's partial-result listener, uploading each
     * hop on its own new thread before passing it on.
     */
    class PartialTraceResultRelay(
        @JvmSynthetic private val uploadUrl: String,
        @JvmSynthetic private val context: Context,
        @JvmSynthetic private val testUrl: String,
        @JvmSynthetic private val transactionId: String?, @JvmSynthetic val listener: PartialNetworkTraceListener?
    ) : PartialNetworkTraceListener {

        override fun onPartialTestResult(partialTestResult: TraceRouteHop) {
            Thread(PartialTraceUploadRunnable(this, partialTestResult)).start()
        }

        class PartialTraceUploadRunnable(
            @JvmSynthetic private val relay: PartialTraceResultRelay,
            @JvmSynthetic private val partialTestResult: TraceRouteHop
        ) : Runnable {

            override fun run() {
                // With an empty uploadUrl nothing is sent, but the hop is still forwarded.
                if (!TextUtils.isEmpty(relay.uploadUrl)) {
                    val payload = TraceRouteHopPayload(
                        relay.context,
                        relay.testUrl,
                        partialTestResult,
                        6,
                        relay.transactionId
                    ).json
                    WebService.sendJson(
                        relay.context, relay.uploadUrl,
                        payload, false, IoScopeHolder.getScope()
                    )
                }

                if (relay.listener != null) {
                    // Called on the upload thread, not the main thread.
                    relay.listener.onPartialTestResult(partialTestResult)
                }
            }
        }
    }

    /**
     * Runs TraceRoute towards target; the callback stores the returned address as ispIp, pings it,
     * reports, and then uploads.
     */
    class PingTestRunnable internal constructor(
        private val manager: NetworkSpeedManager,
        private val context: Context, private val pingCount: Int,
        private val listener: PingTestResultListener?, private val target: String, private val transactionId: String
    ) :
        Runnable {
        override fun run() {
            // get ISP IP address
            val ipCallback = IspIpCallback(this)
            TraceRoute(context, ipCallback).start(target, 4)
        }

        class IspIpCallback(private val pingRunnable: PingTestRunnable) :
            StringCallback {
            override fun onResult(result: String) {
                val pingCommand =
                    "ping -c " + pingRunnable.pingCount + " "
                // Stored on the manager, so a later ping path sees this value.
                pingRunnable.manager.ispIp = result

                // ping the ISP to test latency
                val ispIpPingResult: PingResult? =
                    pingRunnable.manager.executeCmd(pingCommand + pingRunnable.manager.ispIp, false,
                        PING_TYPE.ISP
                    )

                // The listener gets the ping result before any upload. Gateway and host are
                // whatever the manager currently holds; only the ISP result is set here.
                if (pingRunnable.listener != null) pingRunnable.listener.onPingResult(
                    pingRunnable.manager.gatewayIp, pingRunnable.manager.host,
                    pingRunnable.manager.ispIp, null,
                    ispIpPingResult, null
                )
                // shutdown lets the task that was already submitted run to the end and then
                // releases the thread.
                if (ispIpPingResult != null) {
                    // A new executor is created for every result and shut down once its upload ran.
                    val executor = Executors.newSingleThreadExecutor()
                    executor.submit(PingUploadRunnable(this, ispIpPingResult))
                    executor.shutdown()
                } else if (pingRunnable.listener != null) pingRunnable.listener.onError()
            }

            class PingUploadRunnable(
                private val callback: IspIpCallback,
                private val result: PingResult
            ) : Runnable {
                override fun run() {
                    // The upload names target as the address, while the delays came from pinging
                    // ispIp.
                    val status: Boolean = PingResultsReporter.sendPingResults(
                        callback.pingRunnable.context,
                        callback.pingRunnable.target,
                        result.delays,
                        result.delayAvg,
                        callback.pingRunnable.pingCount,
                        5,
                        callback.pingRunnable.transactionId
                    )
                    // The upload outcome is reported on the executor thread.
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
     * Starts broadbandTestThreadCount upload workers and hands the traffic reading and start time
     * to the upload timer on the main thread.
     */
    inner class UploadTestTask(
        val context: Context,
        val uploadUrl: String,
        private val testUrl: String,
        private val sampleCount: Int,
        val transactionId: String,
        private val fileName: String,
        val duration: Long
    ) : StringAsyncTask() {
        var index = 0
        val manager get() = this@NetworkSpeedManager
        val url get() = testUrl
        /**
         * Resets the error flag before the background step runs.
         */
        override fun onPreExecute() {
            isBroadbandTestRunning = true
            isError = false
        }

        /**
         * Reports onError when the task is cancelled, as the catch block below does.
         */
        override fun onCancelled() {
            if (uploadTestResultListener != null) uploadTestResultListener!!.onError()
        }

        override fun onPostExecute(result: Void?) {
            if (isError && uploadTestResultListener != null) uploadTestResultListener!!
                .onError()
        }

        override fun doInBackground(vararg params: String): Void? {
            try {
                mContext = context
                // Records the sent-byte total before any worker starts; startTraffic below is read
                // after the workers have been submitted.
                dataInit = readNetTrafficFile(true)
                val executor =
                    Executors.newFixedThreadPool(broadbandTestThreadCount)
                val handler = Handler(context.mainLooper)
                arrUploadMbps = ArrayList()
                var i = 0
                while (i < broadbandTestThreadCount) {
                    futureList.add(executor.submit(UploadWorker(this,executor)))
                    i++
                }
                // shutdown accepts no new tasks but lets the submitted workers keep running.
                executor.shutdown()
                val startTraffic = readNetTrafficFile(true)
                val time = System.currentTimeMillis()
                // The timer is started on the main looper with the traffic reading and start time
                // taken here.
                handler.post { this@NetworkSpeedManager.startUploadTimer(startTraffic, time) }
            } catch (e: Exception) {
                e.printStackTrace()
                // Cancels the manager's current task, which is this one when it was started by
                // startUploadTest.
                asyncTask.cancel(true)
                isError = true
            }
            return null
        }

    }

    /**
     * Starts broadbandTestThreadCount download workers on one URL and posts the download timer
     * start to the main thread.
     */
    internal inner class DownloadTestTask(
        private val downloadUrl: String, private val sampleCount: Int,
        private val label: String?, val context: Context, private val fileName: String,
        val uploadUrl: String, val duration: Long, val transactionId: String
    ) : StringAsyncTask() {
        var index = 0
        @JvmField val speedManager = this@NetworkSpeedManager
        val manager get() = speedManager
        val url get() = downloadUrl
        override fun onPreExecute() {
            isBroadbandTestRunning = true
            isError = false
        }

        override fun onCancelled() {
            reportDownloadError()
        }

        override fun onPostExecute(result: Void?) {
            if (isError) reportDownloadError()
        }

        override fun doInBackground(vararg params: String): Void? {
            try {
                // A malformed URL throws here, which ends in the catch block with isError set.
                val url = URL(downloadUrl)
                val executor =
                    Executors.newFixedThreadPool(broadbandTestThreadCount)
                var i = 0
                while (i < broadbandTestThreadCount) {
                    futureList.add(executor.submit(DownloadRunnable(this, url, executor)))
                    i++
                }
                executor.shutdown()
                val handler = Handler(context.mainLooper)
                handler.post { this@NetworkSpeedManager.startTimer() }
            } catch (e: Exception) {
                e.printStackTrace()
                asyncTask.cancel(true)
                isError = true
            }
            return null
        }

    }

    /**
     * Runs TraceRoute towards latencyHost, stores the returned address as ispIp and runs
     * startDelayTest against it.
     */
    class YoutubePingRunnable(
        private val manager: NetworkSpeedManager,
        private val context: Context,
        private val listener: PingTestResultListener,
        private val count: Int,
        private val transactionId: String
    ) :
        Runnable {
        override fun run() {
            val ipResultCallback = YoutubeIspCallback(this)
            val traceRoute = TraceRoute(context, ipResultCallback)
            traceRoute.start(manager.latencyHost, 4)
        }

        class YoutubeIspCallback(private val youtubeRunnable: YoutubePingRunnable) :
            StringCallback {
            override fun onResult(result: String) {
                // The ping runs on the same thread that delivered the callback.
                youtubeRunnable.manager.ispIp = result
                // do ping task, on send results
                youtubeRunnable.manager.startDelayTest(result, youtubeRunnable.listener, youtubeRunnable.count,
                    youtubeRunnable.transactionId
                )
            }
        }
    }

}
