/*
 * Asks the user, in an alert built from the custom title and body, whether to open the screen
 * named by the promotion's intent action. With no action set, it just finishes the activity. OK
 * fires an intent with that action, adding a package URI for this app when requested. Cancel
 * finishes the activity.
 */
package app.dbtasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class SettingsDialogHandler extends DialogBase {
    public SettingsDialogHandler(Activity activity, PushCommand promotion) {
        super(activity, promotion);
    }

    @Override
    public void showDialog() {
        if (promotion.getIntentAction() != null) {
            // setCancelable(false) blocks back presses and outside taps, so the dialog closes only
            // through its buttons, and each button ends by finishing the activity.
            new AlertDialog.Builder(activity)
                    .setTitle(promotion.getCustomMsgTitle())
                    .setMessage(promotion.getCustomMsgBody())
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(promotion.getIntentAction());
                                if (promotion.isAddPackageUri()) {
                                    // This builds a "package:" URI carrying this app's package
                                    // name, so a screen that accepts such data opens for this app.
                                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                    intent.setData(uri);
                                }
                                // NEW_TASK starts the target in a separate task, which stays open
                                // after this activity finishes.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                // startActivity throws ActivityNotFoundException when nothing
                                // handles the action. That lands here, and the finally block still
                                // finishes the activity.
                                e.printStackTrace();
                            } finally {
                                activity.finish();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            activity.finish();
                        }
                    })
                    .show();
        } else {
            activity.finish();
        }
    }
}
