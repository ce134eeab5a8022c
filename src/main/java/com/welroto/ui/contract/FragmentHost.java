/*
 * Single-callback contract through which a fragment announces itself to its host.
 */
package com.welroto.ui.contract;

import androidx.fragment.app.Fragment;

public interface FragmentHost {

    void onFragmentAttached(Fragment fragment);
}
