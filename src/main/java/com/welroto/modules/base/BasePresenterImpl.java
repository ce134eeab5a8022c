package com.welroto.modules.base;

import androidx.lifecycle.LifecycleObserver;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base class for mvp presenter.
 * Contains disposables.
 *
 */
public class BasePresenterImpl<VIEW extends LifecycleView> implements Presenter<VIEW>, LifecycleObserver {

    private VIEW view;

    private VIEW attachedView;
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void detachView() {
        // Nothing may have attached a view, so there may be no observer to remove.
        if (attachedView != null) {
            attachedView.getLifecycle().removeObserver(this);
        }
        attachedView = view;
        this.disposables.clear();
    }
}
