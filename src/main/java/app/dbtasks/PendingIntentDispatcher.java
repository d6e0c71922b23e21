/*
 * An intent with the CUSTOM_BUTTON action goes to ActionReceiver. Otherwise the push extra is
 * turned into a promotion through ActionFactory.
 */
package app.dbtasks;

import android.app.Activity;
import android.content.Intent;

/**
 * From API 31 notification taps arrive as activity starts; this runs what the broadcast would have.
 */
public class PendingIntentDispatcher {
    public static int requestCode = 99;

    public static void dispatch(Activity activity, Intent intent) {
        if ("CUSTOM_BUTTON".equals(intent.getAction())) {
            new ActionReceiver().onReceive(activity, intent);
            return;
        }
        PushCommand push = intent.getParcelableExtra("push_notification_from_pending_intent");
        BasePromotion promotion = push == null ? null : ActionFactory.create(activity, push);
        // A missing extra, or a push for which the factory gives no promotion, ends here with
        // nothing reported.
        if (promotion == null) {
            return;
        }
        if ("vlx_delete_intent".equals(intent.getAction())) {
            promotion.reporter.reportStatus(4);
        } else {
            promotion.reporter.reportStatus(3);
            promotion.execute();
        }
    }
}
