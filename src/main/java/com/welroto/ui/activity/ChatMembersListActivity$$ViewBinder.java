/*
 * Binds ChatMembersListActivity's views to its fields through Butter Knife and clears them again.
 * bind hands the work to ViewUnbinder. Its constructor looks up each view by resource id, stores
 * it in the activity's field and attaches a debounced click listener that calls onSupportClicked.
 * unbind must run at most once per bind: it nulls every field, detaches the listener, then rejects
 * any later call.
 */
package com.welroto.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class ChatMembersListActivity$$ViewBinder<T extends ChatMembersListActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {

    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the clicked view so that unbind can undo exactly what the constructor set
   * up.
   */
  protected static class ViewUnbinder<T extends ChatMembersListActivity> implements Unbinder {
    protected T target;

    /**
     * Held apart from target.supportItem so the click listener can still be removed after the
     * activity's field is nulled.
     */
    private View supportItemView;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.vRecyclerChatMembers = finder.findRequiredViewAsType(source, R.id.recylcer_history, "field 'vRecyclerChatMembers'", RecyclerView.class);
      target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_favourite_drivers, "field 'vToolbar'", ButtonToolbar.class);
      target.vTxtEmptyData = finder.findRequiredViewAsType(source, R.id.empty_data_list_fav, "field 'vTxtEmptyData'", TextView.class);
      target.vTxtError = finder.findRequiredViewAsType(source, R.id.textview_error_data, "field 'vTxtError'", TextView.class);
      // The time label is the only optional lookup, so a layout without it leaves the field null;
      // every other lookup throws if its id is missing.
      target.supportChatTimeTv = finder.findOptionalViewAsType(source, R.id.txtview_chat_net_fi_time, "field 'supportChatTimeTv'", TextView.class);
      target.supportChatNameTv = finder.findRequiredViewAsType(source, R.id.txtview_chat_net_fi_name, "field 'supportChatNameTv'", TextView.class);
      target.supportChatLastMessageTv = finder.findRequiredViewAsType(source, R.id.txtview_chat_net_fi_messtext, "field 'supportChatLastMessageTv'", TextView.class);
      target.supportThumbnailView = finder.findRequiredViewAsType(source, R.id.thumbnail_view, "field 'supportThumbnailView'", ImageView.class);
      // One lookup serves both the supportItem field and the click binding, and its description
      // names both for the error message.
      View view = finder.findRequiredView(source, R.id.chat_item_netfi, "field 'supportItem' and method 'onSupportClicked'");
      target.supportItem = (ViewGroup) finder.castView(view, R.id.chat_item_netfi, "field 'supportItem'");
      supportItemView = view;
      // DebouncingOnClickListener ignores clicks that arrive while an earlier click is being
      // handled, so a double tap calls onSupportClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onSupportClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails here with a clear message.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vRecyclerChatMembers = null;
      target.vToolbar = null;
      target.vTxtEmptyData = null;
      target.vTxtError = null;
      target.supportChatTimeTv = null;
      target.supportChatNameTv = null;
      target.supportChatLastMessageTv = null;
      target.supportThumbnailView = null;
      target.supportItem = null;

      supportItemView.setOnClickListener(null);
      supportItemView = null;

      // Cleared last so that the check above marks this unbinder as used.
      this.target = null;
    }
  }
}
