/*
 * Room entity for the FIRST_REGISTRATION_BACKGROUND_WORKER table, whose single integer column is
 * also its primary key. Equality, hash code and text form all depend only on that one value, so
 * two instances holding the same number compare equal.
 */
package net.torrerio.sdk.db.firstRegistration;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Entity(tableName = "FIRST_REGISTRATION_BACKGROUND_WORKER")
public final class FirstRegistrationDoneTable {

    /**
     * As the primary key, a given number can occupy at most one row, so storing a value that is
     * already present conflicts with the existing row.
     */
    @PrimaryKey
    @ColumnInfo(name = "FIRST_REGISTRATION_DONE")
    private final int registrationDone;

    public FirstRegistrationDoneTable(int registrationDone) {
        this.registrationDone = registrationDone;
    }

    public final int getRegistrationDone() {
        return registrationDone;
    }

    @NotNull
    public String toString() {
        return "FirstRegistrationDoneTable(registrationDone=" + registrationDone + ')';
    }

    public int hashCode() {
        return Integer.hashCode(registrationDone);
    }

    public boolean equals(@Nullable Object other) {
        if (this == other)
            return true;
        if (!(other instanceof FirstRegistrationDoneTable))
            return false;
        FirstRegistrationDoneTable that = (FirstRegistrationDoneTable) other;
        return registrationDone == that.registrationDone;
    }
}
