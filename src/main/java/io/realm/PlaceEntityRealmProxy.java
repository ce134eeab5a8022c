/*
 * Maps PlaceEntity objects onto rows of the table "class_PlaceEntity", which has ten columns.
 * PlaceEntityColumnInfo resolves each column's index once. Every realmGet$/realmSet$ accessor then
 * reads or writes the current row through proxyState using those indices, so d() has to fill
 * columnInfo and proxyState before any accessor runs. The static helpers move data both ways: copy
 * and copyOrUpdate write a plain object's fields into a managed row keyed by placeId, update
 * overwrites an existing row, and createDetachedCopy builds plain objects back from managed ones.
 * validateTable checks an existing table's columns, types and primary key and returns the column
 * info, while createRealmObjectSchema declares the same ten fields.
 */
package io.realm;

import com.welroto.model.entity.PlaceEntity;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the realmGet$/realmSet$ pairs of PlaceEntity so values come from and go to a row. The
 * same ten fields appear in the same order throughout, so adding a field means changing the column
 * info, FIELD_NAMES, every copy helper, validateTable, createRealmObjectSchema and toString
 * together.
 */
public class PlaceEntityRealmProxy extends PlaceEntity
        implements RealmObjectProxy, PlaceEntityRealmProxyInterface {

    /**
     * Holds the column index of each PlaceEntity field in one table. An instance is built from a
     * path and a table, and c() can later overwrite all of its indices from another instance of
     * the same type.
     */
    static final class PlaceEntityColumnInfo extends io.realm.ColumnInfo
            implements Cloneable {

        /**
         * One column index per persisted field, filled in the constructor and read by every
         * accessor; they are plain longs, so c() copies them by value.
         */
        public long isExactColumn;
        public long searchTypeColumn;
        public long typeObjectColumn;
        public long placeIdColumn;
        public long placeNameColumn;
        public long placeSubNameColumn;
        public long latitudeColumn;
        public long longitudeColumn;
        public long additionToFavouriteTimeColumn;
        public long additionToRecentTimeColumn;

        /**
         * Resolves all ten indices through f with the class name "PlaceEntity" and each field
         * name. Each result is stored both in its own field and in indicesMap under that field
         * name, and the finished map is then handed to g.
         */
        PlaceEntityColumnInfo(String path, Table table) {
            // Capacity 10 matches the ten entries put below.
            Map<String, Long> indicesMap = new HashMap<String, Long>(10);
            this.isExactColumn = f(path, table, "PlaceEntity", "isExact");
            indicesMap.put("isExact", this.isExactColumn);
            this.searchTypeColumn = f(path, table, "PlaceEntity", "searchType");
            indicesMap.put("searchType", this.searchTypeColumn);
            this.typeObjectColumn = f(path, table, "PlaceEntity", "typeObject");
            indicesMap.put("typeObject", this.typeObjectColumn);
            this.placeIdColumn = f(path, table, "PlaceEntity", "placeId");
            indicesMap.put("placeId", this.placeIdColumn);
            this.placeNameColumn = f(path, table, "PlaceEntity", "placeName");
            indicesMap.put("placeName", this.placeNameColumn);
            this.placeSubNameColumn = f(path, table, "PlaceEntity", "placeSubName");
            indicesMap.put("placeSubName", this.placeSubNameColumn);
            this.latitudeColumn = f(path, table, "PlaceEntity", "latitude");
            indicesMap.put("latitude", this.latitudeColumn);
            this.longitudeColumn = f(path, table, "PlaceEntity", "longitude");
            indicesMap.put("longitude", this.longitudeColumn);
            this.additionToFavouriteTimeColumn = f(path, table, "PlaceEntity", "additionToFavouriteTime");
            indicesMap.put("additionToFavouriteTime", this.additionToFavouriteTimeColumn);
            this.additionToRecentTimeColumn = f(path, table, "PlaceEntity", "additionToRecentTime");
            indicesMap.put("additionToRecentTime", this.additionToRecentTimeColumn);

            // Runs only after all ten entries are in the map, so g sees the complete name-to-index
            // set.
            g(indicesMap);
        }

        /**
         * Copies every column index from src into this instance, then passes src.d() to g, so the
         * typed fields follow src and g receives src's value. The cast on the next line throws
         * ClassCastException if src is a different ColumnInfo subclass.
         */
        @Override
        public final void c(io.realm.ColumnInfo src) {
            final PlaceEntityColumnInfo src_ = (PlaceEntityColumnInfo) src;
            final PlaceEntityColumnInfo dst_ = this;
            dst_.isExactColumn = src_.isExactColumn;
            dst_.searchTypeColumn = src_.searchTypeColumn;
            dst_.typeObjectColumn = src_.typeObjectColumn;
            dst_.placeIdColumn = src_.placeIdColumn;
            dst_.placeNameColumn = src_.placeNameColumn;
            dst_.placeSubNameColumn = src_.placeSubNameColumn;
            dst_.latitudeColumn = src_.latitudeColumn;
            dst_.longitudeColumn = src_.longitudeColumn;
            dst_.additionToFavouriteTimeColumn = src_.additionToFavouriteTimeColumn;
            dst_.additionToRecentTimeColumn = src_.additionToRecentTimeColumn;

            g(src.d());
        }

        /**
         * Narrows the return type of the inherited clone, so callers get a PlaceEntityColumnInfo
         * without casting.
         */
        @Override
        public final PlaceEntityColumnInfo clone() {
            return (PlaceEntityColumnInfo) super.clone();
        }

    }
    /**
     * Set by d() from the object context; accessors rely on it holding the indices for the table
     * this row belongs to.
     */
    private PlaceEntityColumnInfo columnInfo;
    /**
     * Null until d() runs, and d() uses that null as its sign that setup has not happened yet, so
     * nothing else may assign it first.
     */
    private ProxyState<PlaceEntity> proxyState;
    /**
     * Names of the ten persisted fields in column order, wrapped unmodifiable so the shared static
     * list cannot be altered through this reference.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("isExact");
        fieldNames.add("searchType");
        fieldNames.add("typeObject");
        fieldNames.add("placeId");
        fieldNames.add("placeName");
        fieldNames.add("placeSubName");
        fieldNames.add("latitude");
        fieldNames.add("longitude");
        fieldNames.add("additionToFavouriteTime");
        fieldNames.add("additionToRecentTime");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The body calls n() on proxyState, so proxyState has to be non-null when this body runs; in
     * this class only d() assigns it, so d() must already have run for this instance.
     */
    PlaceEntityRealmProxy() {
        proxyState.n();
    }

    /**
     * Initialises the proxy once. The first call takes the BaseRealm.RealmObjectContext from
     * BaseRealm.j, takes its column info and creates a ProxyState seeded with four values from the
     * context; later calls return at once because proxyState is already set.
     */
    @Override
    public void d() {
        if (proxyState != null) {
            return;
        }
        // The context must carry column info of this class's type, or the cast on the next line
        // throws ClassCastException.
        final BaseRealm.RealmObjectContext context = BaseRealm.j.get();
        columnInfo = (PlaceEntityColumnInfo) context.c();
        // ProxyState receives this proxy, then p, q, m and o each receive one value from the
        // context, all before d() returns and any accessor can use proxyState.
        proxyState = new ProxyState<PlaceEntity>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    /**
     * Each getter first calls proxyState.d().c() and then reads the column through the row from
     * proxyState.e(). The boolean and double getters have no null branch, and validateTable throws
     * for these columns when table.E returns true.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isExact() {
        proxyState.d().c();
        return (boolean) proxyState.e().getBoolean(columnInfo.isExactColumn);
    }

    /**
     * Setters take one of two routes chosen by proxyState.g(). When it is true, the write goes
     * straight to the row's table with the column, the row index, the value and a trailing true,
     * and it is skipped without error if proxyState.c() is false. Otherwise proxyState.d().c()
     * runs first and the value is set through the row itself.
     */
    @Override
    public void realmSet$isExact(boolean value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().N(columnInfo.isExactColumn, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setBoolean(columnInfo.isExactColumn, value);
        }
    }

    /**
     * Unlike the Date getters there is no isNull check here; whatever getString yields is returned
     * directly.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$searchType() {
        proxyState.d().c();
        return (java.lang.String) proxyState.e().getString(columnInfo.searchTypeColumn);
    }

    /**
     * String setters add a null branch on both routes. A null value goes to the table's S or the
     * row's setNull, and any other value goes to U or setString, so null is stored as null rather
     * than as text.
     */
    @Override
    public void realmSet$searchType(String value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            if (value == null) {
                row.getTable().S(columnInfo.searchTypeColumn, row.getIndex(), true);
            } else {
                row.getTable().U(columnInfo.searchTypeColumn, row.getIndex(), value, true);
            }
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.searchTypeColumn);
            } else {
                proxyState.e().setString(columnInfo.searchTypeColumn, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$typeObject() {
        proxyState.d().c();
        return (java.lang.String) proxyState.e().getString(columnInfo.typeObjectColumn);
    }

    @Override
    public void realmSet$typeObject(String value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            if (value == null) {
                row.getTable().S(columnInfo.typeObjectColumn, row.getIndex(), true);
            } else {
                row.getTable().U(columnInfo.typeObjectColumn, row.getIndex(), value, true);
            }
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.typeObjectColumn);
            } else {
                proxyState.e().setString(columnInfo.typeObjectColumn, value);
            }
        }
    }

    /**
     * placeId sits on the primary key column; validateTable checks that table.w() equals this
     * column's index.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$placeId() {
        proxyState.d().c();
        return (java.lang.String) proxyState.e().getString(columnInfo.placeIdColumn);
    }

    /**
     * This setter never writes. Under proxyState.g() it returns without effect; otherwise it runs
     * proxyState.d().c() and then throws RealmException. copy and update never call it, and copy
     * passes placeId to u0 when it creates the row.
     */
    @Override
    public void realmSet$placeId(String value) {
        if (proxyState.g()) {
            return;
        } else {
            proxyState.d().c();
            throw new RealmException("Primary key field 'placeId' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$placeName() {
        proxyState.d().c();
        return (java.lang.String) proxyState.e().getString(columnInfo.placeNameColumn);
    }

    @Override
    public void realmSet$placeName(String value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            if (value == null) {
                row.getTable().S(columnInfo.placeNameColumn, row.getIndex(), true);
            } else {
                row.getTable().U(columnInfo.placeNameColumn, row.getIndex(), value, true);
            }
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.placeNameColumn);
            } else {
                proxyState.e().setString(columnInfo.placeNameColumn, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$placeSubName() {
        proxyState.d().c();
        return (java.lang.String) proxyState.e().getString(columnInfo.placeSubNameColumn);
    }

    @Override
    public void realmSet$placeSubName(String value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            if (value == null) {
                row.getTable().S(columnInfo.placeSubNameColumn, row.getIndex(), true);
            } else {
                row.getTable().U(columnInfo.placeSubNameColumn, row.getIndex(), value, true);
            }
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.placeSubNameColumn);
            } else {
                proxyState.e().setString(columnInfo.placeSubNameColumn, value);
            }
        }
    }

    /**
     * Read as a raw double; neither this getter nor its setter applies any range check.
     */
    @Override
    @SuppressWarnings("cast")
    public double realmGet$latitude() {
        proxyState.d().c();
        return (double) proxyState.e().getDouble(columnInfo.latitudeColumn);
    }

    @Override
    public void realmSet$latitude(double value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().P(columnInfo.latitudeColumn, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setDouble(columnInfo.latitudeColumn, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$longitude() {
        proxyState.d().c();
        return (double) proxyState.e().getDouble(columnInfo.longitudeColumn);
    }

    @Override
    public void realmSet$longitude(double value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().P(columnInfo.longitudeColumn, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setDouble(columnInfo.longitudeColumn, value);
        }
    }

    /**
     * The column is tested with isNull before getDate, so an empty column reads back as null
     * without calling getDate.
     */
    @Override
    @SuppressWarnings("cast")
    public Date realmGet$additionToFavouriteTime() {
        proxyState.d().c();
        if (proxyState.e().isNull(columnInfo.additionToFavouriteTimeColumn)) {
            return null;
        }
        return (java.util.Date) proxyState.e().getDate(columnInfo.additionToFavouriteTimeColumn);
    }

    /**
     * Same two-route pattern as the String setters; on the direct table route a non-null Date goes
     * to O and null goes to S.
     */
    @Override
    public void realmSet$additionToFavouriteTime(Date value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            if (value == null) {
                row.getTable().S(columnInfo.additionToFavouriteTimeColumn, row.getIndex(), true);
            } else {
                row.getTable().O(columnInfo.additionToFavouriteTimeColumn, row.getIndex(), value, true);
            }
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.additionToFavouriteTimeColumn);
            } else {
                proxyState.e().setDate(columnInfo.additionToFavouriteTimeColumn, value);
            }
        }
    }

    /**
     * Same null handling as realmGet$additionToFavouriteTime, applied to the recent-time column.
     */
    @Override
    @SuppressWarnings("cast")
    public Date realmGet$additionToRecentTime() {
        proxyState.d().c();
        if (proxyState.e().isNull(columnInfo.additionToRecentTimeColumn)) {
            return null;
        }
        return (java.util.Date) proxyState.e().getDate(columnInfo.additionToRecentTimeColumn);
    }

    @Override
    public void realmSet$additionToRecentTime(Date value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            if (value == null) {
                row.getTable().S(columnInfo.additionToRecentTimeColumn, row.getIndex(), true);
            } else {
                row.getTable().O(columnInfo.additionToRecentTimeColumn, row.getIndex(), value, true);
            }
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.additionToRecentTimeColumn);
            } else {
                proxyState.e().setDate(columnInfo.additionToRecentTimeColumn, value);
            }
        }
    }

    /**
     * Builds a plain PlaceEntity holding realmObject's values, using cache so each source object
     * maps to one copy. It returns null when realmObject is null or when currentDepth exceeds
     * maxDepth, for example depth 0 with maxDepth -1.
     */
    public static PlaceEntity createDetachedCopy(PlaceEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: currentDepth 3 with maxDepth 2 gives null, while 2 with 2 still copies, because
        // the test is strictly greater-than.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PlaceEntity unmanagedObject;
        // Example: if the object was first copied at depth 2, a later call at depth 3 returns that
        // copy as is. A call at depth 1 reuses the same instance, records depth 1 in the entry and
        // rewrites all fields below.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (PlaceEntity) cachedObject.b;
            } else {
                unmanagedObject = (PlaceEntity) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            // New copies enter the cache with the current depth before their fields are filled, so
            // the next call for the same source reuses this instance.
            unmanagedObject = new PlaceEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // Values are read through realmObject's getters and written to a new PlaceEntity rather
        // than a proxy, so this proxy's overrides, including the throwing realmSet$placeId, do not
        // apply to it.
        unmanagedObject.realmSet$isExact(realmObject.realmGet$isExact());
        unmanagedObject.realmSet$searchType(realmObject.realmGet$searchType());
        unmanagedObject.realmSet$typeObject(realmObject.realmGet$typeObject());
        unmanagedObject.realmSet$placeId(realmObject.realmGet$placeId());
        unmanagedObject.realmSet$placeName(realmObject.realmGet$placeName());
        unmanagedObject.realmSet$placeSubName(realmObject.realmGet$placeSubName());
        unmanagedObject.realmSet$latitude(realmObject.realmGet$latitude());
        unmanagedObject.realmSet$longitude(realmObject.realmGet$longitude());
        unmanagedObject.realmSet$additionToFavouriteTime(realmObject.realmGet$additionToFavouriteTime());
        unmanagedObject.realmSet$additionToRecentTime(realmObject.realmGet$additionToRecentTime());
        return unmanagedObject;
    }

    /**
     * Overwrites every field of the managed realmObject with newObject's values and returns
     * realmObject. placeId is left out because the row was found by that key and realmSet$placeId
     * on a proxy never writes. The realm and cache arguments are not read here.
     */
    static PlaceEntity update(Realm realm, PlaceEntity realmObject, PlaceEntity newObject, Map<RealmModel, RealmObjectProxy> cache) {
        realmObject.realmSet$isExact(newObject.realmGet$isExact());
        realmObject.realmSet$searchType(newObject.realmGet$searchType());
        realmObject.realmSet$typeObject(newObject.realmGet$typeObject());
        realmObject.realmSet$placeName(newObject.realmGet$placeName());
        realmObject.realmSet$placeSubName(newObject.realmGet$placeSubName());
        realmObject.realmSet$latitude(newObject.realmGet$latitude());
        realmObject.realmSet$longitude(newObject.realmGet$longitude());
        realmObject.realmSet$additionToFavouriteTime(newObject.realmGet$additionToFavouriteTime());
        realmObject.realmSet$additionToRecentTime(newObject.realmGet$additionToRecentTime());
        return realmObject;
    }

    /**
     * Exposes proxyState to code that sees only RealmObjectProxy; copyOrUpdate calls f() on
     * incoming objects to inspect their state.
     */
    @Override
    public ProxyState<?> f() {
        return proxyState;
    }

    /**
     * Returns a managed PlaceEntity for object. An object already managed under a Realm whose B()
     * equals realm's is returned as is, and a cached result is reused. Otherwise update chooses
     * between overwriting the row found by placeId and inserting a new one through copy.
     */
    public static PlaceEntity copyOrUpdate(Realm realm, PlaceEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Throws IllegalArgumentException when object is a proxy whose f().d() is non-null and
        // whose a_4 differs from realm's; the message ties this to objects from other threads.
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).f().d() != null && ((RealmObjectProxy) object).f().d().a_4 != realm.a_4) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                    " threads cannot be copied into this Realm instance.");
        }
        // Reached only after the check above passed, so an object returned here shares a_4 with
        // realm and has an equal B() value.
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).f().d() != null && ((RealmObjectProxy) object).f().d().B().equals(realm.B())) {
            return object;
        }
        // Fetched before the cache lookup because the update branch needs it to build the proxy
        // for an existing row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.j.get();
        RealmObjectProxy realmObject = cache.get(object);
        if (realmObject != null) {
            return (PlaceEntity) realmObject;
        } else {
            PlaceEntity realmObjectCopy = null;
            if (update) {
                Table table = realm.A0(PlaceEntity.class);
                // table.w() gives the primary key column index. The lookup below uses n for a null
                // placeId and o for a non-null one, and -1 means no row matched.
                long pkColumnIndex = table.w();
                String value = object.realmGet$placeId();
                long rowIndex;
                if (value == null) {
                    rowIndex = table.n(pkColumnIndex);
                } else {
                    rowIndex = table.o(pkColumnIndex, value);
                }
                // Example: with update true and no row for the key, update becomes false and the
                // object is inserted through copy, so the caller gets an insert even when it asked
                // for an update.
                if (rowIndex != -1L) {
                    // objectContext.g receives the realm, the row from table.y(rowIndex), the
                    // column info for PlaceEntity and two more arguments. The proxy is then
                    // constructed, and the finally block calls objectContext.a() even if
                    // construction throws.
                    try {
                        objectContext.g(realm, table.y(rowIndex), realm.h.f(PlaceEntity.class), false, Collections.<String> emptyList());
                        realmObjectCopy = new io.realm.PlaceEntityRealmProxy();
                        // Cached before update runs, so later lookups of the same source object
                        // map to this proxy.
                        cache.put(object, (RealmObjectProxy) realmObjectCopy);
                    } finally {
                        objectContext.a();
                    }
                } else {
                    update = false;
                }
            }
            // Here update is true only if a row was found, which also means realmObjectCopy is
            // non-null.
            if (update) {
                return update(realm, realmObjectCopy, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Inserts newObject as a new row: u0 creates the managed object from the class and placeId,
     * the result is cached, and the other nine fields are copied through the managed setters. A
     * cache hit returns the earlier result without touching the table, and the update argument is
     * not read here.
     */
    public static PlaceEntity copy(Realm realm, PlaceEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy realmObject = cache.get(newObject);
        if (realmObject != null) {
            return (PlaceEntity) realmObject;
        }
        // placeId goes in here rather than through a setter, because realmSet$placeId throws on a
        // managed object outside proxyState.g().
        PlaceEntity realmObject_ = realm.u0(PlaceEntity.class, newObject.realmGet$placeId(), false, Collections.<String>emptyList());
        // Cached right after creation, so repeated calls with the same newObject return this
        // object.
        cache.put(newObject, (RealmObjectProxy) realmObject_);
        realmObject_.realmSet$isExact(newObject.realmGet$isExact());
        realmObject_.realmSet$searchType(newObject.realmGet$searchType());
        realmObject_.realmSet$typeObject(newObject.realmGet$typeObject());
        realmObject_.realmSet$placeName(newObject.realmGet$placeName());
        realmObject_.realmSet$placeSubName(newObject.realmGet$placeSubName());
        realmObject_.realmSet$latitude(newObject.realmGet$latitude());
        realmObject_.realmSet$longitude(newObject.realmGet$longitude());
        realmObject_.realmSet$additionToFavouriteTime(newObject.realmGet$additionToFavouriteTime());
        realmObject_.realmSet$additionToRecentTime(newObject.realmGet$additionToRecentTime());
        return realmObject_;
    }

    /**
     * Checks that an existing "class_PlaceEntity" table matches PlaceEntity and returns its column
     * info. Every mismatch throws RealmMigrationNeededException carrying sharedRealm.s(), and the
     * checks run in a fixed order, so the first problem found is the one reported.
     */
    public static PlaceEntityColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.F("class_PlaceEntity")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "The 'PlaceEntity' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.B("class_PlaceEntity");
        // Example: 9 columns always throws. 11 columns only logs through RealmLog.a when
        // allowExtraColumns is true and throws otherwise. Exactly 10 skips this block.
        final long columnCount = table.q();
        if (columnCount != 10) {
            if (columnCount < 10) {
                throw new RealmMigrationNeededException(sharedRealm.s(), "Field count is less than expected - expected 10 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.a("Field count is more than expected - expected 10 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.s(), "Field count is more than expected - expected 10 but was " + columnCount);
            }
        }
        // Maps every column name from s(i) to its type from t(i), extra columns included, so the
        // checks below find fields by name, not by position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.s(i), table.t(i));
        }
        // Built before the key and field checks, which compare table values against its indices.
        final PlaceEntityColumnInfo columnInfo = new PlaceEntityColumnInfo(sharedRealm.s(), table);

        // The primary key must exist and sit on the placeId column; the second check names the
        // column that currently holds the key.
        if (!table.A()) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Primary key not defined for field 'placeId' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.w() != columnInfo.placeIdColumn) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Primary Key annotation definition was changed, from field " + table.s(table.w()) + " to field placeId");
        }
        // Each field is checked for presence, then type, then the E test on its column. isExact,
        // latitude and longitude fail when E returns true, while the String and Date fields fail
        // when it returns false.
        if (!columnTypes.containsKey("isExact")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'isExact' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isExact") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'boolean' for field 'isExact' in existing Realm file.");
        }
        if (table.E(columnInfo.isExactColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'isExact' does support null values in the existing Realm file. Use corresponding boxed type for field 'isExact' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("searchType")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'searchType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("searchType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'searchType' in existing Realm file.");
        }
        if (!table.E(columnInfo.searchTypeColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'searchType' is required. Either set @Required to field 'searchType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("typeObject")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'typeObject' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("typeObject") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'typeObject' in existing Realm file.");
        }
        if (!table.E(columnInfo.typeObjectColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'typeObject' is required. Either set @Required to field 'typeObject' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("placeId")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'placeId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("placeId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'placeId' in existing Realm file.");
        }
        if (!table.E(columnInfo.placeIdColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "@PrimaryKey field 'placeId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // placeId also needs C to hold for its column, found by name through r; the message ties
        // this check to a search index.
        if (!table.C(table.r("placeId"))) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Index not defined for field 'placeId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("placeName")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'placeName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("placeName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'placeName' in existing Realm file.");
        }
        if (!table.E(columnInfo.placeNameColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'placeName' is required. Either set @Required to field 'placeName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("placeSubName")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'placeSubName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("placeSubName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'placeSubName' in existing Realm file.");
        }
        if (!table.E(columnInfo.placeSubNameColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'placeSubName' is required. Either set @Required to field 'placeSubName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("latitude")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'latitude' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("latitude") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'double' for field 'latitude' in existing Realm file.");
        }
        if (table.E(columnInfo.latitudeColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'latitude' does support null values in the existing Realm file. Use corresponding boxed type for field 'latitude' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("longitude")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'longitude' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("longitude") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'double' for field 'longitude' in existing Realm file.");
        }
        if (table.E(columnInfo.longitudeColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'longitude' does support null values in the existing Realm file. Use corresponding boxed type for field 'longitude' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("additionToFavouriteTime")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'additionToFavouriteTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("additionToFavouriteTime") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'Date' for field 'additionToFavouriteTime' in existing Realm file.");
        }
        if (!table.E(columnInfo.additionToFavouriteTimeColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'additionToFavouriteTime' is required. Either set @Required to field 'additionToFavouriteTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("additionToRecentTime")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'additionToRecentTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("additionToRecentTime") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'Date' for field 'additionToRecentTime' in existing Realm file.");
        }
        if (!table.E(columnInfo.additionToRecentTimeColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'additionToRecentTime' is required. Either set @Required to field 'additionToRecentTime' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when all ten fields passed every check, so the returned indices match this
        // table.
        return columnInfo;
    }

    /**
     * The same table name that validateTable looks up.
     */
    public static String getTableName() {
        return "class_PlaceEntity";
    }

    /**
     * Returns the schema entry for "PlaceEntity". When realmSchema.c reports it absent, the entry
     * is created with ten fields; otherwise the existing entry from e is returned without being
     * compared to these definitions.
     */
    @SuppressWarnings("cast")
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.c("PlaceEntity")) {
            RealmObjectSchema realmObjectSchema = realmSchema.d("PlaceEntity");
            // The third flag is true exactly for the boolean and double fields, and only placeId
            // has the first two flags true; this matches the split validateTable applies through E
            // and the primary key check.
            realmObjectSchema.a("isExact", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.a("searchType", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("typeObject", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("placeId", RealmFieldType.STRING, true, true, false);
            realmObjectSchema.a("placeName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("placeSubName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("latitude", RealmFieldType.DOUBLE, false, false, true);
            realmObjectSchema.a("longitude", RealmFieldType.DOUBLE, false, false, true);
            realmObjectSchema.a("additionToFavouriteTime", RealmFieldType.DATE, false, false, false);
            realmObjectSchema.a("additionToRecentTime", RealmFieldType.DATE, false, false, false);
            return realmObjectSchema;
        }
        return realmSchema.e("PlaceEntity");
    }

    /**
     * Describes the row's values. An object for which RealmObject.isValid is false gives "Invalid
     * object" without reading any column; a valid one gives, for example, PlaceEntity =
     * [{isExact:true},{searchType:null},...] with each field in braces and separated by commas.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PlaceEntity = [");
        stringBuilder.append("{isExact:");
        stringBuilder.append(realmGet$isExact());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{searchType:");
        // Each nullable getter is called twice, once for the test and once for the value, so each
        // read runs proxyState.d().c() again.
        stringBuilder.append(realmGet$searchType() != null ? realmGet$searchType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{typeObject:");
        stringBuilder.append(realmGet$typeObject() != null ? realmGet$typeObject() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{placeId:");
        stringBuilder.append(realmGet$placeId() != null ? realmGet$placeId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{placeName:");
        stringBuilder.append(realmGet$placeName() != null ? realmGet$placeName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{placeSubName:");
        stringBuilder.append(realmGet$placeSubName() != null ? realmGet$placeSubName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{latitude:");
        stringBuilder.append(realmGet$latitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{longitude:");
        stringBuilder.append(realmGet$longitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{additionToFavouriteTime:");
        stringBuilder.append(realmGet$additionToFavouriteTime() != null ? realmGet$additionToFavouriteTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{additionToRecentTime:");
        stringBuilder.append(realmGet$additionToRecentTime() != null ? realmGet$additionToRecentTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash depends only on the value in path from proxyState.d().B(), the table name from v()
     * and the row index, never on field values. It therefore stays the same while fields change
     * and agrees with equals.
     */
    @Override
    public int hashCode() {
        String path = proxyState.d().B();
        String tableName = proxyState.e().getTable().v();
        long index = proxyState.e().getIndex();

        // Example with null path and null table name: 17 becomes 31*17 = 527, then 31*527 = 16337,
        // and the index is added after one more multiply by 31.
        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits: index 5 gives 5 ^ 0 = 5, and index 2^32 gives
        // (int)(2^32 ^ 1) = 1.
        result = 31 * result + (int) (index ^ (index >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same instance, or when they share class, path, table
     * name and row index. Field values are never compared, so two rows with equal fields are still
     * unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a plain PlaceEntity never equals a proxy, even one holding
        // the same values.
        if (o == null || getClass() != o.getClass()) return false;

        PlaceEntityRealmProxy aPlaceEntity = (PlaceEntityRealmProxy)o;

        String path = proxyState.d().B();
        String otherPath = aPlaceEntity.proxyState.d().B();
        // Null-aware comparison: two null paths count as equal, but a null and a non-null path do
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.e().getTable().v();
        String otherTableName = aPlaceEntity.proxyState.e().getTable().v();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;

        // Compared last; after the path and table checks have passed, both indices refer to rows
        // of the same table.
        if (proxyState.e().getIndex() != aPlaceEntity.proxyState.e().getIndex()) return false;

        return true;
    }

}
