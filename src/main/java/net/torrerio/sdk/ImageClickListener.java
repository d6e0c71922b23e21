package net.torrerio.sdk;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final VLagDialog dialog;

    ImageClickListener(VLagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        VLagDialog.openAndFinish(dialog);
    }
}
