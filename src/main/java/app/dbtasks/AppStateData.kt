package app.dbtasks

import java.util.Date

/**
 * One APPLICATIONS_SPEEDS sample as read by the pending-row queries.
 */
data class AppStateData(
    val rxData: Long,
    val txData: Long,
    val rxSpeed: Double,
    val txSpeed: Double,
    val appState: Int,
    val insertDate: Date?,
    val id: Long
)
