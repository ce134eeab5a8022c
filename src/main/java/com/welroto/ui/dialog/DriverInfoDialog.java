/*
 * Shows one partner's name, car, promo code and round avatar, and lets the user call the partner,
 * share the promo code, open the photo full screen or close the dialog. The partner comes from the
 * arguments set in newInstance, and the host activity is read in onCreate. onViewCreated fills the
 * views and registers a receiver, and onDestroyView unregisters it. Broadcasts start blacklist
 * requests whose progress and results come back through the RequestCallback methods. Those methods
 * swap the progress bar and content, update the partner's blacklist flag and refresh the ban icon.
 * Ban clicks and dismissal report to the host depending on that flag.
 */
package com.welroto.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.welroto.NabiApplication;
import com.welroto.modules.base.BaseDialogFragment;
import com.welroto.core.UrlBuilder;
import com.welroto.model.entity.PartnerEntity;
import com.welroto.model.enums.RequestType;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.util.PermissionSettings;
import com.welroto.util.ThemeUtils;
import com.welroto.transform.CircleTransformation;
import com.netfi.delivery.courier.R;

/**
 * Shows one partner's driver and car info. It serves as its own callback for the blacklist
 * requests and reports results to the host activity through DialogCallback.
 */
public class DriverInfoDialog extends BaseDialogFragment implements
		RequestBuilder.RequestCallback, DialogInterface.OnDismissListener {

	@BindView(R.id.button_close_info_dialog)
	AppCompatButton vBtnCancelDialog;

	@BindView(R.id.imageview_driver_photo_chat_dialog)
	ImageView vImgAvatarDriver;

	@BindView(R.id.textview_dialog_partner_car_info)
	TextView vTxtCarInfo;

	@BindView(R.id.textview_dialog_partner_name)
	TextView vTxtDriverName;

	@BindView(R.id.textview_call)
	TextView vTxtCallUser;

	@BindView(R.id.textview_ban_user)
	TextView vTxtBanDriver;

	@BindView(R.id.container_dialog_partner_info)
	View vContainerDriverInfo;

	@BindView(R.id.progressbar_dialog_info_driver)
	View vPrBarDialogLoadInfo;

	@BindView(R.id.textview_promo)
	TextView vTxtPromo;

	/**
	 * Shared state for the whole dialog: the success callback changes its blacklist flag, and
	 * onClickBan and onDismiss read that flag.
	 */
	private PartnerEntity partner;

	private DialogCallback listener;

	/**
	 * Stays null until onViewCreated runs, which is why onDestroyView checks it before
	 * unregistering.
	 */
	private BroadcastReceiver blackListReceiver;

	/**
	 * Puts the partner in the arguments under "partner", the key onCreate reads back. Arguments
	 * are restored when Android recreates the fragment, so the partner survives that.
	 */
	public static DriverInfoDialog newInstance(PartnerEntity partner) {

		DriverInfoDialog fragment = new DriverInfoDialog();
		Bundle args = new Bundle();

		args.putParcelable("partner", partner);

		fragment.setArguments(args);
		return fragment;
	}

	// Broadcasts ask this dialog to add the partner to or remove it from the blacklist
	private void registerBlackListReceiver() {
		// Any other action is ignored, and the filter below admits only these two.
		blackListReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

                switch (intent.getAction()) {
                    case "com.welroto.driver.dialog.action.addBlackList":
                        addToBlackList();
                        break;
                    case "com.welroto.driver.dialog.action.removeBlackList":
                        removeFromBlackList();
                        break;
                }
			}
		};

		IntentFilter filter = new IntentFilter("com.welroto.driver.dialog.action.addBlackList");
		filter.addAction("com.welroto.driver.dialog.action.removeBlackList");

		// The receiver is registered on the application object, not the fragment, so it stays
		// active until onDestroyView unregisters it. RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps from reaching it.
		ContextCompat.registerReceiver(NabiApplication.getInstance(), blackListReceiver, filter,
				ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Passes the dialog itself as the callback, so the request's start, success and failure land
	 * in onRequestSendStarted, onAnswerGetSucceeded and onAnswerGetFailed.
	 */
	private void addToBlackList() {
		new RequestBuilder(this)
				.buildAddToBlacklist(partner.getId());
	}

	private void removeFromBlackList() {
		new RequestBuilder(this)
				.buildRemoveFromBlacklistAlt(partner.getId());
	}

	private void bindCarInfo() {
		// With no car, the car text keeps whatever the layout gives it.
		if (partner.getCar() == null) {
			return;
		}

		// With a year, the three-argument format receives brand, model and year; without one, the
		// two-argument format receives only brand and model.
		if (partner.getCar().hasCarYear()){
			vTxtCarInfo.setText(getContext().getString(
					R.string.format_car_full_name_and_manufactured_year,
					partner.getCar().getCarBrand(),
					partner.getCar().getCarModel(),
					partner.getCar().getCarYear()));

		} else {
			vTxtCarInfo.setText(getContext().getString(
					R.string.format_car_full_name,
					partner.getCar().getCarBrand(),
					partner.getCar().getCarModel()));
		}
	}

	private void updateBanButton() {
		int blockedButtonIcon;
		// A partner the user has blacklisted, or who has banned the user, gets the pressed
		// thumbs-down icon; any other partner gets the plain one. The icons come from theme
		// attributes, so they follow the current theme.
		if (partner.isInBlackList() || partner.isBannedByInterlocutor()) {
			blockedButtonIcon = ThemeUtils.resolveResourceId(
					getContext(), R.attr.icChatThumbsDownPress);
		} else {
			blockedButtonIcon = ThemeUtils.resolveResourceId(
					getContext(), R.attr.icThumbDown);
		}

		// Puts the icon in the top drawable slot, above the label.
		vTxtBanDriver.setCompoundDrawablesWithIntrinsicBounds(0, blockedButtonIcon, 0, 0);
	}

	private void bindPartnerInfo() {
		bindCarInfo();

		vTxtDriverName.setText(partner.getName());
		vTxtPromo.setText(partner.getPromocode());

		// Loads the avatar from the image URL and crops it to a circle. The default avatar shows
		// while loading and again if the load fails.
		DrawableRequestBuilder<Uri> avatarRequest = Glide.with(getContext())
				.load(UrlBuilder.imageUrl(partner.getImageName()));
		avatarRequest.transform(new CircleTransformation(getContext()));
		avatarRequest.placeholder(ThemeUtils.resolveResourceId(getContext(), R.attr.icChatDefaultAvatar));
		avatarRequest.error(ThemeUtils.resolveResourceId(getContext(), R.attr.icChatDefaultAvatar));
		avatarRequest.into(vImgAvatarDriver);

		updateBanButton();

		// Only at first bind is the button disabled for a partner who banned the user. Later,
		// updateBanButton keeps the pressed icon for such a partner because its condition also
		// checks isBannedByInterlocutor.
		if (partner.isBannedByInterlocutor()) {
			vTxtBanDriver.setEnabled(false);
			vTxtBanDriver.setCompoundDrawablesWithIntrinsicBounds(
					0,
					ThemeUtils.resolveResourceId(getContext(), R.attr.icChatThumbsDownPress),
					0,
					0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments set through newInstance, since getArguments is dereferenced directly.
		partner = getArguments().getParcelable("partner");

		// The host activity implements DialogCallback. onClickBan and onDismiss call listener
		// without a null check.
		listener = (DialogCallback) getActivity();
	}

	@Override
	public void onDestroyView() {
		if (blackListReceiver != null) {
			NabiApplication.getInstance().unregisterReceiver(blackListReceiver);
		}
		super.onDestroyView();
	}

	@Override
	public void onAnswerGetFailed(RequestType requestType, int errorCode) {
		// On failure the blacklist flag and icon stay as they were; only the content is shown
		// again.
		vPrBarDialogLoadInfo.setVisibility(View.GONE);
		vContainerDriverInfo.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnswerGetSucceeded(String responseData, RequestType requestType) {
		vPrBarDialogLoadInfo.setVisibility(View.GONE);
		vContainerDriverInfo.setVisibility(View.VISIBLE);
		// Example: an ADD_TO_BLACKLIST success sets the flag to true, so updateBanButton switches
		// to the pressed icon. Other request types only restore visibility and refresh the icon.
		switch (requestType) {
			case ADD_TO_BLACKLIST:
				partner.setInBlackList(true);
				break;
			case REMOVE_FROM_BLACKLIST:
				partner.setInBlackList(false);
				break;
		}

		updateBanButton();
	}

	@OnClick
	void onAvatarClick() {
		new ShowImageFullScreenDialog(
				getContext(), partner.getImageName()
		).show();
	}

	@OnClick
	void onClickBan() {
		// Calls onConfirmed on the host when the partner is currently blacklisted, and onFailed
		// when not.
		if (partner.isInBlackList()) {
			listener.onConfirmed();
		} else {
			listener.onFailed();
		}
	}

	@OnClick
	void onClickCall() {
		PermissionSettings.callPhone(getContext(), partner.getPhone());
	}

	@OnClick
	void onCloseDialogClick() {
		dismissDialog();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Reports the blacklist state as it stands at dismissal: onCancelled if the partner is
		// blacklisted, onDismissed otherwise.
		if (partner.isInBlackList()) {
			listener.onCancelled();
		} else {
			listener.onDismissed();
		}
	}

	@Override
	public void onRequestSendStarted(RequestType requestType) {
		vPrBarDialogLoadInfo.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the content's space in the layout while the progress
		// bar shows.
		vContainerDriverInfo.setVisibility(View.INVISIBLE);
	}

	@OnClick
	public void onSharePartnerClick() {
		// The shared text fills the share-promo format with the partner's name, the promo code and
		// the client app link string.
		PermissionSettings.shareText(
				getContext(),
				getContext().getString(
						R.string.label_share_partner_promo,
						partner.getName(),
						partner.getPromocode(),
						getContext().getString(R.string.one_link_for_client_app)));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are filled before the receiver can start requests that update them.
		bindPartnerInfo();

		registerBlackListReceiver();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_driver_info_from_chat;
	}
}
