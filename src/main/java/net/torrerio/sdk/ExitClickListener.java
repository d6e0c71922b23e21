package net.torrerio.sdk;

import android.app.Activity;
import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final MultilineDialog dialog;

    ExitClickListener(MultilineDialog owner) {
        dialog = owner;
    }

    /**
     * Records action 3, dismisses the dialog, then finishes the owner, which must be an Activity
     * or the cast throws.
     */
    @Override
    public void onClick(DialogInterface dialog2, int which) {
        dialog.dialogTracker.reportStatus(3);
        dialog2.dismiss();
        ((Activity) dialog).finish();
    }
}
