/*
 * Reports whether each of two driver document records is complete. A record counts only if its
 * text field on the driver entity is non-empty and AppUtils.imageExists finds its image file.
 */
package com.welroto.driver;

import com.welroto.model.entity.DriverEntity;
import com.welroto.photo.AppUtils;

public class DriverDocuments {

    private final DriverEntity driver;

    public DriverDocuments(DriverEntity driver) {
        this.driver = driver;
    }

    public boolean hasRegistrationPhoto() {
        // Pairs the registration address with "licenceIglow.jpg"; a null or empty address returns
        // false before the file is checked.
        return driver.getRegistrationAddress() != null
                && !driver.getRegistrationAddress().isEmpty()
                && AppUtils.imageExists("licenceIglow.jpg");
    }

    public boolean hasDocumentPhoto() {
        return driver.getDocumentNumber() != null
                && !driver.getDocumentNumber().isEmpty()
                && AppUtils.imageExists("licenceTaxiIglow.jpg");
    }
}
