/*
 * Holds the messages of one conversation together with its recipient id, title and key.
 * addNewMessages appends server batches after dropping ids already present. upsertMessage either
 * fills in the id of a message already known by its label or inserts a new one at the front.
 */
package com.welroto.entitylists;

import android.text.TextUtils;

import com.welroto.model.entity.ChatMessage;

import java.util.List;

public class ChatMessageList extends EntityList<ChatMessage> {
    private long destId;
    private String title;
    private String conversationKey;

    public ChatMessageList() {
        super();
    }

    /**
     * Removes already-held messages from the caller's list itself, then appends the rest. For
     * example, with ids 5 and 6 held, arrivals 6 and 7 shrink to just 7. The index steps back
     * after each removal so the next element is not skipped.
     */
    public void addNewMessages(List<ChatMessage> arrivals) {
        for (int newMes = 0; newMes < arrivals.size(); newMes++) {
            boolean isAdded = false;

            for (ChatMessage mess : getList()) {

                if (mess.getMessageId() == arrivals.get(newMes).getMessageId()) {

                    isAdded = true;
                    break;
                }
            }
            if (isAdded) {
                arrivals.remove(newMes);
                newMes--;
            }
        }

        addAllEntities(arrivals);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads the last element, which is where addNewMessages appends; returns 0 when there are no
     * messages.
     */
    public long getLastMessageId() {
        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            return list.get(list.size() - 1).getMessageId();
        }
    }

    public long getDestId() {
        return destId;
    }

    /**
     * Returns false and changes nothing when the message belongs to another recipient. Otherwise
     * it returns true, whether it updated an entry's id or inserted a new entry.
     */
    public boolean upsertMessage(ChatMessage messageEntity) {
        if (messageEntity.getDestId() != destId) {
            return false;
        }
        boolean isNew = true;
        for (int i = 0; i < list.size(); ++i) {
            ChatMessage chatMessage = getEntity(i);
            if (chatMessage.getLabel() == messageEntity.getLabel()) {
                chatMessage.setMessageId(messageEntity.getMessageId());
                isNew = false;
                break;
            }
        }
        if (isNew) {
            list.add(0, messageEntity);
        }
        return true;
    }

    public String getConversationKey() {
        return conversationKey;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDestId(long destId) {
        this.destId = destId;
    }

    public void setConversationKey(String conversationKey) {
        this.conversationKey = conversationKey;
    }
}
