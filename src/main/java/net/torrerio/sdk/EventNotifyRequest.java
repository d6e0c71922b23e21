package net.torrerio.sdk;

import android.content.Context;

import org.json.JSONException;

/** Body of a rule's event report: the common fields plus the rule's event id. */
class EventNotifyRequest extends TelemetryPayload {
    EventNotifyRequest(Context context, int eventId) {
        super(context);
        try {
            payload.put("eventID", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCommand() {
        return "event_notify";
    }
}
