/*
 * A single callback with no arguments, named for settings having downloaded.
 */
package net.torrerio.sdk;

public interface SettingsDownloadListener {
    void onSettingsDownloaded();
}
