/*
 * EntityList of MessageEntity items with no added behavior.
 */
package com.welroto.entitylists;

import com.welroto.model.entity.MessageEntity;

public class MessageList extends EntityList<MessageEntity> {
}
