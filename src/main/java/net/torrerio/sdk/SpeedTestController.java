package net.torrerio.sdk;

import android.content.Context;

import app.dbtasks.DeviceStatusLauncher;
import app.dbtasks.IoScopeHolder;

/**
 * STReceiver's callback: runs the pushed speed test and sends the device status on request.
 */
class SpeedTestController implements RequestCallback {
    private static SpeedTestController instance;
    Context context;
    final NetworkSpeedManager speedManager = new NetworkSpeedManager();

    static synchronized SpeedTestController getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedTestController();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    @Override
    public void onComplete(String transactionId) {
        DeviceStatusLauncher.INSTANCE.sendDeviceStatus(context, transactionId, false, IoScopeHolder.INSTANCE.getScope());
    }

    /**
     * The job's testType is the result's: 1 download, 2 upload, 5 ping.
     */
    @Override
    public void onDataReady(SpeedTestJob job, String transactionId) {
        SettingsDownloadListener listener;
        switch (job.testType) {
            case "1":
                listener = new DownloadSettingsListener(this, job, transactionId);
                break;
            case "2":
                listener = new UploadSettingsListener(this, job, transactionId);
                break;
            case "5":
                listener = new PingSettingsListener(this, job, transactionId);
                break;
            default:
                return;
        }
        listener.onSettingsDownloaded();
    }

    /**
     * No sender of the promotion widget broadcast exists in the SDK.
     */
    @Override
    public void onStatus(String htmlUrl, String appName, String htmlContent) {
    }
}
