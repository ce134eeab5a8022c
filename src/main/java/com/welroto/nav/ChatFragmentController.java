/*
 * Shows, reloads or removes the chat fragment that sits in the chat container of the given
 * FragmentManager. Both public methods look the fragment up by container id on every call, so no
 * fragment reference is kept between calls. Both also return without change once the manager has
 * saved its state.
 */
package com.welroto.nav;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welroto.ui.fragment.ChatChangePriceFragment;
import com.netfi.delivery.courier.R;

public class ChatFragmentController {
    private FragmentManager fragmentManager;

    public ChatFragmentController(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void removeChatFragment() {
        // Returns without any change while isStateSaved() is true.
        if (fragmentManager.isStateSaved()) return;
        // The cast expects the container to hold a ChatChangePriceFragment. A fragment of another
        // type there throws ClassCastException, and an empty container gives null.
        ChatChangePriceFragment chatFragment =
                (ChatChangePriceFragment) fragmentManager.findFragmentById(R.id.chat_fragment_container);

        // An empty container is left as it is. Otherwise the fragment is removed with a commit
        // that is allowed to lose state.
        if (chatFragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(chatFragment);
            ft.commitAllowingStateLoss();
        }

    }

    public void openChat(long subscriberId) {
        if (fragmentManager.isStateSaved()) return;
        ChatChangePriceFragment chatFragment =
                (ChatChangePriceFragment) fragmentManager.findFragmentById(R.id.chat_fragment_container);

        // An existing chat fragment is reused and reloaded for the new subscriber instead of being
        // recreated. Without one, a new fragment receives the id under "clientInterlocutorId" and
        // replaces the container contents.
        if (chatFragment != null) {
            chatFragment.reloadChat(subscriberId);
        } else {
            chatFragment = new ChatChangePriceFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("clientInterlocutorId", subscriberId);
            chatFragment.setArguments(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.chat_fragment_container, chatFragment);
            ft.commitAllowingStateLoss();
        }
    }

}
