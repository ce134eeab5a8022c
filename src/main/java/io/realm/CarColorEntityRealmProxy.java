/*
 * Realm proxy for CarColorEntity that sends the id and name accessors to a row of the
 * "class_CarColorEntity" table through proxyState. d() fills in proxyState and columnInfo from the
 * context returned by io.realm.a.j.get(). s copies an object into a realm, either by updating an
 * existing row through y or by creating one through r. It also uses a cache so that each source
 * object is copied only once. z checks an existing table against the expected two columns, w
 * creates or returns the schema entry, and v builds a detached copy with a depth limit.
 */
package io.realm;

import com.welroto.model.entity.car.CarColorEntity;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarColorEntityRealmProxy extends CarColorEntity
        implements io.realm.internal.n_2, b {

    /**
     * Column names in declaration order, wrapped so callers cannot change the list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("name");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices: b for id and g for name. The object is taken from the context in d(), not
     * built here.
     */
    private CarColorEntityRealmProxy.a columnInfo;
    private p_2<CarColorEntity> proxyState;

    CarColorEntityRealmProxy() {
        proxyState.n();
    }

    @Override
    public void d() {
        // Returns at once if the proxy is already set up, so repeated calls do not overwrite the
        // state.
        if (proxyState != null) {
            return;
        }
        io.realm.a.e_2 context = io.realm.a.j.get();
        // s fills this context with objectContext.g(...) just before it constructs a proxy, and
        // clears it with a() in a finally block afterwards.
        this.columnInfo = (CarColorEntityRealmProxy.a) context.c();
        this.proxyState = new p_2<CarColorEntity>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    public int realmGet$id() {
        // d().c() runs before every row read or write in this class, so the realm is checked
        // before the row is touched.
        proxyState.d().c();
        // The column holds a long and is narrowed to int, so a stored value outside the int range
        // comes back truncated.
        return (int) proxyState.e().getLong(columnInfo.b);
    }

    @Override
    public void realmSet$id(int value) {
        // The primary key may only be set while g() holds; any other change is rejected
        if (!proxyState.g()) {
            proxyState.d().c();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public String realmGet$name() {
        proxyState.d().c();
        return proxyState.e().getString(columnInfo.g);
    }

    @Override
    public void realmSet$name(String value) {
        // When g() holds, the write goes through the table with a trailing true flag. If c() is
        // false in that case, the value is dropped without any error.
        if (proxyState.g()) {
            if (!proxyState.c()) {
                return;
            }
            io.realm.internal.p_2 row = proxyState.e();
            if (value == null) {
                // A null name is written as a null cell rather than as a string, which relies on
                // the column being nullable; z checks that.
                row.getTable().S(columnInfo.g, row.getIndex(), true);
            } else {
                row.getTable().U(columnInfo.g, row.getIndex(), value, true);
            }
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.g);
            } else {
                proxyState.e().setString(columnInfo.g, value);
            }
        }
    }

    /**
     * Rejects objects that belong to another realm with a different a_4, and returns the object
     * unchanged if it already belongs to a realm at the same path. Otherwise it reuses a cached
     * copy, or picks update or create. For example, with update=true and id 5 missing from the
     * table, update is reset to false and r inserts a new row with id 5.
     */
    public static CarColorEntity s(q realm, CarColorEntity object, boolean update, Map<w, io.realm.internal.n_2> cache) {
        if (object instanceof io.realm.internal.n_2
            && ((io.realm.internal.n_2)object).f().d() != null
            && ((io.realm.internal.n_2)object).f().d().a_4 != realm.a_4) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                    " threads cannot be copied into this Realm instance.");
        }
        if (object instanceof io.realm.internal.n_2
                && ((io.realm.internal.n_2)object).f().d() != null
                && ((io.realm.internal.n_2)object).f().d().B().equals(realm.B())) {
            return object;
        }
        final io.realm.a.e_2 objectContext = io.realm.a.j.get();
        Object cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CarColorEntity) cachedRealmObject;
        } else {
            CarColorEntity realmObject = null;
            if (update) {
                Table table = realm.A0(CarColorEntity.class);
                long pkColumnIndex = table.w();
                // Looks up the row whose primary key equals the object's id.
                long rowIndex = table.m(pkColumnIndex, object.realmGet$id());
                // -1 means no row with this primary key exists yet
                if (rowIndex != -1L) {
                    try {
                        // The context must be filled before the constructor runs. The finally
                        // block clears it even if construction throws.
                        objectContext.g(realm, table.y(rowIndex), realm.h.f(CarColorEntity.class), false, Collections.<String> emptyList());
                        realmObject = new CarColorEntityRealmProxy();
                        cache.put(object, (io.realm.internal.n_2) realmObject);
                    } finally {
                        objectContext.a();
                    }
                } else {
                    update = false;
                }
            }

            if (update) {
                // Only name is overwritten, because id is the key that matched the row.
                return y(realm, realmObject, object, cache);
            } else {
                return r(realm, object, update, cache);
            }
        }
    }

    /**
     * The row is created with newObject's id as its primary key. It is put in the cache before
     * name is copied, so a later lookup of the same source object returns this row.
     */
    public static CarColorEntity r(q realm, CarColorEntity newObject, boolean update, Map<w, io.realm.internal.n_2> cache) {
        Object cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CarColorEntity) cachedRealmObject;
        } else {
            CarColorEntity realmObject = realm.u0(CarColorEntity.class, newObject.realmGet$id(), false, Collections.<String>emptyList());
            cache.put(newObject, (io.realm.internal.n_2) realmObject);
            realmObject.realmSet$name(newObject.realmGet$name());
            return realmObject;
        }
    }

    /**
     * Copies every non-key field from newObject onto the managed realmObject and returns
     * realmObject.
     */
    static CarColorEntity y(q realm, CarColorEntity realmObject, CarColorEntity newObject, Map<w, io.realm.internal.n_2> cache) {
        realmObject.realmSet$name(newObject.realmGet$name());
        return realmObject;
    }

    /**
     * Adds id as an INTEGER column with three true flags and name as a STRING column with three
     * false flags. If the class already exists, the existing schema entry is returned unchanged.
     */
    public static z w(c0 schema) {
        if (!schema.c("CarColorEntity")) {
            z realmObjectSchema = schema.d("CarColorEntity");
            realmObjectSchema.a("id", RealmFieldType.INTEGER, true, true, true);
            realmObjectSchema.a("name", RealmFieldType.STRING, false, false, false);
            return realmObjectSchema;
        }
        return schema.e("CarColorEntity");
    }

    /**
     * Checks run in a fixed order and the first mismatch throws. For example, a table with 3
     * columns is only logged when allowExtraColumns is true and throws when it is false. A table
     * with 1 column always throws.
     */
    public static CarColorEntityRealmProxy.a z(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.F("class_CarColorEntity")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "The 'CarColorEntity' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.B("class_CarColorEntity");
        final long columnCount = table.q();
        if (columnCount != 2) {
            if (columnCount < 2) {
                throw new RealmMigrationNeededException(sharedRealm.s(), "Field count is less than expected - expected 2 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.a("Field count is more than expected - expected 2 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.s(), "Field count is more than expected - expected 2 but was " + columnCount);
            }
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps each column name to its type, so that the missing-field and wrong-type checks below
        // are plain map lookups.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.s(i), table.t(i));
        }

        final CarColorEntityRealmProxy.a columnInfo = new CarColorEntityRealmProxy.a(sharedRealm.s(), table);

        if (!table.A()) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.w() != columnInfo.b) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Primary Key annotation definition was changed, from field " + table.s(table.w()) + " to field id");
        }
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // A nullable id column that still holds a null row cannot be migrated, so this throws
        // IllegalStateException instead of a migration exception.
        if (table.E(columnInfo.b) && table.n(columnInfo.b) != -1L) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
        }
        if (!table.C(table.r("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        // name must be a nullable column, which matches the null writes in realmSet$name.
        if (!table.E(columnInfo.g)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String x() {
        return "class_CarColorEntity";
    }

    /**
     * Returns null past maxDepth or for a null input. The cache maps each managed object to the
     * depth at which it was copied and to its copy. For example, an object first copied at depth 3
     * and met again at depth 1 gets the same copy refilled, with its stored depth lowered to 1.
     * Met again at depth 3, the existing copy is returned as it is.
     */
    public static CarColorEntity v(CarColorEntity realmObject, int currentDepth, int maxDepth, Map<w, io.realm.internal.n_2.a<w>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.n_2.a<w> cachedObject = cache.get(realmObject);
        CarColorEntity unmanagedObject;
        if (cachedObject != null) {
            // Reuse the cached copy, or refill it when it is met again at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (CarColorEntity) cachedObject.b;
            } else {
                unmanagedObject = (CarColorEntity) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            unmanagedObject = new CarColorEntity();
            cache.put(realmObject, new io.realm.internal.n_2.a<w>(currentDepth, unmanagedObject));
        }
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object prints a fixed marker instead of reading its row, so that no failing
        // read happens here.
        if (!x.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CarColorEntity = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public p_2<?> f() {
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CarColorEntityRealmProxy aCarColorEntity = (CarColorEntityRealmProxy)o;

        String path = proxyState.d().B();
        String otherPath = aCarColorEntity.proxyState.d().B();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.e().getTable().v();
        String otherTableName = aCarColorEntity.proxyState.e().getTable().v();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.e().getIndex() != aCarColorEntity.proxyState.e().getIndex()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 17;

        String path = proxyState.d().B();
        result = 31 * result + ((path != null) ? path.hashCode() : 0);

        String tableName = proxyState.e().getTable().v();
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);

        long rowIndex = proxyState.e().getIndex();
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));

        return result;
    }

    /**
     * Holds the column indices looked up by name when the object is built, and registers them with
     * the base class as a name-to-index map.
     */
    static final class a extends io.realm.internal.c
            implements Cloneable {

        public long b;
        public long g;

        a(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.b = f(path, table, "CarColorEntity", "id");
            indicesMap.put("id", this.b);

            this.g = f(path, table, "CarColorEntity", "name");
            indicesMap.put("name", this.g);

            g(indicesMap);
        }

        @Override
        public final void c(io.realm.internal.c src) {
            final CarColorEntityRealmProxy.a src2 = (CarColorEntityRealmProxy.a) src;
            this.b = src2.b;
            this.g = src2.g;

            g(src2.d());
        }

        @Override
        public final CarColorEntityRealmProxy.a clone() {
            return (CarColorEntityRealmProxy.a) super.clone();
        }

    }
}
