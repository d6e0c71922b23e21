package net.torrerio.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.concurrent.Executors;

import app.dbtasks.LogTag;
import app.dbtasks.PushCommand;

public class VLagDialog extends Activity {
    private static final String TAG = LogTag.makeTag("VLagDialog");
    private PushCommand notification;
    public static int activeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        notification = getIntent().getParcelableExtra("push_notification");

        if (!Utils.isWebViewOrChromeEnabled(getApplicationContext())) {
            finish();
            return;
        }
        String iconCacheAddress = notification.getVlagIconCachePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(iconCacheAddress, options);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);

        //This part is for working with dimension
        Display display = ((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        int height = dm.widthPixels < dm.heightPixels ? dm.heightPixels : dm.widthPixels;
        width = scaleSize(width, dm.density, 480, 800);
        height = scaleSize(height, dm.density, 800, 1280);
        width = Math.min(width, dm.widthPixels);
        height = Math.min(height, dm.heightPixels);
        getWindow().setLayout(width, height);
        //End of working with dimension//

        //Main Layout
        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(240), dpToPx(240)));
        mainLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout llMaster = new RelativeLayout(this);
        llMaster.setBackground(new ColorDrawable(Color.TRANSPARENT));

        // Anchor view in the middle of the layout; the web view is placed relative to it
        View center = new View(this);
        center.setId(View.generateViewId());
        RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(dpToPx(1), dpToPx(1));
        cp.addRule(RelativeLayout.CENTER_IN_PARENT);
        llMaster.addView(center, cp);

        try {
            WebView webBox = new WebView(this);
            webBox.setOnTouchListener(new WebViewTouchListener(this));
            webBox.setVerticalScrollBarEnabled(false);
            webBox.setHorizontalScrollBarEnabled(false);
            webBox.setPadding(0, 0, 0, 0);
            webBox.getSettings().setJavaScriptEnabled(true);
            webBox.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webBox.setBackgroundColor(Color.TRANSPARENT);

            if (notification.getEffectiveUrl() != null) {
                if (!TextUtils.isEmpty(notification.getVlagHtmlContent()))
                    webBox.loadDataWithBaseURL(notification.getEffectiveUrl(), notification.getVlagHtmlContent(), "text/html", "UTF-8", null);
                else
                    webBox.loadUrl(notification.getEffectiveUrl());
            }
            RelativeLayout.LayoutParams wb = new RelativeLayout.LayoutParams(dpToPx(180), dpToPx(90));
            wb.addRule(RelativeLayout.RIGHT_OF, center.getId());
            wb.addRule(RelativeLayout.BELOW,center.getId());
            llMaster.addView(webBox, wb);
        }catch(Exception e){
            finish();
        }
        //Image
        ImageView imageView = new ImageView(this);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        imageView.setOnClickListener(new ImageClickListener(this));
        RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(dpToPx(80), dpToPx(80));
        ip.addRule(RelativeLayout.CENTER_IN_PARENT);
        llMaster.addView(imageView, ip);

        mainLayout.addView(llMaster, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //AddContentView
        setContentView(mainLayout);

        if (notification.getWaitTime() > 0) {
            DialogFinisher dialogFinisher = new DialogFinisher(this);
            Handler dialogFinisherHandler = new Handler();
            dialogFinisherHandler.postDelayed(dialogFinisher, notification.getWaitTime());
        }
    }

    private int scaleSize(int size, float density, int minSize, int maxSize) {
        int dpSize = (int) (size / density);
        double scaleFactor;
        if (dpSize <= minSize) {
            scaleFactor = 1.0;
        } else if (dpSize >= maxSize) {
            scaleFactor = 0.5;
        } else {
            scaleFactor = 0.5 + (0.5 * (maxSize - dpSize) / (maxSize - minSize));
        }
        return (int) (size * scaleFactor);
    }

    @Override
    protected void onStop() {
        if (Utils.isScreenOn(this) && notification != null) {
            String transactionId = notification.getTransactionId();
            if (!TextUtils.isEmpty(transactionId)) {
                Executors.newSingleThreadExecutor().submit(new VLagDialogRunnable(this, transactionId, 20, null));
            }
        }
        super.onStop();
    }

    public int dpToPx(int dp) {
        Resources r = getResources();
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return Math.round(pixels);
    }

    static void openAndFinish(VLagDialog dialog) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.notification.getThirdPartyKey()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialog.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            if (!TextUtils.isEmpty(dialog.notification.getAppUid())) {
                Intent intent = dialog.getPackageManager().getLaunchIntentForPackage(dialog.notification.getAppUid());
                if (intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + dialog.notification.getAppUid()));
                }
                dialog.startActivity(intent);
            }
        } catch (Exception e) {
        }
        dialog.finish();
    }
}
