/*
 * Shows the user's chat contacts in a RecyclerView, plus a separate support-chat row that is
 * filled only for drivers. onCreate first shows contacts cached in ChatManager, then asks
 * ChatService for a fresh list. Results and live events come back as broadcasts to one receiver,
 * which parses and saves them, re-sorts the list and refreshes the adapter. Swiping a row asks for
 * confirmation and sends a delete request to WSService. The answer arrives as another broadcast,
 * and the entity saved at swipe time is then removed. isDriver is set once in onCreate and chooses
 * the contact set, the sort order and whether the support row is used.
 */
package com.welroto.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welroto.NabiApplication;
import com.welroto.analytics.events.ChatOpenedEvent;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.parser.MessageParser;
import com.welroto.controller.service.ChatService;
import com.welroto.controller.service.WSService;
import com.welroto.entitylists.ContactChatList;
import com.welroto.model.entity.ContactChatEntity;
import com.welroto.netcore.http.ImageLoader;
import com.welroto.persistence.database.ChatManager;
import com.welroto.persistence.database.DBHandler;
import com.welroto.ui.adapter.ChatMembersAdapter;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.ui.dialog.ShowImageFullScreenDialog;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.welroto.ui.fragment.ProgressBarFragment;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.DividerItemDecoration;
import com.welroto.ui.view.ThemeHelper;
import com.welroto.util.AccessChecker;
import com.welroto.util.ThemeUtils;
import com.welroto.util.ViewUtils;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;
import java.util.List;

public class ChatMembersListActivity extends BaseAutoAssignActivity implements ChatMembersAdapter.OnChatMemberActionListener {

    @BindView(R.id.recylcer_history)
    RecyclerView vRecyclerChatMembers;

    @BindView(R.id.toolbar_favourite_drivers)
    ButtonToolbar vToolbar;

    @BindView(R.id.empty_data_list_fav)
    TextView vTxtEmptyData;

    @BindView(R.id.textview_error_data)
    TextView vTxtError;

    @Nullable
    @BindView(R.id.txtview_chat_net_fi_time)
    TextView supportChatTimeTv;

    @BindView(R.id.txtview_chat_net_fi_name)
    TextView supportChatNameTv;

    @BindView(R.id.txtview_chat_net_fi_messtext)
    TextView supportChatLastMessageTv;

    @BindView(R.id.thumbnail_view)
    ImageView supportThumbnailView;

    @BindView(R.id.chat_item_netfi)
    ViewGroup supportItem;

    /**
     * The same object is handed to the adapter, so changes made here show after
     * notifyDataSetChanged.
     */
    ContactChatList contacts;
    ChatMembersAdapter adapter;
    ProgressBarFragment progressFragment;
    SimpleProgressDialog progressDialog;
    BroadcastReceiver receiver;

    /**
     * Set once contacts come from the cache or the service. While it is false and the list is
     * empty, a network error shows the error text.
     */
    private boolean contactsLoaded = false;
    private int selectedPosition;
    /**
     * Captured at swipe time and read by both the delete request and onChatDeleted.
     */
    private ContactChatEntity selectedEntity;
    private DividerItemDecoration divider;

    private boolean isDriver;

    /**
     * Distinct row positions opened during this activity's life; the count is sent in
     * ChatOpenedEvent from onDestroy.
     */
    private List<Integer> openedPositions = new ArrayList<>();

    /**
     * Default contact from ChatManager, shown in supportItem rather than in the list. It is null
     * for non-drivers or when no default contact exists.
     */
    private ContactChatEntity supportEntity;

    // Position -2 opens the support chat instead of a list entry
    private Intent createChatIntent(int positionInList) {
        Intent intent = new Intent(this, ChatActivity.class);
        ContactChatEntity item;
        // Any position above -2 is a list index. onSupportClicked passes -2, which selects
        // supportEntity.
        if (positionInList > -2) {
            item = contacts.getEntity(positionInList);
        } else {
            item = supportEntity;
        }
        intent.putExtra("receiverID", item.getId());
        intent.putExtra("AvatarName", item.getAvatarName());
        // The support chat is titled with its support title instead of the contact name, and
        // ChatActivity receives -2 as ContactNumInList.
        intent.putExtra("ContactName", positionInList > -2 ? item.getName() : item.getSupportTitle());
        intent.putExtra("ContactNumInList", positionInList);
        intent.putExtra("typeOfUser", item.getTypeOfUser());
        return intent;
    }

