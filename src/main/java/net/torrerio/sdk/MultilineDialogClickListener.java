package net.torrerio.sdk;

import android.content.DialogInterface;

class MultilineDialogClickListener implements DialogInterface.OnClickListener {
    final MultilineDialog dialog;

    MultilineDialogClickListener(MultilineDialog owner) {
        dialog = owner;
    }

    @Override
    public void onClick(DialogInterface dialog2, int which) {
        dialog2.dismiss();
        dialog.finish();
    }
}
