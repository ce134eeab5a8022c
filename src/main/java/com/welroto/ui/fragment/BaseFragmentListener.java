package com.welroto.ui.fragment;

/**
 * Common super-interface of the callbacks that fragments hand to their host.
 */
public interface BaseFragmentListener {
}
