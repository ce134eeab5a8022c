/*
 * Hand-written ButterKnife binder for BaseBlackListActivity: bind returns an unbinder whose
 * constructor looks up the toolbar, list and error text by id and assigns them to the activity's
 * fields, and unbind later clears those same fields exactly once.
 */
package com.welroto.ui.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class BaseBlackListActivity$$ViewBinder <T extends BaseBlackListActivity> implements ViewBinder<T>  {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BlacklistUnbinder<T>(target, finder, source);
    }

    protected static class BlacklistUnbinder <T extends BaseBlackListActivity> implements Unbinder {

        protected T target;

        protected BlacklistUnbinder(T target, Finder finder, Object source){
            this.target = target;

            // findRequiredViewAsType fails when the view is missing or has another type, so the
            // layout must be set before binding; the quoted field names appear in that error.
            target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_blacklist_drivers, "field 'vToolbar'", ButtonToolbar.class);
            target.vRecyclerFavourites = finder.findRequiredViewAsType(source, R.id.recycler_blacklist, "field 'vRecyclerFavourites'", RecyclerView.class);
            target.vTxtErrorList = finder.findRequiredViewAsType(source, R.id.textview_error_blacklist, "field 'vTxtErrorList'", TextView.class);
        }

        @Override
        public void unbind(){
            T target = this.target;
            // A second unbind throws, because the first one sets target to null.
            if (target==null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.vToolbar = null;
                target.vRecyclerFavourites = null;
                target.vTxtErrorList = null;

                this.target = null;
            }
        }
    }
}
