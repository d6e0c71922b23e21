/*
 * Declares Room access to the first-registration table. isDone reads the row with the highest
 * FIRST_REGISTRATION_DONE through getLatest and returns true only when that value is above zero,
 * so an empty table gives false.
 */
package net.torrerio.sdk.db.firstRegistration

import androidx.room.Dao
import androidx.room.Query
import app.dbtasks.EntityDao

@Dao
interface FirstRegistrationDoneDao : EntityDao<FirstRegistrationDoneTable> {
    suspend fun isDone(): Boolean {
        val result = getLatest()
        result?.let {
            if (it.registrationDone > 0)
                return true
        }
        return false
    }

    suspend fun insert(firstRegistrationDoneTable: FirstRegistrationDoneTable): Number


    @Query("SELECT * FROM FIRST_REGISTRATION_BACKGROUND_WORKER ORDER BY FIRST_REGISTRATION_DONE DESC LIMIT 1")
    suspend fun getLatest(): FirstRegistrationDoneTable?


}
