package app.dbtasks;

import android.app.Activity;

/**
 * Default screen of a dialog command: the pushed page in an alert dialog.
 */
public class DialogPresenter extends AlertDialogHandler {
    public DialogPresenter(Activity activity, PushCommand promotion) {
        super(activity, promotion);
    }
}
