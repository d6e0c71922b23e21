/*
 * Runs an upload speed test as a countdown that ticks about once a second for the task's duration,
 * measuring traffic through manager.readNetTrafficFile(true). Each tick turns the bytes sent since
 * the previous tick into a rate and adds it to manager.arrUploadMbps. While the test runs, that
 * rate goes to the partial listener and, when an upload URL is set, to a sample post. Each tick
 * also stops the upload workers once the total since startTraffic reaches uploadLimit. The finish
 * averages the rate over the wall time since startTime, gives it to the result listener and
 * reports it on a background executor.
 */
package net.torrerio.sdk

import android.os.CountDownTimer
import android.text.TextUtils
import app.dbtasks.IoScopeHolder
import app.dbtasks.SpeedTestReporter
import app.dbtasks.WebService
import java.util.concurrent.Executors

internal class UploadTestStarter(
    private val task: NetworkSpeedManager.UploadTestTask,
    private val startTraffic: Long,
    private val startTime: Long
) : Runnable {

    override fun run() {
        // Cancelling the timer held so far keeps two countdowns from ticking at once.
        task.manager.timer?.cancel()
        task.manager.timer = UploadTimer(this, task.duration, 1000L).start()
    }

    internal class UploadTimer(
        private val starter: UploadTestStarter,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // dataInit holds the counter from the previous tick, so this is the MB sent in about
            // one second: 1,310,720 bytes give 1.25 MB and 10.0 as mbps.
            val mb =
                (starter.task.manager.readNetTrafficFile(true) - starter.task.manager.dataInit) / 1024f / 1024f
            val mbps = mb * 8f

            starter.task.manager.arrUploadMbps.add(mbps.toDouble())

            if (starter.task.manager.isBroadbandTestRunning) {
                if (!TextUtils.isEmpty(starter.task.uploadUrl)) {
                    Thread(UploadSampleSender(this, mbps, mb)).start()
                }
                // Elapsed whole seconds: a duration of 10,000 ms with 7,000 ms left gives 3.
                val testDuration = (starter.task.duration - millisUntilFinished) / 1000L
                val uploadListener = starter.task.manager.uploadPartListener
                if (uploadListener != null) {
                    uploadListener.onPartialTestResult(mbps.toDouble(), testDuration.toInt())
                }
            } else {
                // Once isBroadbandTestRunning is false, the timer is cancelled and onFinish runs
                // right away instead of at the end of the countdown.
                starter.task.manager.timer!!.cancel()
                onFinish()
            }

            starter.task.manager.dataInit = starter.task.manager.readNetTrafficFile(true)
            // stop all upload workers once the traffic limit is reached
            if (starter.task.manager.readNetTrafficFile(true) - starter.startTraffic >= starter.task.manager.uploadLimit) {
                // Clearing the flag makes the next tick take the branch that finishes the test.
                // Each worker is cancelled with interruption, and the list is then emptied.
                for (i in 0 until starter.task.manager.futureList.size) {
                    starter.task.manager.isBroadbandTestRunning = false
                    starter.task.manager.futureList[i].cancel(true)
                }
                starter.task.manager.futureList.clear()
            }
        }

        override fun onFinish() {
            val mb =
                (starter.task.manager.readNetTrafficFile(true) - starter.startTraffic) / 1024f / 1024f
            // The average uses the wall time since startTime, not the countdown length: 25 MB over
            // 10 s gives 20.0.
            val exeTime = (System.currentTimeMillis() - starter.startTime) / 1000f
            val mbps = mb * 8f / exeTime

            // When findStatus returns null, neither the listener nor the reporter runs.
            val speedStat = starter.task.manager.findStatus(
                mbps.toDouble(), starter.task.manager.broadbandTestStatus
            )
            speedStat?.let { stat ->
                val uploadTestResultListener = starter.task.manager.uploadTestResultListener
                uploadTestResultListener?.onSpeedTestResult(
                    starter.task.manager.arrUploadMbps, mbps.toDouble(), stat.status, stat.name
                )

                val executor = Executors.newSingleThreadExecutor()
                executor.submit(UploadResultReporter(this, mbps, mb))
                executor.shutdown()
            }
        }

        internal class UploadSampleSender(
            private val owner: UploadTimer,
            private val mbps: Float,
            private val mb: Float
        ) : Runnable {

            override fun run() {
                val sample = SpeedTestSamplePayload(
                    owner.starter.task.context,
                    owner.starter.task.url,
                    owner.starter.task.uploadUrl,
                    mbps.toDouble(),
                    mb,
                    ++owner.starter.task.index,
                    2,
                    owner.starter.task.transactionId
                ).build()
                WebService.sendJson(
                    owner.starter.task.context, owner.starter.task.uploadUrl, sample, false, IoScopeHolder.getScope()
                )
            }
        }

        internal class UploadResultReporter(
            private val owner: UploadTimer,
            private val mbps: Float,
            private val mb: Float
        ) : Runnable {

            override fun run() {
                // The boolean from sendSpeedTest selects the success or failure callback; with no
                // listener set, neither is called.
                if (SpeedTestReporter.sendSpeedTest(
                        owner.starter.task.context,
                        owner.starter.task.url,
                        owner.starter.task.manager.arrUploadMbps,
                        mbps,
                        mb,
                        owner.starter.task.manager.broadbandTestThreadCount,
                        owner.starter.task.duration,
                        2,
                        owner.starter.task.transactionId
                    )
                ) {
                    owner.starter.task.manager.uploadTestResultListener?.uploadDataSuccess()
                } else {
                    owner.starter.task.manager.uploadTestResultListener?.uploadDataFailure()
                }
            }
        }
    }
}
