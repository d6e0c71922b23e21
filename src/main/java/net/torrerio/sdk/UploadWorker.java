package net.torrerio.sdk;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

/**
 * Posts this worker's share of the upload limit to the test URL and, on failure, stops the
 * executor and cancels the test.
 */
class UploadWorker implements Runnable {
    final NetworkSpeedManager.UploadTestTask task;
    final ExecutorService executor;

    UploadWorker(NetworkSpeedManager.UploadTestTask task, ExecutorService executor) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public void run() {
        NetworkSpeedManager manager = task.getManager();
        try {
            long size = manager.getUploadLimit() / manager.getBroadbandTestThreadCount();
            byte[] chunk = new byte[16384];
            HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(size);
            try (OutputStream out = connection.getOutputStream()) {
                for (long sent = 0; sent < size && manager.isBroadbandTestRunning; sent += chunk.length) {
                    out.write(chunk, 0, (int) Math.min(chunk.length, size - sent));
                }
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            // Stopped at the limit: the cancelled stream is no failure.
            if (!manager.isBroadbandTestRunning) {
                return;
            }
            e.printStackTrace();
            executor.shutdown();
            manager.asyncTask.cancel(true);
            manager.isError = true;
        }
    }
}
