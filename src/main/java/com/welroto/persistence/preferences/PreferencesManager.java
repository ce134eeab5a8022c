package com.welroto.persistence.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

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

import h.h.a.g_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PreferencesManager {
    private static PreferencesManager instance;
    private SharedPreferences preferences;
    private Context context;

    public static PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        this.preferences = this.context.getSharedPreferences("NABI_PREFS3", Context.MODE_PRIVATE);
        // g_2 is set up with the context before migrateLegacyPreferences, which reads and writes
        // through it.
        g_2.g(context).a();
        migrateLegacyPreferences(context);
    }

    public void saveUserEntity(UserEntity client) {
        saveUserInfo(client.getEmail(), client.getName(), client.getSurname(), client.getPhone());
        setAvatar(client.getImageName());
    }

    public void clearUserInfo() {
        g_2.c("usr_mail");
        g_2.c("usr_name");
        g_2.c("usr_surname");
        g_2.c("usr_phone");
        g_2.c("avatar");
        g_2.c("usr_token");
    }

    public void saveDriverEntity(DriverEntity person) {
        saveUserEntity(person);
        g_2.h("document_number", person.getDocumentNumber());
        g_2.h("taxi_license_number", person.getTaxiLicenseNumber());
        g_2.h("taxi_license_expiry", person.getTaxiLicenseDate());
    }

    public void saveDriverRegistration(DriverEntity person) {
        saveUserEntity(person);
        g_2.h("registration_address", person.getRegistrationAddress());
        g_2.h("driver_license_number", person.getLicenseNumber());
        g_2.h("driver_license_expiry", person.getLicenseDate());
    }

    public CurrencyEntity getDriverCurrency() {
        return g_2.f("driver_currency", null);
    }

    public void setDriverCurrency(CurrencyEntity currency) {
        g_2.h("driver_currency", currency);
    }

    public void saveDriverCarDetails(DriverEntity person) {
        saveUserEntity(person);

        // getDriverCar() and its brand, model and color entities must all be non-null, or the
        // calls here throw.
        g_2.h("car_number", person.getDriverCar().getCarNumber());
        g_2.h("car_model", person.getDriverCar().getCarModel());
        g_2.h("car_brand", person.getDriverCar().getCarBrand());
        g_2.h("car_brand_id", person.getDriverCar().getCarBrandEntity().getId());
        g_2.h("car_model_id", person.getDriverCar().getCarModelEntity().getId());
        g_2.h("car_color_id", person.getDriverCar().getCarColor().getId());
        g_2.h("car_color_name", person.getDriverCar().getCarColor().getName());
        g_2.h("car_year", person.getDriverCar().getCarYear());
        g_2.h("driver_license_expiry", person.getLicenseDate());
        g_2.h("taxi_license_expiry", person.getTaxiLicenseDate());
        g_2.h("taxi_license_number", person.getTaxiLicenseNumber());
        g_2.h("driver_license_number", person.getLicenseNumber());
        g_2.h("avatar", person.getImageName());
        g_2.h("LicensePhoto", person.getNameLicense());
        g_2.h("TaxiLicensePhoto", person.getNameTaxiLicense());
        g_2.h("blocked_update_photos", person.isBlockedUpdatePhotos());
        g_2.h("document_number", person.getDocumentNumber());
        g_2.h("document_photo", person.getNameDocumentPhoto());
        g_2.h("registration_address", person.getRegistrationAddress());
        g_2.h("registration_photo", person.getNameRegistrationPhoto());

        // The currency code and entity are saved only when a currency with a code is present.
        // Otherwise the earlier values remain.
        if (person.getCurrency() != null && person.getCurrency().hasCode()) {
            g_2.h("driver_work_currency", person.getCurrency().getCurrencyCode());
            setDriverCurrency(person.getCurrency());
        }

        setDriverLanguages(person.getLanguages());
    }

    public void saveDriverTariffs(DriverEntity driver) {
        g_2.h("child_seat", driver.getDriverChildSeatType());

        // A negative tariff means "not sent", so the previously stored value is kept. Zero is
        // stored.
        if (driver.getTimeTariff() >= 0)
            g_2.h("price_time", driver.getTimeTariff());

        if (driver.getTimeIncluded() >= 0)
            g_2.h("included_time", driver.getTimeIncluded());

        if (driver.getDistanceTariff() >= 0)
            g_2.h("price_distance", driver.getDistanceTariff());

        if (driver.getDistanceIncluded() >= 0)
            g_2.h("included_distance", driver.getDistanceIncluded());

        if (driver.getFreeWaitingTariff() >= 0)
            g_2.h("free_waiting", driver.getFreeWaitingTariff());

        if (driver.getPaidWaitingTariff() >= 0)
            g_2.h("paid_waiting", driver.getPaidWaitingTariff());

        if (driver.getMinPrice() >= 0)
            g_2.h("min_price", driver.getMinPrice());

        if (driver.getLandingPrice() >= 0)
            g_2.h("landing_price", driver.getLandingPrice());

        g_2.h(ALLOW_PUSH_REQUEST_CLIENT, driver.getAllowPushRequestClients());
    }

    public void saveUserInfo(String profMail, String profName, String profSurname, String profPhone) {
        String code = g_2.f("phone_code", "");
        // Only the first character is dropped, so a code such as "+998" becomes "998". This
        // assumes the '+' is at the front. The cleaned code is stored back so later calls skip
        // this step.
        if (code.contains("+")) {
            g_2.h("phone_code", code.substring(1));
            code = code.substring(1);
        }

        g_2.h("usr_mail", profMail);
        g_2.h("usr_name", profName);
        g_2.h("usr_surname", profSurname);

        // An empty phone leaves the stored phone unchanged. With phone auth enabled, the first
        // code.length() characters are removed without checking that they match the code. For
        // example, code "998" and phone "998901234567" store "901234567".
        if (!TextUtils.isEmpty(profPhone)) {
            if (profPhone.length() > code.length() && AccessChecker.isPhoneAuthEnabled(BaseNabiApplication.c())) {
                g_2.h("usr_phone", profPhone.substring(code.length()));
            } else {
                g_2.h("usr_phone", profPhone);
            }
        }
    }

    public String getImageId2(String type) {
        // Only these three keys are treated as image names. Any other type is logged and returns
        // "" without reading storage.
        switch (type) {
            case "avatar":
            case "LicensePhoto":
            case "TaxiLicensePhoto":
                return g_2.f(type, "");
            default:
                Log.w("SHARED_PREFS", "SharedPreferencesWork getImageId(): trying to set value which represents non-image var");
                return "";
        }
    }

    public String getUserPin() {
        return g_2.f("usr_pin", "");
    }

    public void setUserPin(String pin) {
        g_2.h("usr_pin", pin);
    }

    public String getUserPhone() {
        return g_2.f("usr_phone", "");
    }

    public void setUserPhone(String phone) {
        g_2.h("usr_phone", phone);
    }

    public String getAvatar() {
        return g_2.f("avatar", "");
    }

    public void setAvatar(String avatar) {
        g_2.h("avatar", avatar);
    }

    public String getUserToken() {
        return g_2.f("usr_token", "");
    }

    public void setUserToken(String token) {
        g_2.h("usr_token", token);
        // The token is also written to the NABI_PREFS3 file because migrateLegacyPreferences and
        // getStoredUserToken read it from there. init must run first, or preferences is null.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("usr_token", token);
        editor.apply();
    }

    public void setUserId(long id) {
        g_2.h("usr_id", id);
    }

    public Long getUserId() {
        return g_2.f("usr_id", 0L);
    }

    /**
     * Only g_2 is cleared here. The copy in NABI_PREFS3 stays, so the next init copies it back.
     */
    public void removeUserToken() {
        g_2.c("usr_token");
    }

    public String getStoredUserToken() {
        return preferences.getString("usr_token", "");
    }

    public String getUserName() {
        return g_2.f("usr_name", "");
    }

    public String getUserSurname() {
        return g_2.f("usr_surname", "");
    }

    public String getUserEmail() {
        return g_2.f("usr_mail", "");
    }

    public String getCarBrand2() {
        return g_2.f("car_brand", "");
    }

    public int getCarBrandId() {
        return g_2.f("car_brand_id", -1);
    }

    public String getCarModel2() {
        return g_2.f("car_model", "");
    }

    public int getCarModelId() {
        return g_2.f("car_model_id", -1);
    }

    public int getCarYear2() {
        return g_2.f("car_year", 0);
    }

    public String getCarNumber2() {
        return g_2.f("car_number", "");
    }

    public void setRobotAvailable(boolean available) {
        g_2.h(PreferencesContract.ROBOT_AVAILABLE, available);
    }

    public boolean isRobotAvailable() {
        return g_2.f(PreferencesContract.ROBOT_AVAILABLE, false);
    }

    public void setPromocode(String promocode) {
        g_2.h(PreferencesContract.PROMOCODE, promocode);
    }

    public String getPromocode() {
        return g_2.f(PreferencesContract.PROMOCODE, "");
    }

    public ArrayList<String> getCarPhotos() {
        return g_2.f("1car_photos", new ArrayList<>());
    }

    public void setCarPhotos(List<String> carPhotos) {
        g_2.h("1car_photos", carPhotos);
    }

    public boolean hasUserToken() {
        // The null check matters only if g_2 returns null. A token of only spaces counts as
        // missing.
        return this.getUserToken() != null
                && !this.getUserToken().trim().isEmpty();
    }

    public boolean hasPin() {
        return !getUserPhone().trim().isEmpty();
    }

    public boolean isProfileComplete() {
        // Email is not required. A name, surname or phone stored as "" counts as missing.
        if (!hasStringValue("usr_name")) return false;
        if (!hasStringValue("usr_surname")) return false;
        if (!hasStringValue("usr_phone")) return false;
        return true;
    }

    /**
     * Both keys must exist. The getters below fall back to built-in default URLs, so they cannot
     * tell whether an address was set.
     */
    public boolean hasServerAddresses() {
        return g_2.b("ip_ws") && g_2.b("ip_http");
    }

    public void setWsIp(String wsIp) {
        // An empty address removes the key, so the getter's default applies again. A null argument
        // throws.
        if (wsIp.isEmpty())
            g_2.c("ip_ws");
        else
            g_2.h("ip_ws", wsIp);
    }

    public void setHttpIp(String httpIp) {
        if (httpIp.isEmpty())
            g_2.c("ip_http");
        else
            g_2.h("ip_http", httpIp);
    }

    public void removeServerAddresses() {
        g_2.c("ip_http");
        g_2.c("ip_ws");
    }

    public String getWsIp() {
        return g_2.f("ip_ws", "wss://ws.example/");
    }

    public String getHttpIp() {
        return g_2.f("ip_http", "https://api.example/");
    }

    public String getPhoneCode() {
        return g_2.f("phone_code", "");
    }

    public String getCountryIso() {
        return g_2.f("country_iso", "");
    }

    public CarColorEntity getDriverCarColor() {
        // Missing keys give id -1 and an empty name. The same -1 default is used for brand and
        // model ids.
        CarColorEntity carColorEntity = new CarColorEntity();
        carColorEntity.setId(g_2.f("car_color_id", -1));
        carColorEntity.setName(g_2.f("car_color_name", ""));
        return carColorEntity;
    }

    public CarEntity getDriverCar() {
        CarEntity carEntity = new CarEntity();
        carEntity.setCarNumber(getCarNumber2());
        carEntity.setCarBrand(getCarBrandId(), getCarBrand2());
        carEntity.setCarModel(getCarModelId(), getCarModel2());
        carEntity.setCarYear(getCarYear2());
        carEntity.setCarColor(getDriverCarColor());

        return carEntity;
    }

    public String getChildSeat() {
        return g_2.f("child_seat", "");
    }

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
        return g_2.f("driver_license_number", "");
    }

    public String getTaxiLicenseNumber() {
        return g_2.f("taxi_license_number", "");
    }

    public String getDriverLicenseExpiry() {
        return g_2.f("driver_license_expiry", "");
    }

    public String getTaxiLicenseExpiry() {
        return g_2.f("taxi_license_expiry", "");
    }

    public String getLicensePhoto() {
        return g_2.f("LicensePhoto", "");
    }

    public String getTaxiLicensePhoto() {
        return g_2.f("TaxiLicensePhoto", "");
    }

    public void setLicensePhoto(String licensePhoto) {
        g_2.h("LicensePhoto", licensePhoto);
    }

    public void setTaxiLicensePhoto(String licensePhoto) {
        g_2.h("TaxiLicensePhoto", licensePhoto);
    }

    public String getTaxiLicensePhotoName() {
        return g_2.f("TaxiLicensePhoto", "");
    }

    public String getLicensePhotoName() {
        return g_2.f("LicensePhoto", "");
    }

    public String getDocumentNumber() {
        return g_2.f("document_number", "");
    }

    public String getRegistrationAddress() {
        return g_2.f("registration_address", "");
    }

    public void saveSelectedCustomer(ClientEntity client, String requestMessage) {
        g_2.h("select_customer_id", client.getId());
        g_2.h("select_request_message", requestMessage);
        // Coordinates are stored as float. Near 41 degrees, float spacing is 2^-18 ≈ 3.8e-6
        // degrees, which is about 0.4 m. The location must not be null.
        g_2.h("select_customer_lat", (float) client.getUserCurrentLocation().latitude);
        g_2.h("select_customer_long", (float) client.getUserCurrentLocation().longitude);
    }

    public String getSelectRequestMessage() {
        return g_2.f("select_request_message", "");
    }

    public ClientEntity getSelectedCustomer() {
        ClientEntity selectedClient = new ClientEntity();
        selectedClient.setId(g_2.f("select_customer_id", 0L));
        // With nothing stored, this returns id 0 at coordinates (0, 0) rather than null.
        selectedClient.setUserCurrentLocation(new LatLng(g_2.f("select_customer_lat", 0.0f),
                g_2.f("select_customer_long", 0.0f)));
        return selectedClient;
    }

    public void clearSelectedCustomer() {
        g_2.c("select_request_message");
        g_2.c("select_customer_id");
        g_2.c("select_customer_lat");
        g_2.c("select_customer_long");
    }

    private boolean hasStringValue(String key) {
        // The cast requires the stored value under key to be a String. A value of another type
        // throws ClassCastException.
        return !((String) g_2.f(key, "")).isEmpty();
    }

    public void setReturn() {
        g_2.h("PREF_IS_RETURN", "isreturn");
    }

    public void setReturnId(long id) {
        g_2.h("PREF_RETURN_ID", id);
    }

    public void clearReturn() {
        g_2.h("PREF_IS_RETURN", "");
    }

    /**
     * The flag is the literal "isreturn". clearReturn writes "" instead of removing the key, and
     * any other value reads as false.
     */
    public boolean isReturn() {
        return ((String) g_2.f("PREF_IS_RETURN", "")).equals("isreturn");
    }

    public void resetReturnId() {
        g_2.h("PREF_RETURN_ID",(long) 0);
    }

    public List<SoundEntity> getAlertSoundList() {
        return g_2.f("alert_sound_list",
                Collections.emptyList());
    }

    public void setAlertSoundList(List<SoundEntity> list) {
        g_2.h("alert_sound_list", list);
    }

    public boolean isFirstTimePermissionLocation() {
        return g_2.f("firstTimePermissionLocation",false);
    }

    public void setFirstTimePermissionLocation() {
        g_2.h("firstTimePermissionLocation", true);
    }

    public String getFirebaseToken() {
        return g_2.e(FIREBASE_TOKEN);
    }

    public void setFirebaseToken(String token) {
        g_2.h(FIREBASE_TOKEN, token);
    }

    public void setCountryIso(String countryIso) {
        g_2.h("country_iso", countryIso);
    }

    public void setPhoneCode(String phoneCode) {
        g_2.h("phone_code", phoneCode);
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

    public boolean isFirstLaunch() {
        return g_2.f("launch_count", true);
    }

    /**
     * Returns true only on the first call after install or reset. Every later call returns false.
     * The key name says count, but it holds a boolean.
     */
    public boolean consumeFirstLaunch() {
        boolean firstLaunch = isFirstLaunch();
        if (firstLaunch) {
            g_2.h("launch_count", false);
        }
        return firstLaunch;
    }

    public Long getDriverCabStationId() {
        return g_2.f(DRIVER_CABSTATION_ID, -1L);
    }

    public void setDriverCabStationId(Long cabStationId) {
        g_2.h(PreferencesManager.DRIVER_CABSTATION_ID, cabStationId);
    }

    public void setBelongToCabStation(boolean belongToCabStation) {
        g_2.h(PreferencesContract.PARTNERS_BELONGTOCABSTATION, belongToCabStation);
    }

    public boolean isBelongToCabStation() {
        return g_2.f(PreferencesContract.PARTNERS_BELONGTOCABSTATION, false);
    }

    public void setDriverOrderRadius(int position) {
        g_2.h("pref_driver_order_radius", position);
    }

    public int getDriverOrderRadiusIndex() {
        // The default is the last index of R.array.kilometres, so an unset radius means the
        // largest entry.
        return g_2.f("pref_driver_order_radius",
                BaseNabiApplication.c().getResources().getIntArray(R.array.kilometres).length - 1);
    }

    public int getOrderRadiusKm(Context context) {
        int[] arrayRadius = context.getResources().getIntArray(R.array.kilometres);
        int position = getDriverOrderRadiusIndex();
        // The stored index must lie within R.array.kilometres. An index saved against a longer
        // array throws ArrayIndexOutOfBoundsException here.
        return arrayRadius[position];
    }

    public FeatureState getPaymentStatus() {
        // The stored string must match a FeatureState constant name exactly, or valueOf throws
        // IllegalArgumentException. Renaming a constant breaks values already stored.
        return FeatureState.valueOf(g_2.f("paymentStatus", FeatureState.NOT_ENABLED.toString()));
    }

    public void setPaymentStatus(FeatureState paymentStatus) {
        g_2.h("paymentStatus", paymentStatus.toString());
    }

    public CurrencyEntity getCurrency() {
        return SelectedCurrency.getSelectedCurrency(BaseNabiApplication.c());
    }

    public String getDriverWorkCurrency() {
        return g_2.f(PreferencesManager.DRIVER_WORK_CURRENCY, "");
    }

    public List<LanguageEntity> getDriverLanguages() {
        return g_2.f("driver_languages", Collections.emptyList());
    }

    public void setDriverLanguages(List<LanguageEntity> languages) {
        g_2.h("driver_languages", languages);
    }

    public String getAppLocale() {
        return g_2.f("app_locale", null);
    }

    public void setAppLocale(String locale) {
        g_2.h("app_locale", locale);
    }

    public void setFirstOrderEvent(HashMap<String, Object> event) {
        // A null event is ignored and the previous value is kept.
        if (event != null) {
            g_2.h(PreferencesContract.FIRST_ORDER_EVENT_MODEL, new JSONObject(event).toString());
        }
    }

    public synchronized void saveAppLinkData(String data) {
        g_2.h(PreferencesContract.APP_LINK_DATA, data);
        // Saving any app link data, including "", blocks the referral system.
        setBlockReferralSystem(true);
    }

    public synchronized String getAppLinkData() {
        return g_2.f(PreferencesContract.APP_LINK_DATA, "");
    }

    public void clearAppLinkData() {
        g_2.c(PreferencesContract.APP_LINK_DATA);
    }

    public synchronized HashMap<String, Object> getFirstOrderEvent() {
        String eventData = g_2.e(PreferencesContract.FIRST_ORDER_EVENT_MODEL);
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
                p.a.a.b(e);
            }
        }
        // Returns null, not an empty map, when nothing is stored, when parsing fails, or when the
        // object has no keys. Callers must check for null.
        return eventMap.size() == 0 ? null : eventMap;
    }

    public void setTrackingId(String trackingId) {
        g_2.h(TRACKING_ID, trackingId);
    }

    public String getTrackingId() {
        return g_2.e(TRACKING_ID);
    }

    public void setAllowPushRequestClient(String allowPushRequestClient) {
        g_2.h(ALLOW_PUSH_REQUEST_CLIENT, allowPushRequestClient);
    }

    public  String getAllowPushRequestClient() {
        return g_2.f(ALLOW_PUSH_REQUEST_CLIENT, "");
    }

    public void setDesignatedStatus(FeatureState designatedStatus) {
        g_2.h("designatedStatus", designatedStatus.toString());
    }

    public void setPaymentStatuses(FeatureState paymentStatus, FeatureState designatedStatus) {
        setDesignatedStatus(designatedStatus);
        setPaymentStatus(paymentStatus);
    }

    public void setDriverStatus(DriverStatus status) {
        g_2.h(DRIVER_STATUS_NEW, status.name());
    }

    public void setOutOfLine(boolean enable) {
        g_2.h(DRIVER_OUT_OF_LINE, enable);
    }

    public boolean isOutOfLine() {
        return g_2.f(DRIVER_OUT_OF_LINE, false);
    }

    public DriverStatus getDriverStatus() {
        // Stored as name(), so the same rule applies: renaming or removing a DriverStatus constant
        // makes valueOf throw for existing data.
        return DriverStatus.valueOf(g_2.f(DRIVER_STATUS_NEW, DriverStatus.FREE.name()));
    }

    public void setDriverOnboarding(Boolean visibility) {
        g_2.h(DRIVER_ONBOARDING, visibility);
    }

    public int getExpectedOrder() {
        int expectedOrder = g_2.f(EXPECTED_ORDER, 0);
        // Negative stored values read as 0.
        return Math.max(expectedOrder, 0);
    }

    @Deprecated
    public void setExpectedOrder(int expectedOrderCount) {
        g_2.h(EXPECTED_ORDER, expectedOrderCount);
    }

    public int getExpectedOrderAcceptedAmount() {
        int expectedOrderAcceptedAmount = g_2.f(EXPECTED_ORDER_ACCEPTED_AMOUNT, 0);
        return Math.max(expectedOrderAcceptedAmount, 0);
    }

    @Deprecated
    public void setExpectedOrderAcceptedAmount(int expectedOrderAcceptedAmount) {
        g_2.h(EXPECTED_ORDER_ACCEPTED_AMOUNT, expectedOrderAcceptedAmount);
    }

    public void incrementRidesCount() {
        g_2.h(RIDES_COUNT, getRidesCount() + 1);
    }

    public int getRidesCount() {
        return g_2.f(RIDES_COUNT, 0);
    }

    public void decrementExpectedOrder() {
        int expectedOrderCount = getExpectedOrder();
        int expectedOrderAcceptCount = getExpectedOrderAcceptedAmount();
        // Both counters drop together, so the accepted amount can go below zero in storage. Reads
        // clamp it to 0. At zero or less, both are reset to 0, so repeated calls never go
        // negative.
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
        return g_2.f(NEW_MESSAGE_COUNTER, 0L);
    }

    public void setNewMessageCounter(long counter) {
        g_2.h(NEW_MESSAGE_COUNTER, counter);
    }

    public void setUnreadAlreadyMigrated() {
        g_2.h(UNREAD_ALREADY_MIGRATED, true);
    }

    public boolean isUnreadAlreadyMigrated() {
        return g_2.f(UNREAD_ALREADY_MIGRATED, false);
    }

    public void setDeviceReboot(boolean deviceReboot) {
        g_2.h(DEVICE_REBOOT, deviceReboot);
    }

    public boolean isDeviceReboot() {
        return g_2.f(DEVICE_REBOOT, false);
    }

    public void setIntroShown() {
        if (!isIntroShowed()) {
            g_2.h(INTRO_SHOWED, true);
        }
    }

    /**
     * This writes only while the flag is false, so once the intro is shown it stays shown. The
     * same holds for setOnboardingNotShown.
     */
    public void setIntroNotShown() {
        if (!isIntroShowed()) {
            g_2.h(INTRO_SHOWED, false);
        }
    }

    public boolean isIntroShowed() {
        return g_2.f(INTRO_SHOWED, false);
    }

    public void setOnboardingShown() {
        if (!isOnboardingShowed()) {
            g_2.h(ONBOARDING_SHOWED, true);
        }
    }

    public void setOnboardingNotShown() {
        if (!isOnboardingShowed()) {
            g_2.h(ONBOARDING_SHOWED, false);
        }
    }

    public boolean isOnboardingShowed() {
        return g_2.f(ONBOARDING_SHOWED, false);
    }

    public void setSloganMessage(String sloganMessage) {
        g_2.h(SLOGAN_MESSAGE, sloganMessage);
    }

    public boolean isBlockedUpdatePhotos() {
        return g_2.f(BLOCKED_UPDATE_PHOTOS, false);
    }

    public void setBlockReferralSystem(boolean isBlockReferralSystem) {
        g_2.h(PreferencesManager.IS_BLOCK_REFERRAL_SYSTEM, isBlockReferralSystem);
    }

    public boolean isBlockReferralSystem() {
        return g_2.f(PreferencesManager.IS_BLOCK_REFERRAL_SYSTEM, false);
    }

    public void setDriverBalance(float balance) {
        g_2.h(DRIVER_BALANCE, balance);
    }

    public void setLandscape(boolean setLandscape) {
        g_2.h(IS_LANDSCAPE, setLandscape);
    }

    public void setFutureRideTimeRestriction(boolean futureTimeRestriction) {
        g_2.h(FUTURE_RIDE_TIME_RESTRICTION, futureTimeRestriction);
    }

    public boolean isFutureRideTimeRestriction() {
        return g_2.f(FUTURE_RIDE_TIME_RESTRICTION, true);
    }

    public void setCurrentChatUserId(long userId) {
        g_2.h(CURRENT_CHAT_USER_ID, userId);
    }

    public void resetCurrentChatUserId() {
        g_2.h(CURRENT_CHAT_USER_ID, 0L);
    }

    public Long getCurrentChatUserId() {
        return g_2.f(CURRENT_CHAT_USER_ID, 0L);
    }

    public long getLastExclusiveRequestId() {
        return g_2.f(LAST_EXCLUSIVE_REQUEST_ID, -1L);
    }

    public void setLastExclusiveRequestId(long lastExclusiveRequestId) {
        g_2.h(LAST_EXCLUSIVE_REQUEST_ID, lastExclusiveRequestId);
    }

    public boolean isReferrerDataReceived() {
        return g_2.f(IS_REFERRER_DATA_RECEIVED, false);
    }

    public void setReferrerDataReceived(boolean referrerDataReceived) {
        g_2.h(IS_REFERRER_DATA_RECEIVED, referrerDataReceived);
    }

    public void setDriverThemeMode(int mode) {
        g_2.h(PREF_DRIVER_THEME_MODE, mode);
    }

    public int getDriverThemeMode() {
        return g_2.f(PREF_DRIVER_THEME_MODE, 3);
    }

    @Deprecated
    public void updateAcceptedOrdersCount(List<RequestEntity> requests) {
        int currentAcceptRequestCount = 0;
        if (requests != null && !requests.isEmpty()) {
            for (RequestEntity item : requests) {
                // A null or empty list gives 0. Only the exact status "driver_accepted" is
                // counted.
                if (item.getRequestStatus().equals("driver_accepted")) {
                    currentAcceptRequestCount++;
                }
            }
        }
        PreferencesManager.getInstance().setExpectedOrderAcceptedAmount(currentAcceptRequestCount);
    }

    // Wipes all stored data, then restores the values that have to survive the reset.
    public void clearAll() {
        // Every value that must survive is read before the wipe below, because after it the
        // getters return only their defaults. Adding a key that should outlive the reset means
        // capturing it here and writing it back further down.
        boolean introShowed = isIntroShowed();
        boolean onboardingShowed = isOnboardingShowed();
        String trackingId = getTrackingId();
        String appLinkData = getAppLinkData();
        boolean referrerDataReceived = isReferrerDataReceived();
        boolean blockReferralSystem = isBlockReferralSystem();
        List<SoundEntity> alertSoundList = getAlertSoundList();
        HashMap<String, Object> firstOrderEvent = getFirstOrderEvent();
        String appLocale = getAppLocale();

        // Both addresses are kept only when both keys exist. Otherwise the getters would return
        // their built-in defaults, and writing those back would store them as if they had been
        // chosen.
        String wsIp = "";
        String httpIp = "";
        if (hasServerAddresses()) {
            wsIp = getWsIp();
            httpIp = getHttpIp();
        }

        String phone = "";
        String pin = "";
        String phoneCode = "";
        String countryIso = "";
        boolean landscape = false;
        // hasPin tests the stored phone and hasPhone tests the PIN, so this branch needs phone,
        // PIN and phone code all to be non-empty. Landscape is read only in this branch; in every
        // other case it is restored as false.
        if (hasPin() && hasPhone() && hasPhoneCode()) {
            phone = getUserPhone();
            pin = getUserPin();
            phoneCode = getPhoneCode();
            countryIso = getCountryIso();
            landscape = LocaleUtils.isLandscape();
        }

        g_2.d();
        try {
            // commit() runs synchronously, so the restores below happen after the file is cleared
            // rather than racing an asynchronous clear. A failure is only logged, and the restores
            // still run.
            preferences.edit().clear().commit();
        } catch (Exception e) {
            Log.e("ERROR", "clearing SharedPreferences error");
        }

        if (!httpIp.isEmpty()) {
            g_2.h("ip_ws", wsIp);
            g_2.h("ip_http", httpIp);
        }

        // Phone credentials come back only if phone auth is still enabled at this point, even when
        // they were captured above.
        if (AccessChecker.isPhoneAuthEnabled(context) && !phone.isEmpty() && !pin.isEmpty() && !phoneCode.isEmpty()) {
            g_2.h("usr_phone", phone);
            g_2.h("usr_pin", pin);
            g_2.h("phone_code", phoneCode);
            g_2.h("country_iso", countryIso);
        }

        setTrackingId(trackingId);
        // saveAppLinkData also sets the referral block to true, so the captured block flag has to
        // be written after it. Swapping these two lines would leave the referral system blocked
        // after every reset.
        saveAppLinkData(appLinkData);
        setReferrerDataReceived(referrerDataReceived);
        setBlockReferralSystem(blockReferralSystem);
        setLandscape(landscape);
        // A null event, meaning none was stored or it could not be parsed, is ignored by
        // setFirstOrderEvent, so the key stays absent.
        setFirstOrderEvent(firstOrderEvent);
        setAppLocale(appLocale);

        // setIntroShown and setOnboardingShown write only when the flag reads false, so they are
        // called only for flags that were true before the reset.
        if (introShowed) {
            setIntroShown();
        }
        if (onboardingShowed) {
            setOnboardingShown();
        }
        // An empty list is not written back, and the getter's empty default stands in for it.
        if (!alertSoundList.isEmpty()) {
            setAlertSoundList(alertSoundList);
        }
    }

    private void migrateLegacyPreferences(Context context) {
        // This runs on every init, before the migration flag is checked. It copies the token from
        // the NABI_PREFS3 file into g_2 whenever g_2 has none.
        if (!hasUserToken() && !getStoredUserToken().isEmpty()) {
            setUserToken(getStoredUserToken());
        }
        if (g_2.f(PreferencesContract.MIGRATED_ON_HAWK, false)) {
            return;
        }
        final String legacyPreferencesName = "pref_user_info";
        SharedPreferences legacyPreferences = context.getSharedPreferences(legacyPreferencesName, Context.MODE_PRIVATE);
        Map<String, ?> legacyPreferencesMap = legacyPreferences.getAll();
        // Each legacy key is copied under its own name, so a legacy key that matches a current key
        // replaces that key's value.
        for (String key: legacyPreferencesMap.keySet()) {
            g_2.h(key, legacyPreferencesMap.get(key));
        }
        legacyPreferences.edit().clear().apply();
        // The flag is written last, after the legacy file is cleared. If the process stops before
        // this line, the copy runs again on the next init.
        g_2.h(PreferencesContract.MIGRATED_ON_HAWK, true);
    }

    /**
     * Constant names are persisted through setDriverStatus, so they form part of the stored
     * format.
     */
    public enum DriverStatus {
        BUSY, FREE, OUT_OF_LINE
    }

    public class PreferencesContract {
        public static final String ROBOT_AVAILABLE = "PREF_ROBOT_AVAILABLE";

        public static final String MIGRATED_ON_HAWK = "pref_on_hawk";

        public static final String FIRST_ORDER_EVENT_MODEL = "PREF_FIRST_ORDER_EVENT";

        public static final String APP_LINK_DATA = "APP_LINK_DATA";

        public static final String PROMOCODE = "promocode";

        public static final String PARTNERS_BELONGTOCABSTATION = "belongToCabStation";
    }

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
