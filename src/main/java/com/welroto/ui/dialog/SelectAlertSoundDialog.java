/*
 * Offers a choice between the default sound, a custom sound or cancelling, reports the choice to
 * the listener passed in, and then closes. The index given at construction is handed back
 * unchanged with either sound choice, so the caller gets back the value it supplied.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netfi.delivery.courier.R;

public class SelectAlertSoundDialog extends AppCompatDialog {

    public interface AlertSoundListener {
        void onAlertSoundCancelled();
        void onDefaultAlertSelected(int soundPosition);
        void onCustomAlertSelected(int soundPosition);
    }
    private AlertSoundListener listener;
    private int soundIndex;

    public SelectAlertSoundDialog(Context context, AlertSoundListener listener, int currentSoundIndex) {
        super(context);
        this.listener = listener;
        this.soundIndex = currentSoundIndex;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_alert_sound);
        // Binding comes after setContentView because the binder looks up the three choice views in
        // the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick public void onSelectCancelClick() {
        listener.onAlertSoundCancelled();
        dismiss();
    }

    @OnClick public void onSelectCustomAlertClick() {
        listener.onCustomAlertSelected(soundIndex);
        dismiss();
    }

    @OnClick public void onSelectDefaultAlertClick() {
        listener.onDefaultAlertSelected(soundIndex);
        dismiss();
    }
}
