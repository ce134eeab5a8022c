/*
 * Converts MessageEntity objects into ChatMessage objects, either one at a time or as a list.
 */
package com.welroto.model.entity;

import java.util.ArrayList;
import java.util.List;

public final class ChatMapper {

    private ChatMapper() {

    }

    public static List<ChatMessage> mapMessageEntityListToChatMessageList(List<MessageEntity> messageEntityList) {
        final List<ChatMessage> chatMessageList = new ArrayList<>();

        // A null input gives an empty list rather than null, so callers can iterate the result
        // directly.
        if (messageEntityList == null) {
            return chatMessageList;
        }

        // Keeps the input order; each element must be non-null, because the single-item mapper
        // reads it without a check.
        for (final MessageEntity messageEntity : messageEntityList) {
            chatMessageList.add(mapMessageEntityToChatMessage(messageEntity));
        }

        return chatMessageList;
    }

    public static ChatMessage mapMessageEntityToChatMessage(final MessageEntity messageEntity) {
        // Text, source, destination and type go through the constructor, and the delivery, read,
        // id, label and timestamp fields are copied afterwards by setters.
        final ChatMessage chatMessage = new ChatMessage(messageEntity.getChatMessage(),
                messageEntity.getSrcId(),
                messageEntity.getDestId(),
                messageEntity.getTypeOfMessage());

        chatMessage.setDeliveredDateTime(messageEntity.getDeliveredDateTime());
        chatMessage.setReadDateTime(messageEntity.getReadDateTime());
        chatMessage.setMessageId(messageEntity.getMessageId());
        chatMessage.setLabel(messageEntity.getLabel());
        chatMessage.setLocalReadDateTime(messageEntity.getLocalReadDateTime());
        chatMessage.setMessageDateTime(messageEntity.getMessageDateTime());

        return chatMessage;
    }

}
