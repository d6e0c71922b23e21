package net.torrerio.sdk.db.backgroundSyncEvent;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.dbtasks.EventEntity;

/**
 * Room entity keyed on EVENT_ID, so a second event with the same id replaces the first when
 * inserted.
 */
@Entity(tableName = "BACKGROUND_SYNC_EVENT")
public final class BackgroundSyncEventTable extends EventEntity {
   @PrimaryKey
   @ColumnInfo(name = "EVENT_ID")
   private int eventID;

   @ColumnInfo(name = "EVENT_TIME")
   private long eventTime;

   /**
    * The values are also passed to EventEntity, and the overrides below read this class's own
    * fields.
    */
   public BackgroundSyncEventTable(int eventID, long eventTime) {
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
      return "BackgroundSyncEventTable(eventID=" + this.eventID + ", eventTime=" + this.eventTime + ')';
   }

   /**
    * Uses the same two fields as equals, so equal objects produce equal hashes.
    */
   @Override
   public int hashCode() {
      return Integer.hashCode(this.eventID) * 31 + Long.hashCode(this.eventTime);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BackgroundSyncEventTable)) {
         return false;
      } else {
         BackgroundSyncEventTable table = (BackgroundSyncEventTable)other;
         if (this.eventID != table.eventID) {
            return false;
         } else {
            return this.eventTime == table.eventTime;
         }
      }
   }
}
