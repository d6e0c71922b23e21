package net.torrerio.sdk.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import net.torrerio.sdk.Torrerio;

import app.dbtasks.GcmTokenRegistrar;

/**
 * Receives FCM callbacks: token refreshes go to the registrar, and only data messages that
 * Torrerio recognises are handled.
 */
public class TorrerioDefaultMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        GcmTokenRegistrar.onTokenChanged(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any failure while handling a message is caught and dropped, so a bad payload never
        // propagates out of the service.
        try {

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() <= 0) {
                return;
            }

            Map<String, String> message = remoteMessage.getData();
            // Data messages that are not Torrerio's are ignored here and left to the host app's
            // own handling.
            if (Torrerio.isTorrerioMessage(message)) {
                Torrerio.handleFCMMessageData(getApplicationContext(), message);
            }

        } catch (Throwable t) {
            t.getMessage();
        }
    }
}
