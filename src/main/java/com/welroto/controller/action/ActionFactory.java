/*
 * The contract for turning a parsed ActionContainer into an Action.
 */
package com.welroto.controller.action;

public interface ActionFactory {
    Action makeAction(ActionContainer container);
}
