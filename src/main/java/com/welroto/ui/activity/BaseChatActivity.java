/*
 * Drives a one-to-one chat screen for one receiver, identified by the intent's receiver id and
 * conversation key. Messages come from the local ChatManager store first. ChatService is asked for
 * older pages when the local store is empty or the user scrolls. Results come back as broadcasts
 * that the registered receiver routes into the shared messageList and its adapter. The paging
 * state lives in pageIndex and loadingMore, which decide whether an arriving page fills, appends
 * or ends the list. Subclasses supply initData, loadInitialData, initViews, onChatInfoReceived and
 * onRefreshRequested, which onCreate and initFromIntent call in a fixed order.
 */
package com.welroto.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welroto.NabiApplication;
import com.welroto.analytics.events.ChatPushPressedEvent;
import com.welroto.analytics.events.MessageSentEvent;
import com.welroto.controller.parser.MessageParser;
import com.welroto.controller.service.ChatService;
import com.welroto.model.enums.RequestType;
import com.welroto.entitylists.ChatMessageList;
import com.welroto.pagination.EndlessScrollListener;
import com.welroto.persistence.database.ChatManager;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.AccessChecker;
import com.welroto.util.ConnectionUtils;
import com.welroto.util.Logger;
import com.welroto.util.ThemeUtils;
import com.welroto.util.ViewUtils;
import com.welroto.util.date.DateConverter;
import com.welroto.model.entity.ChatMapper;
import com.welroto.model.entity.MessageEntity;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.database.DBHandler;
import com.welroto.ui.adapter.ChatMessageAdapter;
import com.welroto.ui.dialog.ShowImageFullScreenDialog;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.ThemeHelper;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class BaseChatActivity extends BaseAutoAssignActivity implements RequestBuilder.RequestCallback,
        ChatMessageAdapter.ChatActionListener, EndlessScrollListener.OnLoadMoreListener {
    /**
     * Static, so other code can ask through isCurrentReceiver whether a chat is open without
     * holding the activity. readIntentExtras sets it, and onDestroy resets it to 0.
     */
    public static long currentReceiverId;
    ChatMessageAdapter chatAdapter;
    ChatMessageList messageList;
    /**
     * -1 means the intent gave no list position. hasContact and finishWithResult rely on this
     * sentinel.
     */
    int contactPosition = -1;
    BroadcastReceiver messageReceiver;
    @BindView(R.id.recycleview_for_chat)
    RecyclerView vRcViewForChat;
    @BindView(R.id.edittxt_chat_message)
    EditText vEditMessageText;
    @BindView(R.id.toolbar_chat)
    ButtonToolbar vToolbar;
    @BindView(R.id.textview_error_label)
    TextView vTxtErrorLoadingHistory;
    @BindView(R.id.textview_title_toolbar_chat)
    AppCompatTextView vTxtTitle;
    @BindView(R.id.button_send_message)
    Button vBtnSendMessage;
    @BindView(R.id.progressbar_circular_get_chat)
    ProgressBar vPrBarGetHistory;
    @BindView(R.id.tv_message_label_chat)
    TextView mTvMessageLabel;
    RequestBuilder requestBuilder;
    /**
     * Goes up by one on each history request. The value -1 marks that no older page exists, and
     * onLoadMore then stops requesting.
     */
    int pageIndex = 0;
    /**
     * True while a requested page is pending. Arriving history is then appended rather than
     * treated as the last page. setupAdapter also reads it to clear the list in place when
     * onNewIntent switches chats.
     */
    boolean loadingMore = false;
    boolean hasNewMessage = false;
    boolean historyRequested = false;
    boolean historyReceived = false;

    /**
     * Local messages win over the network. An empty store triggers a service request. Local rows
     * fill an empty list and then send a history acknowledgement, or they are appended while a
     * page is pending. If the list already has rows and nothing is pending, the local rows are
     * ignored.
     */
    private void loadLocalMessages() {
        ArrayList<MessageEntity> localMessages = ChatManager.getInstance().getOldMessages(messageList.getDestId(), getUserTypeCode(messageList.getConversationKey()));
        if (localMessages == null || localMessages.isEmpty()) {
            requestHistory();
        } else {
            if (messageList.isEmpty()) {
                messageList.addAllEntities(ChatMapper.mapMessageEntityListToChatMessageList(localMessages));
                chatAdapter.notifyDataSetChanged();
                sendHistoryRequest();
            } else if (loadingMore) {
                messageList.addAllEntities(ChatMapper.mapMessageEntityListToChatMessageList(localMessages));
                chatAdapter.notifyDataSetChanged();
                loadingMore = false;
            }
        }
    }

    /**
     * Replaces the input row with a text label. showInputControls undoes this.
     */
    protected void showMessageLabel(String label) {
        mTvMessageLabel.setVisibility(View.VISIBLE);
        mTvMessageLabel.setText(label);
        vBtnSendMessage.setVisibility(View.GONE);
        vEditMessageText.setVisibility(View.GONE);
    }

    /**
     * "driver" maps to DRIVER_TO_DRIVER_MESSAGE, "channel" to SUPPORT_MESSAGE, and null or any
     * other key to STANDART_MESSAGE.
     */
    private int getUserTypeCode(String userType) {
        if (userType == null || !userType.equals("driver") && !userType.equals("channel")) {
            return MessageEntity.STANDART_MESSAGE;
        } else if (userType.equals("driver")) {
            return MessageEntity.DRIVER_TO_DRIVER_MESSAGE;
        } else if (userType.equals("channel")) {
            return MessageEntity.SUPPORT_MESSAGE;
        } else {
            return -1; //default
        }
    }

    /**
     * loadingMore is set before the service starts, so the broadcast reply is appended. The page
     * cursor sent is the id of the last message held, not pageIndex.
     */
    private void requestHistory() {
        showHistoryProgress();
        pageIndex++;
        loadingMore = true;
        Intent intent = new Intent(this, ChatService.class);
        intent.setAction("com.welroto.driver.ChatService.getChatMessages");
        intent.putExtra("receiver_id", messageList.getDestId());
        intent.putExtra("chatPage", messageList.getLastMessageId());
        intent.putExtra("typeOfUser", messageList.getConversationKey());
        NabiApplication.getInstance().launchService(intent);
    }

    /**
     * The reply's branch depends on the list state. An empty list is filled, saved and
     * acknowledged. A pending page is appended and saved. Any other reply is taken as the last
     * page.
     */
    private void handleHistoryResponse(String message) {
        MessageParser messageParser = new MessageParser();
        historyReceived = true;
        Logger.logWarning("newMessage", "history " + message);
        if (messageList.isEmpty()) {
            // This local variable shadows the field, which is why the field is reached through
            // this.messageList below.
            ArrayList<MessageEntity> messageList = (ArrayList<MessageEntity>) messageParser.parseChatMessages(message);
            if (!messageList.isEmpty()) {
                ChatManager.getInstance().saveMessages(messageList);
                Logger.logWarning("newMessage", "history: setList");
                this.messageList.addAllEntities(ChatMapper.mapMessageEntityListToChatMessageList(messageList));
                chatAdapter.notifyDataSetChanged();
                sendHistoryRequest();
            } else {
                // An empty first page means there is no history at all, so paging is switched off.
                pageIndex = -1;
            }
        } else if (loadingMore) {
            Logger.logWarning("newMessage", "history: addAll " + messageList.getSize());
            ArrayList<MessageEntity> newMessages = (ArrayList<MessageEntity>) messageParser.parseChatMessages(message);
            messageList.addNewMessages(ChatMapper.mapMessageEntityListToChatMessageList(newMessages));
            ChatManager.getInstance().saveMessages(newMessages);
            chatAdapter.notifyDataSetChanged();
            Logger.logWarning("newMessage", "history: addAll " + messageList.getSize());
            loadingMore = false;
        } else {
            Logger.logWarning("newMessage", "history: last page");
            pageIndex = -1;
        }
        // The progress bar is hidden only when both history flags are set.
        if (shouldLoadHistory()) {
            hideHistoryProgress();
        }
    }

    protected void hideHistoryProgress() {
        ViewUtils.hideView(vPrBarGetHistory);
    }

    protected boolean shouldLoadHistory() {
        return historyRequested && historyReceived;
    }

    /**
     * For each message in the list sent by this user, copies the delivered time from the stored
     * row with the same message id. This costs list size times stored size comparisons. The row is
     * redrawn on every id match, even when no time is stored.
     */
    private void markDelivered() {
        List<MessageEntity> messages = ChatManager.getInstance().loadMessages(messageList.getDestId(), getUserTypeCode(messageList.getConversationKey()));
        long userId = PreferencesManager.getInstance().getUserId();
        if (messageList != null && messages != null) {
            sendHistoryRequest();
            for (int i = 0; i < messageList.getSize(); i++) {
                if (messageList.getEntity(i).getSrcId() == userId) {
                    for (MessageEntity message : messages) {
                        if (message.getMessageId() == messageList.getEntity(i).getMessageId()) {
                            if (message.getDeliveredDateTime() != null)
                                messageList.getEntity(i).setDeliveredDateTime(message.getDeliveredDateTime());
                            chatAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Pending local messages are stamped as read before ChatService is told to send the history
     * acknowledgement for this receiver and conversation key.
     */
    public void sendHistoryRequest() {
        markLocalRead();
        Intent intent = new Intent(this, ChatService.class);
        intent.setAction("com.welroto.driver.ChatService.sendHistory");
        intent.putExtra("receiver_id", messageList.getDestId());
        intent.putExtra("typeOfUser", messageList.getConversationKey());
        NabiApplication.getInstance().launchService(intent);
    }

    /**
     * Loads a page of stored rows sized by the broadcast's sizeReadArray and copies read times
     * onto this user's own messages, matching by message id as markDelivered does.
     */
    private void markRead(int sizeReadArray) {
        List<MessageEntity> messages = ChatManager.getInstance().loadMessagesPage(messageList.getDestId(), getUserTypeCode(messageList.getConversationKey()), sizeReadArray);
        long userId = PreferencesManager.getInstance().getUserId();
        if (messageList != null && messages != null) {
            for (int i = 0; i < messageList.getSize(); i++) {
                if (messageList.getEntity(i).getSrcId() == userId) {
                    for (int j = 0; j < messages.size(); j++) {
                        if (messages.get(j).getMessageId() == messageList.getEntity(i).getMessageId()) {
                            if (messages.get(j).getReadDateTime() != null)
                                messageList.getEntity(i).setReadDateTime(messages.get(j).getReadDateTime());
                            chatAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * MessageSentEvent is sent only for the first new message of this screen's life. hasNewMessage
     * is reported back later by finishWithResult. The list is redrawn only when upsertMessage
     * reports that it changed.
     */
    private void onNewMessage(MessageEntity newMessage) {
        if (newMessage != null) {
            if (!hasNewMessage) {
                sendEvent(new MessageSentEvent(true));
            }
            hasNewMessage = true;
            if (messageList.upsertMessage(ChatMapper.mapMessageEntityToChatMessage(newMessage))) {
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Merges every stored message of this chat's type, restores order with the list elements'
     * natural ordering, and acknowledges the history.
     */
    private void reloadMessages() {
        List<MessageEntity> listFromRequest = DBHandler.getInstance().getMessagesByType(messageList.getDestId(), getUserTypeCode(messageList.getConversationKey()));
        if (listFromRequest != null && !listFromRequest.isEmpty()) {
            messageList.addNewMessages(ChatMapper.mapMessageEntityListToChatMessageList(listFromRequest));
            Collections.sort(messageList.getList());
            chatAdapter.notifyDataSetChanged();
            sendHistoryRequest();
        }
    }

    /**
     * The order matters here. The list must exist before the extras are written into it.
     * setupToolbar installs the layout manager, setupAdapter creates the adapter, and only then
     * can loadLocalMessages call notifyDataSetChanged.
     */
    private void initFromIntent(Intent intent) {
        if (messageList == null) messageList = new ChatMessageList();

        readIntentExtras(intent);

        initData();
        setupToolbar();
        setupAdapter();
        loadLocalMessages();
        loadInitialData();
    }

    private void setupAdapter() {
        // When onNewIntent has set loadingMore, the existing adapter keeps its list object and the
        // list is emptied, so no new adapter is needed.
        if (loadingMore) {
            messageList.clear();
        } else {
            chatAdapter = new ChatMessageAdapter(messageList, this);
            vRcViewForChat.setAdapter(chatAdapter);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void readIntentExtras(Intent intent) {
        // A missing extra gives 0, which isCurrentReceiver never matches.
        long receiverId = intent.getLongExtra("receiverID", 0L);
        currentReceiverId = receiverId;
        messageList.setDestId(receiverId);
        // A missing key stays null, and getUserTypeCode maps null to STANDART_MESSAGE.
        messageList.setConversationKey(intent.hasExtra("typeOfUser") ? intent.getStringExtra("typeOfUser") : null);
        if (intent.hasExtra("ContactNumInList")) {
            contactPosition = intent.getExtras().getInt("ContactNumInList");
        }
        if (intent.hasExtra("AvatarName")) {
            // This reads getIntent() rather than the parameter. The two match on a new intent
            // because onNewIntent calls setIntent before initFromIntent.
            messageList.setTitle(getIntent().getStringExtra("AvatarName"));
        }
        if (intent.getBooleanExtra("isFromPushKey", false)) {
            sendEvent(new ChatPushPressedEvent());
        }
    }

    @OnClick
    protected void onSendClick() {
        // Whitespace-only input is ignored, but the text that is sent keeps its surrounding
        // spaces.
        if (!TextUtils.isEmpty(vEditMessageText.getText().toString().trim())) {
            sendMessage();
            chatAdapter.notifyDataSetChanged();
            vEditMessageText.getText().clear();
            updateSendButtonColor();
        }
    }

    private void sendMessage() {
        // The message gets a local label from ChatManager, so it can be stored and shown before
        // the server assigns an id.
        final MessageEntity message = new MessageEntity(vEditMessageText.getText().toString(), PreferencesManager.getInstance().getUserId(), messageList.getDestId(), getUserTypeCode(messageList.getConversationKey()));
        message.setMessageDateTime(DateConverter.currentDate());
        message.setLabel(ChatManager.getInstance().nextLocalId());
        // Index 0 is the newest message and is drawn at the bottom by the reversed layout.
        // finishWithResult reads it as the last message.
        messageList.addEntityToStart(ChatMapper.mapMessageEntityToChatMessage(message));
        ChatManager.getInstance().addMessage(message);
        Intent intent = new Intent("com.welroto.driver.ChatService.SENDMESAGE");
        intent.setClass(this, ChatService.class);
        intent.putExtra("typeOfUser", messageList.getConversationKey());
        intent.putExtra("message_text", message);
        NabiApplication.getInstance().launchService(intent);
    }

    private void setupRecyclerView() {
        // The third argument reverses the layout, so scrolling up moves toward older items. The
        // endless listener then calls onLoadMore.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        vRcViewForChat.setLayoutManager(linearLayoutManager);
        vRcViewForChat.addOnScrollListener(new EndlessScrollListener(linearLayoutManager, this));
    }

    private void setupToolbar() {
        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setupRecyclerView();

        if (getIntent().hasExtra("ContactName")) {
            vTxtTitle.setText(getIntent().getExtras().getString("ContactName"));
        }
        if (getIntent().hasExtra("AvatarName")) {
            messageList.setTitle(getIntent().getStringExtra("AvatarName"));
        }
    }

    // True when the chat with the given receiver is currently open.
    public static boolean isCurrentReceiver(long receiverId) {
        // 0 means no chat is open, so a zero id is never treated as current.
        return receiverId != 0L && currentReceiverId == receiverId;
    }

    private void registerReceivers() {
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) return;
                switch (intent.getAction()) {
                    case "com.welroto.driver.ChatService.updateChatList":
                        handleHistoryResponse(intent.getExtras().getString("historyMessList"));
                        break;
                    case "com.welroto.driver.ChatService.updateNewMessage":
                        MessageEntity newMessage = intent.getParcelableExtra("messageSended");
                        onNewMessage(newMessage);
                        break;
                    case "com.welroto.driver.ChatService.getDelivered":
                        markDelivered();
                        sendHistoryRequest();
                        break;
                    case "com.welroto.driver.getNewMessages":
                        reloadMessages();
                        break;
                    case "com.welroto.driver.ChatService.getRead":
                        // If the extra is missing the count defaults to 0.
                        int sizeReadArray = intent.getIntExtra("sizeReadArray", 0);
                        markRead(sizeReadArray);
                        break;
                    case "com.welroto.driver.WSService.ERRORINET":
                        // The service's network error is shown only when the device is really
                        // offline.
                        if (!ConnectionUtils.isConnected()) {
                            showLoadError();
                        }
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.welroto.driver.ChatService.updateNewMessage");
        intentFilter.addAction("com.welroto.driver.ChatService.getDelivered");
        intentFilter.addAction("com.welroto.driver.ChatService.updateChatList");
        intentFilter.addAction("com.welroto.driver.getNewMessages");
        intentFilter.addAction("com.welroto.driver.ChatService.getRead");
        intentFilter.addAction("com.welroto.driver.WSService.ERRORINET");
        // Because the receiver is registered as not exported, broadcasts from other apps are not
        // delivered to it.
        ContextCompat.registerReceiver(this, messageReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    protected void setTitleText(String title) {
        // An empty title falls back to the formatted client label built from the receiver id.
        vTxtTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.label_client_formatted, messageList.getDestId()) : title);
    }

    private void showLoadError() {
        // The error label replaces the list only when there is nothing to show. The progress bar
        // is hidden either way.
        if (messageList.isEmpty()) {
            vRcViewForChat.setVisibility(View.INVISIBLE);
            vTxtErrorLoadingHistory.setVisibility(View.VISIBLE);
            ViewUtils.hideKeyboard(this);
        }
        hideHistoryProgress();
    }

    private void showHistoryProgress() {
        ViewUtils.showView(vPrBarGetHistory);
    }

    protected void showFullScreenImage(String dataMedia) {
        if (!TextUtils.isEmpty(dataMedia)) {
            new ShowImageFullScreenDialog(this, dataMedia).show();
        }
    }

    @Override
    public void onPhotoClick() {
        onRefreshRequested();
    }

    protected abstract void onRefreshRequested();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_chat);
        initFromIntent(getIntent());
        registerReceivers();
        initViews();
        vEditMessageText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this edit. Typing "a" gives 1 and
                // turns the button blue. A deletion gives 0 and restores the themed colour, even
                // if text remains.
                if (count >= 1) {
                    vBtnSendMessage.setTextColor(ContextCompat.getColor(vEditMessageText.getContext(), R.color.blue_sky));
                } else {
                    updateSendButtonColor();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    protected abstract void initViews();

    @Override
    public void onRequestSendStarted(RequestType type) {

    }

    /**
     * Every pending message gets the same timestamp and is saved in one call. A sendHistory
     * broadcast then goes out separately from the service intent sent by sendHistoryRequest.
     */
    private void markLocalRead() {
        ArrayList<MessageEntity> localList = ChatManager.getInstance().getPendingMessages(messageList.getDestId(), getUserTypeCode(messageList.getConversationKey()));
        if (localList != null && !localList.isEmpty()) {
            Date date = new Date();
            for (MessageEntity item : localList) {
                item.setLocalReadDateTime(date);
            }
            ChatManager.getInstance().saveMessages(localList);
        }
        Intent intent = new Intent();
        intent.setAction("com.welroto.driver.ChatService.sendHistory");
        sendBroadcast(intent);
    }

    private void updateSendButtonColor() {
        // With access the colour comes from the theme attribute chatSendButtonTextColor; without
        // it the button text is black.
        if (AccessChecker.hasAccess(vEditMessageText.getContext())) {
            vBtnSendMessage.setTextColor(ContextCompat.getColor(vEditMessageText.getContext(), ThemeUtils.resolveResourceId(vEditMessageText.getContext(), R.attr.chatSendButtonTextColor)));
        } else {
            vBtnSendMessage.setTextColor(ContextCompat.getColor(vEditMessageText.getContext(), R.color.black));
        }
    }

    @Override
    public void onLoadMore() {
        // Once pageIndex has been set to -1, further scroll-to-end events do nothing.
        if (pageIndex > -1) {
            requestHistory();
        }
    }

    @Override
    public void onAnswerGetSucceeded(String response, final RequestType requestType) {
        // All four chat-info request types share one handler, and any other type is ignored.
        switch (requestType) {
            case GET_USER_DRIVER_FULL_INFO:
                onChatInfoReceived(response);
                break;
            case GET_CUSTOMER_CHAT_INFO:
                onChatInfoReceived(response);
                break;
            case GET_DRIVER_CHAT_INFO:
                onChatInfoReceived(response);
                break;
            case GET_SUPPORT_CHAT_INFO:
                onChatInfoReceived(response);
                break;
        }
    }

    @Override
    public void onAnswerGetFailed(RequestType type, int responseStatus) {
        // Only failures of the history request are surfaced, and only while the list is still
        // empty.
        if (type.equals(RequestType.CHAT_HISTORY)) {
            if (messageList.isEmpty()) {
                vTxtErrorLoadingHistory.setVisibility(View.VISIBLE);
                hideHistoryProgress();
            }
        }
    }

    protected abstract void onChatInfoReceived(String response);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for the chat already open is ignored, so the loaded list and paging state
        // are kept.
        if (messageList.getDestId() == intent.getExtras().getLong("receiverID")) {
            return;
        }
        setIntent(intent);
        // Paging restarts, and loadingMore makes setupAdapter clear the list in place for the new
        // receiver.
        pageIndex = 0;
        loadingMore = true;
        initFromIntent(intent);
        showHistoryProgress();
    }

    protected abstract void initData();

    protected abstract void loadInitialData();

    protected boolean hasContact() {
        return contactPosition != -1;
    }

    /**
     * A result is returned only when the screen was opened with a list position. It carries the
     * conversation key, the newest message text and that position. Without a position, a task-root
     * screen opens navigation instead of leaving the app.
     */
    protected void finishWithResult() {
        if (hasContact()) {
            Intent results = new Intent();
            if (messageList != null && !messageList.isEmpty()) {
                results.putExtra("ContactUserType", messageList.getConversationKey());
                results.putExtra("lastMessage", messageList.getEntity(0).getChatMessage());
                results.putExtra("ContactNumInList", contactPosition);
                if (hasNewMessage) {
                    results.putExtra("newMessageHas", true);
                }
            }
            setResult(Activity.RESULT_OK, results);
            finish();
        } else if (isTaskRoot()) {
            goToNavigation();
        } else {
            super.onBackPressed();
        }
    }

    private void goToNavigation() {
        Intent intent = new Intent(this, NavigationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared here so isCurrentReceiver stops matching once the screen is gone.
        currentReceiverId = 0;

        if (requestBuilder != null) {
            requestBuilder.stopObserverWork();
        }
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
    }

    /**
     * Undoes showMessageLabel by bringing the input row back.
     */
    protected void showInputControls() {
        mTvMessageLabel.setVisibility(View.GONE);
        vBtnSendMessage.setVisibility(View.VISIBLE);
        vEditMessageText.setVisibility(View.VISIBLE);
    }
}
