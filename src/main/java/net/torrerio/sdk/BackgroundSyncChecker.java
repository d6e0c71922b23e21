package net.torrerio.sdk;

import android.content.Context;

import app.dbtasks.IoScopeHolder;
import app.dbtasks.TorrerioDbHolder;

/** Whether background sync data is kept, checked by the worker when no hourly rule is set. */
class BackgroundSyncChecker {
    static boolean hasBackgroundSync(Context context) {
        return TorrerioDbHolder.Companion.getOrCreate(context, IoScopeHolder.INSTANCE.getScope()).hasBackgroundSync();
    }
}
