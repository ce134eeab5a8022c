/*
 * Lists alert sounds in a RecyclerView, one row per entry of the SoundList. Each row shows a
 * target label, taken by position from a string array resource, and the sound's display name. A
 * tap on a row goes from the holder to the listener with the row's position. The item count comes
 * from the provider but the labels come from the array, so the array needs at least as many
 * entries as the provider has sounds.
 */
package com.welroto.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.entitylists.SoundList;
import com.welroto.model.entity.SoundEntity;
import com.netfi.delivery.courier.R;

public class AlertSoundAdapter extends RecyclerView.Adapter<AlertSoundAdapter.AlertSoundViewHolder> {


    class AlertSoundViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textview_alert_target_name)
        TextView vTxtAlertSoundTargetName;

        @BindView(R.id.textview_alert_name)
        TextView vTxtAlertSoundName;

        public AlertSoundViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void showSoundName(String soundName) {
            vTxtAlertSoundName.setText(soundName);
        }

        private void showTargetName(String targetName) {
            vTxtAlertSoundTargetName.setText(targetName);
        }

        @OnClick(R.id.container_sound_list)
        public void onItemClick() {
            // Reports the row's current adapter position, which can differ from the position it
            // was bound at, to the listener passed to the adapter constructor.
            listener.onItemSelected(getAdapterPosition());
        }

    }


    private SoundList soundProvider;
    private OnSoundItemSelectListener listener;
    /**
     * Loaded once from resources in the constructor and indexed by row position on every bind.
     */
    private String[] targetNames;


    public AlertSoundAdapter(Context context, SoundList soundProvider, OnSoundItemSelectListener listener) {
        this.soundProvider = soundProvider;
        this.listener = listener;
        this.targetNames = context.getResources().getStringArray(R.array.array_alert_sound_target_names);
    }

    @Override
    public void onBindViewHolder(AlertSoundViewHolder holder, int position) {
        SoundEntity entity = soundProvider.getEntity(position);
        // Falls back to the default label unless a custom sound is loaded and named
        String soundName = !TextUtils.isEmpty(entity.getSoundName()) && entity.isCustomSoundLoaded() ? entity.getSoundName() : holder.itemView.getContext().getString(R.string.label_by_default);
        // An index past the array's end throws ArrayIndexOutOfBoundsException. For example, a
        // provider of 5 sounds with a 4-entry array fails when binding row 4.
        String targetName = targetNames[position];
        holder.showSoundName(soundName);
        holder.showTargetName(targetName);
    }

    @Override
    public AlertSoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlertSoundViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alert_sound, parent, false));
    }

    @Override
    public int getItemCount() {
        // The provider alone decides the row count; targetNames does not limit it.
        return soundProvider.getSize();
    }


    public interface OnSoundItemSelectListener {
        void onItemSelected(int position);
    }
}
