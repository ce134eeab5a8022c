/*
 * Shows the out-of-work screen and passes each user action to the host activity through
 * OutOfWorkListener. onAttach casts the host context to that listener, so a host that does not
 * implement it fails with a ClassCastException. onCreateView inflates the layout and looks up the
 * views, and onViewCreated then wires the two buttons and the toolbar's profile item to the
 * listener. The courier picture is picked from the theme reported by the host activity.
 */
package com.welroto.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.welroto.ui.activity.BaseAutoAssignActivity;
import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class OutOfWorkFragment extends Fragment {
    /**
     * Set in onAttach and used by every click handler, so no click can be handled before the
     * fragment is attached.
     */
    OutOfWorkListener listener;
    private Button howToButton, goToWorkButton;
    private ButtonToolbar toolbar;
    private ImageView imageView;

    private void onHowToClick(View v){
        listener.onHowToRequested();
    }
    private void onGoToWorkClick(View v){
        listener.onGoToWorkRequested();
    }
    /**
     * Only the profile item is forwarded; other menu ids are ignored.
     */
    private boolean onMenuItemClick(MenuItem item) {

        if (item.getItemId() == R.id.mProfile) {
            listener.onProfileRequested();
        }
        // Returns false for every item, including the handled profile item.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OutOfWorkListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_out_of_work, container, false);

        howToButton = view.findViewById(R.id.btn_start_howto);
        goToWorkButton = view.findViewById(R.id.btn_go_to_work);
        toolbar = view.findViewById(R.id.toolbar_intro_outofwork);
        imageView = view.findViewById(R.id.ivCourier);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        howToButton.setOnClickListener(this::onHowToClick);
        goToWorkButton.setOnClickListener(this::onGoToWorkClick);

        // The menu has to be set before the listener is attached, so the listener sees the profile
        // item.
        toolbar.setMenu(R.menu.menu_profile);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        // Casts getActivity() to BaseAutoAssignActivity. DarkTheme picks the dark picture, and any other
        // theme picks the light one.
        if (((BaseAutoAssignActivity)getActivity()).getThemeId() == R.style.DarkTheme) {
            imageView.setImageResource(R.drawable.picture_registration_dm);
        } else {
            imageView.setImageResource(R.drawable.picture_registration);
        }
    }

    /**
     * Must be implemented by the host activity, because onAttach casts the context to this type.
     */
    public interface  OutOfWorkListener{
        void onHowToRequested();
        void onGoToWorkRequested();
        void onProfileRequested();
    }
}
