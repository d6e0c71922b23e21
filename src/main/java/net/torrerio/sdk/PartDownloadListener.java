/*
 * Callback given the sequence number of each part reported as downloaded.
 */
package net.torrerio.sdk;

interface PartDownloadListener {

    void onPartDownloaded(int partSequence);
}
