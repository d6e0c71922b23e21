package net.torrerio.sdk;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MultilineDialog owner;

    ExitDialogListener(MultilineDialog owner) {
        this.owner = owner;
    }

    /**
     * Records action 4 (dismissed), dismisses the dialog, then finishes the owner.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialogTracker.reportStatus(4);
        dialog.dismiss();
        owner.finish();
    }
}
