/*
 * Fallback command that MethodFactoryImpl returns for any action without its own case.
 */
package com.welroto.controller.webview;

import com.welroto.model.enums.PanelAction;

public class EmptyMethod extends Method {
    @Override
    public PanelAction getMethodType() {
        return PanelAction.EMPTY;
    }
}
