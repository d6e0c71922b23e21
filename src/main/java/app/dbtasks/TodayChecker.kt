package app.dbtasks

import java.util.Date

/**
 * Verilen tarihin bugüne ait olup olmadığını kontrol eder.
 */
object TodayChecker {

    /**
     * Empty, unparsable or null-parsed input yields false instead of throwing.
     */
    fun isToday(date: String): Boolean {
        if (date.isEmpty()) return false

        return try {
            val parsed = dateFormat.parse(date)
            if (parsed != null) Date().isSameDay(parsed) else false
        } catch (e: Exception) {
            false
        }
    }
}
