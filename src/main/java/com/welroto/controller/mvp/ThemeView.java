/*
 * Shows a theme name for FeedbackPresenter.selectTheme.
 */
package com.welroto.controller.mvp;

public interface ThemeView {

    void showThemeName(String name);
}
