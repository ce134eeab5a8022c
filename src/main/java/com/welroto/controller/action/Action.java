/*
 * Base type for actions; each reports its OpenTarget through getActionType.
 */
package com.welroto.controller.action;

import com.welroto.model.enums.OpenTarget;

public abstract class Action {

    public abstract OpenTarget getActionType();

}
