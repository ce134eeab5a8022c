/*
 * Shows a modal dialog with no title bar that back presses and outside taps cannot close, so the
 * only way out is the OK button, which dismisses it.
 */
package com.welroto.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.widget.Button

import com.netfi.delivery.courier.R

class ImpossibleOrderDialog {

    fun show(activity: Activity) {
        val dialog = Dialog(activity)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_impossible_to_take_4orders)

        dialog.findViewById<Button>(R.id.okButton).setOnClickListener { dialog.dismiss() }

        dialog.show()
    }
}
