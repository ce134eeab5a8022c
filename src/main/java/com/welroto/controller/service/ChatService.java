/*
 * Runs as a started Android service that links the chat store (ChatManager) with the realtime
 * socket layer (RealtimeSyncManager). Commands arrive as intent actions in onStartCommand and
 * become sync-manager requests. Answers come back through the WsListener callbacks, where results
 * are saved through ChatManager and announced to the UI as broadcasts. Server events in
 * onMessageReceived start further requests, so one push can chain into a fetch, a save and
 * delivery notifications. The keepAlive flag, cleared by a push check, lets saveContact stop the
 * service once WSService is no longer running.
 */
package com.welroto.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welroto.BaseNabiApplication;
import com.welroto.controller.parser.MessageParser;
import com.welroto.core.wsp.RealtimeSyncManager;
import com.welroto.model.enums.RequestType;
import com.welroto.model.entity.MessageEntity;
import com.welroto.persistence.database.ChatManager;
import com.welroto.ui.activity.BaseChatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatService extends Service implements RealtimeSyncManager.WsListener {
    /**
     * Shared singleton set in onCreate; every other method assumes onCreate has already run.
     */
    RealtimeSyncManager syncManager;
    /**
     * Starts true and is set false only by the pushCheck action; saveContact reads it to decide
     * whether the service may stop itself.
     */
    private boolean keepAlive = true;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        syncManager = RealtimeSyncManager.getInstance(this);
        // The listener is registered before the first fetch, so the answer to that fetch reaches
        // onAnswerGetSucceeded.
        syncManager.addListener(this);
        syncManager.fetchNewMessages(this);
    }

    @Override
    public void onDestroy() {
        // The listener is detached before teardown so the long-lived singleton stops calling back
        // into a destroyed service.
        syncManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                // Both send actions are handled the same way: every queued outgoing message is
                // flushed.
                case "com.welroto.driver.ChatService.SENDMESAGE":
                case "com.welroto.driver.ChatService.SENDMESAGE.orderstep":
                    sendPendingMessages();
                    break;
                case "com.welroto.driver.ChatService.getChatMessages":
                    // A missing page defaults to 0, and a missing receiver id (0) means no history
                    // request is made.
                    long dataStart = intent.getLongExtra("chatPage", 0);
                    long receiverId = intent.getLongExtra("receiver_id", 0);
                    String type = intent.getExtras().getString("typeOfUser");
                    if (receiverId != 0)
                        syncManager.sendChatHistory(this, receiverId, dataStart, type);
                    break;
                case "com.welroto.driver.ChatService.pushCheck":
                    // After a push check the service no longer needs to stay up, so the next saved
                    // contact can stop it when WSService is not running.
                    keepAlive = false;
                    syncManager.fetchNewMessages(this);
                    break;
                case "com.welroto.driver.ChatService.getContacts":
                    syncManager.sendChatMembers(this);
                    break;
                case "com.welroto.driver.ChatService.sendHistory":
                    final long receiver = intent.getLongExtra("receiver_id", 0);
                    String typeOfUser = intent.getStringExtra("typeOfUser");
                    // The user type string is turned into the numeric message type that the
                    // stored-message lookup uses.
                    int typeOfMessage = ChatManager.getInstance().typeToCode(typeOfUser);
                    ArrayList<MessageEntity> messagesToSend = ChatManager.getInstance().getMessagesForContact(receiver, typeOfMessage);
                    if (messagesToSend != null && !messagesToSend.isEmpty())
                        syncManager.sendDeliveredMessages(messagesToSend, receiver, this, typeOfUser);
                    break;

                case "com.welroto.ChatService.CHECKMESSAGES":
                    syncManager.fetchNewMessages(this);

                    break;
                case "com.welroto.driver.ChatService.stop":
                    // The sync manager is told to wind down and disconnect before stopSelf, so no
                    // socket outlives the service.
                    syncManager.onMessageTooBig();
                    syncManager.disconnect();
                    stopSelf();
                    break;
            }
        }

        // START_STICKY lets the system recreate the service after it is killed; the recreated call
        // can carry a null intent, which the guard above skips.
        return START_STICKY;
    }
    @Override
    public void onReady() {

    }

    @Override
    public void onMessageReceived(String event, String message) {

        // Server event names map to follow-up requests; any other event is ignored.
        switch (event) {
            case "checkDeliveredMessage": {
                syncManager.sendReadChat();
                break;
            }
            case "wasDeliveredMessage": {
                syncManager.requestDelivered(this);
                break;
            }
            case "checkChatMessage": {
                syncManager.fetchNewMessages(this);
                break;
            }
        }
    }

    @Override
    public void onRawFailed(String message) {
    }

    @Override
    public void onRequestSendStarted(RequestType type) {

    }

    @Override
    public void onAnswerGetFailed(RequestType type, int errorCode) {
        // Only codes 0 and 3 produce a broadcast; every other error code is dropped silently.
        switch (errorCode) {
            // no connection
            case 0: {
                Intent errorIntent = new Intent("com.welroto.driver.WSService.ERRORINET");
                // The RequestType enum travels as a Serializable extra, so receivers can tell
                // which request failed.
                errorIntent.putExtra("type", type);
                errorIntent.putExtra("errorCode", errorCode);
                sendBroadcast(errorIntent);
            }
            break;

            // not authorized
            case 3: {
                Intent errorIntent = new Intent("com.welroto.driver.WSService.ERRORAUTH");
                errorIntent.putExtra("type", type);
                errorIntent.putExtra("errorCode", errorCode);
                sendBroadcast(errorIntent);
            }
        }
    }

    @Override
    public void onAnswerGetSucceeded(String response, RequestType type) {

        switch (type) {
            case CHAT_GET_MEMBERS: {
                Intent membersIntent = new Intent("com.welroto.driver.ChatService.updateContactsList");
                membersIntent.putExtra("contactsList", response);
                sendBroadcast(membersIntent);
                break;
            }
            case CHAT_HISTORY: {
                Intent historyIntent = new Intent("com.welroto.driver.ChatService.updateChatList");   // update chat list
                historyIntent.putExtra("historyMessList", response);
                sendBroadcast(historyIntent);
                break;
            }
            case GET_DRIVER_CHAT_INFO:
            case GET_CUSTOMER_CHAT_INFO:
            case GET_SUPPORT_CHAT_INFO:
                // All three chat-info answers carry a contact, which is stored and then announced.
                saveContact(response, type);
                break;

            case CHAT_SEND_NEW_MESSAGE: {
                ChatManager.getInstance().onMessageUpdated(response, this);
                break;
            }
            case CHAT_SEND_CHAT_NOTIFY_DELIVERED: {
                List<MessageEntity> messageEntities = ChatManager.getInstance().parseAndSaveMessages(response);
                // Only the first message's sender and type are confirmed. For example, if the
                // parsed list starts with a message from sender 42, one delivery update goes to
                // 42. The getDelivered broadcast is sent even when the list is empty.
                if (!messageEntities.isEmpty())
                    syncManager.sendUpdateDelivered(messageEntities.get(0).getSrcId(), ChatManager.getInstance().codeToType(messageEntities.get(0).getTypeOfMessage()));
                sendBroadcast(new Intent("com.welroto.driver.ChatService.getDelivered"));
                break;
            }
            case CHAT_RECEIVE_NOTIF_GET_NEW: {
                List<MessageEntity> messages = ChatManager.getInstance().parseAndSaveMessages(response);
                if(messages.isEmpty())
                    return;
                // The delivery update is sent only when the open chat is with the first message's
                // sender.
                if (BaseChatActivity.isCurrentReceiver(messages.get(0).getSrcId()))
                    syncManager.sendUpdateDelivered(messages.get(0).getSrcId(), ChatManager.getInstance().codeToType(messages.get(0).getTypeOfMessage()));

                break;
            }

            case CHAT_SEND_GET_DELIVERED: {
                handleDeliveredReceipts(response);
                break;
            }
            case CHAT_SEND_GET_READ: {
                handleReadReceipts(response);
                break;
            }
            case CHAT_RECEIVE_NEW_MESSAGES: {
                handleNewMessages(response);
                break;
            }
        }
    }

    private void saveContact(String response, RequestType type) {
        ChatManager.getInstance().createContactFromResponse(response, BaseNabiApplication.getAppContext(),type);
        sendBroadcast(new Intent("com.welroto.driver.ChatService.updateContactsList.newContact"));
        // Both conditions must hold: a push check has cleared keepAlive, and WSService reports it
        // is not running.
        if ((!keepAlive) && (!WSService.isRunning))
              stopSelf();
    }

    private void handleNewMessages(String response) {
        List<MessageEntity> entities = ChatManager.getInstance().onMessagesReceived(response, this);
        if (entities != null && !entities.isEmpty()) {
            boolean isCurrentChat = BaseChatActivity.isCurrentReceiver(entities.get(0).getSrcId());
            // When the first sender's chat is open, the method returns without sending delivery
            // notices.
            if (isCurrentChat) return;
            String textType = null;
            // textType stays null for any message type other than driver-to-driver and support.
            switch (entities.get(0).getTypeOfMessage()) {
                case MessageEntity.DRIVER_TO_DRIVER_MESSAGE:
                    textType = "driver";
                    break;
                case MessageEntity.SUPPORT_MESSAGE:
                    textType = "channel";
                    break;
            }
            // -1 acts as the starting value, so the first entry always triggers a notice.
            long lastSrcId = -1;
            // A notice is sent each time the sender changes from the previous entry. Senders [5,
            // 5, 7, 5] give three calls, for 5, 7 and 5. Each call receives a copy of the whole
            // list, not only that sender's messages.
            for (int i = 0; i < entities.size(); i++) {
                if (lastSrcId != entities.get(i).getSrcId()) {
                    lastSrcId = entities.get(i).getSrcId();
                    syncManager.sendDeliveredNotify(new ArrayList<>(entities), lastSrcId, textType, this);
                }
            }
        }
    }

    private void handleReadReceipts(String response) {
        // Nothing is parsed, saved or broadcast unless the response contains messages.
        boolean hasMessages = new MessageParser().hasMessages(response);
        if (hasMessages) {
            List<MessageEntity> readMessages = ChatManager.getInstance().parseMessagesOnly(response);
            ChatManager.getInstance().saveMessages(readMessages);
            Intent getRead = new Intent("com.welroto.driver.ChatService.getRead");
            // Receivers get only the count of read messages, not the messages themselves.
            getRead.putExtra("sizeReadArray", readMessages.size());
            sendBroadcast(getRead);
            if (readMessages != null && !readMessages.isEmpty()) {
                syncManager.sendReadNote(new ArrayList<>(readMessages));
            }
        }
    }

    private void handleDeliveredReceipts(String response) {

        boolean hasMessages = new MessageParser().hasMessages(response);
        if (hasMessages) {
            // Delivered messages are logged, then saved, then announced, and finally acknowledged
            // back to the server.
            List<MessageEntity> delivered = ChatManager.getInstance().parseMessages(response);

            ChatManager.getInstance().logMessages(delivered);
            ChatManager.getInstance().saveMessages(delivered);
            sendBroadcast(new Intent("com.welroto.driver.ChatService.getDelivered"));

            if (delivered != null && !delivered.isEmpty()) {
                syncManager.sendDeliveredNote(new ArrayList<>(delivered));
            }

        }
    }

    private void sendPendingMessages() {
        // The loop runs over a copy of the pending messages, so removeMessageWithLabel changes the
        // manager's list rather than the one being iterated.
        CopyOnWriteArrayList<MessageEntity> messages = new CopyOnWriteArrayList<>(ChatManager.getInstance().getMessages());
        timber.log.Timber.d("SEND MESSAGE WITH TYPE " + messages.size());
        for (MessageEntity msg : messages) {
            syncManager.sendChatMessage(msg.getChatMessage(), msg.getDestId(), msg.getLabel(), BaseNabiApplication.getAppContext(),
                ChatManager.getInstance().codeToType(msg.getTypeOfMessage()));
            // Each message is saved as sent and then dropped from the pending set by its label, so
            // a later flush does not send it again.
            ChatManager.getInstance().saveMessage(msg);
            ChatManager.getInstance().removeMessageWithLabel(msg.getLabel());
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // KeepAliveChecker is marked started by OrderService's foreground mode and stopped in its
        // onDestroy; the chat service outlives a removed task only while that mode is active.
        if(!KeepAliveChecker.getInstance().isStarted())
            stopSelf();
        super.onTaskRemoved(rootIntent);
    }



}
