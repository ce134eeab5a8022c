package com.welroto.controller.action;

/**
 * Holds an action type and its JSON parameter string, as parsed from a server answer.
 */
public class ActionContainer {
    private String type = "";
    private String params = "";

    public ActionContainer() {

    }

    public String getType() {
        return type;
    }

    public String getParams() {
        return params;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
