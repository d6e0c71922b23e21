package app.dbtasks;

import android.view.View;

/**
 * Forwards view clicks to the owning {@link ClickDelegate}.
 */
class ViewClickListener implements View.OnClickListener {

    final ClickDelegate owner;

    /**
     * The owner is passed back to ClickDelegate, so one listener can serve one delegate.
     */
    ViewClickListener(ClickDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ClickDelegate.handleClick(owner);
    }
}
