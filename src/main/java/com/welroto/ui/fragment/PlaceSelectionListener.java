/*
 * Callback that receives the PlaceEntity a user chose.
 */
package com.welroto.ui.fragment;

import com.welroto.model.entity.PlaceEntity;

public interface PlaceSelectionListener {

    void onPlaceSelected(PlaceEntity place);

}
