/*
 * Hidden server-settings dialog that asks for a password before it shows server controls. The HTTP
 * field first takes the password. The first positive press checks it through
 * unlockAdvancedSettings; on a match it reveals the WS field, a server spinner and a future-ride
 * switch, and sets unlocked. Later positive presses store or remove server addresses in
 * PreferencesManager according to the spinner position. They then reset app state, stop the
 * services and relaunch the app. The spinner handler fills both fields with presets per position,
 * and setupServerSpinner preselects the position that matches the stored HTTP address.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.welroto.controller.service.commands.ServiceStopper;
import com.welroto.core.ServerUrls;
import com.welroto.photo.AppUtils;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.AccessChecker;
import com.netfi.delivery.courier.R;

import java.util.Arrays;
import java.util.Collections;

public class InputIpDialog extends AppCompatDialog implements View.OnClickListener {

    @BindView(R.id.txtedit_http)
    EditText vEditTxtIp;

    @BindView(R.id.txtedit_wsp)
    EditText vEditTxtWsp;

    @BindView(R.id.spinner_server_type)
    Spinner vSpinnerDialog;

    @BindView(R.id.butt_negative_cancel_order)
    Button vBtnNegativeClick;

    @BindView(R.id.swFutureRideTimeRestriction)
    SwitchCompat mSwFutureRideTimeRestriction;

    @BindView(R.id.dialog_one_line_title)
    TextView vTxtTitle;

    /**
     * Index order is the contract for the spinner positions used in onItemSelected and onClick. On
     * trunk builds the first two entries are swapped, so position 0 always names the build's own
     * default server.
     */
    private String[] serverNames = new String[]{"production", "trunk", "dev", "custom", "tessel"};

    /**
     * Compared with the HTTP field's text by unlockAdvancedSettings.
     */
    private String adminPassword = "ADMIN_PASSWORD";

    /**
     * Stays false until the password matches, and decides whether the positive button only checks
     * the password or applies settings.
     */
    boolean unlocked;


    public InputIpDialog(Context context) {
        super(context);
    }

    /**
     * On a match the HTTP field switches from password entry to address entry and is refilled with
     * the current address. On a mismatch only an error is shown, and unlocked stays false, so the
     * next press checks again.
     */
    private void unlockAdvancedSettings() {
        if (vEditTxtIp.getText().toString().equals(adminPassword)) {

            ((TextView) findViewById(R.id.dialog_one_line_title)).setText(R.string.dialog_title_input_ip);
            vEditTxtIp.setHint("HTTP");
            vEditTxtWsp.setVisibility(View.VISIBLE);

            vEditTxtIp.setText(currentHttpAddress());
            vEditTxtWsp.setText(currentWspAddress());

            vSpinnerDialog.setVisibility(View.VISIBLE);

            mSwFutureRideTimeRestriction.setVisibility(View.VISIBLE);

            unlocked = true;

        } else vEditTxtIp.setError("Wrong password");
    }

    private String currentHttpAddress() {
        if (PreferencesManager.getInstance().hasServerAddresses()) {
            Uri uri = Uri.parse(PreferencesManager.getInstance().getHttpIp());
            return PreferencesManager.getInstance().getHttpIp().substring(uri.getScheme().length() + 3, PreferencesManager.getInstance().getHttpIp().length() - 1);
        } else
            return (!AccessChecker.isTrunkBuild() ? "https://app.dlvr.example/" : "https://trunkapp.dlvr.example/").substring(7, 24);
    }

    /**
     * Same cut as currentHttpAddress; the "wss" scheme has length 3, so stored text starts at
     * index 6.
     */
    private String currentWspAddress() {
        if (PreferencesManager.getInstance().hasServerAddresses()) {
            Uri uri = Uri.parse(PreferencesManager.getInstance().getWsIp());
            return PreferencesManager.getInstance().getWsIp().substring(uri.getScheme().length() + 3, PreferencesManager.getInstance().getWsIp().length() - 1);
        } else
            return (!AccessChecker.isTrunkBuild() ? "wss://wsp.dlvr.example/" : "wss://trunkwsp.dlvr.example/").substring(5, 22);
    }

    /**
     * CLEAR_TASK only takes effect together with NEW_TASK, so the relaunch replaces the app's
     * existing activity stack.
     */
    private void restartApp() {
        Intent mStartActivity = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getContext().startActivity(mStartActivity);
    }

    private void setupServerSpinner() {

        // Arrays.asList writes through to the array, so the swap reorders serverNames itself
        // before the adapter reads it.
        if (AccessChecker.isTrunkBuild()) Collections.swap(Arrays.asList(serverNames), 0, 1);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, serverNames);
        vSpinnerDialog.setAdapter(adapter);
        // Each selection overwrites the fields with that position's preset; the setSelection calls
        // below fire it for the stored server.
        vSpinnerDialog.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: {
                        // Preset servers make the fields read-only; which URL pair is used depends
                        // on the build, matching the swapped names.
                        setEditFieldsEnabled(false);
                        if (!AccessChecker.isTrunkBuild()) {
                            vEditTxtIp.setText("https://app.dlvr.example/");
                            vEditTxtWsp.setText("wss://wsp.dlvr.example/");
                        } else {
                            vEditTxtIp.setText("https://trunkapp.dlvr.example/");
                            vEditTxtWsp.setText("wss://trunkwsp.dlvr.example/");
                        }
                        break;
                    }
                    case 1: {
                        setEditFieldsEnabled(false);
                        if (!AccessChecker.isTrunkBuild()) {
                            vEditTxtIp.setText("https://trunkapp.dlvr.example/");
                            vEditTxtWsp.setText("wss://trunkwsp.dlvr.example/");
                        } else {
                            vEditTxtIp.setText("https://app.dlvr.example/");
                            vEditTxtWsp.setText("wss://wsp.dlvr.example/");
                        }
                        break;

                    }
                    case 2: {
                        vEditTxtIp.setText("https://devapp.dlvr.example/");
                        vEditTxtWsp.setText("wss://devwsp.dlvr.example/");


                        break;

                    }
                    // Custom makes the fields editable; they are cleared only when the stored URL
                    // is not custom, so an existing custom address stays for editing.
                    case 3: {
                        setEditFieldsEnabled(true);
                        if (!ServerUrls.isCustomServerUrl()) {
                            vEditTxtIp.setText("");
                            vEditTxtWsp.setText("");
                        }


                        break;
                    }
                    case 4: {
                        vEditTxtIp.setText("https://app.uxt-02.fleet.example/");
                        vEditTxtWsp.setText("wss://wsp.uxt-02.fleet.example:8081/");
                        break;
                    }
                }
            }

             @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // With no stored addresses no selection is made and the spinner stays at position 0. For
        // example, on a non-trunk build a stored trunk HTTP URL selects position 1, and any
        // unmatched URL falls to custom.
        if (PreferencesManager.getInstance().hasServerAddresses()) {
            if (PreferencesManager.getInstance().getHttpIp().equals(!AccessChecker.isTrunkBuild() ? "https://trunkapp.dlvr.example/" : "https://app.dlvr.example/"))
                vSpinnerDialog.setSelection(1);
            else if (PreferencesManager.getInstance().getHttpIp().equals(!AccessChecker.isTrunkBuild() ? "https://app.dlvr.example/" : "https://trunkapp.dlvr.example/"))
                vSpinnerDialog.setSelection(0);
            else if (PreferencesManager.getInstance().getHttpIp().equals("https://devapp.dlvr.example/"))
                vSpinnerDialog.setSelection(2);
           else if (PreferencesManager.getInstance().getHttpIp().equals("https://app.uxt-02.fleet.example/"))
                vSpinnerDialog.setSelection(4);
            else vSpinnerDialog.setSelection(3);
        }

    }

    @OnClick
    @Override
    public void onClick(View v) {

        // Any other click, such as the close button, only dismisses.
        if (v.getId() == R.id.butt_positive_cancel_order) {

            // the first confirmation only checks the password
            if (!unlocked) {
                unlockAdvancedSettings();
                return;
            }

            String newAddress, newWspAddress;
            vEditTxtIp.setError(null);

            if (vSpinnerDialog.getSelectedItemPosition() == 3) {
                newAddress = ("https://" + vEditTxtIp.getText() + "/").trim();
                newWspAddress = ("wss://" + vEditTxtWsp.getText() + "/").trim();
                PreferencesManager.getInstance().setHttpIp(newAddress);
                PreferencesManager.getInstance().setWsIp(newWspAddress);

                Toast.makeText(getContext(), newAddress + " " + newWspAddress, Toast.LENGTH_LONG).show();
            } else if (vSpinnerDialog.getSelectedItemPosition() == 1 || vSpinnerDialog.getSelectedItemPosition() == 2) {

                // Positions 1 and 2 store the field text as is, which the spinner handler filled
                // with full URLs.
                PreferencesManager.getInstance().setHttpIp(vEditTxtIp.getText().toString());
                PreferencesManager.getInstance().setWsIp(vEditTxtWsp.getText().toString());


            } else if (vSpinnerDialog.getSelectedItemPosition() == 0) {
                // Removing the addresses makes hasServerAddresses report none, so
                // currentHttpAddress falls back to the build default.
                PreferencesManager.getInstance().removeServerAddresses();

            } else if (vSpinnerDialog.getSelectedItemPosition() == 4) {
                PreferencesManager.getInstance().setHttpIp("https://app.uxt-02.fleet.example/");
                PreferencesManager.getInstance().setWsIp("wss://wsp.uxt-02.fleet.example:8081/");
                Toast.makeText(getContext(), "Welcome to Tessel server + ", Toast.LENGTH_SHORT).show();

            }


            // The dialog closes first, then state is cleared and the services are stopped, and
            // only then is the app relaunched.
            dismiss();
            if (AccessChecker.hasAccess(getContext())) {
                PreferencesManager.getInstance().clearPreservingState();
            }

            AppUtils.reset();
            ServiceStopper.stopAllServices(getContext());
            restartApp();

        } else {

            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_with_one_edittext);
        // Binding needs the inflated layout, and every later line here uses the bound views.
        ButterKnife.bind(this);

        vBtnNegativeClick.setText(R.string.button_close);
        vTxtTitle.setText(R.string.dialog_title_input_ip_password);
        vSpinnerDialog.findFocus();
        vEditTxtIp.setHint("input password");
        // The switch shows the inverse of the preference. The bound listener inverts it back, so
        // this initial setChecked writes the same value again.
        mSwFutureRideTimeRestriction.setChecked(!PreferencesManager.getInstance().isFutureRideTimeRestriction());

        // The spinner is set up while still hidden; it appears only after unlocking.
        setupServerSpinner();

    }

    @OnCheckedChanged
    public void onFutureRideRestrictionChange(CompoundButton buttonView, boolean isChecked) {

        PreferencesManager.getInstance().setFutureRideTimeRestriction(!isChecked);
    }

    /**
     * Disabling moves focus off both fields and blocks touch editing, but the spinner handler can
     * still set their text.
     */
    public void setEditFieldsEnabled(boolean isEnabled) {
        if (!isEnabled) {
            vEditTxtIp.clearFocus();
            vEditTxtWsp.clearFocus();

            vSpinnerDialog.findFocus();
        }

        vEditTxtWsp.setClickable(isEnabled);
        vEditTxtWsp.setFocusableInTouchMode(isEnabled);
        vEditTxtIp.setClickable(isEnabled);
        vEditTxtIp.setFocusableInTouchMode(isEnabled);
    }
}