    /**
     * Runs on a successful delete broadcast and reuses the selectedEntity saved at swipe time.
     * Its current position is looked up again, because the list may have changed since the swipe.
     */
    private void onChatDeleted() {
        int position = contacts.getList().indexOf(selectedEntity);
        // The stored contact is deleted even if it has left the list; only a row that is still
        // present is removed from the adapter.
        ChatManager.getInstance().deleteContact(selectedEntity, AccessChecker.isDriver(this));
        if (position >= 0) {
            adapter.removeMember(position);
        }
        // When the last row goes, the divider is removed, and the empty text is set only if
        // ViewUtils.showView returns true.
        if (contacts.isEmpty()) {
            vRecyclerChatMembers.removeItemDecoration(divider);
            if (ViewUtils.showView(vTxtEmptyData)) {
                vTxtEmptyData.setText(getString(R.string.label_empty_chat));
            }
        }
        // Closes the progress dialog opened by the swipe confirmation.
        progressDialog.dismiss();
    }

    /**
     * Parses the list sent by ChatService, saves it, then reloads from ChatManager, so the rows
     * come from storage rather than straight from the parser. Drivers get getContacts and others
     * getHiddenContacts. For a customer with a channel and two contacts, sortContacts and then
     * sortChannelsFirst put the channel at position 0, which the swipe guard relies on.
     */
    private void applyContactsList(String responseString) {
        List<ContactChatEntity> chatList = MessageParser.parseContacts(responseString);
        ChatManager.getInstance().saveContacts(chatList);

        contacts.setContacts(isDriver
                ? ChatManager.getInstance().getContacts() : ChatManager.getInstance().getHiddenContacts());
        contacts.sortContacts();
        if (!isDriver) {
            contacts.sortChannelsFirst();
        }
        contacts.refreshNewMessageCounts();
        if (isDriver) {
            // The support row is refreshed after the save so it reflects the newly stored default
            // contact.
            loadSupportChat();
        }
        if (adapter == null) {
            createAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
        // The empty text appears only when the list and the support entry are both missing. A
        // driver who has only the support chat still sees the list view.
        if (!contacts.hasContacts() && supportEntity == null) {
            ViewUtils.hideView(vRecyclerChatMembers);
            if (ViewUtils.showView(vTxtEmptyData)) {
                vTxtEmptyData.setText(getString(R.string.label_empty_chat));
            }
        }
        else {
            ViewUtils.hideView(vTxtEmptyData);
            ViewUtils.showView(vRecyclerChatMembers);
        }
        // Any earlier network error text is hidden once a list has been applied.
        ViewUtils.hideView(vTxtError);
    }

    private void setupSwipeToDelete() {
        // Rows can be swiped in both horizontal directions; dragging is off because onMove returns
        // false.
        ItemTouchHelper.SimpleCallback swipeHandler = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int direction) {
                if(viewHolder == null) {
                    return;
                }
                // When a swipe starts on a channel at position 0, the row is redrawn, which keeps
                // channels from being removed.
                if(viewHolder.getAdapterPosition() == 0
                        && contacts.getList().get(0).getTypeOfUser().equals("channel")) {
                    adapter.notifyDataSetChanged();
                    return;
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                selectedPosition = viewHolder.getAdapterPosition();
                // The same guard is applied when the swipe ends: a channel at position 0 is
                // restored and no delete dialog opens.
                if (selectedPosition == 0 && contacts.getList().get(0).getTypeOfUser().equals("channel")){
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Saved now because the confirmation and the server answer both arrive later.
                selectedEntity = contacts.getEntity(selectedPosition);

                DialogHelper.createDeleteChatDialog(ChatMembersListActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog stays open until the delete broadcast arrives; onChatDeleted
                        // or onDeleteResult(1) then closes it.
                        progressDialog.show();
                        ContactChatEntity entity = selectedEntity;
                        Intent deleteChatIntent = new Intent(ChatMembersListActivity.this, WSService.class);
                        deleteChatIntent.setAction("com.welroto.driver.delete.chat");
                        deleteChatIntent.putExtra("idReceiver", entity.getId());
                        // typeReceiver is "customer" only when the user is a driver and the
                        // entity's type is exactly "customer". Every other case sends "driver",
                        // including a null type. For example, a driver deleting a customer chat
                        // sends "customer", while a customer deleting any chat sends "driver".
                        deleteChatIntent.putExtra("typeReceiver", AccessChecker.isDriver(ChatMembersListActivity.this)
                                &&  entity.getTypeOfUser() != null && entity.getTypeOfUser().equals("customer") ?
                                "customer" : "driver");
                        NabiApplication.getInstance().launchService(deleteChatIntent);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel passes -1, so no error toast is shown and the redraw brings the
                        // swiped row back.
                        onDeleteResult(-1);
                    }
                }).show();
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
        itemTouchHelper.attachToRecyclerView(vRecyclerChatMembers);
    }

    /**
     * -1 means the user cancelled. Any other value means the server delete failed, which closes
     * the progress dialog and shows an error toast. Both paths redraw so that the swiped row
     * reappears.
     */
    private void onDeleteResult(int result) {
        if (result != -1) {
            progressDialog.dismiss();
            Toast.makeText(this, R.string.error_delete_chat, Toast.LENGTH_LONG).show();
        }
        adapter.notifyDataSetChanged();
    }

    private void showEmptyOrError() {
        // The error text replaces the list only when nothing has loaded yet. Once contacts have
        // been shown, a network error leaves them visible.
        if (!contactsLoaded && contacts.isEmpty()) {
            progressFragment.setProgressVisibility(View.GONE);
            ViewUtils.hideView(vTxtEmptyData);
            ViewUtils.hideView(vRecyclerChatMembers);
            ViewUtils.showView(vTxtError);
        }
    }

    private void onContactsReceived(String contactsList) {
        // Set before applying the list, so a later network error will not hide the rows.
        contactsLoaded = true;
        applyContactsList(contactsList);
        progressFragment.setProgressVisibility(View.GONE);
    }

    private void registerReceivers() {
        // One receiver handles every list event. It is registered in onCreate and unregistered in
        // onDestroy.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction() != null) {
                    switch (intent.getAction()) {
                        case "com.welroto.driver.ChatService.updateContactsList":
                            String contactsList = intent.getStringExtra("contactsList");
                            onContactsReceived(contactsList);
                            break;
                        // Only the getNewMessages action reaches this branch, since it is the one
                        // filtered action without its own case.
                        default:
                            long contactId = intent.getExtras().getLong("SrcContactId");
                            // Messages from the support contact update the support row; messages
                            // from any other contact update the list.
                            if (isDriver && supportEntity != null && supportEntity.getId() == contactId) {
                                updateSupportMessage(intent.getStringExtra("NewSentMessDate"),
                                        intent.getStringExtra("NewSentMessTime"),
                                        intent.getIntExtra("NewMess", 0),
                                        intent.getStringExtra("NewMessContent"));
                                updateSupportView();
                            } else {
                                boolean updated = contacts.updateContact(contactId,
                                        intent.getStringExtra("NewSentMessDate"),
                                        intent.getStringExtra("NewSentMessTime"),
                                        intent.getIntExtra("NewMess", 0),
                                        intent.getStringExtra("NewMessContent"));
                                // Rows are re-sorted and redrawn only when updateContact returns
                                // true.
                                if (updated) {
                                    if (!isDriver) {
                                        contacts.sortChannelsFirst();
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        createAdapter();
                                    }
                                }
                            }
                            break;
                        case "com.welroto.driver.delete.chat.member":
                            String answer = intent.getStringExtra("answer");
                            // ApiResponseParser checks the server answer. An error keeps the row
                            // and shows a toast; otherwise the saved entity is removed.
                            if (new ApiResponseParser().hasError(answer)) {
                                onDeleteResult(1);
                            } else {
                                onChatDeleted();
                            }
                            break;
                        case "com.welroto.driver.ChatService.updateContactsList.newContact":
                            // The new contact is read back as the last contact stored in
                            // ChatManager.
                            ContactChatEntity entity = ChatManager.getInstance().getLastContact();
                            contacts.addContact(entity, isDriver);
                            ViewUtils.hideView(vTxtEmptyData);
                            ViewUtils.showView(vRecyclerChatMembers);
                            // When the first contact arrives, the divider is removed and then
                            // added, so it is attached exactly once even if it was still present.
                            if (contacts.getSize() == 1) {
                                vRecyclerChatMembers.removeItemDecoration(divider);
                                vRecyclerChatMembers.addItemDecoration(divider);
                            }
                            if (adapter == null) {
                                createAdapter();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case "com.welroto.driver.WSService.ERRORINET":
                            showEmptyOrError();
                            break;
                    }

                    // The progress bar is hidden after every action that passes the null checks,
                    // including the error action.
                    progressFragment.setProgressVisibility(View.GONE);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("com.welroto.driver.getNewMessages");
        intentFilter.addAction("com.welroto.driver.ChatService.updateContactsList");
        intentFilter.addAction("com.welroto.driver.WSService.ERRORINET");
        intentFilter.addAction("com.welroto.driver.delete.chat.member");
        intentFilter.addAction("com.welroto.driver.ChatService.updateContactsList.newContact");

        // On API 33 and above the export flag is passed, so the receiver takes broadcasts only
        // from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    private void createAdapter() {
        // The adapter receives the shared contacts, this activity as its action listener, and a
        // role string chosen from isDriver.
        adapter = new ChatMembersAdapter(contacts, this, isDriver ? "driver" : "customer");
        vRecyclerChatMembers.setAdapter(adapter);
    }

    private void setSupportReadStyle() {
        // The read style uses the theme's text color and a normal weight. The unread style below
        // uses blue for the name and bold for the last message.
        supportChatNameTv.setTextColor(ContextCompat.getColor(this, ThemeUtils.resolveResourceId(this,
                R.attr.textColor)));
        supportChatLastMessageTv.setTypeface(null, Typeface.NORMAL);
    }

    private void setSupportUnreadStyle() {
        supportChatNameTv.setTextColor(ContextCompat.getColor(this, R.color.color_text_blue));
        supportChatLastMessageTv.setTypeface(null, Typeface.BOLD);
    }

    private void setupToolbar() {
        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        vToolbar.setTitle(R.string.toolbar_label_contacts);
        vRecyclerChatMembers.setHasFixedSize(true);
        vRecyclerChatMembers.setLayoutManager(new LinearLayoutManager(this));
        // Drivers get the divider from the theme attribute; others get a fixed light divider
        // drawable.
        divider = new DividerItemDecoration(this, 0,
                isDriver ? ThemeUtils.resolveResourceId(this, R.attr.backgroundDividerLine) :
                        R.drawable.divider_line_light);
        vRecyclerChatMembers.addItemDecoration(divider);
    }

    private void refreshNewMessCount() {
        // The unread count is recounted from DBHandler for the support contact's id.
        supportEntity.setNewMessCount(DBHandler.getInstance().countUnreadMessages(supportEntity.getId()));
    }

    private void loadSupportChat() {
        // A null result hides the support row; otherwise the row is filled and shown, and the
        // empty text is hidden.
        supportEntity =  ChatManager.getInstance().getDefaultContact();
        if (supportEntity != null) {
            refreshNewMessCount();
            updateSupportView();
            ViewUtils.hideView(vTxtEmptyData);
            supportItem.setVisibility(View.VISIBLE);
        } else {
            supportItem.setVisibility(View.GONE);
        }
    }

    private void updateSupportView() {
        // Returns at once for non-drivers or when there is no support entity, so the broadcast,
        // resume and result paths can all call it.
        if (!isDriver || supportEntity == null) {
            return;
        }
        supportChatLastMessageTv.setText(supportEntity.getLastMessage());
        if (supportEntity.hasAvatarName()) {
            ImageLoader.loadImage(supportEntity.getAvatarName(), supportThumbnailView, this);
        }
        if (supportEntity.getSupportTitle() != null) {
            supportChatNameTv.setText(supportEntity.getSupportTitle());
        }
        if (supportEntity.getNewMessCount() > 0) {
            setSupportUnreadStyle();
        } else {
            setSupportReadStyle();
        }
        // Messages from today show a time; older ones show a date.
        if (supportEntity.isToday()) {
            supportChatTimeTv.setText(supportEntity.getLastMessageTimeString());
        } else {
            supportChatTimeTv.setText(supportEntity.getLastMessageDateString());
        }
    }

    private void updateSupportMessage(String date, String time, int newMessCount, String lastMessage) {
        // Date and time are joined with one space into a single last-message date string.
        supportEntity.setLastMessageDate(date + " " + time);
        supportEntity.setNewMessCount(newMessCount);
        supportEntity.setLastMessage(lastMessage);
    }

    private void loadInitialContacts() {
        // Cached contacts are shown at once when there are any. When the cache is empty,
        // contactsLoaded stays false and the progress bar stays up until a broadcast arrives. A
        // fresh list is requested either way and comes back as the updateContactsList broadcast.
        List<ContactChatEntity> contactList;
        if (isDriver) {
            contactList = ChatManager.getInstance().getContacts();
        } else {
            contactList = ChatManager.getInstance().getHiddenContacts();
        }
        if (!contactList.isEmpty()) {
            contactsLoaded = true;
            contacts.setList(contactList);
            contacts.sortContacts();
            if (!isDriver) {
                contacts.sortChannelsFirst();
            }
            progressFragment.setProgressVisibility(View.GONE);
            if (isDriver) {
                loadSupportChat();
            }
            if (adapter == null) {
                createAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        Intent intentGetContacts = new Intent(this, ChatService.class);
        intentGetContacts.setAction("com.welroto.driver.ChatService.getContacts");
        NabiApplication.getInstance().launchService(intentGetContacts);
    }

    @Override
    public void onNetFiItemClick(int position) {
        // Unlike onMemberItemClick, this titles the chat with the support title and does not
        // record the position.
        Intent intent = new Intent(this, ChatActivity.class);
        ContactChatEntity item = contacts.getEntity(position);
        intent.putExtra("receiverID", item.getId());
        intent.putExtra("AvatarName", item.getAvatarName());
        intent.putExtra("ContactName", item.getSupportTitle());
        intent.putExtra("ContactNumInList", position);
        intent.putExtra("typeOfUser", item.getTypeOfUser());
        startActivityForResult(intent, 12);
    }

    @Override
    public void onMemberItemClick(int position) {
        // Each position is counted once. Opening rows 3, 3 and 5 stores [3, 5], so ChatOpenedEvent
        // reports 2.
        if (!openedPositions.contains(position)) {
            openedPositions.add(position);
        }

        startActivityForResult(createChatIntent(position), 12);
    }

    @Override
    public void onAvatarClick(String thumbnailPath) {
        ShowImageFullScreenDialog viewImageDialog = new ShowImageFullScreenDialog(this, thumbnailPath);
        viewImageDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with no data, or that arrive before the adapter exists, are ignored.
        if (intent == null) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (RESULT_OK == resultCode && intent.getExtras() != null
                && intent.getExtras().containsKey("ContactUserType")) {
            String contactUserType = intent.getExtras().getString("ContactUserType");
            // For a driver, a "channel" result updates the support entity's last message; every
            // other result goes to adapter.handleChatUpdate.
            if (isDriver && contactUserType != null && contactUserType.equals("channel")) {
                supportEntity.setLastMessage(intent.getExtras().getString("lastMessage"));
                updateSupportView();
            } else {
                adapter.handleChatUpdate(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views use it.
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_favourite);
        // isDriver is read before setupToolbar, because the choice of divider depends on it.
        isDriver = AccessChecker.isDriver(this);
        setupToolbar();
        // Created before loadInitialContacts, the receiver and the swipe handler, which all use
        // it.
        contacts = new ContactChatList();
        progressFragment = (ProgressBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_progress_bar_user_history);
        progressFragment.setProgressVisibility(View.VISIBLE);
        // Created before the swipe handler, whose confirmation shows it.
        progressDialog = new SimpleProgressDialog(this, R.string.dialog_title_confirm_delete_chat);
        loadInitialContacts();
        registerReceivers();
        setupSwipeToDelete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports how many distinct rows were opened.
        sendEvent(new ChatOpenedEvent(openedPositions.size()));
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unread counts are recounted on every resume, so the rows' styles follow what was read in
        // ChatActivity.
        if (contacts != null && !contacts.isEmpty()) {
            contacts.refreshNewMessageCounts();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if(supportEntity != null && isDriver) {
            refreshNewMessCount();
            updateSupportView();
        }
        // Non-drivers keep channels sorted first on every resume.
        if (!isDriver) {
            contacts.sortChannelsFirst();
        }
    }

    @OnClick(R.id.chat_item_netfi)
    public void onSupportClicked() {
        // -2 makes createChatIntent use the support entity.
        startActivityForResult(createChatIntent(-2), 12);
    }

}
