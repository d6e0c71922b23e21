/*
 * Implemented by SpeedTestController: a finished transaction, a ready test job, and HTML status
 * content.
 */
package net.torrerio.sdk;

interface RequestCallback {
    void onComplete(String transactionId);

    void onDataReady(SpeedTestJob job, String transactionId);

    void onStatus(String htmlUrl, String appName, String htmlContent);
}
