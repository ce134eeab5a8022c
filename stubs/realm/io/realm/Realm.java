// In-memory stand-in for Realm (io.realm), written because the served Realm 10.x needs a native
// library that no JVM has. Only the members this app calls are here.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps the objects of each class in a store held per configuration. Objects read through queries
 * are the stored ones; copyFromRealm hands out copies. A write transaction holds the store's lock,
 * and cancelling it restores the objects stored when it began.
 */
public class Realm {

    private static final Map<RealmConfiguration, Store> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        synchronized (STORES) {
            return new Realm(STORES.computeIfAbsent(defaultConfiguration, configuration -> new Store()));
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        // Queries always read the current objects.
    }

    /**
     * Closing does nothing here, so the instance stays usable afterwards; Realm itself throws
     * IllegalStateException when a closed instance is used.
     */
    public void close() {
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        if (store.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.lock.lock();
        synchronized (store) {
            store.snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> entry : store.objects.entrySet()) {
                store.snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.snapshot = null;
        }
        store.lock.unlock();
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.objects.clear();
            store.objects.putAll(store.snapshot);
            store.snapshot = null;
        }
        store.lock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        E object = newInstance(clazz);
        add(object);
        return object;
    }

    public <E extends RealmModel> void delete(Class<E> clazz) {
        synchronized (store) {
            store.list(clazz).clear();
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        E copy = copy(object);
        add(copy);
        return copy;
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealm(object));
        }
        return managed;
    }

    /**
     * Objects whose @PrimaryKey value is already stored overwrite the stored object; the others
     * are added.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            Field key = primaryKey(object.getClass());
            if (key == null) {
                throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
            }
            E stored = null;
            synchronized (store) {
                for (Object candidate : store.list(object.getClass())) {
                    if (RealmQuery.same(read(candidate, key.getName()), read(object, key.getName()))) {
                        stored = (E) candidate;
                    }
                }
            }
            if (stored == null) {
                managed.add(copyToRealm(object));
            } else {
                copyFields(object, stored);
                managed.add(stored);
            }
        }
        return managed;
    }

    /**
     * Any object is copied here, where Realm throws IllegalArgumentException for one that is not
     * managed; lists get a new list holding the same elements, so the copy's list elements stay
     * shared with the stored objects, while Realm copies them too.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return copy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    private void add(Object object) {
        synchronized (store) {
            store.list(object.getClass()).add(object);
        }
    }

    private void checkInTransaction() {
        if (!store.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changes cannot be committed or cancelled outside of a write transaction.");
        }
    }

    static void remove(Object object) {
        synchronized (STORES) {
            for (Store store : STORES.values()) {
                synchronized (store) {
                    store.list(object.getClass()).removeIf(stored -> stored == object);
                }
            }
        }
    }

    static Object read(Object object, String fieldName) {
        try {
            return field(object.getClass(), fieldName).get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read " + fieldName, e);
        }
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(fieldName)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + clazz, e);
        }
    }

    /** A copy of the object with its own copies of the objects and lists that it holds. */
    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        E copy = (E) newInstance(object.getClass());
        copyFields(object, copy);
        return copy;
    }

    /** Copies the fields that Realm keeps, that is all but the static and @Ignore ones. */
    private static void copyFields(Object source, Object target) {
        for (Class<?> c = source.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(source);
                    if (value instanceof RealmModel) {
                        value = copy(value);
                    } else if (value instanceof List) {
                        value = new ArrayList<>((List<?>) value);
                    }
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new RealmException("Cannot copy " + field.getName(), e);
                }
            }
        }
    }

    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        final Map<Class<?>, List<Object>> objects = new HashMap<>();
        Map<Class<?>, List<Object>> snapshot;

        List<Object> list(Class<?> clazz) {
            return objects.computeIfAbsent(clazz, c -> new ArrayList<>());
        }
    }
}
