/*
 * Builds the list of car photo slots. Each slot gets its side, the matching empty and uploaded
 * icons, and whether a file exists at a stored photo path. The constructor adds one slot, for the
 * first CarSide constant, and the two switch helpers map a side to its drawables.
 */
package com.welroto.model.entity;

import com.welroto.entitylists.EntityList;
import com.welroto.model.enums.CarSide;
import com.welroto.photo.AppUtils;
import com.netfi.delivery.courier.R;

public class RegCarPhotoListEntity extends EntityList<RegCarPhotoEntity> {

    public RegCarPhotoListEntity() {
        RegCarPhotoEntity photo = new RegCarPhotoEntity();
        // Only the first constant of CarSide gets a slot here.
        CarSide sideCar = CarSide.values()[0];
        photo.setType(sideCar);
        photo.setCarPhotoEmpty(getCarEmptyIcon(sideCar));
        photo.setCarPhotoUploaded(getCarUploadedIcon(sideCar));
        // The slot counts as filled if a file exists at either the first car photo path or the
        // first general photo path.
        photo.setPhotoExist(AppUtils.isFileExists(AppUtils.carPhotoPaths[0]) || AppUtils.isFileExists(AppUtils.photoPaths[0]));
        // list is the collection inherited from EntityList.
        list.add(photo);
    }

    /**
     * BACK_VIEW, LETF_VIEW, RIGHT_VIEW and INTERIOR have their own icons. Every other side falls
     * through to the front icon.
     */
    private int getCarEmptyIcon(CarSide side) {
        switch (side) {
            case BACK_VIEW:
                return R.drawable.car_back_empty;
            case LETF_VIEW:
                return R.drawable.car_left_empty;
            case RIGHT_VIEW:
                return R.drawable.car_right_empty;
            case INTERIOR:
                return R.drawable.car_salon_empty;
            default:
                return R.drawable.car_front_empty;
        }
    }

    /**
     * Mirrors getCarEmptyIcon with the uploaded variants, so both helpers must cover the same
     * sides.
     */
    private int getCarUploadedIcon(CarSide side) {
        switch (side) {
            case BACK_VIEW:
                return R.drawable.car_back_uploaded;
            case LETF_VIEW:
                return R.drawable.car_left_uploaded;
            case RIGHT_VIEW:
                return R.drawable.car_right_uploaded;
            case INTERIOR:
                return R.drawable.car_salon_uploaded;
            default:
                return R.drawable.car_front_uploaded;
        }
    }
}
