/*
 * Connects the chat screen's view fields and its send-button click to the inflated layout, and
 * later disconnects them. The bind call does all of the lookup work in the BindingUnbinder
 * constructor. That constructor assigns each view to the matching field on the activity and
 * attaches a debounced click listener that calls onSendClick. The unbinder keeps the activity and
 * the send button so that unbind can null the fields and detach the listener. Calling unbind a
 * second time throws.
 */
package com.welroto.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class BaseChatActivity$$ViewBinder<T extends BaseChatActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Every lookup happens inside the constructor, so a required view missing from the layout
    // fails right here at bind time.
    return new BaseChatActivity$$ViewBinder.BindingUnbinder(target, finder, source);
  }

  protected static class BindingUnbinder<T extends BaseChatActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the activity field so that unbind can still remove the listener after the
     * field has been nulled.
     */
    private View sendButtonView;

    protected BindingUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.vRcViewForChat = finder.findRequiredViewAsType(source, R.id.recycleview_for_chat, "field 'vRcViewForChat'", RecyclerView.class);
      target.vEditMessageText = finder.findRequiredViewAsType(source, R.id.edittxt_chat_message, "field 'vEditMessageText'", EditText.class);
      target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_chat, "field 'vToolbar'", ButtonToolbar.class);
      target.vTxtErrorLoadingHistory = finder.findRequiredViewAsType(source, R.id.textview_error_label, "field 'vTxtErrorLoadingHistory'", TextView.class);
      target.vTxtTitle = finder.findRequiredViewAsType(source, R.id.textview_title_toolbar_chat, "field 'vTxtTitle'", AppCompatTextView.class);
      View view;
      // The send button is looked up once as a plain View because the same object is both cast
      // into the Button field and given the click listener.
      view = finder.findRequiredView(source, R.id.button_send_message, "field 'vBtnSendMessage' and method 'onSendClick'");
      target.vBtnSendMessage = (Button) finder.castView(view, R.id.button_send_message, "field 'vBtnSendMessage'");
      sendButtonView = view;
      // The debouncing listener drops a click that arrives while an earlier click is still being
      // handled, so a fast double tap does not call onSendClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onSendClick();
        }
      });

      target.vPrBarGetHistory = finder.findRequiredViewAsType(source, R.id.progressbar_circular_get_chat, "field 'vPrBarGetHistory'", ProgressBar.class);
      target.mTvMessageLabel = finder.findRequiredViewAsType(source, R.id.tv_message_label_chat, "field 'mTvMessageLabel'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared at the end of unbind, so a second call reaches this check and throws
      // instead of nulling the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vRcViewForChat = null;
      target.vEditMessageText = null;
      target.vToolbar = null;
      target.vTxtErrorLoadingHistory = null;
      target.vTxtTitle = null;
      target.vBtnSendMessage = null;
      target.vPrBarGetHistory = null;
      target.mTvMessageLabel = null;

      // Detaching the listener removes the button's reference to the activity held by the
      // anonymous click handler.
      sendButtonView.setOnClickListener(null);
      sendButtonView = null;

      this.target = null;
    }
  }
}
