/*
 * Static shortcut that deletes all stored card items through DBHandler.
 */
package com.welroto.persistence.database;

public class CardItemCleaner {
    
    public static void clearCardItems() {
        DBHandler.getInstance().clearCardItems();
    }
    
}
