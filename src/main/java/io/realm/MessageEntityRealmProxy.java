/*
 * Backs a MessageEntity with a table row. Each realmGet$/realmSet$ override reads or writes one of
 * ten columns of the row held by proxyState, and finds the column through the indices kept in
 * columnInfo, so d() must fill both fields before any accessor runs. The static methods serve the
 * surrounding code: w declares the ten-field schema, y checks a stored table against it and
 * returns the column indices, r and s copy a plain MessageEntity into a realm, and v copies one
 * back out into a plain object. r, s and v each take a caller-supplied identity cache, so one
 * source object yields one copy within a call chain. equals and hashCode identify a proxy by realm
 * path, table name and row index, not by field values.
 */
package io.realm;

import com.welroto.model.entity.MessageEntity;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageEntityRealmProxy extends MessageEntity
    implements io.realm.internal.n_2, j_2 {

  /**
   * Holds the field names in the same order as the fields declared in w and the indices in class
   * a; the wrapper rejects any attempt to change the list.
   */
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("chatMessage");
    fieldNames.add("deliveredDateTime");
    fieldNames.add("messageDateTime");
    fieldNames.add("readDateTime");
    fieldNames.add("srcId");
    fieldNames.add("destId");
    fieldNames.add("typeOfMessage");
    fieldNames.add("messageId");
    fieldNames.add("label");
    fieldNames.add("localReadDateTime");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * Stays null until d() runs, and every accessor uses it without a check, so it must be set
   * before the first getter or setter call.
   */
  private a columnInfo;
  /**
   * Also null until d() runs; d() treats that null as its "not yet bound" test, and f() hands this
   * same object out, which s relies on when it reads f().d().
   */
  private p_2<MessageEntity> proxyState;

  MessageEntityRealmProxy() {
    proxyState.n();
  }

  /**
   * Returns the copy that cache already holds for newObject if there is one. Otherwise it creates
   * a new object through realm.v0, records it in cache and copies the ten field values across.
   */
  @SuppressWarnings("cast")
  public static MessageEntity r(q realm, MessageEntity newObject, boolean update,
      Map<w, io.realm.internal.n_2> cache) {
    io.realm.internal.n_2 realmObject = (io.realm.internal.n_2) cache.get(newObject);
    if (realmObject != null) {
      return (MessageEntity) realmObject;
    } else {
      MessageEntity realmObject1 = realm.v0(MessageEntity.class, false, Collections.emptyList());
      // The object is registered before any field is copied, so a later lookup for the same source
      // during this copy reuses it instead of creating a second one.
      cache.put(newObject, (io.realm.internal.n_2) realmObject1);
      // Copies all ten fields in the FIELD_NAMES order; a field added to the entity must be added
      // here as well as in v, w, y and class a.
      realmObject1.realmSet$chatMessage(newObject.realmGet$chatMessage());
      realmObject1.realmSet$deliveredDateTime(newObject.realmGet$deliveredDateTime());
      realmObject1.realmSet$messageDateTime(newObject.realmGet$messageDateTime());
      realmObject1.realmSet$readDateTime(newObject.realmGet$readDateTime());
      realmObject1.realmSet$srcId(newObject.realmGet$srcId());
      realmObject1.realmSet$destId(newObject.realmGet$destId());
      realmObject1.realmSet$typeOfMessage(newObject.realmGet$typeOfMessage());
      realmObject1.realmSet$messageId(newObject.realmGet$messageId());
      realmObject1.realmSet$label(newObject.realmGet$label());
      realmObject1.realmSet$localReadDateTime(newObject.realmGet$localReadDateTime());
      return realmObject1;
    }
  }

  /**
   * Rejects an object whose realm a_4 differs from realm.a_4. It returns the object unchanged when
   * its realm's B() matches realm.B(); otherwise it reuses a cached copy or has r make one. The
   * a_4 check runs first, so a mismatch there throws even when B() would match.
   */
  public static MessageEntity s(q realm, MessageEntity object, boolean update,
      Map<w, io.realm.internal.n_2> cache) {
    // An object that does not implement n_2 skips both checks and goes straight to the cache
    // lookup and r.
    if (object instanceof io.realm.internal.n_2) {
      io.realm.internal.n_2 realmObject = (io.realm.internal.n_2) object;
      // Per its message this guards against copying across threads; the throw happens before
      // anything is cached or created.
      if (realmObject.f().d() != null && realmObject.f().d().a_4 != realm.a_4) {
        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
      }
    }
    if (object instanceof io.realm.internal.n_2) {
      io.realm.internal.n_2 realmObject = (io.realm.internal.n_2) object;
      // B() is the same value equals compares as the path; on a match the object is returned as is
      // and cache is left untouched.
      if (realmObject.f().d() != null && realmObject.f().d().B().equals(realm.B())) {
        return object;
      }
    }
    io.realm.a.e_2 objectContext = io.realm.a.j.get();
    // A hit returns the copy made earlier in the same call chain, so an object reached twice is
    // copied once.
    io.realm.internal.n_2 realmObject = cache.get(object);
    if (realmObject != null) {
      return (MessageEntity) realmObject;
    } else {
      return r(realm, object, update, cache);
    }
  }

  /**
   * Builds a plain MessageEntity with the same ten values as realmObject, and returns null for a
   * null input or once currentDepth exceeds maxDepth. Each cache entry pairs the depth at which a
   * copy was made, read back as a, with the copy itself, read back as b.
   */
  public static MessageEntity v(MessageEntity realmObject, int currentDepth,
      int maxDepth, Map<w, io.realm.internal.n_2.a<w>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    io.realm.internal.n_2.a<w> cachedObject = cache.get(realmObject);
    MessageEntity unmanagedObject;
    if (cachedObject != null) {
      // A copy made at the same or a shallower depth is returned as is. An earlier copy made
      // deeper is reused, but its depth is lowered and its fields are filled again. For example,
      // an object first copied at depth 3 and met again at depth 1 keeps the same instance,
      // records depth 1 and has its ten values copied again.
      if (currentDepth >= cachedObject.a) {
        return (MessageEntity) cachedObject.b;
      } else {
        unmanagedObject = (MessageEntity) cachedObject.b;
        cachedObject.a = currentDepth;
      }
    } else {
      // A new copy is cached before its fields are set, and records currentDepth for the
      // comparison above.
      unmanagedObject = new MessageEntity();
      cache.put(realmObject, new io.realm.internal.n_2.a<w>(currentDepth, unmanagedObject));
    }
    unmanagedObject.realmSet$chatMessage(realmObject.realmGet$chatMessage());
    unmanagedObject.realmSet$deliveredDateTime(realmObject.realmGet$deliveredDateTime());
    unmanagedObject.realmSet$messageDateTime(realmObject.realmGet$messageDateTime());
    unmanagedObject.realmSet$readDateTime(realmObject.realmGet$readDateTime());
    unmanagedObject.realmSet$srcId(realmObject.realmGet$srcId());
    unmanagedObject.realmSet$destId(realmObject.realmGet$destId());
    unmanagedObject.realmSet$typeOfMessage(realmObject.realmGet$typeOfMessage());
    unmanagedObject.realmSet$messageId(realmObject.realmGet$messageId());
    unmanagedObject.realmSet$label(realmObject.realmGet$label());
    unmanagedObject.realmSet$localReadDateTime(realmObject.realmGet$localReadDateTime());
    return unmanagedObject;
  }

  /**
   * Returns the schema entry for MessageEntity, first creating it with ten fields when
   * realmSchema.c reports it absent. An existing entry is returned from e without its fields being
   * checked.
   */
  public static z w(c0 realmSchema) {
    if (!realmSchema.c("MessageEntity")) {
      z realmObjectSchema = realmSchema.d("MessageEntity");
      // The last argument is true for the five INTEGER fields and false for the string and date
      // fields, the same split y applies in its nullability checks.
      realmObjectSchema.a("chatMessage", RealmFieldType.STRING, false, false, false);
      realmObjectSchema.a("deliveredDateTime", RealmFieldType.DATE, false, false, false);
      realmObjectSchema.a("messageDateTime", RealmFieldType.DATE, false, false, false);
      realmObjectSchema.a("readDateTime", RealmFieldType.DATE, false, false, false);
      realmObjectSchema.a("srcId", RealmFieldType.INTEGER, false, false, true);
      realmObjectSchema.a("destId", RealmFieldType.INTEGER, false, false, true);
      realmObjectSchema.a("typeOfMessage", RealmFieldType.INTEGER, false, false, true);
      realmObjectSchema.a("messageId", RealmFieldType.INTEGER, false, false, true);
      realmObjectSchema.a("label", RealmFieldType.INTEGER, false, false, true);
      realmObjectSchema.a("localReadDateTime", RealmFieldType.DATE, false, false, false);
      return realmObjectSchema;
    }
    return realmSchema.e("MessageEntity");
  }

  /**
   * Checks the stored MessageEntity table against the ten expected fields and returns its column
   * indices. The first mismatch throws RealmMigrationNeededException, and nothing is repaired
   * here.
   */
  public static a y(SharedRealm sharedRealm, boolean allowExtraColumns) {
    if (!sharedRealm.F("class_MessageEntity")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "The 'MessageEntity' class is missing from the schema for this Realm.");
    }
    Table table = sharedRealm.B("class_MessageEntity");
    final long columnCount = table.q();
    // Fewer than ten columns always fails; more than ten only logs the count when
    // allowExtraColumns is true and fails otherwise. For example, twelve columns with
    // allowExtraColumns true logs 12 and goes on to the field checks, which look fields up by name
    // and so pass over the two extra columns.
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
    // Pairs table.s(i) with table.t(i) for every index below columnCount, so the checks below can
    // find each field by its name instead of its position.
    Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
    for (long i = 0; i < columnCount; i++) {
      columnTypes.put(table.s(i), table.t(i));
    }
    // The indices are computed before the field checks, but the object is only returned once every
    // check below has passed.
    final a columnInfo = new a(sharedRealm.s(), table);
    // Per its message, a table for which table.A() holds is rejected, and the message names the
    // field found through table.w().
    if (table.A()) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Primary Key defined for field " + table.s(table.w()) + " was removed.");
    }
    // Each field goes through three checks in turn: present by name, of the expected
    // RealmFieldType, then nullability through table.E at the index from columnInfo. Date and
    // string fields require E to be true, and integer fields require it to be false; the first
    // failing check throws with a message naming the field.
    if (!columnTypes.containsKey("chatMessage")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'chatMessage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("chatMessage") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'chatMessage' in existing Realm file.");
    }
    if (!table.E(columnInfo.b)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'chatMessage' is required. Either set @Required to field 'chatMessage' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("deliveredDateTime")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'deliveredDateTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("deliveredDateTime") != RealmFieldType.DATE) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'Date' for field 'deliveredDateTime' in existing Realm file.");
    }
    if (!table.E(columnInfo.g)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'deliveredDateTime' is required. Either set @Required to field 'deliveredDateTime' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("messageDateTime")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'messageDateTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("messageDateTime") != RealmFieldType.DATE) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'Date' for field 'messageDateTime' in existing Realm file.");
    }
    if (!table.E(columnInfo.h)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'messageDateTime' is required. Either set @Required to field 'messageDateTime' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("readDateTime")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'readDateTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("readDateTime") != RealmFieldType.DATE) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'Date' for field 'readDateTime' in existing Realm file.");
    }
    if (!table.E(columnInfo.i)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'readDateTime' is required. Either set @Required to field 'readDateTime' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("srcId")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'srcId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("srcId") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'long' for field 'srcId' in existing Realm file.");
    }
    // The test is inverted compared with the date and string fields: an INTEGER column for which E
    // is true is rejected, because srcId is read and written as a primitive long with no null
    // path.
    if (table.E(columnInfo.j)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'srcId' does support null values in the existing Realm file. Use corresponding boxed type for field 'srcId' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("destId")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'destId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("destId") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'long' for field 'destId' in existing Realm file.");
    }
    if (table.E(columnInfo.k)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'destId' does support null values in the existing Realm file. Use corresponding boxed type for field 'destId' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("typeOfMessage")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'typeOfMessage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("typeOfMessage") != RealmFieldType.INTEGER) {
      // typeOfMessage is stored as INTEGER like the long fields, but its accessors convert to and
      // from int.
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'int' for field 'typeOfMessage' in existing Realm file.");
    }
    if (table.E(columnInfo.l)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'typeOfMessage' does support null values in the existing Realm file. Use corresponding boxed type for field 'typeOfMessage' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("messageId")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'messageId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("messageId") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'long' for field 'messageId' in existing Realm file.");
    }
    if (table.E(columnInfo.m)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'messageId' does support null values in the existing Realm file. Use corresponding boxed type for field 'messageId' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("label")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'label' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("label") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'long' for field 'label' in existing Realm file.");
    }
    if (table.E(columnInfo.n)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'label' does support null values in the existing Realm file. Use corresponding boxed type for field 'label' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("localReadDateTime")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'localReadDateTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("localReadDateTime") != RealmFieldType.DATE) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'Date' for field 'localReadDateTime' in existing Realm file.");
    }
    if (!table.E(columnInfo.o)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'localReadDateTime' is required. Either set @Required to field 'localReadDateTime' or migrate using RealmObjectSchema.setNullable().");
    }
    // Reached only when all ten fields have passed every check.
    return columnInfo;
  }

  /**
   * y opens the table with this same literal rather than calling here, so the two strings must
   * stay identical.
   */
  public static String x() {
    return "class_MessageEntity";
  }

  // Binds this proxy to the object context prepared for the current thread.
  @Override
  @SuppressWarnings("cast")
  public void d() {
    // Later calls stop here, so the first binding is kept for the life of the proxy.
    if (proxyState != null) {
      return;
    }
    // The context from io.realm.a.j.get() must already be filled. Its c() value is cast to class
    // a, which throws ClassCastException if it holds a different column-info type.
    final io.realm.a.e_2 context = io.realm.a.j.get();
    this.columnInfo = (a) context.c();
    (this.proxyState = new p_2<MessageEntity>(this)).p(context.e());
    // Copies the context's f(), b() and d() values onto the new proxyState. The early return above
    // means these values are never taken again from a later context.
    proxyState.q(context.f());
    proxyState.m(context.b());
    proxyState.o(context.d());
  }

  @Override
  @SuppressWarnings("cast")
  public String realmGet$chatMessage() {
    // Getters and setters share this pattern: proxyState.d().c() is called before every row access
    // outside the g() branch, and the column is always reached through the index kept in
    // columnInfo, not by name.
    proxyState.d().c();
    return (java.lang.String) proxyState.e().getString(columnInfo.b);
  }

  @Override
  @SuppressWarnings("cast")
  public void realmSet$chatMessage(String value) {
    // There are two write paths. When proxyState.g() holds, the value goes straight to the table
    // at this row's index with a trailing true flag, and the write is dropped without notice if
    // proxyState.c() is false. Otherwise proxyState.d().c() runs first and the row's own setter is
    // used.
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final io.realm.internal.p_2 row = proxyState.e();
      // Null takes a separate call in both branches, S here and setNull below, so only non-null
      // values reach the string setters.
      if (value == null) {
        row.getTable().S(columnInfo.b, row.getIndex(), true);
        return;
      }
      row.getTable().U(columnInfo.b, row.getIndex(), value, true);
    } else {
      proxyState.d().c();
      if (value == null) {
        proxyState.e().setNull(columnInfo.b);
        return;
      }
      proxyState.e().setString(columnInfo.b, (java.lang.String) value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Date realmGet$deliveredDateTime() {
    proxyState.d().c();
    // Null is checked first and returned as null, so getDate is only reached for a column that
    // holds a value.
    if (proxyState.e().isNull(columnInfo.g)) {
      return null;
    }
    return (java.util.Date) proxyState.e().getDate(columnInfo.g);
  }

  @Override
  @SuppressWarnings("cast")
  public void realmSet$deliveredDateTime(Date value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final io.realm.internal.p_2 row = proxyState.e();
      // Date setters follow the same shape as the string setter: null goes through S or setNull,
      // and other values through O or setDate.
      if (value == null) {
        row.getTable().S(columnInfo.g, row.getIndex(), true);
        return;
      }
      row.getTable().O(columnInfo.g, row.getIndex(), value, true);
    } else {
      proxyState.d().c();
      if (value == null) {
        proxyState.e().setNull(columnInfo.g);
        return;
      }
      proxyState.e().setDate(columnInfo.g, (java.util.Date) value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Date realmGet$messageDateTime() {
    proxyState.d().c();
    if (proxyState.e().isNull(columnInfo.h)) {
      return null;
    }
    return (java.util.Date) proxyState.e().getDate(columnInfo.h);
  }

  @Override
  @SuppressWarnings("cast")
  public void realmSet$messageDateTime(Date value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final io.realm.internal.p_2 row = proxyState.e();
      if (value == null) {
        row.getTable().S(columnInfo.h, row.getIndex(), true);
        return;
      }
      row.getTable().O(columnInfo.h, row.getIndex(), value, true);
    } else {
      proxyState.d().c();
      if (value == null) {
        proxyState.e().setNull(columnInfo.h);
        return;
      }
      proxyState.e().setDate(columnInfo.h, (java.util.Date) value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Date realmGet$readDateTime() {
    proxyState.d().c();
    if (proxyState.e().isNull(columnInfo.i)) {
      return null;
    }
    return (java.util.Date) proxyState.e().getDate(columnInfo.i);
  }

  @Override
  @SuppressWarnings("cast")
  public void realmSet$readDateTime(Date value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final io.realm.internal.p_2 row = proxyState.e();
      if (value == null) {
        row.getTable().S(columnInfo.i, row.getIndex(), true);
        return;
      }
      row.getTable().O(columnInfo.i, row.getIndex(), value, true);
    } else {
      proxyState.d().c();
      if (value == null) {
        proxyState.e().setNull(columnInfo.i);
        return;
      }
      proxyState.e().setDate(columnInfo.i, (java.util.Date) value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$srcId() {
    // Integer columns have no null path: the getter returns the stored long directly and the
    // setter has no null branch, which matches y's rejection of nullable integer columns.
    proxyState.d().c();
    return (long) proxyState.e().getLong(columnInfo.j);
  }

  @Override
  @SuppressWarnings("cast")
  public void realmSet$srcId(long value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final io.realm.internal.p_2 row = proxyState.e();
      // Primitive fields use the table's R call in the g() branch and setLong otherwise.
      row.getTable().R(columnInfo.j, row.getIndex(), value, true);
    } else {
      proxyState.d().c();
      proxyState.e().setLong(columnInfo.j, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$destId() {
    proxyState.d().c();
    return (long) proxyState.e().getLong(columnInfo.k);
  }

  @Override
  @SuppressWarnings("cast")
  public void realmSet$destId(long value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final io.realm.internal.p_2 row = proxyState.e();
      row.getTable().R(columnInfo.k, row.getIndex(), value, true);
    } else {
      proxyState.d().c();
      proxyState.e().setLong(columnInfo.k, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public int realmGet$typeOfMessage() {
    proxyState.d().c();
    // The cast narrows the stored long to int, so a value outside the int range wraps; for example
    // 4294967297, which is 2^32 + 1, reads back as 1.
    return (int) proxyState.e().getLong(columnInfo.l);
  }

  @Override
  @SuppressWarnings("cast")
  public void realmSet$typeOfMessage(int value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final io.realm.internal.p_2 row = proxyState.e();
      // The int widens to long for both R and setLong, so every int value is stored exactly.
      row.getTable().R(columnInfo.l, row.getIndex(), value, true);
    } else {
      proxyState.d().c();
      proxyState.e().setLong(columnInfo.l, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$messageId() {
    proxyState.d().c();
    return (long) proxyState.e().getLong(columnInfo.m);
  }

  @Override
  @SuppressWarnings("cast")
  public void realmSet$messageId(long value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final io.realm.internal.p_2 row = proxyState.e();
      row.getTable().R(columnInfo.m, row.getIndex(), value, true);
    } else {
      proxyState.d().c();
      proxyState.e().setLong(columnInfo.m, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public long realmGet$label() {
    proxyState.d().c();
    return (long) proxyState.e().getLong(columnInfo.n);
  }

  @Override
  @SuppressWarnings("cast")
  public void realmSet$label(long value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final io.realm.internal.p_2 row = proxyState.e();
      row.getTable().R(columnInfo.n, row.getIndex(), value, true);
    } else {
      proxyState.d().c();
      proxyState.e().setLong(columnInfo.n, value);
    }
  }

  @Override
  @SuppressWarnings("cast")
  public Date realmGet$localReadDateTime() {
    proxyState.d().c();
    // localReadDateTime behaves like the other three date fields, so an unset value reads back as
    // null.
    if (proxyState.e().isNull(columnInfo.o)) {
      return null;
    }
    return (java.util.Date) proxyState.e().getDate(columnInfo.o);
  }

  @Override
  @SuppressWarnings("cast")
  public void realmSet$localReadDateTime(Date value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final io.realm.internal.p_2 row = proxyState.e();
      if (value == null) {
        row.getTable().S(columnInfo.o, row.getIndex(), true);
        return;
      }
      row.getTable().O(columnInfo.o, row.getIndex(), value, true);
    } else {
      proxyState.d().c();
      if (value == null) {
        proxyState.e().setNull(columnInfo.o);
        return;
      }
      proxyState.e().setDate(columnInfo.o, (java.util.Date) value);
    }
  }

  /**
   * Returns the bound state, or null before d() has run; s reads f().d() on objects of this type
   * to reach their realm.
   */
  @Override
  public p_2<?> f() {
    return proxyState;
  }

  @Override
  public boolean equals(Object o) {
    // Two proxies are equal when their class, B() path, table name from v() and row index all
    // match. Field values are not compared, so two rows holding identical data are unequal.
    if (this == o) return true;
    // Comparing getClass() means a plain MessageEntity or any subclass is never equal to this
    // proxy.
    if (o == null || getClass() != o.getClass()) return false;

    MessageEntityRealmProxy aMessageEntity = (MessageEntityRealmProxy)o;

    String path = proxyState.d().B();
    String otherPath = aMessageEntity.proxyState.d().B();
    // A null-safe check: two null paths count as equal, while one null and one non-null count as
    // unequal.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.e().getTable().v();
    String otherTableName = aMessageEntity.proxyState.e().getTable().v();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Rows at the same index in different tables were already told apart by the table-name check
    // above.
    if (proxyState.e().getIndex() != aMessageEntity.proxyState.e().getIndex()) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same three values as equals, so proxies that are equal produce the same hash.
    String path = proxyState.d().B();
    String tableName = proxyState.e().getTable().v();
    long index = proxyState.e().getIndex();

    // A 17/31 combination in which a null path or table name contributes 0.
    int result = 17;
    result = 31 * result + ((path != null) ? path.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit index into 32 bits by XORing its high half into the low half. For example,
    // index 5 gives 5, while 2^32 + 1 gives (2^32 + 1) ^ 1 = 2^32, which the int cast truncates to
    // 0.
    result = 31 * result + (int) (index ^ (index >>> 32));
    return result;
  }

  // Column indices of the MessageEntity table.
  static final class a extends io.realm.internal.c
      implements Cloneable {

    /**
     * Each field holds one column index: b chatMessage, g deliveredDateTime, h messageDateTime, i
     * readDateTime, j srcId, k destId, l typeOfMessage, m messageId, n label, o localReadDateTime.
     * The accessors and y pick columns by these letters, so a swapped assignment would send that
     * field's reads and writes to another column.
     */
    public long b;
    public long g;
    public long h;
    public long i;
    public long j;
    public long k;
    public long l;
    public long m;
    public long n;
    public long o;

    a(String path, Table table) {
      // An initial capacity of 10 rounds up to 16 buckets with a threshold of 12 at the default
      // 0.75 load factor, so the ten puts never trigger a resize.
      final Map<String, Long> indicesMap = new HashMap<String, Long>(10);
      // Each index comes from f with the path, table, class name and field name, and is also
      // recorded in indicesMap under that field name.
      this.b = f(path, table, "MessageEntity", "chatMessage");
      indicesMap.put("chatMessage", this.b);
      this.g = f(path, table, "MessageEntity", "deliveredDateTime");
      indicesMap.put("deliveredDateTime", this.g);
      this.h = f(path, table, "MessageEntity", "messageDateTime");
      indicesMap.put("messageDateTime", this.h);
      this.i = f(path, table, "MessageEntity", "readDateTime");
      indicesMap.put("readDateTime", this.i);
      this.j = f(path, table, "MessageEntity", "srcId");
      indicesMap.put("srcId", this.j);
      this.k = f(path, table, "MessageEntity", "destId");
      indicesMap.put("destId", this.k);
      this.l = f(path, table, "MessageEntity", "typeOfMessage");
      indicesMap.put("typeOfMessage", this.l);
      this.m = f(path, table, "MessageEntity", "messageId");
      indicesMap.put("messageId", this.m);
      this.n = f(path, table, "MessageEntity", "label");
      indicesMap.put("label", this.n);
      this.o = f(path, table, "MessageEntity", "localReadDateTime");
      indicesMap.put("localReadDateTime", this.o);
      // g is called last so it receives the complete map of all ten indices.
      g(indicesMap);
    }

    /**
     * Overwrites all ten indices from another instance, which must be of class a or the cast
     * throws ClassCastException. It then passes other.d() to g, in the way the constructor passes
     * its own map.
     */
    @Override
    public final void c(io.realm.internal.c other) {
      final a otherInfo = (a) other;
      this.b = otherInfo.b;
      this.g = otherInfo.g;
      this.h = otherInfo.h;
      this.i = otherInfo.i;
      this.j = otherInfo.j;
      this.k = otherInfo.k;
      this.l = otherInfo.l;
      this.m = otherInfo.m;
      this.n = otherInfo.n;
      this.o = otherInfo.o;
      g(other.d());
    }

    /**
     * Narrows the return type to a so callers need no cast; the class implements Cloneable for
     * this call.
     */
    @Override
    public final a clone() {
      return (a) super.clone();
    }

  }
}
