/*
 * Wires the promo action holder. The constructor looks up the title, description and checkbox
 * views by id in the source and stores them in the holder's fields, and unbind sets those fields
 * and the stored target to null. No click listeners are attached here, and a second unbind throws
 * because the target is already null.
 */
package com.welroto.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class PromoActionListAdapter$PromoActionViewHolder$$ViewBinder<T extends PromoActionListAdapter$PromoActionViewHolder>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PromoActionViewHolderUnbinder<>(target, finder, source);
  }

  protected static class PromoActionViewHolderUnbinder<T extends PromoActionListAdapter$PromoActionViewHolder>
          implements Unbinder {
    protected T target;

    protected PromoActionViewHolderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing view, or one of another class, raises an error naming the field in the quoted
      // text.
      target.vTxtPromoTitle = finder.findRequiredViewAsType(source, R.id.textview_promo_item_title, "field 'vTxtPromoTitle'", TextView.class);
      target.vTxtPromoDescription = finder.findRequiredViewAsType(source, R.id.textview_promo_item_description, "field 'vTxtPromoDescription'", TextView.class);
      target.vChkBoxPromoItem = finder.findRequiredViewAsType(source, R.id.checkbox_promo_item, "field 'vChkBoxPromoItem'", CheckBox.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vTxtPromoTitle = null;
      target.vTxtPromoDescription = null;
      target.vChkBoxPromoItem = null;

      this.target = null;
    }
  }
}
