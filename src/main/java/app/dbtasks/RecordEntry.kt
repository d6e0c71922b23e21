package app.dbtasks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One WEB_SERVICE log row, sent across the binder.
 */
@Parcelize
data class RecordEntry(
    val id: Int,
    val insertTime: Long,
    val url: String,
    val request: String,
    val response: String
) : Parcelable
