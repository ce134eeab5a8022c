package com.welroto.ui.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welroto.entitylists.ContactChatList;
import com.welroto.model.entity.ContactChatEntity;
import com.welroto.netcore.http.ImageLoader;
import com.welroto.util.ThemeUtils;
import com.netfi.delivery.courier.R;

/**
 * Lists chat partners. When the first entry has user type "channel", row 0 uses the channel layout
 * and every other row uses the member layout.
 */
public class ChatMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private ContactChatList chatList;
	private OnChatMemberActionListener listener;
	String currentUserId;

	public ChatMembersAdapter(ContactChatList contactChatList, OnChatMemberActionListener onChatMemberActionListener, String currentUserId)
	{
		chatList = contactChatList;
		listener = onChatMemberActionListener;
		this.currentUserId = currentUserId;
	}

	/**
	 * True only for a non-empty list whose first entry has user type "channel". An empty list
	 * gives false instead of failing on get(0).
	 */
	public boolean isChannelChat()
	{
		return !chatList.isEmpty() && (chatList.getList().get(0).getTypeOfUser().equals("channel"));
	}

	/**
	 * Applies a last-message update carried in intent extras. It does nothing when there are no
	 * extras, no "lastMessage" key, or "ContactNumInList" is not below the list size. A missing
	 * index reads as 0.
	 */
	public void handleChatUpdate(Intent intent)
	{
		if (intent.getExtras() == null)
			return;
		if (intent.getExtras().containsKey("lastMessage"))
		{
			int number = intent.getExtras().getInt("ContactNumInList");
			if (chatList.getSize() > number)
			{
				chatList.getEntity(number).setLastMessage(intent.getExtras().getString("lastMessage"));
				// Any "newMessageHas" extra moves the entry to the start; only the key's presence
				// is checked, not its value.
				if (intent.hasExtra("newMessageHas"))
					chatList.moveToStart(number);
				notifyItemChanged(number);
			}
		}
	}

	/**
	 * key is treated as a list position, not an id. Later rows are rebound because item click
	 * listeners capture the position at bind time.
	 */
	public void removeMember(int key)
	{
		chatList.removeEntity(key);
		notifyItemRemoved(key);
		notifyItemRangeChanged(key, chatList.getSize()); //so that all items under key will rebind
	}

	@Override
	public int getItemCount()
	{
		return chatList.getSize();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos)
	{
		final ContactChatEntity entity = chatList.getEntity(pos);

		if (viewHolder instanceof ChatNetFiHolder)
		{
			ChatNetFiHolder holder = (ChatNetFiHolder) viewHolder;
			holder.setName(entity.getSupportTitle());
			holder.setLastMessage(entity.getLastMessage());
			// Both branches set a style because a recycled holder may come from a row in the other
			// state.
			if (entity.getNewMessCount() > 0)
				holder.setUnreadStyle();
			else
				holder.setReadStyle();
			// Messages from today show a time string, older ones a date string.
			if (entity.isToday())
				holder.setTime(entity.getLastMessageTimeString());
			else
				holder.setTime(entity.getLastMessageDateString());
			// The click reports the position captured here, not the holder's current adapter
			// position.
			holder.setItemClickListener(pos);
		}
		else
		{
			MemberViewHolder holder = (MemberViewHolder) viewHolder;
			// GONE rather than INVISIBLE, so the icon takes no space for members who are not
			// drivers.
			holder.setDriverVisibility(entity.isFromDriverToDriver(currentUserId) ? View.VISIBLE : View.GONE);
			// Members without a name fall back to a formatted label built from their id.
			if (entity.hasName())
				holder.setName(entity.getName());
			else
				holder.setName(holder.itemView.getContext().getString(R.string.label_client_formatted, entity.getId()));
			holder.setLastMessage(entity.getLastMessage());
			// Without an avatar name, the default avatar is resolved from the current theme
			// attribute.
			if (entity.hasAvatarName())
			{
				holder.loadAvatar(entity.getAvatarName());
				holder.setAvatarClickListener(entity.getAvatarName());
			}
			else
				holder.setAvatarResource(ThemeUtils.resolveResourceId(holder.avatarView.getContext(), R.attr.icChatDefaultAvatar));
			if (entity.getNewMessCount() > 0)
				holder.setUnreadStyle();
			else
				holder.setReadStyle();
			if (entity.isToday())
				holder.setTime(entity.getLastMessageTimeString());
			else
				holder.setTime(entity.getLastMessageDateString());
			holder.setItemClickListener(pos);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		// A type 0 whose first entry is not a channel falls through to the member layout.
		if(viewType == 0 && isChannelChat())
		{
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_netfi, viewGroup, false);
			return new ChatNetFiHolder(view);
		}
		else
		{
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_members, viewGroup, false);
			return new MemberViewHolder(view);
		}
	}

	// the position serves as view type, so only the first item can become the channel item
	@Override
	public int getItemViewType(int position)
	{
		return position;
	}

	/**
	 * Holder for ordinary member rows. Its views are looked up by id rather than injected by
	 * ButterKnife.
	 */
	protected class MemberViewHolder extends RecyclerView.ViewHolder
	{
		private TextView nameView;
		private ImageView driverIconView;
		private TextView messageView;
		private ImageView avatarView;
		private TextView timeView;

		public MemberViewHolder(View itemView)
		{
			super(itemView);
			avatarView = itemView.findViewById(R.id.imgview_chat_member);
			nameView = itemView.findViewById(R.id.txtview_chat_member_name);
			messageView = itemView.findViewById(R.id.txtview_chat_member_messtext);
			timeView = itemView.findViewById(R.id.txtview_chat_member_time);
			driverIconView = itemView.findViewById(R.id.imgview_is_driver);
		}

		void setAvatarResource(int id)
		{
			avatarView.setImageDrawable(ContextCompat.getDrawable(avatarView.getContext(), id));
		}

		void setName(String name)
		{
			nameView.setText(name);
		}

		void loadAvatar(String avatarName)
		{
			ImageLoader.loadAvatar(avatarName, avatarView, avatarView.getContext());
		}

		void setDriverVisibility(int visibility)
		{
			driverIconView.setVisibility(visibility);
		}

		void setAvatarClickListener(final String avatarName)
		{
			avatarView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					ContactChatEntity entity = chatList.getList().get(getAdapterPosition());
					if(entity.getTypeOfUser().equals("driver"))
						entity.getId();
					// Reports the avatar name captured when the listener was set.
					listener.onAvatarClick(avatarName);
				}
			});
		}

		void setItemClickListener(final int pos)
		{
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					listener.onMemberItemClick(pos);
				}
			});
		}

		void setLastMessage(String last)
		{
			messageView.setText(last);
		}

		public void setReadStyle()
		{
			// The read style takes the name colour from the theme's textColor attribute. The
			// unread style uses a fixed blue colour resource.
			nameView.setTextColor(ContextCompat.getColor(nameView.getContext(), ThemeUtils.resolveResourceId(nameView.getContext(), R.attr.textColor)));
			messageView.setTypeface(null, Typeface.NORMAL);
		}

		public void setUnreadStyle()
		{
			nameView.setTextColor(ContextCompat.getColor(nameView.getContext(), R.color.color_text_blue));
			messageView.setTypeface(null, Typeface.BOLD);
		}

		void setTime(String timeString)
		{
			timeView.setText(timeString);
		}
	}

	/**
	 * Holder for the channel row. Its views are injected by ButterKnife.bind in the constructor.
	 */
	protected class ChatNetFiHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.thumbnail_view) ImageView vImageAvatarNetFi;
		@BindView(R.id.txtview_chat_net_fi_name) TextView vTxtNameNetFi;
		@BindView(R.id.txtview_chat_net_fi_messtext) TextView vTxtLastMessNetFi;
		@BindView(R.id.txtview_chat_net_fi_time) TextView vTxtTimeNetFi;

		public ChatNetFiHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		void setName(String name)
		{
			vTxtNameNetFi.setText(name);
		}

		void setItemClickListener(final int pos)
		{
			// Clicks here go to onNetFiItemClick, never onMemberItemClick, with the position
			// captured at bind time.
			itemView.setOnClickListener(view -> notifyItemClicked(pos, view));
		}

		private void notifyItemClicked(int pos, View view)
		{
			listener.onNetFiItemClick(pos);
		}

		void setLastMessage(String last)
		{
			vTxtLastMessNetFi.setText(last);
		}

		public void setReadStyle()
		{
			vTxtNameNetFi.setTextColor(ContextCompat.getColor(vTxtNameNetFi.getContext(), ThemeUtils.resolveResourceId(vTxtNameNetFi.getContext(), R.attr.textColor)));
			vTxtLastMessNetFi.setTypeface(null, Typeface.NORMAL);
		}

		public void setUnreadStyle()
		{
			vTxtNameNetFi.setTextColor(ContextCompat.getColor(vTxtNameNetFi.getContext(), R.color.color_text_blue));
			vTxtLastMessNetFi.setTypeface(null, Typeface.BOLD);
		}

		void setTime(String timeString)
		{
			vTxtTimeNetFi.setText(timeString);
		}
	}

	public interface OnChatMemberActionListener
	{
		void onMemberItemClick(int pos);

		void onNetFiItemClick(int pos);

		void onAvatarClick(String avatarName);
	}
}
