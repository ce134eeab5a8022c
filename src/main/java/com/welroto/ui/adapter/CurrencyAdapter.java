/*
 * Shows the currencies of a CurrencyList, each row with its name, symbol and a radio button, and
 * tracks one chosen row in selectedPosition. If an initial currency is given, onBindViewHolder
 * compares the currency code of each row it binds with it until one matches. Clicks overwrite
 * selectedPosition and report it to the listener. The adapter sends no change notifications, so
 * other rows' radio buttons update only when they are rebound.
 */
package com.welroto.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.entitylists.CurrencyList;
import com.welroto.model.entity.CurrencyEntity;
import com.netfi.delivery.courier.R;

public class CurrencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private final CurrencyList currencies;
	/**
	 * -1 matches no row, so the normal bind path leaves every radio button unchecked until a row
	 * is chosen.
	 */
	int selectedPosition = -1;
	private final OnCurrencySelectedListener listener;
	private CurrencyEntity initialCurrency;
	private boolean awaitingInitialSelection = false;

	public CurrencyAdapter(CurrencyList currencies, CurrencyEntity initialCurrency, OnCurrencySelectedListener listener)
	{
		this.currencies = currencies;
		this.listener = listener;
		if(initialCurrency != null)
		{
			awaitingInitialSelection = true;
			this.initialCurrency = initialCurrency;
		}
	}

	@Override
	public int getItemCount()
	{
		return currencies.getSize();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ViewHolderCurrency viewHolderCurrency = (ViewHolderCurrency) holder;
		CurrencyEntity currency = currencies.getEntity(position);
		viewHolderCurrency.vTxtCurrencyName.setText(currency.getCurrencyName());
		viewHolderCurrency.vTxtSymbol.setText(currency.getCurrencySymbol());

		// Example: if the initial currency is at position 3, rows 0 to 2 bound earlier keep their
		// radio buttons as they were, row 3 is checked, and selectedPosition becomes 3. If no row
		// ever matches, the flag stays set and the comparison with selectedPosition below is never
		// reached.
		if(awaitingInitialSelection)
		{
			if(initialCurrency.getCurrencyCode().equals(currency.getCurrencyCode()))
			{
				viewHolderCurrency.vRadioBtnCurrency.setChecked(true);
				// From here on, checks follow selectedPosition only, which holds this row's position
				// until a click changes it.
				selectedPosition = position;
				awaitingInitialSelection = false;
			}
		}
		else
			viewHolderCurrency.vRadioBtnCurrency.setChecked(position == selectedPosition);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_currency, parent, false);
		return new ViewHolderCurrency(view);
	}

	public interface OnCurrencySelectedListener
	{
		void onCurrencySelected(int pos);
	}

	class ViewHolderCurrency extends RecyclerView.ViewHolder
	{
		@BindView(R.id.textview_currency_symbol)
		TextView vTxtSymbol;
		@BindView(R.id.textview_currency_name)
		TextView vTxtCurrencyName;
		@BindView(R.id.radiobutton_currency)
		RadioButton vRadioBtnCurrency;

		@OnClick({R.id.textview_currency_symbol, R.id.textview_currency_name, R.id.radiobutton_currency})
		public void onItemClick()
		{
			// getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, when the holder
			// has no known position, and the listener then receives that value.
			selectedPosition = getAdapterPosition();
			listener.onCurrencySelected(selectedPosition);
		}

		public ViewHolderCurrency(View v)
		{
			super(v);
			ButterKnife.bind(this, v);
		}
	}
}
