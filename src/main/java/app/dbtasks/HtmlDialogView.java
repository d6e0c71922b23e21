package app.dbtasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public class HtmlDialogView extends BaseWebView {

    AlertDialog alertDialog;

    public HtmlDialogView(Activity activity, PushCommand data) {
        super(activity, data);
        setupWebView();
    }

    public void setAlertDialog(AlertDialog alertDialog){
        this.alertDialog = alertDialog;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        setBackgroundColor(Color.TRANSPARENT);
        getSettings().setSupportZoom(false);
        getSettings().setAllowFileAccess(false);
        getSettings().setGeolocationEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setWebViewClient(new DialogWebViewClient(this));
        if (data.getEffectiveUrl() != null) {
            if (!TextUtils.isEmpty(data.getEffectiveUrl())) {
                if("launch_html_dialog".equals(data.getCommand()))
                    loadDataWithBaseURL(data.getEffectiveUrl(), data.getCustomMsgBody(), "text/html", "UTF-8", null);
                else
                    loadUrl(data.getEffectiveUrl());
            } else {
                activity.finish();
            }
        }
    }

}
