package net.torrerio.sdk;

class DownloadSettingsListener implements SettingsDownloadListener {
    final TorrerioService service;
    final SpeedTestJob settings;
    final String serverUrl;

    DownloadSettingsListener(TorrerioService service, SpeedTestJob testSettings, String serverUrl){
        this.service = service;
        this.settings = testSettings;
        this.serverUrl = serverUrl;
    }

    @Override
    public void onSettingsDownloaded() {
        // duration and threadCount must be numeric strings, or parseInt throws before the test
        // starts.
        service.networkSpeedManager.startDownloadTest(service.getApplicationContext(), null, null,
                settings.url, settings.uploadUrl, Integer.parseInt(settings.duration), Integer.parseInt(settings.threadCount),
                serverUrl);
    }
}
