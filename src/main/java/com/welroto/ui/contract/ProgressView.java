/*
 * Pair of calls to show and hide a progress indicator.
 */
package com.welroto.ui.contract;

public interface ProgressView {

    void hideProgress();

    void showProgress();
}
