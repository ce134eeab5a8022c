/*
 * Supplies the rows of a navigation drawer list, with titles taken from a string array resource.
 * Each row's view type picks a layout in onCreateViewHolder and a fill-in branch in
 * onBindViewHolder. Type 0 is a profile header, types 2 and 8 are rows with a count badge, 21
 * shows the user's code with a share icon, 22 is a logo row, and any other type is a plain
 * icon-and-title row whose icon depends on the type. getViewType returns 1 for every position in
 * this class, so without an override every row is a plain row. Counts passed to the setters are
 * read only while binding, and every row click reports its view type, not its position, to the
 * hosting activity.
 */
package com.welroto.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welroto.BaseNabiApplication;
import com.welroto.label.ClientLabelHelper;
import com.welroto.core.UrlBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.AccessChecker;
import com.welroto.util.ProfileImageFiles;
import com.welroto.util.ThemeUtils;
import com.welroto.transform.CircleTransformation;
import com.netfi.delivery.courier.R;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrawerLayoutBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row titles in drawer order: the title for position i is items.get(i), so getItemCount is the
     * list's size.
     */
    protected List<String> items = new ArrayList<>();
    /**
     * Badge number for the type 8 row; zero hides the number.
     */
    protected int messageCount;
    /**
     * Unread count for the type 2 row. It is added to the number already on the badge unless
     * countIsAbsolute is true.
     */
    protected int unreadCount;
    protected boolean countIsAbsolute;
    protected Context context;
    /**
     * Optional; while it is null, taps on the user code do nothing.
     */
    private OnUserCodeClickListener userCodeListener;

    /**
     * Set from the activity in the constructor; it receives a row's view type on every click.
     */
    protected OnItemClickListener itemClickListener;
    /**
     * Read once from preferences at construction, so later changes to the stored code do not reach
     * this adapter.
     */
    private final String userCode;
    /**
     * Header phone line, formatted once at construction: without a dialing code on tablets, and
     * with the stored phone code on other devices.
     */
    private final String phoneText;


    /**
     * Turns a drawable resource id, usually one resolved from a theme attribute, into a drawable
     * for the adapter's context.
     */
    private Drawable loadDrawable(int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * Stores the count for the type 8 badge without notifying the list; the new value shows the
     * next time that row is bound.
     */
    public void setMessageCount(int newCount) {
        if(messageCount != newCount){
            this.messageCount = newCount;
        }
    }

    /**
     * Stores the unread count, and whether it replaces or adds to the shown value, for the type 2
     * badge; like setMessageCount it triggers no redraw.
     */
    public void setUnreadCount(int newCount, boolean isAbsolute) {
        this.unreadCount = newCount;
        this.countIsAbsolute = isAbsolute;
    }

    public void setUserCodeListener(OnUserCodeClickListener listener) {
        this.userCodeListener = listener;
    }

    /**
     * Called with the code whenever either the user code text or its share icon is tapped.
     */
    public interface OnUserCodeClickListener {
        void onUserCodeClick(String userCode);
    }

    /**
     * The activity must implement OnItemClickListener, or the cast below throws
     * ClassCastException. Titles are loaded from the activity's resources first; the user code and
     * phone line are then read from preferences.
     */
    public DrawerLayoutBaseAdapter(Activity home) {
        loadDrawerItems(home);
        this.context = home;
        itemClickListener = (OnItemClickListener) home;
        userCode = PreferencesManager.getInstance().getPromocode();

        if (AccessChecker.isTablet(context)) {
            phoneText = home.getString(R.string.format_phone_without_code, PreferencesManager.getInstance().getUserPhone());
        } else {
            phoneText = home.getString(R.string.format_phone_number, PreferencesManager.getInstance().getPhoneCode(), PreferencesManager.getInstance().getUserPhone());
        }

    }



    /**
     * Replaces the titles with the drawer string array from the given activity's resources. It
     * does not notify the adapter, so a caller refreshing a list already on screen must do that.
     */
    public void loadDrawerItems(Activity home) {
        if (items != null && !items.isEmpty()) {
            items.clear();
        }
        Collections.addAll(items, home.getResources().getStringArray(R.array.array_items_list_drawer));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Delegates to getViewType so that positions map to row kinds in one overridable place;
     * RecyclerView passes the result to onCreateViewHolder and returns it through
     * holder.getItemViewType.
     */
    @Override
    public int getItemViewType(int position) {
        return this.getViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        // The type is read from the holder, which was built for that type, so each cast below
        // matches the class that onCreateViewHolder created for the same type.
        final int viewType = holder.getItemViewType();

        // The default label sits before cases 8, 2, 21 and 22, but Java still sends those types to
        // their own cases. Default handles only types with no case of their own, and its break
        // keeps it from running into case 8.
        switch (viewType) {
            case 0:
                HeaderViewHolder vh = (HeaderViewHolder) holder;

                vh.loadPhoto();
                Context viewContext = holder.itemView.getContext();
                vh.setName(ClientLabelHelper.getClientLabel(viewContext));

                // On a restricted account the phone text is blanked and its visibility is left
                // unchanged; otherwise an empty phone line hides the view entirely.
                if (AccessChecker.isRestricted(viewContext)) {
                    vh.tvPhone.setText("");
                } else {
                    if (!TextUtils.isEmpty(phoneText)) {
                        vh.tvPhone.setText(phoneText);
                        vh.tvPhone.setVisibility(View.VISIBLE);
                    } else {
                        vh.tvPhone.setVisibility(View.GONE);
                    }
                }

                // The header reports type 0 when tapped.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(viewType);
                    }
                });
                break;
            default:
                DrawerItemViewHolder drawerItemVH = (DrawerItemViewHolder) holder;

                drawerItemVH.titleView.setText(items.get(i));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(viewType);
                    }
                });

                // Each plain row type takes its icon from a theme attribute, so the drawable
                // follows the current theme. Type 17 uses a fixed drawable, and types without a
                // branch keep whatever icon the row view already shows.
                if (viewType == 6) {

                    drawerItemVH.iconView.setImageDrawable(loadDrawable(ThemeUtils.resolveResourceId(context, R.attr.icHistory)));

                } else if (viewType == 4) {

                    drawerItemVH.iconView.setImageDrawable(loadDrawable(ThemeUtils.resolveResourceId(context, R.attr.icSettings)));

                } else if (viewType == 5) {

                    if (AccessChecker.isRestricted(holder.itemView.getContext())) {
                        drawerItemVH.iconView.setImageDrawable(loadDrawable(ThemeUtils.resolveResourceId(context, R.attr.icLogOff)));
                    } else {
                        drawerItemVH.iconView.setImageDrawable(loadDrawable(ThemeUtils.resolveResourceId(context, R.attr.icLogOff)));
                    }

                } else if (viewType == 10) {

                    drawerItemVH.iconView.setImageDrawable(loadDrawable(ThemeUtils.resolveResourceId(context, R.attr.icCounter)));

                } else if(viewType == 13){

                    drawerItemVH.iconView.setImageDrawable(loadDrawable(ThemeUtils.resolveResourceId(context,R.attr.icBlackList)));

                } else if (viewType == 3) {

                    drawerItemVH.iconView.setImageDrawable(loadDrawable(ThemeUtils.resolveResourceId(context, R.attr.icClients)));

                } else if (viewType == 15) {

                    drawerItemVH.iconView.setImageDrawable(loadDrawable(ThemeUtils.resolveResourceId(context, R.attr.icFeedBack)));

                } else if (viewType == 16) {

                    drawerItemVH.iconView.setImageDrawable(loadDrawable(ThemeUtils.resolveResourceId(context, R.attr.icParners)));

                } else if (viewType == 18) {

                    drawerItemVH.iconView.setImageDrawable(loadDrawable(ThemeUtils.resolveResourceId(context, R.attr.icPromo)));

                } else if (viewType == 7) {

                    // Type 7 is a text-only row; hiding the icon with GONE lets the centered title
                    // take the icon's space.
                    drawerItemVH.iconView.setVisibility(View.GONE);
                    drawerItemVH.titleView.setGravity(Gravity.CENTER);
                    drawerItemVH.titleView.setTextColor(ContextCompat.getColor(context, ThemeUtils.resolveResourceId(context, R.attr.secondaryTextColor)));

                } else if (viewType == 11) {

                    drawerItemVH.iconView.setImageDrawable(loadDrawable(ThemeUtils.resolveResourceId(context, R.attr.icPromoCode)));

                } else if (viewType == 17) {

                    drawerItemVH.iconView.setImageDrawable(loadDrawable(R.drawable.ic_card_active));

                }

                break;

            case 8:
            case 2:
                MessagesViewHolder messagesViewHolder = (MessagesViewHolder) holder;
                int messCount = 0;
                // Type 2 gets the chat icon and type 8 the calendar icon; both use the badge
                // layout.
                messagesViewHolder.iconView.setImageDrawable(loadDrawable(ThemeUtils.resolveResourceId(context, viewType == 2 ? R.attr.icChat : R.attr.icCalendar)));
                messagesViewHolder.titleView.setText(items.get(i));

                if (viewType == 2) {
                    // The badge's current text is parsed as the previous count, and an empty badge
                    // counts as 0. Example: the badge shows 3 and unreadCount is 2; if the count
                    // is not absolute, 5 is shown, and with countIsAbsolute true, 2 is shown.
                    if (!messagesViewHolder.messageCountView.getText().toString().isEmpty()) {
                        messCount = Integer.parseInt(messagesViewHolder.messageCountView.getText().toString());
                    }

                    // Unless the new count is absolute, it is added to the count already shown
                    int count = countIsAbsolute ? unreadCount : unreadCount + messCount;
                    // A total of zero clears the text and paints a plain white background in place
                    // of the badge drawable.
                    if (count == 0) {
                        messagesViewHolder.messageCountView.setText("");
                        messagesViewHolder.messageCountView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white_main));
                    } else {
                        messagesViewHolder.messageCountView.setText(String.valueOf(count));
                        messagesViewHolder.messageCountView.setBackground(ContextCompat.getDrawable(context, R.drawable.background_mess_amount));
                    }
                } else {

                    // Type 8 shows messageCount as it is, with nothing added.
                    if (messageCount == 0) {
                        messagesViewHolder.messageCountView.setText("");
                        messagesViewHolder.messageCountView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white_main));
                    } else {
                        messagesViewHolder.messageCountView.setText(String.valueOf(messageCount));
                        messagesViewHolder.messageCountView.setBackground(ContextCompat.getDrawable(context, R.drawable.background_mess_amount));
                    }
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onItemClick(viewType);
                    }
                });

                break;
            case 21:
                UserCodeViewHolder userCodeVH = (UserCodeViewHolder) holder;
                // Both the code text and the share icon report the same code, which was captured
                // when the adapter was built.
                userCodeVH.tvUserCode.setText(userCode);
                userCodeVH.tvUserCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userCodeListener != null) userCodeListener.onUserCodeClick(userCode);
                    }
                });
                userCodeVH.ivShareUserCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userCodeListener != null) userCodeListener.onUserCodeClick(userCode);
                    }
                });
                break;
            // The logo row has nothing to fill in.
            case 22:
                break;
        }
    }

    // Regular drawer row
    protected int getViewType(int position) {
        // Because this returns 1 for every position, this class on its own shows only plain rows,
        // and each one reports 1 on click; other row kinds need an override.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;

        // Types 2 and 8 share the messages layout, so one holder class serves both. Every unlisted
        // type falls to the plain row layout, which matches the default branch in
        // onBindViewHolder.
        switch (viewType) {

            case 0:
                // attachToRoot is false because RecyclerView attaches the row itself.
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_drawer_recycler_header, viewGroup, false);
                vh = new HeaderViewHolder(v);
                break;
            case 8:
            case 2:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_drawer_messages, viewGroup, false);
                vh = new MessagesViewHolder(v);
                break;
            case 21:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_drawer_user_code, viewGroup, false);
                vh = new UserCodeViewHolder(v);
                break;
            case 22:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_drawer_app_logo, viewGroup, false);
                vh = new AppLogoViewHolder(v);
                break;

            default:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_drawer_recycler_row, viewGroup, false);
                vh = new DrawerItemViewHolder(v);
                break;
        }

        return vh;
    }

    /**
     * Extends the plain row holder, so it inherits the title and icon fields and adds only the
     * count view.
     */
    protected class MessagesViewHolder extends DrawerItemViewHolder {

        TextView messageCountView;

        public MessagesViewHolder(View itemView) {
            super(itemView);
            this.messageCountView = itemView.findViewById(R.id.tv_drawer_mess_count);
        }
    }

    /**
     * Looks up its views with findViewById once, at creation, so binding a row does no further
     * searching.
     */
    protected class DrawerItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;

        public DrawerItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.drawer_item_text);
            this.iconView = itemView.findViewById(R.id.img_drawer_row);
        }
    }

    protected class AppLogoViewHolder extends RecyclerView.ViewHolder {
        AppLogoViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected class UserCodeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_user_code)
        TextView tvUserCode;
        @BindView(R.id.iv_share_user_code)
        ImageView ivShareUserCode;

        UserCodeViewHolder(View itemView) {
            super(itemView);
            // Fills both annotated fields; a missing view makes this throw, so the layout must
            // contain both ids.
            ButterKnife.bind(this, itemView);
        }
    }

    protected class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_drawer_header_phone)
        TextView tvPhone;
        @BindView(R.id.img_drawer_header_photo)
        ImageView imgUserPhoto;
        @BindView(R.id.tv_drawer_header_name)
        TextView vLabelName;

        public HeaderViewHolder(View view) {
            super(view);
            // Fills the phone, photo and name fields before setName or loadPhoto can use them.
            ButterKnife.bind(this, view);
        }

        void setName(String userName){
            vLabelName.setText(userName);
        }

        void loadPhoto() {
            // Tablets load the avatar thumbnail from its URL and let Glide keep the transformed
            // result on disk. Other devices load the local profile image file and skip both the
            // memory and disk caches, so each bind reads the file again. Both paths show the user
            // placeholder while loading and on error, and crop the image to a circle.
            if (AccessChecker.isTablet(BaseNabiApplication.getAppContext())) {
                BitmapRequestBuilder<Uri, Bitmap> request = Glide.with(itemView.getContext())
                        .load(UrlBuilder.thumbnailImageUrl(PreferencesManager.getInstance().getAvatar())).asBitmap();
                request.transform(new CircleTransformation(itemView.getContext()));
                request.diskCacheStrategy(DiskCacheStrategy.RESULT);
                request.placeholder(R.drawable.ic_user);
                request.error(R.drawable.ic_user);
                request.into(imgUserPhoto);
            } else {
                BitmapRequestBuilder<String, Bitmap> request = Glide.with(itemView.getContext())
                        .load(ProfileImageFiles.getFilePath("profileIglow.jpg")).asBitmap();
                request.skipMemoryCache(true);
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                request.placeholder(R.drawable.ic_user);
                request.error(R.drawable.ic_user);
                request.transform(new CircleTransformation(itemView.getContext()));
                request.into(imgUserPhoto);
            }
        }
    }

    /**
     * Receives the view type of the tapped row, so rows that share a type cannot be told apart
     * through this callback.
     */
    public interface OnItemClickListener {
        void onItemClick(int viewType);
    }
}
