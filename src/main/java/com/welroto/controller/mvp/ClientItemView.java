/*
 * Row callbacks for one blacklist entry. setVisibility takes an Android View visibility constant.
 */
package com.welroto.controller.mvp;

public interface ClientItemView
{
    void showName(String name);
    void showId(long id);
    void showImage(String imageName);
    void showDefaultImage();
    void setVisibility(int visibility);
}
