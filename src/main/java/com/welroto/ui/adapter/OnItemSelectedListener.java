/*
 * Callback that reports the position of a selected item, without a view.
 */
package com.welroto.ui.adapter;

public interface OnItemSelectedListener {

    void onItemSelected(int position);
}
