/*
 * Gson deserializer for a message list wrapped in an object's messages array: a plain Gson maps
 * each element into MessageEntity, then a second pass over the same elements fills fields derived
 * from the raw JSON, such as message type, sender type and read, delivered and creation times.
 * Classification looks only at which source and destination fields are non-null.
 */
package com.welroto.controller.parser.deserializer;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welroto.model.entity.MessageEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonChatDeserializer extends JsonFieldReader implements JsonDeserializer<List<MessageEntity>> {
    private static final String TAG = "CHATPARSER";

    @Override
    public List<MessageEntity> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Anything other than an object holding a messages array yields an empty list, not null.
        List<MessageEntity> messages = new ArrayList<>();
        if (json.isJsonObject() && json.getAsJsonObject().has("messages") && json.getAsJsonObject().get("messages").isJsonArray()) {
            TypeToken<ArrayList<MessageEntity>> token = new TypeToken<ArrayList<MessageEntity>>() {};
            // A plain Gson is used so this deserializer is not invoked again for the inner list.
            Gson gson = new Gson();
            JsonArray array = json.getAsJsonObject().get("messages").getAsJsonArray();
            messages = gson.fromJson(json.getAsJsonObject().get("messages"), token.getType());
            // The index pairing relies on the mapped list holding one entity per array element in
            // the same order.
            int i = 0;
            for (JsonElement jsonElement : array) {
                messages.get(i).setTypeOfMessage(getMessageType(jsonElement));
                messages.get(i).setDeliveredMessageDateTime(getString("delivered", jsonElement.getAsJsonObject()));
                messages.get(i).setReadDateTime(getString("read", jsonElement.getAsJsonObject()));
                // The server's read time seeds both the read time and the local read time.
                messages.get(i).setLocalReadDateTime(getString("read", jsonElement.getAsJsonObject()));
                messages.get(i).setSenderType(getSenderType(jsonElement));

                String date = getString("ctime", jsonElement.getAsJsonObject());
                messages.get(i).setMessageDateTime(date);

                i++;
            }
        }
        return messages;
    }
    // SUPPORT_MESSAGE for channel messages, DRIVER_TO_DRIVER_MESSAGE when the customer-to-driver
    // direction is incomplete, otherwise STANDART_MESSAGE
    public int getMessageType(JsonElement jsonElement) {
        // Example: srccustomer and dstdriver set with dstcustomer null makes the first group true
        // but the second false, so the message stays standard; only srcdriver and dstdriver set
        // makes both true and gives driver-to-driver. Channel fields win over both, and no access
        // check applies here.
        int type = MessageEntity.STANDART_MESSAGE;
        try {
            if (jsonElement != null && jsonElement.isJsonObject()) {
                if ((jsonElement.getAsJsonObject().get("dstchannel") != null && !jsonElement.getAsJsonObject().get("dstchannel").isJsonNull()) ||
                        ((jsonElement.getAsJsonObject().get("srcchannel") != null && !jsonElement.getAsJsonObject().get("srcchannel").isJsonNull()))) {
                    type = MessageEntity.SUPPORT_MESSAGE;
                } else if ((isNullField(jsonElement, "dstcustomer") || isNullField(jsonElement, "srcdriver")) &&
                        (isNullField(jsonElement, "srccustomer") || isNullField(jsonElement, "dstdriver"))) {
                    type = MessageEntity.DRIVER_TO_DRIVER_MESSAGE;
                }
            }
        } catch (JsonSyntaxException e){
            Log.d(TAG, e.getMessage());
        }
        return type;
    }

    private boolean isNullField(JsonElement jsonElement, String key) {
        JsonElement value = jsonElement.getAsJsonObject().get(key);
        return value == null || value.isJsonNull();
    }
    /**
     * Checks srcchannel, then srccustomer, then srcdriver and returns the first that is non-null;
     * a message with none of them, or a non-object element, gives null.
     */
    public String getSenderType(JsonElement jsonElement){
        try {
            if (jsonElement != null && jsonElement.isJsonObject()) {
                if (jsonElement.getAsJsonObject().get("srcchannel") != null && !jsonElement.getAsJsonObject().get("srcchannel").isJsonNull())
                    return "channel";
                if (jsonElement.getAsJsonObject().get("srccustomer") != null && !jsonElement.getAsJsonObject().get("srccustomer").isJsonNull())
                    return "customer";
                if (jsonElement.getAsJsonObject().get("srcdriver") != null && !jsonElement.getAsJsonObject().get("srcdriver").isJsonNull())
                    return "driver";
            }
        } catch (JsonSyntaxException e){
            Log.d(TAG, e.getMessage());
        }
        return null;
    }
}
