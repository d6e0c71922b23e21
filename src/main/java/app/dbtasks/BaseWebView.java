package app.dbtasks;

import android.app.Activity;
import android.webkit.WebView;

public abstract class BaseWebView extends WebView {

    protected Activity activity;
    protected PushNotification2 data;

    public BaseWebView(Activity activity, PushNotification2 config) {
        super(activity);
        this.activity = activity;
        this.data = config;
    }

    protected void dispatch(String eventName, int status, String trackingUrl) {
        EventLogger.getInstance().logEvent(activity, eventName, status, trackingUrl);
    }

}
