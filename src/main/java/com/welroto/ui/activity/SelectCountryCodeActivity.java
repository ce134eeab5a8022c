/*
 * Shows a searchable list of countries and returns the picked one to its caller as an activity
 * result. onCreate fills a CountryCodeAdapter from AppUtils.getCountryList and makes this activity
 * the listener for item taps, search text changes and toolbar menu clicks. It also sends the
 * toolbar's back arrow through onBackPressed. Typing narrows the list through the adapter's
 * filter, and a tap puts the chosen country's code, name and ISO into the result and finishes.
 */
package com.welroto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welroto.model.entity.CountryEntity;
import com.welroto.photo.AppUtils;
import com.welroto.ui.adapter.CountryCodeAdapter;
import com.welroto.ui.adapter.OnItemSelectedListener;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.ThemeHelper;
import com.netfi.delivery.courier.R;

import java.util.List;

public class SelectCountryCodeActivity extends BaseAutoAssignActivity implements OnItemSelectedListener, TextWatcher, Toolbar.OnMenuItemClickListener {

	@BindView(R.id.recycler_choose_country_code)
	RecyclerView vRecycler;
	@BindView(R.id.search_country_in_list)
	EditText vEditTxtSearchCountry;
	@BindView(R.id.toolbar_choose_country_code)
	ButtonToolbar vToolbar;

	/**
	 * Both are set in onCreate; countries is the list used to resolve a tapped position.
	 */
	CountryCodeAdapter countryAdapter;
	List<CountryEntity> countries;

	public void onBackPressed() {
		// Leaving with back reports no selection.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout picks it up.
		ThemeHelper.applyTheme(this);
		setContentView(R.layout.activity_choose_phone);
		this.vRecycler.setHasFixedSize(true);
		this.vRecycler.setLayoutManager(new LinearLayoutManager(this));
		this.countries = AppUtils.getCountryList();
		this.countryAdapter = new CountryCodeAdapter(this.countries, this);
		this.vRecycler.setAdapter(this.countryAdapter);
		this.vEditTxtSearchCountry.addTextChangedListener(this);
		this.vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		this.vToolbar.setOnMenuItemClickListener(this);
		this.vToolbar.setMenu(R.menu.menu_select_country_code);
	}

	@Override
	public void onItemSelected(int position) {
		Intent intent = new Intent();

		// The tapped position is looked up directly in this activity's countries list.
		CountryEntity model = this.countries.get(position);
		intent.putExtra("country_code", model.getCountryCode());
		intent.putExtra("country_name", model.getCountryName());
		intent.putExtra("country_iso", model.getCountryIso());
		// Callers read "country_code", "country_name" and "country_iso".
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onMenuItemClick( MenuItem item) {
		// Returning false leaves every menu click unhandled here.
		return false;
	}

	@Override
	public void beforeTextChanged( CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged( CharSequence s, int start, int before, int count) {
		// Every keystroke reruns the adapter's filter with the whole current text, not only the
		// changed part.
		this.countryAdapter.getFilter().filter(s);
	}

	@Override
	public void afterTextChanged( Editable s) {

	}
}
