/*
 * Turns server and cached JSON into chat entities. Contact and message lists go through
 * createGson, which registers a list deserializer for the exact ArrayList type being read, while
 * loadMessages and parseMessage walk the JSON tree by hand. Single messages are sorted into
 * support, driver-to-driver or standard by which source and destination fields are non-null.
 */
package com.welroto.controller.parser;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.welroto.controller.parser.deserializer.JsonChatDeserializer;
import com.welroto.controller.parser.deserializer.JsonContactDeserializer;
import com.welroto.controller.parser.deserializer.JsonFieldReader;
import com.welroto.model.entity.ContactChatEntity;
import com.welroto.model.entity.MessageEntity;
import com.welroto.photo.AppUtils;
import com.welroto.util.AccessChecker;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessageParser extends ApiResponseParser {
    /**
     * Text that is not a JSON object yields an empty list before any Gson is built, and a syntax
     * error while mapping also becomes an empty list.
     */
    public static List<ContactChatEntity> parseContacts(String json) {
        if (!ParserJson.isValidJson(json)) return new ArrayList<>();
        List<ContactChatEntity> chats;
        try {
            TypeToken<ArrayList<ContactChatEntity>> token = new TypeToken<ArrayList<ContactChatEntity>>() {};
            // The adapter is only used because the same TypeToken type is passed to fromJson
            // below.
            Gson gson = createGson(token.getType(), new JsonContactDeserializer());
            chats = gson.fromJson(json, token.getType());

        } catch (JsonSyntaxException e){
            chats = new ArrayList<>();
        }
        return chats;
    }

    /**
     * There is no validity check or catch here, so a JsonSyntaxException reaches the caller; an
     * object without a messages array gives an empty list.
     */
    public List<MessageEntity> parseChatMessages(String messages) {
        TypeToken<ArrayList<MessageEntity>> token = new TypeToken<ArrayList<MessageEntity>>() {};

        Gson gson = createGson(token.getType(), new JsonChatDeserializer());
        return gson.fromJson(messages, token.getType());
    }

    public List<MessageEntity> parseMessages(String messages) {
        TypeToken<ArrayList<MessageEntity>> token = new TypeToken<ArrayList<MessageEntity>>() {};

        Gson gson = createGson(token.getType(), new JsonChatDeserializer());
        return gson.fromJson(messages, token.getType());
    }
    /**
     * Reads messages from the end backwards, keeping up to count entries whose source id equals
     * chatId. For example, with five entries, count 2 and matches at indexes 4, 2 and 1, the list
     * holds 4 then 2. A count of zero or less returns an empty list.
     */
    @Deprecated
    public List<MessageEntity> loadMessages(Context context, long chatId, int count){
        List<MessageEntity> messages = new ArrayList<>();
        String json = AppUtils.readMemberFile(chatId, "allMessages.json");
        try{
            Gson gson = new Gson();
            JsonElement jsonElement = gson.fromJson(json, JsonElement.class);
            if (json.isEmpty()) return messages;

            if (jsonElement.isJsonObject()) {
                JsonObject object = jsonElement.getAsJsonObject();
                if (object.has("messages") && object.get("messages").isJsonArray()) {
                    jsonElement = object.get("messages");
                    JsonArray jsonArray = jsonElement.getAsJsonArray();
                    for (int i = jsonArray.size() - 1; count > 0 && i >= 0; i--) {
                        jsonElement = jsonArray.get(i);

                        long sourceId = getSourceId(jsonElement);
                        if (sourceId != chatId) continue;

                        MessageEntity messageEntity = new MessageEntity(ParserJson.getString("message", jsonElement.getAsJsonObject()), getSourceId(jsonElement), chatId);

                        long messageId = jsonElement.getAsJsonObject().get("id").getAsLong();
                        messageEntity.setMessageId(messageId);
                        // Only the ctime text before the first dot is kept, so a value such as
                        // 10.5 is stored as 10.
                        String date = (jsonElement.getAsJsonObject().get("ctime").getAsString().split("\\."))[0];
                        messageEntity.setMessageDateTime(date);
                        messageEntity.setDeliveredMessageDateTime(ParserJson.getString("delivered", jsonElement.getAsJsonObject()));

                        messages.add(messageEntity);
                        count--;
                    }
                }
            }
        } catch (JsonSyntaxException e){
            // Unreadable cache file: remove it
            File directory = new ContextWrapper(context.getApplicationContext()).getFilesDir();
            File file = new File(directory.getAbsolutePath() + "/members/" + chatId + "/allMessages.json");
            file.delete();
        }
        return messages;
    }
    /**
     * srcdriver wins when it is present and non-null. Otherwise srccustomer, or 0 when it is
     * absent.
     */
    @Deprecated
    public long getSourceId(JsonElement jsonElement){
        return jsonElement.getAsJsonObject().has("srcdriver") &&
                !jsonElement.getAsJsonObject().get("srcdriver").isJsonNull() ?
                jsonElement.getAsJsonObject().get("srcdriver").getAsLong() :
                getLong("srccustomer", jsonElement.getAsJsonObject());
    }

    /**
     * The readers passed in also implement JsonDeserializer; GsonBuilder rejects a plain
     * JsonFieldReader with an IllegalArgumentException.
     */
    private static Gson createGson(Type token, JsonFieldReader reader){
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(token, reader);
        return builder.create();
    }

    /**
     * True even when messages holds JSON null; invalid, empty or non-object text gives false.
     */
    public boolean hasMessages(String json){
        try {
            JsonObject object = ParserJson.parseJsonObject(json);
            if (object != null) {
                return object.has("messages");
            }

        } catch (JsonSyntaxException e){
            Log.e("ERROR", "parse " + e.getMessage());
        }
        return false;
    }

    /**
     * SUPPORT_MESSAGE covers dstchannel when the user has channel access, or any non-null
     * srcchannel. Otherwise DRIVER_TO_DRIVER_MESSAGE applies when the user is not a customer and
     * dstcustomer is missing or null. Everything else is STANDART_MESSAGE.
     */
    public static MessageEntity parseMessage(String message, Context context) {
        MessageEntity messageEntity;
        try {
            Gson gson = new Gson();
            JsonElement jsonElement = gson.fromJson(message, JsonElement.class);
            messageEntity = gson.fromJson(jsonElement, MessageEntity.class);
            // Channel access only matters for dstchannel. Example: a non-customer gets a message
            // with srcdriver set, dstcustomer null and no channel fields, so it becomes
            // DRIVER_TO_DRIVER_MESSAGE.
            messageEntity.setTypeOfMessage(
                    (AccessChecker.hasChannelAccess(context) && jsonElement.getAsJsonObject().get("dstchannel") != null && !jsonElement.getAsJsonObject().get("dstchannel").isJsonNull()) ||
                    (jsonElement.getAsJsonObject().get("srcchannel") != null && !jsonElement.getAsJsonObject().get("srcchannel").isJsonNull()) ? MessageEntity.SUPPORT_MESSAGE :
                            !AccessChecker.isCustomer(context) && (jsonElement.getAsJsonObject().get("dstcustomer") == null || jsonElement.getAsJsonObject().get("dstcustomer").isJsonNull()) ? MessageEntity.DRIVER_TO_DRIVER_MESSAGE : MessageEntity.STANDART_MESSAGE);
            // Unlike loadMessages, the full ctime is kept, and a missing or null ctime becomes an
            // empty string.
            String date = ParserJson.getString("ctime", jsonElement.getAsJsonObject());
            messageEntity.setMessageDateTime(date);
            return messageEntity;

        } catch (JsonSyntaxException e){
            return null;
        }
    }
}
