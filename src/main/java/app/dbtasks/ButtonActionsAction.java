/*
 * start turns the reporter off and then loads the push's icon. The notification is built only when
 * BitmapDownloader calls onBitmapReady, so nothing is shown before the bitmap step ends.
 */
package app.dbtasks;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Posts the push as a notification whose buttons run their actions through ActionReceiver.
 */
public class ButtonActionsAction extends BasePromotion implements BitmapDownloader.OnBitmapReadyListener {

    public ButtonActionsAction(Context context, PushCommand config) {
        super(context, config);
    }

    @Override
    public void start() {
        reporter.setActive(false);
        new BitmapDownloader(context, config, config.getIconUrl(), this).load();
    }

    @Override
    public void onBitmapReady(Context ctx, PushCommand config, Bitmap bitmap) {
        new PushNotification(context, config, bitmap, null, new ActionReceiver()).display();
    }

    /**
     * Running the action directly takes the same path as start.
     */
    @Override
    public void execute() {
        start();
    }

    protected boolean isReady() {
        return true;
    }
}
