/*
 * Callback that receives the new checked state after a toggle.
 */
package com.welroto.modules.coreui;

public interface ToggleListener {

    void onToggle(boolean isChecked);
}
