package net.torrerio.sdk;

import net.torrerio.sdk.NetworkSpeedManager.DownloadTestTask;

import java.net.URL;
import java.util.concurrent.ExecutorService;

/**
 * Runs one download test and, on failure, stops the executor and cancels the test.
 */
class DownloadRunnable implements Runnable {
    final URL url;
    final ExecutorService executor;
    final DownloadTestTask task;

    DownloadRunnable(DownloadTestTask task, URL url, ExecutorService executor) {
        this.task = task;
        this.url = url;
        this.executor = executor;
    }

    @Override
    public void run() {
        try {
            NetworkSpeedManager manager = task.speedManager;
            manager.download(url, manager);
        } catch (Exception e) {
            e.printStackTrace();
            // Shutdown, cancel and error flag run together so the test ends marked as failed.
            executor.shutdown();
            task.speedManager.asyncTask.cancel(true);
            task.speedManager.isError = true;
        }
    }
}
