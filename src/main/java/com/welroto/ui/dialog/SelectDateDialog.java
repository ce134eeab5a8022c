/*
 * Lets the user pick a date no earlier than today and sends it to the listener as a string in the
 * shared dotted format. Cancel closes the dialog without reporting anything.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.util.date.TimeConstants;
import com.netfi.delivery.courier.R;

import java.util.Calendar;

public class SelectDateDialog extends AppCompatDialog implements DatePicker.OnDateChangedListener {

    public interface DateListener {
        void onDateSelected(String newDate);
    }

    @BindView(R.id.datepicker_dialog_date_select) DatePicker vDatePicker;

    private DateListener listener;

    public SelectDateDialog(Context context, DateListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dialog_date_select);
        // Binding in the constructor makes vDatePicker available to onCreate, which sets its
        // minimum date.
        ButterKnife.bind(this);
    }

    @OnClick public void onButtonCancelClick() {
        dismiss();
    }

    @OnClick public void onButtonOkClick() {
        // Starts from the current moment and overwrites only year, month and day. DatePicker
        // months are zero-based like Calendar.MONTH, so a picked March arrives as 2 and is stored
        // as 2 with no conversion.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, vDatePicker.getYear());
        calendar.set(Calendar.MONTH, vDatePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, vDatePicker.getDayOfMonth());
        String newDate = TimeConstants.dottedDateFormat.format(calendar.getTime());
        listener.onDateSelected(newDate);
        dismiss();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Past dates cannot be picked; today stays selectable.
        vDatePicker.setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }
}
