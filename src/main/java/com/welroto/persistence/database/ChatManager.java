package com.welroto.persistence.database;

import android.content.Context;
import android.content.Intent;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.parser.MessageParser;
import com.welroto.entitylists.EntityList;
import com.welroto.entitylists.MessageList;
import com.welroto.model.enums.RequestType;
import com.welroto.model.entity.ContactChatEntity;
import com.welroto.model.entity.MessageEntity;
import com.welroto.model.entity.UserEntity;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.AccessChecker;
import com.welroto.util.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Manages chat messages and contacts
 *
 */
public class ChatManager {

    /**
     * In-memory messages only. addMessage also writes to the DB, but the removal methods touch
     * only this list.
     */
    private List<MessageEntity> messages;
    /**
     * Loaded from preferences in the constructor and written back on every nextLocalId call, so
     * ids keep rising across restarts.
     */
    private long localIdCounter;

    /**
     * onMessagesReceived adds one MessageList for each non-empty batch. createContactFromResponse
     * needs at least one entry here, or get(0) throws.
     */
    private LinkedList<MessageList> entityChains;

    /**
     * Created on the first getInstance call. The constructor reads PreferencesManager, so that
     * must be usable by then.
     */
    private static ChatManager instance = null;

    /**
     * setPackage limits delivery to receivers in this app. The extra key "messageSended" must
     * match what the receiver reads.
     */
    private void broadcastMessageUpdate(MessageEntity newMessage, Context context){
        Intent broadcastIntent = new Intent("com.welroto.driver.ChatService.updateNewMessage");
        broadcastIntent.putExtra("messageSended", newMessage);
        broadcastIntent.setPackage(context.getPackageName());
        context.sendBroadcast(broadcastIntent);
    }

    public static ChatManager getInstance(){
        if (instance == null) instance = new ChatManager();
        return instance;
    }

    private ChatManager(){
        messages = new LinkedList<>();
        entityChains = new LinkedList<>();
        loadLocalId();
    }

    /**
     * True only when both the id and the type match. userType must not be null; a null sender type
     * on the message gives false.
     */
    private boolean isFromSender(MessageEntity message, long userId, String userType){
        String msgSenderType = message.getSenderType();
        return message.getSrcId()==userId && userType.equals(msgSenderType);
    }

    /**
     * A null list only logs a warning. Entries are numbered from 0 and logged as one entry.
     */
    public void logMessages(List<MessageEntity> messageEntities){
        if (messageEntities==null) {
            Logger.logWarning("messages", "null");
            return;
        }

        String sMessages = "";
        int i = 0;
        for (MessageEntity mes : messageEntities) {
            sMessages += "\n" + i + ")-------------------\n" + mes.toString();
            i++;
        }
        Logger.logWarning("messages", sMessages);
    }

