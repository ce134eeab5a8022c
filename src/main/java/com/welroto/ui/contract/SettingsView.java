package com.welroto.ui.contract;

/**
 * Settings screens get both the visibility and the progress callbacks on top of their own.
 */
public interface SettingsView extends VisibilityView, ProgressView {

    void onReset();

    void setDuration(long value);

    void showMessage(String message);

    void onRefresh();

    void setSelected(boolean b);
}
