package com.welroto.model.entity;

import android.text.TextUtils;

/**
 * A feedback subject: the id sent to the server and the title shown to the user.
 */
public class FeedbackTheme {

    private int id;
    private String themeName;

    public FeedbackTheme(int id, String themeName) {
        this.id = id;
        this.themeName = themeName;
    }

    public int getId() {
        return id;
    }

    public String getThemeName() {
        return themeName;
    }

    public boolean hasThemeName() {
        return !TextUtils.isEmpty(themeName);
    }
}
