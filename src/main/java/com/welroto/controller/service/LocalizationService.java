/*
 * Downloads localization lists (currencies, car colors, languages) plus localized settings and
 * stores them in the local database. The load action fires the requests; answers arrive through
 * the RequestCallback methods, which save each list and decrement pendingRequests. Once that
 * counter is back to zero, a broadcast announces that the lists are ready. The other actions save
 * JSON handed over directly in the intent.
 */
package com.welroto.controller.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.entitylists.CurrencyList;
import com.welroto.entitylists.EntityList;
import com.welroto.model.enums.RequestType;
import com.welroto.model.entity.car.CarColorEntity;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.database.DBHandler;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.AccessChecker;
import com.welroto.util.LocaleUtils;

import java.util.List;

public class LocalizationService extends JobIntentService implements RequestBuilder.RequestCallback {

    /**
     * Counts list requests still awaiting an answer: it goes up as each list request is built and
     * down on each success or failure of the three list types. The settings request is not
     * counted.
     */
    private int pendingRequests;

    public static void enqueue(Context ctx, Intent workIntent) {
        // Job id 1000 identifies this work queue; SyncIdService uses 1001.
        enqueueWork(ctx, LocalizationService.class, 1000, workIntent);
    }

    private void requestCurrencies(Intent intent) {
        // Currencies are requested only in the driver app; elsewhere the counter is not raised for
        // them.
        if (AccessChecker.isDriverApp(this)) {
            pendingRequests++;
            RequestBuilder builder = new RequestBuilder(this);
            // A country extra selects the country-specific request; without it the request is
            // based on the device locale.
            if (intent.hasExtra("country")) {
                builder.buildGetCurrencyList(intent.getStringExtra("country"));
            } else {
                builder.buildGetCurrencyListForLocale();
            }
        }
    }

    private void requestCarColors(Intent intent) {
        pendingRequests++;
        RequestBuilder builder = new RequestBuilder(this);
        if (intent.hasExtra("country")) {
            builder.buildGetColorListRequest(intent.getStringExtra("country"));
        } else {
            builder.buildGetColorListForLocale();
        }
    }

    private void requestLanguages(Intent intent) {
        pendingRequests++;
        RequestBuilder builder = new RequestBuilder(this);
        if (intent.hasExtra("country")) {
            builder.buildGetLanguagesList(intent.getStringExtra("country"));
        } else {
            builder.buildGetLanguagesListForLocale();
        }
    }

    private void requestAll(Intent intent) {
        requestCarColors(intent);
        requestCurrencies(intent);
        requestLanguages(intent);
        requestLocalizedSettings(intent);
    }

    private void notifyListsLoaded() {
        // The broadcast fires only when the counter is exactly zero. A driver-app load raises it
        // to 3, and the third answer, success or failure, brings it to 0 and triggers one
        // broadcast. In the client app it rises only to 2.
        if (pendingRequests == 0) {
            Intent onCurrenciesJsonList = new Intent("localization.service.extra.currency.json.list");
            sendBroadcast(onCurrenciesJsonList);
        }
    }

    private void requestLocalizedSettings(Intent intent) {
        RequestBuilder builder = new RequestBuilder(this);
        String country = intent.getStringExtra("country");
        String appLocale = PreferencesManager.getInstance().getAppLocale();
        // Country falls back first to the saved app locale and then to the language of a supported
        // locale. For example, with no country extra and no saved locale, the supported locale's
        // language is sent.
        if (TextUtils.isEmpty(appLocale))
            appLocale = LocaleUtils.findSupportedLocale().getLanguage();
        if (TextUtils.isEmpty(country))
            country = appLocale;
        // This request's answer is not one of the list types, so it never changes the counter.
        builder.buildAuthorizationRequest(PreferencesManager.getInstance().getUserToken(), country);
    }

    private void saveCarColors(String response) {
        List<CarColorEntity> colorsList = ApiResponseParser.parseCarColors(response);
        DBHandler.getInstance().saveCarColors(colorsList);
    }

    private void saveCurrencies(String response) {
        CurrencyList currencies = new ApiResponseParser().parseCurrencies(response, this);
        DBHandler.getInstance().updateCurrencies(currencies);
    }

    private void saveLanguages(String response) {
        EntityList languages = ApiResponseParser.parseLanguagesContainer(response);
        DBHandler.getInstance().replaceLanguages(languages.getList());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String action = intent.getAction();
        // A null or unrecognised action is ignored.
        if (action != null) {
            switch (action) {
                case "localization.service.nabi.load":
                    requestAll(intent);
                    break;
                case "localization.service.nabi.savecurrency":
                    // The save actions take the JSON from an intent extra instead of requesting it
                    // from the server.
                    saveCurrencies(intent.getStringExtra("localization.service.extra.currency.json.list"));
                    break;

                case "localization.service.nabi.savecolors":
                    saveCarColors(intent.getStringExtra("localization.service.extra.currency.json.color"));
                    break;

                case "localization.service.nabi.savelanguages":
                    saveLanguages(intent.getStringExtra("localization.service.extra.currency.json.language"));
                    break;
            }
        }
    }

    @Override
    public void onRequestSendStarted(RequestType type) {

    }

    @Override
    public void onAnswerGetFailed(RequestType type, int errorCode) {
        // Failures of list requests also decrement the counter, so the ready broadcast still fires
        // when some lists fail to load.
        switch (type) {
            case GET_CURRENCY_LIST:
            case GET_CAR_COLOR_LIST:
            case GET_LANGUAGES_LIST:
                pendingRequests--;
                notifyListsLoaded();
                break;
        }
    }

    @Override
    public void onAnswerGetSucceeded(String response, RequestType type) {
            switch (type) {
                case GET_CURRENCY_LIST:
                    saveCurrencies(response);
                    pendingRequests--;
                    break;
                case GET_CAR_COLOR_LIST:
                    saveCarColors(response);
                    pendingRequests--;
                    break;
                case GET_LANGUAGES_LIST:
                    saveLanguages(response);
                    pendingRequests--;
                    break;
            }
            // This runs after every answer type, so an answer outside the three lists also
            // broadcasts if the counter is already zero.
            notifyListsLoaded();
    }
}
