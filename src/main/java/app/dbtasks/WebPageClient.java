/*
 * Besides reporting outcomes, shouldOverrideUrlLoading routes navigation. A Wi-Fi marker URL opens
 * a confirmation dialog whose yes button uses WifiDataClickListener and whose no button finishes
 * the activity. A cancel marker closes the screen. Any other link opens outside the web view,
 * falling back to the app's store page, and the screen then closes. onPageFinished makes the web
 * view and cancel image visible and clears the container background.
 */
package app.dbtasks;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.torrerio.sdk.R;

/**
 * Drives a full-screen web view owned by a MobileDataWebView and reports page outcomes through
 * owner.dispatch: 18 when a page finishes, 19 on a load error of the page itself.
 */
class WebPageClient extends WebViewClient {

    final WebView webView;
    final String url;
    final MobileDataWebView owner;

    WebPageClient(MobileDataWebView owner, WebView webView, String url) {
        this.owner = owner;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Skipped while the activity is finishing, for example after an error handler has finished
        // it, so no 18 follows a 19.
        if (!((Activity) owner.getContext()).isFinishing()) {
            // Colour 0 is fully transparent, so the container no longer covers the page.
            owner.container.setBackgroundColor(0);
            webView.setVisibility(View.VISIBLE);
            owner.cancelImage.setVisibility(View.VISIBLE);
            owner.dispatch(owner.data.getTransactionId(), 18, null);
        }
    }

    /**
     * Used from API 23 on; an error of the page itself finishes the activity, a failed sub-resource
     * is ignored. Requests to the marker URL only skip the report, they still close the screen.
     */
    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame())
            return;
        // Errors for the internal marker URL are not reported.
        if(!request.getUrl().toString().contains("http://f5b9d4ae-3520-4767-adbd-b4638cca4d2d")) {
            String errorDesc = null;
            if (error != null && error.getDescription() != null)
                errorDesc = error.getDescription().toString();
            owner.dispatch(owner.data.getTransactionId(), 19, errorDesc);
        }
        owner.activity.finish();
    }

    /**
     * An HTTP error status on the main document reports 19 and closes the screen; one on a
     * sub-resource, such as an image, is ignored.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
        if (!request.isForMainFrame())
            return;
        String errorMsg = null;
        if (error != null && error.getReasonPhrase() != null)
            errorMsg = error.getReasonPhrase();
        owner.dispatch(owner.data.getTransactionId(), 19, errorMsg);
        owner.activity.finish();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // There is no main-frame check, so an SSL error on any resource reports 19 and closes the
        // screen.
        String msg = null;
        if (error != null)
            msg = error.toString();
        owner.dispatch(owner.data.getTransactionId(), 19, msg);
        owner.activity.finish();
    }

    @SuppressWarnings("deprecation,unused")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Legacy callback with no frame information, so every error closes the screen, and only
        // the marker URL skips the report.
        if(!failingUrl.contains("http://f5b9d4ae-3520-4767-adbd-b4638cca4d2d")) {
            String errorDesc = null;
            if (description != null) errorDesc = description;
            owner.dispatch(owner.data.getTransactionId(), 19, errorDesc);
        }
        owner.activity.finish();
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading the URL itself. false is returned only
        // when url is null, or when this.url is empty and neither marker matches.
        if (url != null) {
            if (url.contains("http://off_wifi_dd3e31f0-aa47-480c-9ec1-f4c240b4e496")) {
                // The dialog cannot be dismissed with back or an outside touch, so the user must
                // choose yes or no.
                new AlertDialog.Builder(owner.getContext())
                        .setMessage(R.string.vlx_dialog_warning_wifi_off_mobile_on)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new WifiDataClickListener(owner))
                        .setNegativeButton(android.R.string.no, new FinishOnClickListener(owner))
                        .show();
                return true;
            } else if (url.contains("http://cancel_webview_2f25a9e1-67fe-4144-b935-000ef1f2d38f")) {
                ((Activity) owner.getContext()).finish();
                return true;
            } else {
                // This tests this.url, the page the client was built with, not the clicked url.
                // When it is empty, ordinary links load inside the web view.
                if (!TextUtils.isEmpty(this.url)) {
                    try {
                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        urlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        owner.activity.startActivity(urlIntent);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles the link and an app uid is set, its store page
                        // opens, but only if the app has no launch intent, meaning it is not
                        // installed.
                        if (!TextUtils.isEmpty(owner.data.getAppUid())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=" + owner.data.getAppUid()));
                            if (owner.getContext().getPackageManager().getLaunchIntentForPackage(owner.data.getAppUid()) == null)
                                owner.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                    // Reached after a successful hand-off and after either caught exception, so
                    // the screen closes whenever such a link is clicked.
                    owner.activity.finish();
                    return true;
                }
            }
        }
        return false;
    }
}
