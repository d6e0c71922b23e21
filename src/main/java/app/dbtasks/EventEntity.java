package app.dbtasks;

/**
 * An event id with the time it last ran; subclasses are the Room tables keyed by the id.
 */
public class EventEntity {
    private final int eventId;

    private final long eventTime;

    public EventEntity(int eventId, long eventTime) {
        this.eventId = eventId;
        this.eventTime = eventTime;
    }

    public int getEventId() {
        return eventId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public final int getId() {
        return getEventId();
    }

    public final long getValue() {
        return getEventTime();
    }
}
