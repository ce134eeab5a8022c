// In-memory stand-in for Realm (io.realm), written because the served Realm 10.x needs a native
// library that no JVM has. Only the members this app calls are here.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** One class of a store. Its fields are the Java fields, so adding or removing one changes nothing. */
public class RealmObjectSchema {

    private final Realm realm;
    private final String className;

    RealmObjectSchema(Realm realm, String className) {
        this.realm = realm;
        this.className = className;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        return this;
    }

    public Set<String> getFieldNames() {
        Set<String> names = new LinkedHashSet<>();
        Class<?> clazz = RealmSchema.find(realm, className);
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    names.add(field.getName());
                }
            }
        }
        return names;
    }

    public RealmObjectSchema transform(Function function) {
        Class<?> clazz = RealmSchema.find(realm, className);
        List<Object> stored;
        synchronized (realm.store) {
            stored = clazz == null ? new ArrayList<>() : new ArrayList<>(realm.store.list(clazz));
        }
        for (Object object : stored) {
            function.apply(new DynamicRealmObject(object));
        }
        return this;
    }
}
