/*
 * Binds a currency row: the symbol text, name text and radio button are looked up by id and stored
 * in the holder. Each of them gets a click listener that calls the holder's onItemClick, so the
 * whole row acts as one selection target. The unbinder remembers the three clicked views because
 * unbind must detach their listeners as well as null the holder's fields. Calls must come as bind,
 * then unbind exactly once.
 */
package com.welroto.ui.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class CurrencyAdapter$ViewHolderCurrency$$ViewBinder<T extends CurrencyAdapter.ViewHolderCurrency> implements ViewBinder<T>
{
	@Override
	public Unbinder bind(Finder finder, T target, Object source)
	{
		return new CurrencyViewHolderUnbinder<>(target, finder, source);
	}

	protected static class CurrencyViewHolderUnbinder<T extends CurrencyAdapter.ViewHolderCurrency> implements Unbinder
	{
		protected T target;
		private View symbolClickView;
		private View nameClickView;
		private View radioClickView;

		protected CurrencyViewHolderUnbinder(final T currency, Finder finder, Object source)
		{
			target = currency;

			View view;
			// findRequiredView throws when the id is missing, and this text naming both the field
			// and the click method goes into that error.
			view = finder.findRequiredView(source, R.id.textview_currency_symbol, "field 'vTxtSymbol' and method 'onItemClick'");
			currency.vTxtSymbol = finder.castView(view, R.id.textview_currency_symbol, "field 'vTxtSymbol'");
			symbolClickView = view;
			// The debouncing listener drops a tap that arrives while an earlier one is still
			// pending, so a quick double tap gives one selection.
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View clickedView)
				{
					currency.onItemClick();
				}
			});
			view = finder.findRequiredView(source, R.id.textview_currency_name, "field 'vTxtCurrencyName' and method 'onItemClick'");
			currency.vTxtCurrencyName = finder.castView(view, R.id.textview_currency_name, "field 'vTxtCurrencyName'");
			nameClickView = view;
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View clickedView)
				{
					currency.onItemClick();
				}
			});
			view = finder.findRequiredView(source, R.id.radiobutton_currency, "field 'vRadioBtnCurrency' and method 'onItemClick'");
			currency.vRadioBtnCurrency = finder.castView(view, R.id.radiobutton_currency, "field 'vRadioBtnCurrency'");
			radioClickView = view;
			view.setOnClickListener(new DebouncingOnClickListener()
			{
				@Override
				public void doClick(View clickedView)
				{
					currency.onItemClick();
				}
			});
		}

		@Override
		public void unbind()
		{
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.vTxtSymbol = null;
			target.vTxtCurrencyName = null;
			target.vRadioBtnCurrency = null;

			// Each listener captures the currency holder, so clearing them lets the holder be
			// released along with its views.
			symbolClickView.setOnClickListener(null);
			symbolClickView = null;
			nameClickView.setOnClickListener(null);
			nameClickView = null;
			radioClickView.setOnClickListener(null);
			radioClickView = null;

			// Nulling target last marks this unbinder as spent, which the check at the top of
			// unbind relies on.
			target = null;
		}
	}
}
