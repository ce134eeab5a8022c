/*
 * Builds an empty history list, then asks the server for the entries from HISTORY_DAYS days ago up
 * to now. RequestBuilder reports back through the RequestCallback methods below, which toggle the
 * progress bar and hand the parsed list to the adapter. Navigator opens one entry by passing it in
 * an intent extra.
 */
package com.welroto.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welroto.model.enums.RequestType;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.payload.HistoryListPayload;
import com.welroto.payload.HistoryPayload;
import com.welroto.ui.adapter.HistoryAdapter;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.ThemeHelper;
import com.netfi.delivery.courier.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The courier's finished orders of the last HISTORY_DAYS days, grouped by day; a card opens
 * HistoryOrderItemActivity.
 */
public class HistoryActivity extends BaseAutoAssignActivity implements RequestBuilder.RequestCallback {

    /**
     * Length of the window, counted back from the current time in loadHistory.
     */
    private static final int HISTORY_DAYS = 30;

    /**
     * Navigator holds no state, so this one shared instance serves every caller.
     */
    public static final Navigator NAVIGATOR = new Navigator();

    private RecyclerView vRecyclerHistory;
    private ProgressBar vProgress;
    private HistoryAdapter adapter;

    /**
     * Opens the details of one history entry.
     */
    public static class Navigator {
        public void open(HistoryPayload history, Activity activity) {
            Intent intent = new Intent(activity, HistoryOrderItemActivity.class);
            // The key is the canonical name of HistoryPayload, so the screen that reads the entry
            // must use the same key.
            intent.putExtra(HistoryPayload.class.getCanonicalName(), history);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_history);

        ButtonToolbar vToolbar = findViewById(R.id.toolbar_history);
        vToolbar.setNavigationOnClickListener(view -> onBackPressed());
        vRecyclerHistory = findViewById(R.id.recycler_history);
        vProgress = findViewById(R.id.progress_history);

        adapter = new HistoryAdapter(this);
        // The adapter has no list until setHistory, and the RecyclerView asks for its size.
        adapter.setHistory(null);
        vRecyclerHistory.setLayoutManager(new LinearLayoutManager(this));
        vRecyclerHistory.setAdapter(adapter);

        // Started last, after the progress bar and adapter that the callbacks use have been set
        // up.
        loadHistory();
    }

    private void loadHistory() {
        SimpleDateFormat format = new SimpleDateFormat(
                getString(R.string.date_history_trip_input_format_yyyy_mm_dd_hh_mm_ss), Locale.US);
        Calendar calendar = Calendar.getInstance();
        String dateTo = format.format(calendar.getTime());
        // The same Calendar is moved back after dateTo is taken. If now is day 40 of the year,
        // dateFrom falls on day 10 at the same time of day.
        calendar.add(Calendar.DAY_OF_YEAR, -HISTORY_DAYS);
        String dateFrom = format.format(calendar.getTime());
        new RequestBuilder(this).buildGetCustomerHistory(dateFrom, dateTo);
    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {
        vProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnswerGetSucceeded(String answer, RequestType requestType) {
        vProgress.setVisibility(View.GONE);
        HistoryListPayload payload;
        try {
            // Malformed JSON throws JsonParseException and leaves the payload null.
            payload = new Gson().fromJson(answer, HistoryListPayload.class);
        } catch (JsonParseException e) {
            payload = null;
        }
        // A null payload or list goes to setHistory(null), the same empty state the adapter starts
        // with.
        adapter.setHistory(payload == null ? null : payload.getHistory());
    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int resultCode) {
        // On failure only the spinner is hidden, and the list keeps what it showed before.
        vProgress.setVisibility(View.GONE);
    }
}
