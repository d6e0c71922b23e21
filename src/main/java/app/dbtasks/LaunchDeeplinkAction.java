package app.dbtasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the pushed deep link; when the app it belongs to is not installed, its store page instead.
 */
public class LaunchDeeplinkAction extends LaunchPromotion {

    public LaunchDeeplinkAction(Context context, PushCommand config) {
        super(context, config);
    }

    @Override
    protected boolean isReady() {
        // buildIntent needs the url, unless appUID names an app that is not installed.
        String appUid = config.getAppUid();
        return !TextUtils.isEmpty(config.getUrl())
                || !TextUtils.isEmpty(appUid) && context.getPackageManager().getLaunchIntentForPackage(appUid) == null;
    }

    @Override
    protected boolean isSilent() {
        return false;
    }

    @Override
    protected Intent buildIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String appUid = config.getAppUid();
        if (!TextUtils.isEmpty(appUid) && context.getPackageManager().getLaunchIntentForPackage(appUid) == null) {
            intent.setData(Uri.parse("market://details?id=" + appUid));
        } else {
            intent.setData(Uri.parse(config.getUrl()));
        }
        return intent;
    }

    @Override
    protected void launchAction() {
        context.startActivity(buildIntent());
    }
}
