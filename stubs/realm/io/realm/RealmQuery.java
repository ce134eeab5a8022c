// In-memory stand-in for Realm (io.realm), written because the served Realm 10.x needs a native
// library that no JVM has. Only the members this app calls are here.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Conditions over fields read by reflection. Conditions are joined by AND; or() starts a new group,
 * so AND binds tighter than OR. beginGroup() and endGroup() enclose conditions that act as one.
 */
public class RealmQuery<E> {

    private final Realm realm;
    private final Class<?> clazz;
    private List<List<Predicate<Object>>> groups = new ArrayList<>();
    private final Deque<List<List<Predicate<Object>>>> enclosing = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<?> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<>());
    }

    /**
     * An unknown field name fails only when the query runs, inside Realm.read; Realm rejects it
     * with IllegalArgumentException as soon as the condition is added.
     */
    private RealmQuery<E> add(Predicate<Object> condition) {
        groups.get(groups.size() - 1).add(condition);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(object -> Objects.equals(Realm.read(object, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(object -> same(Realm.read(object, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(object -> same(Realm.read(object, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return add(object -> same(Realm.read(object, fieldName), value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(object -> !Objects.equals(Realm.read(object, fieldName), value));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(object -> Realm.read(object, fieldName) == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(object -> Realm.read(object, fieldName) != null);
    }

    /** '*' matches any run of characters and '?' any one character. */
    public RealmQuery<E> like(String fieldName, String value) {
        Pattern pattern = Pattern.compile(("\\Q" + value + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"), Pattern.DOTALL);
        return add(object -> {
            Object fieldValue = Realm.read(object, fieldName);
            return fieldValue != null && pattern.matcher((String) fieldValue).matches();
        });
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        enclosing.push(groups);
        groups = new ArrayList<>();
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        List<List<Predicate<Object>>> inner = groups;
        groups = enclosing.pop();
        return add(object -> matches(inner, object));
    }

    public long count() {
        return findAll().size();
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<Object> stored;
        synchronized (realm.store) {
            stored = new ArrayList<>(realm.store.list(clazz));
        }
        List<E> found = new ArrayList<>();
        for (Object object : stored) {
            if (matches(groups, object)) {
                found.add((E) object);
            }
        }
        // These results are a fixed list taken at this call, whereas Realm's results are live and
        // follow later changes to the store.
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean matches(List<List<Predicate<Object>>> groups, Object object) {
        for (List<Predicate<Object>> group : groups) {
            if (group.stream().allMatch(condition -> condition.test(object))) {
                return true;
            }
        }
        return false;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }
}
