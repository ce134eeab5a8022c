/*
 * Connects a LanguageDialog to its layout. bind creates a binding that finds the language list,
 * progress bar and button row by id and writes them into the dialog's fields. It then attaches
 * click listeners to the OK and cancel buttons, which call back into the dialog. The binding keeps
 * its own references to both buttons so that unbind can detach their listeners. Because unbind
 * clears the dialog's fields and its own target, a second unbind call throws.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class LanguageDialog$$ViewBinder<T extends LanguageDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new LanguageDialogBinding<>(target, finder, source);
  }

  protected static class LanguageDialogBinding<T extends LanguageDialog> implements Unbinder {
    protected T target;

    /**
     * The cancel button, kept only so that unbind can remove its click listener.
     */
    private View viewCancelSelect;

    /**
     * The OK button, kept only so that unbind can remove its click listener.
     */
    private View viewSelectLanguage;

    protected LanguageDialogBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails at bind time if the id is missing or the view has another type,
      // and the quoted string names the field in that error.
      target.vRecyclerLanguagesList = finder.findRequiredViewAsType(source, R.id.recycler_languages_list, "field 'vRecyclerLanguagesList'", RecyclerView.class);
      target.vProgressBar = finder.findRequiredViewAsType(source, R.id.progress_circular_languages_list, "field 'vProgressBar'", ProgressBar.class);
      target.vLayoutButtons = finder.findRequiredViewAsType(source, R.id.container_languages_dialog_butt, "field 'vLayoutButtons'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.button_select_language, "method 'onButtonOkClick'");
      viewSelectLanguage = view;
      // The debouncing listener drops taps that arrive in quick succession, so a double tap on OK
      // does not save and notify twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onButtonOkClick();
        }
      });
      view = finder.findRequiredView(source, R.id.button_cancel_select, "method 'onButtonCancelClick'");
      viewCancelSelect = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onButtonCancelClick();
        }
      });
    }

    @Override
    public void unbind() {
      // A null target means the binding is already cleared, so a repeated unbind is reported
      // rather than ignored.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target.vRecyclerLanguagesList = null;
      target.vProgressBar = null;
      target.vLayoutButtons = null;

      // Removing the listeners stops the buttons from holding the anonymous listeners, which
      // reference the dialog.
      viewSelectLanguage.setOnClickListener(null);
      viewSelectLanguage = null;
      viewCancelSelect.setOnClickListener(null);
      viewCancelSelect = null;

      this.target = null;
    }
  }
}
