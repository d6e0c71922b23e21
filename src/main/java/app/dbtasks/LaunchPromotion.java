/*
 * Runs a push promotion in two stages. start checks isReady, then either downloads the icon and
 * builds a notification through createPromotionView with the receiver attached, or goes straight
 * to launchAction. The receiver then reacts to the user's choice. Subclasses decide readiness,
 * silence and the launch itself.
 */
package app.dbtasks;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Launcher base: shows the push as a notification first unless silent; the tap runs launchAction.
 */
public abstract class LaunchPromotion extends BasePromotion implements BitmapDownloader.OnBitmapReadyListener, ContentFetcher.FetchCallback {
    protected PushCommand notification;

    /**
     * Cancels notification 99 on any action, reports 4 for the delete action or 3 for the OK
     * action, then unregisters itself, so one registration handles a single broadcast.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent data) {
            ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(99);
            if ("vlx_delete_intent".equals(data.getAction())) {
                reporter.reportStatus(4);
            } else if ("vlx_ok_intent".equals(data.getAction())) {
                reporter.reportStatus(3);
                launchAction();
            }
            ctx.unregisterReceiver(this);
        }
    };

    public LaunchPromotion(Context context, PushCommand config) {
        super(context, config);
        this.notification = config;
    }

    protected abstract boolean isSilent();

    protected abstract Intent buildIntent();

    protected abstract void launchAction();

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    @Override
    public void start() {
        if (!isReady()) {
            return;
        }
        // Both the payload flag and the subclass must allow a notification; if either one says
        // silent, the icon download is skipped.
        if (config.isNotSilent() && !isSilent()) {
            new BitmapDownloader(context, config, config.getIconUrl(), this).load();
        } else {
            launchAction();
        }
    }

    @Override
    public void onBitmapReady(Context ctx, PushCommand config, Bitmap bitmap) {
        Intent intent = new Intent("vlx_ok_intent").putExtra("push_notification", config);
        createPromotionView(config, bitmap, intent, getReceiver(), context).display();
    }

    @Override
    public void onFetched(Context ctx, PushCommand config, String content) {
        // The fetched content is not used here.
        launchAction();
    }

    @Override
    public void execute() {
        launchAction();
    }
}
