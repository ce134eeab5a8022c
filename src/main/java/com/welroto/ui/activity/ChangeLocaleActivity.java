/*
 * Lets the user pick an app language from a checkbox list and applies it after a server round
 * trip. onCreate loads the locale entries, flags the one matching the current language and wires
 * the toolbar and list, and each row click moves the current flag. The toolbar action sends the
 * flagged code to the server. On success the localization service is asked to load country data,
 * and its broadcast then saves the locale, makes it the default and closes the screen. selectedIso
 * carries the chosen code across these asynchronous steps.
 */
package com.welroto.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welroto.controller.service.commands.LocalizationIntents;
import com.welroto.model.enums.RequestType;
import com.welroto.photo.AppUtils;
import com.welroto.util.LocaleUtils;
import com.welroto.model.entity.LocaleEntity;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.fragment.ProgressBarFragment;
import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

import java.util.List;
import java.util.Locale;

public class ChangeLocaleActivity extends BaseAutoAssignActivity implements Toolbar.OnMenuItemClickListener, RequestBuilder.RequestCallback {

    private RequestBuilder requestBuilder;

    private ProgressBarFragment progressFragment;

    /**
     * Shared by reference with the adapter, so flag changes made by selectLocale show up when the
     * adapter re-binds its rows.
     */
    private List<LocaleEntity> localeList;
    private LocaleAdapter localeAdapter;
    private BroadcastReceiver localeReceiver;
    /**
     * Stays null until a change request is sent; finishLocaleSelection relies on that to ignore
     * broadcasts that arrive earlier.
     */
    private String selectedIso;

    @BindView(R.id.recycler_locale)
    RecyclerView vRecylerLocale;

    @BindView(R.id.toolbar_locale_select)
    ButtonToolbar vToolbar;

    private void showList() {
        progressFragment.setProgressVisibility(View.GONE);
        vRecylerLocale.setVisibility(View.VISIBLE);
    }

    private void setupToolbar() {
        // Toolbar back navigation goes through onBackPressed; the existing menu items are cleared
        // before the listener and the change-locale menu are set.
        vToolbar.setNavigationOnClickListener(view -> ChangeLocaleActivity.this.onBackPressed());
        vToolbar.getMenu().clear();
        vToolbar.setOnMenuItemClickListener(this);
        vToolbar.setMenu(R.menu.menu_change_locale);
    }

    private void setupRecycler() {
        vRecylerLocale.setHasFixedSize(true);
        vRecylerLocale.setLayoutManager(new LinearLayoutManager(this));

        localeAdapter = new LocaleAdapter(localeList);
        vRecylerLocale.setAdapter(localeAdapter);
    }

    /**
     * Sends a request for every entry flagged current. After a row click selectLocale leaves
     * exactly one flagged; with none flagged, nothing is sent and the progress view never appears.
     */
    private void requestLocaleChange() {
        for(LocaleEntity locale: localeList) {
            if(locale.isCurrent()) {
                selectedIso = locale.getCountryIso();
                showProgress();
                requestBuilder = new RequestBuilder(this);
                requestBuilder.buildAuthorizationRequest(PreferencesManager.getInstance().getUserToken(), selectedIso);
            }
        }
    }

    private void finishLocaleSelection() {
        if(selectedIso == null) {
            return;
        }
        showList();
        applyLocale();
    }

    /**
     * Compares the current locale's language code with each entry's country ISO and flags only the
     * first match. An empty language or no match leaves the flags as loaded.
     */
    private void selectCurrentLocale() {
        Locale currentLocale = LocaleUtils.getCurrentLocale();
        if (currentLocale.getLanguage().isEmpty()) {
            return;
        }
        for(int i = 0; i < localeList.size(); i++) {
            if(currentLocale.getLanguage().equals(localeList.get(i).getCountryIso())) {
                localeList.get(i).setCurrent(true);
                return;
            }
        }
    }

    private void selectLocale(int index) {
        // Clears every flag before setting the clicked one, so exactly one entry is current. The
        // full redraw then unchecks the previously checked row.
        for(int i = 0; i < localeList.size(); i++) {
            localeList.get(i).setCurrent(false);
        }
        localeList.get(index).setCurrent(true);
        localeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {

    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int requestCode) {
        // Brings the list back in place of the progress view and tells the user the server failed.
        showList();
        Toast.makeText(this,
                getString(R.string.toast_server_internal_error),
                Toast.LENGTH_LONG).show();

    }

    @Override
    public void onAnswerGetSucceeded(String json, RequestType requestType) {
            // Success only starts the country load; the locale is applied later, when the receiver
            // registered in onCreate fires.
            LocalizationIntents.loadCountry(selectedIso, this);
    }

    private void showProgress() {
        progressFragment.setProgressVisibility(View.VISIBLE);
        vRecylerLocale.setVisibility(View.GONE);
    }

    private void applyLocale() {
        // The broadcast is limited to this app's package. The chosen code is then used as a
        // language code, made the JVM default and persisted.
        Intent i = new Intent("butterknife.ACTION_LOCALE_INTERNAL_CHANGED");
        i.setPackage(getPackageName());
        sendBroadcast(i);

        Locale locale = new Locale(selectedIso);
        Locale.setDefault(locale);
        LocaleUtils.saveLocale(locale);
        Configuration config = LocaleUtils.getLocaleConfiguration(locale);
        // Feeding the built configuration to the override below is what closes the screen after
        // the locale is saved.
        onConfigurationChanged(config);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every call finishes the activity, including the one made from applyLocale.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locale_change);
        // The list must be loaded before selectCurrentLocale and setupRecycler, because both of
        // them read it.
        localeList = AppUtils.getLocaleEntities();

        // Must be found before any showProgress or showList call, since both of them use it
        // without a null check.
        progressFragment = (ProgressBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_progress_bar_locale_change);
        selectCurrentLocale();
        setupToolbar();
        setupRecycler();

        // The selected locale is applied once the currency list broadcast arrives.
        localeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finishLocaleSelection();
            }
        };
        // Registered as not exported, so only broadcasts from this app reach it; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, localeReceiver,
                new IntentFilter("localization.service.extra.currency.json.list"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(localeReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true only for the change-locale item, so other items fall through to default
        // handling.
        switch (item.getItemId()) {
            case R.id.menu_item_change_locale:
                requestLocaleChange();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Reads the activity's locale list directly and renders each entry as one checkbox; selection
     * is handled by the outer activity's selectLocale.
     */
    class LocaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<LocaleEntity> locales;

        public LocaleAdapter(List<LocaleEntity> locales) {
            this.locales = locales;
        }

        @Override
        public int getItemCount() {
            return locales.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            LocaleViewHolder holder = (LocaleViewHolder) viewHolder;
            holder.checkBox.setText(locales.get(index).getCountryName());
            // The checked state always comes from the entry's flag, so a recycled row never keeps
            // a stale check.
            holder.checkBox.setChecked(locales.get(index).isCurrent());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_languge_select, parent, false);
            return new LocaleViewHolder(view);
        }

        class LocaleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public AppCompatCheckBox checkBox;

            public LocaleViewHolder(View view) {
                super(view);
                checkBox = view.findViewById(R.id.checkbox_language_name);
                // Both the checkbox and the whole row route to onClick, so tapping either selects
                // the entry; the checkbox's own toggle is overwritten when the adapter re-binds.
                checkBox.setOnClickListener(this);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                // NO_POSITION means the holder has no current adapter position, for example during
                // a pending layout update, so the click is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectLocale(position);
            }
        }
    }
}
