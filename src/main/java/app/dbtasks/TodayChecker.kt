package app.dbtasks

import java.util.Date

/**
 * Verilen tarihin bugüne ait olup olmadığını kontrol eder.
 */
object TodayChecker {

    /**
     * Empty, unparsable or null-parsed input yields false instead of throwing.
     */
    fun isToday(today: String): Boolean {
        if (today.isEmpty()) return false

        return try {
            val date = dateFormat.parse(today)
            if (date != null) Date().isSameDay(date) else false
        } catch (e: Exception) {
            false
        }
    }
}
