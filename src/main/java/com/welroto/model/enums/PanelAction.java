/*
 * Lists panel actions; getEnum parses a name case-insensitively and returns EMPTY for any unknown
 * name.
 */
package com.welroto.model.enums;

public enum PanelAction
{
    /**
     * Panel Passengers
     */
    OPENPASSENGERS,
    /**
     * Panel Colleagues
     */
    OPENCOLLEAGUES,
    /**
     * Close View
     */
    CLOSEVIEW,
    /**
     * Start card binding
     */
    STARTCARDBINDING,
    /**
     * Empty
     */
    EMPTY;

    public static PanelAction getEnum(String value) {
        try {
            // A null value throws NullPointerException from toUpperCase, which the catch does not
            // cover.
            return PanelAction.valueOf(value.toUpperCase());
        }
        catch (IllegalArgumentException e) {
            return EMPTY;
        }
    }
}
