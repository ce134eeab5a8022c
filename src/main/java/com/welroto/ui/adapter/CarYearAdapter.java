/*
 * Abstract base for a year picker list. Subclasses supply the adapter methods, while the row
 * holder records the tapped position in the adapter's selectedPosition and then reports it to the
 * listener. onItemClick dereferences the holder's adapter field and that adapter's listener, so
 * both have to be non-null before a row is tapped.
 */
package com.welroto.ui.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netfi.delivery.courier.R;

public abstract class CarYearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The position of the last tapped row, written by the holder before the listener is called.
     */
    private int selectedPosition;
    private OnYearSelectListener listener;

    class ViewHolderCarYear extends RecyclerView.ViewHolder {

        @BindView(R.id.textview_car_year)
        TextView vTxtCarYear;

        @BindView(R.id.radiobutton_car_year)
        RadioButton vRadioBtnCarYear;

        /**
         * Set from outside this class; onItemClick reads it to reach selectedPosition and the
         * listener.
         */
        CarYearAdapter adapter;

        @OnClick({R.id.textview_car_year, R.id.radiobutton_car_year})
        public void onItemClick() {
            // Stored first, so the listener already sees the new selectedPosition when it runs.
            this.adapter.selectedPosition = getAdapterPosition();
            adapter.listener.onYearSelected(adapter.selectedPosition);
        }

        protected ViewHolderCarYear(View itemView) {
            super(itemView);
        }
    }


    public interface OnYearSelectListener {
        void onYearSelected(int position);
    }
}
