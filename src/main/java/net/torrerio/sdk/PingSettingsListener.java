package net.torrerio.sdk;

class PingSettingsListener implements SettingsDownloadListener {
    final SpeedTestController speedTester;
    final SpeedTestJob settings;
    final String transactionId;

    PingSettingsListener(SpeedTestController tester, SpeedTestJob testSettings, String transactionId){
        this.speedTester = tester;
        this.settings = testSettings;
        this.transactionId = transactionId;
    }

    @Override
    public void onSettingsDownloaded() {
        // sampleCount must be a numeric string, or parseInt throws before the ping starts.
        speedTester.speedManager.pingHost(speedTester.context, null, Integer.parseInt(settings.sampleCount),
                settings.url, transactionId);
    }
}
