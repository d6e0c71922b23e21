/*
 * Base AlertDialog builder that stores the activity, web view and push settings for subclasses and
 * reports errors through EventLogger. The constructor calls the abstract showDialog after setting
 * these three fields but before any subclass fields are initialised, so showDialog may rely only
 * on the fields declared here.
 */
package app.dbtasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

public abstract class WebDialogBuilder extends AlertDialog.Builder {

    protected Activity activity;
    protected WebView webView;
    protected PushCommand settings;

    public WebDialogBuilder(Activity activity, WebView webView, PushCommand settings) {
        super(activity);
        this.activity = activity;
        this.webView = webView;
        this.settings = settings;
        showDialog();
    }

    protected abstract void showDialog();

    protected void reportError(String transactionId, int errorCode, String errorDetail) {
        EventLogger.getInstance().logEvent(activity, transactionId, errorCode, errorDetail);
    }
}
