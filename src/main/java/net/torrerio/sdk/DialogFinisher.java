package net.torrerio.sdk;

/**
 * Finishes the given dialog when posted to a handler or thread.
 */
class DialogFinisher implements Runnable {
    final VLagDialog dialog;

    DialogFinisher(VLagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.finish();
    }
}
