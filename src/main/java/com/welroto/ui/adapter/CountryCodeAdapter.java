/*
 * Lists country dial codes with a one-letter group header and can narrow the list by a typed name.
 * getFilter builds a CountryFilter holding its own copy of the full list. Each filter run fills a
 * result list, and publishResults copies that into the list the adapter binds from, then redraws.
 * A tapped row reports its position to the Context passed in, which must implement
 * OnItemSelectedListener.
 */
package com.welroto.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welroto.model.entity.CountryEntity;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public List<CountryEntity> countries;
    public List<CountryEntity> filteredCountries;
    OnItemSelectedListener callback;
    CountryFilter filter;

    public CountryCodeAdapter(List<CountryEntity> countries, Context context) {
        this.countries = countries;
        // Both fields point to the same list object. A filter result written into
        // filteredCountries therefore also replaces what getItemCount and onBindViewHolder read
        // through countries.
        this.filteredCountries = countries;
        callback = (OnItemSelectedListener) context;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CountryViewHolder viewHolder = (CountryViewHolder) holder;
        viewHolder.codeView.setText("+" + countries.get(position).getCountryCode());
        viewHolder.nameView.setText(countries.get(position).getCountryName());
        // The capital-letter header shows only on the first row of each group. For example, rows
        // "Albania" and "Algeria" sharing "A" show the header on the first row and hide it on the
        // second.
        if (position != 0 && countries.get(position).getCountryNameCapital()
                .equals(countries.get(position - 1).getCountryNameCapital())) {
            viewHolder.capitalView.setVisibility(View.GONE);
        } else {
            viewHolder.capitalView.setVisibility(View.VISIBLE);
            viewHolder.capitalView.setText(countries.get(position).getCountryNameCapital());
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is reported. After filtering it is an index
                // into the narrowed list, not the full one.
                callback.onItemSelected(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_country_code, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The filter is created once, from the contents of countries at the first call.
            filter = new CountryFilter(this, countries);
        }
        return filter;
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {

        TextView capitalView;
        TextView nameView;
        TextView codeView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            capitalView = itemView.findViewById(R.id.item_country_capital);
            nameView = itemView.findViewById(R.id.item_country_name);
            codeView = itemView.findViewById(R.id.item_country_code);
        }
    }

    private static class CountryFilter extends Filter {
        private final CountryCodeAdapter adapter;
        private final List<CountryEntity> originalList;
        private final List<CountryEntity> filteredList;

        private CountryFilter(CountryCodeAdapter adapter, List<CountryEntity> originalList) {
            this.adapter = adapter;
            // The filter copies the source list, so clearing the adapter's shared list during
            // publishResults does not lose the full set used by later searches.
            this.originalList = new LinkedList<CountryEntity>(originalList);
            this.filteredList = new ArrayList<CountryEntity>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The same result list is reused, so it is emptied before each run.
            filteredList.clear();
            final FilterResults results = new FilterResults();

            if (constraint.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                // Matching is a case-insensitive substring test on the trimmed text. For example,
                // "ger" matches both "Germany" and "Algeria".
                final String filterPattern = constraint.toString().toLowerCase().trim();

                for (final CountryEntity country : originalList) {
                    if (country.getCountryName().toLowerCase().contains(filterPattern)) {
                        filteredList.add(country);
                    }
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result is copied into the shared list, not assigned, so the adapter keeps the
            // same list object.
            adapter.filteredCountries.clear();
            adapter.filteredCountries.addAll((ArrayList<CountryEntity>) results.values);
            adapter.notifyDataSetChanged();
        }
    }
}
