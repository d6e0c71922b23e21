/*
 * Places a phone call to the notification's msisdn as a non-silent LaunchPromotion. isReady()
 * reports whether the device has telephony and a non-empty msisdn is present. execute() builds the
 * intent and starts it. The intent depends on permission: with CALL_PHONE granted it calls at
 * once, otherwise it opens the dialer with the number filled in.
 */
package app.dbtasks;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

public class CallAction extends LaunchPromotion {
    public CallAction(Context context, PushCommand notification) {
        super(context, notification);
    }

    @Override
    protected boolean isReady() {
        boolean featureSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        boolean msisdnProvided = !TextUtils.isEmpty(notification.getMsisdn());
        if (!featureSupported) return false;
        if (!msisdnProvided) return false;
        return true;
    }

    @Override
    protected boolean isSilent() {
        return false;
    }

    @Override
    protected Intent buildIntent() {
        // For msisdn "123" the URI is "tel:123".
        final Uri intentUri = Uri.parse("tel:" + notification.getMsisdn());
        final Intent intent;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            intent = new Intent(Intent.ACTION_CALL, intentUri);
        } else {
            intent = new Intent(Intent.ACTION_DIAL, intentUri);
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void launchAction() {
        final Intent intent = buildIntent();
        context.startActivity(intent);
    }

    @Override
    public void execute() {
        launchAction();
    }
}
