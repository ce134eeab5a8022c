/*
 * Maps LanguageEntity objects onto rows of the table class_LanguageEntity. The nested column-info
 * class records where each of the four columns sits, and the proxy's getters and setters read and
 * write the current row through those indices. Before any accessor runs, d() must fill columnInfo
 * and proxyState from the shared object context. The static helpers check an existing table
 * against the four expected columns, describe the schema, copy plain objects into a Realm and copy
 * managed objects back out to plain ones, using identity caches so that an object met twice is
 * copied once. Equality and hashing rest on realm path, table name and row index, not on field
 * values.
 */
package io.realm;

import com.welroto.model.entity.LanguageEntity;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A managed LanguageEntity whose four fields live in a table row; every realmGet$ and realmSet$
 * override bypasses the inherited fields and goes through proxyState and columnInfo instead.
 */
public class LanguageEntityRealmProxy extends LanguageEntity implements RealmObjectProxy, LanguageEntityRealmProxyInterface {

    /**
     * Holds the column index of each LanguageEntity field for one table, so accessors can address
     * a column without looking it up by name on each call.
     */
    static final class LanguageEntityColumnInfo extends ColumnInfo  implements Cloneable  {

      /**
       * Each index is set in the constructor or copied in c(), and must match the table the row
       * belongs to.
       */
      public long codeIndex;
      public long localizedNameIndex;
      public long selfNameIndex;
      public long isSelectedIndex;

  LanguageEntityColumnInfo(String path, Table table) {
    // The same four indices are also collected by field name and handed to g, so the map and the
    // four fields always describe the same columns.
    final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
    this.codeIndex = f(path, table, "LanguageEntity", "code");
    indicesMap.put("code", this.codeIndex);

    this.localizedNameIndex = f(path, table, "LanguageEntity", "localizedName");
    indicesMap.put("localizedName", this.localizedNameIndex);

    this.selfNameIndex = f(path, table, "LanguageEntity", "selfName");
    indicesMap.put("selfName", this.selfNameIndex);

    this.isSelectedIndex = f(path, table, "LanguageEntity", "isSelected");
    indicesMap.put("isSelected", this.isSelectedIndex);

    g(indicesMap);
  }

  @Override
  public final void c(ColumnInfo srcBase) {
    // The cast throws ClassCastException if srcBase is any other ColumnInfo subclass; only column
    // info built for LanguageEntity can be copied in.
    final LanguageEntityColumnInfo src = (LanguageEntityColumnInfo) srcBase;
    final LanguageEntityColumnInfo dst = this;
    dst.codeIndex = src.codeIndex;
    dst.localizedNameIndex = src.localizedNameIndex;
    dst.selfNameIndex = src.selfNameIndex;
    dst.isSelectedIndex = src.isSelectedIndex;

    // Besides the four index fields, the name map from src (obtained through d()) is passed to g,
    // so both views stay in step with src.
    g(src.d());
  }

  @Override
  public final LanguageEntityColumnInfo clone() {
    // Narrows the result of the superclass clone to this type so callers need no cast.
    return (LanguageEntityColumnInfo) super.clone();
  }

}

  /**
   * Both fields stay null until d() runs; any getter, setter, hashCode or equals called before
   * then dereferences null.
   */
  private LanguageEntityColumnInfo columnInfo;
  private ProxyState<com.welroto.model.entity.LanguageEntity> proxyState;
  /**
   * Field names in declaration order, wrapped so that any attempt to modify the list throws
   * UnsupportedOperationException.
   */
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("code");
    fieldNames.add("localizedName");
    fieldNames.add("selfName");
    fieldNames.add("isSelected");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  LanguageEntityRealmProxy() {
    proxyState.n();
  }

  @Override
  public void d() {
    // Returns early once proxyState is set, so a second call keeps the first context rather than
    // rebinding the proxy.
    if (proxyState != null) {
      return;
    }
    // The context obtained through BaseRealm.j supplies the column info and the four values passed
    // to the new ProxyState, all in one step.
    final BaseRealm.RealmObjectContext context = BaseRealm.j.get();
    columnInfo = (LanguageEntityColumnInfo) context.c();
    proxyState = new ProxyState<com.welroto.model.entity.LanguageEntity>(this);
    proxyState.p(context.e());
    proxyState.q(context.f());
    proxyState.m(context.b());
    proxyState.o(context.d());
  }

