package net.torrerio.sdk;

import android.content.Context;

/** Settings the worker checks before it runs. */
class SettingsUtils {
    /** True when the user has switched the SDK off (opted out), so the worker must not upload. */
    static boolean isServiceDisabled(Context context) {
        return SdkPreferences.getInstance().isServiceDisabled(context);
    }
}
