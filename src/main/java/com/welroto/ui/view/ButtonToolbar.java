package com.welroto.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.MenuRes;
import androidx.appcompat.widget.Toolbar;

/**
 * The app's toolbar; screens swap its action menu by resource id.
 */
public class ButtonToolbar extends Toolbar {

    public ButtonToolbar(Context context) {
        super(context);
    }

    public ButtonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the current menu with the one inflated from menuRes.
     */
    public void setMenu(@MenuRes int menuRes) {
        clearMenu();
        inflateMenu(menuRes);
    }

    public void clearMenu() {
        getMenu().clear();
    }
}
