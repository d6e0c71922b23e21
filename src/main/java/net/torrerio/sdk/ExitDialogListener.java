package net.torrerio.sdk;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MultilineDialog dialog;

    ExitDialogListener(MultilineDialog owner) {
        dialog = owner;
    }

    /**
     * Records action 4 (dismissed), dismisses the dialog, then finishes the owner.
     */
    @Override
    public void onClick(DialogInterface dialog2, int which) {
        dialog.dialogTracker.reportStatus(4);
        dialog2.dismiss();
        dialog.finish();
    }
}
