/*
 * Parameterless command that MethodFactoryImpl returns for the STARTCARDBINDING action.
 */
package com.welroto.controller.webview;

import com.welroto.model.enums.PanelAction;

public class StartCardBindingMethod extends Method {

    @Override
    public PanelAction getMethodType() {
        return PanelAction.STARTCARDBINDING;
    }
}
