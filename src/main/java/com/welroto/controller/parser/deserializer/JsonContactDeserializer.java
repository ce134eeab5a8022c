/*
 * Gson deserializer that expects an object with a contacts array: a plain Gson maps the array into
 * ContactChatEntity, then each entity's last message date is set from its element's ctime, cut at
 * the first dot.
 */
package com.welroto.controller.parser.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.welroto.model.entity.ContactChatEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonContactDeserializer extends JsonFieldReader implements JsonDeserializer<List<ContactChatEntity>> {
    @Override
    public List<ContactChatEntity> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonArray jsonArray = json.getAsJsonObject().get("contacts").getAsJsonArray();

        TypeToken<ArrayList<ContactChatEntity>> token = new TypeToken<ArrayList<ContactChatEntity>>() {};
        Gson gson = new Gson();
        ArrayList<ContactChatEntity> contacts = gson.fromJson(json.getAsJsonObject().get("contacts"), token.getType());

        // Entities and elements are paired by index, and every element must carry a ctime; its
        // text before the first dot is kept, so 7.25 becomes 7.
        int i = 0;
        for (JsonElement jsonElement :jsonArray){
            String time = (jsonElement.getAsJsonObject().get("ctime").getAsString().split("\\."))[0];
            contacts.get(i).setLastMessageDate(time);
            i++;
        }

        return contacts;
    }
}
