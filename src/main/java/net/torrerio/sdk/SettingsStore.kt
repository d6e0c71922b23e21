/*
 * Saves the given ETag as an ETagSettings row keyed ETAG_SETTINGS, using the database holder
 * obtained on each call.
 */
package net.torrerio.sdk

import android.content.Context
import app.dbtasks.IoScopeHolder
import app.dbtasks.KeyValueSetting
import app.dbtasks.TorrerioDbHolder

/** Keeps the settings ETag in SETTINGS_RULES. */
object SettingsStore {
    @JvmStatic
    fun saveEtagSettings(context: Context, eTag: String) {
        TorrerioDbHolder.getOrCreate(context, IoScopeHolder.getScope())
            .saveSetting(KeyValueSetting.ETagSettings("ETAG_SETTINGS", eTag))
    }
}
