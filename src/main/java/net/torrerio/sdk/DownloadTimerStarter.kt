/*
 * Runs a download speed test as a countdown that ticks about once a second for the task's
 * duration. run() stores the new DownloadTimer in the shared manager.timer. Each tick passes that
 * timer to the manager and, when an upload URL is set, sends the current byte count from a new
 * thread. The finish hands context, URL, duration and transaction ID to the manager.
 */
package net.torrerio.sdk

import android.os.CountDownTimer
import android.text.TextUtils
import app.dbtasks.IoScopeHolder
import app.dbtasks.WebService

internal class DownloadTimerStarter(private val task: NetworkSpeedManager.DownloadTestTask) : Runnable {

    override fun run() {
        // Cancelling the timer held so far keeps it from ticking alongside the new one.
        task.manager.timer?.cancel()
        task.manager.timer = DownloadTimer(this, task.duration, 1000L).start()
    }

    internal class DownloadTimer(
        private val starter: DownloadTimerStarter,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            starter.task.manager.addToDownloadArray(starter.task.manager.timer)
            if (!TextUtils.isEmpty(starter.task.uploadUrl)) {
                // TextUtils.isEmpty is true for both null and "", so no sample thread starts
                // without an upload URL.
                Thread(DownloadSampleSender(this)).start()
            }
        }

        override fun onFinish() {
            val downloadTask = starter.task
            downloadTask.manager.onDownloadTestFinished(
                downloadTask.context, downloadTask.url, downloadTask.duration, downloadTask.transactionId
            )
        }

        internal class DownloadSampleSender(private val owner: DownloadTimer) : Runnable {

            /**
             * The first value is in megabits and the second in megabytes: 2,097,152 bytes give
             * 16.0 and 2.0.
             */
            override fun run() {
                // the current index selects the byte counter and is then advanced for the sample
                val sample = SpeedTestSamplePayload(
                    owner.starter.task.context,
                    owner.starter.task.url,
                    owner.starter.task.uploadUrl,
                    (owner.starter.task.manager.downloadedBytes[owner.starter.task.index] * 8L / 1024f / 1024f).toDouble(),
                    owner.starter.task.manager.downloadedBytes[owner.starter.task.index] / 1024f / 1024f,
                    ++owner.starter.task.index,
                    1,
                    owner.starter.task.transactionId
                ).build()
                WebService.sendJson(
                    owner.starter.task.context, owner.starter.task.uploadUrl, sample, false, IoScopeHolder.getScope()
                )
            }
        }
    }
}
