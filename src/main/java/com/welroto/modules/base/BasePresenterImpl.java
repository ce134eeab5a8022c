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
        // Requires an attached view: attachedView is used here without a null check.
        attachedView.getLifecycle().removeObserver(this);
        attachedView = view;
        this.disposables.clear();
    }
}
