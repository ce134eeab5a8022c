/*
 * Shows a referral info dialog that does not respond to the back button, uses a theme-resolved
 * background and spans most of the screen width. The dialog closes only through its close icon.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.util.ThemeUtils;
import com.netfi.delivery.courier.R;

public class OrderDetailReferralDialog extends AppCompatDialog {
	public OrderDetailReferralDialog(final Context context) {
		super(context);
		setContentView(R.layout.dialog_referral_info_order_detail);
		ButterKnife.bind(this);
		// With cancelling off, the back button does not close the dialog; only onClickClose does.
		setCancelable(false);
		Window window = getWindow();
		if (window != null) {
			window.getDecorView().setBackgroundResource(
					ThemeUtils.resolveResourceId(context, R.attr.icReferralInfoBack));
			// Multiplying before dividing keeps integer precision. For example, a 1085 px screen
			// gives 1085 * 9 / 10 = 976, whereas dividing first would give 108 * 9 = 972.
			window.setLayout(
					context.getResources().getDisplayMetrics().widthPixels * 9 / 10,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	@OnClick
	public void onClickClose() {
		dismiss();
	}
	
}
