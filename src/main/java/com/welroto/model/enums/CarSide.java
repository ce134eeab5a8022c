/*
 * Lists the five car views: four sides plus the interior.
 */
package com.welroto.model.enums;

public enum CarSide
{
    FRONT_VIEW,
    BACK_VIEW,
    LETF_VIEW,
    RIGHT_VIEW,
    INTERIOR;
}
