/*
 * Turns a MethodContainer into a typed Method by mapping its method string to a PanelAction and,
 * for two of the actions, parsing the params text as JSON.
 */
package com.welroto.controller.webview;

import com.google.gson.Gson;
import com.welroto.model.enums.PanelAction;

public class MethodFactoryImpl implements MethodFactory {
    @Override
    public Method makeMethod(MethodContainer container) {
        PanelAction action = PanelAction.getEnum(container.getMethod());
        switch (action){
            case OPENPASSENGERS:{
                // Gson fills the new object from the params JSON by field name, so a
                // highlightedCustomerId key sets that field. OPENCOLLEAGUES works the same way
                // with highlightedDriverId.
                return new Gson().fromJson(container.getParams(), OpenPassengersMethod.class);
            }
            case OPENCOLLEAGUES:{
                return new Gson().fromJson(container.getParams(), OpenColleaguesMethod.class);
            }
            case CLOSEVIEW:{
                return new CloseViewMethod();
            }
            case STARTCARDBINDING:{
                return new StartCardBindingMethod();
            }
            // Any other action value, including ones that have a class but no case here, yields an
            // EmptyMethod.
            default:{
                return new EmptyMethod();
            }
        }
    }
}
