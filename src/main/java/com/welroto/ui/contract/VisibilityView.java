/*
 * Base contract for toggling visibility and signalling a submit request.
 */
package com.welroto.ui.contract;

public interface VisibilityView {

    void setVisible(boolean visible);

    void onSubmitRequested();
}
