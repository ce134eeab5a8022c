/*
 * Shows feedback reasons as a list whose size, text and selection all come from a
 * FeedbackPresenter. Each bound holder is registered with the presenter as its ThemeView, then
 * asks the presenter to select the theme at its position. Tapping a row sets the presenter's
 * selected theme.
 */
package com.welroto.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.BaseNabiApplication;
import com.welroto.controller.mvp.FeedbackPresenter;
import com.welroto.controller.mvp.ThemeView;
import com.netfi.delivery.courier.R;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder>{

    private FeedbackPresenter presenter;

    public FeedbackAdapter(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, int position) {
        // Registering the holder first means any call the presenter makes on its theme view during
        // selectTheme reaches this holder.
        presenter.setThemeView(holder);
        holder.selectReason(position);
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reason_feedback, parent, false);
        return new FeedbackViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return presenter.getThemeCount();
    }

    class FeedbackViewHolder extends RecyclerView.ViewHolder implements ThemeView{

        @BindView(R.id.textview_reason_feedback)
        TextView vTxtReason;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void selectReason(int position){
            presenter.selectTheme(position);
        }

        @Override
        public void showThemeName(String name) {
            // A null or empty name leaves the row unchanged. A name equal to the selected theme's
            // name turns blue and any other turns black, so two themes with the same name would
            // both be blue.
            if (!TextUtils.isEmpty(name)){
                int color = R.color.black;
                if (name.equals(presenter.getSelectedThemeName())){
                    color = R.color.blue;
                }
                vTxtReason.setTextColor(ContextCompat
                        .getColor(BaseNabiApplication.getAppContext(), color));
                vTxtReason.setText(name);
            }
        }

        @OnClick(R.id.container_feedback_item) public void onItemClick(){
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to a row, for example while it is
            // being removed, so the tap is ignored.
            if (position != RecyclerView.NO_POSITION) {
                presenter.setSelectedTheme(position);
            }
        }
    }
}
