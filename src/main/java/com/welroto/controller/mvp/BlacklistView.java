/*
 * Screen-level callbacks for the blacklist: list states, error, image and selected id.
 */
package com.welroto.controller.mvp;

public interface BlacklistView
{
    void showEmpty();
    void showList();
    void showLoading();
    void showError();
    void showImage(String imageResource);
    void showId(long id);
}
