package net.torrerio.sdk;

class UploadSettingsListener implements SettingsDownloadListener {
    final SpeedTestController speedTester;
    final SpeedTestJob settings;
    final String transactionId;

    UploadSettingsListener(SpeedTestController tester, SpeedTestJob testSettings, String transactionId){
        this.speedTester = tester;
        this.settings = testSettings;
        this.transactionId = transactionId;
    }

    @Override
    public void onSettingsDownloaded() {
        // duration and threadCount are parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException here.
        speedTester.speedManager.startUploadTest(speedTester.context, null, null,
                settings.url, settings.uploadUrl, null, Integer.parseInt(settings.duration),
                Integer.parseInt(settings.threadCount), transactionId);
    }
}
