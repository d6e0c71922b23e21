package net.torrerio.sdk;

class DownloadSettingsListener implements SettingsDownloadListener {
    final SpeedTestController speedTester;
    final SpeedTestJob settings;
    final String serverUrl;

    DownloadSettingsListener(SpeedTestController tester, SpeedTestJob testSettings, String serverUrl){
        this.speedTester = tester;
        this.settings = testSettings;
        this.serverUrl = serverUrl;
    }

    @Override
    public void onSettingsDownloaded() {
        // duration and threadCount must be numeric strings, or parseInt throws before the test
        // starts.
        speedTester.speedManager.startDownloadTest(speedTester.context, null, null,
                settings.url, settings.uploadUrl, Integer.parseInt(settings.duration), Integer.parseInt(settings.threadCount),
                serverUrl);
    }
}
