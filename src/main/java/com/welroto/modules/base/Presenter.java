package com.welroto.modules.base;

/**
 * Base interface for presenter of View
 *
 */
public interface Presenter<VIEW extends LifecycleView> {

    /**
     * Calls when View is destroyed
     */
    void detachView();
}
