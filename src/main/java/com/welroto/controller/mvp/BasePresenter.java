package com.welroto.controller.mvp;

/**
 * Two lifecycle hooks. PhoneInputPresenter inherits them as well.
 */
public interface BasePresenter

{
    void start();

    void stop();
}
