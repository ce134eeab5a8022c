/*
 * Fallback Action for types the factory does not handle, reporting OpenTarget.NOTHING.
 */
package com.welroto.controller.action;

import com.welroto.model.enums.OpenTarget;

public class EmptyAction extends Action {
    @Override
    public OpenTarget getActionType() {
        return OpenTarget.NOTHING;
    }
}
