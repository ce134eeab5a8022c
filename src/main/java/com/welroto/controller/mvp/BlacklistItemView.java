/*
 * Row callbacks for the selected blacklist entry, including loading, error and removal feedback.
 */
package com.welroto.controller.mvp;

public interface BlacklistItemView
{
    void showError();
    void showImage(String imageName);
    void showName(String name);
    void showCarInfo(String carInfo);
    void showId(long id);
    void showLoading();
    void onRemoved();
}
