/*
 * Wires the language row holder. A single view, the checkbox found by id, is both the vTxtLanguage
 * field and the click target that calls onLanguageClick through a debouncing listener. unbind
 * clears the field, removes the listener and forgets the view and target; calling it twice throws.
 */
package com.welroto.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class LanguagesAdapter$LanguageHolder$$ViewBinder<T extends LanguagesAdapter.LanguageHolder>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new LanguageHolderUnbinder<>(target, finder, source);
  }

  protected static class LanguageHolderUnbinder<T extends LanguagesAdapter.LanguageHolder>
          implements Unbinder {
    protected T target;

    private View containerView;

    protected LanguageHolderUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.textview_language, "field 'vTxtLanguage' and method 'onLanguageClick'");
      // Casts the same view to the field's type; if the types do not match, an error naming the
      // field is raised.
      target.vTxtLanguage = finder.castView(view, R.id.textview_language, "field 'vTxtLanguage'");
      // Kept so that unbind can remove the listener.
      containerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLanguageClick();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vTxtLanguage = null;

      containerView.setOnClickListener(null);
      containerView = null;

      this.target = null;
    }
  }
}
