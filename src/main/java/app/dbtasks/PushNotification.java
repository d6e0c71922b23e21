/*
 * Builds and posts a system notification for a push command, with an optional picture, colour,
 * action buttons, and tap and dismiss intents. display() fills a NotificationCompat builder from
 * the command, registers the supplied receiver for the broadcasts those buttons and intents send,
 * then posts the notification under a fixed id. Taps on buttons, taps on the body and dismissals
 * all come back as broadcasts to that receiver.
 */
package app.dbtasks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import net.torrerio.sdk.R;

public class PushNotification extends NotificationActionBase {

    private Bitmap picture;
    private PushCommand notification;
    private BroadcastReceiver receiver;
    private Intent intent;

    public PushNotification(Context context, PushCommand notification, Bitmap image, Intent intent, BroadcastReceiver br) {
        super(context);

        this.notification = notification;
        this.picture = image;
        this.receiver = br;
        this.intent = intent;
    }

    @Override
    public void display() {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());
        builder.setContentTitle(notification.getTitle());
        builder.setContentText(notification.getMessage());

        // From Android O, a notification must name a channel, so it uses the torrerio channel
        // created just before it is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("torrerio");
        }

        try {
            if (picture != null) {
                // When there is a picture, a rich command also gets the expanded big-picture
                // style, and every command gets the picture as its large icon.
                if (notification.isRich()) {
                    NotificationCompat.BigPictureStyle picStyle = new NotificationCompat.BigPictureStyle();
                    // Sets the image to be displayed when the notification is expanded.
                    picStyle.bigPicture(this.picture)
                        // Sets the image to be displayed in place of the large icon in the notification content view.
                        .bigLargeIcon((Bitmap) null).build();
                    picStyle.setBigContentTitle(this.notification.getTitle());
                    picStyle.setSummaryText(this.notification.getMessage());
                    builder.setStyle(picStyle);
                }
                builder.setLargeIcon(this.picture);
            }
            // Any exception thrown while setting up the picture is swallowed. If it comes before
            // this step, the small icon is left unset.
            builder.setSmallIcon(R.drawable.vlx_ic_push_notification);
        } catch (Exception e) {

        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
        // is not caught here. With no colour given, the accent is magenta.
        if (!TextUtils.isEmpty(notification.getAlertDialogBackgroundColor())) {
            builder.setColor(Color.parseColor(notification.getAlertDialogBackgroundColor()));
        } else {
            builder.setColor(Color.MAGENTA);
        }
        if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT){
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        builder.setAutoCancel(true);

        builder.setShowWhen(false);

        ButtonAction[] buttons = this.notification.getButtonActions();
        if(buttons != null){
            // Each button gets its own request code, so their PendingIntents stay distinct.
            int btnId = 10000;
            for (int i = 0; i < buttons.length; i++) {
                ButtonAction button = buttons[i];
                // All buttons share the CUSTOM_BUTTON action; the extras copied from each button's
                // bundle tell them apart at the receiver.
                Intent intent = new Intent("CUSTOM_BUTTON");
                intent.putExtras(button.toBundle());
                // For three buttons the request codes are 10000, 10001 and 10002.
                PendingIntent pendingIntent = createBroadcastPendingIntent(btnId + i, intent);
                builder.addAction(new NotificationCompat
                    .Action
                    .Builder(R.drawable.vlx_ic_push_notification, button.getTitle(), pendingIntent)
                    .build());
            }
        }

        // CUSTOM_BUTTON is always in the filter, even when there are no buttons; the tap and
        // dismiss actions are added only when an intent is given.
        IntentFilter filter = new IntentFilter();
        filter.addAction("CUSTOM_BUTTON");
        if (intent != null) {
            // Tap runs the given intent, dismiss the same with action vlx_delete_intent.
            builder.setContentIntent(createBroadcastPendingIntent(PendingIntentDispatcher.requestCode, intent));
            // A request code one above the tap's keeps the two PendingIntents distinct, while the
            // copied intent keeps all of the tap intent's extras.
            builder.setDeleteIntent(createBroadcastPendingIntent(PendingIntentDispatcher.requestCode + 1,
                    new Intent(intent).setAction("vlx_delete_intent")));
            filter.addAction(intent.getAction());
            filter.addAction("vlx_delete_intent");
        }
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app. The receiver is
        // registered anew on each display call.
        ContextCompat.registerReceiver(getContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        NotificationManager mNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        Notification mNotification;
        // Before Jelly Bean, the older getNotification call builds the notification.
        if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
            mNotification = builder.build();
        } else {
            mNotification = builder.getNotification();
        }

        // Sound is added on every version, and vibration from Jelly Bean MR1 on.
        mNotification.defaults |= Notification.DEFAULT_SOUND;
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
            mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureNotificationChannel(notification, mNotificationManager);
        }
        // The fixed id 99 makes each new notification from this class replace the one already
        // shown.
        mNotificationManager.notify(99, mNotification);
    }
}
