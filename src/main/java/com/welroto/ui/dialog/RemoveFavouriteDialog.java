/*
 * Confirms the removal of the entry identified by favouriteId. removeType selects the texts and
 * the request: 0 for favourites, 1 for the blacklist and 2 for a partner. Confirming sends the
 * matching request through a RequestBuilder that calls back into this dialog. During the request a
 * progress bar replaces the content. On success, the dialog tells the listener, asks WSService for
 * a fresh response list and closes. Cancel tells the listener and closes.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.NabiApplication;
import com.welroto.controller.service.WSService;
import com.welroto.model.enums.RequestType;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.netcore.http.RequestBuilder;
import com.netfi.delivery.courier.R;

public class RemoveFavouriteDialog extends AppCompatDialog implements RequestBuilder.RequestCallback {

	@BindView(R.id.container_remove_driver_favorite_dialog)
	View vContainerDialog;
	@BindView(R.id.progressbar_circular_remove_driver_favorite)
	ProgressBar vProgressBar;
	@BindView(R.id.textview_title_dialog_remove_favorite)
	TextView vTxtTitleDialog;
	@BindView(R.id.textview_content_dialog_remove_favorite)
	TextView vTxtContentDialog;

	private long       favouriteId;
	private int        removeType;
	/**
	 * The constructor never sets this, so it must be assigned before cancel is pressed or a
	 * request succeeds, or those paths throw a NullPointerException.
	 */
	RemoveFavouriteListener listener;


	protected RemoveFavouriteDialog(Context context, long favouriteId, int removeType) {
        super(context);
		this.favouriteId = favouriteId;
		this.removeType = removeType;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView because window features must be
		// requested before any content is added.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_remove_driver_from_favourites);
		ButterKnife.bind(this);

		// Type 0, and any value outside 0 to 2, keeps the texts from the layout.
		switch (removeType) {
			case 0: // remove from favourite case
				break;
			case 1: // remove from blacklist case
				vTxtTitleDialog.setText(R.string.dialog_title_remove_blacklist);
				vTxtContentDialog.setText(R.string.dialog_remove_blacklist_content);
				break;
			case 2: // remove partner case
				vTxtContentDialog.setVisibility(View.GONE);
                vTxtTitleDialog.setText(R.string.dialog_title_remove_partner);
				break;
		}
    }

	/* ------------------------------------------------------------------------------
	 * UI methods
	 ------------------------------------------------------------------------------*/

	@OnClick
	public void onNegativeClick() {
		listener.onCancelled(favouriteId);
		dismiss();
	}

	@OnClick
    public void onRemoveFromFavoriteClick() {
		// A zero id means there is nothing to remove: the dialog closes without a request and
		// without calling the listener.
		if(favouriteId != 0) {
			RequestBuilder builder = new RequestBuilder(this);
			// Type 2 sends the same request as type 0. For any other value no request is sent, and
			// the dialog stays open.
			switch (removeType) {
				case 0: // remove from favourite case
				case 2: // remove partner case
					builder.buildRemoveFromFavourite(favouriteId);
					break;
				case 1: // remove from blacklist case
					builder.buildRemoveFromBlacklist(favouriteId);
					break;
			}

		}else dismiss();
	}

	/* ------------------------------------------------------------------------------
	 * RequestCallback implementation
	 ------------------------------------------------------------------------------*/

	@Override
	public void onRequestSendStarted(RequestType requestType) {
		// INVISIBLE keeps the container's space, so the dialog does not shrink while the progress
		// bar shows.
		vContainerDialog.setVisibility(View.INVISIBLE);
		vProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnswerGetSucceeded(String response, RequestType requestType) {
		vContainerDialog.setVisibility(View.VISIBLE);
		vProgressBar.setVisibility(View.INVISIBLE);
		// The listener is told before the refresh intent is sent and the dialog closes.
		listener.onRemoved(favouriteId);
		Intent intent = new Intent(getContext(), WSService.class);
		intent.setAction("com.welroto.driver.ORDER.responseList.get");
		// The request id is added only when an active order exists; otherwise the intent carries
		// no id.
		if (ActiveOrder.getInstance().hasActiveOrder()) {
			intent.putExtra("requestId", ActiveOrder.getInstance().getRequestId());
		}
		NabiApplication.getInstance().sendToService(intent);
		dismiss();
	}

	@Override
	public void onAnswerGetFailed(RequestType requestType, int errorCode) {
		// On failure the content comes back and the dialog stays open, so the user can retry or
		// cancel. The listener is not called.
		vContainerDialog.setVisibility(View.VISIBLE);
		vProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Receives the favouriteId on a successful removal or on cancel, but not on a failed request.
	 */
	public interface RemoveFavouriteListener {
		void onRemoved(long id);
		void onCancelled(long id);
	}


}
