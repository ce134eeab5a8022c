/*
 * Assigns the country list RecyclerView, the search EditText and the toolbar of a
 * SelectCountryCodeActivity from the views reachable through source. The unbinder returned by bind
 * holds the activity until unbind. unbind nulls the three fields and then its own target, so a
 * later unbind throws IllegalStateException.
 */
package com.welroto.ui.activity;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class SelectCountryCodeActivity$$ViewBinder<T extends SelectCountryCodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind( final Finder finder,  final T target, Object source) {
    return new CountryCodeUnbinder<>(target, finder, source);
  }

  protected static class CountryCodeUnbinder<T extends SelectCountryCodeActivity> implements Unbinder {
    protected T target;

    protected CountryCodeUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The string passed with each id names the target field, so a missing or wrongly typed view
      // is reported against that field.
      target.vRecycler = finder.findRequiredViewAsType(source, R.id.recycler_choose_country_code, "field 'vRecycler'", RecyclerView.class);
      target.vEditTxtSearchCountry = finder.findRequiredViewAsType(source, R.id.search_country_in_list, "field 'vEditTxtSearchCountry'", EditText.class);
      target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_choose_country_code, "field 'vToolbar'", ButtonToolbar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vRecycler = null;
      target.vEditTxtSearchCountry = null;
      target.vToolbar = null;

      this.target = null;
    }
  }
}
