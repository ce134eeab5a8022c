/*
 * Parameterless web panel command that MethodFactoryImpl returns for the CLOSEVIEW action.
 */
package com.welroto.controller.webview;

import com.welroto.model.enums.PanelAction;

public class CloseViewMethod extends Method {
    @Override
    public PanelAction getMethodType() {
        return PanelAction.CLOSEVIEW;
    }
}
