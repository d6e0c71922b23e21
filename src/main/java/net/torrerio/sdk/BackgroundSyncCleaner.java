package net.torrerio.sdk;

import android.content.Context;

import app.dbtasks.IoScopeHolder;
import app.dbtasks.TorrerioDbHolder;

/** Clears the background sync events, as the worker does when no hourly rule is set. */
class BackgroundSyncCleaner {
    static boolean clearEvents(Context context) {
        return TorrerioDbHolder.Companion.getOrCreate(context, IoScopeHolder.INSTANCE.getScope()).deleteBackgroundSyncEvents();
    }
}
