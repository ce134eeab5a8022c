/*
 * EntityList of CurrencyEntity items with no added behavior.
 */
package com.welroto.entitylists;

import com.welroto.model.entity.CurrencyEntity;

public class CurrencyList extends EntityList<CurrencyEntity> {
    public CurrencyList() {
    }
}
