package com.welroto.ui.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welroto.connectivity.ConnectionReceiver;
import com.welroto.ui.contract.ConnectionStateListener;
import com.welroto.util.ConnectionUtils;
import com.netfi.delivery.courier.R;

/**
 * Fragment that shows an error, when there is no connection
 */
public class NetConnectionFragment extends Fragment implements ConnectionStateListener {


    /**
     * Receiver for the connection state broadcasts
     */
    ConnectionReceiver connectionReceiver;

    /**
     * Error message shown to the user
     */
    @BindView(R.id.textview_no_net_label)
    TextView vTxtConnectionError;

    @BindView (R.id.rootLayout)
    RelativeLayout mRootLayout;


    /**
     * Returns, if the no-internet-message is hidden
     * @return true if error message is bound and not visible, else false
     */
    private boolean isErrorHidden() {
        // False while the view is not bound, so checkConnection does nothing before binding or
        // after unbind.
        return (vTxtConnectionError != null && vTxtConnectionError.getVisibility() != View.VISIBLE);
    }

    /**
     * Returns, if the no-internet-message is shown
     * @return true if error message is shown, else false
     */
    private boolean isErrorVisible() {
        return (vTxtConnectionError != null && vTxtConnectionError.getVisibility() == View.VISIBLE);
    }

    /**
     * Slides the error message off the screen
     */
    private void hideError() {
        if (isErrorVisible()) {
            // Slides up by the label's own height. fillAfter keeps the label at the end position
            // once the animation finishes.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -vTxtConnectionError.getHeight());
            animation.setDuration(500);
            animation.setFillAfter(true);

            vTxtConnectionError.startAnimation(animation);
            // Marked invisible at once, so isErrorHidden turns true without waiting for the
            // animation.
            vTxtConnectionError.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Slides the error message back onto the screen
     */
    private void showError() {
        if (vTxtConnectionError != null) {
            // If the label has never been laid out, its height is 0 and the slide covers no
            // distance.
            TranslateAnimation animation = new TranslateAnimation(0, 0, -vTxtConnectionError.getHeight(), 0);
            animation.setDuration(500);
            animation.setFillAfter(true);

            vTxtConnectionError.startAnimation(animation);
            // onStart and onStop make the root invisible, so it has to be shown here along with
            // the label.
            mRootLayout.setVisibility(View.VISIBLE);
            vTxtConnectionError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Change the error text to a new one
     * @param textRes resource id of the new string
     */
    private void setErrorText(int textRes) {
        if (vTxtConnectionError != null) {
            vTxtConnectionError.setText(textRes);
        }
    }

    /**
     * Change the available error message according to the network availability
     */
    private void updateErrorMessage() {
        // With an activity and no network, the no-connection title is used. Otherwise, including
        // when detached, the server-unreachable label is used.
        if (getActivity() != null && !ConnectionUtils.isNetworkAvailable()) {
            setErrorText(R.string.dialog_no_connection_dialog_title);
        } else {
            setErrorText(R.string.label_no_connectivity_to_server);
        }
    }

    @Override
    public void onConnectionFailed() {
        // onConnectionFailed re-checks the connection, while onConnectionEstablished only hides
        // the message.
        checkConnection();
    }

    @Override
    public void onConnectionEstablished() {
        hideError();
    }

    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public void onNetworkLost() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout-related stuff will happen here
     * @param inflater           inflater used for inflating the fragment
     * @param container          container for inflating the fragment
     * @param savedInstanceState savedinstance from earlier saves
     * @return                   view for this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_no_net_connection, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start begins with the message hidden.
        mRootLayout.setVisibility(View.INVISIBLE);
        vTxtConnectionError.setVisibility(View.GONE);
        //Listen for connection changes
        connectionReceiver = new ConnectionReceiver(this);
        IntentFilter intent = new IntentFilter();
        // Only broadcasts with exactly these two action strings reach the receiver.
        intent.addAction("com.netfi.delivery.couriercom.welroto.driver.WSService.connectionEstablished");
        intent.addAction("com.netfi.delivery.couriercom.welroto.driver.WSService.connectionFailed");
        // A new receiver is registered on each start and unregistered in onStop, so the two calls
        // must stay paired.
        ContextCompat.registerReceiver(requireContext(), connectionReceiver, intent, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public void onStop() {
        requireContext().unregisterReceiver(connectionReceiver);
        // Clears the fillAfter transform so the next showError starts from a clean position.
        vTxtConnectionError.clearAnimation();
        vTxtConnectionError.setVisibility(View.GONE);
        mRootLayout.setVisibility(View.INVISIBLE);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Always hide the bar by default
        hideError();
    }

    /**
     * Checks the current connection to the server.
     */
    public void checkConnection() {
        //First, check if the error is not already shown
        if (isErrorHidden()) {
            //Then, check if a connection can be established
            if (!ConnectionUtils.isNetworkAvailable()) {
                //If no connection can be established show an error
                updateErrorMessage();
                // Reached only when the label was hidden and no network is available. With a
                // network, nothing changes.
                showError();
            }
        }
    }
}
