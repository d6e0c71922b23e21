package app.dbtasks;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

public abstract class PhoneIdentifier {

    protected Context context;
    protected TelephonyManager telephony;

    public PhoneIdentifier(Context context) {
        this.context = context;
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean hasPhoneStatePermission() {
        return ActivityCompat.checkSelfPermission(
                context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public abstract String readIdentifier() throws Exception;
}