  @SuppressWarnings("cast")
  public String realmGet$code() {
    // Every getter first calls proxyState.d().c(), then reads the column at the stored index from
    // the row returned by proxyState.e().
    proxyState.d().c();
    return (java.lang.String) proxyState.e().getString(columnInfo.codeIndex);
  }

  public void realmSet$code(String value) {
    // Two write paths: when proxyState.g() is true, the write goes through the row's Table by
    // column and row index and returns early. It is skipped entirely if proxyState.c() is false.
    // Otherwise the write goes straight to the row after proxyState.d().c().
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.e();
      // A null value goes through S and any other string through U; both receive the column index,
      // the row index and true.
      if (value == null) {
        row.getTable().S(columnInfo.codeIndex, row.getIndex(), true);
      } else {
        row.getTable().U(columnInfo.codeIndex, row.getIndex(), value, true);
      }
      return;
    }
    proxyState.d().c();
    // A null string is written with setNull rather than setString, and the method returns at that
    // point.
    if (value == null) {
      proxyState.e().setNull(columnInfo.codeIndex);
      return;
    }
    proxyState.e().setString(columnInfo.codeIndex, value);
  }

  @SuppressWarnings("cast")
  public String realmGet$localizedName() {
    proxyState.d().c();
    return (java.lang.String) proxyState.e().getString(columnInfo.localizedNameIndex);
  }

  public void realmSet$localizedName(String value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.e();
      if (value == null) {
        row.getTable().S(columnInfo.localizedNameIndex, row.getIndex(), true);
      } else {
        row.getTable().U(columnInfo.localizedNameIndex, row.getIndex(), value, true);
      }
      return;
    }
    proxyState.d().c();
    if (value == null) {
      proxyState.e().setNull(columnInfo.localizedNameIndex);
      return;
    }
    proxyState.e().setString(columnInfo.localizedNameIndex, value);
  }

  @SuppressWarnings("cast")
  public String realmGet$selfName() {
    proxyState.d().c();
    return (java.lang.String) proxyState.e().getString(columnInfo.selfNameIndex);
  }

  public void realmSet$selfName(String value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.e();
      if (value == null) {
        row.getTable().S(columnInfo.selfNameIndex, row.getIndex(), true);
      } else {
        row.getTable().U(columnInfo.selfNameIndex, row.getIndex(), value, true);
      }
      return;
    }
    proxyState.d().c();
    if (value == null) {
      proxyState.e().setNull(columnInfo.selfNameIndex);
      return;
    }
    proxyState.e().setString(columnInfo.selfNameIndex, value);
  }

  @SuppressWarnings("cast")
  public boolean realmGet$isSelected() {
    proxyState.d().c();
    return (boolean) proxyState.e().getBoolean(columnInfo.isSelectedIndex);
  }

  public void realmSet$isSelected(boolean value) {
    if (proxyState.g()) {
      if (!proxyState.c()) {
        return;
      }
      final Row row = proxyState.e();
      // A primitive boolean cannot be null, so unlike the String setters there is a single write
      // through N with no null branch.
      row.getTable().N(columnInfo.isSelectedIndex, row.getIndex(), value, true);
      return;
    }
    proxyState.d().c();
    proxyState.e().setBoolean(columnInfo.isSelectedIndex, value);
  }

  public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
    // When realmSchema.c reports false for the class name, a new object schema is built through d
    // with the four fields. Otherwise the result of e for that name is returned and no fields are
    // added.
    if (!realmSchema.c("LanguageEntity")) {
      RealmObjectSchema realmObjectSchema = realmSchema.d("LanguageEntity");
      // The three String fields pass false for every flag, while isSelected passes true as its
      // last flag; validateTable checks the same split with table.E.
      realmObjectSchema.a("code", RealmFieldType.STRING, false, false, false);
      realmObjectSchema.a("localizedName", RealmFieldType.STRING, false, false, false);
      realmObjectSchema.a("selfName", RealmFieldType.STRING, false, false, false);
      realmObjectSchema.a("isSelected", RealmFieldType.BOOLEAN, false, false, true);
      return realmObjectSchema;
    }
    return realmSchema.e("LanguageEntity");
  }

  public static LanguageEntityColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
    if (!sharedRealm.F("class_LanguageEntity")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "The 'LanguageEntity' class is missing from the schema for this Realm.");
    }
    Table table = sharedRealm.B("class_LanguageEntity");
    final long columnCount = table.q();
    // Exactly four columns are expected. For example, with 5 columns and allowExtraColumns true
    // the surplus is only logged and validation goes on, while 3 columns always throw.
    if (columnCount != 4) {
      if (columnCount < 4) {
        throw new RealmMigrationNeededException(sharedRealm.s(), "Field count is less than expected - expected 4 but was " + columnCount);
      }
      if (allowExtraColumns) {
        RealmLog.a("Field count is more than expected - expected 4 but was %1$d", columnCount);
      } else {
        throw new RealmMigrationNeededException(sharedRealm.s(), "Field count is more than expected - expected 4 but was " + columnCount);
      }
    }
    Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
    // Builds a name-to-type map over every column, including any extra ones, so each field below
    // is checked by name and not by position.
    for (long i = 0; i < columnCount; i++) {
      columnTypes.put(table.s(i), table.t(i));
    }

    final LanguageEntityColumnInfo columnInfo = new LanguageEntityColumnInfo(sharedRealm.s(), table);

    // When table.A() is true the table still carries a primary key, named through table.w(), which
    // this entity does not declare, so validation fails.
    if (table.A()) {
        throw new RealmMigrationNeededException(sharedRealm.s(), "Primary Key defined for field " + table.s(table.w()) + " was removed.");
    }
    // Each field is checked in the same order: is it present, does it have the expected type, and
    // does table.E for its index give the expected answer. The first failure throws
    // RealmMigrationNeededException.
    if (!columnTypes.containsKey("code")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'code' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("code") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'code' in existing Realm file.");
    }
    if (!table.E(columnInfo.codeIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'code' is required. Either set @Required to field 'code' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("localizedName")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'localizedName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("localizedName") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'localizedName' in existing Realm file.");
    }
    if (!table.E(columnInfo.localizedNameIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'localizedName' is required. Either set @Required to field 'localizedName' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("selfName")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'selfName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("selfName") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'selfName' in existing Realm file.");
    }
    if (!table.E(columnInfo.selfNameIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'selfName' is required. Either set @Required to field 'selfName' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("isSelected")) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'isSelected' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("isSelected") != RealmFieldType.BOOLEAN) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'boolean' for field 'isSelected' in existing Realm file.");
    }
    // The check is inverted compared with the String fields: here table.E must be false for the
    // primitive boolean column.
    if (table.E(columnInfo.isSelectedIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'isSelected' does support null values in the existing Realm file. Use corresponding boxed type for field 'isSelected' or migrate using RealmObjectSchema.setNullable().");
    }
    return columnInfo;
  }

  public static String tableName() {
    // The "class_" prefix plus the model name is the same table name that validateTable looks up.
    return "class_LanguageEntity";
  }

  public static LanguageEntity copyOrUpdate(Realm realm, LanguageEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      // An object whose proxy belongs to a Realm with a different a_4 value is rejected with
      // IllegalArgumentException before any copy is attempted.
      if (proxy.f().d() != null) {
        BaseRealm otherRealm = proxy.f().d();
        if (otherRealm.a_4 != realm.a_4) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
      }
    }
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.f().d() != null) {
        BaseRealm otherRealm = proxy.f().d();
        // If the owning Realm's B() equals this Realm's, the object is already managed there and
        // is returned as it is.
        if (otherRealm.B().equals(realm.B())) {
          return object;
        }
      }
    }
    BaseRealm.RealmObjectContext objectContext = BaseRealm.j.get();
    // A source object already copied during this operation returns its earlier proxy, so shared
    // references map to one managed row.
    RealmObjectProxy cachedProxy = cache.get(object);
    if (cachedProxy != null) {
      return (LanguageEntity) cachedProxy;
    }
    return copy(realm, object, update, cache);
  }

  public static LanguageEntity copy(Realm realm, LanguageEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (LanguageEntity) cachedRealmObject;
    } else {
      // The new row is cached before its fields are copied, so any later lookup of the same source
      // object finds this copy.
      LanguageEntity realmObject = realm.v0(LanguageEntity.class, false, Collections.<String>emptyList());
      cache.put(newObject, (RealmObjectProxy) realmObject);

      LanguageEntity realmObjectSource = newObject;
      LanguageEntity realmObjectCopy = realmObject;

      // Copies the four values field by field through the accessors; in this method the update
      // flag does not change which fields are written.
      realmObjectCopy.realmSet$code(realmObjectSource.realmGet$code());
      realmObjectCopy.realmSet$localizedName(realmObjectSource.realmGet$localizedName());
      realmObjectCopy.realmSet$selfName(realmObjectSource.realmGet$selfName());
      realmObjectCopy.realmSet$isSelected(realmObjectSource.realmGet$isSelected());
      return realmObject;
    }
  }

  public static LanguageEntity createDetachedCopy(LanguageEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // Depth is counted from the object passed in. With maxDepth 0, a call at depth 0 copies the
    // object, while depth 1 returns null.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    LanguageEntity unmanagedObject;
    if (cachedObject != null) {
      // Reuse the cached object; refill it when it is now reached at a lower depth.
      if (currentDepth >= cachedObject.a) {
        return (LanguageEntity) cachedObject.b;
      } else {
        unmanagedObject = (LanguageEntity) cachedObject.b;
        cachedObject.a = currentDepth;
      }
    } else {
      unmanagedObject = new LanguageEntity();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    }
    // The plain object is filled through the accessor interface, so the values come from the
    // managed row, not from the inherited fields.
    unmanagedObject.realmSet$code(((LanguageEntityRealmProxyInterface) realmObject).realmGet$code());
    unmanagedObject.realmSet$localizedName(((LanguageEntityRealmProxyInterface) realmObject).realmGet$localizedName());
    unmanagedObject.realmSet$selfName(((LanguageEntityRealmProxyInterface) realmObject).realmGet$selfName());
    unmanagedObject.realmSet$isSelected(((LanguageEntityRealmProxyInterface) realmObject).realmGet$isSelected());
    return unmanagedObject;
  }

  @Override
  public String toString() {
    // An object that fails RealmObject.isValid prints "Invalid object" without touching the row.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // Produces, for example, "LanguageEntity =
    // [{code:en},{localizedName:null},{selfName:English},{isSelected:false}]", with null strings
    // shown as the text null.
    StringBuilder stringBuilder = new StringBuilder("LanguageEntity = [");
    stringBuilder.append("{code:");
    stringBuilder.append(realmGet$code() != null ? realmGet$code() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{localizedName:");
    stringBuilder.append(realmGet$localizedName() != null ? realmGet$localizedName() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{selfName:");
    stringBuilder.append(realmGet$selfName() != null ? realmGet$selfName() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{isSelected:");
    stringBuilder.append(realmGet$isSelected());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> f() {
    // Returns null until d() has been called on this proxy.
    return proxyState;
  }

  @Override
  public int hashCode() {
    String realmName = proxyState.d().B();
    String tableName = proxyState.e().getTable().v();
    long rowIndex = proxyState.e().getIndex();

    // Worked case: with a null realm name and table name and row index 5, the result is 17*31 =
    // 527, then 527*31 = 16337, then 16337 + 5 = 16342. The XOR with the upper 32 bits folds a
    // long index into an int.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // getClass must match exactly, so a plain LanguageEntity or another subclass never equals a
    // proxy even when its field values are the same.
    if (o == null || getClass() != o.getClass()) return false;

    LanguageEntityRealmProxy aLanguageEntity = (LanguageEntityRealmProxy)o;

    String path = proxyState.d().B();
    String otherPath = aLanguageEntity.proxyState.d().B();
    // Compares the same three values that hashCode mixes (realm path, table name, row index), so
    // equal proxies always share a hash code.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.e().getTable().v();
    String otherTableName = aLanguageEntity.proxyState.e().getTable().v();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    if (proxyState.e().getIndex() != aLanguageEntity.proxyState.e().getIndex()) return false;

    return true;
  }

}
