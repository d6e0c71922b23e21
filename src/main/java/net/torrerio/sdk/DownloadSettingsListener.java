package net.torrerio.sdk;

class DownloadSettingsListener implements SettingsDownloadListener {
    final SpeedTestController speedTester;
    final SpeedTestJob settings;
    final String transactionId;

    DownloadSettingsListener(SpeedTestController tester, SpeedTestJob testSettings, String transactionId){
        this.speedTester = tester;
        this.settings = testSettings;
        this.transactionId = transactionId;
    }

    @Override
    public void onSettingsDownloaded() {
        // duration and threadCount must be numeric strings, or parseInt throws before the test
        // starts.
        speedTester.speedManager.startDownloadTest(speedTester.context, null, null,
                settings.url, settings.uploadUrl, Integer.parseInt(settings.duration), Integer.parseInt(settings.threadCount),
                transactionId);
    }
}
