package net.torrerio.example;

import android.app.Application;

import net.torrerio.sdk.Torrerio;
import net.torrerio.sdk.TorrerioOptions;

import java.util.Map;

/** The shortest host app: builds the options, starts the SDK and hands it what its messaging service receives. */
public class ExampleApp extends Application {
    public String licenceAnswer;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            TorrerioOptions options = new TorrerioOptions.Builder(this)
                    .setWebServiceEndpoint(System.getProperty("example.endpoint"))
                    .setNumberOfDelays(0)
                    .build();
            Torrerio.initialize(options);
            licenceAnswer = "accepted";
        } catch (Exception e) {
            licenceAnswer = "refused: " + e;
        }
        Torrerio.registerLifeCycleCallbacks(this);
    }

    /** What the app's messaging service does with a new token. */
    public void onNewToken(String token) {
        Torrerio.handleNewFCMToken(this, token);
    }

    /** What the app's messaging service does with a data message. */
    public void onMessageReceived(Map<String, String> data) {
        if (Torrerio.isTorrerioMessage(data)) {
            Torrerio.handleFCMMessageData(this, data);
        }
    }
}
