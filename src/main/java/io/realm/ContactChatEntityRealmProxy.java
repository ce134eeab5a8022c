/*
 * Maps ContactChatEntity's nine fields onto rows of the class_ContactChatEntity table.
 * createRealmObjectSchema declares the columns, and validateTable checks an existing table against
 * them, returning a ContactChatEntityColumnInfo that holds one column index per field. The
 * instance accessors read and write row cells through those indices, using columnInfo and
 * proxyState, which are set only in d(), so d() has to run before any realmGet$ or realmSet$ call.
 * copyOrUpdate and copy build an object created by the target Realm and fill it field by field,
 * while createDetachedCopy fills a plain ContactChatEntity, limited by a depth bound. Both copy
 * paths share a caller-supplied cache keyed by the source object, so a source already in the cache
 * returns its earlier copy.
 */
package io.realm;

import com.welroto.model.entity.ContactChatEntity;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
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
 * Overrides the entity's realmGet$ and realmSet$ accessors so that every read and write goes to
 * the table row reached through proxyState rather than to the entity's own implementations.
 */
public class ContactChatEntityRealmProxy extends ContactChatEntity implements RealmObjectProxy, ContactChatEntityRealmProxyInterface {

    /**
     * Holds one long column index per entity field. validateTable builds it from the table, d()
     * reads it back from the object context, and c overwrites all of it from another instance.
     */
    static final class ContactChatEntityColumnInfo extends ColumnInfo implements Cloneable {

        /**
         * Each of the nine index fields is read by its field's getter and setter and by that
         * field's nullability check in validateTable.
         */
        public long idIndex;
        public long nameIndex;
        public long avatarNameIndex;
        public long lastMessageIndex;
        public long typeOfUserIndex;
        public long pinnedIndex;
        public long supportTitleIndex;
        public long newMessCountIndex;
        public long lastMessageDateIndex;

        /**
         * For each field in schema order, stores the value f returns for this table and field name
         * twice: once in the matching index field and once in a map keyed by the field name. The
         * map keys must spell the field names exactly as FIELD_NAMES and createRealmObjectSchema
         * do.
         */
        ContactChatEntityColumnInfo(String path, Table table) {
            // Sized for the nine entries that the statements below put into it.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(9);
            this.idIndex = f(path, table, "ContactChatEntity", "id");
            indicesMap.put("id", this.idIndex);

            this.nameIndex = f(path, table, "ContactChatEntity", "name");
            indicesMap.put("name", this.nameIndex);

            this.avatarNameIndex = f(path, table, "ContactChatEntity", "avatarName");
            indicesMap.put("avatarName", this.avatarNameIndex);

            this.lastMessageIndex = f(path, table, "ContactChatEntity", "lastMessage");
            indicesMap.put("lastMessage", this.lastMessageIndex);

            this.typeOfUserIndex = f(path, table, "ContactChatEntity", "typeOfUser");
            indicesMap.put("typeOfUser", this.typeOfUserIndex);

            this.pinnedIndex = f(path, table, "ContactChatEntity", "pinned");
            indicesMap.put("pinned", this.pinnedIndex);

            this.supportTitleIndex = f(path, table, "ContactChatEntity", "supportTitle");
            indicesMap.put("supportTitle", this.supportTitleIndex);

            this.newMessCountIndex = f(path, table, "ContactChatEntity", "newMessCount");
            indicesMap.put("newMessCount", this.newMessCountIndex);

            this.lastMessageDateIndex = f(path, table, "ContactChatEntity", "lastMessageDate");
            indicesMap.put("lastMessageDate", this.lastMessageDateIndex);

            // g is called once, after all nine entries are in the map, so it receives the complete
            // set.
            g(indicesMap);
        }

        @Override
        public final void c(ColumnInfo other) {
            final ContactChatEntityColumnInfo otherInfo = (ContactChatEntityColumnInfo) other;
            this.idIndex = otherInfo.idIndex;
            this.nameIndex = otherInfo.nameIndex;
            this.avatarNameIndex = otherInfo.avatarNameIndex;
            this.lastMessageIndex = otherInfo.lastMessageIndex;
            this.typeOfUserIndex = otherInfo.typeOfUserIndex;
            this.pinnedIndex = otherInfo.pinnedIndex;
            this.supportTitleIndex = otherInfo.supportTitleIndex;
            this.newMessCountIndex = otherInfo.newMessCountIndex;
            this.lastMessageDateIndex = otherInfo.lastMessageDateIndex;

            g(otherInfo.d());
        }

