/*
 * Builds Gson instances for the wsp module and declares the runtime marker that response parsing
 * checks on model fields.
 */
package com.welroto.modules.utils.converters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class GsonHelper
{
    /**
     * Uses a plain Gson without the boolean adapter, so serialization is unaffected by it; a null
     * object gives null rather than the text "null".
     */
    public static String toJson(Object obj)
    {
        if (obj != null) {
            return new GsonBuilder().create().toJson(obj);
        }
        return null;
    }

    public static Gson createGson()
    {
        GsonBuilder builder = new GsonBuilder();
        IntToBooleanDeserializer booleanDeserializer = new IntToBooleanDeserializer();
        // Registered for both the boxed and primitive types so that Boolean and boolean fields
        // both accept numeric values.
        builder.registerTypeAdapter(Boolean.class, booleanDeserializer);
        builder.registerTypeAdapter(Boolean.TYPE, booleanDeserializer);
        return builder.create();
    }
    /**
     * RUNTIME retention is required because fields carrying this marker are found by reflection
     * after parsing.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public  @interface RequiredField {}
}
