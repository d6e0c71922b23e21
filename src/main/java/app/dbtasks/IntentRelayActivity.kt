package app.dbtasks

import android.app.Activity
import android.content.Intent
import android.os.Bundle

abstract class IntentRelayActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands the intent on and finishes at once, so the activity never stays visible;
        // onNewIntent does the same for reused instances.
        PendingIntentDispatcher.dispatch(this, intent)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        PendingIntentDispatcher.dispatch(this, intent)
        finish()
    }
}
