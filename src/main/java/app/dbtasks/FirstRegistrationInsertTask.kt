/*
 * Inserts a first-registration record and reports success as a Boolean.
 */
package app.dbtasks

import net.torrerio.sdk.db.firstRegistration.FirstRegistrationDoneTable

import app.dbtasks.TorrerioDbHolder

internal class FirstRegistrationInsertTask (private val table: FirstRegistrationDoneTable) {
    /**
     * True only when the returned value, read as a Long, is positive.
     */
    suspend operator fun invoke () = TorrerioDbHolder
        .db
        .firstRegistrationDao
        .insert(table).toLong() > 0
}
