/*
 * Fixes the drawer's first six rows to specific view types and refreshes single rows when their
 * counters change. Other positions, the counters themselves and the item loading all come from
 * DrawerLayoutBaseAdapter.
 */
package com.welroto.ui.adapter;

import android.app.Activity;

public class NavigationDrawerAdapter extends DrawerLayoutBaseAdapter {

    public NavigationDrawerAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int getViewType(int position) {
        // Positions 0 to 5 get hard-coded types; every later position uses the base class's type.
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 6;
            case 2:
                return 4;
            case 3:
                return 15;
            case 4:
                return 11;
            case 5:
                return 5;
        }
        return super.getViewType(position);
    }

    @Override
    public void setMessageCount(int messageCount) {
        super.setMessageCount(messageCount);
        // Only row 2 is redrawn after the message count changes.
        notifyItemChanged(2);
    }

    @Override
    public void setUnreadCount(int unreadCount, boolean startUpdate) {
        super.setUnreadCount(unreadCount, startUpdate);
        // Only row 6 is redrawn after the unread count changes.
        notifyItemChanged(6);
    }

    @Override
    public void loadDrawerItems(Activity activity) {
        super.loadDrawerItems(activity);
        notifyDataSetChanged();
    }
}
