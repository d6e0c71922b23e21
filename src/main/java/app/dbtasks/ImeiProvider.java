/*
 * Reads the device IMEI, trying getDeviceId first and getImei when that yields nothing, and
 * returns an empty string instead of null.
 */
package app.dbtasks;

import android.annotation.SuppressLint;
import android.content.Context;

class ImeiProvider extends PhoneIdentifier {

    public ImeiProvider(Context context) {
        super(context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String readIdentifier() throws Exception {
        String value = null;
        try {
            value = telephony.getDeviceId();
            // An empty string counts as missing, just like null, before the fallback.
            if (value == null || value.isEmpty()) {
                value = telephony.getImei();
            }

        } catch (Exception | NoSuchMethodError e) {
            // Any failure, including a missing permission or getImei before API 26, is rethrown wrapped
            // with the cause.
            throw new Exception("Exception occurs in TMDeviceId.getDeviceId() while getting telephonyManager.getDeviceId()", e);
        }

        return value != null? value : "";
    }
}
