// Stand-in for Firebase messaging's FirebaseMessaging (not served here): only the members the SDK calls; send delivers nowhere.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void send(RemoteMessage message) {
    }
}
