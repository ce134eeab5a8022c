/*
 * Shows a chat conversation as a two-layout list. The current user's messages get a delivery tick
 * and a send time, and other members' messages get a send time and an avatar. getItemViewType
 * compares each message's sender with the stored user id to pick type 0 or 1. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the holder to that type. Incoming rows
 * take their avatar from conversation-wide data on the list rather than from the message itself.
 * Tapping an avatar is passed to the ChatActionListener given at construction.
 */
package com.welroto.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welroto.entitylists.ChatMessageList;
import com.welroto.model.entity.ChatMessage;
import com.welroto.netcore.http.ImageLoader;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.ThemeUtils;
import com.welroto.util.date.DateConverter;
import com.netfi.delivery.courier.R;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ChatActionListener listener;
    /**
     * Supplies messages by position, plus the title and conversation key that every incoming row
     * uses for its avatar.
     */
    private ChatMessageList dataSource;

    public ChatMessageAdapter(ChatMessageList dataSource, ChatActionListener listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataSource.getSize();
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage entity = dataSource.getEntity(position);
        // Only a sender id equal to the logged-in user's id makes a row type 0 (own message). Any
        // other sender gives type 1, so the type drives both layout choice and the casts in
        // onBindViewHolder.
        if (entity.getSrcId() == PreferencesManager.getInstance().getUserId()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChatMessage entity = dataSource.getEntity(position);
        if (holder.getItemViewType() == 0) {
            MyMessageViewHolder vh = (MyMessageViewHolder) holder;
            vh.setMessageText(entity.getChatMessage());

            // Ticks follow a strict precedence: read beats delivered, and delivered beats merely
            // sent. Sent means the server assigned a non-zero message id. A message still at id 0
            // shows no tick.
            if (entity.isMessageRead()) {
                vh.showReadTick();
            } else if (entity.isDelivered()) {
                vh.showTickTwo();
            } else if (entity.getMessageId() != 0) {
                vh.showSentTick();
            } else {
                vh.hideTick();
            }

            // Own messages prefer the delivered time when one exists and fall back to the message
            // time. A date-and-time string is shown only when that moment is not today; otherwise
            // the time alone is shown.
            if (entity.hasDeliveredTime()) {
                vh.setSendTime(!DateConverter.isToday(entity.getDeliveredDateTime())
                        ? entity.getDateTimeDeliveredString()
                        : entity.getTimeDeliveredString()
                );
            } else {
                vh.setSendTime(!DateConverter.isToday(entity.getMessageDateTime())
                        ? entity.getDateTimeString()
                        : entity.getTimeString()
                );
            }
        } else {
            OtherMemberViewHolder vh = (OtherMemberViewHolder) holder;
            vh.setMessageText(entity.getChatMessage());
            // Incoming messages always use their own message time, with the same rule: the full
            // date and time unless it is today.
            if (!DateConverter.isToday(entity.getMessageDateTime())) {
                vh.setSendTime(entity.getDateTimeString());
            } else {
                vh.setSendTime(entity.getTimeString());
            }

            // A conversation key equal to "channel" treats the title as an image link for
            // setAvatar. Any other key passes the title to loadAvatarUrl. With no title at all,
            // the theme's default avatar is shown.
            if (dataSource.hasTitle()) {
                if (dataSource.getConversationKey() != null
                        && dataSource.getConversationKey().equals("channel")) {
                    vh.setAvatar(dataSource.getTitle());
                } else {
                    vh.loadAvatarUrl(dataSource.getTitle());
                }
            } else {
                vh.showDefaultAvatar();
            }

            // A fresh click listener is attached on every bind, replacing whatever a recycled
            // holder carried.
            vh.setPhotoClickListener();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0 inflates the own-message layout; every other value inflates the other-member
        // layout, matching getItemViewType.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_mymessage, parent, false);
            viewHolder = new MyMessageViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_other_members, parent, false);
            viewHolder = new OtherMemberViewHolder(v);
        }
        return viewHolder;
    }

    public interface ChatActionListener {
        void onPhotoClick();
    }

    class MyMessageViewHolder extends RecyclerView.ViewHolder {

        private TextView messageTextView;
        private TextView sendTimeView;
        private ImageView tickView;

        public MyMessageViewHolder(View itemView) {
            super(itemView);
            messageTextView = itemView.findViewById(R.id.chat_message);
            sendTimeView = itemView.findViewById(R.id.chat_message_send_time);
            tickView = itemView.findViewById(R.id.imgview_ticks);
        }

        void showTickTwo() {
            // The icon comes from a theme attribute, so its look follows the active theme.
            tickView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), ThemeUtils.resolveResourceId(tickView.getContext(), R.attr.icChatTickTwo)));
            tickView.setVisibility(View.VISIBLE);
        }

        void hideTick() {
            // INVISIBLE rather than GONE keeps the tick's space, so the time text does not shift
            // between states.
            tickView.setVisibility(View.INVISIBLE);
        }

        void showReadTick() {
            // Unlike the other ticks, the read tick uses a fixed drawable rather than a theme
            // attribute.
            tickView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_double_tick_blue));
            tickView.setVisibility(View.VISIBLE);
        }

        void showSentTick() {
            tickView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), ThemeUtils.resolveResourceId(tickView.getContext(), R.attr.icChatTickOne)));
            tickView.setVisibility(View.VISIBLE);
        }

        void setMessageText(String message) {
            messageTextView.setText(message);
        }

        void setSendTime(String formattedTime) {
            sendTimeView.setText(formattedTime);
        }
    }

    class OtherMemberViewHolder extends RecyclerView.ViewHolder {

        private TextView messageTextView;
        private TextView sendTimeView;
        private ImageView photoView;

        OtherMemberViewHolder(View itemView) {
            super(itemView);
            messageTextView = itemView.findViewById(R.id.chat_message);
            sendTimeView = itemView.findViewById(R.id.chat_message_send_time);
            photoView = itemView.findViewById(R.id.image_member_photo);
        }

        void showDefaultAvatar() {
            photoView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),
                    ThemeUtils.resolveResourceId(itemView.getContext(), R.attr.icChatDefaultAvatar)));
        }

        void loadAvatarUrl(String avatarUrl) {
            ImageLoader.loadAvatar(
                    avatarUrl,
                    photoView,
                    photoView.getContext()
            );
        }

        void setAvatar(String avatarUrl) {
            // A null link falls back to the bundled rounded logo instead of calling the image
            // loader.
            if (avatarUrl == null) {
                photoView.setImageDrawable(itemView.getContext().getResources()
                        .getDrawable(R.drawable.logo_with_rounded_corner));
            } else {
                ImageLoader.loadImage(avatarUrl, photoView, itemView.getContext());
            }
        }

        void setMessageText(String message) {
            messageTextView.setText(message);
        }

        void setSendTime(String formattedTime) {
            sendTimeView.setText(formattedTime);
        }

        void setPhotoClickListener() {
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPhotoClick();
                }
            });
        }
    }
}
