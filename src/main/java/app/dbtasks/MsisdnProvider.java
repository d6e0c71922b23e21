/*
 * Reads the line-1 phone number from the telephony service; any exception is rethrown wrapped with
 * its cause, and a null number is returned as null.
 */
package app.dbtasks;

import android.annotation.SuppressLint;
import android.content.Context;

class MsisdnProvider extends PhoneIdentifier {

    public MsisdnProvider(Context context) {
        super(context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String readIdentifier() throws Exception {
        try {
            return telephony.getLine1Number();
        } catch (Exception e) {
            throw new Exception("Exception occurs in TMDeviceMSISDN.getDeviceId() while getting telephonyManager.getLine1Number()", e);
        }
    }
}
