package net.torrerio.sdk;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The Play services advertising id, fetched once; it blocks, so callers stay off the main thread.
 */
final class AdvertisingIdHolder {
    private static volatile String advertisingId;

    static void waitForAdvertisingId(Context context) {
        if (advertisingId != null) {
            return;
        }
        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            e.toString();
        }
    }

    static String getAdvertisingId() {
        return advertisingId;
    }
}