    /**
     * Remove message [label] from the list
     */
    public void removeMessageByLabel(long label){
        if (!messages.isEmpty()){
            for (int i=0; i<messages.size(); i++){
                if (label == messages.get(i).getLabel()) {
                    messages.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Iterator form of removeMessageByLabel: removes the first match only.
     */
    public void removeMessageWithLabel(long label){
        ListIterator<MessageEntity> mesIter = messages.listIterator();
        MessageEntity message;
        while (mesIter.hasNext()){
            message = mesIter.next();
            if (message.getLabel() == label){
                mesIter.remove();
                return;
            }
        }
    }

    public void saveContacts(List<ContactChatEntity> contactList) {
        DBHandler.getInstance().replaceContacts(contactList);
    }

    public void saveLocalId(){
        PreferencesManager.getInstance().setNewMessageCounter(localIdCounter);
    }

    public void saveMessage(MessageEntity messageEntity) {
        DBHandler.getInstance().upsertMessage(messageEntity);
    }

    /**
     * lastMessage must not be null. Both the delivered and the sent date/time are sent. The extra
     * keys must match the receiver of "com.welroto.driver.getNewMessages".
     */
    public void broadcastNewMessages(Context context, MessageEntity lastMessage, int newMessageCount) {
        // построение и отправка широковещательного сообщения
        Intent broadcastIntent = new Intent("com.welroto.driver.getNewMessages");
        broadcastIntent.putExtra("NewMess", newMessageCount);
        broadcastIntent.putExtra("SrcContactId", lastMessage.getSrcId());
        broadcastIntent.putExtra("NewMessContent", lastMessage.getChatMessage());
        broadcastIntent.putExtra("NewMessDate", lastMessage.getDateDeliveredString());
        broadcastIntent.putExtra("NewMessTime", lastMessage.getTimeWithSecondsString());

        broadcastIntent.putExtra("NewSentMessDate", lastMessage.getDateString());
        broadcastIntent.putExtra("NewSentMessTime", lastMessage.getTimeStringWithSeconds());
        broadcastIntent.setPackage(context.getPackageName());
        context.sendBroadcast(broadcastIntent);
    }

    /**
     * Creates a contact from the parsed user and the first message of the first entity chain and stores it in DB.
     * The first entity chain is then removed from entityChains list.
     */
    public void createContactFromResponse(String response, Context context, RequestType requestType) {
        ApiResponseParser parser = new ApiResponseParser();
        UserEntity user = parser.parseClientForType(response, requestType);

        MessageEntity message = entityChains.get(0).getEntity(0);
        user.setTypeOfUser(codeToType(message.getTypeOfMessage()));
        ContactChatEntity contact =
                ContactChatEntity.createNewContact(user, message.getChatMessage(), message.getMessageDateTime());
        contact.setSupportTitle(parser.parseTitle(response));
        DBHandler.getInstance().upsertContact(contact);
        entityChains.remove(0);
    }

    /**
     * Stores passed messages in DB
     */
    public void saveMessages(List<MessageEntity> messages) {
        DBHandler.getInstance().saveMessages(messages);
    }

    /**
     * Clears stored messages and contacts
     */
    public void resetStorage() {
        DBHandler.getInstance().clearMessages();
        DBHandler.getInstance().clearContacts();
    }

    /**
     * Removes passed contact and its messages from DB
     */
    public void deleteContact(ContactChatEntity contactEntity, boolean isDriver){
        DBHandler.getInstance().deleteMessages(contactEntity.getId(), contactEntity.getTypeOfUserValue());
        // Messages are deleted by the numeric type value, but for driver callers the contact is
        // deleted under "driver" whatever its stored type.
        DBHandler.getInstance().deleteContact(contactEntity.getId(), isDriver? "driver":contactEntity.getTypeOfUser());
    }

    /**
     * Finds a contact in DB based by its id and type
     */
    public ContactChatEntity findContact(long cId, String contactType) {
        return DBHandler.getInstance().getContact(cId, contactType);
    }

    /**
     * Retrieves stored chat contacts
     */
    public List<ContactChatEntity> getContacts(){
        return DBHandler.getInstance().getChannelContacts();
    }

    public List<ContactChatEntity> getHiddenContacts() {
        return DBHandler.getInstance().getAllContacts();
    }

    /**
     * Retrieves the last contact in DB
     */
    public ContactChatEntity getLastContact(){
        DBHandler dbHandler = DBHandler.getInstance();
        List<ContactChatEntity> contacts = dbHandler.getChannelContacts();
        // Expects a non-null list from getChannelContacts.
        if (contacts.size()==0){
            // fall back to the default contact if there are no contacts
            return dbHandler.getChannelContact();
        }
        return contacts.get(contacts.size()-1);
    }

    /**
     * Retrieves stored chat messages of the specified contact.
     */
    public ArrayList<MessageEntity> getMessagesForContact(long cId, int cType){
        // The cast throws ClassCastException unless DBHandler returns an ArrayList. The same
        // applies to the other ArrayList casts here.
        return (ArrayList<MessageEntity>) DBHandler.getInstance().getMessagesBySrc(cId, cType);
    }

    public List<MessageEntity> loadMessages(long recipientId, int contactType) {
        return DBHandler.getInstance().getMessagesByDest(recipientId, contactType);
    }

    /**
     * Retrieves stored messages of the sender
     */
    public ArrayList<MessageEntity> getOldMessages(long senderId, int senderType){
        return (ArrayList<MessageEntity>) DBHandler.getInstance().getMessagesForChat(senderId, senderType);
    }

    public ArrayList<MessageEntity> getPendingMessages(long senderId, int senderType){
        return (ArrayList<MessageEntity>) DBHandler.getInstance().getUnreadMessages(senderId, senderType);
    }

    /**
     * Returns locally kept messages
     */
    public List<MessageEntity> getMessages(){
        // Returns the live list, not a copy. Changes made by callers affect this manager.
        return messages;
    }

    public List<MessageEntity> loadMessagesPage(long recipientId, int contactType, int page) {
        return DBHandler.getInstance().getRecentMessages(recipientId, contactType, page + 20);
    }

    /**
     * Returns "service" contact
     */
    public ContactChatEntity getDefaultContact(){
        return DBHandler.getInstance().getChannelContact();
    }

    /**
     * "channel" gives SUPPORT_MESSAGE and "driver" gives DRIVER_TO_DRIVER_MESSAGE. Null and every
     * other value give STANDART_MESSAGE.
     */
    public int typeToCode(String contactType) {
        if (contactType==null) return MessageEntity.STANDART_MESSAGE;
        if (contactType.equals("channel")){
            return MessageEntity.SUPPORT_MESSAGE;
        }
        else if (contactType.equals("driver")){
            return MessageEntity.DRIVER_TO_DRIVER_MESSAGE;
        }
        return MessageEntity.STANDART_MESSAGE;
    }

    /**
     * SUPPORT_MESSAGE gives "channel", STANDART_MESSAGE gives "customer", and any other code gives
     * "driver". So codeToType(5) is "driver", and typeToCode of that is DRIVER_TO_DRIVER_MESSAGE,
     * not 5.
     */
    public String codeToType(int contactType) {
        if (contactType==MessageEntity.SUPPORT_MESSAGE) return "channel";
        return (contactType==MessageEntity.STANDART_MESSAGE) ? "customer":"driver";
    }

    /**
     * Uses parseChatMessages, while parseAndSaveMessages uses parseMessages. Both persist before
     * returning.
     */
    public List<MessageEntity> parseMessages(String response) {
        MessageParser parser = new MessageParser();
        List<MessageEntity> messageList = parser.parseChatMessages(response);
        saveMessages(messageList);
        return messageList;
    }

    public List<MessageEntity> parseAndSaveMessages(String response) {
        MessageParser parser = new MessageParser();
        List<MessageEntity> messages = parser.parseMessages(response);
        saveMessages(messages);
        return messages;
    }

    /**
     * Parses request with pulled messages, stores them and requests chat info of the other side
     * @return If new messages found and stored successfully, returns them. Otherwise returns empty list
     */
    public List<MessageEntity> onMessagesReceived(String response, Context context){
        EntityList<MessageEntity> chainList;
        List<MessageEntity> messageList;
        MessageParser messageParser = new MessageParser();

        messageList = messageParser.parseMessages(response);

        // An empty batch returns at once: no chain is added, nothing is saved and nothing is
        // broadcast.
        if (messageList.isEmpty()) return messageList;
        else {
            chainList = new MessageList();
            entityChains.add((MessageList) chainList);
            chainList.addAllEntitiesToStart(messageList);
        }
        DBHandler.getInstance().saveMessages(messageList);

        // get sender contact
        MessageEntity lastMessage = chainList.getEntity(0);
        String senderType = codeToType(lastMessage.getTypeOfMessage());
        boolean isDriverAccess = AccessChecker.isDriverAccess(context) && senderType.equals("driver");

        long currUserId = PreferencesManager.getInstance().getUserId();
        String currUserType = AccessChecker.isCustomerAccess(context) ? "customer":"driver";
        // If the current user sent the message, the other side is the destination. The chat info
        // request always targets the other participant.
        if (!isFromSender(lastMessage, currUserId, currUserType)) {
            // The context must implement RequestBuilder.RequestCallback, otherwise this cast
            // throws.
            new RequestBuilder((RequestBuilder.RequestCallback)context)
                    .buildGetUserChatInfo(lastMessage.getSrcId(), senderType, isDriverAccess);
        }
        else {
            new RequestBuilder((RequestBuilder.RequestCallback) context)
                    .buildGetUserChatInfo(lastMessage.getDestId(), senderType, isDriverAccess);
        }

        // The count sent is the size of this batch only.
        broadcastNewMessages(context, lastMessage, messageList.size());

        return messageList;
    }

    public List<MessageEntity> parseMessagesOnly(String response) {
        MessageParser parser = new MessageParser();
        return parser.parseChatMessages(response);
    }

    /**
     * Parses an updated message, stores it and broadcasts the update
     */
    public void onMessageUpdated(String response, Context context){
        MessageEntity newMessage = MessageParser.parseMessage(response, context);
        if (newMessage!=null){
            // The updated message is stored with the current user as its source.
            newMessage.setSrcId(PreferencesManager.getInstance().getUserId());
            // Drops the old copy from the in-memory list. The new one is saved and broadcast but
            // not added back to the list.
            removeMessageByLabel(newMessage.getLabel());
            saveMessage(newMessage);
            broadcastMessageUpdate(newMessage, context);
        }
    }

    /**
     * Persists before returning, so a stored counter of 41 yields 42 and the next start continues
     * from 42.
     */
    public long nextLocalId() {
        localIdCounter++;
        saveLocalId();
        return localIdCounter;
    }

    public void loadLocalId(){
        localIdCounter = PreferencesManager.getInstance().getNewMessageCounter();
    }

    /**
     * Keeps the message in memory and in the DB.
     */
    public void addMessage(MessageEntity message){
        messages.add(message);
        saveMessage(message);
    }
}
