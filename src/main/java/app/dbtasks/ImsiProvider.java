/*
 * Reads the subscriber id (IMSI) from the telephony service; any exception is rethrown wrapped
 * with its cause, and a null result is passed back unchanged.
 */
package app.dbtasks;

import android.annotation.SuppressLint;
import android.content.Context;

class ImsiProvider extends PhoneIdentifier {

    public ImsiProvider(Context context) {
        super(context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String readIdentifier() throws Exception {
        try {
            return telephony.getSubscriberId();
        } catch (Exception e) {
            throw new Exception("Exception occurs in TMDeviceIMSI.getDeviceId() while getting telephonyManager.getSubscriberId()", e);
        }
    }
}
