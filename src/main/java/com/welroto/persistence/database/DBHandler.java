/*
 * Keeps the app's local data in Realm and reaches it through one static DBHandler instance.
 * initialize must run before any other call: it registers a versioned schema with a step-by-step
 * migration as Realm's default configuration. It then moves rows from a legacy SQLite file into
 * Realm and deletes that file, and copies the entity lists from AppUtils into Realm once. The
 * remaining methods each open the default Realm on the calling thread to read or write messages,
 * contacts, requests, currencies, places, languages, car colors and card items. Most writes open a
 * transaction and cancel it if an exception is thrown.
 */
package com.welroto.persistence.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welroto.BaseNabiApplication;
import com.welroto.controller.service.commands.LocalizationIntents;
import com.welroto.entitylists.CurrencyList;
import com.welroto.model.entity.CardItem;
import com.welroto.model.entity.ContactChatEntity;
import com.welroto.model.entity.CurrencyEntity;
import com.welroto.model.entity.LanguageEntity;
import com.welroto.model.entity.MessageEntity;
import com.welroto.model.entity.PlaceEntity;
import com.welroto.model.entity.PreOrderEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.car.CarColorEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.photo.AppUtils;
import com.welroto.photo.ImagePath;
import com.welroto.util.SafeCast;
import com.netfi.delivery.courier.R;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmSchema;
import io.realm.Sort;
import io.realm.annotations.RealmModule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBHandler {

	/**
	 * Created eagerly when the class loads. It holds no Realm state until initialize stores the
	 * configuration.
	 */
	private static DBHandler instance = new DBHandler();

	private RealmConfiguration realmConfig;


	private DBHandler() {
	}


	/**
	 * Each step checks for one exact version and then increments the local counter, so the steps
	 * chain. For example, a database at version 2 runs the V3 step, then V4, and so on through the
	 * later steps in this order. Every step relies on the helpers below skipping classes and
	 * fields that already exist.
	 */
	private RealmMigration createMigration() {
		return new RealmMigration() {
			@Override
			public void migrate(DynamicRealm aRealm, long aOldVersion, long aNewVersion) {

				long oldVersion = aOldVersion;


				/**
				 * V1
				 * 1. create MessageEntity class
				 */

				if (oldVersion == 0) {
					// ensure MessageEntity exists
					ensureTable(aRealm, MessageEntity.class);
					oldVersion++;
				}


				/**
				 * V2
				 * 1. add typeOfMessage to MessageEntity
				 */

				if (oldVersion == 1) {
					// Existing messages get typeOfMessage 0. Because the default is non-null, the
					// field is added as required.
					addFieldWithDefault(aRealm, MessageEntity.class, "typeOfMessage", int.class, 0);
					oldVersion++;
				}


				/**
				 * V3
				 * 1. creates RequestEntity and removes PreOrderEntity
				 */

				if (oldVersion == 2) {

					ensureTable(aRealm, RequestEntity.class);

					RealmSchema schema = aRealm.getSchema();
					// The removal is guarded so that a database that never had PreOrderEntity does
					// not fail here.
					if (schema.contains(PreOrderEntity.class.getSimpleName())) {
						schema.remove(PreOrderEntity.class.getSimpleName()); // delete table
					}

					oldVersion++;
				}


				/**
				 * V4
				 * 1. adds isDecimal to CurrencyEntity
				 */

				if (oldVersion == 3) {
					addFieldWithDefault(aRealm, CurrencyEntity.class, "isDecimal", boolean.class, true);
					oldVersion++;
				}


				/**
				 * V5
				 * 1. adds label to MessageEntity
				 * 2. adds messageDateTime to MessageEntity
				 * 3. adds readDateTime to MessageEntity
				 * 4. remove isDelivered from MessageEntity
				 * 5. creates ContactChatEntity
				 */

				if (oldVersion == 4) {

					RealmSchema schema = aRealm.getSchema();
					// The old isDelivered values are dropped with the column and are not carried
					// into the new date fields.
					schema
							.get(MessageEntity.class.getSimpleName())
							.removeField("isDelivered");

					addFieldWithDefault(aRealm, MessageEntity.class, "label", long.class, 0);
					addFieldWithDefault(aRealm, MessageEntity.class, "messageDateTime", Date.class, null);
					addFieldWithDefault(aRealm, MessageEntity.class, "readDateTime", Date.class, null);

					// ensure ContactChatEntity exists
					ensureTable(aRealm, ContactChatEntity.class);
					oldVersion++;
				}


				/**
				 * 1. Create CardItem class
				 * 2. Add isPaymentByCard and isOrderAuto in RequestEntity
				 * 3. Add customerWaitingTime in RequestEntity
				 */

				if (oldVersion == 5 && aNewVersion == 5) {

					/**
					 * 1. Create CardItem class
					 */

					// ensure CardItem exists
					ensureTable(aRealm, CardItem.class);

					// ensureTable adds plain fields only, so the primary key on id has to be
					// declared separately.
					aRealm.getSchema().get(CardItem.class.getSimpleName()).addPrimaryKey("id");

					/**
					 * 2. Add isPaymentByCard and isOrderAuto in RequestEntity
					 */

					addFieldWithDefault(aRealm, RequestEntity.class, "isPaymentByCard", boolean.class, true);
					addFieldWithDefault(aRealm, RequestEntity.class, "isOrderAuto", boolean.class, false);

					/**
					 * 3. Add customerWaitingTime in RequestEntity
					 */

					addFieldWithDefault(aRealm, RequestEntity.class, "customerWaitingTime", String.class, null);

					oldVersion++;
				}


				// Same steps when CardItem is still missing
				if (!aRealm.getSchema()
						   .contains(CardItem.class.getSimpleName())) {

					/**
					 * 1. Create CardItem class
					 */

					ensureTable(aRealm, CardItem.class);

					RealmSchema schema = aRealm.getSchema();
					schema.get(CardItem.class.getSimpleName()).addPrimaryKey("id");

					/**
					 * 2. Add isPaymentByCard and isOrderAuto in RequestEntity
					 */

					addFieldWithDefault(aRealm, RequestEntity.class, "isPaymentByCard", boolean.class, true);
					addFieldWithDefault(aRealm, RequestEntity.class, "isOrderAuto", boolean.class, false);

					/**
					 * 3. Add customerWaitingTime in RequestEntity
					 */

					addFieldWithDefault(aRealm, RequestEntity.class, "customerWaitingTime", String.class, null);

					oldVersion++;
				}


				// At version 5 exactly one of the three blocks moves the counter to 6. When
				// aNewVersion is 5, the first block runs; CardItem then exists, so the other two
				// are skipped. When aNewVersion differs and CardItem is missing, the second block
				// runs. When aNewVersion differs and CardItem exists, only this block bumps the
				// counter.
				if (oldVersion == 5) {

					oldVersion++;
				}

				/**
				 * V6
				 */

				if (oldVersion == 6) {

					/**
					 * 1. Create CarColorEntity
					 */

					ensureTable(aRealm, CarColorEntity.class);

					RealmSchema schema = aRealm.getSchema();
					// The primary key on id is what lets saveCarColors use copyToRealmOrUpdate on
					// this class.
					schema.get(CarColorEntity.class.getSimpleName()).addPrimaryKey("id");

					oldVersion++;
				}

				/**
				 * V7
				 */

				if (oldVersion == 7) {

					/**
					 * 1. creates addition to favourite time field in PlaceEntity
					 */

					addFieldWithDefault(aRealm, PlaceEntity.class, "additionToFavouriteTime", Date.class, null);

					/**
					 * 2. creates addition to recent time field in PlaceEntity
					 */

					addFieldWithRequiredFlag(aRealm, PlaceEntity.class, "additionToRecentTime", Date.class, new Date(), false);

					// The new Date() above is evaluated once, before transform runs, so every
					// existing place got the same additionToRecentTime. The required flag false
					// keeps the field nullable even though the default is non-null.
					oldVersion++;
				}

				/**
				 * V8
				 */

				if (oldVersion == 8) {

					/**
					 * 1. creates LanguageEntity
					 */

					ensureTable(aRealm, LanguageEntity.class);

					oldVersion++;
				}

				/**
				 * V9
				 */

				if (oldVersion == 9) {

					/**
					 * 1. creates useDiscount field in RequestEntity
					 */

					addFieldWithDefault(aRealm, RequestEntity.class, "useDiscount", boolean.class, false);

					oldVersion++;
				}

				/**
				 * V10
				 */
				if (oldVersion == 10) {

					/**
					 * 1. creates idCabstation field in RequestEntity
					 */

					addFieldWithDefault(aRealm, RequestEntity.class, "idCabstation", Long.class, null);

					oldVersion++;
				}

				/**
				 * V11
				 */
				if (oldVersion == 11) {

					/**
					 * 1. creates isSecondStage field in RequestEntity
					 */

					addFieldWithDefault(aRealm, RequestEntity.class, "isSecondStage", boolean.class, false);

					oldVersion++;
				}

				/**
				 * V12
				 */
				if (oldVersion == 12) {

					/**
					 * 1. creates new fields in PlaceEntity class
					 */

					addFieldWithDefault(aRealm, PlaceEntity.class, "isExact", boolean.class, true);
					addFieldWithDefault(aRealm, PlaceEntity.class, "searchType", String.class, null);
					addFieldWithDefault(aRealm, PlaceEntity.class, "typeObject", String.class, null);

					oldVersion++;
				}

				/**
				 * V13
				 */
				if (oldVersion == 13) {

					/**
					 * 1. deletes places with coordinates 0.0 , 0.0
					 */

					RealmQuery<DynamicRealmObject> zeroCoordinatePlaces = aRealm
							.where("PlaceEntity");
					// Chained equalTo conditions are combined with AND, so only places with both
					// coordinates at 0.0 are deleted. A place at latitude 0.0 with a non-zero
					// longitude stays.
					zeroCoordinatePlaces.equalTo("latitude", 0.0);
					zeroCoordinatePlaces.equalTo("longitude", 0.0);
					zeroCoordinatePlaces
							.findAll().deleteAllFromRealm();

					oldVersion++;
				}

				/**
				 * V14
				 */
				if (oldVersion == 14) {

					/**
					 * 1. creates isOrderTransfer field in RequestEntity
					 */

					addFieldWithDefault(aRealm, RequestEntity.class, "isOrderTransfer", boolean.class, false);

					/**
					 * 2. creates isAutoResponse field in RequestEntity
					 */

					addFieldWithDefault(aRealm, RequestEntity.class, "isAutoResponse", boolean.class, false);

					oldVersion++;
				}

				/**
				 * V15
				 */
				if (oldVersion == 15) {

					/**
					 * 1. creates pinned field in ContactChatEntity
					 * 2. creates supportTitle field in ContactChatEntity
					 */

					addFieldWithDefault(aRealm, ContactChatEntity.class, "pinned", boolean.class, false);
					addFieldWithDefault(aRealm, ContactChatEntity.class, "supportTitle", String.class, null);
                    
                    oldVersion++;
				}

                /**
                 * V16
                 */
                if (oldVersion == 16) {

                    /**
                     * 1. creates local reading time in MessageEntity
                     */

                    addFieldWithDefault(aRealm, MessageEntity.class, "localReadDateTime", Date.class, null);

                    oldVersion++;
                }
                
                if (oldVersion == 17) {
                    // This step reads app resources through the application context and writes a
                    // preference rather than the schema.
                    int[] kilometreList = BaseNabiApplication
                            .getAppContext()
                            .getResources()
                            .getIntArray(R.array.kilometres);
                    
                    // Stores the last index of the kilometres array: with five entries the radius
                    // preference becomes 4.
                    PreferencesManager.getInstance().setDriverOrderRadius(kilometreList.length - 1);
                }
			}
		};
	}


	/**
	 * Uses the default Realm of the calling thread, so initialize must have set the default
	 * configuration first.
	 */
	private RealmQuery<MessageEntity> messageQuery() {
		return Realm.getDefaultInstance()
				.where(MessageEntity.class);
	}


	/**
	 * Counts messages whose source is the given id and whose readDateTime is unset. The long count
	 * is narrowed to int through SafeCast.toIntClamped.
	 */
	public int countUnreadMessages(long toSrcId) {
		RealmQuery<MessageEntity> query = messageQuery();
		query.equalTo("srcId", toSrcId); // source
		query.isNull("readDateTime");
		return SafeCast.toIntClamped(query.count());
	}


	/**
	 * Returns unmanaged copies, so callers can keep or change them without a transaction and
	 * without tying them to this thread's Realm.
	 */
	public List<MessageEntity> getMessagesByType(long chatPartnerId, int messageType) {
		Realm realm = Realm.getDefaultInstance();
		RealmQuery<MessageEntity> query = messageQuery();
		query.equalTo("srcId", chatPartnerId); // source
		query.equalTo("typeOfMessage", messageType);
		return realm.copyFromRealm(query.findAll());
	}


	/**
	 * A message counts as unread only when both the server read time and the local read time are
	 * null.
	 */
	public List<MessageEntity> getUnreadMessages(long chatPartnerId, int messageType) {
		Realm realm = Realm.getDefaultInstance();
		RealmQuery<MessageEntity> query = messageQuery();
		query.equalTo("srcId", chatPartnerId); // source
		query.equalTo("typeOfMessage", messageType);
        query.isNull("readDateTime");
        query.isNull("localReadDateTime");
		return realm.copyFromRealm(query.findAll());
	}


	/**
	 * Returns a live managed object, or null when no request has this id. Any use of it must stay
	 * on the calling thread.
	 */
	RequestEntity getRequestById(long requestId) {
		RealmQuery<RequestEntity> query = Realm.getDefaultInstance()
				.where(RequestEntity.class);
		query.equalTo("requestId", requestId);

		return query.findFirst();
	}


	public List<MessageEntity> getMessagesForChat(long chatPartnerId, int messageType) {
		List<MessageEntity> listMessages = new ArrayList<>();
		if (chatPartnerId != PreferencesManager.getInstance().getUserId()) {
			Realm realm = Realm.getDefaultInstance();
			RealmQuery<MessageEntity> query = messageQuery();
			// The group makes the type filter apply to both sides of the OR: messages sent by the
			// partner or to the partner, of the given type only.
			query.beginGroup();
			query.equalTo("srcId", chatPartnerId); // source
			query.or();
			query.equalTo("destId", chatPartnerId); // destination
			query.endGroup();
			query.equalTo("typeOfMessage", messageType);
			listMessages.addAll(
					realm.copyFromRealm(
							query.findAll()
									.sort("messageDateTime", Sort.DESCENDING)
					));
		} else {
			// A chat with the current user's own id matches only messages whose source and
			// destination are both that id. These results are added as live managed objects rather
			// than copies, unlike the other branch.
			RealmQuery<MessageEntity> query = messageQuery();
			query.equalTo("srcId", chatPartnerId); // source
			query.equalTo("destId", chatPartnerId); // destination
			query.equalTo("typeOfMessage", messageType);
			listMessages.addAll(
					query.findAll()
							.sort("messageDateTime", Sort.DESCENDING));
		}

		return listMessages;
	}


	/**
	 * Call this before any other method, because every query uses the default configuration set
	 * here.
	 */
	public void initialize(Context acontext) {

		/** Initialize Realm.*/
		Realm.init(acontext);

		/** Create configuration for Realm */
		RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
		// The migration runs when a stored database reports an older schema version than this
		// number.
		builder.schemaVersion(16);

		builder.migration(createMigration());

		realmConfig = builder.build();

		Realm.setDefaultConfiguration(realmConfig);

		/** Open a thread-local instance of your Realm */
		Realm realm = Realm.getDefaultInstance();
		// Auto-refresh keeps live results on this thread up to date after writes made on other
		// threads.
		realm.setAutoRefresh(true);

		// Move data from the legacy SQLite database, then remove it
		if (legacyDbExists(acontext)) {
			// Both imports read the legacy file before it is deleted. Errors raised while reading
			// rows are caught and logged inside each import, so the file is removed even when some
			// rows were not copied.
			importCurrencies(acontext);
			importLastPlaces(acontext);
			acontext.deleteDatabase("Nabi.db");
		}

		// Runs on every initialize, but it returns at once after one successful run because of the
		// preference flag.
		syncFromRemote();
	}


	private boolean legacyDbExists(Context acontext) {
		return acontext.getDatabasePath("Nabi.db")
					   .exists();
	}


	/**
	 * Runs in one executeTransaction: if any step throws, the whole update is rolled back.
	 */
	public void updateCurrencies(final CurrencyList currencyList) {

		Realm.getDefaultInstance()
				.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {

						// More than 20 stored currencies wipes the table first, so the loop below
						// recreates every row. With 20 or fewer, rows are updated in place.
						if (realm.where(CurrencyEntity.class)
								  .count() > 20) {
							realm.delete(CurrencyEntity.class);
						}

						for (CurrencyEntity currency : currencyList
								.getList()) {

							RealmQuery<CurrencyEntity> query = realm.where(CurrencyEntity.class);
							// Matches with wildcards on both sides, so the first stored code that
							// contains the incoming code is reused. For example, a stored "USD" is
							// found for the incoming code "US", and its row gets overwritten.
							query.like("currencyCode", "*" + currency.getCurrencyCode() + "*");

							CurrencyEntity realmCurrency = query.findFirst();

							// If nothing matches, a new empty row is created and then filled from
							// the incoming currency.
							if (realmCurrency == null) {
								realmCurrency = realm.createObject(CurrencyEntity.class);
							}

							if (realmCurrency != null) {
								realmCurrency.setCurrencyCode(currency.getCurrencyCode());
								realmCurrency.setCurrencyName(currency.getCurrencyName());
								realmCurrency.setCurrencySymbol(currency.getCurrencySymbol());
								realmCurrency.setCountries(currency.getCountries());
								realmCurrency.setMinCustomerOfferValue(currency.getMinCustomerOfferValue());
								realmCurrency.setDecimal(currency.isDecimal());
							}
						}
					}
				});
	}


	private void importCurrencies(Context acontext) {

		String nabiDbPath = "Nabi.db";
		SQLiteDatabase nabiDb = SQLiteDatabase.openDatabase(
				acontext.getDatabasePath(nabiDbPath)
						.getAbsolutePath(),
				null, SQLiteDatabase.OPEN_READONLY);

		Cursor legacyCursor = null;
		try {

			// Every row of the legacy table is imported in its own transaction, so rows stored
			// before an exception stay in Realm.
			final Cursor cursor = nabiDb.rawQuery("SELECT * FROM tableCurrency", null);
			legacyCursor = cursor;
			if (!cursor.isLast()) {
				while (cursor.moveToNext()) {
					Realm.getDefaultInstance()
							.executeTransaction(new Realm.Transaction() {
								@Override
								public void execute(Realm realm) {
									CurrencyEntity object = realm.createObject(CurrencyEntity.class);
									// Column positions in the legacy table are fixed: 0 code, 1
									// name, 2 symbol, 3 countries, 4 minimum customer offer value.
									object.setCurrencyCode(cursor.getString(0));
									object.setCountries(cursor.getString(3));
									object.setCurrencyName(cursor.getString(1));
									object.setCurrencySymbol(cursor.getString(2));
									object.setMinCustomerOfferValue(cursor.getFloat(4));
								}
							});
				}
			}
			cursor.close();

		} catch (Exception e) {
			// The error is only logged; the caller goes on to delete the legacy file whether or
			// not all rows were imported.
			Log.e("error", "" + e.getMessage());
		} finally {
			if (legacyCursor != null) {
				legacyCursor.close();
			}
			nabiDb.close();
		}
	}


	private void importLastPlaces(Context acontext) {

		String nabiDbPath = "Nabi.db";
		SQLiteDatabase nabiDb = SQLiteDatabase.openDatabase(
				acontext.getDatabasePath(nabiDbPath)
						.getAbsolutePath(),
				null, SQLiteDatabase.OPEN_READONLY);

		Cursor legacyCursor = null;
		try {

			final Cursor cursor = nabiDb.rawQuery("SELECT * FROM tableLastPlace", null);
			legacyCursor = cursor;
			if (!cursor.isLast()) {
				while (cursor.moveToNext()) {
					Realm.getDefaultInstance()
							.executeTransaction(new Realm.Transaction() {
								@Override
								public void execute(Realm realm) {
									PlaceEntity object = realm.createObject(PlaceEntity.class);
									// Column positions in the legacy table are fixed: 0 place id,
									// 1 latitude, 2 longitude, 3 name, 4 sub name.
									object.setPlaceName(cursor.getString(3));
									object.setPlaceSubName(cursor.getString(4));
									object.setPlaceCoordinates(cursor.getDouble(1), cursor.getDouble(2));
									object.setPlaceId(cursor.getString(0));
								}
							});
				}
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("error", "" + e.getMessage());
		} finally {
			if (legacyCursor != null) {
				legacyCursor.close();
			}
			nabiDb.close();
		}
	}


	/**
	 * Copies the entity list that AppUtils returns for each image path into Realm in a single
	 * transaction, so either all lists are stored or none are.
	 */
	private void syncFromRemote() {

		if (PreferencesManager.getInstance()
							  .isUnreadAlreadyMigrated()) {
			// не выполнем миграцию, если она уже была успешно выполнена
			return;

		}
		// Stays true only if the whole transaction commits. A failure leaves the preference unset,
		// so the copy is tried again on the next initialize.
		boolean unreadMigrated = true;
		try {
			Realm.getDefaultInstance()
					.beginTransaction();

			// A null list for a path is skipped without affecting the other paths.
			for (ImagePath imagePath : AppUtils.getImagePaths()) {
				List results = AppUtils.getEntities(imagePath);
				if (results != null) {
					Realm.getDefaultInstance()
							.copyToRealm(results);
				}
			}

			Realm.getDefaultInstance()
					.commitTransaction();

		} catch (Exception ignored) {
			unreadMigrated = false;
			Realm.getDefaultInstance()
					.cancelTransaction();
		}

		if (unreadMigrated) {
			PreferencesManager.getInstance()
							  .setUnreadAlreadyMigrated();
		}
	}


	/**
	 * Deletes both directions of the conversation with the contact, limited to one message type.
	 * The type filter applies to both directions because of the group.
	 */
	public void deleteMessages(long contactId, int messageType) {

		Realm.getDefaultInstance()
				.beginTransaction();
		try {

			RealmQuery<MessageEntity> query = Realm.getDefaultInstance()
					.where(MessageEntity.class);
			query.beginGroup();
			query.equalTo("srcId", contactId); // source
			query.or();
			query.equalTo("destId", contactId); // destination
			query.endGroup();
			query.equalTo("typeOfMessage", messageType);
			query.findAll()
					.deleteAllFromRealm();

			Realm.getDefaultInstance()
					.commitTransaction();
		} catch (Exception e) {
			Realm.getDefaultInstance()
					.cancelTransaction();
		}
	}


	/**
	 * Removes every stored message of every type and partner. A failure cancels the transaction
	 * and leaves all rows in place.
	 */
	public void clearMessages() { // Delete all rows
		Realm.getDefaultInstance()
				.beginTransaction();
		try {
			Realm.getDefaultInstance()
					.where(MessageEntity.class)
					.findAll()
					.deleteAllFromRealm(); // Delete all matches

			Realm.getDefaultInstance()
					.commitTransaction();
		} catch (Exception e) {
			Realm.getDefaultInstance()
					.cancelTransaction();
		}
	}


	public void clearContacts() { // Delete all rows
		Realm.getDefaultInstance()
				.beginTransaction();
		try {
			Realm.getDefaultInstance()
					.where(ContactChatEntity.class)
					.findAll()
					.deleteAllFromRealm(); // Delete all matches

			Realm.getDefaultInstance()
					.commitTransaction();
		} catch (Exception e) {
			Realm.getDefaultInstance()
					.cancelTransaction();
		}
	}


	public void clearCardItems() { // Delete all rows
		Realm.getDefaultInstance()
				.beginTransaction();
		try {
			Realm.getDefaultInstance()
					.where(CardItem.class)
					.findAll()
					.deleteAllFromRealm(); // Delete all matches

			Realm.getDefaultInstance()
					.commitTransaction();
		} catch (Exception e) {
			Realm.getDefaultInstance()
					.cancelTransaction();
		}
	}


	/**
	 * A contact is identified by the pair of id and user type, so the same id under another type
	 * is kept.
	 */
	public void deleteContact(long chatPartnerId, String userType) {

		Realm.getDefaultInstance()
				.beginTransaction();
		try {

			RealmQuery<ContactChatEntity> query = Realm.getDefaultInstance()
					.where(ContactChatEntity.class);
			query.equalTo("id", chatPartnerId);
			query.equalTo("typeOfUser", userType);
			query.findAll()
					.deleteAllFromRealm();

			Realm.getDefaultInstance()
					.commitTransaction();
		} catch (Exception e) {
			Realm.getDefaultInstance()
					.cancelTransaction();
		}
	}


	/**
	 * Returns the single instance; it is usable only after initialize has run on it.
	 */
	public static DBHandler getInstance() {
		return instance;
	}


	/**
	 * Returns an unmanaged copy, so the caller can change it freely without affecting the stored
	 * row.
	 */
	public ContactChatEntity getContact(long chatPartnerId, String contactType) {
		RealmQuery<ContactChatEntity> query = Realm.getDefaultInstance()
				.where(ContactChatEntity.class);
		query.equalTo("id", chatPartnerId);
		query.equalTo("typeOfUser", contactType);
		ContactChatEntity contactChatEntity = query.findFirst();

		if (contactChatEntity != null) {
			contactChatEntity = Realm.getDefaultInstance()
					.copyFromRealm(contactChatEntity);
		}

		return contactChatEntity; // May be null
	}


	/**
	 * Replaces a stored message with the given one by deleting the match and inserting the new
	 * object, all in one transaction. A null argument does nothing.
	 */
	public void upsertMessage(MessageEntity updateMessage) {

		if (updateMessage != null) {

			Realm.getDefaultInstance()
					.beginTransaction();
			try {

				final RealmQuery<MessageEntity> query;

				if (updateMessage.getMessageId() == 0) { // Not assigned yet, match by label
					query = messageQuery();
					query.equalTo("label", updateMessage.getLabel());
					query.equalTo("messageId", 0);
				} else {
					// Match by message id or by label of an unassigned message
					query = messageQuery();
					query.equalTo("messageId", updateMessage.getMessageId());
					query.or();
					query.equalTo("label", updateMessage.getLabel());
					query.equalTo("messageId", 0);
				}

				MessageEntity oldMessage = query.findFirst();
				if (oldMessage != null) {
					// Keep fields of the stored copy
					updateMessage.setDestId(oldMessage.getDestId());
					updateMessage.setChatMessage(oldMessage.getChatMessage());
					updateMessage.setTypeOfMessage(oldMessage.getTypeOfMessage());

					// The stored row is deleted only after its fields were copied into the
					// incoming message. Deleting it first would make those values unreadable.
					query.findFirst()
							.deleteFromRealm();
				}


				// The incoming message is inserted whether or not a stored match was found, so
				// this also adds new messages.
				Realm.getDefaultInstance()
						.copyToRealm(updateMessage);
				Realm.getDefaultInstance()
						.commitTransaction();
			} catch (Exception e) {
				Realm.getDefaultInstance()
						.cancelTransaction();
			}
		}
	}


	/**
	 * Replaces the contact with the same id and user type, or adds it if none exists. The delete
	 * and the insert commit together.
	 */
	public void upsertContact(ContactChatEntity updateContact) {

		Realm.getDefaultInstance()
				.beginTransaction();
		try {

			if (updateContact != null) {
				RealmQuery<ContactChatEntity> query = Realm.getDefaultInstance()
						.where(ContactChatEntity.class);
				query.equalTo("id", updateContact.getId());
				query.equalTo("typeOfUser", updateContact.getTypeOfUser());

				ContactChatEntity contact = query.findFirst();
				if (contact != null) {
					contact.deleteFromRealm();
				}

				Realm.getDefaultInstance()
						.copyToRealm(updateContact);
				Realm.getDefaultInstance()
						.commitTransaction();
			} else {
				// A null contact still ends the transaction opened above, so no transaction is
				// left open.
				Realm.getDefaultInstance()
						.cancelTransaction();
			}
		} catch (Exception e) {
			Realm.getDefaultInstance()
					.cancelTransaction();
		}
	}


	/**
	 * Wipes all contacts and inserts the given list in one transaction, so a failed insert also
	 * undoes the wipe.
	 */
	public void replaceContacts(List<ContactChatEntity> contactsEntities) {
		Realm.getDefaultInstance()
				.beginTransaction();
		try {

			// A null or empty list leaves the stored contacts as they are instead of clearing
			// them.
			if (contactsEntities != null && !contactsEntities.isEmpty()) {
				// Delete all
				Realm.getDefaultInstance()
						.where(ContactChatEntity.class)
						.findAll()
						.deleteAllFromRealm();

				// Insert all
				Realm.getDefaultInstance()
						.copyToRealm(contactsEntities);
				Realm.getDefaultInstance()
						.commitTransaction();
			} else {
				Realm.getDefaultInstance()
						.cancelTransaction();
			}
		} catch (Exception ignored) {
			Realm.getDefaultInstance()
					.cancelTransaction();
		}
	}


	/**
	 * Returns an unmanaged copy of the first contact whose user type is "channel", or null when
	 * there is none.
	 */
	public ContactChatEntity getChannelContact() {
		ContactChatEntity channelContact = null;
		Realm realm = Realm.getDefaultInstance();
		RealmQuery<ContactChatEntity> query = realm.where(ContactChatEntity.class);
		query.equalTo("typeOfUser", "channel");
		if (query.findFirst() != null) {
			query = realm.where(ContactChatEntity.class);
			query.equalTo("typeOfUser", "channel");
			channelContact = realm.copyFromRealm(query.findFirst());
		}

		return channelContact; // May be null
	}


	/**
	 * Returns unmanaged copies of every contact whose user type is anything other than "channel".
	 */
	public List<ContactChatEntity> getChannelContacts() {
		Realm realm = Realm.getDefaultInstance();
		RealmQuery<ContactChatEntity> query = Realm.getDefaultInstance()
				.where(ContactChatEntity.class);
		query.notEqualTo("typeOfUser", "channel");
		return realm.copyFromRealm(query.findAll());
	}


	public List<ContactChatEntity> getAllContacts() {
		return Realm.getDefaultInstance()
				.copyFromRealm(Realm.getDefaultInstance()
						.where(ContactChatEntity.class)
						.findAll());
	}


	/**
	 * Counts messages addressed to the current user id where neither the server nor the local read
	 * time is set.
	 */
	public int countUnreadForUser() {

		RealmQuery<MessageEntity> query = messageQuery();
		query.isNull("readDateTime");
        query.isNull("localReadDateTime");
		query.equalTo("destId", PreferencesManager.getInstance()
										   .getUserId()); // destination
		return SafeCast.toIntClamped(query.count());
	}


	@RealmModule
	private class NabiModule {
	}


	/**
	 * Creates a schema class named after the Java class's simple name and adds one column per
	 * declared field. It does nothing when the class already exists, so it never adds missing
	 * fields to an existing class.
	 */
	private <T> void ensureTable(DynamicRealm realm, Class<T> klazz) {
		RealmSchema schema = realm.getSchema();
		if (!schema.contains(klazz.getSimpleName())) {
			RealmObjectSchema objectSchema = schema.create(klazz.getSimpleName());

			for (Field field : klazz.getDeclaredFields()) {
				try {
					// A field whose type Realm cannot store makes addField throw
					// IllegalArgumentException. That field is skipped and the rest are still
					// added.
					objectSchema.addField(field.getName(), field.getType());
				} catch (IllegalArgumentException ignored) {

				}
			}
		}
	}


	/**
	 * The field is required exactly when the default is non-null. For example, a boolean with
	 * default false becomes required, while a Date with default null stays nullable.
	 */
	private void addFieldWithDefault(DynamicRealm realm, Class<?> klazz, String fieldName, Class<?> fieldType, Object defaultValue) {
		addFieldWithRequiredFlag(realm, klazz, fieldName, fieldType, defaultValue, defaultValue != null);
	}


	private void addFieldWithRequiredFlag(DynamicRealm realm, Class<?> klazz, String fieldName, Class<?> fieldType, Object defaultValue, boolean required) {
		RealmSchema schema = realm.getSchema();
		final RealmObjectSchema objectSchema = schema.get(klazz.getSimpleName());

		// An existing field is left untouched, including its values, so running a step twice has
		// no effect.
		if (!objectSchema.getFieldNames().contains(fieldName)) {
			if (required) {
				objectSchema.addField(fieldName, fieldType, FieldAttribute.REQUIRED);
			} else {
				objectSchema.addField(fieldName, fieldType);
			}
			// Fills the new column in every existing object with the same default value.
			objectSchema.transform(new RealmObjectSchema.Function() {
				@Override
				public void apply(DynamicRealmObject obj) {
					obj.set(fieldName, defaultValue);
				}
			});
		}
	}


	/**
	 * Stored messages with the same messageId are replaced by the incoming ones, and all messages
	 * are inserted in a single transaction. A null or empty list does nothing.
	 */
	public void saveMessages(List<MessageEntity> messages) {
		if (messages != null && !messages.isEmpty()) {
			Realm realm = Realm.getDefaultInstance();
			realm.beginTransaction();
			try {
				for (MessageEntity message : messages) {
					RealmQuery<MessageEntity> query = messageQuery();
					query.equalTo("messageId", message.getMessageId());
					MessageEntity storedMessage = query.findFirst();
					if (storedMessage != null) {
						// The stored row is passed to the incoming message's updateMessage before
						// being deleted, so anything that method takes from it is read while the
						// row still exists.
						message.updateMessage(storedMessage);
						query.findFirst()
								.deleteFromRealm();
					}
				}
				// Messages with no stored counterpart are inserted as new rows together with the
				// replaced ones.
				realm.copyToRealm(messages);
				realm.commitTransaction();
			} catch (Exception e) {
				realm.cancelTransaction();
			}
			// Closes the Realm instance opened at the start of this method after either commit or
			// cancel.
			realm.close();
		}
	}


	public void saveCarColors(List<CarColorEntity> carColors) {
		if (carColors == null) {
			return;
		}

		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		try {
			// Rows whose id already exists are updated and the others are inserted, which depends
			// on the primary key created in the V6 step.
			realm.copyToRealmOrUpdate(carColors);

			realm.commitTransaction();
		} catch (Exception e) {
			realm.cancelTransaction();
		}
	}


	/**
	 * Replaces all stored languages in one transaction. A null or empty list keeps the current
	 * ones.
	 */
	public void replaceLanguages(List<LanguageEntity> languageList) {
		if (languageList != null && !languageList.isEmpty()) {
			Realm realm = Realm.getDefaultInstance();
			realm.beginTransaction();
			try {
				realm.where(LanguageEntity.class)
						.findAll()
						.deleteAllFromRealm();
				realm.copyToRealm(languageList);

				realm.commitTransaction();
			} catch (Exception e) {
				realm.cancelTransaction();
			}
		}
	}


	/**
	 * executeTransaction commits after the lambda returns and cancels if the lambda throws.
	 */
	void deleteRequest(final long requestId) {
		Realm.getDefaultInstance()
				.executeTransaction(realm -> requestIdDelete(requestId, realm));
	}


	/**
	 * Deletes only the first request with this id; other rows with the same id stay.
	 */
	private void requestIdDelete(long requestIdForDelete, Realm realm) {
		RealmQuery<RequestEntity> query = realm
				.where(RequestEntity.class);
		query.equalTo("requestId", requestIdForDelete);

		RequestEntity result = query.findFirst();
		if (result != null) {
			result.deleteFromRealm();
		}
	}


	/**
	 * Returns true when no stored request has this id.
	 */
	boolean hasNoRequest(long requestId) {

		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		RealmQuery<RequestEntity> query = realm
				.where(RequestEntity.class);
		query.equalTo("requestId", requestId);
		List<RequestEntity> existing = query.findAll();
		realm.commitTransaction();

		return existing.isEmpty();
	}


	/**
	 * Returns true when the request was inserted and false when a request with the same id was
	 * already stored. The transaction is committed on both paths.
	 */
	boolean insertRequestIfAbsent(RequestEntity request) {

		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();

		RealmQuery<RequestEntity> query = realm
				.where(RequestEntity.class);
		query.equalTo("requestId", request.getRequestId());
		RequestEntity existing = query.findFirst();

		if (existing == null) {
			// Stored under the shifted id, which is the one that lookups ask for.
			request.setRequestId(request.getRequestId());
			realm.copyToRealm(request);
			realm.commitTransaction();
			return true;
		}

		realm.commitTransaction();
		return false;
	}


	/**
	 * Deletes every stored request in one transaction.
	 */
	void clearRequests() {

		Realm realm = Realm.getDefaultInstance();
		realm.beginTransaction();
		realm
				.where(RequestEntity.class)
				.findAll()
				.deleteAllFromRealm();
		realm.commitTransaction();
	}


	public CurrencyEntity getCurrencyByCode(String code, Context context) {

		if (Realm.getDefaultInstance()
			     .where(CurrencyEntity.class)
			     .count() == 0) {
			// Runs only when no currency is stored at all. The query below runs right after this
			// call.
			LocalizationIntents.loadCurrencies(context);
		}
		RealmQuery<CurrencyEntity> query = Realm.getDefaultInstance()
				.where(CurrencyEntity.class);
		// Returns the first stored currency whose code contains the given code, or null when none
		// does.
		query.like("currencyCode", "*" +  code + "*");

		return query.findFirst();
	}


	/**
	 * Returns unmanaged copies of messages of the given type sent to the given id that have no
	 * server read time.
	 */
	public List<MessageEntity> getMessagesByDest(long chatPartnerId, int messageType) {
		Realm realm = Realm.getDefaultInstance();
		RealmQuery<MessageEntity> query = messageQuery();
		query.equalTo("destId", chatPartnerId); // destination
		query.equalTo("typeOfMessage", messageType);
        query.isNull("readDateTime");
		return realm.copyFromRealm(query.findAll());
	}


	/**
	 * Selects messages from the partner that were marked read locally but still have no server
	 * read time.
	 */
	public List<MessageEntity> getMessagesBySrc(long chatPartnerId, int messageType) {
		Realm realm = Realm.getDefaultInstance();
		RealmQuery<MessageEntity> query = messageQuery();
		query.equalTo("srcId", chatPartnerId); // source
		query.equalTo("typeOfMessage", messageType);
        query.isNull("readDateTime");
        query.isNotNull("localReadDateTime");
		return realm.copyFromRealm(query.findAll());
	}


	/**
	 * Returns unmanaged copies of all stored languages, in the order Realm returns them.
	 */
	public List<LanguageEntity> getLanguages() {
		Realm realm = Realm.getDefaultInstance();

		return realm.copyFromRealm(
				realm
						.where(LanguageEntity.class)
						.findAll());

	}


	/**
	 * Sorts messages of the given type addressed to the partner by messageId, highest first, and
	 * keeps the first count of them.
	 */
	public List<MessageEntity> getRecentMessages(long chatPartnerId, int messageType, int count) {

		Realm realm = Realm.getDefaultInstance();
		RealmQuery<MessageEntity> query = messageQuery();
		query.equalTo("destId", chatPartnerId); // destination
		query.equalTo("typeOfMessage", messageType);

		List<MessageEntity> allMessageEntities = realm.copyFromRealm(
				query
						.findAll()
						.sort("messageId", Sort.DESCENDING));

		List<MessageEntity> recentMessageEntities;

		// When size - 1 < count, the whole list is returned. For example, size 5 with count 5
		// gives all 5 messages, while size 6 with count 5 gives the first 5 via subList.
		if (allMessageEntities.size() - 1 < count) {
			recentMessageEntities = allMessageEntities;
		} else {
			recentMessageEntities = allMessageEntities.subList(0, count);
		}

		return recentMessageEntities;
	}


	/**
	 * Returns a live managed color with this id, or null when none is stored.
	 */
	public CarColorEntity getCarColor(int colorId) {
		Realm realm = Realm.getDefaultInstance();
		RealmQuery<CarColorEntity> query = realm
				.where(CarColorEntity.class);
		query.equalTo("id", colorId);

		return query.findFirst();
	}
}
