package com.welroto.nav;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welroto.ui.fragment.ChatChangePriceFragment;
import com.netfi.delivery.courier.R;

/**
 * Keeps at most one ChatChangePriceFragment in chat_fragment_container and reuses it across
 * subscribers.
 */
public class ChatFragmentController {
    private FragmentManager fragmentManager;

    public ChatFragmentController(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void removeChatFragment() {
        // Returns without any change while F0() is true.
        if (fragmentManager.F0()) return;
        ChatChangePriceFragment chatFragment =
                (ChatChangePriceFragment) fragmentManager.i0(R.id.chat_fragment_container);

        if (chatFragment != null) {
            FragmentTransaction ft = fragmentManager.m();
            ft.p(chatFragment);
            ft.j();
        }

    }

    public void openChat(long subscriberId) {
        if (fragmentManager.F0()) return;
        ChatChangePriceFragment chatFragment =
                (ChatChangePriceFragment) fragmentManager.i0(R.id.chat_fragment_container);

        if (chatFragment != null) {
            // An existing chat is reloaded in place instead of being replaced with a new fragment.
            chatFragment.reloadChat(subscriberId);
        } else {
            chatFragment = new ChatChangePriceFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("clientInterlocutorId", subscriberId);
            chatFragment.Y2(bundle);
            FragmentTransaction ft = fragmentManager.m();
            ft.q(R.id.chat_fragment_container, chatFragment);
            ft.j();
        }
    }

}
