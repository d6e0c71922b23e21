/*
 * Process-wide source of telephony identifiers. getIdentifier picks a PhoneIdentifier for the
 * requested SimInfoType and reads it only when permission allows and, from Android 10, carrier
 * privileges allow too. In every other case, including a failed read, it returns an empty string.
 */
package app.dbtasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceIdentity {
    private static volatile DeviceIdentity instance;

    private Context context;
    private TelephonyManager telephonyManager;

    private DeviceIdentity(Context context) {
        this.context = context;

        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Double-checked locking on the volatile field; the Context from the first call is kept, and
     * contexts passed later are ignored.
     */
    public static DeviceIdentity getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdentity.class) {
                if (instance == null) {
                    instance = new DeviceIdentity(context);
                }
            }
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public String getIdentifier(SimInfoType type) {
        PhoneIdentifier phoneIdentifier = PhoneIdentifierFactory.create(type, context);

        String value = "";

        if (phoneIdentifier.hasPhoneStatePermission()) {
            try {
                // Below API 29 (Q) the phone-state permission is enough. From Q on, the read also
                // needs carrier privileges, otherwise value stays empty.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    value = phoneIdentifier.readIdentifier();
                } else {
                    if (telephonyManager.hasCarrierPrivileges()) {
                        value = phoneIdentifier.readIdentifier();
                    }
                }
            } catch (Exception e) {

            }
        }

        return value != null ? value : "";
    }
}
