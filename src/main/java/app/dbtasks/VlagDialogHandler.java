package app.dbtasks;

import android.app.Activity;
import android.content.Intent;

import net.torrerio.sdk.VLagDialog;

/**
 * Hands the vlag push on to VLagDialog and closes this screen.
 */
public class VlagDialogHandler extends DialogBase {
    public VlagDialogHandler(Activity activity, PushCommand promotion) {
        super(activity, promotion);
    }

    @Override
    public void showDialog() {
        Intent intent = new Intent(activity, VLagDialog.class);
        intent.putExtra("push_notification", promotion);
        activity.startActivity(intent);
        activity.finish();
    }
}
