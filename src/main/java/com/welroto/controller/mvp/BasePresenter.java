package com.welroto.controller.mvp;

/**
 * Two lifecycle hooks. ProfileView inherits them as well.
 */
public interface BasePresenter

{
    void start();

    void stop();
}
