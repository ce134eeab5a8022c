/*
 * Connects the search-location dialog's cancel view to its onClickLocationStop handler and removes
 * that link on unbind. bind creates the inner binder, whose constructor looks up the view and
 * attaches a debouncing click listener. unbind may run only once per binder, since a second call
 * throws.
 */
package com.welroto.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

// ButterKnife finds this binder through its class name.
public class SearchLocationDialog$$ViewBinder<T extends SearchLocationDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T dialog, Object source) {
    return new SearchLocationDialogBinder<T>(dialog, finder, source);
  }

  protected static class SearchLocationDialogBinder<T extends SearchLocationDialog> implements
      Unbinder {
    protected T target;

    private View cancelSearchLocationView;

    protected SearchLocationDialogBinder(final T dialog, Finder finder, Object source) {
      this.target = dialog;

      View view;
      // findRequiredView throws with a message naming the quoted method if the layout has no view
      // with this id, so the layout must contain it before binding.
      view = finder.findRequiredView(source, R.id.cancel_search_location, "method 'onClickLocationStop'");
      cancelSearchLocationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          dialog.onClickLocationStop();
        }
      });
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      cancelSearchLocationView.setOnClickListener(null);
      cancelSearchLocationView = null;

      target = null;
    }
  }
}
