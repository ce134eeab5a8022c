/*
 * Builds an Action from an ActionContainer according to its type. WEBVIEW parses the JSON params
 * into a WebViewAction with Gson, and any other type yields an EmptyAction.
 */
package com.welroto.controller.action;

import com.google.gson.Gson;
import com.welroto.model.enums.OpenTarget;

public class ActionFactoryImpl implements ActionFactory {
    @Override
    public Action makeAction(ActionContainer wrapper) {
        Action action;
        switch (OpenTarget.getEnum(wrapper.getType())) {
            case WEBVIEW:
                // Gson ignores JSON fields that have no matching field, so only source is taken
                // from params.
                action = new Gson().fromJson(wrapper.getParams(), WebViewAction.class);
                break;
            default:
                action = new EmptyAction();
        }
        return action;
    }
}
