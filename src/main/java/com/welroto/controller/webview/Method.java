/*
 * Base for the commands MethodFactoryImpl builds; each subclass reports its PanelAction so callers
 * can branch on it.
 */
package com.welroto.controller.webview;

import com.welroto.model.enums.PanelAction;

public abstract class Method {
    public abstract PanelAction getMethodType();
}
