/*
 * Outgoing WebSocket command: holds a resource, a command and target ids, and toJson() turns them,
 * plus an optional timer, into the JSON that WspClient sends. Only resource, command and ids cross
 * a Parcel; timestamp and recipient do not survive parceling.
 */
package com.welroto.core.wsp;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.welroto.util.date.TimeConstants;

import java.text.ParseException;
import java.util.Calendar;

public class WspMessage implements Parcelable {

    String resource;
    String timestamp;
    String command;
    /**
     * Null after the resource-only constructor, which makes toJson() return before adding "to" and
     * "do".
     */
    long[] ids;
    String recipient;

    public WspMessage(String resource, String command, long id) {
        this.resource = resource;
        this.command = command;
        ids = new long[1];
        ids[0] = id;
    }

    public WspMessage(String resource) {
        this.resource = resource;
    }

    public WspMessage(String command, long id) {
        this.command = command;
        ids = new long[1];
        ids[0] = id;
    }

    /**
     * Returns null when timestamp cannot be parsed with isoMinuteFormat, and toJson() then leaves
     * the timer out. The timer's own "do" is always the checkExpectedOrdersTime command, whatever
     * the message's command is.
     */
    private JsonObject buildTimerJson() {
        JsonObject timerJson = new JsonObject();

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(TimeConstants.isoMinuteFormat.parse(
                    timestamp));

            Calendar old = Calendar.getInstance();
            // A timestamp already in the past gives no delay; a gap of 90,500 ms
            // yields "after": 90 after integer division.
            long millis = Math.max(0, calendar.getTimeInMillis() - old.getTimeInMillis());
            Log.i("TIMERSS", timestamp + " " + millis + " " + old.getTimeInMillis() + " " + calendar.getTimeInMillis());
            timerJson.addProperty("after", millis / 1000);
            timerJson.add("do", buildCommandJson("checkExpectedOrdersTime"));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return timerJson;
    }

    private JsonObject buildCommandJson(String command) {
        JsonObject commandJson = new JsonObject();
        commandJson.addProperty("cmd", command);

        return commandJson;
    }

    /**
     * Keys appear in the order wsp_request, timer, resource, to, do, each optional one only when
     * set. Each id becomes an object keyed by recipient, so recipient "courier" with ids {5} gives
     * "to":[{"courier":5}]. An empty ids array leaves out "to" but still adds "do".
     */
    public String toJson(String recipient, String requestType) {
        // Overwrites any recipient set earlier, so getRecipient() afterwards returns the argument
        // of the last toJson() call.
        this.recipient = recipient;
        JsonObject json = new JsonObject();

        if (requestType != null)
            json.addProperty("wsp_request", requestType);

        if (timestamp != null && !timestamp.isEmpty()) {
            JsonObject timerJson = buildTimerJson();

            if (timerJson != null)
                json.add("timer", timerJson);
        }

        if (resource != null && !resource.isEmpty())
            json.addProperty("resource", resource);

        if (ids == null)
            return json.toString();

        if (ids.length > 0) {
            JsonArray senderJson = new JsonArray();

            for (final long id : ids) {
                JsonObject to = new JsonObject();
                to.add(recipient, new JsonPrimitive(id));

                senderJson.add(to);
            }

            json.add("to", senderJson);
        }

        json.add("do", buildCommandJson(command));

        return json.toString();
    }

    public String getRecipient() {
        return recipient;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order resource, command, ids must match the reads in WspMessage(Parcel).
        dest.writeString(resource);
        dest.writeString(command);
        dest.writeLongArray(ids);
    }

    /**
     * Required by Parcelable; it rebuilds messages through the protected Parcel constructor.
     */
    public static final Creator<WspMessage> CREATOR = new Creator<WspMessage>() {

        @Override
        public WspMessage createFromParcel(Parcel parcel) {
            return new WspMessage(parcel);
        }

        @Override
        public WspMessage[] newArray(int size) {
            return new WspMessage[size];
        }

    };
    protected WspMessage(Parcel in) {
        resource = in.readString();
        command = in.readString();
        ids = in.createLongArray();
    }

}
