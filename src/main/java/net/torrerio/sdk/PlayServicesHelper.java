/*
 * Static helpers for three jobs: an Android 10 version check, a Google Play services availability
 * check, and a recorder that saves a delay-service date and day count in SdkPreferences. The
 * recorder then reports whether the stored date lies within that many days of today's date.
 */
package net.torrerio.sdk;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Date;

import app.dbtasks.DateFormats;
import app.dbtasks.DateRangeChecker;

public final class PlayServicesHelper {
    static boolean isAtLeastAndroid10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
    /**
     * Returns true only when Play services report SUCCESS. Any other status, or any exception from
     * the check, gives false, and a user-resolvable error also posts the library's error
     * notification first.
     */
    static boolean checkPlayServices(Context context) {
        try {
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            int status = api.isGooglePlayServicesAvailable(context);
            if (status != ConnectionResult.SUCCESS){
                if (api.isUserResolvableError(status)) {
                    try {
                        api.showErrorNotification(context, status);
                    } catch (NoSuchMethodError err) {
                        err.printStackTrace();
                    }
                    return false;
                }
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public static boolean recordResult(Context context, int actualDays) {
        SdkPreferences prefs = SdkPreferences.getInstance();
        // The date is saved before it is read back, so the range check compares the date just
        // stored against today.
        prefs.saveDelayServiceDate(context);
        prefs.setDelayServiceDays(context, actualDays);
        String delayServiceDate = prefs.getDelayServiceDate(context);
        String currentDate = DateFormats.getDateFormat().format(new Date());
        return DateRangeChecker.INSTANCE.isWithinDays(delayServiceDate, currentDate, actualDays);
    }
}
