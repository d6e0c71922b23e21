package app.dbtasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import net.torrerio.sdk.BroadcastDispatcher;
import net.torrerio.sdk.Utils;

/**
 * Confirmation dialog that starts monitoring mode.
 */
public class ConfirmDialog extends DialogBase {

    public ConfirmDialog(Activity activity, PushCommand promotion) {
        super(activity, promotion);
    }

    private void startMonitoring() {
        if (Utils.isServiceRunning(activity.getApplicationContext())) {
            try {
                long duration = Long.valueOf(promotion.getMessage());

                BroadcastDispatcher.getInstance().sendUpload(activity.getApplicationContext(), "net.torrerio.sdk.ACTION_MONITORING_MODE", promotion.getUploadUrl(), duration);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void showDialog() {

        if (TextUtils.isEmpty(promotion.getCustomMsgBody()) || TextUtils.isEmpty(promotion.getCustomMsgTitle())) {
            startMonitoring();
            activity.finish();

            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(promotion.getCustomMsgTitle())
                .setMessage(promotion.getCustomMsgBody())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        startMonitoring();

                        dialog.dismiss();
                        activity.finish();
                    }

                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }

                })
                .show();
    }

}
