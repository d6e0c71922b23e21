package net.torrerio.sdk;

import android.content.Context;

import app.dbtasks.IoScopeHolder;
import app.dbtasks.TorrerioDbHolder;

/** Whether background sync data is kept, checked by the worker when no hourly rule is set. */
class ConfigFlagChecker {
    static boolean isActive(Context context) {
        return TorrerioDbHolder.Companion.getOrCreate(context, IoScopeHolder.INSTANCE.getScope()).deleteBackgroundSyncEvents();
    }
}
