/*
 * Callbacks FeedbackPresenter uses to read input and report the sending state and result.
 */
package com.welroto.controller.mvp;

public interface FeedbackView {

    void showSendError();

    void showSending();

    void showThemeNotSelected();

    void highlightTheme(int index);

    String getComment();

    void onFeedbackSent();

    boolean isCreatorFeedback();

    void onNoActiveOrder();
}
