/*
 * Shared base for promotions: it holds the context, the PushCommand and a Reporter bound to the
 * command's transaction id, and subclasses decide readiness and what start does.
 */
package app.dbtasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public abstract class BasePromotion implements Callback {
    protected Context context;
    protected PushCommand config;
    protected net.torrerio.sdk.Reporter reporter;

    public BasePromotion(Context context, PushCommand config) {
        this.context = context;
        this.config = config;
        this.reporter = new net.torrerio.sdk.Reporter(context, config.getTransactionId());
    }

    protected abstract boolean isReady();

    /**
     * Builds a PushNotification by default; a subclass can override this to supply another
     * NotificationActionBase.
     */
    protected NotificationActionBase createPromotionView(PushCommand config, Bitmap logo, Intent intent, BroadcastReceiver clickReceiver, Context context) {
        return new PushNotification(context, config, logo, intent, clickReceiver);
    }

    public abstract void start();

}
