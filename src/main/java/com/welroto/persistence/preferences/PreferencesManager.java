/*
 * Keeps the app's saved user, driver, car, server, order and display settings in one process-wide
 * instance. Almost all values go through Hawk, while the NABI_PREFS3 SharedPreferences file keeps
 * a second copy of the user token. init must run once with a Context before any other call: it
 * opens that file, sets up Hawk, copies the token back into Hawk and runs a one-time import of an
 * older preferences file. Getters fall back to fixed defaults when a key is absent, and getters
 * such as getDriverEntity rebuild entities field by field from the keys the save methods write.
 * clearPreservingState wipes both stores and then writes back a chosen set of values.
 */
package com.welroto.persistence.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.maps.model.LatLng;
import com.welroto.BaseNabiApplication;
import com.welroto.model.enums.FeatureState;
import com.welroto.util.AccessChecker;
import com.welroto.util.LocaleUtils;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.CurrencyEntity;
import com.welroto.model.entity.DriverEntity;
import com.welroto.model.entity.LanguageEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.SoundEntity;
import com.welroto.model.entity.UserEntity;
import com.welroto.model.entity.car.CarColorEntity;
import com.welroto.model.entity.car.CarEntity;
import com.welroto.persistence.database.SelectedCurrency;
import com.netfi.delivery.courier.R;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class PreferencesManager {
    private static PreferencesManager instance;
    /**
     * Assigned only in init. setUserToken, getStoredUserToken and clearPreservingState use it
     * directly, so calling them before init throws NullPointerException.
     */
    private SharedPreferences preferences;
    /**
     * Stored by init and read only by clearPreservingState for its phone-auth check. Other methods
     * take the application context from BaseNabiApplication.
     */
    private Context context;

    /**
     * Builds the instance lazily on the first call and gives it no Context, so callers still have
     * to call init before using anything that needs preferences.
     */
    public static PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        this.preferences = this.context.getSharedPreferences("NABI_PREFS3", Context.MODE_PRIVATE);
        // Hawk is set up with the context before migrateLegacyPreferences, which reads and writes
        // through it.
        Hawk.init(context).build();
        migrateLegacyPreferences(context);
    }

    /**
     * Writes the profile fields through saveUserInfo, which may shorten the phone, and then the
     * avatar name. Every driver save method below starts here.
     */
    public void saveUserEntity(UserEntity client) {
        saveUserInfo(client.getEmail(), client.getName(), client.getSurname(), client.getPhone());
        setAvatar(client.getImageName());
    }

    /**
     * Removes the profile keys and the token from Hawk only. The usr_token copy in NABI_PREFS3 is
     * left in place, so migrateLegacyPreferences restores the token on the next init.
     */
    public void clearUserInfo() {
        Hawk.delete("usr_mail");
        Hawk.delete("usr_name");
        Hawk.delete("usr_surname");
        Hawk.delete("usr_phone");
        Hawk.delete("avatar");
        Hawk.delete("usr_token");
    }

    /**
     * Writes the identity document and taxi license fields on top of the shared profile.
     * saveDriverCarDetails writes the same keys again, so whichever call runs last decides the
     * stored values.
     */
    public void saveDriverEntity(DriverEntity person) {
        saveUserEntity(person);
        Hawk.put("document_number", person.getDocumentNumber());
        Hawk.put("taxi_license_number", person.getTaxiLicenseNumber());
        Hawk.put("taxi_license_expiry", person.getTaxiLicenseDate());
    }

    public void saveDriverRegistration(DriverEntity person) {
        saveUserEntity(person);
        Hawk.put("registration_address", person.getRegistrationAddress());
        Hawk.put("driver_license_number", person.getLicenseNumber());
        Hawk.put("driver_license_expiry", person.getLicenseDate());
    }

    public CurrencyEntity getDriverCurrency() {
        return Hawk.get("driver_currency", null);
    }

    public void setDriverCurrency(CurrencyEntity currency) {
        Hawk.put("driver_currency", currency);
    }

    /**
     * Every nested car object (car, brand entity, model entity, color) must be non-null, or a
     * NullPointerException stops the save partway, leaving the earlier puts already written.
     */
    public void saveDriverCarDetails(DriverEntity person) {
        saveUserEntity(person);

        Hawk.put("car_number", person.getDriverCar().getCarNumber());
        Hawk.put("car_model", person.getDriverCar().getCarModel());
        Hawk.put("car_brand", person.getDriverCar().getCarBrand());
        Hawk.put("car_brand_id", person.getDriverCar().getCarBrandEntity().getId());
        Hawk.put("car_model_id", person.getDriverCar().getCarModelEntity().getId());
        Hawk.put("car_color_id", person.getDriverCar().getCarColor().getId());
        Hawk.put("car_color_name", person.getDriverCar().getCarColor().getName());
        Hawk.put("car_year", person.getDriverCar().getCarYear());
        Hawk.put("driver_license_expiry", person.getLicenseDate());
        Hawk.put("taxi_license_expiry", person.getTaxiLicenseDate());
        Hawk.put("taxi_license_number", person.getTaxiLicenseNumber());
        Hawk.put("driver_license_number", person.getLicenseNumber());
        Hawk.put("avatar", person.getImageName());
        Hawk.put("LicensePhoto", person.getNameLicense());
        Hawk.put("TaxiLicensePhoto", person.getNameTaxiLicense());
        Hawk.put("blocked_update_photos", person.isBlockedUpdatePhotos());
        Hawk.put("document_number", person.getDocumentNumber());
        Hawk.put("document_photo", person.getNameDocumentPhoto());
        Hawk.put("registration_address", person.getRegistrationAddress());
        Hawk.put("registration_photo", person.getNameRegistrationPhoto());

        // Currency keys change only when a currency with a code is present. Otherwise the previous
        // driver_work_currency and driver_currency stay as they were.
        if (person.getCurrency() != null && person.getCurrency().hasCode()) {
            Hawk.put("driver_work_currency", person.getCurrency().getCurrencyCode());
            setDriverCurrency(person.getCurrency());
        }

        setDriverLanguages(person.getLanguages());
    }

    /**
     * A negative tariff value means "not given": its put is skipped and the old stored value
     * survives. child_seat and the push-request flag are always written, even when null or empty.
     */
    public void saveDriverTariffs(DriverEntity driver) {
        Hawk.put("child_seat", driver.getDriverChildSeatType());

        if (driver.getTimeTariff() >= 0)
            Hawk.put("price_time", driver.getTimeTariff());

        if (driver.getTimeIncluded() >= 0)
            Hawk.put("included_time", driver.getTimeIncluded());

        if (driver.getDistanceTariff() >= 0)
            Hawk.put("price_distance", driver.getDistanceTariff());

        if (driver.getDistanceIncluded() >= 0)
            Hawk.put("included_distance", driver.getDistanceIncluded());

        if (driver.getFreeWaitingTariff() >= 0)
            Hawk.put("free_waiting", driver.getFreeWaitingTariff());

        if (driver.getPaidWaitingTariff() >= 0)
            Hawk.put("paid_waiting", driver.getPaidWaitingTariff());

        if (driver.getMinPrice() >= 0)
            Hawk.put("min_price", driver.getMinPrice());

        if (driver.getLandingPrice() >= 0)
            Hawk.put("landing_price", driver.getLandingPrice());

        Hawk.put(ALLOW_PUSH_REQUEST_CLIENT, driver.getAllowPushRequestClients());
    }

    /**
     * Takes a leading character off the stored dialing code once it contains "+". For example,
     * "+380" is saved back as "380", so later calls see no "+".
     */
    public void saveUserInfo(String profMail, String profName, String profSurname, String profPhone) {
        String code = Hawk.get("phone_code", "");
        if (code.contains("+")) {
            Hawk.put("phone_code", code.substring(1));
            code = code.substring(1);
        }

        Hawk.put("usr_mail", profMail);
        Hawk.put("usr_name", profName);
        Hawk.put("usr_surname", profSurname);

        // An empty phone leaves the stored usr_phone unchanged. With phone auth on, the first
        // code.length() characters are dropped, not matched against the code. With code "380",
        // "380501234567" is stored as "501234567".
        if (!TextUtils.isEmpty(profPhone)) {
            if (profPhone.length() > code.length() && AccessChecker.isPhoneAuthEnabled(BaseNabiApplication.getAppContext())) {
                Hawk.put("usr_phone", profPhone.substring(code.length()));
            } else {
                Hawk.put("usr_phone", profPhone);
            }
        }
    }

    /**
     * Only the avatar and the two license photo keys are accepted. Any other key logs a warning
     * and returns "" without reading Hawk.
     */
    public String getImageId(String type) {
        switch (type) {
            case "avatar":
            case "LicensePhoto":
            case "TaxiLicensePhoto":
                return Hawk.get(type, "");
            default:
                Log.w("SHARED_PREFS", "SharedPreferencesWork getImageId(): trying to set value which represents non-image var");
                return "";
        }
    }

    public String getUserPin() {
        return Hawk.get("usr_pin", "");
    }

    public void setUserPin(String pin) {
        Hawk.put("usr_pin", pin);
    }

    public String getUserPhone() {
        return Hawk.get("usr_phone", "");
    }

    public void setUserPhone(String phone) {
        Hawk.put("usr_phone", phone);
    }

    public String getAvatar() {
        return Hawk.get("avatar", "");
    }

    public void setAvatar(String avatar) {
        Hawk.put("avatar", avatar);
    }

    public String getUserToken() {
        return Hawk.get("usr_token", "");
    }

    /**
     * Writes the token to Hawk and also queues an asynchronous write to NABI_PREFS3. That second
     * copy is what migrateLegacyPreferences reads back when Hawk has no token.
     */
    public void setUserToken(String token) {
        Hawk.put("usr_token", token);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("usr_token", token);
        editor.apply();
    }

    public void setUserId(long id) {
        Hawk.put("usr_id", id);
    }

    /**
     * Returns a boxed Long, which is 0 when no id has been saved.
     */
    public Long getUserId() {
        return Hawk.get("usr_id", 0L);
    }

    /**
     * Only Hawk is cleared here. The copy in NABI_PREFS3 stays, so the next init copies it back.
     */
    public void removeUserToken() {
        Hawk.delete("usr_token");
    }

    /**
     * Reads only the NABI_PREFS3 copy, which can differ from Hawk after removeUserToken or
     * clearUserInfo.
     */
    public String getStoredUserToken() {
        return preferences.getString("usr_token", "");
    }

    public String getUserName() {
        return Hawk.get("usr_name", "");
    }

    public String getUserSurname() {
        return Hawk.get("usr_surname", "");
    }

    public String getUserEmail() {
        return Hawk.get("usr_mail", "");
    }

    public String getCarBrand() {
        return Hawk.get("car_brand", "");
    }

    public int getCarBrandId() {
        return Hawk.get("car_brand_id", -1);
    }

    public String getCarModel() {
        return Hawk.get("car_model", "");
    }

    public int getCarModelId() {
        return Hawk.get("car_model_id", -1);
    }

    public int getCarYear() {
        return Hawk.get("car_year", 0);
    }

    public String getCarNumber() {
        return Hawk.get("car_number", "");
    }

    public void setRobotAvailable(boolean available) {
        Hawk.put(PreferencesContract.ROBOT_AVAILABLE, available);
    }

    public boolean isRobotAvailable() {
        return Hawk.get(PreferencesContract.ROBOT_AVAILABLE, false);
    }

    public void setPromocode(String promocode) {
        Hawk.put(PreferencesContract.PROMOCODE, promocode);
    }

    public String getPromocode() {
        return Hawk.get(PreferencesContract.PROMOCODE, "");
    }

    /**
     * The key "1car_photos" is used as written, and setCarPhotos must use the same string. The
     * default is a new empty ArrayList on each call.
     */
    public ArrayList<String> getCarPhotos() {
        return Hawk.get("1car_photos", new ArrayList<>());
    }

    public void setCarPhotos(List<String> carPhotos) {
        Hawk.put("1car_photos", carPhotos);
    }

    public boolean hasUserToken() {
        // The null check matters only if Hawk returns null. A token of only spaces counts as
        // missing.
        return this.getUserToken() != null
                && !this.getUserToken().trim().isEmpty();
    }

    /**
     * True when the stored usr_phone has non-blank text. hasPhone performs the matching check on
     * usr_pin. clearPreservingState requires both checks to pass.
     */
    public boolean hasPin() {
        return !getUserPhone().trim().isEmpty();
    }

    /**
     * Name, surname and phone must be non-empty; email is not checked. Whitespace counts as a
     * value here because hasStringValue doesn't trim.
     */
    public boolean isProfileComplete() {
        if (!hasStringValue("usr_name")) return false;
        if (!hasStringValue("usr_surname")) return false;
        if (!hasStringValue("usr_phone")) return false;
        return true;
    }

    /**
     * Both addresses must be stored. When only one is present, getters return their built-in
     * defaults and clearPreservingState keeps neither.
     */
    public boolean hasServerAddresses() {
        return Hawk.contains("ip_ws") && Hawk.contains("ip_http");
    }

    public void setWsIp(String wsIp) {
        // An empty string removes the key rather than storing "", so hasServerAddresses turns
        // false. A null argument throws NullPointerException at isEmpty.
        if (wsIp.isEmpty())
            Hawk.delete("ip_ws");
        else
            Hawk.put("ip_ws", wsIp);
    }

    public void setHttpIp(String httpIp) {
        if (httpIp.isEmpty())
            Hawk.delete("ip_http");
        else
            Hawk.put("ip_http", httpIp);
    }

    public void removeServerAddresses() {
        Hawk.delete("ip_http");
        Hawk.delete("ip_ws");
    }

    /**
     * Falls back to a built-in default address when no address is stored. The same applies to
     * getHttpIp.
     */
    public String getWsIp() {
        return Hawk.get("ip_ws", "wss://ws.example/");
    }

    public String getHttpIp() {
        return Hawk.get("ip_http", "https://api.example/");
    }

    public String getPhoneCode() {
        return Hawk.get("phone_code", "");
    }

    public String getCountryIso() {
        return Hawk.get("country_iso", "");
    }

    /**
     * Returns id -1 and name "" when no color has been saved, matching the -1 defaults used for
     * brand and model ids.
     */
    public CarColorEntity getDriverCarColor() {
        CarColorEntity carColorEntity = new CarColorEntity();
        carColorEntity.setId(Hawk.get("car_color_id", -1));
        carColorEntity.setName(Hawk.get("car_color_name", ""));
        return carColorEntity;
    }

    /**
     * Rebuilds a CarEntity from the individually stored fields, so brand and model carry only the
     * id and name that were saved.
     */
    public CarEntity getDriverCar() {
        CarEntity carEntity = new CarEntity();
        carEntity.setCarNumber(getCarNumber());
        carEntity.setCarBrand(getCarBrandId(), getCarBrand());
        carEntity.setCarModel(getCarModelId(), getCarModel());
        carEntity.setCarYear(getCarYear());
        carEntity.setCarColor(getDriverCarColor());

        return carEntity;
    }

    public String getChildSeat() {
        return Hawk.get("child_seat", "");
    }

    /**
     * Assembles a DriverEntity from stored keys only. The currency comes from SelectedCurrency
     * instead of the driver_currency key, and fields that are never stored (such as tariffs) stay
     * at the entity's defaults.
     */
    public DriverEntity getDriverEntity() {
        DriverEntity driverEntity = new DriverEntity();
        driverEntity.setDocumentNumber(getDocumentNumber());
        driverEntity.setRegistrationAddress(getRegistrationAddress());
        driverEntity.setNameDocumentPhoto(getTaxiLicensePhotoName());
        driverEntity.setNameRegistrationPhoto(getLicensePhotoName());
        driverEntity.setName(getUserName());
        driverEntity.setSurname(getUserSurname());
        driverEntity.setPhone(getUserPhone());
        driverEntity.setEmail(getUserEmail());
        driverEntity.setTaxiLicenseNumber(getTaxiLicenseNumber());
        driverEntity.setTaxiLicenseDate(getTaxiLicenseExpiry());
        driverEntity.setLicenseNumber(getDriverLicenseNumber());
        driverEntity.setLicenseDate(getDriverLicenseExpiry());
        driverEntity.setDriverCar(getDriverCar());
        driverEntity.setCurrency(getCurrency());
        driverEntity.setLanguages(getDriverLanguages());
        driverEntity.setBlockedUpdatePhotos(isBlockedUpdatePhotos());
        driverEntity.setAllowPushRequestClients(getAllowPushRequestClient());
        return driverEntity;
    }

    public String getDriverLicenseNumber() {
        return Hawk.get("driver_license_number", "");
    }

    public String getTaxiLicenseNumber() {
        return Hawk.get("taxi_license_number", "");
    }

    public String getDriverLicenseExpiry() {
        return Hawk.get("driver_license_expiry", "");
    }

    public String getTaxiLicenseExpiry() {
        return Hawk.get("taxi_license_expiry", "");
    }

    public String getLicensePhoto() {
        return Hawk.get("LicensePhoto", "");
    }

    public String getTaxiLicensePhoto() {
        return Hawk.get("TaxiLicensePhoto", "");
    }

    public void setLicensePhoto(String licensePhoto) {
        Hawk.put("LicensePhoto", licensePhoto);
    }

    public void setTaxiLicensePhoto(String licensePhoto) {
        Hawk.put("TaxiLicensePhoto", licensePhoto);
    }

    public String getTaxiLicensePhotoName() {
        return Hawk.get("TaxiLicensePhoto", "");
    }

    public String getLicensePhotoName() {
        return Hawk.get("LicensePhoto", "");
    }

    public String getDocumentNumber() {
        return Hawk.get("document_number", "");
    }

    public String getRegistrationAddress() {
        return Hawk.get("registration_address", "");
    }

    /**
     * The client must have a current location, or reading latitude throws. Coordinates are stored
     * as float, so they keep about seven significant digits.
     */
    public void saveSelectedCustomer(ClientEntity client, String requestMessage) {
        Hawk.put("select_customer_id", client.getId());
        Hawk.put("select_request_message", requestMessage);
        Hawk.put("select_customer_lat", (float) client.getUserCurrentLocation().latitude);
        Hawk.put("select_customer_long", (float) client.getUserCurrentLocation().longitude);
    }

    public String getSelectRequestMessage() {
        return Hawk.get("select_request_message", "");
    }

    /**
     * Returns id 0 at (0, 0) when nothing is stored. The float coordinates are widened back to
     * double for LatLng.
     */
    public ClientEntity getSelectedCustomer() {
        ClientEntity selectedClient = new ClientEntity();
        selectedClient.setId(Hawk.get("select_customer_id", 0L));
        selectedClient.setUserCurrentLocation(new LatLng(Hawk.get("select_customer_lat", 0.0f),
                Hawk.get("select_customer_long", 0.0f)));
        return selectedClient;
    }

    public void clearSelectedCustomer() {
        Hawk.delete("select_request_message");
        Hawk.delete("select_customer_id");
        Hawk.delete("select_customer_lat");
        Hawk.delete("select_customer_long");
    }

    private boolean hasStringValue(String key) {
        // The stored value under key must be a String. A value of another type
        // throws ClassCastException.
        return !Hawk.get(key, "").isEmpty();
    }

    /**
     * The return state is a marker string. isReturn compares it exactly with "isreturn", and
     * clearReturn stores "" instead of deleting the key.
     */
    public void setReturn() {
        Hawk.put("PREF_IS_RETURN", "isreturn");
    }

    public void setReturnId(long id) {
        Hawk.put("PREF_RETURN_ID", id);
    }

    public void clearReturn() {
        Hawk.put("PREF_IS_RETURN", "");
    }

    public boolean isReturn() {
        return Hawk.get("PREF_IS_RETURN", "").equals("isreturn");
    }

    public void resetReturnId() {
        // The cast keeps the stored type as long, the same type setReturnId writes.
        Hawk.put("PREF_RETURN_ID",(long) 0);
    }

    /**
     * The default Collections.emptyList() cannot be modified, so callers that add to the result
     * when nothing is stored get UnsupportedOperationException.
     */
    public List<SoundEntity> getAlertSoundList() {
        return Hawk.get("alert_sound_list",
                Collections.emptyList());
    }

    public void setAlertSoundList(List<SoundEntity> list) {
        Hawk.put("alert_sound_list", list);
    }

    public boolean isFirstTimePermissionLocation() {
        return Hawk.get("firstTimePermissionLocation",false);
    }

    public void setFirstTimePermissionLocation() {
        Hawk.put("firstTimePermissionLocation", true);
    }

    public String getFirebaseToken() {
        // Hawk.get without a default returns null when no token has been saved.
        return Hawk.get(FIREBASE_TOKEN);
    }

    public void setFirebaseToken(String token) {
        Hawk.put(FIREBASE_TOKEN, token);
    }

    public void setCountryIso(String countryIso) {
        Hawk.put("country_iso", countryIso);
    }

    public void setPhoneCode(String phoneCode) {
        Hawk.put("phone_code", phoneCode);
    }

    public void saveCountryPhoneCode(String phoneCode, String countryIso) {
        setPhoneCode(phoneCode);
        setCountryIso(countryIso);
    }

    public boolean hasPhone() {
        return !getUserPin().trim().isEmpty();
    }

    public boolean hasPhoneCode() {
        return !getPhoneCode().isEmpty();
    }

    /**
     * The launch_count key holds a boolean, not a count. It reads true until consumeFirstLaunch
     * stores false.
     */
    public boolean isFirstLaunch() {
        return Hawk.get("launch_count", true);
    }

    /**
     * Returns true exactly once per install or wipe, and flips the flag on that call. For example,
     * it returns true, then false on every later call until clearPreservingState removes the key.
     */
    public boolean consumeFirstLaunch() {
        boolean firstLaunch = isFirstLaunch();
        if (firstLaunch) {
            Hawk.put("launch_count", false);
        }
        return firstLaunch;
    }

    public Long getDriverCabStationId() {
        return Hawk.get(DRIVER_CABSTATION_ID, -1L);
    }

    public void setDriverCabStationId(Long cabStationId) {
        Hawk.put(PreferencesManager.DRIVER_CABSTATION_ID, cabStationId);
    }

    public void setBelongToCabStation(boolean belongToCabStation) {
        Hawk.put(PreferencesContract.PARTNERS_BELONGTOCABSTATION, belongToCabStation);
    }

    public boolean isBelongToCabStation() {
        return Hawk.get(PreferencesContract.PARTNERS_BELONGTOCABSTATION, false);
    }

    public void setDriverOrderRadius(int position) {
        Hawk.put("pref_driver_order_radius", position);
    }

    /**
     * When no radius has been chosen, the default is the last index of R.array.kilometres. With a
     * four-entry array it returns 3, which selects the fourth value.
     */
    public int getDriverOrderRadiusIndex() {
        return Hawk.get("pref_driver_order_radius",
                BaseNabiApplication.getAppContext().getResources().getIntArray(R.array.kilometres).length - 1);
    }

    /**
     * Maps the stored index to a kilometre value from the same array. A stored index at or beyond
     * the array length throws ArrayIndexOutOfBoundsException.
     */
    public int getOrderRadiusKm(Context context) {
        int[] arrayRadius = context.getResources().getIntArray(R.array.kilometres);
        int position = getDriverOrderRadiusIndex();
        return arrayRadius[position];
    }

    /**
     * The state is stored as text and parsed back with valueOf. Stored text that names no constant
     * throws IllegalArgumentException, and a missing key yields NOT_ENABLED.
     */
    public FeatureState getPaymentStatus() {
        return FeatureState.valueOf(Hawk.get("paymentStatus", FeatureState.NOT_ENABLED.toString()));
    }

    public void setPaymentStatus(FeatureState paymentStatus) {
        Hawk.put("paymentStatus", paymentStatus.toString());
    }

    /**
     * Reads from SelectedCurrency, not from the driver_currency key that setDriverCurrency writes.
     */
    public CurrencyEntity getCurrency() {
        return SelectedCurrency.getSelectedCurrency(BaseNabiApplication.getAppContext());
    }

    public String getDriverWorkCurrency() {
        return Hawk.get(PreferencesManager.DRIVER_WORK_CURRENCY, "");
    }

    public List<LanguageEntity> getDriverLanguages() {
        return Hawk.get("driver_languages", Collections.emptyList());
    }

    public void setDriverLanguages(List<LanguageEntity> languages) {
        Hawk.put("driver_languages", languages);
    }

    /**
     * Returns null, not "", when no locale has been saved.
     */
    public String getAppLocale() {
        return Hawk.get("app_locale", null);
    }

    public void setAppLocale(String locale) {
        Hawk.put("app_locale", locale);
    }

    /**
     * The map is saved as a JSON string. A null map skips the write, so any earlier stored event
     * stays.
     */
    public void setFirstOrderEvent(HashMap<String, Object> event) {
        if (event != null) {
            Hawk.put(PreferencesContract.FIRST_ORDER_EVENT_MODEL, new JSONObject(event).toString());
        }
    }

    /**
     * Storing link data also sets the referral block flag to true. clearPreservingState depends on
     * this order and sets the flag again afterward.
     */
    public synchronized void saveAppLinkData(String data) {
        Hawk.put(PreferencesContract.APP_LINK_DATA, data);
        setBlockReferralSystem(true);
    }

    public synchronized String getAppLinkData() {
        return Hawk.get(PreferencesContract.APP_LINK_DATA, "");
    }

    public void clearAppLinkData() {
        Hawk.delete(PreferencesContract.APP_LINK_DATA);
    }

    /**
     * Parses the saved JSON back into a map key by key, so nested objects stay as JSONObject or
     * JSONArray values. An empty result, from no data or a failed parse, is returned as null.
     */
    public synchronized HashMap<String, Object> getFirstOrderEvent() {
        String eventData = Hawk.get(PreferencesContract.FIRST_ORDER_EVENT_MODEL);
        HashMap<String, Object> eventMap = new HashMap<>();
        if (!TextUtils.isEmpty(eventData)) {
            try {
                JSONObject object = new JSONObject(eventData);
                Iterator<?> keys = object.keys();

                while(keys.hasNext() ) {
                    String key = keys.next().toString();
                    eventMap.put(key, object.get(key));
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return eventMap.size() == 0 ? null : eventMap;
    }

    public void setTrackingId(String trackingId) {
        Hawk.put(TRACKING_ID, trackingId);
    }

    public String getTrackingId() {
        return Hawk.get(TRACKING_ID);
    }

    public void setAllowPushRequestClient(String allowPushRequestClient) {
        Hawk.put(ALLOW_PUSH_REQUEST_CLIENT, allowPushRequestClient);
    }

    public  String getAllowPushRequestClient() {
        return Hawk.get(ALLOW_PUSH_REQUEST_CLIENT, "");
    }

    public void setDesignatedStatus(FeatureState designatedStatus) {
        Hawk.put("designatedStatus", designatedStatus.toString());
    }

    public void setPaymentStatuses(FeatureState paymentStatus, FeatureState designatedStatus) {
        setDesignatedStatus(designatedStatus);
        setPaymentStatus(paymentStatus);
    }

    public void setDriverStatus(DriverStatus status) {
        Hawk.put(DRIVER_STATUS_NEW, status.name());
    }

    public void setOutOfLine(boolean enable) {
        Hawk.put(DRIVER_OUT_OF_LINE, enable);
    }

    public boolean isOutOfLine() {
        return Hawk.get(DRIVER_OUT_OF_LINE, false);
    }

    public DriverStatus getDriverStatus() {
        // The status is stored by enum name. A missing key reads as FREE, and an unknown name
        // throws IllegalArgumentException.
        return DriverStatus.valueOf(Hawk.get(DRIVER_STATUS_NEW, DriverStatus.FREE.name()));
    }

    public void setDriverOnboarding(Boolean visibility) {
        Hawk.put(DRIVER_ONBOARDING, visibility);
    }

    /**
     * Negative stored counts read as 0. decrementExpectedOrder can leave a negative accepted
     * amount in storage, and this read treats it as 0.
     */
    public int getExpectedOrder() {
        int expectedOrder = Hawk.get(EXPECTED_ORDER, 0);
        return Math.max(expectedOrder, 0);
    }

    @Deprecated
    public void setExpectedOrder(int expectedOrderCount) {
        Hawk.put(EXPECTED_ORDER, expectedOrderCount);
    }

    public int getExpectedOrderAcceptedAmount() {
        int expectedOrderAcceptedAmount = Hawk.get(EXPECTED_ORDER_ACCEPTED_AMOUNT, 0);
        return Math.max(expectedOrderAcceptedAmount, 0);
    }

    @Deprecated
    public void setExpectedOrderAcceptedAmount(int expectedOrderAcceptedAmount) {
        Hawk.put(EXPECTED_ORDER_ACCEPTED_AMOUNT, expectedOrderAcceptedAmount);
    }

    /**
     * Reads the current count and writes count + 1. The first call stores 1.
     */
    public void incrementRidesCount() {
        Hawk.put(RIDES_COUNT, getRidesCount() + 1);
    }

    public int getRidesCount() {
        return Hawk.get(RIDES_COUNT, 0);
    }

    /**
     * When the expected count is positive, both counters drop by one. For example, expected 2 and
     * accepted 0 become 1 and -1 in storage, and the accepted value reads as 0. At 0 or below,
     * both are reset to 0.
     */
    public void decrementExpectedOrder() {
        int expectedOrderCount = getExpectedOrder();
        int expectedOrderAcceptCount = getExpectedOrderAcceptedAmount();
        if (expectedOrderCount > 0) {
            expectedOrderCount--;
            setExpectedOrder(expectedOrderCount);

            expectedOrderAcceptCount--;
            setExpectedOrderAcceptedAmount(expectedOrderAcceptCount);
        } else {
            setExpectedOrder(0);
            setExpectedOrderAcceptedAmount(0);
        }
    }

    public long getNewMessageCounter() {
        return Hawk.get(NEW_MESSAGE_COUNTER, 0L);
    }

    public void setNewMessageCounter(long counter) {
        Hawk.put(NEW_MESSAGE_COUNTER, counter);
    }

    public void setUnreadAlreadyMigrated() {
        Hawk.put(UNREAD_ALREADY_MIGRATED, true);
    }

    public boolean isUnreadAlreadyMigrated() {
        return Hawk.get(UNREAD_ALREADY_MIGRATED, false);
    }

    public void setDeviceReboot(boolean deviceReboot) {
        Hawk.put(DEVICE_REBOOT, deviceReboot);
    }

    public boolean isDeviceReboot() {
        return Hawk.get(DEVICE_REBOOT, false);
    }

    /**
     * Writes only when the flag changes. The other shown/not-shown setters below follow the same
     * rule.
     */
    public void setIntroShown() {
        if (!isIntroShowed()) {
            Hawk.put(INTRO_SHOWED, true);
        }
    }

    public void setIntroNotShown() {
        if (isIntroShowed()) {
            Hawk.put(INTRO_SHOWED, false);
        }
    }

    public boolean isIntroShowed() {
        return Hawk.get(INTRO_SHOWED, false);
    }

    public void setOnboardingShown() {
        if (!isOnboardingShowed()) {
            Hawk.put(ONBOARDING_SHOWED, true);
        }
    }

    public void setOnboardingNotShown() {
        if (isOnboardingShowed()) {
            Hawk.put(ONBOARDING_SHOWED, false);
        }
    }

    public boolean isOnboardingShowed() {
        return Hawk.get(ONBOARDING_SHOWED, false);
    }

    public void setSloganMessage(String sloganMessage) {
        Hawk.put(SLOGAN_MESSAGE, sloganMessage);
    }

    public boolean isBlockedUpdatePhotos() {
        return Hawk.get(BLOCKED_UPDATE_PHOTOS, false);
    }

    public void setBlockReferralSystem(boolean isBlockReferralSystem) {
        Hawk.put(PreferencesManager.IS_BLOCK_REFERRAL_SYSTEM, isBlockReferralSystem);
    }

    public boolean isBlockReferralSystem() {
        return Hawk.get(PreferencesManager.IS_BLOCK_REFERRAL_SYSTEM, false);
    }

    public void setDriverBalance(float balance) {
        Hawk.put(DRIVER_BALANCE, balance);
    }

    public void setLandscape(boolean setLandscape) {
        Hawk.put(IS_LANDSCAPE, setLandscape);
    }

    public void setFutureRideTimeRestriction(boolean futureTimeRestriction) {
        Hawk.put(FUTURE_RIDE_TIME_RESTRICTION, futureTimeRestriction);
    }

    public boolean isFutureRideTimeRestriction() {
        // When nothing has been stored, the restriction reads as enabled.
        return Hawk.get(FUTURE_RIDE_TIME_RESTRICTION, true);
    }

    public void setCurrentChatUserId(long userId) {
        Hawk.put(CURRENT_CHAT_USER_ID, userId);
    }

    public void resetCurrentChatUserId() {
        Hawk.put(CURRENT_CHAT_USER_ID, 0L);
    }

    public Long getCurrentChatUserId() {
        return Hawk.get(CURRENT_CHAT_USER_ID, 0L);
    }

    public long getLastExclusiveRequestId() {
        return Hawk.get(LAST_EXCLUSIVE_REQUEST_ID, -1L);
    }

    public void setLastExclusiveRequestId(long lastExclusiveRequestId) {
        Hawk.put(LAST_EXCLUSIVE_REQUEST_ID, lastExclusiveRequestId);
    }

    public boolean isReferrerDataReceived() {
        return Hawk.get(IS_REFERRER_DATA_RECEIVED, false);
    }

    public void setReferrerDataReceived(boolean referrerDataReceived) {
        Hawk.put(IS_REFERRER_DATA_RECEIVED, referrerDataReceived);
    }

    public void setDriverThemeMode(int mode) {
        Hawk.put(PREF_DRIVER_THEME_MODE, mode);
    }

    public int getDriverThemeMode() {
        // With no saved choice, the default is AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY.
        return Hawk.get(PREF_DRIVER_THEME_MODE, AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
    }

    /**
     * Counts requests whose status equals "driver_accepted" and stores that count as the accepted
     * amount. A null or empty list stores 0, and a request with a null status throws
     * NullPointerException.
     */
    @Deprecated
    public void updateAcceptedOrdersCount(List<RequestEntity> requests) {
        int currentAcceptRequestCount = 0;
        if (requests != null && !requests.isEmpty()) {
            for (RequestEntity item : requests) {
                if (item.getRequestStatus().equals("driver_accepted")) {
                    currentAcceptRequestCount++;
                }
            }
        }
        PreferencesManager.getInstance().setExpectedOrderAcceptedAmount(currentAcceptRequestCount);
    }

    // Wipes all stored data, then restores the values that have to survive the reset.
    public void clearPreservingState() {
        // Every value to keep is read before the wipe, because after deleteAll these getters would
        // return their defaults.
        boolean introShowed = isIntroShowed();
        boolean onboardingShowed = isOnboardingShowed();
        String trackingId = getTrackingId();
        String appLinkData = getAppLinkData();
        boolean referrerDataReceived = isReferrerDataReceived();
        boolean blockReferralSystem = isBlockReferralSystem();
        List<SoundEntity> alertSoundList = getAlertSoundList();
        HashMap<String, Object> firstOrderEvent = getFirstOrderEvent();
        String appLocale = getAppLocale();

        String wsIp = "";
        String httpIp = "";
        // Server addresses are kept only when both were stored. Otherwise the getters would return
        // their defaults, and those defaults must not be written back.
        if (hasServerAddresses()) {
            wsIp = getWsIp();
            httpIp = getHttpIp();
        }

        String phone = "";
        String pin = "";
        String phoneCode = "";
        String countryIso = "";
        boolean landscape = false;
        // Phone credentials are kept only when phone, pin and dialing code are all present. The
        // landscape preference is captured only in this case; otherwise false is written back.
        if (hasPin() && hasPhone() && hasPhoneCode()) {
            phone = getUserPhone();
            pin = getUserPin();
            phoneCode = getPhoneCode();
            countryIso = getCountryIso();
            landscape = LocaleUtils.isLandscapePreferred();
        }

        Hawk.deleteAll();
        try {
            // commit clears NABI_PREFS3 synchronously, which removes the token copy that init
            // would otherwise restore. The token is not among the restored keys, so hasUserToken
            // is false afterward.
            preferences.edit().clear().commit();
        } catch (Exception e) {
            Log.e("ERROR", "clearing SharedPreferences error");
        }

        if (!httpIp.isEmpty()) {
            Hawk.put("ip_ws", wsIp);
            Hawk.put("ip_http", httpIp);
        }

        // The phone-auth check uses the Context saved by init, so credentials are dropped when
        // phone auth is off at restore time.
        if (AccessChecker.isPhoneAuthEnabled(context) && !phone.isEmpty() && !pin.isEmpty() && !phoneCode.isEmpty()) {
            Hawk.put("usr_phone", phone);
            Hawk.put("usr_pin", pin);
            Hawk.put("phone_code", phoneCode);
            Hawk.put("country_iso", countryIso);
        }

        setTrackingId(trackingId);
        // Writing app link data also sets the referral block to true. setBlockReferralSystem must
        // come after it so the saved flag wins. An absent link value is written back as "".
        saveAppLinkData(appLinkData);
        setReferrerDataReceived(referrerDataReceived);
        setBlockReferralSystem(blockReferralSystem);
        setLandscape(landscape);
        // A null event from getFirstOrderEvent (nothing saved or unreadable) writes nothing.
        setFirstOrderEvent(firstOrderEvent);
        setAppLocale(appLocale);

        if (introShowed) {
            setIntroShown();
        }
        if (onboardingShowed) {
            setOnboardingShown();
        }
        // An empty list is not written, so the key stays absent and the getter returns its
        // default.
        if (!alertSoundList.isEmpty()) {
            setAlertSoundList(alertSoundList);
        }
    }

    /**
     * The rest runs once: the flag set at the end makes later calls return at the flag check.
     */
    private void migrateLegacyPreferences(Context context) {
        // This runs on every init, before the migration flag is checked. It copies the token from
        // the NABI_PREFS3 file into Hawk whenever Hawk has none.
        if (!hasUserToken() && !getStoredUserToken().isEmpty()) {
            setUserToken(getStoredUserToken());
        }
        if (Hawk.get(PreferencesContract.MIGRATED_ON_HAWK, false)) {
            return;
        }
        final String legacyPreferencesName = "pref_user_info";
        // Each entry of the older pref_user_info file is copied into Hawk under the same key and
        // with its stored value type. The file is then cleared asynchronously.
        SharedPreferences legacyPreferences = context.getSharedPreferences(legacyPreferencesName, Context.MODE_PRIVATE);
        Map<String, ?> legacyPreferencesMap = legacyPreferences.getAll();
        for (String key: legacyPreferencesMap.keySet()) {
            Hawk.put(key, legacyPreferencesMap.get(key));
        }
        legacyPreferences.edit().clear().apply();
        Hawk.put(PreferencesContract.MIGRATED_ON_HAWK, true);
    }

    /**
     * Stored by name through setDriverStatus, so renaming a constant makes previously saved values
     * fail in getDriverStatus.
     */
    public enum DriverStatus {
        BUSY, FREE, OUT_OF_LINE
    }

    /**
     * Holds key constants that other classes can reference. The constants are compile-time
     * strings, so they are used without an instance of this inner class.
     */
    public class PreferencesContract {
        public static final String ROBOT_AVAILABLE = "PREF_ROBOT_AVAILABLE";

        public static final String MIGRATED_ON_HAWK = "pref_on_hawk";

        public static final String FIRST_ORDER_EVENT_MODEL = "PREF_FIRST_ORDER_EVENT";

        public static final String APP_LINK_DATA = "APP_LINK_DATA";

        public static final String PROMOCODE = "promocode";

        public static final String PARTNERS_BELONGTOCABSTATION = "belongToCabStation";
    }

    /**
     * Each string below is a stored key. Changing a value orphans data already saved under the old
     * key, and migrated older keys keep their original names.
     */
    private static final String DRIVER_CABSTATION_ID = "PREF_DRIVER_CABSTATION_ID";

    private static final String DRIVER_WORK_CURRENCY = "driver_work_currency";

    private static final String DRIVER_ONBOARDING = "PREF_DRIVER_ONBOARDING";

    private static final String INTRO_SHOWED = "intro_showed";

    private static final String ONBOARDING_SHOWED = "onboarding_showed";

    private static final String DRIVER_STATUS_NEW = "PREF_DRIVER_STATUS";

    private static final String TRACKING_ID = "PREF_TRACKING_ID";

    private static final String FIREBASE_TOKEN = "PREF_FIREBASE_TOKEN";

    private static final String DEVICE_REBOOT = "device_reboot";

    private static final String DRIVER_OUT_OF_LINE = "PREF_OUT_OF_LINE";

    private static final String SLOGAN_MESSAGE = "slogan_message";

    private static final String EXPECTED_ORDER = "expected_order";

    private static final String EXPECTED_ORDER_ACCEPTED_AMOUNT = "expected_order_accepted_amount";

    private static final String NEW_MESSAGE_COUNTER = "new_message_counter";

    private static final String UNREAD_ALREADY_MIGRATED = "unread_already_migrated";

    private static final String DRIVER_BALANCE = "driver_balance";

    private static final String IS_LANDSCAPE = "isLandscape";

    private static final String FUTURE_RIDE_TIME_RESTRICTION = "PREF_FUTURE_RIDE_TIME_RESTRICTION";

    private static final String CURRENT_CHAT_USER_ID = "user_id_current_chat";

    private static final String LAST_EXCLUSIVE_REQUEST_ID = "PREF_LAST_EXCLUSIVE_REQUEST_ID";

    private static final String ALLOW_PUSH_REQUEST_CLIENT = "PREF_ALLOW_PUSH_REQUEST_CLIENT";

    private static final String IS_REFERRER_DATA_RECEIVED = "IS_REFERRER_DATA_RECEIVED";

    private static final String PREF_DRIVER_THEME_MODE = "PREF_DRIVER_THEME_MODE";

    private static final String BLOCKED_UPDATE_PHOTOS = "blocked_update_photos";

    private static final String IS_BLOCK_REFERRAL_SYSTEM = "PREF_IS_BLOCK_REFERRAL_SYSTEM";

    private static final String RIDES_COUNT = "rides_count";
}
