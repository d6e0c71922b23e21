package net.torrerio.sdk;

/** Told when the user has answered the data-usage consent screen. */
public interface DataUsageListener {
    void onCompleted();
}
