/*
 * Reacts to load events of the web view inside an HtmlDialogView's dialog. A finished page reports
 * event 18 through owner.dispatch and then shows the dialog. A main-frame load error, HTTP error
 * or any SSL error dismisses the dialog, reports 19 with whatever description is available, and
 * finishes owner.activity. A link containing the marker address closes the dialog and the activity
 * instead of navigating.
 */
package app.dbtasks;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client for a page shown inside owner.alertDialog. The dialog stays hidden until the page has
 * loaded and is dismissed on an error of the page itself; a failed sub-resource leaves it open.
 */
class DialogWebViewClient extends WebViewClient {

    final HtmlDialogView owner;

    DialogWebViewClient(HtmlDialogView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // All three checks guard show(): the dialog may not exist yet, onPageFinished can fire
        // again for a dialog already on screen, and a finishing activity has no window to attach
        // it to. Event 18 goes out only when the dialog is actually shown.
        if (owner.alertDialog != null && !owner.alertDialog.isShowing() && !owner.activity.isFinishing()) {
            owner.dispatch(owner.data.getTransactionId(), 18, null);
            owner.alertDialog.show();
        }
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Sub-resource failures return here, so only a failure of the document itself closes the
        // dialog.
        if (!request.isForMainFrame())
            return;
        if (owner.alertDialog != null)
            owner.alertDialog.dismiss();
        // Errors for the internal marker URL are not reported.
        if(!request.getUrl().toString().contains("http://f5b9d4ae-3520-4767-adbd-b4638cca4d2d")) {
            String errorDesc = null;
            if (error != null && error.getDescription() != null)
                errorDesc = error.getDescription().toString();
            // With no error or no description, dispatch receives null as the detail.
            owner.dispatch(owner.data.getTransactionId(), 19, errorDesc);
        }

        // The activity is finished even for the marker URL, whose error was not reported.
        owner.activity.finish();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
        if (!request.isForMainFrame())
            return;
        if (owner.alertDialog != null)
            owner.alertDialog.dismiss();
        String errorMsg = null;
        if (error != null && error.getReasonPhrase() != null)
            errorMsg = error.getReasonPhrase();
        owner.dispatch(owner.data.getTransactionId(), 19, errorMsg);

        owner.activity.finish();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // There is no isForMainFrame check here, so an SSL error on any resource closes the dialog
        // and the activity.
        if (owner.alertDialog != null)
            owner.alertDialog.dismiss();
        String msg = null;
        if (error != null)
            msg = error.toString();
        owner.dispatch(owner.data.getTransactionId(), 19, msg);

        owner.activity.finish();
    }

    @SuppressWarnings("deprecation,unused")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Legacy callback with no frame information, so every reported error closes the dialog.
        if (owner.alertDialog != null)
            owner.alertDialog.dismiss();
        if(!failingUrl.contains("http://f5b9d4ae-3520-4767-adbd-b4638cca4d2d")) {
            String errorDesc = null;
            if (description != null) errorDesc = description;
            owner.dispatch(owner.data.getTransactionId(), 19, errorDesc);
        }

        owner.activity.finish();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the marker URL. Every other URL returns
        // false and loads in place.
        if (url != null && url.contains("http://f5b9d4ae-3520-4767-adbd-b4638cca4d2d")) {
            if (owner.alertDialog != null)
                owner.alertDialog.dismiss();
            owner.activity.finish();
            return true;
        }
        return false;
    }
}
