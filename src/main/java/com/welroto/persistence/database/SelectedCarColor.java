/*
 * Reads the car color kept in preferences and, when there is one, returns the DB row with the same
 * id, falling back to the preference copy if the DB has none; returns null when preferences hold
 * no color.
 */
package com.welroto.persistence.database;

import com.welroto.model.entity.car.CarColorEntity;
import com.welroto.persistence.preferences.PreferencesManager;

/**
 * Returns the driver's car color, preferring the version stored in DB
 */

public class SelectedCarColor {

    public static CarColorEntity getSelectedCarColor(){
        CarColorEntity colorEntity = PreferencesManager.getInstance().getDriverCarColor();

        if(colorEntity != null){
            // The preference entity only supplies the id used for this lookup.
            CarColorEntity savedColor = DBHandler.getInstance().getCarColor(colorEntity.getId());
            if(savedColor != null){
                return savedColor;
            }else{
                return colorEntity;
            }
        }else {
            return null;
        }
    }
}
