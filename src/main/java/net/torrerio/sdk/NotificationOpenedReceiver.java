/*
 * Adds no behaviour of its own: everything comes from IntentRelayActivity, exposed under this
 * class name.
 */
package net.torrerio.sdk;

import app.dbtasks.IntentRelayActivity;

public final class NotificationOpenedReceiver extends IntentRelayActivity {
}