        @Override
        public final ContactChatEntityColumnInfo clone() {
            return (ContactChatEntityColumnInfo) super.clone();
        }

    }
    /**
     * Both fields stay null until d() fills them. Every accessor dereferences both, so a call made
     * before d() throws NullPointerException.
     */
    private ContactChatEntityColumnInfo columnInfo;
    private ProxyState<ContactChatEntity> proxyState;
    /**
     * The nine field names in the same order as the column info constructor and
     * createRealmObjectSchema. The list is wrapped as unmodifiable, so add or remove on it throws
     * UnsupportedOperationException.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("name");
        fieldNames.add("avatarName");
        fieldNames.add("lastMessage");
        fieldNames.add("typeOfUser");
        fieldNames.add("pinned");
        fieldNames.add("supportTitle");
        fieldNames.add("newMessCount");
        fieldNames.add("lastMessageDate");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    ContactChatEntityRealmProxy() {
        proxyState.n();
    }

    /**
     * Fills columnInfo and proxyState from the current object context. The early return makes
     * repeat calls no-ops, so state that has already been set is never replaced.
     */
    @Override
    public void d() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.j.get();
        // The context's c() must hold a ContactChatEntityColumnInfo, or this cast throws
        // ClassCastException. The four values passed to the new ProxyState come from the same
        // context object.
        columnInfo = (ContactChatEntityColumnInfo) context.c();
        proxyState = new ProxyState<ContactChatEntity>(this);
        proxyState.p(context.e());
        proxyState.q(context.f());
        proxyState.m(context.b());
        proxyState.o(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$id() {
        // Every getter, and the direct branch of every setter, calls proxyState.d().c() before
        // touching the row, and then works on the Row that proxyState.e() returns, at the index
        // taken from columnInfo.
        proxyState.d().c();
        return (long) proxyState.e().getLong(columnInfo.idIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$id(long value) {
        // Setter pattern shared by all nine fields. When proxyState.g() is true, the value is
        // written through row.getTable(), using the row's index and a trailing true, but only if
        // proxyState.c() also holds; if c() is false, the value is dropped and the method returns.
        // When g() is false, the value goes straight to the Row.
        if (proxyState.g()) {
            if (proxyState.c()) {
                final Row row = proxyState.e();
                // id is a long, so it reaches R with no conversion.
                row.getTable().R(columnInfo.idIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.d().c();
        proxyState.e().setLong(columnInfo.idIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.d().c();
        return (java.lang.String) proxyState.e().getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        if (proxyState.g()) {
            if (proxyState.c()) {
                final Row row = proxyState.e();
                // A null string goes through S, which takes no value, rather than U. The String
                // and Date setters all split on null the same way.
                if (value == null) {
                    row.getTable().S(columnInfo.nameIndex, row.getIndex(), true);
                    return;
                }
                row.getTable().U(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.d().c();
        // In the direct branch, a null string is written with setNull instead of setString. The
        // schema declares the String columns with a false fifth argument, and validateTable
        // requires E to be true for them.
        if (value == null) {
            proxyState.e().setNull(columnInfo.nameIndex);
            return;
        }
        proxyState.e().setString(columnInfo.nameIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$avatarName() {
        proxyState.d().c();
        return (java.lang.String) proxyState.e().getString(columnInfo.avatarNameIndex);
    }

    @Override
    public void realmSet$avatarName(String value) {
        if (proxyState.g()) {
            if (proxyState.c()) {
                final Row row = proxyState.e();
                if (value == null) {
                    row.getTable().S(columnInfo.avatarNameIndex, row.getIndex(), true);
                    return;
                }
                row.getTable().U(columnInfo.avatarNameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.d().c();
        if (value == null) {
            proxyState.e().setNull(columnInfo.avatarNameIndex);
            return;
        }
        proxyState.e().setString(columnInfo.avatarNameIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$lastMessage() {
        proxyState.d().c();
        return (java.lang.String) proxyState.e().getString(columnInfo.lastMessageIndex);
    }

    @Override
    public void realmSet$lastMessage(String value) {
        if (proxyState.g()) {
            if (proxyState.c()) {
                final Row row = proxyState.e();
                if (value == null) {
                    row.getTable().S(columnInfo.lastMessageIndex, row.getIndex(), true);
                    return;
                }
                row.getTable().U(columnInfo.lastMessageIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.d().c();
        if (value == null) {
            proxyState.e().setNull(columnInfo.lastMessageIndex);
            return;
        }
        proxyState.e().setString(columnInfo.lastMessageIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$typeOfUser() {
        proxyState.d().c();
        return (java.lang.String) proxyState.e().getString(columnInfo.typeOfUserIndex);
    }

    @Override
    public void realmSet$typeOfUser(String value) {
        if (proxyState.g()) {
            if (proxyState.c()) {
                final Row row = proxyState.e();
                if (value == null) {
                    row.getTable().S(columnInfo.typeOfUserIndex, row.getIndex(), true);
                    return;
                }
                row.getTable().U(columnInfo.typeOfUserIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.d().c();
        if (value == null) {
            proxyState.e().setNull(columnInfo.typeOfUserIndex);
            return;
        }
        proxyState.e().setString(columnInfo.typeOfUserIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$pinned() {
        proxyState.d().c();
        return (boolean) proxyState.e().getBoolean(columnInfo.pinnedIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$pinned(boolean value) {
        if (proxyState.g()) {
            if (proxyState.c()) {
                final Row row = proxyState.e();
                // Booleans go through N instead of the R used for the integer fields.
                row.getTable().N(columnInfo.pinnedIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.d().c();
        proxyState.e().setBoolean(columnInfo.pinnedIndex, (boolean) value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$supportTitle() {
        proxyState.d().c();
        return (java.lang.String) proxyState.e().getString(columnInfo.supportTitleIndex);
    }

    @Override
    public void realmSet$supportTitle(String value) {
        if (proxyState.g()) {
            if (proxyState.c()) {
                final Row row = proxyState.e();
                if (value == null) {
                    row.getTable().S(columnInfo.supportTitleIndex, row.getIndex(), true);
                    return;
                }
                row.getTable().U(columnInfo.supportTitleIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.d().c();
        if (value == null) {
            proxyState.e().setNull(columnInfo.supportTitleIndex);
            return;
        }
        proxyState.e().setString(columnInfo.supportTitleIndex, (String) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$newMessCount() {
        // The cell is read as a long and narrowed to int. A stored 5 comes back as 5, but a stored
        // 2147483648 would wrap to -2147483648 under Java's narrowing rules.
        proxyState.d().c();
        return (int) proxyState.e().getLong(columnInfo.newMessCountIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$newMessCount(int value) {
        if (proxyState.g()) {
            if (proxyState.c()) {
                final Row row = proxyState.e();
                // The int value widens to long when passed to R, so a count of 3 is written as 3L,
                // the same way id is written.
                row.getTable().R(columnInfo.newMessCountIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.d().c();
        // The explicit cast widens the int to the long that setLong takes.
        proxyState.e().setLong(columnInfo.newMessCountIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public Date realmGet$lastMessageDate() {
        proxyState.d().c();
        // Checks isNull before getDate so that a null cell returns null without reaching getDate.
        // This is the only getter that checks for null first.
        if (proxyState.e().isNull(columnInfo.lastMessageDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.e().getDate(columnInfo.lastMessageDateIndex);
    }

    @Override
    public void realmSet$lastMessageDate(Date value) {
        if (proxyState.g()) {
            if (proxyState.c()) {
                final Row row = proxyState.e();
                if (value == null) {
                    row.getTable().S(columnInfo.lastMessageDateIndex, row.getIndex(), true);
                    return;
                }
                // A non-null Date goes through O. A null Date takes the S path above, like the
                // String fields.
                row.getTable().O(columnInfo.lastMessageDateIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.d().c();
        if (value == null) {
            proxyState.e().setNull(columnInfo.lastMessageDateIndex);
            return;
        }
        proxyState.e().setDate(columnInfo.lastMessageDateIndex, (Date) value);
    }

    /**
     * Creates the ContactChatEntity object schema with nine fields only when realmSchema.c reports
     * it absent. Otherwise it returns the existing one from e without adding or checking any
     * fields.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.c("ContactChatEntity")) {
            RealmObjectSchema realmObjectSchema = realmSchema.d("ContactChatEntity");
            // The fifth argument is true for exactly the three primitive fields (id, pinned and
            // newMessCount), the same fields whose validateTable check rejects a column for which
            // E is true. For the String and Date fields, validateTable requires E to be true
            // instead.
            realmObjectSchema.a("id", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.a("name", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("avatarName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("lastMessage", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("typeOfUser", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("pinned", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.a("supportTitle", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.a("newMessCount", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.a("lastMessageDate", RealmFieldType.DATE, false, false, false);
            return realmObjectSchema;
        }
        return realmSchema.e("ContactChatEntity");
    }

    /**
     * Checks the existing class_ContactChatEntity table against this model and returns its column
     * info. Any mismatch throws RealmMigrationNeededException, with sharedRealm.s() passed as the
     * exception's first argument. Checks run in order (table present, column count, primary key,
     * then each field in schema order), and the first failure ends the call.
     */
    public static ContactChatEntityColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.F("class_ContactChatEntity")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "The 'ContactChatEntity' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.B("class_ContactChatEntity");
        final long columnCount = table.q();
        // Fewer than nine columns always throws. More than nine only logs when allowExtraColumns
        // is true. For example, eleven columns with the flag set produce a log entry, validation
        // continues by name, and the two extra columns are never looked at.
        if (columnCount != 9) {
            if (columnCount < 9) {
                throw new RealmMigrationNeededException(sharedRealm.s(), "Field count is less than expected - expected 9 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.a("Field count is more than expected - expected 9 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.s(), "Field count is more than expected - expected 9 but was " + columnCount);
            }
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a map from each column's s(i) key to its t(i) type across all columnCount
        // columns, so that the field checks below look columns up by name rather than by position.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.s(i), table.t(i));
        }

        // The column info is built before any field is checked, so f runs for all nine names even
        // when a later check then throws for a missing field.
        final ContactChatEntityColumnInfo columnInfo = new ContactChatEntityColumnInfo(sharedRealm.s(), table);

        // The model declares no primary key, so an existing one in the file means a migration is needed
        if (table.A()) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Primary Key defined for field " + table.s(table.w()) + " was removed.");
        }
        // Each field gets three checks in turn: its key is in the map, its type is the expected
        // RealmFieldType, and its E result matches the model.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'long' for field 'id' in existing Realm file.");
        }
        // For the primitive fields id, pinned and newMessCount, E must be false, since a true
        // result throws.
        if (table.E(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        // For String fields the rule is the reverse of the primitive fields: E must be true, and a
        // false result throws.
        if (!table.E(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("avatarName")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'avatarName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("avatarName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'avatarName' in existing Realm file.");
        }
        if (!table.E(columnInfo.avatarNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'avatarName' is required. Either set @Required to field 'avatarName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lastMessage")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'lastMessage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastMessage") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'lastMessage' in existing Realm file.");
        }
        if (!table.E(columnInfo.lastMessageIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'lastMessage' is required. Either set @Required to field 'lastMessage' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("typeOfUser")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'typeOfUser' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("typeOfUser") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'typeOfUser' in existing Realm file.");
        }
        if (!table.E(columnInfo.typeOfUserIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'typeOfUser' is required. Either set @Required to field 'typeOfUser' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("pinned")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'pinned' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pinned") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'boolean' for field 'pinned' in existing Realm file.");
        }
        if (table.E(columnInfo.pinnedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'pinned' does support null values in the existing Realm file. Use corresponding boxed type for field 'pinned' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("supportTitle")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'supportTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("supportTitle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'String' for field 'supportTitle' in existing Realm file.");
        }
        if (!table.E(columnInfo.supportTitleIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'supportTitle' is required. Either set @Required to field 'supportTitle' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("newMessCount")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'newMessCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("newMessCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'int' for field 'newMessCount' in existing Realm file.");
        }
        if (table.E(columnInfo.newMessCountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'newMessCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'newMessCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lastMessageDate")) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Missing field 'lastMessageDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastMessageDate") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Invalid type 'Date' for field 'lastMessageDate' in existing Realm file.");
        }
        // lastMessageDate follows the String rule: E must be true.
        if (!table.E(columnInfo.lastMessageDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.s(), "Field 'lastMessageDate' is required. Either set @Required to field 'lastMessageDate' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only after all nine fields have passed all three checks.
        return columnInfo;
    }

    /**
     * Returns the same table name that validateTable looks up: the class name with a class_
     * prefix.
     */
    public static String getTableName() {
        return "class_ContactChatEntity";
    }

    @SuppressWarnings("cast")
    public static ContactChatEntity copyOrUpdate(Realm realm, ContactChatEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // Throws IllegalArgumentException when the proxy's f().d() is non-null and its a_4
            // differs from realm's a_4. This check runs before the shortcut below, so a
            // mismatching object never reaches the shortcut.
            if (realmObjectProxy.f().d() != null && realmObjectProxy.f().d().a_4 != realm.a_4) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
        }
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // A proxy whose f().d() reports the same B() as realm is returned as is, with nothing
            // copied.
            if (realmObjectProxy.f().d() != null && realmObjectProxy.f().d().B().equals(realm.B())) {
                return object;
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.j.get();
        // A source already copied during this pass returns its earlier copy, which keeps one copy
        // per source object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ContactChatEntity) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new object through realm.v0 and fills it from newObject, unless the cache already
     * holds a copy for newObject.
     */
    public static ContactChatEntity copy(Realm realm, ContactChatEntity newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ContactChatEntity) cachedRealmObject;
        }

        ContactChatEntity realmObject = realm.v0(ContactChatEntity.class, false, Collections.<String>emptyList());
        // The source-to-copy entry is stored before any field is copied, so a lookup for the same
        // source made while copying finds this copy.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ContactChatEntity realmObjectSource = newObject;
        ContactChatEntity realmObjectCopy = realmObject;

        // Each value is read with the source's realmGet$ and written with the copy's realmSet$, so
        // every write goes through the setters above on the new object.
        realmObjectCopy.realmSet$id(realmObjectSource.realmGet$id());
        realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectCopy.realmSet$avatarName(realmObjectSource.realmGet$avatarName());
        realmObjectCopy.realmSet$lastMessage(realmObjectSource.realmGet$lastMessage());
        realmObjectCopy.realmSet$typeOfUser(realmObjectSource.realmGet$typeOfUser());
        realmObjectCopy.realmSet$pinned(realmObjectSource.realmGet$pinned());
        realmObjectCopy.realmSet$supportTitle(realmObjectSource.realmGet$supportTitle());
        realmObjectCopy.realmSet$newMessCount(realmObjectSource.realmGet$newMessCount());
        realmObjectCopy.realmSet$lastMessageDate(realmObjectSource.realmGet$lastMessageDate());
        return realmObject;
    }

    /**
     * Copies realmObject into a plain ContactChatEntity, up to maxDepth. It returns null for a
     * null object or when currentDepth is greater than maxDepth; for example, depth 3 with
     * maxDepth 2 returns null.
     */
    public static ContactChatEntity createDetachedCopy(ContactChatEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ContactChatEntity unmanagedObject;
        if (cachedObject != null) {
            // The cached entry's a is compared with currentDepth. If an object was cached at depth
            // 1 and is reached again at depth 2, then 2 >= 1 and the cached b is returned
            // unchanged. If it is reached at depth 0, b is reused, a becomes 0 and the fields are
            // copied again.
            if (currentDepth >= cachedObject.a) {
                return (ContactChatEntity) cachedObject.b;
            }
            unmanagedObject = (ContactChatEntity) cachedObject.b;
            cachedObject.a = currentDepth;
        } else {
            // The copy is a plain ContactChatEntity rather than this proxy, so its realmSet$ calls
            // below use the entity class's own implementations. It is cached with the current
            // depth before its fields are filled.
            unmanagedObject = new ContactChatEntity();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ContactChatEntity realmObjectSource = realmObject;
        ContactChatEntity realmObjectCopy = unmanagedObject;

        realmObjectCopy.realmSet$id(realmObjectSource.realmGet$id());
        realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectCopy.realmSet$avatarName(realmObjectSource.realmGet$avatarName());
        realmObjectCopy.realmSet$lastMessage(realmObjectSource.realmGet$lastMessage());
        realmObjectCopy.realmSet$typeOfUser(realmObjectSource.realmGet$typeOfUser());
        realmObjectCopy.realmSet$pinned(realmObjectSource.realmGet$pinned());
        realmObjectCopy.realmSet$supportTitle(realmObjectSource.realmGet$supportTitle());
        realmObjectCopy.realmSet$newMessCount(realmObjectSource.realmGet$newMessCount());
        realmObjectCopy.realmSet$lastMessageDate(realmObjectSource.realmGet$lastMessageDate());

        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An object that fails RealmObject.isValid prints as "Invalid object" without reading any
        // fields.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces "ContactChatEntity = [{id:7},{name:null},...]" with the fields in schema order,
        // separated by commas.
        StringBuilder stringBuilder = new StringBuilder("ContactChatEntity = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        // Each nullable getter is called twice, once for the null test and once for the value, and
        // each call repeats the proxyState.d().c() step.
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatarName:");
        stringBuilder.append(realmGet$avatarName() != null ? realmGet$avatarName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastMessage:");
        stringBuilder.append(realmGet$lastMessage() != null ? realmGet$lastMessage() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{typeOfUser:");
        stringBuilder.append(realmGet$typeOfUser() != null ? realmGet$typeOfUser() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pinned:");
        stringBuilder.append(realmGet$pinned());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{supportTitle:");
        stringBuilder.append(realmGet$supportTitle() != null ? realmGet$supportTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newMessCount:");
        stringBuilder.append(realmGet$newMessCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastMessageDate:");
        // The cast to Object gives both branches of the conditional a common type, so
        // append(Object) prints the Date's toString() or the text "null".
        stringBuilder.append(realmGet$lastMessageDate() != null ? (Object) realmGet$lastMessageDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> f() {
        return proxyState;
    }

}
