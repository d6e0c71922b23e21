package app.dbtasks;

import android.view.View;

/**
 * Forwards view clicks to the owning {@link CancelableImageDialog}.
 */
class ViewClickListener implements View.OnClickListener {

    final CancelableImageDialog owner;

    /**
     * The owner is passed back to CancelableImageDialog, so one listener can serve one delegate.
     */
    ViewClickListener(CancelableImageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        CancelableImageDialog.handleClick(owner);
    }
}
