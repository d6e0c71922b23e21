/*
 * Base for notification actions. Subclasses implement display and use these helpers to build
 * pending intents and the notification channel from the context given to the constructor. On API
 * 31 and higher, both pending-intent helpers start NotificationOpenedReceiver as an activity and
 * wrap the original intent's action and extras. Below API 31 the given intent is used as is: as a
 * broadcast or an activity, with FLAG_IMMUTABLE added from API 23. ensureNotificationChannel
 * creates the shared channel or refreshes its name.
 */
package app.dbtasks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import net.torrerio.sdk.NotificationOpenedReceiver;
import net.torrerio.sdk.SdkPreferences;

public abstract class NotificationActionBase {
    /**
     * Used for every intent, pending intent and channel-name lookup in this class.
     */
    private Context context;

    public NotificationActionBase(Context context) {
        this.context = context;
    }

    /**
     * Routes through NotificationOpenedReceiver, keeping the action and extras of the given intent;
     * the pushed notification goes as push_notification_from_pending_intent.
     */
    private Intent wrapIntent(Intent intent) {
        // CLEAR_TOP together with SINGLE_TOP reuses an instance of the target that is already on
        // top of the task, instead of stacking a new one.
        Intent resultIntent = new Intent(context, NotificationOpenedReceiver.class).
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // With a null intent or one without extras, the wrapper carries only its component and
        // flags, with no action or extras.
        if (intent != null && intent.getExtras() != null) {
            resultIntent.setAction(intent.getAction()).putExtras(intent.getExtras());
            // The push_notification extra is copied a second time under the key the receiver
            // reads. If it is absent, null is stored under that key.
            PushCommand push = intent.getExtras().getParcelable("push_notification");
            resultIntent.putExtra("push_notification_from_pending_intent", push);
        }
        return resultIntent;
    }

    public Context getContext() {
        return context;
    }

    public abstract void display();

    protected PendingIntent createBroadcastPendingIntent(final int requestCode, final Intent intent) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        // From API 31 this returns an activity PendingIntent aimed at the wrapper rather than a
        // broadcast, just as createActivityPendingIntent does.
        if (sdkVersion >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, requestCode, wrapIntent(intent),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (sdkVersion >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23. FLAG_UPDATE_CURRENT replaces the extras of an
            // existing PendingIntent with the same request code and intent instead of keeping the
            // old ones.
            return PendingIntent.getBroadcast(context, requestCode, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Below API 23 only FLAG_UPDATE_CURRENT is passed, because FLAG_IMMUTABLE doesn't exist
        // there.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected PendingIntent createActivityPendingIntent(final int requestCode, final Intent intent) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, requestCode, wrapIntent(intent),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (sdkVersion >= Build.VERSION_CODES.M) {
            return PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Creates the "torrerio" channel once; needs API 26 or higher, since NotificationChannel does
     * not exist before.
     */
    void ensureNotificationChannel(final PushCommand pushNotification, NotificationManager notificationManager) {

        // Returns null when no channel with the "torrerio" id exists yet, which sends the code
        // into the create branch.
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel("torrerio");

        if (notificationChannel == null) {
            notificationChannel = new NotificationChannel("torrerio",
                    SdkPreferences.getInstance().getPromotionChannelName(context), NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            // In Android's pattern format the values alternate between wait and vibrate durations
            // in milliseconds, starting with a 100 ms wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (!TextUtils.isEmpty(pushNotification.getAlertDialogBackgroundColor())) {
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException for any string it can't parse.
                notificationChannel.setLightColor(Color.parseColor(pushNotification.getAlertDialogBackgroundColor()));
            } else {
                notificationChannel.setLightColor(Color.MAGENTA);
            }
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            // Calling createNotificationChannel again with an existing id updates only the name.
            // Android keeps the channel's lights, vibration and importance as the user last left
            // them.
            notificationChannel.setName(SdkPreferences.getInstance().getPromotionChannelName(context));
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
