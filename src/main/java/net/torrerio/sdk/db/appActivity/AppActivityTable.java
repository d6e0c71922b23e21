/*
 * Room entity for the APP_ACTIVITY table, keyed on eventID and carrying eventTime. Both values go
 * to EventEntity and are also kept in this class's own fields, which the overriding getters
 * return. Equality and hashing use both fields.
 */
package net.torrerio.sdk.db.appActivity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.dbtasks.EventEntity;

@Entity(tableName = "APP_ACTIVITY")
public final class AppActivityTable extends EventEntity {
   @PrimaryKey
   @ColumnInfo(name = "EVENT_ID")
   private int eventID;

   @ColumnInfo(name = "EVENT_TIME")
   private long eventTime;
   public AppActivityTable(int eventID, long eventTime) {
     super(eventID, eventTime);
      this.eventID = eventID;
      this.eventTime = eventTime;
   }

   @Override
   public int getEventId() {
      return this.eventID;
   }

   @Override
   public long getEventTime() {
      return this.eventTime;
   }

   @Override
   @NotNull
   public String toString() {
      return "AppActivityTable(eventID=" + this.eventID + ", eventTime=" + this.eventTime + ')';
   }
   @Override
   public int hashCode() {
      // For example, eventID 2 and eventTime 5 give 2 * 31 + 5 = 67; objects that are equal match
      // on both fields, so they hash the same.
      return Integer.hashCode(this.eventID) * 31 + Long.hashCode(this.eventTime);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AppActivityTable)) {
         return false;
      } else {
         AppActivityTable table = (AppActivityTable)other;
         if (this.eventID != table.eventID) {
            return false;
         } else {
            return this.eventTime == table.eventTime;
         }
      }
   }
}
