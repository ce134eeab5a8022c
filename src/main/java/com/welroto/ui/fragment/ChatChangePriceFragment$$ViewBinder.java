/*
 * Binds ChatChangePriceFragment's chat RecyclerView to the view with its id, clears the field on
 * unbind, and throws if unbind is called a second time.
 */
package com.welroto.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class ChatChangePriceFragment$$ViewBinder<T extends ChatChangePriceFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder viewFinder, T target, Object source) {
    return new ChangePriceFragmentBinding<>(target, viewFinder, source);
  }

  protected static class ChangePriceFragmentBinding<T extends ChatChangePriceFragment> implements Unbinder {
    protected T target;

    /**
     * The target is kept so that unbind can clear the field and mark the binding as used.
     */
    protected ChangePriceFragmentBinding(T target, Finder finder, Object source) {
      this.target = target;
      target.vRecyclerChat = finder.findRequiredViewAsType(source, R.id.recyclerview_chat_view, "field 'vRecyclerChat'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        target.vRecyclerChat = null;
        this.target = null;
      }
    }
  }
}
