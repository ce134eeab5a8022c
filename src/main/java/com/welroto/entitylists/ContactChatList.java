/*
 * Ordered list of chat contacts with their unread counts, read from DBHandler per contact id.
 * Contacts are looked up by id, moved to the front, sorted by natural order or with channels
 * first, and updated in place when a conversation changes.
 */
package com.welroto.entitylists;

import com.welroto.model.entity.ContactChatEntity;
import com.welroto.persistence.database.DBHandler;

import java.util.Collections;
import java.util.List;

public class ContactChatList extends EntityList<ContactChatEntity> {

    public ContactChatList() {
        super();
    }

    /**
     * A null argument is ignored. Otherwise the old list object is emptied first, and the given
     * list is then used directly.
     */
    public void setContacts(List<ContactChatEntity> contacts) {
        if (contacts != null) {
            list.clear();
            list = contacts;
        }
    }

    public int indexOfContact(long contactId) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i).getId() == contactId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean hasContacts() {
        return list != null && !list.isEmpty();
    }

    /**
     * The index must be valid; the contact is removed and reinserted at position 0.
     */
    public void moveToStart(int index) {
        ContactChatEntity contact = list.get(index);
        list.remove(index);
        addEntityToStart(contact);
    }

    public void sortContacts() {
        Collections.sort(list);
    }

    public void sortChannelsFirst() {
        // Puts entries of type "channel" first. For a channel lhs and a plain rhs the comparison
        // gives -1, so the channel comes first; the stable sort keeps the existing order within
        // each group.
        Collections.sort(list,
                (lhs, rhs) -> Boolean.compare(
                        rhs.getTypeOfUser().equals("channel"),
                        lhs.getTypeOfUser().equals("channel")));
    }

    /**
     * With keepChannelsOnBottom set, channels are not added at all. The unread count is set on the
     * argument before the contains check, which relies on equals.
     */
    public void addContact(ContactChatEntity contactChatEntity, boolean keepChannelsOnBottom) {
        if (contactChatEntity.getTypeOfUser().equals("channel") && keepChannelsOnBottom) {
            return;
        }
        int count = DBHandler.getInstance().countUnreadMessages(contactChatEntity.getId());
        contactChatEntity.setNewMessCount(count);
        if (!list.contains(contactChatEntity)) {
            // channels go to the very top, other contacts right after the first entry
            int position = contactChatEntity.getTypeOfUser().equals("channel") || list.isEmpty() ? 0 : 1;
            list.add(position, contactChatEntity);
        }
    }

    public void refreshNewMessageCounts() {
        for (int i = 0; i < list.size(); i++) {
            int count = DBHandler.getInstance().countUnreadMessages(list.get(i).getId());
            list.get(i).setNewMessCount(count);
        }
    }

    /**
     * Stores the date and time joined by a space, then re-sorts the whole list, so the contact's
     * index can change. Returns false when the id is not present.
     */
    public boolean updateContact(long key, String date, String time, int newMessCount, String lastMessage) {
        int contactIndex = indexOfContact(key);
        if (contactIndex != -1) {
            list.get(contactIndex).setLastMessageDate(date + " " + time);
            list.get(contactIndex).setNewMessCount(newMessCount);
            list.get(contactIndex).setLastMessage(lastMessage);
            sortContacts();
            return true;
        }
        return false;
    }
}
