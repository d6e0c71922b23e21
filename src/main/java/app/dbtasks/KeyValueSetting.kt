/*
 * Sealed set of four string key/value setting kinds, JSON and ETag, for settings and for rules, so
 * a when over them can be exhaustive.
 */
package app.dbtasks

sealed class KeyValueSetting(key : String, open val value : String) {
    data class JsonSettings(val key : String , override val value : String) : KeyValueSetting(key, value)
    data class JsonRules(val key : String ,override val value : String) : KeyValueSetting(key,value)
    data class ETagSettings(val key : String, override val value : String) : KeyValueSetting(key, value)
    data class ETagRules(val key : String, override val value : String) : KeyValueSetting(key, value)
}
