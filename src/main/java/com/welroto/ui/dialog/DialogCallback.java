/*
 * Declares four no-argument callbacks for reporting how a dialog ended.
 */
package com.welroto.ui.dialog;

public interface DialogCallback {

  void onDismissed();

  void onConfirmed();

  void onCancelled();

  void onFailed();

}
