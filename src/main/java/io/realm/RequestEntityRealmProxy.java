/*
 * Maps the twenty persisted fields of RequestEntity onto one row of a Realm table: every realmGet$
 * and realmSet$ override reads or writes the row held by proxyState, at a column index cached in
 * columnInfo. d() fills both fields from the context returned by BaseRealm.j, so it has to run
 * before any accessor is used. On the static side, copyOrUpdate either returns an object that
 * already belongs to the target realm or passes it to copy, which creates a managed object and
 * copies each field through the setters. createDetachedCopy goes the other way, copying into a
 * plain RequestEntity with a depth limit, and both copy paths share an identity cache keyed by the
 * source object. createRealmObjectSchema declares the same twenty fields, and validateTable checks
 * an existing table against them and builds the RequestEntityColumnInfo whose indexes the
 * accessors read.
 */
package io.realm;

import com.welroto.model.entity.RequestEntity;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides every RequestEntity accessor so that values go to a stored row instead of the
 * inherited fields. Implementing RealmObjectProxy lets copyOrUpdate reach the ProxyState of any
 * managed instance through f().
 */
public class RequestEntityRealmProxy extends RequestEntity
        implements io.realm.internal.RealmObjectProxy, RequestEntityRealmProxyInterface {

    /**
     * Twenty names, in the same order that createRealmObjectSchema declares them and
     * RequestEntityColumnInfo resolves them. A new field has to be added in all three places, and
     * validateTable's expected count of 20 has to change with it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> field_names = new ArrayList<String>();
        field_names.add("requestId");
        field_names.add("creatorId");
        field_names.add("messageString");
        field_names.add("requestStatus");
        field_names.add("responseStatus");
        field_names.add("sourceTime");
        field_names.add("phoneCustomer");
        field_names.add("idCabstation");
        field_names.add("orderDuration");
        field_names.add("orderDistance");
        field_names.add("isOrderTransfer");
        field_names.add("status");
        field_names.add("isActive");
        field_names.add("isFavorite");
        field_names.add("isPaymentByCard");
        field_names.add("isOrderAuto");
        field_names.add("customerWaitingTime");
        field_names.add("useDiscount");
        field_names.add("isSecondStage");
        field_names.add("isAutoResponse");
        // The wrapper is created over a local list that nothing else refers to, so the published
        // list cannot change later; add or remove on FIELD_NAMES throws
        // UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(field_names);
    }

    /**
     * Remains null until d() runs. Every getter and setter reads its column index from here, so an
     * accessor called before d() fails with a NullPointerException.
     */
    private RequestEntityColumnInfo columnInfo;
    /**
     * Built in d() with this proxy as its owner, and handed out by f(). Every accessor goes
     * through its e() for the row it reads or writes.
     */
    private ProxyState<RequestEntity> proxyState;

    RequestEntityRealmProxy() {
        proxyState.n();
    }

    // Takes the proxy state from the thread-local object context on first use.
    @Override
    public void d() {
        // Calls after the first one return immediately, so the column info and row bound the first
        // time stay for the whole life of the object and a later call cannot rebind it.
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.j.get();
        // The cast assumes that the context carries column info for this class. A context prepared
        // for another model class would throw ClassCastException here, before any state is
        // created.
        columnInfo = (RequestEntityColumnInfo) context.c();
        proxyState = new ProxyState<RequestEntity>(this);
        // Four values from the same context are copied into the new state one after another.
        // columnInfo is already set at this point, so when d() returns, both fields the accessors
        // depend on are in place.
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    /**
     * Returns whatever d() stored, which is null if d() has not run yet. copyOrUpdate relies on
     * this to inspect objects that are passed in for copying.
     */
    @Override
    public ProxyState<?> f() {
        return proxyState;
    }


    /**
     * Calls proxyState.d().c() and then reads the long at requestIdIndex from the row. The column
     * is declared non-null in the schema, so no null test is needed before getLong.
     */
    @Override
    public long realmGet$requestId() {
        proxyState.d().c();
        return proxyState.e().getLong(columnInfo.requestIdIndex);
    }

    /**
     * All the setters share this shape. proxyState.g() chooses the path. If g() is true and
     * proxyState.c() is false, the value is dropped with no write and no error; if c() is true,
     * the write goes through the row's table as R(column index, row index, value, true). If g() is
     * false, proxyState.d().c() runs first and then the row is written directly.
     */
    @Override
    public void realmSet$requestId(long value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().R(columnInfo.requestIdIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setLong(columnInfo.requestIdIndex, value);
        }
    }

    /**
     * Same pattern as requestId: a non-null integer column read straight into a primitive long.
     */
    @Override
    public long realmGet$creatorId() {
        proxyState.d().c();
        return proxyState.e().getLong(columnInfo.creatorIdIndex);
    }

    /**
     * Identical to the requestId setter except for the column index, so the silent drop when c()
     * is false applies here too.
     */
    @Override
    public void realmSet$creatorId(long value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().R(columnInfo.creatorIdIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setLong(columnInfo.creatorIdIndex, value);
        }
    }

    /**
     * Returns null when the cell holds null. messageString is declared with its last schema flag
     * false, which is the nullable group in validateTable.
     */
    @Override
    public String realmGet$messageString() {
        proxyState.d().c();
        return proxyState.e().getString(columnInfo.messageStringIndex);
    }

    /**
     * The string setters handle null separately on both paths: S on the table, or setNull on the
     * row. The return right after keeps a null value from falling through to U or setString.
     */
    @Override
    public void realmSet$messageString(String value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            if (value == null) {
                row.getTable().S(columnInfo.messageStringIndex, row.getIndex(), true);
                return;
            }
            row.getTable().U(columnInfo.messageStringIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.messageStringIndex);
                return;
            }
            proxyState.e().setString(columnInfo.messageStringIndex, value);
        }
    }

    /**
     * Nullable string column, read directly, with the same null behaviour as messageString.
     */
    @Override
    public String realmGet$requestStatus() {
        proxyState.d().c();
        return proxyState.e().getString(columnInfo.requestStatusIndex);
    }

    /**
     * Same null routing as the messageString setter, only the column index differs.
     */
    @Override
    public void realmSet$requestStatus(String value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            if (value == null) {
                row.getTable().S(columnInfo.requestStatusIndex, row.getIndex(), true);
                return;
            }
            row.getTable().U(columnInfo.requestStatusIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.requestStatusIndex);
                return;
            }
            proxyState.e().setString(columnInfo.requestStatusIndex, value);
        }
    }

    /**
     * Nullable string column; whatever text was stored is returned without interpretation.
     */
    @Override
    public String realmGet$responseStatus() {
        proxyState.d().c();
        return proxyState.e().getString(columnInfo.responseStatusIndex);
    }

    /**
     * Same two paths and null handling as the other string setters.
     */
    @Override
    public void realmSet$responseStatus(String value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            if (value == null) {
                row.getTable().S(columnInfo.responseStatusIndex, row.getIndex(), true);
                return;
            }
            row.getTable().U(columnInfo.responseStatusIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.responseStatusIndex);
                return;
            }
            proxyState.e().setString(columnInfo.responseStatusIndex, value);
        }
    }

    /**
     * Stored as plain text, not as a date column, so no parsing or time-zone handling happens at
     * this layer.
     */
    @Override
    public String realmGet$sourceTime() {
        proxyState.d().c();
        return proxyState.e().getString(columnInfo.sourceTimeIndex);
    }

    /**
     * Any string, including an empty one, is stored as given; only null takes the setNull or S
     * branch.
     */
    @Override
    public void realmSet$sourceTime(String value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            if (value == null) {
                row.getTable().S(columnInfo.sourceTimeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().U(columnInfo.sourceTimeIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.sourceTimeIndex);
                return;
            }
            proxyState.e().setString(columnInfo.sourceTimeIndex, value);
        }
    }

    /**
     * Nullable string column, returned exactly as stored.
     */
    @Override
    public String realmGet$phoneCustomer() {
        proxyState.d().c();
        return proxyState.e().getString(columnInfo.phoneCustomerIndex);
    }

    /**
     * No formatting or validation of the value is done here; it goes to the row unchanged.
     */
    @Override
    public void realmSet$phoneCustomer(String value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            if (value == null) {
                row.getTable().S(columnInfo.phoneCustomerIndex, row.getIndex(), true);
                return;
            }
            row.getTable().U(columnInfo.phoneCustomerIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.phoneCustomerIndex);
                return;
            }
            proxyState.e().setString(columnInfo.phoneCustomerIndex, value);
        }
    }

    /**
     * isNull is checked first because getLong returns a primitive and cannot express an empty
     * cell. A null cell gives null, and a cell holding 12 gives Long 12 through autoboxing.
     */
    @Override
    public Long realmGet$idCabstation() {
        proxyState.d().c();
        if (proxyState.e().isNull(columnInfo.idCabstationIndex)) {
            return null;
        }
        return proxyState.e().getLong(columnInfo.idCabstationIndex);
    }

    /**
     * A null Long takes the null branch on both paths. Otherwise the value is auto-unboxed for R
     * or setLong, and that only happens after the null test, so no unboxing NullPointerException
     * can occur.
     */
    @Override
    public void realmSet$idCabstation(Long value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            if (value == null) {
                row.getTable().S(columnInfo.idCabstationIndex, row.getIndex(), true);
                return;
            }
            row.getTable().R(columnInfo.idCabstationIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.idCabstationIndex);
                return;
            }
            proxyState.e().setLong(columnInfo.idCabstationIndex, value);
        }
    }

    /**
     * Non-null integer column, so a missing value cannot be told apart from 0 here; no unit
     * conversion is applied.
     */
    @Override
    public long realmGet$orderDuration() {
        proxyState.d().c();
        return proxyState.e().getLong(columnInfo.orderDurationIndex);
    }

    /**
     * Goes to the same R call used for the other long columns when g() is true.
     */
    @Override
    public void realmSet$orderDuration(long value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().R(columnInfo.orderDurationIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setLong(columnInfo.orderDurationIndex, value);
        }
    }

    /**
     * Non-null integer column, read as a raw long with no scaling.
     */
    @Override
    public long realmGet$orderDistance() {
        proxyState.d().c();
        return proxyState.e().getLong(columnInfo.orderDistanceIndex);
    }

    /**
     * Same shape as orderDuration; only the column index differs.
     */
    @Override
    public void realmSet$orderDistance(long value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().R(columnInfo.orderDistanceIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setLong(columnInfo.orderDistanceIndex, value);
        }
    }

    /**
     * Non-null boolean column. Boolean writes on the g() path go through the table's N call rather
     * than R.
     */
    @Override
    public boolean realmGet$isOrderTransfer() {
        proxyState.d().c();
        return proxyState.e().getBoolean(columnInfo.isOrderTransferIndex);
    }

    /**
     * Boolean variant of the shared setter pattern: N on the table path, setBoolean on the direct
     * path.
     */
    @Override
    public void realmSet$isOrderTransfer(boolean value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().N(columnInfo.isOrderTransferIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setBoolean(columnInfo.isOrderTransferIndex, value);
        }
    }

    /**
     * The column is a 64-bit integer that the cast narrows to int by keeping the low 32 bits. A
     * stored 4294967297 (2^32 + 1) reads back as 1. Values written through realmSet$status always
     * start as an int, so they round-trip exactly.
     */
    @Override
    public int realmGet$status() {
        proxyState.d().c();
        return (int) proxyState.e().getLong(columnInfo.statusIndex);
    }

    /**
     * The int is widened to long implicitly for both R and setLong, so -1 is stored as -1L.
     */
    @Override
    public void realmSet$status(int value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().R(columnInfo.statusIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setLong(columnInfo.statusIndex, value);
        }
    }

    /**
     * Non-null boolean, read directly from the row.
     */
    @Override
    public boolean realmGet$isActive() {
        proxyState.d().c();
        return proxyState.e().getBoolean(columnInfo.isActiveIndex);
    }

    /**
     * Same boolean setter pattern as isOrderTransfer.
     */
    @Override
    public void realmSet$isActive(boolean value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().N(columnInfo.isActiveIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setBoolean(columnInfo.isActiveIndex, value);
        }
    }

    /**
     * Non-null boolean column; there is no null state to report.
     */
    @Override
    public boolean realmGet$isFavorite() {
        proxyState.d().c();
        return proxyState.e().getBoolean(columnInfo.isFavoriteIndex);
    }

    /**
     * Boolean write through N or setBoolean, depending on g().
     */
    @Override
    public void realmSet$isFavorite(boolean value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().N(columnInfo.isFavoriteIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setBoolean(columnInfo.isFavoriteIndex, value);
        }
    }

    /**
     * Non-null boolean column, read directly.
     */
    @Override
    public boolean realmGet$isPaymentByCard() {
        proxyState.d().c();
        return proxyState.e().getBoolean(columnInfo.isPaymentByCardIndex);
    }

    /**
     * Same boolean setter pattern; the value is dropped silently when g() is true and c() is
     * false.
     */
    @Override
    public void realmSet$isPaymentByCard(boolean value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().N(columnInfo.isPaymentByCardIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setBoolean(columnInfo.isPaymentByCardIndex, value);
        }
    }

    /**
     * Non-null boolean column.
     */
    @Override
    public boolean realmGet$isOrderAuto() {
        proxyState.d().c();
        return proxyState.e().getBoolean(columnInfo.isOrderAutoIndex);
    }

    /**
     * Boolean setter with the shared two-path shape.
     */
    @Override
    public void realmSet$isOrderAuto(boolean value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().N(columnInfo.isOrderAutoIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setBoolean(columnInfo.isOrderAutoIndex, value);
        }
    }

    /**
     * Nullable string column; despite its meaning it is stored as text, not as a number or a
     * duration.
     */
    @Override
    public String realmGet$customerWaitingTime() {
        proxyState.d().c();
        return proxyState.e().getString(columnInfo.customerWaitingTimeIndex);
    }

    /**
     * Same null routing as the other string setters: S or setNull, then return.
     */
    @Override
    public void realmSet$customerWaitingTime(String value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            if (value == null) {
                row.getTable().S(columnInfo.customerWaitingTimeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().U(columnInfo.customerWaitingTimeIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            if (value == null) {
                proxyState.e().setNull(columnInfo.customerWaitingTimeIndex);
                return;
            }
            proxyState.e().setString(columnInfo.customerWaitingTimeIndex, value);
        }
    }

    /**
     * Non-null boolean column.
     */
    @Override
    public boolean realmGet$useDiscount() {
        proxyState.d().c();
        return proxyState.e().getBoolean(columnInfo.useDiscountIndex);
    }

    /**
     * Boolean setter with the same two paths as the others.
     */
    @Override
    public void realmSet$useDiscount(boolean value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().N(columnInfo.useDiscountIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setBoolean(columnInfo.useDiscountIndex, value);
        }
    }

    /**
     * Non-null boolean column.
     */
    @Override
    public boolean realmGet$isSecondStage() {
        proxyState.d().c();
        return proxyState.e().getBoolean(columnInfo.isSecondStageIndex);
    }

    /**
     * Boolean setter; only the column index differs from the other boolean setters.
     */
    @Override
    public void realmSet$isSecondStage(boolean value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().N(columnInfo.isSecondStageIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setBoolean(columnInfo.isSecondStageIndex, value);
        }
    }

    /**
     * Last of the twenty columns, and also last in FIELD_NAMES, the schema and toString.
     */
    @Override
    public boolean realmGet$isAutoResponse() {
        proxyState.d().c();
        return proxyState.e().getBoolean(columnInfo.isAutoResponseIndex);
    }

    /**
     * Boolean setter using the same N or setBoolean split as the other boolean fields.
     */
    @Override
    public void realmSet$isAutoResponse(boolean value) {
        if (proxyState.g()) {
            if (!proxyState.c()) return;
            final io.realm.internal.Row row = proxyState.e();
            row.getTable().N(columnInfo.isAutoResponseIndex, row.getIndex(), value, true);
        } else {
            proxyState.d().c();
            proxyState.e().setBoolean(columnInfo.isAutoResponseIndex, value);
        }
    }

    /**
     * Creates a new managed object through realm.v0 and copies all twenty fields into it in
     * FIELD_NAMES order, using the source's getters and the new object's setters. A null string or
     * a null idCabstation therefore takes the null branch of its setter.
     */
    public static RequestEntity copy(Realm realm, RequestEntity newObject, boolean update, Map<RealmModel,io.realm.internal.RealmObjectProxy> cache) {
        // If this source was already copied in the current pass, the earlier result is returned,
        // so copying the same object twice gives one managed object.
        io.realm.internal.RealmObjectProxy realmObject = cache.get(newObject);
        if (realmObject != null) {
            return (RequestEntity) realmObject;
        }

        RequestEntity realmObj = null;
        {
            realmObj = realm.v0(RequestEntity.class, false, Collections.<String>emptyList());
            // The source is entered in the cache before any field is copied, so later lookups in
            // the same pass already find the new object while its fields are still being filled.
            cache.put(newObject, (io.realm.internal.RealmObjectProxy) realmObj);
            realmObj.realmSet$requestId(((RequestEntity) newObject).realmGet$requestId());
            realmObj.realmSet$creatorId(((RequestEntity) newObject).realmGet$creatorId());
            realmObj.realmSet$messageString(((RequestEntity) newObject).realmGet$messageString());
            realmObj.realmSet$requestStatus(((RequestEntity) newObject).realmGet$requestStatus());
            realmObj.realmSet$responseStatus(((RequestEntity) newObject).realmGet$responseStatus());
            realmObj.realmSet$sourceTime(((RequestEntity) newObject).realmGet$sourceTime());
            realmObj.realmSet$phoneCustomer(((RequestEntity) newObject).realmGet$phoneCustomer());
            realmObj.realmSet$idCabstation(((RequestEntity) newObject).realmGet$idCabstation());
            realmObj.realmSet$orderDuration(((RequestEntity) newObject).realmGet$orderDuration());
            realmObj.realmSet$orderDistance(((RequestEntity) newObject).realmGet$orderDistance());
            realmObj.realmSet$isOrderTransfer(((RequestEntity) newObject).realmGet$isOrderTransfer());
            realmObj.realmSet$status(((RequestEntity) newObject).realmGet$status());
            realmObj.realmSet$isActive(((RequestEntity) newObject).realmGet$isActive());
            realmObj.realmSet$isFavorite(((RequestEntity) newObject).realmGet$isFavorite());
            realmObj.realmSet$isPaymentByCard(((RequestEntity) newObject).realmGet$isPaymentByCard());
            realmObj.realmSet$isOrderAuto(((RequestEntity) newObject).realmGet$isOrderAuto());
            realmObj.realmSet$customerWaitingTime(((RequestEntity) newObject).realmGet$customerWaitingTime());
            realmObj.realmSet$useDiscount(((RequestEntity) newObject).realmGet$useDiscount());
            realmObj.realmSet$isSecondStage(((RequestEntity) newObject).realmGet$isSecondStage());
            realmObj.realmSet$isAutoResponse(((RequestEntity) newObject).realmGet$isAutoResponse());
        }
        return realmObj;
    }

    /**
     * Decides whether an object needs copying. An instance that is already managed by a realm with
     * an equal B() value is returned as is; anything else goes through the cache and then through
     * copy.
     */
    public static RequestEntity copyOrUpdate(Realm realm, RequestEntity realmObject, boolean update, Map<RealmModel,io.realm.internal.RealmObjectProxy> cache) {
        // Only proxies carry a ProxyState. A plain RequestEntity skips both ownership checks and
        // goes straight to the cache lookup.
        if (realmObject instanceof io.realm.internal.RealmObjectProxy) {
            io.realm.internal.RealmObjectProxy realmObjectProxy = (io.realm.internal.RealmObjectProxy) realmObject;
            // A proxy whose state has no realm skips the check. Otherwise the source realm's a_4
            // must be the same reference as the target's, or IllegalArgumentException is thrown
            // before anything is copied.
            if (realmObjectProxy.f().d() != null) {
                BaseRealm realm$temp = realmObjectProxy.f().d();
                if (realm$temp.a_4 != realm.a_4) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
            }
            // When the source's realm and the target's return equal B() values, the same instance
            // comes back with no copy and no cache entry. An object read from this realm and
            // passed in again is returned untouched.
            if (realmObjectProxy.f().d() != null && realmObjectProxy.f().d().B().equals(realm.B())) {
                return realmObject;
            }
        }
        final BaseRealm.RealmObjectContext threadContext = BaseRealm.j.get();
        // A cache hit returns the copy made earlier in the pass. A miss falls through to copy,
        // which adds the source to the cache itself.
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(realmObject);
        return (cachedRealmObject != null)
                ? (RequestEntity) cachedRealmObject
                : copy(realm, realmObject, update, cache);
    }

    /**
     * Builds a plain RequestEntity that holds the values of a managed one. The cache maps each
     * source to its copy and the depth where that copy was made, and maxDepth bounds how deep
     * copying goes.
     */
    public static RequestEntity createDetachedCopy(RequestEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        // With maxDepth 0, a call at currentDepth 0 copies, while currentDepth 1 returns null; a
        // null source also returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RequestEntity unmanagedObject;
        if (cachedObject != null) {
            // A copy recorded at depth a or shallower is returned as is. If it was recorded at 1
            // and is reached again at 2, then 2 >= 1 and it is reused without copying again.
            if (currentDepth >= cachedObject.a) {
                return (RequestEntity) cachedObject.b;
            } else {
                // The source is now reached at a shallower depth than recorded: recorded at 3,
                // reached at 1. The same object is kept, its depth is lowered to 1, and its fields
                // are copied again below.
                unmanagedObject = (RequestEntity) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            // A plain RequestEntity rather than a proxy, so its setters are the inherited ones. It
            // is cached with the current depth before its fields are set.
            unmanagedObject = new RequestEntity();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // The values are read from the source once, here. Later changes to the stored row are not
        // reflected in the detached copy.
        unmanagedObject.realmSet$requestId(realmObject.realmGet$requestId());
        unmanagedObject.realmSet$creatorId(realmObject.realmGet$creatorId());
        unmanagedObject.realmSet$messageString(realmObject.realmGet$messageString());
        unmanagedObject.realmSet$requestStatus(realmObject.realmGet$requestStatus());
        unmanagedObject.realmSet$responseStatus(realmObject.realmGet$responseStatus());
        unmanagedObject.realmSet$sourceTime(realmObject.realmGet$sourceTime());
        unmanagedObject.realmSet$phoneCustomer(realmObject.realmGet$phoneCustomer());
        unmanagedObject.realmSet$idCabstation(realmObject.realmGet$idCabstation());
        unmanagedObject.realmSet$orderDuration(realmObject.realmGet$orderDuration());
        unmanagedObject.realmSet$orderDistance(realmObject.realmGet$orderDistance());
        unmanagedObject.realmSet$isOrderTransfer(realmObject.realmGet$isOrderTransfer());
        unmanagedObject.realmSet$status(realmObject.realmGet$status());
        unmanagedObject.realmSet$isActive(realmObject.realmGet$isActive());
        unmanagedObject.realmSet$isFavorite(realmObject.realmGet$isFavorite());
        unmanagedObject.realmSet$isPaymentByCard(realmObject.realmGet$isPaymentByCard());
        unmanagedObject.realmSet$isOrderAuto(realmObject.realmGet$isOrderAuto());
        unmanagedObject.realmSet$customerWaitingTime(realmObject.realmGet$customerWaitingTime());
        unmanagedObject.realmSet$useDiscount(realmObject.realmGet$useDiscount());
        unmanagedObject.realmSet$isSecondStage(realmObject.realmGet$isSecondStage());
        unmanagedObject.realmSet$isAutoResponse(realmObject.realmGet$isAutoResponse());
        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid(this) is false, without calling any
     * getter. Otherwise it produces RequestEntity =
     * [{requestId:5},{creatorId:7},...,{isAutoResponse:false}], with one brace pair per field in
     * FIELD_NAMES order, separated by commas.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RequestEntity = [");
        stringBuilder.append("{requestId:");
        stringBuilder.append(realmGet$requestId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{creatorId:");
        stringBuilder.append(realmGet$creatorId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{messageString:");
        // Nullable fields call their getter twice, once for the test and once for the value, so
        // the row is read twice; a null value prints as the literal text null.
        stringBuilder.append(realmGet$messageString() != null ? realmGet$messageString() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{requestStatus:");
        stringBuilder.append(realmGet$requestStatus() != null ? realmGet$requestStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{responseStatus:");
        stringBuilder.append(realmGet$responseStatus() != null ? realmGet$responseStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sourceTime:");
        stringBuilder.append(realmGet$sourceTime() != null ? realmGet$sourceTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phoneCustomer:");
        stringBuilder.append(realmGet$phoneCustomer() != null ? realmGet$phoneCustomer() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{idCabstation:");
        // One branch is a Long and the other a String, so the expression is typed Object and
        // append(Object) prints a non-null value as decimal digits, such as 12.
        stringBuilder.append(realmGet$idCabstation() != null ? realmGet$idCabstation() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderDuration:");
        stringBuilder.append(realmGet$orderDuration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderDistance:");
        stringBuilder.append(realmGet$orderDistance());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isOrderTransfer:");
        stringBuilder.append(realmGet$isOrderTransfer());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        // status is appended as an int, so it shows the narrowed value that realmGet$status
        // returns, not the raw 64-bit cell.
        stringBuilder.append(realmGet$status());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isActive:");
        stringBuilder.append(realmGet$isActive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isFavorite:");
        stringBuilder.append(realmGet$isFavorite());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isPaymentByCard:");
        stringBuilder.append(realmGet$isPaymentByCard());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isOrderAuto:");
        stringBuilder.append(realmGet$isOrderAuto());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customerWaitingTime:");
        stringBuilder.append(realmGet$customerWaitingTime() != null ? realmGet$customerWaitingTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{useDiscount:");
        stringBuilder.append(realmGet$useDiscount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSecondStage:");
        stringBuilder.append(realmGet$isSecondStage());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAutoResponse:");
        stringBuilder.append(realmGet$isAutoResponse());
        stringBuilder.append("}");
        // The closing bracket follows the last brace pair directly, with no trailing comma before
        // it.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }



    /**
     * The name is the class name with a "class_" prefix. validateTable passes this same literal to
     * F and B, so the two have to stay in step.
     */
    public static String getTableName() {
        return "class_RequestEntity";
    }

    /**
     * When schema.c("RequestEntity") is false, the class is created with d and the twenty fields
     * are added. Otherwise e("RequestEntity") is returned and no field is added or changed, so an
     * existing definition is left exactly as found.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema schema) {
        RealmObjectSchema table;
        if (!schema.c("RequestEntity")) {
            table = schema.d("RequestEntity");
            // The last flag is true for every field whose accessor uses a primitive long, int or
            // boolean, and false for the String fields and for idCabstation. validateTable
            // requires E() to be false for the first group and true for the second, so a change to
            // this flag needs the matching change there.
            table.a("requestId", RealmFieldType.INTEGER, false, false, true);
            table.a("creatorId", RealmFieldType.INTEGER, false, false, true);
            table.a("messageString", RealmFieldType.STRING, false, false, false);
            table.a("requestStatus", RealmFieldType.STRING, false, false, false);
            table.a("responseStatus", RealmFieldType.STRING, false, false, false);
            table.a("sourceTime", RealmFieldType.STRING, false, false, false);
            table.a("phoneCustomer", RealmFieldType.STRING, false, false, false);
            // An integer column that, unlike the other integers, has its last flag false, matching
            // its boxed Long accessor and the null handling in its getter and setter.
            table.a("idCabstation", RealmFieldType.INTEGER, false, false, false);
            table.a("orderDuration", RealmFieldType.INTEGER, false, false, true);
            table.a("orderDistance", RealmFieldType.INTEGER, false, false, true);
            table.a("isOrderTransfer", RealmFieldType.BOOLEAN, false, false, true);
            // Declared as INTEGER even though the Java side is an int; the narrowing to int
            // happens in realmGet$status.
            table.a("status", RealmFieldType.INTEGER, false, false, true);
            table.a("isActive", RealmFieldType.BOOLEAN, false, false, true);
            table.a("isFavorite", RealmFieldType.BOOLEAN, false, false, true);
            table.a("isPaymentByCard", RealmFieldType.BOOLEAN, false, false, true);
            table.a("isOrderAuto", RealmFieldType.BOOLEAN, false, false, true);
            table.a("customerWaitingTime", RealmFieldType.STRING, false, false, false);
            table.a("useDiscount", RealmFieldType.BOOLEAN, false, false, true);
            table.a("isSecondStage", RealmFieldType.BOOLEAN, false, false, true);
            table.a("isAutoResponse", RealmFieldType.BOOLEAN, false, false, true);
        } else {
            table = schema.e("RequestEntity");
        }
        return table;
    }

    /**
     * Checks, in this order: that the table exists, its column count, the A() test, and then each
     * of the twenty fields in FIELD_NAMES order for presence, type and E() result. The first
     * failure throws RealmMigrationNeededException with sharedRealm.s() as its first argument.
     * Column info is returned only when every check passes.
     */
    public static RequestEntityRealmProxy.RequestEntityColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        Table table = null;
        // If F is false for the table name, validation stops before the table is opened with B.
        if (!sharedRealm.F("class_RequestEntity")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "The 'RequestEntity' class is missing from the schema for this Realm.");
        }
        table = sharedRealm.B("class_RequestEntity");
        final long columnCount = table.q();
        // 20 is the number of declared fields. 19 columns always throws. 22 columns throws unless
        // allowExtraColumns is true, in which case it only logs and continues.
        if (columnCount != 20) {
            if (columnCount < 20) {
                throw new RealmMigrationNeededException(sharedRealm.s(), "Field count is less than expected - expected 20 but was " + columnCount);
            }
            if (allowExtraColumns) {
                // The %1$d placeholder takes columnCount. Extra columns are left in place, and
                // since every later lookup is by field name, they are otherwise ignored.
                RealmLog.a("Field count is more than expected - expected 20 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.s(), "Field count is more than expected - expected 20 but was " + columnCount);
            }
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Covers every column, extras included, and maps each table.s(i) to table.t(i). The
        // per-field checks below look fields up in this map by name.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.s(i), table.t(i));
        }

        // Built before the per-field checks, so every index lookup through f happens before
        // presence and type have been confirmed.
        final RequestEntityRealmProxy.RequestEntityColumnInfo columnInfo = new RequestEntityRealmProxy.RequestEntityColumnInfo(sharedRealm.s(), table);

        // When table.A() is true, validation ends here with a message that includes
        // table.s(table.w()), before any individual field is checked.
        if (table.A()) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Primary Key defined for field " + table.s(table.w()) + " was removed.");
        }

        // Each field gets the same three checks: missing from columnTypes, wrong RealmFieldType,
        // then the E() result. Only the first failing check for the first failing field is
        // reported.
        if (!columnTypes.containsKey("requestId")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'requestId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("requestId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'long' for field 'requestId' in existing Realm file.");
        }
        // Primitive-backed fields are rejected when E() is true. This is the same group whose last
        // flag is true in createRealmObjectSchema.
        if (table.E(columnInfo.requestIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'requestId' does support null values in the existing Realm file. Use corresponding boxed type for field 'requestId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("creatorId")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'creatorId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("creatorId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'long' for field 'creatorId' in existing Realm file.");
        }
        if (table.E(columnInfo.creatorIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'creatorId' does support null values in the existing Realm file. Use corresponding boxed type for field 'creatorId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("messageString")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'messageString' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("messageString") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'messageString' in existing Realm file.");
        }
        // For String fields the test is reversed and they are rejected when E() is false, matching
        // their last flag false in the schema.
        if (!table.E(columnInfo.messageStringIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'messageString' is required. Either set @Required to field 'messageString' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("requestStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'requestStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("requestStatus") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'requestStatus' in existing Realm file.");
        }
        if (!table.E(columnInfo.requestStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'requestStatus' is required. Either set @Required to field 'requestStatus' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("responseStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'responseStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("responseStatus") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'responseStatus' in existing Realm file.");
        }
        if (!table.E(columnInfo.responseStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'responseStatus' is required. Either set @Required to field 'responseStatus' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("sourceTime")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'sourceTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sourceTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'sourceTime' in existing Realm file.");
        }
        if (!table.E(columnInfo.sourceTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'sourceTime' is required. Either set @Required to field 'sourceTime' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("phoneCustomer")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'phoneCustomer' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("phoneCustomer") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'phoneCustomer' in existing Realm file.");
        }
        if (!table.E(columnInfo.phoneCustomerIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'phoneCustomer' is required. Either set @Required to field 'phoneCustomer' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("idCabstation")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'idCabstation' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("idCabstation") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'Long' for field 'idCabstation' in existing Realm file.");
        }
        // Although it is an INTEGER column, idCabstation follows the String rule and is rejected
        // when E() is false, because its accessors are boxed.
        if (!table.E(columnInfo.idCabstationIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'idCabstation' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'idCabstation' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("orderDuration")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'orderDuration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("orderDuration") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'long' for field 'orderDuration' in existing Realm file.");
        }
        if (table.E(columnInfo.orderDurationIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'orderDuration' does support null values in the existing Realm file. Use corresponding boxed type for field 'orderDuration' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("orderDistance")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'orderDistance' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("orderDistance") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'long' for field 'orderDistance' in existing Realm file.");
        }
        if (table.E(columnInfo.orderDistanceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'orderDistance' does support null values in the existing Realm file. Use corresponding boxed type for field 'orderDistance' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isOrderTransfer")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'isOrderTransfer' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isOrderTransfer") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'boolean' for field 'isOrderTransfer' in existing Realm file.");
        }
        if (table.E(columnInfo.isOrderTransferIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'isOrderTransfer' does support null values in the existing Realm file. Use corresponding boxed type for field 'isOrderTransfer' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("status")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("status") != RealmFieldType.INTEGER) {
            // status is checked against INTEGER because there is no separate int column type; the
            // narrowing is left to the getter.
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'int' for field 'status' in existing Realm file.");
        }
        if (table.E(columnInfo.statusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'status' does support null values in the existing Realm file. Use corresponding boxed type for field 'status' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isActive")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'isActive' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isActive") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'boolean' for field 'isActive' in existing Realm file.");
        }
        if (table.E(columnInfo.isActiveIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'isActive' does support null values in the existing Realm file. Use corresponding boxed type for field 'isActive' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isFavorite")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'isFavorite' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isFavorite") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'boolean' for field 'isFavorite' in existing Realm file.");
        }
        if (table.E(columnInfo.isFavoriteIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'isFavorite' does support null values in the existing Realm file. Use corresponding boxed type for field 'isFavorite' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isPaymentByCard")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'isPaymentByCard' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isPaymentByCard") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'boolean' for field 'isPaymentByCard' in existing Realm file.");
        }
        if (table.E(columnInfo.isPaymentByCardIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'isPaymentByCard' does support null values in the existing Realm file. Use corresponding boxed type for field 'isPaymentByCard' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isOrderAuto")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'isOrderAuto' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isOrderAuto") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'boolean' for field 'isOrderAuto' in existing Realm file.");
        }
        if (table.E(columnInfo.isOrderAutoIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'isOrderAuto' does support null values in the existing Realm file. Use corresponding boxed type for field 'isOrderAuto' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("customerWaitingTime")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'customerWaitingTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("customerWaitingTime") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'customerWaitingTime' in existing Realm file.");
        }
        // Follows the String rule, rejected when E() is false, like the other text fields.
        if (!table.E(columnInfo.customerWaitingTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'customerWaitingTime' is required. Either set @Required to field 'customerWaitingTime' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("useDiscount")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'useDiscount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("useDiscount") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'boolean' for field 'useDiscount' in existing Realm file.");
        }
        if (table.E(columnInfo.useDiscountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'useDiscount' does support null values in the existing Realm file. Use corresponding boxed type for field 'useDiscount' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isSecondStage")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'isSecondStage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isSecondStage") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'boolean' for field 'isSecondStage' in existing Realm file.");
        }
        if (table.E(columnInfo.isSecondStageIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'isSecondStage' does support null values in the existing Realm file. Use corresponding boxed type for field 'isSecondStage' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isAutoResponse")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'isAutoResponse' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isAutoResponse") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'boolean' for field 'isAutoResponse' in existing Realm file.");
        }
        // Final check. Passing it means all twenty names, types and E() results matched.
        if (table.E(columnInfo.isAutoResponseIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'isAutoResponse' does support null values in the existing Realm file. Use corresponding boxed type for field 'isAutoResponse' or migrate using RealmObjectSchema.setNullable().");
        }

        // Only reached when no check threw. This is the object that d() later gets back through
        // the context as columnInfo.
        return columnInfo;
    }

    /**
     * Holds one column index per field, filled either from a table by the constructor or from
     * another instance by c(). The proxy's accessors read these fields directly on every call.
     */
    static final class RequestEntityColumnInfo extends io.realm.internal.ColumnInfo implements Cloneable {

        /**
         * Public and non-final, because the accessors read them directly and c() overwrites all of
         * them in place.
         */
        public long requestIdIndex;
        public long creatorIdIndex;
        public long messageStringIndex;
        public long requestStatusIndex;
        public long responseStatusIndex;
        public long sourceTimeIndex;
        public long phoneCustomerIndex;
        public long idCabstationIndex;
        public long orderDurationIndex;
        public long orderDistanceIndex;
        public long isOrderTransferIndex;
        public long statusIndex;
        public long isActiveIndex;
        public long isFavoriteIndex;
        public long isPaymentByCardIndex;
        public long isOrderAutoIndex;
        public long customerWaitingTimeIndex;
        public long useDiscountIndex;
        public long isSecondStageIndex;
        public long isAutoResponseIndex;

        /**
         * Each index comes from f(path, table, "RequestEntity", name) and is stored both in its
         * field and in indicesMap under the field name. The full map is then passed to g.
         */
        RequestEntityColumnInfo(String path, Table table) {
            // A capacity of 20 gives a HashMap table of 32 buckets with a resize threshold of 24
            // at the default 0.75 load factor, so the twenty entries fit without a resize.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(20);
            // The assignment expression yields the same long that was stored in the field, and it
            // is autoboxed as the map value, so the field and the map always agree.
            indicesMap.put("requestId", this.requestIdIndex = f(path, table, "RequestEntity", "requestId"));
            indicesMap.put("creatorId", this.creatorIdIndex = f(path, table, "RequestEntity", "creatorId"));
            indicesMap.put("messageString", this.messageStringIndex = f(path, table, "RequestEntity", "messageString"));
            indicesMap.put("requestStatus", this.requestStatusIndex = f(path, table, "RequestEntity", "requestStatus"));
            indicesMap.put("responseStatus", this.responseStatusIndex = f(path, table, "RequestEntity", "responseStatus"));
            indicesMap.put("sourceTime", this.sourceTimeIndex = f(path, table, "RequestEntity", "sourceTime"));
            indicesMap.put("phoneCustomer", this.phoneCustomerIndex = f(path, table, "RequestEntity", "phoneCustomer"));
            indicesMap.put("idCabstation", this.idCabstationIndex = f(path, table, "RequestEntity", "idCabstation"));
            indicesMap.put("orderDuration", this.orderDurationIndex = f(path, table, "RequestEntity", "orderDuration"));
            indicesMap.put("orderDistance", this.orderDistanceIndex = f(path, table, "RequestEntity", "orderDistance"));
            indicesMap.put("isOrderTransfer", this.isOrderTransferIndex = f(path, table, "RequestEntity", "isOrderTransfer"));
            indicesMap.put("status", this.statusIndex = f(path, table, "RequestEntity", "status"));
            indicesMap.put("isActive", this.isActiveIndex = f(path, table, "RequestEntity", "isActive"));
            indicesMap.put("isFavorite", this.isFavoriteIndex = f(path, table, "RequestEntity", "isFavorite"));
            indicesMap.put("isPaymentByCard", this.isPaymentByCardIndex = f(path, table, "RequestEntity", "isPaymentByCard"));
            indicesMap.put("isOrderAuto", this.isOrderAutoIndex = f(path, table, "RequestEntity", "isOrderAuto"));
            indicesMap.put("customerWaitingTime", this.customerWaitingTimeIndex = f(path, table, "RequestEntity", "customerWaitingTime"));
            indicesMap.put("useDiscount", this.useDiscountIndex = f(path, table, "RequestEntity", "useDiscount"));
            indicesMap.put("isSecondStage", this.isSecondStageIndex = f(path, table, "RequestEntity", "isSecondStage"));
            indicesMap.put("isAutoResponse", this.isAutoResponseIndex = f(path, table, "RequestEntity", "isAutoResponse"));

            // Called only after all twenty entries are in the map.
            g(indicesMap);
        }

        /**
         * The cast throws ClassCastException if src is a different ColumnInfo subclass. All twenty
         * indexes are copied before g receives the other instance's d() result.
         */
        @Override
        public final void c(io.realm.internal.ColumnInfo src) {
            final RequestEntityRealmProxy.RequestEntityColumnInfo other = (RequestEntityRealmProxy.RequestEntityColumnInfo) src;
            this.requestIdIndex = other.requestIdIndex;
            this.creatorIdIndex = other.creatorIdIndex;
            this.messageStringIndex = other.messageStringIndex;
            this.requestStatusIndex = other.requestStatusIndex;
            this.responseStatusIndex = other.responseStatusIndex;
            this.sourceTimeIndex = other.sourceTimeIndex;
            this.phoneCustomerIndex = other.phoneCustomerIndex;
            this.idCabstationIndex = other.idCabstationIndex;
            this.orderDurationIndex = other.orderDurationIndex;
            this.orderDistanceIndex = other.orderDistanceIndex;
            this.isOrderTransferIndex = other.isOrderTransferIndex;
            this.statusIndex = other.statusIndex;
            this.isActiveIndex = other.isActiveIndex;
            this.isFavoriteIndex = other.isFavoriteIndex;
            this.isPaymentByCardIndex = other.isPaymentByCardIndex;
            this.isOrderAutoIndex = other.isOrderAutoIndex;
            this.customerWaitingTimeIndex = other.customerWaitingTimeIndex;
            this.useDiscountIndex = other.useDiscountIndex;
            this.isSecondStageIndex = other.isSecondStageIndex;
            this.isAutoResponseIndex = other.isAutoResponseIndex;

            g(other.d());
        }

        /**
         * Narrows the return type so that callers get a RequestEntityColumnInfo without casting
         * the result of super.clone() themselves.
         */
        @Override
        public final RequestEntityRealmProxy.RequestEntityColumnInfo clone() {
            return (RequestEntityRealmProxy.RequestEntityColumnInfo) super.clone();
        }

    }
}
