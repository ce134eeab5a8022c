/*
 * Requests the currency list for the current locale as soon as the dialog is constructed, shows
 * it, and reports the picked entry when OK is pressed. The request callbacks drive the progress
 * bar: it is shown when sending starts and hidden on success or failure. On success the parsed
 * list feeds a new adapter, together with the caller's current currency, and the raw answer is
 * passed on for saving. List taps only record a position; OK turns that position into an entity.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.commands.LocalizationIntents;
import com.welroto.model.enums.RequestType;
import com.welroto.entitylists.CurrencyList;
import com.welroto.model.entity.CurrencyEntity;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.ui.adapter.CurrencyAdapter;
import com.netfi.delivery.courier.R;

public class SelectCurrencyDialog extends AppCompatDialog implements CurrencyAdapter.OnCurrencySelectedListener, RequestBuilder.RequestCallback {

    public interface CurrencyListener {
        void onCurrencySelected(CurrencyEntity selectedCurrency);
    }

    private CurrencyList currencyList;
    /**
     * -1 means nothing is picked yet, and in that case onButtonOkClick reports nothing.
     */
    private int selectedPosition = -1;

    CurrencyListener listener;

    private final CurrencyEntity currentCurrency;

    @BindView(R.id.recycler_currency_values) RecyclerView vRecyclerCurrencyList;
    @BindView(R.id.progress_circular_currency_list) ProgressBar vPrBar;

    public SelectCurrencyDialog(Context context, CurrencyListener listener, CurrencyEntity currentCurrency) {
        super(context);
        this.listener = listener;
        this.currentCurrency = currentCurrency;
        // The layout is set and bound here rather than in onCreate so the progress bar and the
        // list exist before the request below can call back.
        setContentView(R.layout.dialog_currency_selection);
        ButterKnife.bind(this);
        new RequestBuilder(this).buildGetCurrencyListForLocale();
    }

    private void setUpRecyclerView() {
        vRecyclerCurrencyList.setHasFixedSize(true);
        vRecyclerCurrencyList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override public void onCurrencySelected(int position) {
        selectedPosition = position;
        // Redraws every row after the position changes. This relies on the adapter set in
        // onAnswerGetSucceeded.
        vRecyclerCurrencyList.getAdapter().notifyDataSetChanged();
    }

    @Override public void onAnswerGetFailed(RequestType requestType, int errorCode) {
        vPrBar.setVisibility(View.GONE);
    }

    @Override public void onAnswerGetSucceeded(String answer, RequestType requestType) {
        currencyList = new ApiResponseParser().parseCurrencies(answer, getContext());
        vRecyclerCurrencyList.setAdapter(new CurrencyAdapter(currencyList, currentCurrency, this));
        vPrBar.setVisibility(View.GONE);
        LocalizationIntents.saveCurrencies(answer, getContext());
    }

    @OnClick public void onButtonCancelClick() {
        dismiss();
    }

    @OnClick public void onButtonOkClick() {
        // Both checks are needed: currencyList stays null until a response arrives, and a position
        // of, say, 2 on a loaded list sends the entity at index 2. The dialog closes either way.
        if (currencyList != null && selectedPosition >= 0)
            this.listener.onCurrencySelected(currencyList.getEntity(selectedPosition));
        dismiss();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpRecyclerView();
    }

    @Override public void onRequestSendStarted(RequestType requestType) {
        vPrBar.setVisibility(View.VISIBLE);
    }

}
