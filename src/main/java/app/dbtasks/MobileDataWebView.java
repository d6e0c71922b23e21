package app.dbtasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MobileDataWebView extends BaseWebView {

    FrameLayout container;
    ImageView cancelImage;

    public MobileDataWebView(Activity activity, PushCommand data, FrameLayout container) {
        super(activity, data);
        this.container = container;
        setupWebView();
    }

    final void setMobileDataEnabled(boolean enabled) {
        try {

            ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Field mServiceField = Class.forName(connectivity.getClass().getName()).getDeclaredField("mService");
            mServiceField.setAccessible(true);
            Object mService = mServiceField.get(connectivity);

            Method setMobileDataEnabledMethod = Class.forName(mService.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(mService, enabled);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCancelImageView(ImageView cancelImageView) {
        cancelImage = cancelImageView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView() {

        try {
            getSettings().setJavaScriptEnabled(true);
            getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            setVisibility(View.INVISIBLE);

            if (!TextUtils.isEmpty(data.getCustomMsgBody())) {
                loadDataWithBaseURL(data.getEffectiveUrl(), data.getCustomMsgBody(), "text/html", "UTF-8", null);
            } else {
                loadUrl(data.getEffectiveUrl());
            }

            String partnerAppCallBackUrl = data.getThirdPartyKey();
            setWebViewClient(new WebPageClient(this, this, partnerAppCallBackUrl));
        } catch (Exception exp) {
            activity.finish();
        }

    }

    private static final String TAG = LogTag.makeTag("WebViewView");

}
