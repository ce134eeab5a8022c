/*
 * Two constants that tell a driver apart from a cab station.
 */
package com.welroto.controller.mvp;

public enum  UserType
{
    DRIVER, CABSTATION, ;
}
