/*
 * Holds the list of feedback themes and the user's choice, and sends feedback for the active
 * order. The views are attached through setters and detached by setting them to null, and
 * setSelectedTheme must come before submitFeedback. submitFeedback first checks for an active
 * order, then for a selection, and sends either the plain request or the one carrying the order
 * creator's id. Answers of type SEND_LEAVE_FEEDBACK are checked with isOk; other types are
 * ignored.
 */
package com.welroto.controller.mvp;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.FeedbackTheme;
import com.welroto.model.enums.RequestType;
import com.welroto.netcore.http.RequestBuilder;

import java.util.List;

public class FeedbackPresenter implements RequestBuilder.RequestCallback {

    private List<FeedbackTheme> themes;
    private FeedbackTheme selectedTheme;
    private ThemeView themeView;
    private FeedbackView feedbackView;
    /**
     * -1 means no theme has been chosen. submitFeedback checks this index rather than
     * selectedTheme.
     */
    private int selectedIndex = -1;

    public FeedbackPresenter(List<FeedbackTheme> themes)
    {
        this.themes = themes;
    }

    public int getThemeCount() {
        return themes.size();
    }

    public String getSelectedThemeName() {
        // Returns "" when nothing is selected or the selected theme has no name.
        return selectedTheme != null && selectedTheme.hasThemeName() ? selectedTheme.getThemeName() : "";
    }

    public void selectTheme(int index)
    {
        // Only shows the name; the selection changes through setSelectedTheme.
        FeedbackTheme theme = themes.get(index);
        themeView.showThemeName(theme.getThemeName());
    }

    public void setSelectedTheme(int index)
    {
        selectedIndex = index;
        selectedTheme = themes.get(index);
        feedbackView.highlightTheme(index);
    }

    public void submitFeedback()
    {
        // The active order is checked before the selection, so with no order the theme message
        // never appears.
        if(!ActiveOrder.getInstance().hasActiveOrder())
        {
            feedbackView.onNoActiveOrder();
            return;
        }
        long orderId = ActiveOrder.getInstance().getRequestId();
        if(selectedIndex == -1)
        {
            feedbackView.showThemeNotSelected();
            return;
        }
        int themeId = selectedTheme.getId();
        String feedback = feedbackView.getComment();
        boolean isCreator = feedbackView.isCreatorFeedback();
        RequestBuilder builder = new RequestBuilder(this);
        // The creator variant also sends the order creator's id from ActiveOrder.
        if(isCreator)
        {
            builder.buildSendLeaveFeedbackWithTime(orderId, themeId, feedback, ActiveOrder.getInstance().getOrderCreatorId());
        }
        else
        {
            builder.buildSendLeaveFeedback(orderId, themeId, feedback);
        }
    }

    public void setThemeView(ThemeView themeView) {
        this.themeView = themeView;
    }

    public void setFeedbackView(FeedbackView feedbackView) {
        this.feedbackView = feedbackView;
    }

    public void detachThemeView()
    {
        themeView = null;
    }

    public void detachFeedbackView()
    {
        feedbackView = null;
    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int code) {
        // Any failure code shows the same send error.
        feedbackView.showSendError();
    }

    @Override
    public void onAnswerGetSucceeded(String response, RequestType requestType) {
        switch (requestType)
        {
            case SEND_LEAVE_FEEDBACK:
                ApiResponseParser parser = new ApiResponseParser();
                if(parser.isOk(response))
                {
                    feedbackView.onFeedbackSent();
                }
                else
                {
                    feedbackView.showSendError();
                }
                break;
        }
    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {
        feedbackView.showSending();
    }
}
