/*
 * Offers three theme choices as radio buttons and stores the chosen mode through LocaleUtils.
 * onCreate checks the button for the stored mode before it attaches the listener. A real change
 * saves the new mode and sends an app-only broadcast so open screens restart.
 */
package com.welroto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.ThemeHelper;
import com.welroto.util.LocaleUtils;
import com.netfi.delivery.courier.R;

/**
 * Lets the user choose the light theme, the dark theme, or the dark theme at night only. The
 * choice is stored at once and every open screen restarts in the new theme.
 */
public class ChooseThemeActivity extends BaseAutoAssignActivity {

    /**
     * Receivers must match this exact action string; the broadcast is limited to this app's
     * package when sent.
     */
    private static final String ACTION_UPDATE_THEME = "com.welroto.driver.ChooseThemeActivity.update.theme";

    /**
     * These values go through LocaleUtils.saveThemeMode and come back from getThemeMode, so they
     * must stay the same for stored choices to map to the right button.
     */
    private static final int MODE_LIGHT = 1;
    private static final int MODE_DARK = 2;
    private static final int MODE_AUTO = 3;

    public static Intent createIntent(Context context) {
        return new Intent(context, ChooseThemeActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_choose_theme);

        ButtonToolbar vToolbar = findViewById(R.id.toolbar_choose_theme);
        vToolbar.setNavigationOnClickListener(view -> onBackPressed());

        RadioGroup vRadioGroupTheme = findViewById(R.id.radio_group_theme);
        // The stored mode is checked before the listener is set, so this first check cannot
        // trigger onThemeChosen.
        vRadioGroupTheme.check(getButtonId(LocaleUtils.getThemeMode()));
        vRadioGroupTheme.setOnCheckedChangeListener((group, checkedId) -> onThemeChosen(checkedId));
    }

    private int getButtonId(int mode) {
        switch (mode) {
            case MODE_LIGHT:
                return R.id.radio_theme_light;
            case MODE_DARK:
                return R.id.radio_theme_dark;
            // Any stored value other than 1 or 2, including an unknown one, shows the auto button.
            default:
                return R.id.radio_theme_auto;
        }
    }

    private void onThemeChosen(int checkedId) {
        int mode;
        if (checkedId == R.id.radio_theme_light) {
            mode = MODE_LIGHT;
        } else if (checkedId == R.id.radio_theme_dark) {
            mode = MODE_DARK;
        } else {
            mode = MODE_AUTO;
        }
        // Picking the mode already stored does nothing, so no broadcast is sent and no screen
        // restarts.
        if (mode == LocaleUtils.getThemeMode()) {
            return;
        }
        LocaleUtils.saveThemeMode(mode);
        // Every BaseAutoAssignActivity, this one included, restarts itself on this broadcast.
        sendBroadcast(new Intent(ACTION_UPDATE_THEME).setPackage(getPackageName()));
    }
}
