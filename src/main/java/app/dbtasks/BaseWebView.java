package app.dbtasks;

import android.app.Activity;
import android.webkit.WebView;

public abstract class BaseWebView extends WebView {

    protected Activity activity;
    protected PushCommand data;

    public BaseWebView(Activity activity, PushCommand config) {
        super(activity);
        this.activity = activity;
        this.data = config;
    }

    protected void dispatch(String eventName, int status, String trackingUrl) {
        EventLogger.getInstance().logEvent(activity, eventName, status, trackingUrl);
    }

}
