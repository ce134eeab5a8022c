/*
 * Lets JSON booleans arrive as either true/false literals or numbers, mapping exactly 1 to true
 * and any other number to false.
 */
package com.welroto.modules.utils.converters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class IntToBooleanDeserializer
        implements JsonDeserializer<Boolean>
{
    public IntToBooleanDeserializer() {}

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        // Objects, arrays and JSON null are rejected outright instead of being treated as false.
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("Wrong boolean");
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return Boolean.valueOf(primitive.getAsBoolean());
        }
        // getAsInt reads the number, so 1 gives true while 0, 2 and -1 all give false.
        return Boolean.valueOf(primitive.getAsInt() == 1);
    }
}
