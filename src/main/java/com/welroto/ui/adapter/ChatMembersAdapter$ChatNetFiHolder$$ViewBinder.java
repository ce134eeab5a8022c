/*
 * Looks up the four views of a chat-member row by resource id, checks each one's type, and stores
 * it in the holder's fields, then returns an unbinder that later clears those same fields. All
 * lookups happen in the unbinder's constructor. A layout missing any of the ids therefore fails as
 * soon as bind is called, not when the field is first used.
 */
package com.welroto.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class ChatMembersAdapter$ChatNetFiHolder$$ViewBinder<T extends ChatMembersAdapter.ChatNetFiHolder> implements ViewBinder<T>
{
	@Override
	public Unbinder bind(Finder finder, T target, Object source)
	{
		return new ChatNetFiHolderUnbinder<>(target, finder, source);
	}

	protected static class ChatNetFiHolderUnbinder<T extends ChatMembersAdapter.ChatNetFiHolder> implements Unbinder
	{
		protected T target;

		protected ChatNetFiHolderUnbinder(T target, Finder finder, Object source)
		{
			this.target = target;

			target.vImageAvatarNetFi = finder.findRequiredViewAsType(source, R.id.thumbnail_view, "field 'vImageAvatarNetFi'", ImageView.class);
			target.vTxtNameNetFi = finder.findRequiredViewAsType(source, R.id.txtview_chat_net_fi_name, "field 'vTxtNameNetFi'", TextView.class);
			target.vTxtLastMessNetFi = finder.findRequiredViewAsType(source, R.id.txtview_chat_net_fi_messtext, "field 'vTxtLastMessNetFi'", TextView.class);
			target.vTxtTimeNetFi = finder.findRequiredViewAsType(source, R.id.txtview_chat_net_fi_time, "field 'vTxtTimeNetFi'", TextView.class);
		}

		@Override
		public void unbind()
		{
			// A second call finds target already null and throws, so unbind may run only once per
			// bind.
			if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

			this.target.vImageAvatarNetFi = null;
			this.target.vTxtNameNetFi = null;
			this.target.vTxtLastMessNetFi = null;
			this.target.vTxtTimeNetFi = null;
			this.target = null;
		}
	}
}
