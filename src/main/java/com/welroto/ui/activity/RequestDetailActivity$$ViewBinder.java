package com.welroto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class RequestDetailActivity$$ViewBinder<T extends RequestDetailActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActivityUnbinder(target, finder, source);
    }

    protected static class ActivityUnbinder<T extends RequestDetailActivity> implements Unbinder {
        protected T target;

        protected ActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;


            target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ButtonToolbar.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.mToolbar = null;

            this.target = null;
        }
    }
}
