/*
 * Lists languages from a LanguageList, with one checkbox row per entity showing its localized name
 * and selected flag. Taps go to an OnLanguageSelectedListener with the row's adapter position,
 * which leaves changing the selection and refreshing the list to that listener.
 */
package com.welroto.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.entitylists.LanguageList;
import com.welroto.model.entity.LanguageEntity;
import com.netfi.delivery.courier.R;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.LanguageHolder> {

    private LanguageList dataSource;
    private OnLanguageSelectedListener listener;

    public LanguagesAdapter(LanguageList dataSource, OnLanguageSelectedListener listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        LanguageEntity languageEntity = dataSource.getEntity(position);
        // The checked state always comes from the entity, so a box the user toggled returns to the
        // stored selection whenever the row is bound again.
        holder.bind(languageEntity.getLocalizedName(), languageEntity.isSelected());
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_language, parent, false);
        return new LanguageHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataSource.getSize();
    }

    class LanguageHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.textview_language)
        AppCompatCheckBox vTxtLanguage;

        public LanguageHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.textview_language) void onLanguageClick(){
            // getAdapterPosition takes into account moves and removals the adapter has been told
            // about, unlike the position given at bind time.
            listener.onLanguageSelected(getAdapterPosition());
        }

        void bind(String name, boolean selected){
            // Both the checked state and the text are overwritten, replacing whatever a recycled
            // row showed before.
            vTxtLanguage.setChecked(selected);
            vTxtLanguage.setText(name);
        }
    }

    public interface OnLanguageSelectedListener{
        void onLanguageSelected(int position);
    }
}
