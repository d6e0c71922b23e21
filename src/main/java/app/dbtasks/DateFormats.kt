@file:JvmName("DateFormats")

package app.dbtasks

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Cihaz tarihiyle karşılaştırma için tarih formatı; SimpleDateFormat thread-safe olmadığından her çağrıda yenisi.
 */
val dateFormat get() = SimpleDateFormat("dd-MM-yyyy", Locale("TR"))

/**
 * Compares day, month and year strings, e.g. "05-03-2024" equals "05-03-2024" at any time of day.
 */
fun Date.isSameDay(other: Date): Boolean {
    return dateFormat.format(this) == dateFormat.format(other)
}
