/*
 * Binds the registration toolbar of any AbstractRegDriverFragment subclass to the view with its id
 * and clears the field again on unbind.
 */
package com.welroto.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class AbstractRegDriverFragment$$ViewBinder<T extends AbstractRegDriverFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder viewFinder, T target, Object source) {
    return new RegDriverFragmentBinding<>(target, viewFinder, source);
  }

  /**
   * Being protected and static, this binding can be extended by binders of subclasses that add
   * their own views.
   */
  protected static class RegDriverFragmentBinding<T extends AbstractRegDriverFragment> implements Unbinder {
    protected T target;

    protected RegDriverFragmentBinding(T target, Finder finder, Object source) {
      this.target = target;
      target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_registration, "field 'vToolbar'", ButtonToolbar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because the first call nulls the target, a second unbind throws instead of silently doing
      // nothing.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        target.vToolbar = null;
        this.target = null;
      }
    }
  }
}
